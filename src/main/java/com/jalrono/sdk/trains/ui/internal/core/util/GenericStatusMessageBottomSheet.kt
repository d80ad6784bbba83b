/*
 * Shows a status message bottom sheet whose content comes from launch args passed through the
 * fragment arguments. show() packs the args into a bundle under KEY_GENERIC_STATUS_MESSAGE, and
 * onCreate reads them back into launchArgs. onCreateDialog and onViewCreated run after onCreate,
 * so they can use launchArgs for dismissibility, the button text and the Compose content. The
 * optional callback is set on the instance before it is shown, and it is invoked when the primary
 * button is pressed, just before the sheet dismisses.
 */
package com.jalrono.sdk.trains.ui.internal.core.util

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.GenericStatusMessageBottomSheetCallback
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model.GenericStatusMessageBottomSheetLaunchArgs
import com.jalrono.sdk.trains.ui.databinding.BottomSheetBulletPointsBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel

internal class GenericStatusMessageBottomSheet :
    TrainSdkBaseBottomSheet<BottomSheetBulletPointsBinding>() {
    private var callbacks: GenericStatusMessageBottomSheetCallback? = null
    private var activityViewModel: BookingReviewViewModel? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var launchArgs: GenericStatusMessageBottomSheetLaunchArgs

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no bundle was set. The !! below throws when the key is
        // missing or holds another type.
        val bundle = requireArguments()
        // The typed getParcelable overload is only available from API 33
        launchArgs = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(
                KEY_GENERIC_STATUS_MESSAGE,
                GenericStatusMessageBottomSheetLaunchArgs::class.java
            )
        } else {
            // Older APIs use the untyped getter, and the safe cast turns a value of the wrong type
            // into null, which the !! then rejects.
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(KEY_GENERIC_STATUS_MESSAGE) as? GenericStatusMessageBottomSheetLaunchArgs
        })!!
        // With isDismissible false, the sheet cannot be cancelled with back or outside taps, so
        // the button is the only way out.
        isCancelable = launchArgs.isDismissible
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Keeps outside-touch dismissal in line with isCancelable; launchArgs is already set
        // because onCreate runs before onCreateDialog.
        dialog.setCanceledOnTouchOutside(launchArgs.isDismissible)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched from the activity scope, so it is the same instance the hosting activity's other
        // fragments get.
        activityViewModel = activityViewModelProvider.get(BookingReviewViewModel::class.java)
        disableDragging(true)
        setPrimaryButton(launchArgs.buttonText)
        showFullWidthButtons(true)
        // The callback runs before dismiss, so it still sees the sheet attached; with no callback,
        // the button only dismisses.
        setPrimaryButtonActionListener {
            callbacks?.onPrimaryButtonClicked()
            dismiss()
        }
        // Passes all four launch arg fields straight to the composable, which decides the icon and
        // title layout from them.
        super.setContent {
            GenericStatusMessageBottomSheetContent(
                launchArgs.title,
                launchArgs.message,
                launchArgs.iconUrl,
                launchArgs.type
            )
        }
    }

    fun setCallbacks(callback: GenericStatusMessageBottomSheetCallback) {
        callbacks = callback
    }

    override fun getViewBinding(inflater: LayoutInflater,
                                container: ViewGroup?): BottomSheetBulletPointsBinding {
        return BottomSheetBulletPointsBinding.inflate(inflater, container, false)
    }

    companion object {
        val TAG: String = GenericStatusMessageBottomSheet::class.java.simpleName
        const val KEY_GENERIC_STATUS_MESSAGE = "genericStatusMessage"
        /**
         * Stores the args under the same key onCreate reads, so the two must keep using
         * KEY_GENERIC_STATUS_MESSAGE.
         */
        private fun GenericStatusMessageBottomSheetLaunchArgs.toBundle() =
            Bundle().apply { putParcelable(KEY_GENERIC_STATUS_MESSAGE, this@toBundle) }

        fun show(
            fragmentManager: FragmentManager,
            genericStatusMessageBottomSheetLaunchArgs: GenericStatusMessageBottomSheetLaunchArgs,
            callback: GenericStatusMessageBottomSheetCallback?
        ) {
            val bottomSheet = GenericStatusMessageBottomSheet().apply {
                arguments = genericStatusMessageBottomSheetLaunchArgs.toBundle()
            }
            // A null callback is skipped and callbacks stays null.
            callback?.let {
                bottomSheet.setCallbacks(it)
            }
            // TAG is the class's simple name, so it serves as the fragment tag.
            bottomSheet.show(fragmentManager, TAG)
        }
    }
}
