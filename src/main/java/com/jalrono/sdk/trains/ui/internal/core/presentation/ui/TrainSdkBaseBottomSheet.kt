/*
 * A subclass returns its binding from getViewBinding and fills viewModelFactory in injectFragment;
 * the rest builds on those two. The binding lives only between onCreateView and onDestroyView,
 * setContent wraps the subclass's Compose content with an optional primary button, and the
 * button's text, width and listener sit in fields set beforehand. View models come from a
 * fragment- or activity-scoped ViewModelProvider on the injected factory.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrono.design.sdk.components.buttons.composable.PrimaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.styles.IxiColor
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory

/**
 * Bottom sheet of the SDK: injects itself before attaching, inflates its binding, and shows
 * Compose content in the binding's root ComposeView.
 */
@NoCoverageGenerated
abstract class TrainSdkBaseBottomSheet<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /**
     * Non-null accessor: reading it before onCreateView or after onDestroyView throws
     * NullPointerException.
     */
    protected val binding get() = _binding!!

    lateinit var viewModelFactory: TrainsSdkGenericViewModelFactory

    protected val fragmentViewModelProvider
        get() = ViewModelProvider(this, viewModelFactory)

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so viewModelFactory is set before any lifecycle code can ask
        // for a view model.
        injectFragment()
        super.onAttach(context)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is destroyed stops the fragment from holding its old
        // view tree.
        _binding = null
    }

    /**
     * The binding's root must be a ComposeView or the cast fails, and this may be called only
     * while the view exists.
     */
    protected fun setContent(content: @Composable () -> Unit) {
        (binding.root as ComposeView).setContent { ContentWithPrimaryButton(content) }
    }

    /** With true the sheet can't be dragged down; it closes only through its own buttons or back. */
    protected fun disableDragging(disable: Boolean) {
        (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
            behavior.isDraggable = !disable
            // Dragging off also expands the sheet fully, since the user could no longer drag it
            // open; nothing happens if the dialog is absent or not a BottomSheetDialog.
            if (disable) behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun injectFragment()

    /** An activity-scoped ViewModel is shared with the activity's fragments. */
    protected val activityViewModelProvider
        get() = ViewModelProvider(requireActivity(), viewModelFactory)

    /**
     * These three are plain fields, not Compose state: changing them does not recompose the
     * content, so set them before setContent.
     */
    private var primaryButtonText: String? = null

    private var primaryButtonListener: (() -> Unit)? = null

    private var fullWidthButtons = false

    /** A primary button under the content, with this text. */
    protected fun setPrimaryButton(text: String) {
        primaryButtonText = text
    }

    protected fun showFullWidthButtons(show: Boolean) {
        fullWidthButtons = show
    }

    protected fun setPrimaryButtonActionListener(listener: () -> Unit) {
        primaryButtonListener = listener
    }

    /** The sheet's content, with the primary button below it once one is set. */
    @Composable
    private fun ContentWithPrimaryButton(content: @Composable () -> Unit) {
        Column {
            content()
            // No button is drawn until a text is set, and with no listener its clicks do nothing.
            primaryButtonText?.let { text ->
                PrimaryButton(
                    text = text,
                    onClick = { primaryButtonListener?.invoke() },
                    style = ButtonSize.Large,
                    colorScheme = IxiColor.Primary,
                    fullWidth = fullWidthButtons,
                    modifier = Modifier.padding(16.dp),
                )
            }
        }
    }
}
