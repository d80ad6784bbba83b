/*
 * Shows a food-ordering widget inside a fragment. It takes trip details from its arguments or,
 * failing that, from the running-status navigator, and asks the view model whether food ordering
 * is eligible. It then draws an error card, the order widget, or nothing. The view model is scoped
 * to the activity, so its state and side effects are shared with that activity.
 * `refreshFoodWidget` sends an eligibility check on the main thread once the trip details are
 * complete; it is triggered again by a PNR-found broadcast and, with `forceRefresh`, when the user
 * returns from the food order flow.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.feature.foodwidget.internal.model.FoodWidgetUiState
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel.FoodWidgetSideEffect
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel.FoodWidgetState
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel.FoodWidgetViewModel
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.widgets.FoodWidgetComponent
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.widgets.FoodWidgetErrorComponent
import com.jalrono.ct.commons.feature.foodwidget.util.FoodOrderConfig
import com.jalrono.ct.commons.feature.foodwidget.util.FoodWidgetAnalytics
import com.jalrono.ct.commons.feature.runningstatus.RunningStatusConfig
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.foodorder.OrderFoodHelper
import com.jalrono.ct.commons.feature.runningstatus.widget.ToastHelper
import com.jalrono.lib.utils.registerReceiverSafely
import com.jalrono.lib.utils.viewmodel.ViewModelFactory
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

class FoodWidgetFragment : Fragment() {

    /**
     * Assigned in `onCreate`, so no method that reads it may run before `onCreate`.
     */
    private lateinit var viewModel: FoodWidgetViewModel

    /**
     * Comes from the arguments when they hold it; otherwise `refreshFoodWidget` loads it off the
     * main thread. Once it is non-null it is reused and not loaded again.
     */
    private var uiState: FoodWidgetUiState? = null
    private var source: String? = null
    private var pageCategory: String? = null

    // Set when the user leaves for the food order flow, so eligibility is re-checked on return
    private var pendingRefresh: Boolean = false

    // Re-checks eligibility whenever a PNR is found
    private val pnrFoundReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshFoodWidget()
        }
    }

    @Inject
    lateinit var factory: ViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before `onCreate`, which uses the injected `factory` to build the view model.
        JalronoCtCommons.instance.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the activity as the store owner, so any other fragment of the same activity gets
        // this same instance and its state.
        viewModel = ViewModelProvider(requireActivity(), factory)[FoodWidgetViewModel::class.java]

        arguments?.also {
            source = it.getString("KEY_SOURCE")
            pageCategory = it.getString("KEY_WIDGET_PAGE_CATEGORY")
            uiState = it.getParcelable("FOOD_WIDGET_STATE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle, not the window, so it
            // is rebuilt on each `onCreateView`.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Starts an asynchronous eligibility check on every view creation; the result reaches
            // the UI through the state collected below.
            refreshFoodWidget()
            setContent {
                MaterialTheme {
                    // Collect state and side effects
                    val uiStates by viewModel.collectAsState()
                    // The `onNavigateToFoodOrder` callback only sets `pendingRefresh`, which makes
                    // `onStart` force a fresh check when the user comes back.
                    viewModel.collectSideEffect { sideEffect ->
                        handleSideEffect(
                            sideEffect,
                            source,
                            onNavigateToFoodOrder = { pendingRefresh = true },
                        )
                    }

                    RenderView(uiStates)
                }
            }
        }
    }

    /**
     * Returns true only when loading is finished, there is no existing order card, there is an
     * eligibility card, and a delivery station code is chosen. For example, an eligibility card
     * with no selected station gives false, and an order card gives false even when an eligibility
     * card is also present.
     */
    private fun isFoodOrderEligible(state: FoodWidgetState): Boolean {
        return when {
            state.isInitialLoading -> false

            state.eligibilityResult?.foodOrderCard != null -> false

            state.eligibilityResult?.foodEligibilityCard != null -> {
                state.selectedDeliveryStation.stationCode != null
            }

            else -> false
        }
    }

    @Composable
    private fun RenderView(state: FoodWidgetState) {
        when {
            // An API failure takes precedence over eligibility. When neither branch matches,
            // nothing is drawn.
            state.eligibilityApiFailure -> {
                FoodWidgetErrorComponent.Show(activity as FragmentActivity, source)
            }

            isFoodOrderEligible(state) -> {
                // Keyed on `Unit`, so the view is tracked once each time this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    FoodWidgetAnalytics.trackView(source)
                }
                FoodWidgetComponent.Show(
                    activity = requireActivity(),
                    source = source,
                    tripDetail = uiState?.tripDetail,
                    state = state,
                    onEvent = { event -> viewModel.onEvent(event) }
                )
            }
        }
    }

    private fun refreshFoodWidget(forceRefresh: Boolean = false) {
        // Runs on `Default` because the navigator load may block; only the view model call below
        // is switched back to `Main`.
        lifecycleScope.launch(Dispatchers.Default) {
            if (uiState == null) {
                uiState = RunningStatusConfig.navigator.loadFoodWidgetUiState()
            }
            // A null `shouldShow` does not stop here; a null `uiState` passes through, but the
            // `let` below then does nothing.
            if (uiState?.shouldShow == false) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                // All five trip fields must be non-null; if any is missing, no request is sent and
                // the current state stays as it is.
                uiState?.tripDetail?.let { tripDetail ->
                    if (tripDetail.pnr != null && tripDetail.trainNumber != null
                        && tripDetail.journeyDate != null && tripDetail.boardingStationCode != null
                        && tripDetail.deBoardingStationCode != null
                    ) {
                        val request = FoodOrderEligibilityRequest(
                            tripDetail.pnr,
                            tripDetail.trainNumber,
                            tripDetail.journeyDate,
                            tripDetail.boardingStationCode,
                            tripDetail.deBoardingStationCode,
                            FoodOrderConfig.partnerId(),
                            FoodOrderConfig.channel(),
                            pageCategory.orEmpty()
                        )
                        viewModel.checkEligibility(
                            forceRefresh = forceRefresh,
                            data = request,
                        )
                    }
                }
            }
        }
    }

    @Suppress("SwallowedException")
    private fun handleSideEffect(
        sideEffect: FoodWidgetSideEffect,
        source: String?,
        onNavigateToFoodOrder: () -> Unit,
    ) {
        when (sideEffect) {
            is FoodWidgetSideEffect.OpenFoodOrder -> {
                // An `OpenFoodOrder` without an order id is ignored entirely, so no refresh is
                // scheduled for it.
                val orderId = sideEffect.orderId ?: return
                onNavigateToFoodOrder()
                OrderFoodHelper().openOrderFood(
                    requireActivity(),
                    FoodOrderConfig.partnerId(),
                    orderId,
                    source.orEmpty()
                )
            }
            is FoodWidgetSideEffect.MaxItemsReached -> {
                ToastHelper.show(
                    Toast(activity),
                    getString(
                        R.string.you_can_add_upto_item,
                        sideEffect.maxItems
                    ),
                    requireActivity(),
                    220
                )
            }
            // This case only marks the refresh as pending; the navigation itself happens
            // elsewhere.
            FoodWidgetSideEffect.NavigateToFoodOrder -> {
                onNavigateToFoodOrder()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only when the fragment is destroyed, not on stop.
        context?.also { LocalBroadcastManager.getInstance(it).unregisterReceiver(pnrFoundReceiver) }
    }

    override fun onStart() {
        super.onStart()
        context?.also {
            // Registration is repeated on every start, so the PNR-found broadcast can trigger a
            // refresh while the fragment is started.
            it.registerReceiverSafely(
                pnrFoundReceiver,
                IntentFilter("com.jalrono.mypnrlib.ACTION_PNR_FOUND"),
                false,
            )
        }
        // Set by the side-effect handler before it leaves for the food order flow. The flag is
        // cleared after the forced refresh is launched, so a return triggers only one forced
        // check.
        if (pendingRefresh) {
            refreshFoodWidget(true)
            pendingRefresh = false
        }
    }

    companion object {
        /**
         * Falls back to the literal name when the class has no canonical name.
         */
        private val LOG_TAG: String = FoodWidgetFragment::class.java.canonicalName ?: "FoodWidgetFragment"
    }
}
