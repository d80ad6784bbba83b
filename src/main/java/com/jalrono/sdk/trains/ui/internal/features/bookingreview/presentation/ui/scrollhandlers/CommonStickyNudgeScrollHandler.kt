/*
 * Brings back a dismissed common sticky nudge for one insurance type once the on-page insurance
 * container has scrolled out of view. Every decision goes to the injected lambdas and the
 * InsuranceStateManager, and this handler only puts them in order on each scroll event while it is
 * active. When all checks pass, it unregisters itself by handlerId and then asks for the nudge, so
 * it fires at most once per registration.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers

import android.graphics.Rect
import android.view.View
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel

/**
 * Specialized scroll handler for common sticky nudge dismissal and reappearing logic
 */
internal class CommonStickyNudgeScrollHandler(
    private val stickyNudgeInsuranceType: SelectedInsuranceType,
    private val insuranceData: InsuranceModel,
    private val listOfInsurancesShown: List<InsuranceModel>,
    private val insuranceStateManager: InsuranceStateManager,
    private val insuranceViewModel: InsuranceViewModel,
    private val checkAndShowCommonStickyNudge: (
        SelectedInsuranceType,
        InsuranceModel
    ) -> Unit,
    private val shouldCommonStickyNudgeReappear: (
        scrollY: Int,
        oldScrollY: Int,
        stickyNudgeRect: Rect,
        listOfViews: List<View?>,
        dismissedStickyNudge: SelectedInsuranceType?,
        listOfInsurancesShown: List<InsuranceModel?>,
    ) -> Boolean,
    private val checkForMaxVersionOfInsurance: (SelectedInsuranceType) -> Boolean,
    private val removeHandlerById: (String) -> Unit,
    private val getListOfViewsToCheckForStickyNudgeReAppearing: () -> List<View?>
) : ScrollListenerHandler() {

    override fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
        scrollBounds: Rect,
        binding: ActivityBookingReviewBinding
    ) {
        // Ignores events that arrive after deactivation, such as later calls in a dispatch pass
        // that already holds this handler.
        if (!isActive) return

        // Check if insurance container is NOT visible
        if (!binding.insuranceContainerNew.getLocalVisibleRect(scrollBounds)) {
            // Fetched again on each event while the container is hidden, so the list reflects the
            // views as they are now.
            val listOfViews = getListOfViewsToCheckForStickyNudgeReAppearing()
            // The && chain short-circuits. The reappear predicate runs only if the state manager
            // allows the nudge, and the max-version check runs only if the predicate passes. The
            // nudge's own type goes in as the dismissed one.
            if (
                insuranceStateManager.shouldShowStickyNudge(stickyNudgeInsuranceType) &&
                shouldCommonStickyNudgeReappear(
                    scrollY,
                    oldScrollY,
                    scrollBounds,
                    listOfViews,
                    stickyNudgeInsuranceType,
                    listOfInsurancesShown
                ) &&
                checkForMaxVersionOfInsurance(stickyNudgeInsuranceType)
            ) {
                // Removal comes first, so the handler is inactive before the nudge shows and later
                // scroll events cannot show it a second time.
                removeHandlerById(handlerId)
                checkAndShowCommonStickyNudge(stickyNudgeInsuranceType, insuranceData)
            }
        }
    }
}
