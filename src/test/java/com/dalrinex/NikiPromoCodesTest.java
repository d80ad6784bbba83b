/*
 * Tests the promo-code screen. @Before opens it and waits for two offers; row binds a holder by
 * hand, and apply types a code, taps apply and returns the message once it changes. The tests
 * cover an accepted code that turns the message green and closes the screen after a second, the
 * list of applied coupons, refused codes shown in red on a screen that stays open, and a ride code
 * that first asks for a login in the web screen. They also check that the offers page lists only
 * valid codes.
 */
package com.dalrinex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.NikiAppliedCoupons;
import com.dalrinex.activities.NikiPromoCodesActivity;
import com.dalrinex.activities.NikiWebActivity;
import com.dalrinex.adapters.AppliedCouponsAdapter;
import com.dalrinex.adapters.PromoCodesAdapter;
import com.dalrinex.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiPromoCodesTest extends AppTestBase {
    private NikiPromoCodesActivity activity;
    private PromoCodesAdapter adapter;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(context).putString("niki-sdk-user-id", "u-asha");
        AppConfig.getInstance(context).putBoolean("tooltip_promo_code", true);
        activity = Robolectric.buildActivity(NikiPromoCodesActivity.class).setup().get();
        adapter = (PromoCodesAdapter) ((RecyclerView) activity.findViewById(R.id.listPromoCodes)).getAdapter();
        // Two offers: the tests use row 0 for the restaurant and row 1 for the ride code.
        waitFor(() -> adapter.getItemCount() == 2);
    }

    private PromoCodesAdapter.PromoHolder row(int position) {
        // Holders are created on a throwaway parent, because the RecyclerView is never laid out
        // and has none of its own.
        PromoCodesAdapter.PromoHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private String apply(String code) {
        TextView message = activity.findViewById(R.id.promoMessage);
        // The earlier text is kept so the wait below needs a new message; otherwise a second call
        // would return the old one at once, as the message stays visible.
        String before = message.getText().toString();
        ((EditText) activity.findViewById(R.id.edtPromoCode)).setText(code);
        activity.findViewById(R.id.btnApplyPromo).performClick();
        waitFor(() -> message.getVisibility() == View.VISIBLE && !message.getText().toString().equals(before));
        return message.getText().toString();
    }

    @Test
    public void promoCodeIsAppliedAndAppliedCouponsAreListed() {
        // The row's apply button fills the code field with the upper-case code.
        row(0).apply.performClick();
        assertEquals("PIZZA50", ((EditText) activity.findViewById(R.id.edtPromoCode)).getText().toString());
        // Typed in lower case, the code still gets the upper-case confirmation.
        assertEquals("PIZZA50 applied: 50% off up to 150", apply("pizza50"));
        assertEquals(Color.parseColor("#15D300"), ((TextView) activity.findViewById(R.id.promoMessage)).getCurrentTextColor());
        // the screen closes a second after the success message
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Only after a second of main-looper time has passed does the screen finish.
        assertTrue(activity.isFinishing());

        // the applied codes of the merchant
        row(0).applied.performClick();
        // The row's applied button starts NikiAppliedCoupons even though this activity is already
        // finishing.
        Intent applied = shadowOf(activity).getNextStartedActivity();
        NikiAppliedCoupons coupons = Robolectric.buildActivity(NikiAppliedCoupons.class, applied).setup().get();
        AppliedCouponsAdapter couponsAdapter = (AppliedCouponsAdapter) ((RecyclerView) coupons.findViewById(R.id.listViewAppliedCodes)).getAdapter();
        // One code, WELCOME100, has been applied for this merchant.
        assertEquals(1, couponsAdapter.getItemCount());
        AppliedCouponsAdapter.CouponHolder holder = couponsAdapter.onCreateViewHolder(new FrameLayout(coupons), 0);
        couponsAdapter.onBindViewHolder(holder, 0);
        assertEquals("WELCOME100", holder.code.getText().toString());
    }

    @Test
    public void refusedPromoCodesShowTheServerReasonAndKeepTheScreen() {
        row(0).apply.performClick();
        // The refusal reason comes from the server, and the message turns red.
        assertEquals("BOGUS1 is not a valid promocode for Pizza Palace", apply("BOGUS1"));
        assertEquals(Color.parseColor("#FE6D5D"), ((TextView) activity.findViewById(R.id.promoMessage)).getCurrentTextColor());
        // The second refusal in a row works only because apply waits for the text to change.
        assertEquals("OLDPIE has expired", apply("OLDPIE"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void uberCodeAsksForTheUberLoginFirst() throws Exception {
        row(1).apply.performClick();
        ((EditText) activity.findViewById(R.id.edtPromoCode)).setText("RIDE20");
        activity.findViewById(R.id.btnApplyPromo).performClick();
        // The login dialog appears only after the server answers the apply request, so the test
        // waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUberLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NikiWebActivity.class.getName(), login.getComponent().getClassName());
        // The authorize URL ends with a state parameter equal to the user id.
        assertTrue(login.getStringExtra("url_string").contains("/niki/uber/oauth/authorize?") && login.getStringExtra("url_string").endsWith("state=u-asha"));
        // the sign-in page (a stand-in) answers cancelled
        assertTrue(NikiAboutWebVideoTest.fetch(login.getStringExtra("url_string")).contains("error=access_denied&amp;state=u-asha"));
    }

    @Test
    public void availableOffersOpenTheOffersPageWithTheValidCodes() throws Exception {
        activity.findViewById(R.id.btnAvailableOffers).performClick();
        String page = NikiAboutWebVideoTest.fetch(shadowOf(activity).getNextStartedActivity().getStringExtra("url_string"));
        // Both valid codes appear as list items in this order, and the expired code is left out.
        assertTrue(page.contains("<li>Pizza Palace: PIZZA50, 50% off up to 150</li><li>Uber: RIDE20, 20% off on 2 rides</li>"));
        assertFalse(page.contains("OLDPIE"));
    }
}
