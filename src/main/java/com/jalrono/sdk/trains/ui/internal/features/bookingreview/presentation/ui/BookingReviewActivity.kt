/*
 * In onCreate the page reads its launch arguments and optional eligibility request from the
 * intent, obtains both view models, adds the insurance fragment and then sends the load; after
 * that, work arrives through callbacks. Side effects from BookingReviewViewModel open terms pages
 * while the activity is started. The insurance fragment calls back to show or remove the sticky
 * nudge, to show pop-ups and toasts, and to register scroll handlers. ScrollListenerManager holds
 * those handlers and removes them by id. stickyNudgeScrollHandler tracks only the handler tied to
 * the nudge on screen, so showRequiredStickyNudge and removeStickyNudge must keep the two in step.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidPointsOnFcf
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpDialogFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceUrgencyRationalePopUpDialogFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceUrgencyRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.OnTapAnimationType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentLaunchArguments
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.util.InsuranceRationaleDefaultViewLaunchArgumentMapper
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.util.InsuranceRationaleWaitlistViewLaunchArgumentMapper
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewSideEffect
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers.CommonStickyNudgeScrollHandler
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers.FcfStrikethroughOnPageCardScrollHandler
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers.ScrollListenerManager
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers.StickyNudgeScrollHandler
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceAnalyticsTracker
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceFragmentLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceOnPageFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.AssuredStateFromHomeSrpVariantB
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceSideEffectsToTheSubscriber
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.srp.mapper.AssuredToStickyNudgeUiMapper
import com.jalrono.sdk.trains.ui.internal.features.srp.mapper.FCFToStickyNudgeUiMapper
import com.jalrono.sdk.trains.ui.internal.features.srp.mapper.FlexToStickyNudgeUiMapper
import com.jalrono.sdk.trains.ui.internal.features.srp.mapper.TGToStickyNudgeUiMapper
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The booking review page of the SDK: the insurance section (CommonInsuranceOnPageFragment) in a
 * scrolling page, with the sticky nudge over its bottom. Its cards, nudge and pop-ups share this
 * activity's BookingReviewViewModel and InsuranceViewModel; what the section asks of its host
 * (terms pages, the nudge, toasts, scrolling) arrives through CommonInsuranceFragmentCallback.
 */
