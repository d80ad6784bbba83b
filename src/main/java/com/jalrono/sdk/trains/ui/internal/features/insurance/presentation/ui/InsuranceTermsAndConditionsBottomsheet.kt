/*
 * Shows a non-draggable bottom sheet with insurance terms and conditions. show() reuses a sheet
 * already registered under TAG, or builds one through newInstance, which stores the launch
 * arguments in the fragment's Bundle. The callback is handed over only when that sheet is not yet
 * added. onViewCreated reads the arguments back and renders content whose two actions notify the
 * callback and then dismiss the sheet.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.databinding.BottomSheetTgTncBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet

class InsuranceTermsAndConditionsBottomsheet :
    TrainSdkBaseBottomSheet<BottomSheetTgTncBinding>() {
    lateinit var launchArgs: InsuranceTermsAndConditionsLaunchArguments
    /**
     * Held only in memory, unlike launchArgs, which is restored from the Bundle, so setCallbacks
     * must run before either action fires.
     */
    private lateinit var callback: InsuranceTncFragmentCallback

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The typed getParcelable overload is used only from TIRAMISU onward; older versions use
        // the untyped call with a safe cast. The !! throws if the key is missing or holds another
        // type.
        launchArgs =
            requireArguments().run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelable(
                        KEY_ARGS,
                        InsuranceTermsAndConditionsLaunchArguments::class.java
                    )
                } else {
                    getParcelable<Parcelable>(KEY_ARGS) as? InsuranceTermsAndConditionsLaunchArguments
                }
            }!!
        disableDragging(true)
        setContent {
            val title = launchArgs.termsAndConditions.title
            val terms = launchArgs.termsAndConditions.terms
            val infoText = launchArgs.termsAndConditions.infoText
            InsuranceTncBottomSheetContent(
                title,
                terms,
                infoText,
                {
                    // Passes on the insurance type carried in the launch arguments before closing
                    // the sheet.
                    callback.onTncClick(launchArgs.selectedInsuranceType)
                    dismiss()
                },
                {
                    callback.onDismiss()
                    dismiss()
                }
            )
        }
    }

    fun setCallbacks(callback: InsuranceTncFragmentCallback) {
        this.callback = callback
    }

    interface InsuranceTncFragmentCallback {
        fun onTncClick(selectedInsuranceType: SelectedInsuranceType)

        fun onDismiss()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = BottomSheetTgTncBinding.inflate(inflater, container, false)

    companion object {
        private const val KEY_ARGS = "InsuranceTermsAndConditionsBottomsheetLaunchArguments"
        val TAG = InsuranceTermsAndConditionsBottomsheet::class.java.canonicalName

        fun newInstance(launchArguments: InsuranceTermsAndConditionsLaunchArguments) =
            Bundle()
                .apply {
                    putParcelable(KEY_ARGS, launchArguments)
                }.run {
                    InsuranceTermsAndConditionsBottomsheet()
                        .apply { arguments = this@run }
                }

        fun show(
            fragmentManager: FragmentManager,
            launchArguments: InsuranceTermsAndConditionsLaunchArguments,
            callback: InsuranceTncFragmentCallback
        ) {
            // A sheet already found under TAG keeps its own arguments; launchArguments is used
            // only when a new sheet is built.
            val bottomsheet =
                fragmentManager.findFragmentByTag(TAG) as? InsuranceTermsAndConditionsBottomsheet
                    ?: newInstance(launchArguments)
            // If the sheet is already added, nothing changes: the new callback and arguments are
            // ignored, and show is not called twice.
            if (!bottomsheet.isAdded) {
                bottomsheet.setCallbacks(callback)
                bottomsheet.show(fragmentManager, TAG)
            }
        }
    }
}
