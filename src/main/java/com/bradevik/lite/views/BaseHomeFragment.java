package com.bradevik.lite.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.model.PromoAdded;
import com.bradevik.lite.trainbooking.model.ResumableBooking;

/**
 * The home tab as MainActivity drives it. The home screen overrides these; this base shows the
 * plain home view and does nothing on the calls.
 */
public class BaseHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_base, container, false);
    }

    /** Loads the home's cards again (MainActivity calls it on resume, throttled by homeRefreshTime). */
    public void refreshHomeData() {
    }

    public void resetTripState() {
    }

    public void updateCategoryTabVisibility() {
    }

    public void clearBookings() {
    }

    public void hideAccountVerification() {
    }

    public void hideIrctcUtility() {
    }

    public void hideOverlay() {
    }

    public void hideRecentTransactions() {
    }

    public void scrollToTop() {
    }

    public void showOtherServices() {
    }

    /** Station codes from a deep link (ticketapp://...?from=X&to=Y). */
    public void setSourceCode(String code) {
    }

    public void setDestinationCode(String code) {
    }

    public void showPromoReward(PromoAdded promoReward) {
    }

    public void showResumeBookingCard(ResumableBooking resumableBooking) {
    }
}