internal class BookingReviewActivity : TrainSdkBaseActivity(),
    CommonInsuranceOnPageFragment.CommonInsuranceFragmentCallback,
    StickyNudgeFragment.StickyNudgeCallback {

    /**
     * Opens insurance terms pages both for the view model's OpenInsuranceTnc side effect and for
     * the fragment's handleOpenTnc. As a lateinit, reading it before assignment throws.
     */
    lateinit var tncHelper: DefaultTncHelper

    lateinit var insuranceStateManager: InsuranceStateManager

    /**
     * Only free-cancellation dialog events reach it, through sendInsuranceEvent.
     */
    lateinit var insuranceAnalyticsTracker: InsuranceAnalyticsTracker

    /**
     * Handed to ScrollListenerManager, StickyNudgeScrollHandler and
     * FcfStrikethroughOnPageCardScrollHandler, which work on the same views as the activity.
     */
    internal lateinit var binding: ActivityBookingReviewBinding

    /**
     * Set from the intent in onCreate; later passed to LoadInsurances and to the free-cancellation
     * analytics.
     */
    private lateinit var bookingReviewLaunchArguments: BookingReviewLaunchArguments

    private lateinit var bookingReviewViewModel: BookingReviewViewModel

    /**
     * Receives LoadInsurances from onCreate and the FCF visibility event from the strikethrough
     * handler, and is handed to both nudge handlers.
     */
    internal lateinit var insuranceViewModel: InsuranceViewModel

    /**
     * Holds every scroll handler the page registers; each handler is found again by its id when it
     * is removed.
     */
    private lateinit var scrollListenerManager: ScrollListenerManager

    /** The nudge on screen and the handler that merges or closes it. */
    private var stickyNudgeScrollHandler: StickyNudgeScrollHandler? = null

    /**
     * Members come from the component held by TrainsSDKComponentSingleton, through its
     * inject(BookingReviewActivity) overload.
     */
    override fun injectActivity() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookingReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast throws on a missing or wrong extra, so the activity must be started with an
        // intent built by createIntent.
        bookingReviewLaunchArguments =
            intent.getSerializableExtra(KEY_LAUNCH_ARGUMENTS) as BookingReviewLaunchArguments
        // Built after inflation because it takes the binding.
        scrollListenerManager = ScrollListenerManager(binding)

        bookingReviewViewModel = activityViewModelProvider[BookingReviewViewModel::class.java]
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
        // repeatOnLifecycle cancels the collection when the activity stops and restarts it on each
        // start, so terms pages open only while the page is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                bookingReviewViewModel.container.sideEffectFlow.collect(::handleSideEffect)
            }
        }
        // The fragment is launched with hasTravelGuarantee false; the TG flag sent with
        // LoadInsurances comes from the request's plans instead.
        val insuranceFragment = CommonInsuranceOnPageFragment.newInstance(
            CommonInsuranceFragmentLaunchArguments(hasTravelGuarantee = false)
        )
        // The callback is set before the commit, so the fragment already has its host when it
        // attaches.
        insuranceFragment.setCallback(this)
        // commitNow adds the fragment synchronously, so it is in place before LoadInsurances is
        // sent below; replace drops any fragment already in the container.
        supportFragmentManager.beginTransaction()
            .replace(binding.insuranceContainerNew.id, insuranceFragment, CommonInsuranceOnPageFragment.TAG)
            .commitNow()
        // The insurances of the booking: eligibility for its travellers and fare, with each type's
        // content; a request that asks for Travel Guarantee is the TG flow (its card when offered).
        intent.getStringExtra(KEY_ELIGIBILITY_REQUEST)?.let { Json.decodeFromString<InsuranceEligibilityRequest>(it) }?.let { request ->
            insuranceViewModel.handleEvent(
                InsuranceIntentsByUser.LoadInsurances(
                    request,
                    request.insurancePlans.any { it.insuranceType == "TRAVEL_GUARANTEE" },
                    bookingReviewLaunchArguments,
                )
            )
        }
    }

    /**
     * OpenInsuranceTnc is the only side effect, so terms pages from the view model and from the
     * fragment's handleOpenTnc take the same tncHelper path.
     */
    private fun handleSideEffect(sideEffect: BookingReviewSideEffect) {
        when (sideEffect) {
            is BookingReviewSideEffect.OpenInsuranceTnc -> tncHelper.handleOpenInsuranceTnc(
                this,
                sideEffect.insuranceType,
                sideEffect.url,
            )
        }
    }

    override fun setFcfAutoOpted(fcfAutoOpted: Boolean) {
    }

    /** The nudge of the type, from its loaded data, with the handler that merges it into its card. */
    override fun showRequiredStickyNudge(insuranceModel: InsuranceModel, insuranceType: SelectedInsuranceType) {
        // Each model type maps its own data to nudge UI data and pairs it with the matching
        // InsuranceType; for example, an Fcf model with null fcfData gives a null uiData.
        val (uiData, type) = when (insuranceModel) {
            is InsuranceModel.Fcf -> insuranceModel.fcfData?.let { FCFToStickyNudgeUiMapper().mapTo(it) } to InsuranceType.FCF
            is InsuranceModel.Flex -> insuranceModel.flexData?.let { FlexToStickyNudgeUiMapper().mapTo(it) } to InsuranceType.FLEX
            is InsuranceModel.TravelGuarantee -> insuranceModel.tgData?.let { TGToStickyNudgeUiMapper().mapTo(it) } to InsuranceType.TRAVEL_GUARANTEE
            is InsuranceModel.Assured -> insuranceModel.assuredData?.let { AssuredToStickyNudgeUiMapper().mapTo(it) } to InsuranceType.ASSURED
        }
        // With no data there is no nudge, and any nudge already on screen stays as it is.
        if (uiData == null) return
        // The old nudge and its handler go first, so at most one nudge handler reacts to scrolling
        // and clicks.
        removeStickyNudge()
        val stickyNudgeFragment = StickyNudgeFragment.newInstance(
            StickyNudgeFragmentLaunchArguments(uiData = uiData, insuranceType = type, stickyNudgeInsuranceType = insuranceType)
        )
        stickyNudgeFragment.setCallbacks(this)
        // The slide-up animation plays on entry; commitNow makes the fragment exist before the
        // handler below is given it.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.ts_slide_up, R.anim.ts_slide_down)
            .replace(binding.stickyNudgeContainer.id, stickyNudgeFragment, StickyNudgeFragment.TAG)
            .commitNow()
        binding.stickyNudgeContainer.visibility = View.VISIBLE
        // The handler uses SCROLL_AND_MERGE on tap, with the insurance container's top as its
        // first scroll target, and takes the nudge's description as its congratulatory message
        // along with the activity's removal and toast functions. The also block registers it with
        // the manager, while the field keeps it for click forwarding and removal.
        stickyNudgeScrollHandler = StickyNudgeScrollHandler(
            binding = binding,
            fragmentManager = supportFragmentManager,
            stickyNudgeFragment = stickyNudgeFragment,
            stickyNudgeInsuranceType = insuranceType,
            congratulatoryMessage = uiData.description,
            onTapAnimationType = OnTapAnimationType.SCROLL_AND_MERGE,
            insuranceViewModel = insuranceViewModel,
            insuranceStateManager = insuranceStateManager,
            getInitialScrollTarget = { binding.insuranceContainerNew.top },
            removeStickyNudge = ::removeStickyNudge,
            removeHandlerById = scrollListenerManager::removeHandlerById,
            showToast = ::showGenericToast,
        ).also { scrollListenerManager.addScrollHandler(it) }
    }

    /** A dismissed nudge comes back once its card has scrolled away and none of the cards is in view. */
    override fun reAttachScrollListenerForStickyNudge(
        stickyNudgeInsuranceType: SelectedInsuranceType,
        insuranceData: InsuranceModel,
        listOfInsurance: List<InsuranceModel>
    ) {
        // The reappear check copies stickyNudgeRect because getLocalVisibleRect overwrites the
        // Rect it is given. The check passes only while the insurance container has no visible
        // part, and checkForMaxVersionOfInsurance accepts every insurance. On reappearing, the
        // handler calls showRequiredStickyNudge, which takes its arguments in the other order.
        scrollListenerManager.addScrollHandler(
            CommonStickyNudgeScrollHandler(
                stickyNudgeInsuranceType = stickyNudgeInsuranceType,
                insuranceData = insuranceData,
                listOfInsurancesShown = listOfInsurance,
                insuranceStateManager = insuranceStateManager,
                insuranceViewModel = insuranceViewModel,
                checkAndShowCommonStickyNudge = { type, model -> showRequiredStickyNudge(model, type) },
                shouldCommonStickyNudgeReappear = { _, _, stickyNudgeRect, listOfViews, _, _ ->
                    listOfViews.none { it?.getLocalVisibleRect(Rect(stickyNudgeRect)) == true }
                },
                checkForMaxVersionOfInsurance = { true },
                removeHandlerById = scrollListenerManager::removeHandlerById,
                getListOfViewsToCheckForStickyNudgeReAppearing = { listOf(binding.insuranceContainerNew) },
            )
        )
    }

    override fun showInsuranceRationalePopUp(
        insuranceType: SelectedInsuranceType,
        insuranceModel: InsuranceModel,
        state: GenericInsuranceOnPageCardState,
        assuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB
    ) {
        // The pop-up of the tree is the Assured one: its waitlist look while the booking is waitlisted.
        val assuredData = (insuranceModel as? InsuranceModel.Assured)?.assuredData ?: return
        // One flag picks both the mapper and the mode, so the content and the pop-up look always
        // match. A model other than Assured, or one without data, has already returned above with
        // no pop-up.
        val waitlisted = insuranceViewModel.isAssuredQuickTipForWaitlistEnabled()
        val mapper = if (waitlisted) InsuranceRationaleWaitlistViewLaunchArgumentMapper() else InsuranceRationaleDefaultViewLaunchArgumentMapper()
        // Shown through the fragment manager under its TAG, which
        // removeInsuranceRationalePopUpFromParentActivity looks up to dismiss it.
        InsuranceRationalePopUpDialogFragment.newInstance(
            InsuranceRationalePopUpLaunchArguments(
                hasTravelGuarantee = assuredData.hasTravelGuarantee,
                data = mapper.mapTo(assuredData.assuredContentFilled),
                mode = if (waitlisted) InsuranceRationalePopUpLaunchArguments.InsuranceRationaleMode.WAITLIST_VIEW
                else InsuranceRationalePopUpLaunchArguments.InsuranceRationaleMode.DEFAULT,
                insuranceSource = InsuranceSource.OnPageCard,
            )
        ).show(supportFragmentManager, InsuranceRationalePopUpDialogFragment.TAG)
    }

    override fun proceedToPrebook(isTgShownToUser: Boolean, assuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB) {
    }

    /**
     * The handler is removed before the fragment, so unregistering by id stops scroll events from
     * reaching a handler whose nudge is being removed. Each step tolerates an absent nudge, so
     * calling this with nothing shown only hides the container.
     */
    override fun removeStickyNudge() {
        stickyNudgeScrollHandler?.let { scrollListenerManager.removeHandlerById(it.handlerId) }
        stickyNudgeScrollHandler = null
        supportFragmentManager.findFragmentByTag(StickyNudgeFragment.TAG)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        binding.stickyNudgeContainer.visibility = View.GONE
    }

    /**
     * dismissAllowingStateLoss also works after the state has been saved; with no pop-up under the
     * tag, the call does nothing.
     */
    override fun removeInsuranceRationalePopUpFromParentActivity() {
        (supportFragmentManager.findFragmentByTag(InsuranceRationalePopUpDialogFragment.TAG) as? InsuranceRationalePopUpDialogFragment)
            ?.dismissAllowingStateLoss()
    }

    override fun deselectCouponOffer(selectedInsuranceType: SelectedInsuranceType, source: InsuranceSource) {
    }

    /**
     * Only free-cancellation dialog events are logged, with the launch arguments and whether the
     * user took the positive action; every other event is dropped here.
     */
    override fun sendInsuranceEvent(insuranceData: InsuranceEventsSdk, insuranceType: SelectedInsuranceType) {
        if (insuranceData is InsuranceEventsSdk.FreeCancellationDialogEvent) {
            insuranceAnalyticsTracker.logFreeCancellationDialogEvent(
                bookingReviewLaunchArguments,
                insuranceData.isPositiveAction,
                insuranceType,
            )
        }
    }

    /**
     * Uses the same helper as the side-effect path, with this activity as the context for opening
     * the page.
     */
    override fun handleOpenTnc(insuranceType: SelectedInsuranceType, tncUrl: String) {
        tncHelper.handleOpenInsuranceTnc(this, insuranceType, tncUrl)
    }

    override fun onTwidStateChanged(twidPointsOnFcf: TwidPointsOnFcf, twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?) {
    }

    override fun handleTgDisclaimerInfoClosed(type: String) {
    }

    override fun handleTgDisclaimerInfoClicked(type: String) {
    }

    override fun setTwidEligiblityResult(twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?) {
    }

    override fun showInsuranceSwitchToast(fromInsurance: SelectedInsuranceType, toInsurance: SelectedInsuranceType) {
    }

    override fun showGenericToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The y offset is the container's top within its parent, the same value the nudge handler
     * starts from.
     */
    override fun scrollToInsuranceContainer() {
        binding.contentScrollView.smoothScrollTo(0, binding.insuranceContainerNew.top)
    }

    /** Tells the view model once the FCF card has first come into view. */
    override fun attachListenerForFcfStrikethrough() {
        // The handler receives removeHandlerById, so it can unregister itself from the manager.
        scrollListenerManager.addScrollHandler(
            FcfStrikethroughOnPageCardScrollHandler(
                binding = binding,
                onVisibilityChanged = { insuranceViewModel.handleEvent(InsuranceIntentsByUser.FcfOnPageCardIsNowVisible) },
                removeHandlerById = scrollListenerManager::removeHandlerById,
            )
        )
    }

    override fun setPersonalizedType(sideEffect: InsuranceSideEffectsToTheSubscriber.SetPersonalizedType) {
    }

    /**
     * The UI model may be null; it goes into the pop-up's arguments unchanged, together with the
     * type and variant.
     */
    override fun showUrgencyRationaleForNoSelection(
        insuranceType: SelectedInsuranceType,
        variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
        urgencyRationaleForNoSelectionUiModel: InsuranceUrgencyRationaleForNoSelectedUiModel?
    ) {
        InsuranceUrgencyRationalePopUpDialogFragment.newInstance(
            InsuranceUrgencyRationalePopUpLaunchArguments(urgencyRationaleForNoSelectionUiModel, insuranceType, variant)
        ).show(supportFragmentManager, InsuranceUrgencyRationalePopUpDialogFragment.TAG)
    }

    /**
     * Clicks and cross taps go to the current nudge's handler and are ignored when no nudge
     * handler is set.
     */
    override fun onStickyNudgeClicked(viewToAnimate: ConstraintLayout, action: StickyNudgeAction) {
        stickyNudgeScrollHandler?.handleStickyNudgeClick(viewToAnimate, action)
    }

    override fun onCrossIconClicked(action: StickyNudgeAction) {
        stickyNudgeScrollHandler?.handleCrossIconClick(action)
    }

    /**
     * Extra keys shared by createIntent and onCreate; changing one without the other breaks the
     * hand-over between them.
     */
    companion object {
        const val KEY_LAUNCH_ARGUMENTS = "KEY_BOOKING_REVIEW_LAUNCH_ARGUMENTS"

        const val KEY_ELIGIBILITY_REQUEST = "KEY_INSURANCE_ELIGIBILITY_REQUEST"

        /**
         * The request travels as a JSON string. A null request stores a null string extra, so
         * onCreate gets null from getStringExtra and sends no LoadInsurances.
         */
        fun createIntent(
            context: Context,
            arguments: BookingReviewLaunchArguments,
            eligibilityRequest: InsuranceEligibilityRequest? = null,
        ): Intent =
            Intent(context, BookingReviewActivity::class.java)
                .putExtra(KEY_LAUNCH_ARGUMENTS, arguments)
                .putExtra(KEY_ELIGIBILITY_REQUEST, eligibilityRequest?.let { Json.encodeToString(it) })
    }
}
