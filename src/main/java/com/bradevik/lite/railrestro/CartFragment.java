/*
 * Shows the CartData cart for one outlet and turns it into an order. refreshCart rebuilds the rows
 * and recomputes itemTotal and deliveryCharges into fields that proceed reads later, so the order
 * uses the totals from the last refresh. The plus and minus buttons pass quantity changes to the
 * host OutletMenusActivity. setCartData has to come before the view is created, because
 * onCreateView reads it at once.
 */
package com.bradevik.lite.railrestro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bradevik.lite.R;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.railrestro.models.CartData;
import com.bradevik.lite.railrestro.models.FoodItem;
import com.bradevik.lite.railrestro.models.Outlet;

import java.util.HashMap;
import java.util.Map;

/**
 * The cart over the outlet's menu: each item with - quantity +, the bill, and the way on to
 * FoodConfirmationActivity. Below the outlet's minimum order its delivery cost is added; an outlet
 * without a delivery cost refuses such an order. Ordering needs a signed-in user.
 */
public class CartFragment extends Fragment {
    private CartData cartData;
    private LinearLayout itemsLayout;
    private TextView itemTotalView, deliveryView, toPayView, countView;
    private View billLayout, emptyView, proceedButton;
    /**
     * Both totals are written by refreshCart and read by proceed.
     */
    private double itemTotal, deliveryCharges;

    public void setCartData(CartData cartData) {
        this.cartData = cartData;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restro_cart, container, false);
        itemsLayout = view.findViewById(R.id.cartItemsLayout);
        itemTotalView = view.findViewById(R.id.tvCartItemTotal);
        deliveryView = view.findViewById(R.id.tvCartDelivery);
        toPayView = view.findViewById(R.id.tvCartToPay);
        countView = view.findViewById(R.id.tvCartItemCount);
        billLayout = view.findViewById(R.id.cartBillLayout);
        emptyView = view.findViewById(R.id.tvCartEmpty);
        proceedButton = view.findViewById(R.id.btnCartProceed);
        ((TextView) view.findViewById(R.id.tvCartStation)).setText(cartData.getStationName() + " ("
                + cartData.getStationCode() + ") - " + cartData.getOutlet().getOutletName());
        // Pops this fragment off the parent manager's back stack, which shows whatever was beneath
        // it.
        view.findViewById(R.id.tvCartBack).setOnClickListener(v -> handleBackPress());
        proceedButton.setOnClickListener(v -> proceed());
        refreshCart();
        return view;
    }

    public void handleBackPress() {
        getParentFragmentManager().popBackStack();
    }

    /** Rebuilds the rows and the bill from the cart. */
    public void refreshCart() {
        // The rows are rebuilt from scratch on each call, so old rows and their listeners do not
        // pile up.
        itemsLayout.removeAllViews();
        itemTotal = 0;
        int count = 0;
        // The map's Integer value is not read; quantities come from item.getQuantity(). Items at
        // zero or below are skipped, so they are neither shown nor counted.
        for (Map.Entry<FoodItem, Integer> entry : cartData.getCartItems().entrySet()) {
            final FoodItem item = entry.getKey();
            if (item.getQuantity() <= 0) {
                continue;
            }
            count += item.getQuantity();
            // For example, two of an item at 120.0 and one at 45.5 give count 3 and itemTotal
            // 285.5.
            itemTotal += item.getCustomerPayable() * item.getQuantity();
            View row = View.inflate(requireContext(), R.layout.food_cart_item, null);
            ((ImageView) row.findViewById(R.id.imageFoodType)).setImageResource(item.isVegetarian() ? R.drawable.veg_icon : R.drawable.nonveg_icon);
            ((TextView) row.findViewById(R.id.tvFoodName)).setText(item.getItemName());
            ((TextView) row.findViewById(R.id.tvItemQty)).setText(Integer.toString(item.getQuantity()));
            ((TextView) row.findViewById(R.id.tvItemTotalAmt)).setText(Double.toString(item.getCustomerPayable() * item.getQuantity()));
            // The fragment must be hosted by OutletMenusActivity, or this cast throws
            // ClassCastException.
            OutletMenusActivity screen = (OutletMenusActivity) requireActivity();
            row.findViewById(R.id.tvPlus).setOnClickListener(v -> screen.changeQuantity(true, item, true));
            row.findViewById(R.id.tvMinus).setOnClickListener(v -> screen.changeQuantity(false, item, true));
            itemsLayout.addView(row);
        }
        Outlet outlet = cartData.getOutlet();
        // With a minimum of 150 and a delivery cost of 30, a 120 cart pays 30 more. A cart of
        // exactly 150 pays nothing extra, because the test is strictly less than.
        deliveryCharges = itemTotal < outlet.getMinValue() ? outlet.getDeliveryCost() : 0;
        countView.setText(String.format(getString(R.string.your_cart_has), count));
        itemTotalView.setText(Double.toString(itemTotal));
        deliveryView.setText(Double.toString(deliveryCharges));
        toPayView.setText(Double.toString(itemTotal + deliveryCharges));
        // When no item has a positive quantity, the bill and the proceed button are hidden and the
        // empty text is shown instead.
        billLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        proceedButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    private void proceed() {
        Outlet outlet = cartData.getOutlet();
        // Below the minimum, only an outlet with a zero delivery cost refuses the order, and a
        // toast names the minimum. An outlet that has a cost lets the order through with the
        // charge added.
        if (itemTotal < outlet.getMinValue() && outlet.getDeliveryCost() == 0) {
            Toast.makeText(requireContext(), String.format(getString(R.string.minimum_amount_msg),
                    String.valueOf(outlet.getMinValue())), Toast.LENGTH_LONG).show();
        } else if (DeviceUtils.getAuthToken(requireContext()).length() < 5) {
            Toast.makeText(requireContext(), getString(R.string.login_to_order_msg), Toast.LENGTH_LONG).show();
            CommonUtils.openLogin(requireActivity());
        } else {
            // A HashMap is Serializable, so it can travel as a single intent extra.
            HashMap<String, String> outletInfo = new HashMap<>();
            outletInfo.put("OutletId", outlet.getOutletId());
            outletInfo.put("OutletName", outlet.getOutletName());
            outletInfo.put("ArrivalTime", outlet.getTime());
            Intent intent = new Intent(requireContext(), FoodConfirmationActivity.class);
            intent.putExtra("TrainNum", cartData.getTrainNo());
            intent.putExtra("TrainName", cartData.getTrainName());
            intent.putExtra("DOJ", cartData.getJourneyDate());
            intent.putExtra("StationCode", cartData.getStationCode());
            intent.putExtra("StationName", cartData.getStationName());
            intent.putExtra("OutletInfoHashMap", outletInfo);
            intent.putExtra("fetchedFormPNR", cartData.isPnrFetched());
            intent.putExtra("PNRString", cartData.getPnrString());
            // Both amounts come from the last refreshCart run, not from a fresh count.
            intent.putExtra("DeleveryCharges", deliveryCharges);
            intent.putExtra("totalAmt", itemTotal + deliveryCharges);
            startActivity(intent);
        }
    }
}
