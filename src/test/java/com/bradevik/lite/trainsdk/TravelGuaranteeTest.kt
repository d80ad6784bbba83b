/*
 * Shows the TG coupon and refund screens through TrainSdkManager inside a bare FragmentActivity
 * and checks them through Compose semantics. claim opens the coupon screen for a trip id, which
 * ends either with a coupon in the container or with a refusal message delivered to its lambda.
 * showRefund opens the refund screen, whose confirmation dialog either publishes a
 * RefundRequestEventData to the listener or reports a TgClaimSource to the claim lambda. The
 * recording lists and flags are instance fields, and JUnit builds a fresh instance per test, so
 * each test starts with them empty.
 */
package com.bradevik.lite.trainsdk

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.BenefitItem
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.ConfirmationPopupData
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.RefundRequestEventData
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.TgClaimSource
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.TravelGuaranteeRefundData
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TrainsCouponFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The travel guarantee coupon and refund screens as the app shows them through TrainSdkManager. */
class TravelGuaranteeTest : AppTestBase() {

    /**
     * Holds the codes passed to onCopyClick, in order.
     */
    private val copied = mutableListOf<String>()
    private var refusal: String? = null
    /**
     * refused marks that the refusal callback ran at all, separately from the message it carried.
     */
    private var refused = false

    private val couponCallbacks = object : TrainsCouponFragment.CouponCallbacks {
        // Primary button and terms clicks are not recorded, since no test checks them.
        override fun onPrimaryButtonClicked() {}
        override fun onTnClicked() {}
        override fun onCopyClick(code: String) {
            copied.add(code)
        }
    }

