/*
 * Shows the dynamic offers strip as a Compose view inside a fragment, driven by an activity-scoped
 * DynamicOffersViewModel. onAttach injects the launcher and factory before any lazy property uses
 * them, and the arguments from newInstance are read lazily as the page data and page.
 * onViewCreated sends a Loaded intent. The composable renders the collected state and turns offer
 * and body clicks into intents. Redirect side effects come back here to open a deeplink.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersViewModel
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPageData
import com.jalrono.lib.common.ratingbottomsheet.utils.DeeplinkLauncher
import com.jalrono.lib.utils.viewmodel.ViewModelFactory
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectSideEffect
import org.orbitmvi.orbit.compose.collectAsState

class DynamicOffersStripFragment : Fragment() {

    companion object {
        val TAG: String = DynamicOffersStripFragment::class.java.simpleName

        private const val ARG_DYNAMIC_OFFERS_DATA = "dynamic_offers_data"
        private const val ARG_PAGE_NAME = "dynamics_offers_page_name"
        /**
         * Stores the page data and page under the keys that the pageData and page properties read
         * back with getParcelable and getSerializable, so each key and its type must stay in step.
         */
        fun newInstance(
            dynamicOffersPageData: DynamicOffersPageData,
            page: DynamicOffersPage
        ): DynamicOffersStripFragment {
            return DynamicOffersStripFragment().apply {
                arguments = bundleOf(
                    ARG_DYNAMIC_OFFERS_DATA to dynamicOffersPageData,
                    ARG_PAGE_NAME to page
                )
            }
        }
    }

    @Inject
    lateinit var deeplinkLauncher: DeeplinkLauncher
    
    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * Scoped to the host activity, so every fragment in that activity shares one instance and its
     * state; first access needs the fragment attached and factory already injected.
     */
    private val viewModel: DynamicOffersViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            factory
        )[DynamicOffersViewModel::class.java]
    }

    /**
     * Throws IllegalStateException on first access if the argument is absent.
     */
    private val pageData: DynamicOffersPageData by lazy {
        arguments?.getParcelable<DynamicOffersPageData>(ARG_DYNAMIC_OFFERS_DATA) ?: error("Invalid Data")
    }

    private val page: DynamicOffersPage by lazy {
        // An absent argument makes this cast throw on first access.
        arguments?.getSerializable(ARG_PAGE_NAME) as DynamicOffersPage
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before any lazy property or click handler touches factory or deeplinkLauncher.
        JalronoCtCommons.getComponent().dynamicOffersComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed even while the fragment itself lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Side effects are collected only while this composition is active.
                viewModel.collectSideEffect { sideEffect ->
                    handleSideEffect(sideEffect)
                }
                val state by viewModel.collectAsState()
                DynamicOffersStripComposable(
                    dynamicOffersState = state,
                    onClick = { offerPosition ->
                        viewModel.onIntent(DynamicOffersIntent.OfferClicked(offerPosition))
                    },
                    onBodyClick = {
                        viewModel.onIntent(DynamicOffersIntent.PageClicked(page))
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a view rebuilt from the back stack sends Loaded again
        // with the same arguments.
        viewModel.onIntent(DynamicOffersIntent.Loaded(pageData, page))
    }

    private fun handleSideEffect(sideEffect: DynamicOffersSideEffect) {
        when (sideEffect) {
            is DynamicOffersSideEffect.Redirect -> {
                val redirection = sideEffect.redirection
                openRedirection(redirection)
            }
        }
    }

    /**
     * Does nothing when the redirection or its url is null; otherwise the url is launched from the
     * host activity.
     */
    private fun openRedirection(dynamicOfferRedirection: DynamicOfferResult.DynamicOfferRedirection?) {
        dynamicOfferRedirection?.let { redirection ->
            redirection.url?.let {
                deeplinkLauncher.launch(it, requireActivity())
            }
        }
    }
}
