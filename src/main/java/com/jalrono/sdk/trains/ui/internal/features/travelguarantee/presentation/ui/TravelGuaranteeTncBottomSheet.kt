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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.jalrono.design.sdk.components.styles.IxiViewTypography
import com.jalrono.design.sdk.components.text.IxiText
import com.jalrono.design.sdk.theme.Theme
import com.jalrono.sdk.trains.ui.databinding.BottomSheetTgTncBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.core.util.BulletPoint
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.BottomSheetTitle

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
        setContent {
            Column {
                BottomSheetTitle(termsAndConditions.title) { dismiss() }
                Column(modifier = Modifier.padding(20.dp)) {
                    termsAndConditions.terms.forEachIndexed { index, term ->
                        BulletPoint(term)
                        if (index != termsAndConditions.terms.lastIndex) {
                            Spacer(modifier = Modifier.height(9.dp))
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    AndroidView(
                        factory = { context ->
                            IxiText(context, null).apply {
                                setTypography(IxiViewTypography.bodyBT14)
                                setTextColor(ContextCompat.getColor(context, Theme.colors.textSecondary))
                            }
                        },
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .clickable {
                                callback.onTncClick()
                                dismiss()
                            },
                        update = { it.setHtmlText(termsAndConditions.infoText) }
                    )
                }
            }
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
