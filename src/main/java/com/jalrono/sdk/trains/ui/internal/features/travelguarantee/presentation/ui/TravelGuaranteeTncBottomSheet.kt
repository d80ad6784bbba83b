/*
 * Bottom sheet with the travel guarantee terms of the on-page card: their title, the terms as
 * bullets and the HTML info line. A tap on the info line tells the callback (which opens the full
 * terms page) and closes the sheet; the close icon only closes it.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTerm
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermType
import com.jalrono.sdk.trains.ui.databinding.BottomSheetTgTncBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTncBottomSheetContent

internal class TravelGuaranteeTncBottomSheet : TrainSdkBaseBottomSheet<BottomSheetTgTncBinding>() {

    /** Held only in memory; show() sets it before the sheet is added. */
    private lateinit var callback: TgTncFragmentCallback

    interface TgTncFragmentCallback {
        fun onTncClick()
    }

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = BottomSheetTgTncBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val launchArguments = FragmentUtils().getDataFromBundleArguments(
            arguments,
            TravelGuaranteeTncLaunchArguments::class.java,
            KEY_ARGS
        ) ?: return
        val termsAndConditions = launchArguments.tgContent.tgOnPageCardContent.tgTermsAndConditions
        disableDragging(true)
        // The TG terms are plain texts, shown as the text terms of the insurance terms content.
        setContent {
            InsuranceTncBottomSheetContent(
                termsAndConditions.title,
                termsAndConditions.terms.map { InsuranceTerm(InsuranceTermType.TEXT, it) },
                termsAndConditions.infoText,
                {
                    if (::callback.isInitialized) callback.onTncClick()
                    dismiss()
                },
                { dismiss() }
            )
        }
    }

    companion object {
        private const val KEY_ARGS = "TravelGuaranteeTncLaunchArguments"
        val TAG: String = TravelGuaranteeTncBottomSheet::class.java.canonicalName

        fun newInstance(travelGuaranteeTncLaunchArguments: TravelGuaranteeTncLaunchArguments) =
            TravelGuaranteeTncBottomSheet().apply {
                arguments = Bundle().apply { putParcelable(KEY_ARGS, travelGuaranteeTncLaunchArguments) }
            }

        /** A sheet already shown under TAG stays as it is; otherwise a new one is shown. */
        fun show(
            fragmentManager: FragmentManager,
            travelGuaranteeTncLaunchArguments: TravelGuaranteeTncLaunchArguments,
            callback: TgTncFragmentCallback
        ) {
            val bottomSheet = fragmentManager.findFragmentByTag(TAG) as? TravelGuaranteeTncBottomSheet
                ?: newInstance(travelGuaranteeTncLaunchArguments)
            if (!bottomSheet.isAdded) {
                bottomSheet.callback = callback
                bottomSheet.show(fragmentManager, TAG)
            }
        }
    }
}
