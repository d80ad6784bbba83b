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
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.jalrono.design.sdk.components.imageutils.IxiImage
import com.jalrono.design.sdk.components.styles.IxiTypography
import com.jalrono.design.sdk.components.styles.IxiViewTypography
import com.jalrono.design.sdk.components.text.IxiText
import com.jalrono.design.sdk.components.text.composable.IxiText
import com.jalrono.design.sdk.theme.Theme
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTerm
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermType
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.core.util.BulletPoint

class InsuranceTermsAndConditionsBottomsheet :
    TrainSdkBaseBottomSheet<BottomSheetTgTncBinding>() {
    lateinit var launchArgs: InsuranceTermsAndConditionsLaunchArguments
    /**
     * Held only in memory, unlike launchArgs, which is restored from the Bundle, so it stays unset
     * on a recreated sheet until setCallbacks runs; the actions then only dismiss the sheet.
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
                    if (::callback.isInitialized) callback.onTncClick(launchArgs.selectedInsuranceType)
                    dismiss()
                },
                {
                    if (::callback.isInitialized) callback.onDismiss()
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

/*
 * Renders the content of an insurance terms bottom sheet: a title row with a close icon and a
 * divider, then each term drawn as an image or a bullet, then an HTML info line. Callers pass the
 * title, terms, HTML text and two callbacks. A tap on the close icon calls onDismiss, and a tap on
 * the info line calls onTncClick. No state is kept; everything is rebuilt from the arguments on
 * recomposition.
 */
@Composable
internal fun InsuranceTncBottomSheetContent(
    title:String,
    pointers: List<InsuranceTerm>,
    infoText:String,
    onTncClick :() -> Unit,
    onDismiss: () -> Unit,
) {
    Column() {

        BottomSheetTitle(title, onDismiss)
        Column(modifier = Modifier.padding(20.dp)) {
            // Terms render in list order, and the 9dp spacer goes only between items. Three terms
            // get two gaps, and an empty list gets none, leaving only the 10dp spacer before the
            // info text.
            pointers.forEachIndexed { index, pointer ->
                when (pointer.type) {
                    // Image terms treat content as an image URL passed to IxiImage, while text
                    // terms pass the same field as bullet text.
                    InsuranceTermType.IMAGE -> ImageTncItem(pointer)
                    InsuranceTermType.TEXT -> BulletPoint(pointer.content)
                }
                if (index != pointers.lastIndex) {
                    Spacer(modifier = Modifier.height(9.dp))
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The info line uses the view-based IxiText so setHtmlText can render infoText as
            // HTML. The factory creates and styles the view once, and update re-applies the text
            // whenever infoText changes.
            AndroidView(
                factory = { context ->
                    IxiText(context, null).apply {
                        setTypography(IxiViewTypography.bodyBT14)
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                Theme.colors.textSecondary
                            )
                        )
                    }
                },
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight().padding(horizontal = 0.dp, vertical = 0.dp)
                    .clickable {
                        // The whole info line is one click target, so a tap anywhere on it calls
                        // onTncClick.
                        onTncClick()
                    },
                onReset = { textView ->
                    textView.invalidate()
                },
                update = {
                    it.setHtmlText(infoText)
                })
        }
    }
}

@Composable
internal fun ImageTncItem(pointer: InsuranceTerm) {
    // Image terms add 10dp above and below on top of the caller's 9dp gap, so two consecutive
    // images sit 29dp apart.
    Spacer(modifier = Modifier.height(10.dp))
    // The image has a fixed 84dp height and full width, inset 12dp at the start.
    IxiImage(
        modifier = Modifier.fillMaxWidth()
            .height(84.dp).padding(start = 12.dp),
        rawUrl = pointer.content
    )
    Spacer(modifier = Modifier.height(10.dp))
}


@Composable
internal fun BottomSheetTitle(
    title:String,
    onDismiss: () -> Unit,
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        ) {
            // weight(1f) gives the title all the row width left after the 24dp close icon, so a
            // long title wraps instead of pushing the icon out.
            Box(
                modifier = Modifier.weight(1f)
                    .padding(start = 30.dp, top = 19.dp, end = 30.dp, bottom = 12.dp)
            ) {
                IxiText(
                    text = title,
                    color = colorResource(id = Theme.colors.textPrimary),
                    style = IxiTypography.h6,
                    textAlign = TextAlign.Start
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ts_ic_clear),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .width(24.dp)
                    .height(24.dp)
                    .clickable {
                        // The icon only calls onDismiss; actually hiding the sheet is left to the
                        // caller.
                        onDismiss()
                    }
            )
        }
        Divider(modifier = Modifier.height(1.dp))
    }

}
