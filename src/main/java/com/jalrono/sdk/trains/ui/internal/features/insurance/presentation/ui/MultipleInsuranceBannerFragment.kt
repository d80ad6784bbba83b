/*
 * Shows an insurance opt-in banner, drawn with Jetpack Compose, inside a fragment that
 * showFragment places into a host container. Launch arguments travel in the arguments Bundle.
 * onAttach injects the config, feature manager, event context and helpers. onViewCreated then
 * pushes any initial checked value to the feature manager, maps the config's SRP cell to UI data
 * and draws the V1 or V2 banner. The checked flag lives in a Compose MutableState that is also
 * kept in a field, so onResume and the info bottom sheet's opt-now callback can change what the
 * banner shows. Tapping the info icon logs an event and opens, or reuses, a single info bottom
 * sheet.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.analytics.event.SdkMultipleInsuranceBannerChecked
import com.jalrono.sdk.trains.ui.analytics.event.SdkMultipleInsuranceBannerInfoIconClicked
import com.jalrono.sdk.trains.ui.databinding.FragmentTgCouponBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheetData
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets.MultipleInsuranceBanner
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets.MultipleInsuranceBannerV2
import com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.mapper.MultipleInsuranceBannerToUiMapper
import javax.inject.Inject

internal class MultipleInsuranceBannerFragment : Fragment() {

    companion object {
        private val TAG2 = MultipleInsuranceBannerFragment::class.java.canonicalName

        private const val KEY_LAUNCH_ARGUMENTS =
            "MultipleInsuranceBannerFragment_KEY_LAUNCH_ARGUMENTS"

        /**
         * Replaces whatever occupies viewId with a new instance. Putting the arguments in the
         * Bundle rather than a field lets them survive fragment recreation. commit() only
         * schedules the transaction, so the fragment is not attached when this returns.
         */
        fun showFragment(
            fragmentManager: FragmentManager,
            @IdRes viewId: Int,
            launchArguments: MultipleInsuranceBannerLaunchArguments
        ) {
            val multipleInsuranceBottomSheetFragment = MultipleInsuranceBannerFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_LAUNCH_ARGUMENTS, launchArguments)
            multipleInsuranceBottomSheetFragment.arguments = bundle
            fragmentManager.beginTransaction()
                .replace(viewId, multipleInsuranceBottomSheetFragment, TAG2)
                .commit()
        }
    }

    /**
     * Read once on first access. It is null when the fragment was started without the Bundle key,
     * and then onViewCreated draws nothing.
     */
    private val launchArguments by lazy {
        arguments?.getParcelable<MultipleInsuranceBannerLaunchArguments>(
            KEY_LAUNCH_ARGUMENTS
        )
    }

    @Inject
    lateinit var multipleInsuranceConfig: MultipleInsuranceConfig

    @Inject
    lateinit var multipleInsuranceFeatureManager: MultipleInsuranceFeatureManager

    @Inject
    lateinit var trainsSdkEventContext: TrainsSdkEventContext

    @Inject
    lateinit var assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig

    @Inject
    lateinit var tncHelper: DefaultTncHelper

    private lateinit var binding: FragmentTgCouponBinding

    /**
     * Points at the state created inside setContent. It stays null until the first composition and
     * is read outside Compose by onResume and the opt-now callback, so their writes recompose the
     * banner.
     */
    private var insuranceState: MutableState<Boolean>? = null

    /**
     * Injection runs before super.onAttach so every lateinit field is set before onCreateView,
     * onViewCreated or onResume can read it.
     */
    override fun onAttach(context: Context) {
        TrainsSDKComponentSingleton.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attaching because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTgCouponBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val stackTrace = "Stack trace: ${
            Thread.currentThread().stackTrace
                .drop(5) // skip the innermost frames
                .joinToString("\n")
        }"

        // Re-reads the banner state from the feature manager each time the fragment resumes, so
        // the banner matches whatever the manager now holds. Before the first composition the
        // field is null and this does nothing.
        insuranceState?.value = multipleInsuranceFeatureManager.getMultipleInsuranceSrpBannerState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stackTrace = "Stack trace: ${
            Thread.currentThread().stackTrace
                .drop(5) // skip the innermost frames
                .joinToString("\n")
        }"

        // Without launch arguments there is no source or design type, so the view stays empty.
        if (launchArguments == null) return
        val multipleInsuranceBannerUiData = MultipleInsuranceBannerToUiMapper().mapTo(
            multipleInsuranceConfig.srpAttachCell
        )
        // The initial value goes to the manager before setContent. That way the state read on the
        // first composition already includes it.
        launchArguments?.let { launchArguments ->
            setInitialCheckedState(launchArguments)
            binding.composeView.setContent {
                // remember keeps one state object across recompositions. The field assignment
                // below therefore keeps pointing at the same instance.
                val insuranceState = remember {
                    mutableStateOf(multipleInsuranceFeatureManager.getMultipleInsuranceSrpBannerState())
                }
                this@MultipleInsuranceBannerFragment.insuranceState = insuranceState
                // Both designs get the same data, state and handlers; only the widget differs.
                when (launchArguments.designType) {
                    MultipleInsuranceBannerDesignType.V1 -> {
                        // On a change, the manager gets the new value with its source and the
                        // local flag is flipped. The checked event is logged only when isChecked
                        // is true, so unchecking produces no event.
                        MultipleInsuranceBanner(
                            multipleInsuranceBannerUiData,
                            insuranceState.value,
                            onClicked = { isChecked ->
                                multipleInsuranceFeatureManager.handleMultipleInsuranceSelectionAction(
                                    isChecked,
                                    launchArguments.insuranceSource
                                )
                                insuranceState.value = !insuranceState.value
                                if (isChecked) {
                                    trainsSdkEventContext.logEvent(
                                        SdkMultipleInsuranceBannerChecked(launchArguments.insuranceSource.value)
                                    )
                                }
                            },
                            onInfoClicked = {
                                trainsSdkEventContext.logEvent(
                                    SdkMultipleInsuranceBannerInfoIconClicked(
                                        launchArguments.insuranceSource.value
                                    )
                                )
                                handleShowingInfo(launchArguments)
                            }
                        )
                    }

                    // Same wiring as V1: manager update, flip, and a checked-only event, then the
                    // info event and sheet on an info tap.
                    MultipleInsuranceBannerDesignType.V2 -> {
                        MultipleInsuranceBannerV2(
                            multipleInsuranceBannerUiData,
                            insuranceState.value,
                            onClicked = { isChecked ->
                                multipleInsuranceFeatureManager.handleMultipleInsuranceSelectionAction(
                                    isChecked,
                                    launchArguments.insuranceSource
                                )
                                insuranceState.value = !insuranceState.value
                                if (isChecked) {
                                    trainsSdkEventContext.logEvent(
                                        SdkMultipleInsuranceBannerChecked(launchArguments.insuranceSource.value)
                                    )
                                }
                            },
                            onInfoClick = {
                                trainsSdkEventContext.logEvent(
                                    SdkMultipleInsuranceBannerInfoIconClicked(
                                        launchArguments.insuranceSource.value
                                    )
                                )
                                handleShowingInfo(launchArguments)
                            }
                        )
                    }
                }

            }
        }
    }

    /**
     * Looks up the sheet by tag in the activity's fragment manager, so a sheet already in it is
     * reused instead of stacked. A new one, built from the launch content and the configured
     * insurance order, is created only when none is found.
     */
    private fun handleShowingInfo(launchArguments: MultipleInsuranceBannerLaunchArguments) {
        val fragmentManager = requireActivity().supportFragmentManager
        var multipleInsuranceInfoBottomSheet =
            fragmentManager.findFragmentByTag(
                MultipleInsuranceInfoBottomSheet.TAG
            )
                    as? MultipleInsuranceInfoBottomSheet

        if (multipleInsuranceInfoBottomSheet == null) {
            multipleInsuranceInfoBottomSheet =
                MultipleInsuranceInfoBottomSheet.newInstance(
                    MultipleInsuranceInfoBottomSheetData(
                        launchArguments.multipleInsuranceContent,
                        multipleInsuranceConfig.bottomSheetInsuranceOrderList
                    )
                )
        }

        // The callback is set on every call, whether the sheet was found or just created, so
        // opt-now always reaches this fragment's manager and state.
        multipleInsuranceInfoBottomSheet.setCallback(
            object : MultipleInsuranceInfoBottomSheet.Callbacks {
                // Opt-now always selects: the manager receives true with the launch source and the
                // banner state is set to true rather than flipped. This keeps an already checked
                // banner checked.
                override fun onOptNowClicked() {
                    multipleInsuranceFeatureManager.handleMultipleInsuranceSelectionAction(
                        true,
                        launchArguments.insuranceSource
                    )
                    insuranceState!!.value = true
                }
            }
        )

        // Showing is skipped when the sheet is already added, so repeated info taps while it is
        // open don't add it twice.
        if (!multipleInsuranceInfoBottomSheet.isAdded) {
            multipleInsuranceInfoBottomSheet.show(
                requireActivity().supportFragmentManager,
                MultipleInsuranceInfoBottomSheet.TAG
            )
        }
    }

    /**
     * A null initialCheckState leaves the manager's state untouched. Otherwise the given value is
     * sent with the source each time the view is created, for example true marks the insurance
     * selected before the banner first reads its state.
     */
    private fun setInitialCheckedState(launchArguments: MultipleInsuranceBannerLaunchArguments) {
        launchArguments.initialCheckState?.let {
            multipleInsuranceFeatureManager.handleMultipleInsuranceSelectionAction(
                it,
                launchArguments.insuranceSource
            )
        }
    }
}
