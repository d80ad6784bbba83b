/*
 * Gives dialog fragments a view binding that lives only between onCreateView and onDestroyView,
 * and ViewModel providers built from an injected factory. Subclasses supply the binding through
 * getViewBinding and fill the lateinit fields in injectDialogFragment. onAttach runs that
 * injection first and then requires the host activity to be a TrainSdkBaseActivity.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory

@NoCoverageGenerated
internal abstract class TrainSdkBaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    protected val binding get() = _binding!!
    lateinit var viewModelFactory: TrainsSdkGenericViewModelFactory

    lateinit var contextService: ContextService

    /**
     * Builds a new provider on every read. It needs viewModelFactory to be injected already, and
     * an activity-scoped ViewModel is shared with every other fragment in that activity.
     */
    protected val activityViewModelProvider
        get() = ViewModelProvider(requireActivity(), viewModelFactory)

    protected val fragmentViewModelProvider
        get() = ViewModelProvider(this, viewModelFactory)

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so the lateinit fields are set before any framework callback
        // or subclass code can read them.
        injectDialogFragment()
        super.onAttach(context)

        // The check happens after attaching, so a wrong host fails at attach time and not later
        // when the fragment is used.
        if (activity !is TrainSdkBaseActivity) {
            throw IllegalStateException("Fragment must be attached to TrainSdkBaseActivity")
        }
    }

    /**
     * Final, so subclasses choose their layout only through getViewBinding, and _binding is always
     * set before the root is returned.
     */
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
        // Drops the binding after the view is destroyed, so later reads of binding fail.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun injectDialogFragment()
}
