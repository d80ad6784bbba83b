/*
 * Shows one outlet's menu for a train journey and keeps a running cart. onCreate reads the journey
 * and outlet details from the launching Intent and wires the toolbar, cart badge, order button and
 * veg switch. fetchMenu then loads the menu over HTTP, fills the shared position map and category
 * set, and builds the tabs and the list adapter. Quantity taps go through changeQuantity, which
 * updates cartCount, the per-item maps and the adapter row. openCart copies the selected items
 * into CartData for a CartFragment. Back presses go first to that fragment, then to a clear-cart
 * prompt.
 */
package com.bradevik.lite.railrestro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppTheme;
import com.bradevik.lite.railrestro.adapters.MenuItemAdapter;
import com.bradevik.lite.railrestro.models.CartData;
import com.bradevik.lite.railrestro.models.FoodItem;
import com.bradevik.lite.railrestro.models.Outlet;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutletMenusActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the layout manager and adapter are built with it as context.
     * onDestroy clears it only if it still points here.
     */
    public static OutletMenusActivity instance;
    private String pnrString="";
    private String outletId;
    private boolean pnrFetched;
    private LinearLayout orderLayout;
    private String trainNo, trainName, provider, stationCode, stationName, scheduleTime, journeyDate;
    private RelativeLayout cartLayout, minValueLayout;
    private Button placeOrderButton;
    private ArrayList<FoodItem> menuItems = new ArrayList<>();
    /**
     * Total units across all items, not distinct items: two of one dish and one of another give 3.
     * It drives the badge, the order bar and the back-press prompt.
     */
    private int cartCount = 0;
    /**
     * Rebuilt from zero on every updateTotal call and rounded to two decimal places.
     */
    private double totalPrice = 0;
    private RecyclerView menuRecycler;
    private RecyclerView.Adapter<MenuItemAdapter.MenuViewHolder> menuAdapter;
    private Set<String> categories;
    private TabLayout categoryTabs;
    private TextView itemsRateText, cartCountText, minValueText, titleText, subtitleText;
    /**
     * Quantity per item id. An entry stays at zero after its last unit is removed, which is why
     * buildCart and updateTotal skip counts below 1.
     */
    private LinkedHashMap<String, Integer> quantityByName = new LinkedHashMap<>();
    /**
     * Item per item id, filled by addItem. Every key here also gets a quantityByName entry,
     * because updateItemCount runs right after the put.
     */
    private LinkedHashMap<String, FoodItem> itemsByName = new LinkedHashMap<>();
    /**
     * Static, so it outlives the activity. fetchMenu clears and refills it on each parsed
     * response, keyed by the item's index in the response array.
     */
    private static  LinkedHashMap<Integer, FoodItem> menuItemsByPosition = new LinkedHashMap<>();
    private ProgressBar progressBar;
    /**
     * Static and public. changeQuantity and buildCart write to it, buildCart hands it to CartData,
     * and clearCart empties it, including from onDestroy.
     */
    public static  LinkedHashMap<FoodItem, Integer> cartQuantities=new LinkedHashMap<>();
    /**
     * Kept so that changeQuantity and onBackPressed can check whether the cart is on screen.
     */
    private CartFragment cartFragment;
    private String bookingKey;
    /**
     * Set by the tab listener and passed again when the veg switch changes, so the category and
     * veg filters combine.
     */
    public String selectedCategory = "All";
    private Switch vegSwitch;
    private boolean vegOnly;
    private Outlet outlet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so that the inflated views use it.
        setTheme(AppTheme.currentTheme);
        setContentView(R.layout.railrestro_menuitem_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutletMenusActivity.this.onBackPressed();
            }
        });

        titleText = findViewById(R.id.toolbar_title);
        subtitleText = findViewById(R.id.toolbar_subtitle);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras, neither the journey fields, outletId nor minValueText are assigned here.
        if (bundle != null) {


            String title = bundle.getString("outletName");
            outletId = bundle.getString("outletid");
            // minValue must be a whole-number string, or Integer.valueOf throws and onCreate
            // fails.
            int minValueInt = Integer.valueOf(bundle.getString("minValue"));
            String minValue = "Minimum Order " + "\u20B9" + bundle.getString("minValue");
            provider = bundle.getString("provider");
            stationCode = bundle.getString("stationCode");
            stationName = bundle.getString("stationName");
            scheduleTime = bundle.getString("schTime");
            trainNo = bundle.getString("trainNo");
            trainName = bundle.getString("trainName");
            journeyDate = bundle.getString("doj");
            outlet = (Outlet)bundle.getSerializable("outlet");
             pnrFetched = bundle.getBoolean("isPNRFetched");
             pnrString = bundle.getString("pnrString");

            String subtitle = stationName + " " + scheduleTime ;

            titleText.setText(title);
            subtitleText.setText(subtitle);
            minValueText = findViewById(R.id.mintv);
            minValueText.setText(minValue);

        }

        // Must run before the layout manager below and before fetchMenu, because both pass
        // instance as the context.
        instance = this;
        progressBar = findViewById(R.id.progressbar);
        menuRecycler = findViewById(R.id.menurecyclervw);
        menuRecycler.setAdapter(null);

        menuRecycler.setHasFixedSize(false);

        menuRecycler.setLayoutManager(new LinearLayoutManager(instance));

        menuRecycler.addItemDecoration(new DividerItemDecoration(menuRecycler.getContext(), DividerItemDecoration.VERTICAL));


        orderLayout = findViewById(R.id.orderlayout);
        itemsRateText = findViewById(R.id.itemsratetv);
        cartCountText = findViewById(R.id.cartcounter);
        minValueLayout = findViewById(R.id.mintvlayout);

        cartLayout = findViewById(R.id.cartlayout);
        // Stays hidden until updateCartBadge sees at least one unit.
        cartLayout.setVisibility(View.GONE);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();

                // openCart has already run, so an analytics failure is only printed and the cart
                // still opens.
                try
                {
                    Bundle fbParams = new Bundle();
                    AppController.getInstance().logEvent("RestroCartIconClick", fbParams, true);

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        placeOrderButton = findViewById(R.id.btnPlaceOrder);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });

        categoryTabs = findViewById(R.id.sliding_tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);

        vegSwitch = findViewById(R.id.vegswitch);
        // Read once so that the first filter applied in fetchMenu matches the switch's starting
        // state.
        vegOnly = vegSwitch.isChecked();
        vegSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The current tab category is reapplied together with the new veg state, so
                    // switching veg does not reset the category.
                    vegOnly = vegSwitch.isChecked();
                    ((MenuItemAdapter) menuAdapter).applyFilter(vegOnly, selectedCategory);
                    // Only turning the switch on is logged.
                    if (vegOnly) {
                        try {
                            Bundle fbParams = new Bundle();
                            AppController.getInstance().logEvent("RestroVegOnlySelected", fbParams, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // LinkedHashSet keeps categories in first-seen order and drops repeats, so All is always
        // the first tab.
        categories = new LinkedHashSet<>();
        categories.add("All");

        fetchMenu();

    }

    /**
     * Asks before leaving while the cart holds units. Yes sets cartCount to zero first, so the
     * repeated onBackPressed call skips this prompt and takes the default back path. No only
     * closes the dialog.
     */
    private void showClearCartDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(instance);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(getResources().getString(R.string.cart_will_clear));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                cartCount = 0;
                OutletMenusActivity.this.onBackPressed();

            }
        });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        dialogBuilder.show();
    }

    /**
     * Loads the menu for this outlet and journey, replacing the shared position map and the item
     * list on success.
     */
    private void fetchMenu() {

        // Any pending menu request is cancelled first through cancelMenuRequest, which passes the
        // same tag this request is queued under.
        cancelMenuRequest();
        // The placeholders are filled in this order: train number, journey date, outlet id,
        // provider, station code. The format string must expect them in that order.
        String url = String.format(ApiUrls.OUTLET_MENU_URL, trainNo, journeyDate, outletId, provider, stationCode);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A null response leaves the progress bar showing and the menu unchanged.
                        if (response != null) {


                            progressBar.setVisibility(View.GONE);
                            JSONArray menuArr;
                            try {
                                // Both collections are cleared before parsing, so a repeat fetch
                                // replaces the previous menu instead of appending to it.
                                menuItemsByPosition.clear();
                                menuItems.clear();
                                menuArr = response.getJSONArray("menu");
                                for (int i = 0; i < menuArr.length(); i++) {
                                    JSONObject menuObj = menuArr.getJSONObject(i);
                                    FoodItem menu = new FoodItem(menuObj);
                                    categories.add(menu.getCategory());
                                    // The array index doubles as the map key: the third entry gets
                                    // index 2 and key 2.
                                    menu.setIndex(i);
                                    menuItemsByPosition.put(i, menu);
                                    menuItems.add(menu);
                                }

                                setupTabs();

                                // The adapter is created on the first parsed response only. Later
                                // responses reuse it.
                                if (menuAdapter == null) {
                                    menuAdapter = new MenuItemAdapter(instance, menuItemsByPosition);
                                    menuRecycler.setAdapter(menuAdapter);

                                }
                                // With an empty menu array, the list, tabs and minimum-order bar
                                // are not made visible here.
                                if (menuItems.size() > 0) {
                                    ((MenuItemAdapter) menuAdapter).applyFilter(vegOnly, "all");
                                    menuRecycler.setVisibility(View.VISIBLE);
                                    categoryTabs.setVisibility(View.VISIBLE);
                                    minValueLayout.setVisibility(View.VISIBLE);
                                }


                            } catch (Exception e) {
                                // A parse error abandons the rest of the response. Items added
                                // before the error are dropped, and a message is shown.
                                e.printStackTrace();
                                menuItemsByPosition.clear();
                                menuItems.clear();
                                if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
                                Toast.makeText(OutletMenusActivity.this, "Unable to load menu", Toast.LENGTH_LONG).show();
                                return;

                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner is hidden and a toast shown.
                        // Any menu already loaded stays as it was.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(OutletMenusActivity.this, "Unable to load menu", Toast.LENGTH_LONG).show();
                    }
                }
        );
        // Queued under the tag "getmenuoutlet", the same tag cancelMenuRequest passes.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "getmenuoutlet");
    }

    /**
     * Shows the badge only while at least one unit is in the cart, and writes the unit count into
     * it, for example "3".
     */
    private void updateCartBadge() {
        if (cartCount > 0) {
            cartLayout.setVisibility(View.VISIBLE);
        } else {
            cartLayout.setVisibility(View.GONE);
        }

        cartCountText.setText(cartCount + "");
    }

    // c == 0 removes one unit, c == 1 adds one unit
    private void updateItemCount(int c, FoodItem fooditem) {
        // The new count is the item's own quantity plus or minus one, not the value already held
        // in quantityByName. Callers must therefore call this before they change the item's
        // quantity. Any c other than 0 or 1 stores the quantity unchanged.
        int quantity = fooditem.getQuantity();
        switch (c) {
            case 0: {
                quantity--;
                break;
            }
            case 1: {
                quantity++;
                break;
            }
        }

        String log = fooditem.getItemId() + " handleMenuCount: " + quantity;
        quantityByName.put(fooditem.getItemId(), quantity);
    }

    /**
     * The total is recomputed in both branches, so an emptied cart leaves the hidden bar reading
     * "0 Items | ₹0.0".
     */
    private void updateOrderBar() {
        if (cartCount > 0) {
            updateTotal();
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
            updateTotal();
        }
    }

    private void openCart() {

        CartData cart = buildCart();
        // A new fragment is built on every open and replaces the field, so the visibility checks
        // refer to the latest one.
        cartFragment = new CartFragment();
        cartFragment.setCartData(cart);
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the activity's whole content area, so the cart covers the menu.
        // Adding to the back stack lets a back press pop it.
        ft.replace(android.R.id.content, cartFragment);
        ft.addToBackStack("cart");
        ft.commit();

        try
        {
            Bundle fbParams = new Bundle();
            AppController.getInstance().logEvent("RestroCartOpened", fbParams, true);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Walks quantityByName in insertion order and copies every item with at least one unit into
     * the static cartQuantities. It then wraps the map with the journey, PNR, booking key and
     * outlet in a CartData.
     */
    private CartData buildCart() {
        StringBuilder order = new StringBuilder();

        Set iterable = quantityByName.keySet();

        for(Object item : iterable) {
            int quantity = quantityByName.get(item);
            // Only items with one or more units are written. A zero entry already put into
            // cartQuantities by changeQuantity is not removed here.
            if (quantity >= 1) {
                FoodItem singleFoodItem = itemsByName.get(item);
                // The item object is brought in line with the count held in quantityByName before
                // it is stored.
                singleFoodItem.setQuantity(quantity);
                cartQuantities.put(singleFoodItem, quantity);

                order.append(singleFoodItem.getItemName()).append("×").append(quantity).append(" - ")
                        .append((quantity * singleFoodItem.getCustomerPayable())).append('\n');
            }
        }

        CartData cart = new CartData();
        cart.setTrainNo(trainNo);
        cart.setTrainName(trainName);
        cart.setJourneyDate(journeyDate);
        cart.setStationCode(stationCode);
        cart.setStationName(stationName);
        cart.setCartItems(cartQuantities);
        cart.setPnrFetched(pnrFetched);
        cart.setPnrString(pnrString);
        cart.setBookingKey(bookingKey);
        // A cart built from this menu screen is always marked as a new order, not a repeat.
        cart.setRepeatOrder(false);
        cart.setOutlet(outlet);

        return cart;

    }

    /**
     * Adds one tab per category in set order, starting with All. Each pass installs an identical
     * listener, and the last one set is the one in effect.
     */
    private void setupTabs() {
        Iterator<String> iterator = categories.iterator();
        String category;
        while (iterator.hasNext()) {
            category = iterator.next();
            TabLayout.Tab tab = categoryTabs.newTab();
            tab.setText(category);
            categoryTabs.addTab(tab);
            categoryTabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.myPrimaryColor));
            categoryTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    String tabText;
                    // A tab without text keeps the previous selectedCategory, and the adapter is
                    // filtered with that.
                    if (tab.getText() != null) {
                        tabText = tab.getText().toString();
                        selectedCategory = tabText;
                    }
                    ((MenuItemAdapter) menuAdapter).filterByCategory(selectedCategory);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }


    }

    /**
     * Sums quantity times customer-payable price over every item added so far, skipping counts
     * below 1, and shows the result with cartCount.
     */
    private void updateTotal() {
        totalPrice = 0;
        String itemName;
        for (Object i : itemsByName.keySet().toArray()) {
            itemName = (String) i;
            // Every key in itemsByName also has a quantityByName entry, because addItem writes
            // both, so the unboxing finds a value.
            int quantity = (int) quantityByName.get(itemName);
            String log = quantity + " calculatePrice: " + itemName;
            if (quantity < 1) {
                continue;
            } else {
                totalPrice += ((quantity) * (itemsByName.get(itemName).getCustomerPayable()));
                // Rounds the running total to two places HALF_UP after each item. For example, 2 ×
                // 45.50 gives 91.0, then adding 1 × 30.25 gives 121.25, shown as "3 Items |
                // ₹121.25".
                totalPrice = new BigDecimal(totalPrice).setScale(2, RoundingMode.HALF_UP).doubleValue();
                String log_str = totalPrice + " calculatePrice: " + itemsByName.get(itemName).getCustomerPayable();
            }

        }
        String str = cartCount + " Items | \u20B9" + totalPrice;
        itemsRateText.setText(str);
    }

    /**
     * Errors from the request queue are printed and swallowed, so fetchMenu goes ahead anyway.
     */
    private void cancelMenuRequest() {
        try {
            AppController.getInstance().cancelPendingRequests("getmenuoutlet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With autoClear false, every cart item is stepped back to zero through changeQuantity so the
     * adapter rows update, then the maps are emptied and the order bar and badge refreshed. With
     * autoClear true, only the counters and maps are emptied and no view is touched, which is how
     * onDestroy uses it.
     */
    public void clearCart(boolean autoClear) {
        if (autoClear == false) {

            if (cartQuantities.size() > 0) {

                for (FoodItem item : cartQuantities.keySet()) {

                    int quantity = cartQuantities.get(item);
                    String log = "updateUI: itemId" + item.getItemId();
                    if (quantity > 0) {
                        // One call per unit: an item at 3 gets three decrements, each passing
                        // false for the cart-fragment refresh flag.
                        while(quantity>0)
                        {changeQuantity(false, item, false); quantity--;}
                    }
                }
            }

            // These resets also drop the zero-count entries that earlier removals left in the
            // maps.
            cartCount = 0;
            itemsByName.clear();
            quantityByName.clear();
            cartQuantities.clear();
            updateOrderBar();
            updateCartBadge();
        } else {
            cartCount = 0;
            itemsByName.clear();
            quantityByName.clear();
            cartQuantities.clear();
        }
    }

    /**
     * Adds one unit. It raises cartCount, records the item by id, stores the item's quantity plus
     * one, then refreshes the order bar and badge. The item's own quantity is left for
     * changeQuantity to set.
     */
    public void addItem( FoodItem foodItem) {
        cartCount++;
        String itemName = foodItem.getItemId();
        itemsByName.put(itemName, foodItem);
        updateItemCount(1, foodItem);
        updateOrderBar();
        updateCartBadge();
    }
    /**
     * Single entry point for quantity changes. For an increase with the item at 2, addItem stores
     * 3 from the old quantity, then the item is set to 3 and cartQuantities gets 3. A decrease
     * from 0 does nothing. The adapter row at the item's position and sub-position is updated in
     * either case.
     */
    public void changeQuantity(boolean increase, FoodItem foodItem, boolean refreshCartFragment)
    {
        int position = foodItem.getPosition();
        int subPosition = foodItem.getSubPosition();
        int quantity =foodItem.getQuantity();
        if(increase)
        {
            // Must run before setQuantity below. Otherwise updateItemCount would read the new
            // value and store one more than the real count.
            addItem(foodItem);
            quantity++;
            foodItem.setQuantity(quantity);
            cartQuantities.put(foodItem, quantity);
            String orderStr = foodItem + " orderChanged: " + quantity;
            ((MenuItemAdapter) menuAdapter).updateItem(position, subPosition, foodItem, refreshCartFragment);
        }
        else {

            // A decrease is applied only while the item still has units.
            if(quantity>0){
                removeItem(foodItem);quantity--;
                foodItem.setQuantity(quantity);cartQuantities.put(foodItem, quantity);
                String orderStr = foodItem + " orderChanged: " + quantity;
                ((MenuItemAdapter) menuAdapter).updateItem(position, subPosition, foodItem, refreshCartFragment);
            }
        }
        // Runs after either branch, whatever refreshCartFragment says, so a visible cart redraws
        // its contents.
        if (cartFragment!=null && cartFragment.isVisible()) cartFragment.refreshCart();

    }



    /**
     * Removes one unit only while cartCount is positive. The item stays in itemsByName, with its
     * count lowered by one and possibly down to zero.
     */
    public void removeItem(FoodItem foodItem) {

        if (cartCount > 0) {
            cartCount--;
            String itemName = foodItem.getItemId();
            updateItemCount(0, foodItem);
            updateOrderBar();
            updateCartBadge();
        }
    }

    /**
     * Back is handled in this order: a visible cart fragment first, then the clear-cart prompt
     * while any unit is in the cart, then default handling. If showing the dialog throws, back
     * goes ahead as normal.
     */
    @Override
    public void onBackPressed() {
        if (cartFragment!=null && cartFragment.isVisible()){
            cartFragment.handleBackPress();
        }
        else if (cartCount > 0) {
            try {
                showClearCartDialog();
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        } else super.onBackPressed();
    }


    /**
     * The instance is cleared only if it still points here, since a newer activity may already
     * have replaced it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
        try {
            // Empties the static cartQuantities and the counters without touching views. Any
            // exception is caught and ignored.
            OutletMenusActivity.this.clearCart(true);
        }catch (Exception e) {
            String TAG = "onDestroy";
            String str = TAG + ": " + e.toString();
        }
    }

}
