/*
 * Keeps a filtered copy, shown, of the outlet's menu map and rebuilds it in refilter whenever the
 * veg-only flag or the category changes. Each bound row writes its current position onto its
 * FoodItem. The row's ADD, + and - buttons call changeQuantity on the hosting OutletMenusActivity.
 * updateItem then redraws either that one row or, when the position no longer matches the item,
 * the whole list. The context passed in must be that activity, because binding casts it.
 */
package com.bradevik.lite.railrestro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;
import com.bradevik.lite.railrestro.OutletMenusActivity;
import com.bradevik.lite.railrestro.models.FoodItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An outlet's menu rows with ADD, or - quantity + once in the cart. The shown rows follow the
 * veg-only switch and the chosen category ("All" shows every category).
 */
public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuViewHolder> {
    /**
     * Used to inflate rows, and cast to OutletMenusActivity in onBindViewHolder, so any other
     * Context type fails with ClassCastException when the first row is bound.
     */
    private final Context context;
    /**
     * The full menu, held by reference and walked in insertion order; later changes to this map
     * only appear after the next applyFilter or filterByCategory call, since only refilter reads
     * it.
     */
    private final LinkedHashMap<Integer, FoodItem> menu;
    /**
     * The rows actually displayed; every position the adapter reports indexes into this list, not
     * into menu.
     */
    private final ArrayList<FoodItem> shown = new ArrayList<>();
    private boolean vegOnly;
    /**
     * Must not be null, because refilter calls equalsIgnoreCase on it; "All" in any letter case
     * turns the category test off.
     */
    private String category = "All";

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView foodTypeView;
        final TextView nameView;
        final TextView descriptionView;
        final TextView priceView;
        final TextView addView;
        final View quantityLayout;
        final TextView quantityView;
        final TextView minusView;
        final TextView plusView;

        MenuViewHolder(View view) {
            super(view);
            foodTypeView = view.findViewById(R.id.imageFoodType);
            nameView = view.findViewById(R.id.tvFoodName);
            descriptionView = view.findViewById(R.id.tvFoodDesc);
            priceView = view.findViewById(R.id.tvPrice);
            addView = view.findViewById(R.id.tvAdd);
            quantityLayout = view.findViewById(R.id.qtyLayout);
            quantityView = view.findViewById(R.id.tvItemQty);
            minusView = view.findViewById(R.id.tvMinus);
            plusView = view.findViewById(R.id.tvPlus);
        }
    }

    public MenuItemAdapter(Context context, LinkedHashMap<Integer, FoodItem> menu) {
        this.context = context;
        this.menu = menu;
        refilter();
    }

    public void applyFilter(boolean vegOnly, String category) {
        this.vegOnly = vegOnly;
        this.category = category;
        refilter();
    }

    public void filterByCategory(String category) {
        this.category = category;
        refilter();
    }

    /**
     * Example: with vegOnly true and category "Snacks", a non-veg Snacks dish is dropped, while a
     * veg dish whose category is "snacks" is kept, because the match ignores case.
     */
    private void refilter() {
        shown.clear();
        for (FoodItem item : menu.values()) {
            if ((!vegOnly || item.isVegetarian())
                    && (category.equalsIgnoreCase("All") || category.equalsIgnoreCase(item.getCategory()))) {
                shown.add(item);
            }
        }
        // Filtering can shift, add or remove any row, so the whole list is redrawn rather than
        // single rows.
        notifyDataSetChanged();
    }

    /** Redraws the row of an item whose quantity changed. */
    public void updateItem(int position, int subPosition, FoodItem foodItem, boolean refreshCartFragment) {
        // The position is trusted only if that slot still holds this very object (an identity
        // check); after a filter change the stored position may point elsewhere, so the whole list
        // is redrawn instead.
        if (position >= 0 && position < shown.size() && shown.get(position) == foodItem) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.food_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final FoodItem item = shown.get(position);
        // Overwritten on every bind, so an item's position is the row it last appeared in;
        // subPosition 0 marks a plain row.
        item.setPosition(position);
        item.setSubPosition(0);
        holder.foodTypeView.setImageResource(item.isVegetarian() ? R.drawable.veg_icon : R.drawable.nonveg_icon);
        holder.nameView.setText(item.getItemName());
        holder.descriptionView.setText(item.getDescription());
        // The double is concatenated as Java prints it, so a price of 120 shows as "₹ 120.0".
        holder.priceView.setText("\u20B9 " + item.getCustomerPayable());
        // A quantity of 0 shows ADD; any positive quantity swaps in the - quantity + stepper.
        boolean inCart = item.getQuantity() > 0;
        holder.addView.setVisibility(inCart ? View.GONE : View.VISIBLE);
        holder.quantityLayout.setVisibility(inCart ? View.VISIBLE : View.GONE);
        holder.quantityView.setText(Integer.toString(item.getQuantity()));
        OutletMenusActivity screen = (OutletMenusActivity) context;
        // Listeners are set again on every bind because holders are recycled; ADD and + both add
        // one, and - removes one, all through the host screen.
        holder.addView.setOnClickListener(v -> screen.changeQuantity(true, item, false));
        holder.plusView.setOnClickListener(v -> screen.changeQuantity(true, item, false));
        holder.minusView.setOnClickListener(v -> screen.changeQuantity(false, item, false));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
