/*
 * Provides a View-based loading dialog with a themed progress bar and an optional message. Its
 * Builder collects the message and listener, then constructs and shows the dialog in one call.
 * Showing the dialog runs onCreate, which inflates the binding, makes the window background
 * transparent, sizes the window and only then styles the views. Dismissal is reported to the
 * listener, which the builder requires, so setOnItemClick must be called before show.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.ui.databinding.DialogLoadingViewBinding

internal class IxiLoadingDialog(
    context: Context,
    private val message: String,
    private val listener: OnItemClickListener
): Dialog(context) {

    /**
     * Assigned only in onCreate; reading it before the dialog has been shown fails because the
     * lateinit property is still unset.
     */
    private lateinit var binding:DialogLoadingViewBinding

    /**
     * Initializes the view of the dialog
     */
    private fun initView() {
        try {
            // Theme colors are resource ids and are resolved against the dialog's context before
            // being turned into tint lists.
            binding.pbProgress.backgroundTintList =  ColorStateList.valueOf(ContextCompat.getColor(context,  IxiTheme.colors.surfacePrimary))
            binding.pbProgress.progressTintList =  ColorStateList.valueOf(ContextCompat.getColor(context, IxiTheme.colors.brandPrimary))

            // An empty message leaves whatever text the layout already gives the message view.
            if (message.isNotEmpty()) binding.tvMessage.text = message

        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses the dialog and triggers a callback
     */
    fun dismissDialog(){
        val wasShowing = isShowing
        dismiss()
        if (!wasShowing) listener.onDialogDismissed(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DialogLoadingViewBinding.inflate(inflater)
        // A transparent window background lets the inflated layout draw its own background instead
        // of sitting on the window's default one.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(binding.root)

        val displayMetrics = context.resources.displayMetrics
        val layoutParams = WindowManager.LayoutParams()
        // Starts from the window's current attributes, so only the width and height below are
        // changed.
        layoutParams.copyFrom(window!!.attributes)
        // For example, a 1080 px wide screen gives 1080 * 0.8 = 864 px; toInt drops any fraction.
        layoutParams.width = (displayMetrics.widthPixels * 0.8).toInt() // Set dialog width to 80% of the screen width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT // Set dialog height to wrap content
        window!!.attributes = layoutParams

        // Outside taps do not close the dialog; back press is not disabled here, so it can still
        // dismiss it.
        setCanceledOnTouchOutside(false)

        // Every dismissal, including back press, goes through this listener and reaches the
        // callback.
        setOnDismissListener {
            listener.onDialogDismissed(this)
        }

        // Runs last because it reads the binding assigned above.
        initView()
    }

    /**
     * Builder class for creating instances of IxiLoadingDialog
     *
     * @param context The context in which the dialog is created
     */
    class Builder(private var context: Context) {
        /**
         * Defaults to empty, which leaves the layout's own message text in place.
         */
        private var message: String = ""
        private var listener: OnItemClickListener? = null

        /**
         * Sets the message to be displayed in the loading dialog.
         *
         * @param message The message to display.
         * @return Builder instance for chaining.
         */
        fun setMessage(message: String): Builder{
            this.message = message
            return this
        }

        /**
         * Sets an OnItemClickListener to handle dialog events.
         *
         * @param listener The listener to be notified of dialog events.
         * @return Builder instance for chaining.
         */
        fun setOnItemClick(listener: OnItemClickListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Creates and shows the loading dialog.
         *
         * @return The created IxiLoadingDialog instance.
         */
        fun show(): IxiLoadingDialog {
            // The listener!! throws a NullPointerException if setOnItemClick was never called.
            val dialog = IxiLoadingDialog(context, message, listener!!)
            dialog.show()
            return dialog
        }
    }

    /**
     * Interface definition for a callback to be invoked when the dialog is dismissed.
     */
    interface OnItemClickListener {

        /**
         * Called when the dialog is dismissed.
         *
         * @param dialog The dismissed dialog instance.
         */
        fun onDialogDismissed(dialog: IxiLoadingDialog)
    }
}
