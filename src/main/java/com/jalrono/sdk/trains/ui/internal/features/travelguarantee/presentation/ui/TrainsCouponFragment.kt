/*
 * Hosts a Compose coupon screen inside a fragment. newInstance stores launch arguments in a
 * bundle, and onAttach injects the view-model factory. onViewCreated then builds the view model,
 * passes it those arguments and renders its state. User clicks go to a host-supplied
 * CouponCallbacks set through setCallback.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalrono.sdk.trains.ui.databinding.FragmentComposableBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponFragmentState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.viewmodel.TrainsCouponFragmentViewModel
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectAsState

internal class TrainsCouponFragment : Fragment() {
    private lateinit var binding: FragmentComposableBinding
    private lateinit var couponViewModel: TrainsCouponFragmentViewModel
    /**
     * Nullable, so clicks made before setCallback is called, or with no callback set, are silently
     * dropped.
     */
    private var callbacks: CouponCallbacks? = null

    @Inject
    internal lateinit var viewModelFactory: TrainsSdkGenericViewModelFactory

    @Composable
    private fun RenderSuccess(it: CouponFragmentState.Success) {
        CouponFragmentComposable(
            uiModel = it.uiModel,
            onButtonClick = {
                callbacks?.onPrimaryButtonClicked()
            },
            onInfoClick = {
                callbacks?.onTnClicked()
            },
            onCouponCopy = {
                callbacks?.onCopyClick(it)
            }
        )
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that viewModelFactory is already set when
        // onViewCreated reads it.
        TrainsSDKComponentSingleton.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentComposableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        couponViewModel = ViewModelProvider(this, viewModelFactory).get(TrainsCouponFragmentViewModel::class.java)
        // requireArguments throws if the fragment has no arguments bundle, so instances should be
        // created through newInstance.
        couponViewModel.processFragmentBundleArguments(requireArguments())
        binding.composeView.apply {
            setContent {
                // Reading the collected state inside setContent recomposes the screen whenever the
                // view model emits a new CouponFragmentState.
                val state = couponViewModel.collectAsState().value
                when (state) {
                    is CouponFragmentState.Success -> RenderSuccess(state)
                    // Nothing is drawn while loading, so the compose view stays blank until a
                    // Success state arrives.
                    CouponFragmentState.Loading -> {}
                }
            }
        }
    }

    fun setCallback(callbacks: CouponCallbacks) {
        this.callbacks = callbacks
    }

    interface CouponCallbacks {
        fun onPrimaryButtonClicked()
        fun onTnClicked()
        fun onCopyClick(code: String)
    }

    companion object {
        @JvmStatic
        internal val LAUNCH_ARGS = "LAUNCH_ARGS"

        /**
         * Packs the parcelable arguments under LAUNCH_ARGS in the bundle that onViewCreated later
         * hands to processFragmentBundleArguments.
         */
        fun newInstance(couponArgs: CouponFragmentLaunchArguments): TrainsCouponFragment {
            val bundle = Bundle()
            bundle.putParcelable(LAUNCH_ARGS, couponArgs)
            val fragment = TrainsCouponFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
