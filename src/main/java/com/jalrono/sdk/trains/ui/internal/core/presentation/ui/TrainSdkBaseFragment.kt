/*
 * Gives fragments a view binding that lives only between onCreateView and onDestroyView, and
 * ViewModel providers built from an injected factory. Subclasses supply the binding through
 * getViewBinding and fill the lateinit fields in injectFragment. onAttach runs that injection
 * first and then requires the host activity to be a TrainSdkBaseActivity.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory

@NoCoverageGenerated
internal abstract class TrainSdkBaseFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null
    protected val binding get() = _binding!!

    lateinit var viewModelFactory: TrainsSdkGenericViewModelFactory

    lateinit var contextService: ContextService

    /** An activity-scoped ViewModel is shared with every other fragment in that activity. */
    protected val activityViewModelProvider
        get() = ViewModelProvider(requireActivity(), viewModelFactory)

    protected val fragmentViewModelProvider
        get() = ViewModelProvider(this, viewModelFactory)

    override fun onAttach(context: Context) {
        injectFragment()
        super.onAttach(context)

        if (activity !is TrainSdkBaseActivity) {
            throw IllegalStateException("Fragment must be attached to TrainSdkBaseActivity")
        }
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
        _binding = null
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun injectFragment()
}
