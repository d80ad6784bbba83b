/*
 * Shows a bottom sheet that reports success or an error, with a title, an optional message, an
 * optional close icon and one action button. A caller builds it with newInstance, which stores the
 * argument object and the close-icon flag in the fragment arguments. onCreate reads the argument
 * object back, onCreateDialog expands the sheet once it is shown, and onViewCreated fills the
 * views. The action button calls the registered listener, if any, and then dismisses the sheet.
 */
package com.jalrono.ct.commons.internal.ui.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.databinding.GenericErrorBottomsheetBinding
import com.jalrono.lib.utils.StringUtils
import java.io.Serializable

class GenericErrorBottomsheet : BottomSheetDialogFragment() {

    private lateinit var binding: GenericErrorBottomsheetBinding
    private lateinit var data: BottomSheetArgument
    /**
     * Kept only in this field and not in the arguments bundle, so a fragment recreated by the
     * system has no listener until setActionListener is called again.
     */
    private var actionListener: ActionListener? = null

    companion object {
        val TAG: String = GenericErrorBottomsheet::class.java.simpleName
        val CANONICAL_NAME: String = GenericErrorBottomsheet::class.java.canonicalName

        fun newInstance(
            bottomSheetData: BottomSheetArgument,
            isCrossIconVisible: Boolean
        ): GenericErrorBottomsheet {
            val bottomSheet = GenericErrorBottomsheet()
            val args = Bundle()
            // These keys must match the ones read back in onCreate and onViewCreated.
            args.putBoolean("IS_CROSS_ICON_VISIBLE", isCrossIconVisible)
            args.putSerializable("KEY_BOTTOM_SHEET_ARGUMENT", bottomSheetData)
            bottomSheet.arguments = args
            return bottomSheet
        }
    }

    /**
     * Serializable so that it can be stored in the arguments Bundle with putSerializable.
     */
    class BottomSheetArgument(
        val success: Boolean,
        val title: String?,
        val message: String?,
        val buttonText: String?
    ) : Serializable {
        companion object
    }

    fun setActionListener(actionListener: ActionListener?) {
        this.actionListener = actionListener
    }

    interface ActionListener {
        fun onAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        // The sheet is not cancelable, so back presses and outside taps leave it open, and only
        // the close or action button dismisses it.
        setCancelable(false)
        // The cast requires a non-null argument object, which means the fragment must be created
        // through newInstance.
        data = arguments?.getSerializable(
            "KEY_BOTTOM_SHEET_ARGUMENT"
        ) as BottomSheetArgument
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion waits for the show callback, because the sheet's container view is only looked
        // up after the dialog is on screen.
        dialog.setOnShowListener { dial ->
            expandBottomSheet(dialog, dial)
        }
        return dialog
    }

    // Shows the sheet fully expanded once the dialog is on screen.
    private fun expandBottomSheet(dialog: Dialog, dial: DialogInterface?) {
        val bottomSheetInternal: FrameLayout? =
            dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        // If the Material container is not found, the sheet keeps its default state.
        bottomSheetInternal?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment framework.
        binding = GenericErrorBottomsheetBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data.let {
            // When the check fails, the message view keeps the visibility set in the layout.
            if (StringUtils.isNotEmpty(it.message)) {
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
            }
            // On success a green tick is shown and the layout's title stays unless a title is
            // given. On error a red info icon is shown and a generic error title is used when none
            // is given.
            if (it.success) {
                binding.title.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ctc_ic_green_tick_48,
                    0,
                    0,
                    0
                )
                if (StringUtils.isNotEmpty(it.title)) {
                    binding.title.text = it.title
                }
            } else {
                binding.title.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ctc_ic_red_info,
                    0,
                    0,
                    0
                )
                if (StringUtils.isNotEmpty(it.title)) {
                    binding.title.text = it.title
                } else {
                    binding.title.text = getString(R.string.nts_something_went_wrong_generic)
                }
            }

            // A missing flag reads as false, so the close button stays hidden.
            if (arguments?.getBoolean("IS_CROSS_ICON_VISIBLE") == true) {
                binding.closeButton.visibility = View.VISIBLE
                binding.closeButton.setOnClickListener { onCloseClicked(this@GenericErrorBottomsheet, it) }
            }

            // A null buttonText keeps the layout's label.
            it.buttonText?.let {
                binding.actionButton.text = it
            }
            binding.actionButton.setOnClickListener { onActionClicked(this@GenericErrorBottomsheet, it) }
        }
    }

    private fun onCloseClicked(factory: GenericErrorBottomsheet, view: View?) {
        dismiss()
    }

    private fun onActionClicked(factory: GenericErrorBottomsheet, view: View?) {
        // The listener runs before the sheet is dismissed. With no listener set, the tap only
        // dismisses the sheet.
        actionListener?.onAction()
        dismiss()
    }

}
