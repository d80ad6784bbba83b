/*
 * Each row's controls are derived from the shared cart on every bind: a quantity of zero shows
 * ADD, otherwise the quantity with its minus and plus buttons. changeQuantity writes to that cart,
 * has the screen recompute its summary, then redraws every row. This keeps the cart, the summary
 * and the rows in step after each tap.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.lite.FoodMenuListActivity;
import com.bradevik.lite.R;
import com.bradevik.models.CartItem;
import com.bradevik.models.FoodMenuItem;

import java.util.ArrayList;

/**
 * Menu rows with an ADD button that becomes - quantity +. The cart is
 * FoodMenuListActivity.cartItems, keyed by menu item id; each change updates the screen's summary.
 */
public class FoodMenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FoodMenuItem> items;

    public FoodMenuAdapter(Context context, ArrayList<FoodMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FoodMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The menu item's own id, the same key the cart uses.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.food_menu_item, parent, false);
        final FoodMenuItem item = items.get(position);
        ImageView foodType = view.findViewById(R.id.imageFoodType);
        // Only "Veg" and "Non-Veg" (in any case) set an icon; for any other type the image view
        // keeps what it held before.
        if (item.foodType.equalsIgnoreCase("Veg")) {
            foodType.setImageResource(R.drawable.veg_icon);
        } else if (item.foodType.equalsIgnoreCase("Non-Veg")) {
            foodType.setImageResource(R.drawable.nonveg_icon);
        }
        ((TextView) view.findViewById(R.id.tvFoodName)).setText(item.name);
        ((TextView) view.findViewById(R.id.tvFoodDesc)).setText(item.description);
        ((TextView) view.findViewById(R.id.tvPrice)).setText("\u20B9 " + item.price);
        CartItem cartItem = FoodMenuListActivity.cartItems.get(item.id);
        // An item with no cart entry counts as quantity 0.
        int quantity = cartItem == null ? 0 : cartItem.getQuantity();
        view.findViewById(R.id.tvAdd).setVisibility(quantity == 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.qtyLayout).setVisibility(quantity == 0 ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvItemQty)).setText(Integer.toString(quantity));
        // ADD and plus take the same path, so the first tap creates the entry at quantity 1.
        view.findViewById(R.id.tvAdd).setOnClickListener(v -> changeQuantity(item, 1));
        view.findViewById(R.id.tvPlus).setOnClickListener(v -> changeQuantity(item, 1));
        view.findViewById(R.id.tvMinus).setOnClickListener(v -> changeQuantity(item, -1));
        return view;
    }

    private void changeQuantity(FoodMenuItem item, int change) {
        CartItem cartItem = FoodMenuListActivity.cartItems.get(item.id);
        if (cartItem == null) {
            // A new entry starts at 0 and is stored only if the step below leaves it above zero.
            // For example, ADD takes it from 0 to 1 and it is put under item.id.
            cartItem = new CartItem(item, 0);
        }
        if (change > 0) {
            cartItem.incrementQuantity();
        } else {
            cartItem.decrementQuantity();
        }
        // At zero the entry is removed rather than kept, so this path never leaves a zero-quantity
        // entry and getView falls back to ADD.
        if (cartItem.getQuantity() > 0) {
            FoodMenuListActivity.cartItems.put(item.id, cartItem);
        } else {
            FoodMenuListActivity.cartItems.remove(item.id);
        }
        FoodMenuListActivity.updateCartSummary(FoodMenuListActivity.cartItems);
        // Redraws all rows, so the tapped row switches between ADD and the quantity controls.
        notifyDataSetChanged();
    }
}
