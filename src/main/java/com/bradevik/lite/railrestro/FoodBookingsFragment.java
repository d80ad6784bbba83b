package com.bradevik.lite.railrestro;

import com.bradevik.models.FoodOrdersFragment;

/** The food orders list of the RailRestro screens: rows open RestroFoodBookingDetail. */
public class FoodBookingsFragment extends FoodOrdersFragment {

    @Override
    protected Class<?> detailsScreen() {
        return RestroFoodBookingDetail.class;
    }

    @Override
    protected boolean takeRefreshRequest() {
        boolean wanted = FoodBookingsActivity.isActive;
        FoodBookingsActivity.isActive = false;
        return wanted;
    }
}