    private fun screen(): Pair<FragmentActivity, FrameLayout> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The generated id is what the screens are added under through the fragment manager.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        return activity to container
    }

    private fun nodes(view: View): List<SemanticsNode> {
        // The view is expected to be a Compose host whose first child is the composition root.
        // Before composition there is no child, so the list is empty and callers can poll.
        val root = ((view as ViewGroup).getChildAt(0) as RootForTest?)
        return root?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty()
    }

    private fun texts(view: View): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * The trailing lambda is the refusal path: it records the message and sets refused.
     */
    private fun claim(tripId: String): FrameLayout {
        val (activity, container) = screen()
        TrainSdkManager.getInstance().showTravelGuaranteeCoupon(
            activity.supportFragmentManager, container.id, tripId, "Book your next trip", couponCallbacks
        ) { message ->
            refused = true
            refusal = message
        }
        return container
    }

    @Test
    fun claimedCouponIsShownAndItsCodeCopied() {
        val container = claim("TRIP1001")
        // Waiting for the coupon code text means the server's answer has been composed, not just
        // that the screen was added.
        waitFor { container.childCount > 0 && texts(container.getChildAt(0)).contains("TGTRIP1001") }
        val view = container.getChildAt(0) as ComposeView
        val shown = texts(view)
        // shown.toString() is the failure message, so a failing check prints every text on the
        // screen.
        assertTrue(shown.toString(), shown.contains("Your Travel Guarantee coupon"))
        assertTrue(shown.toString(), shown.contains("Valid till 23 Dec, 11:59 pm"))
        assertTrue(shown.toString(), shown.contains("₹2000 Off"))
        assertTrue(shown.toString(), shown.contains("Book your next trip"))
        assertTrue(shown.toString(), shown.any { it.startsWith("Valid on one booking") })

        // The copy control is found by a content description containing "Copy", and its click
        // action is invoked directly.
        val copy = nodes(view).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Copy") == true }
        copy.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf("TGTRIP1001"), copied)
        // The success path must never reach the refusal callback.
        assertTrue(!refused)
    }

    @Test
    fun expiredCouponIsRefusedWithTheServersReason() {
        val container = claim("TRIP1002")
        waitFor { refused }
        assertEquals("The Travel Guarantee coupon of trip TRIP1002 expired on 01 Dec, 11:59 pm", refusal)
        // Idling the main looper runs any pending fragment work before the check that nothing was
        // left in the container.
        ShadowLooper.idleMainLooper()
        assertEquals(0, container.childCount)
    }

    @Test
    fun unknownTripHasNoCoupon() {
        claim("TRIP9999")
        waitFor { refused }
        assertEquals("No Travel Guarantee on trip TRIP9999", refusal)
    }

    /**
     * Only isRefundButtonDisabled changes between calls. The texts and amounts stay fixed so that
     * the tests can find nodes by them.
     */
    private fun refundData(disabled: Boolean) = TravelGuaranteeRefundData(
        tripId = "TRIP1001",
        headerText = "Travel Guarantee Charges Refund",
        timeLeft = "Valid till 11 Dec, 07:23 pm",
        buttonText = "Get ₹690 Refund",
        policyText = "Note: ₹60 railway cancellation charges deducted",
        confirmationPopupData = ConfirmationPopupData(
            heading = "Are you sure you want a refund of your Travel Guarantee charges?",
            benefitItem = listOf(BenefitItem("", "Refund of ₹690 Travel Guarantee charges")),
            positiveButtonText = "Yes, Refund ₹690",
            negativeButtonText = "No, Claim Coupon up to ₹2000",
        ),
        isRefundButtonDisabled = disabled,
        refundValue = "690",
    )

    /**
     * requests is filled by the event listener and claims by the claim lambda; they show which way
     * the confirmation went.
     */
    private val requests = mutableListOf<RefundRequestEventData>()
    private val claims = mutableListOf<TgClaimSource>()

    private fun showRefund(disabled: Boolean): ComposeView {
        val (activity, container) = screen()
        TrainSdkManager.getInstance().showTravelGuaranteeRefund(
            activity.supportFragmentManager, container.id, refundData(disabled), "2345678901",
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<RefundRequestEventData> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<RefundRequestEventData>) {
                    requests.add(trainsSdkEvent.data)
                }
            }
        ) { source -> claims.add(source) }
        // The refund button label appearing means the screen has been composed.
        waitFor { container.childCount > 0 && texts(container.getChildAt(0)).contains("Get ₹690 Refund") }
        return container.getChildAt(0) as ComposeView
    }

    private fun clickText(view: View, text: String) {
        // Takes the first node whose text matches exactly, then climbs its parents until one has a
        // click action, because the text node itself may not carry the click. first throws if no
        // text matches, and the !! fails if no ancestor is clickable.
        var node: SemanticsNode? = nodes(view).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets any dialog or fragment change posted by the click take effect before the
        // caller checks.
        ShadowLooper.idleMainLooper()
    }

    /**
     * This is the most recent dialog shown; its decor view is the root searched for the dialog's
     * views.
     */
    private fun dialogRoot(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /**
     * A depth-first, pre-order search that returns the first view of the given type, or null when
     * there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun confirmedRefundIsRequestedFromTheApp() {
        val view = showRefund(disabled = false)
        clickText(view, "Get ₹690 Refund")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's body is Compose, so its text is read through the Compose host inside the
        // decor view.
        val dialogCompose = find(dialogRoot(), androidx.compose.ui.platform.AbstractComposeView::class.java)!!
        assertTrue(texts(dialogCompose).contains("Are you sure you want a refund of your Travel Guarantee charges?"))
        // The first IxiPrimaryButton in the dialog is taken as the positive button, and its label
        // is checked before it is clicked.
        val yes = find(dialogRoot(), IxiPrimaryButton::class.java)!!
        assertEquals("Yes, Refund ₹690", yes.text.toString())
        yes.performClick()
        waitFor { requests.isNotEmpty() }
        val request = requests.single()
        assertEquals("TRIP1001", request.tripId)
        assertEquals("2345678901", request.pnr)
        assertEquals("690", request.refundValue)
        // A confirmed refund publishes one request carrying the trip id, the PNR passed to
        // showRefund and the refund value, and reports no claim.
        assertTrue(claims.isEmpty())
    }

    @Test
    fun choosingTheCouponInTheConfirmationRequestsNoRefund() {
        val view = showRefund(disabled = false)
        clickText(view, "Get ₹690 Refund")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialogCompose = find(dialogRoot(), androidx.compose.ui.platform.AbstractComposeView::class.java)!!
        // Choosing the negative text reports a claim from the confirmation popup and sends no
        // refund request.
        clickText(dialogCompose, "No, Claim Coupon up to ₹2000")
        assertEquals(listOf(TgClaimSource.RefundConfirmationPopup), claims)
        assertTrue(requests.isEmpty())
    }

    @Test
    fun disabledRefundButtonOpensNoConfirmation() {
        val view = showRefund(disabled = true)
        clickText(view, "Get ₹690 Refund")
        // A null latest dialog means no dialog was shown after the click on the disabled button.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(requests.isEmpty())
    }
}
