/*
 * Each test opens the coupon screen with a fare, types a code, taps apply and waits through
 * waitFor for the stub server's answer, then checks the result intent or the latest toast.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyCouponActivityTest extends AppTestBase {

    /**
     * The fare goes in as a double extra; setup takes the activity through create, start and
     * resume.
     */
    private ApplyCouponActivity open(double amount) {
        Intent intent = new Intent().putExtra("Email", "a@b.example").putExtra("Phone", "9000000001")
                .putExtra("OrginalAmount", amount).putExtra("FromBus", true);
        return Robolectric.buildActivity(ApplyCouponActivity.class, intent).setup().get();
    }

    /**
     * Sets the code field and then clicks apply, the same order a user follows.
     */
    private void apply(ApplyCouponActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.editCouponEntry)).setText(code);
        screen.findViewById(R.id.tvApplyCoupon).performClick();
    }

    @Test
    public void validCouponReturnsTheDiscountedFare() {
        ApplyCouponActivity screen = open(820.0);
        apply(screen, "bus100");
        // The screen finishes only after the server answers; waitFor fails after ten seconds.
        waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // 820 less the 100 off gives "720.00", a string with two decimals; the code typed in lower
        // case comes back upper case in the coupon text.
        assertEquals("720.00", shadow.getResultIntent().getStringExtra("FareAfterDiscount"));
        assertEquals("BUS100 applied: Rs 100 off", shadow.getResultIntent().getStringExtra("CouponText"));
    }

    @Test
    public void unknownCouponShowsTheServersTextAndStays() {
        ApplyCouponActivity screen = open(820.0);
        apply(screen, "XYZ123");
        // The toast appears only after the server's answer, so the test waits for its exact text.
        waitFor(() -> "Invalid coupon code XYZ123".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void couponBelowItsMinimumFareIsRefused() {
        // A fare of 250 is below the 500 named in the refusal.
        ApplyCouponActivity screen = open(250.0);
        apply(screen, "BUS100");
        waitFor(() -> "BUS100 needs a fare of at least 500".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeShorterThanThreeIsRefusedWithoutAsking() {
        ApplyCouponActivity screen = open(820.0);
        // Trimmed, " AB " is two characters; the toast is checked right after the click, with no
        // wait, so this refusal happens before any request.
        apply(screen, " AB ");
        assertEquals("Invalid Coupon Code", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
