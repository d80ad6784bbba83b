/*
 * Shows a station's food menu for a train journey and lets the user filter, sort and pick items
 * into a static cart before opening the cart screen. onCreate reads the train, station lists and
 * dates from the intent, starts fetchMenu and wires three spinners. fetchMenu empties the cart and
 * queues a tagged Volley request; success goes through parseMenuResponse to showMenu, failure to
 * ErrorListener. showMenu, refreshMenuList and the category buttons all rebuild the list through
 * filterItems, which reads the flags the spinners set. Changing station or going back with items
 * in the cart asks first, because a new fetch or Yes empties the cart.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.lite.helpers.FoodMenuAdapter;
import com.bradevik.models.CartItem;
import com.bradevik.models.FoodMenuItem;
import com.bradevik.models.FoodVendor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodMenuListActivity extends AppCompatActivity  {
    /**
     * Parallel lists from the intent: a spinner position indexes both, so the code at a position
     * belongs to the name at the same position.
     */
    private ArrayList<String> stationCodes;
    private ArrayList<String> stationNames;
    private Spinner stationSpinner;
    private Spinner foodTypeSpinner;
    private Spinner sortSpinner;
    private ListView foodListView;
    TextView noMenuText;
    private LinearLayout noMenuLayout;
    private RelativeLayout orderSummaryLayout;
    private Button placeOrderButton;
    private LinearLayout categoryLayout;
    /**
     * Category chosen in the radio row; ALL keeps every category in filterItems. It persists
     * across station changes until the ALL button is checked again in showMenu.
     */
    private String selectedCategory = "ALL";
    /**
     * Package-visible so ErrorListener can dismiss it; each fetchMenu call replaces it with a new
     * dialog.
     */
    ProgressDialog progressDialog = null;

    private String trainNumber;
    private String stationCode;
    private String stationName;
    /**
     * Maps station code to the dateAtStation text from the intent JSON; stays null if that JSON
     * cannot be parsed.
     */
    private HashMap<String,String> stationDates;
    private String dateOfJourney;
    private String pnrString;
    private boolean fetchedFromPnr;
    private FoodMenuAdapter foodAdapter;
    /**
     * Cart shared through a static field, so it outlives this activity instance; fetchMenu,
     * showMenu and a confirmed back press empty it.
     */
    public static HashMap<Integer,CartItem> cartItems = new HashMap<>();
    private HashMap<String,FoodVendor> vendorsByStation;
    private boolean showCouponMenu;
    private HashMap<String,String> outletInfo;
    private String taxString;
    /**
     * Set in onCreate; updateCartSummary is static and finds its views through this reference, so
     * it needs onCreate to have run.
     */
    public static FoodMenuListActivity instance;
    /**
     * Starts true so the spinner's first selection callback after layout only records the station;
     * it is set again before reverting the spinner so that programmatic change is absorbed too.
     */
    private boolean ignoreStationChange = true;
    int selectedStationIndex;
    //Filters and Sorting variables
    private boolean filtersApplied = false;
    /**
     * After resetFoodTypeFilters at most one of the three type flags is true; filtersApplied is
     * true only for the veg or non-veg choice and gates the empty-result message in showMenu and
     * the category handler.
     */
    private boolean vegOnly;
    private boolean nonVegOnly;
    private boolean showAllTypes =true;
    /**
     * Sort flags read by filterItems; when both are false the list keeps the menu's own order.
     */
    private boolean sortLowToHigh;
    private boolean sortHighToLow;
    private boolean defaultSortSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_menu_activity);
        // Must be set before fetchMenu below, because fetchMenu calls updateCartSummary, which
        // reads instance.
        instance = FoodMenuListActivity.this;

        Toolbar toolbar = findViewById(R.id.foodMenu_toolbar);
        final TextView tv_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.inflateMenu(R.menu.food_list_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Routes toolbar menu clicks to onOptionsItemSelected, where the cart icon opens
                // the cart.
                return onOptionsItemSelected(menuItem);
            }
        });


        Intent intent = getIntent();
        trainNumber = intent.getStringExtra("TrainNum");
        stationCode = intent.getStringExtra("StationCode");
        // openCart writes this same key when starting the cart screen, so the two strings must
        // stay identical.
        fetchedFromPnr = intent.getBooleanExtra("fetchedFormPNR",false);
        pnrString = intent.getStringExtra("PNRString");
        stationCodes = intent.getStringArrayListExtra("StationCodeList");
        stationNames = intent.getStringArrayListExtra("StationNameList");
        dateOfJourney = intent.getStringExtra("DOJ");
        // Default 1 because the position counts the placeholder entry removed below; it is reduced
        // by one for the spinner.
        int selectedPosition = intent.getIntExtra("selectedPosition",1);

        // Drops the leading placeholder entries so list indexes match spinner positions of real
        // stations only.
        if(stationCodes.get(0).equals("STATION")){
            stationCodes.remove(0);
        }

        if(stationNames.get(0).equals("SELECT STATION")){
            stationNames.remove(0);
        }



        stationSpinner = findViewById(R.id.spinnerStationName);
        foodTypeSpinner = findViewById(R.id.spinnerFoodType);
        sortSpinner = findViewById(R.id.spinnerPriceSort);
        foodListView = findViewById(R.id.foodListView);
        orderSummaryLayout = findViewById(R.id.orderSummaryLayout);
        placeOrderButton = findViewById(R.id.btnPlaceOrder);
        orderSummaryLayout.setVisibility(View.GONE);
        noMenuLayout = findViewById(R.id.NoMenuFoundView);
        noMenuText = findViewById(R.id.tvNoMenu);
        categoryLayout = findViewById(R.id.categoryLayout);

        //Parse station dates from the json passed in the intent
        try {
            // If the extra is malformed JSON the exception is printed and stationDates stays null;
            // getDateForStation then falls back to dateOfJourney.
            JSONObject stationDateResponse = new JSONObject(intent.getStringExtra("jsonResponseString"));
            parseStationDates(stationDateResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*
        Fetch vendor menu from api server
         */
        try {
            // DOJ arrives as yyyy-MM-dd and is rewritten as dd-MM-yyyy for the request URL; parse
            // reads only the leading date, so trailing text such as a time is ignored. Any failure
            // here skips the fetch and leaves the screen without a menu.
            String vendorMenuDate = displayDateFormat.format(isoDateFormat.parse(dateOfJourney));
            fetchMenu(trainNumber,stationCode,vendorMenuDate);
        }catch (Exception e){
            e.printStackTrace();
        }

        //spinner for station name list

        ArrayAdapter<String>  stationAdapter = new ArrayAdapter<String>(instance,R.layout.food_filter_spinner_text, stationNames);
        stationAdapter.setDropDownViewResource(R.layout.food_filter_spinner_subtext);

        stationSpinner.setAdapter(stationAdapter);
        // The selection is set before the listener is attached; the spinner still reports it once
        // after layout, and ignoreStationChange absorbs that call. Example: selectedPosition 3
        // selects index 2.
        stationSpinner.setSelection(selectedPosition-1);
        selectedStationIndex = selectedPosition-1;

        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try{
                    if(ignoreStationChange){
                        ignoreStationChange = false;

                        //First call on launch only stores the selected station, menu is already being fetched
                        stationCode = stationCodes.get(position);
                        stationName = stationNames.get(position);

                    }
                    else{
                        //Fetch Menu via api
                        progressDialog=new ProgressDialog(instance);
                        progressDialog.setTitle("Please Wait");
                        progressDialog.setMessage("Getting Menu");
                        progressDialog.setCanceledOnTouchOutside(false);


                        //Cart has Items then give alert and option
                        if(cartItems.size() > 0){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
                            alertDialogBuilder.setTitle("" + getResources().getString(R.string.station_changed));
                            alertDialogBuilder
                                    .setMessage(getResources().getString(R.string.cart_will_clear))
                                    .setPositiveButton(getResources().getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int id) {

                                                    // The new station is committed only here; its date
                                                    // is looked up in stationDates so each station is
                                                    // queried with the date stored for it rather than
                                                    // the original DOJ.
                                                    stationCode = stationCodes.get(position);
                                                    stationName = stationNames.get(position);
                                                    selectedStationIndex = position;

                                                    dateOfJourney = getDateForStation(stationCode);
                                                    try {
                                                        String vendorMenuDate = displayDateFormat.format(isoDateFormat.parse(dateOfJourney));
                                                        fetchMenu(trainNumber,stationCode,vendorMenuDate);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                    .setNegativeButton(getResources().getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int id) {

                                                    //Revert to selected Station name
                                                    ignoreStationChange = true;
                                                    // Setting the old index fires onItemSelected again;
                                                    // the flag makes that call only re-store the old
                                                    // station instead of asking again.
                                                    stationSpinner.setSelection(selectedStationIndex);
                                                }
                                            });
                            // Back or a tap outside the alert reverts the spinner the same way as
                            // No.
                            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    //Revert to selected Station name
                                    ignoreStationChange = true;
                                    stationSpinner.setSelection(selectedStationIndex);
                                }

                            });
                            alertDialogBuilder.show();
                        }
                        else{
                            //Cart is Empty then simply clear menu and fetch new menu for selected station
                            stationCode = stationCodes.get(position);
                            stationName = stationNames.get(position);
                            selectedStationIndex = position;

                            // If stationDates has no entry for the code this yields null, the
                            // parse below throws and the catch skips the fetch.
                            dateOfJourney = getDateForStation(stationCode);
                            try {
                                String vendorMenuDate = displayDateFormat.format(isoDateFormat.parse(dateOfJourney));
                                fetchMenu(trainNumber,stationCode,vendorMenuDate);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }



            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        //Spinner for food type filter
        ArrayAdapter<CharSequence> foodTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.food_type_values, R.layout.food_filter_spinner_text);
        // Specify the layout to use when the list of choices appears
        foodTypeAdapter.setDropDownViewResource(R.layout.food_filter_spinner_subtext);
        // Apply the adapter to the spinner
        foodTypeSpinner.setAdapter(foodTypeAdapter);
        // Each selection resets all food-type flags, sets the one matching the position and
        // rebuilds the list; position 0 leaves filtersApplied false, so showMenu skips the
        // empty-result text for it. It also runs once after layout, possibly before any menu has
        // arrived.
        foodTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Reset boolean Food type filters
                resetFoodTypeFilters();

                if(position ==0){
                    //All Items
                    showAllTypes = true;
                }

                if(position ==1){
                    //Veg only
                    vegOnly = true;
                    filtersApplied = true;
                }

                if(position ==2){
                    //NonVeg Only
                    filtersApplied = true;
                    nonVegOnly = true;
                }

                refreshMenuList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Spinner for Price sort filter
        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this,
                R.array.sortby_values, R.layout.food_filter_spinner_text);
        // Specify the layout to use when the list of choices appears
        sortAdapter.setDropDownViewResource(R.layout.food_filter_spinner_subtext);
        // Apply the adapter to the spinner
        sortSpinner.setAdapter(sortAdapter);
        // Index 2 sets neither price flag, so the initial list keeps the menu's own order.
        sortSpinner.setSelection(2); //Set Default selection
        // Like the food-type spinner, this fires once after layout and then on each change, each
        // time rebuilding the list through refreshMenuList.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Reset boolean Sort filters
                resetSortFilters();

                if(position ==0){
                    //Low to High
                    sortLowToHigh = true;
                }

                if(position ==1){
                    //High to  Low
                    sortHighToLow = true;
                }

                if(position ==2){
                    // Default Selected
                    defaultSortSelected = true;
                }
                refreshMenuList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });

    }



    //Reset sort filters boolean values
    private void resetSortFilters(){
        // Clears only the two flags filterItems reads for ordering.
        sortLowToHigh = false;
        sortHighToLow = false;
    }

    //Reset Food Type filters boolean values
    private void resetFoodTypeFilters(){
        // Called before every food-type choice so at most one of showAllTypes, vegOnly and
        // nonVegOnly is true afterwards.
        filtersApplied = false;
        showAllTypes = false;
        vegOnly = false;
        nonVegOnly = false;
    }

    //For SimpleDateFormat
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);

    /**
     * Builds a new list and only reads menuList: an item is kept when its food type passes the
     * active type flag and either its category equals selectedCategory ignoring case or
     * selectedCategory is ALL; the copy is then sorted by price if a sort flag is set. Example:
     * with vegOnly and category Thali, a Veg item in Thali is kept and a Non-Veg one is dropped.
     */
    private ArrayList<FoodMenuItem> filterItems(final ArrayList<FoodMenuItem> menuList, String selectedCategory){

        ArrayList<FoodMenuItem> filteredList = new ArrayList<>();

        for (int i = 0; i < menuList.size(); i++) {

            FoodMenuItem menuItem = menuList.get(i);


            boolean foodTypeItem = false;
            // Type strings are matched ignoring case against Veg and Non-Veg exactly; any other
            // value passes only when showAllTypes is true.
            if((vegOnly && menuItem.foodType.equalsIgnoreCase("Veg")) || (nonVegOnly && menuItem.foodType.equalsIgnoreCase("Non-Veg")) || showAllTypes){
                foodTypeItem = true;
            }

            //Filtered Criteria here
            //1. First Filter by selected category and then  filter by food type
            //2. If category = ALL and food type is selected then simply filter by foodType

            if(menuItem.category.equalsIgnoreCase(selectedCategory) && foodTypeItem){
                filteredList.add(menuItem);
            }
            else if(selectedCategory.equalsIgnoreCase("ALL") && foodTypeItem){
                filteredList.add(menuItem);
            }
        }

        if(sortLowToHigh){
            //Sort list by price low to high
            Collections.sort(filteredList,new Comparator<FoodMenuItem>() {
                @Override
                public int compare(FoodMenuItem o1, FoodMenuItem o2) {
                    return (Double.valueOf(o1.price)).compareTo(Double.valueOf(o2.price));
                }
            });

        }

        if(sortHighToLow){
            //Sort list by price high to low
            Collections.sort(filteredList,new Comparator<FoodMenuItem>() {
                @Override
                public int compare(FoodMenuItem o1, FoodMenuItem o2) {
                    // Arguments are swapped to get descending order.
                    return (Double.valueOf(o2.price)).compareTo(Double.valueOf(o1.price));
                }
            });
        }

        return filteredList;
    }

    /*
    Get Date for selected StationCode
     */
    private String getDateForStation(String stationCode) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        // Returns the dateAtStation text for the code when stationDates has any entries, otherwise
        // dateOfJourney; a code absent from a non-empty map gives null. A null stationDates makes
        // size throw, and the catch keeps the dateOfJourney fallback.
        String date = dateOfJourney;

        try{
            String dateOfSelectedStation = "";

            if(stationDates.size() > 0) {
                date = stationDates.get(stationCode);
                dateOfSelectedStation = stationDates.get(stationCode);
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        return date;
    }

    /*
    Parse Station dates from response
     */
    private void parseStationDates(JSONObject jsonObject){
        // The map is replaced before parsing, so a response without data or with an empty stations
        // array leaves it empty and getDateForStation falls back to dateOfJourney. Duplicate
        // station codes keep the last date.
        stationDates = new HashMap<>();
        JSONArray jsonArray;
        JSONObject jsonObject1;
        try {

            if(!jsonObject.isNull("data")){
                int stationCount = jsonObject.getJSONObject("data").getJSONArray("stations").length();

                if(stationCount > 0){
                    jsonArray = jsonObject.getJSONObject("data").getJSONArray("stations");
                    // A station lacking stationCode or dateAtStation ends the loop by exception;
                    // entries already put stay in the map.
                    for(int i=0; i< jsonArray.length(); i++){
                        jsonObject1 = (JSONObject) jsonArray.get(i);
                        String stationCode = jsonObject1.getString("stationCode");
                        String dateAtStation = jsonObject1.getString("dateAtStation");
                        stationDates.put(stationCode,dateAtStation);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
   Parse Menu JsonReponse
    */
    private void parseMenuResponse(JSONObject jsonObject){
        // Replaces the vendor map, then reads Error, TaxString and ShowCouponMenu first; if any of
        // the three is missing the JSONException jumps straight to the catch, so taxString and
        // showCouponMenu keep their earlier values.
        vendorsByStation = new HashMap<>();
        JSONArray jsonArray;
        JSONObject jsonObject1;
        boolean hasVendor = false;

        String errorString = "";
        try {
            errorString = jsonObject.getString("Error");
            taxString = jsonObject.getString("TaxString");
            showCouponMenu = jsonObject.getBoolean("ShowCouponMenu");

            if(jsonObject.get("data") != null){
                jsonArray = jsonObject.getJSONObject("data").getJSONArray("vendor");

                // A vendor counts only if showMenu is true and its fromStation equals the current
                // stationCode field; one match is enough, and then the whole data object, not the
                // single vendor, is handed to FoodVendor together with the station code.
                for(int i=0; i<jsonArray.length(); i++){
                    jsonObject1 = jsonArray.getJSONObject(i);
                    if(jsonObject1.getBoolean("showMenu")){
                        String station  = jsonObject1.getString("fromStation");
                        if(stationCode.equals(station)){
                            hasVendor = true;
                        }
                    }
                }
                if (hasVendor) {
                    //VendorMenu Found
                    FoodVendor foodVendor = new FoodVendor(jsonObject.getJSONObject("data"),stationCode);
                    vendorsByStation.put(stationCode,foodVendor);
                    // showMenu reads vendorsByStation.get(stationCode), so the put above must come
                    // first.
                    showMenu(); //Show menu
                }
                else {
                    //VendorMenu not found
                    noMenuText.setText(getResources().getString(R.string.food_menu_not_found));
                    noMenuLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);
                }

            }else{
                Toast.makeText(FoodMenuListActivity.this,"No menu found for this station",Toast.LENGTH_LONG).show();
                noMenuText.setText(getResources().getString(R.string.food_menu_not_found));
                noMenuLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);
            }


        } catch (JSONException e) {

            e.printStackTrace();
            // errorString is empty unless Error was read before the exception, so the not-found
            // view appears only when that text matches one of these phrases; any other failure
            // leaves the empty list fetchMenu left behind.
            if(errorString != null){
                if(errorString.startsWith("No Menu found")||errorString.contains("No food available for this journey") || errorString.contains("station not found")){


                    Toast.makeText(FoodMenuListActivity.this,"No menu found for this station",Toast.LENGTH_LONG).show();
                    noMenuText.setText(getResources().getString(R.string.food_menu_not_found));
                    noMenuLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);


                }
            }
        }

    }

    /**
     * Refresh Selected foodType  items list
     */
    private void refreshMenuList(){

        // Clears the list first; when no vendor is stored for stationCode, as before a menu
        // arrives, the lookup throws and the empty catch leaves the list cleared. An empty menu
        // also leaves it cleared without the not-found text.
        try {
            foodListView.setAdapter(null);
            if(vendorsByStation.get(stationCode).menuItems.size() > 0 ){
                ArrayList<FoodMenuItem> menuList = vendorsByStation.get(stationCode).menuItems;
                menuList = filterItems(menuList,selectedCategory);

                foodListView.setDivider(null);
                foodAdapter = new FoodMenuAdapter(instance,menuList);
                foodListView.setAdapter(foodAdapter);

                // ListView wraps the adapter when footers exist, so its count includes the footer;
                // equal counts mean no item passed the filters. Example: zero items and one footer
                // give 1 == 1. Unlike showMenu, this check does not require filtersApplied.
                if(foodListView.getAdapter().getCount() == foodListView.getFooterViewsCount()){
                    //All items not found categoryWise
                    String foodType = foodTypeSpinner.getSelectedItem().toString();
                    // Strips the word Only from the spinner label, so for example a label Veg Only
                    // builds the text Veg followed by the not-found string.
                    if(foodType.contains("Only")){
                        foodType = foodType.replace("Only","");
                    }
                    noMenuText.setText(foodType +" "+ getResources().getString(R.string.items_not_found));
                    noMenuLayout.setVisibility(View.VISIBLE);
                }else{
                    noMenuLayout.setVisibility(View.GONE);
                }
            }



        }catch (Exception e){
        }
    }

    /**
     * Fetch Vendor Food Menu using API Endpoint
     */
    final void fetchMenu(final String trainNumber, String stationCode, String dateofjourney){
        //Clear Cart Data first and old List
        cartItems.clear();
        // The static cart and its summary are emptied first so no item from the previous station
        // stays in the cart; vendorsByStation, the list and the category row are reset so nothing
        // from the previous station shows while the request runs.
        updateCartSummary(cartItems);
        vendorsByStation = new HashMap<>();
        foodListView.setAdapter(null);
        categoryLayout.removeAllViews();

        // A fresh dialog per fetch; touching outside does not dismiss it, but Back cancels it.
        progressDialog=new ProgressDialog(instance);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Getting Menu");
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {

                try {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Cancelling drops the queued request by the same GetFoodMenu tag used when
                    // adding it, then calls onBackPressed, which with the cart emptied above
                    // simply leaves the screen.
                    AppController.getInstance().cancelPendingRequests("GetFoodMenu");
                    FoodMenuListActivity.this.onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });

        progressDialog.show();

        // Fills the format placeholders of ApiUrls.foodMenuUrl with train number, station code and
        // the dd-MM-yyyy date, in that order.
        String  URLString = String.format(ApiUrls.foodMenuUrl,trainNumber,stationCode,dateofjourney);

        JsonObjectRequest request= new JsonObjectRequest(Request.Method.GET,URLString,null,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {


                    // The dialog is dismissed before parsing, so whatever parseMenuResponse shows
                    // appears after the dialog is gone.
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                parseMenuResponse(jsonObject);
            }
        }, new ErrorListener(FoodMenuListActivity.this,trainNumber,stationCode,dateofjourney));

        // The failure path gets the same train, station and date so its Retry repeats this exact
        // request; the tag here is what the dialog's cancel handler uses to drop it.
        AppController.getInstance().addToRequestQueue(request,"GetFoodMenu");
    }

    private void openCart() {

        try {
            // Hands the cart screen the journey data; DOJ comes from the stored vendor, so with no
            // vendor for stationCode the lookup throws and the catch keeps the user on this
            // screen. Cart contents are not passed; they stay in the static cartItems.
            Intent cartIntent = new Intent(instance, FoodCartActivity.class);
            cartIntent.putExtra("TrainNum", trainNumber);
            cartIntent.putExtra("DOJ", vendorsByStation.get(stationCode).dateOfJourney);
            cartIntent.putExtra("fetchedFormPNR", fetchedFromPnr);
            cartIntent.putExtra("PNRString", pnrString);
            cartIntent.putExtra("StationCode",stationCode);
            cartIntent.putExtra("StationName",stationName);
            cartIntent.putExtra("OutletInfoHashMap", outletInfo);
            cartIntent.putExtra("TaxString", taxString);
            cartIntent.putExtra("ShowCouponMenu", showCouponMenu);

            startActivity(cartIntent);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Update cart order Summary session
     */
    public static void updateCartSummary(HashMap<Integer,CartItem> cartItems){
        // Sums quantities and price times quantity over the cart. Example: two of an item at 50.0
        // and one at 30.0 give count 3 and total 130.0, shown through Double.toString as 130.0. An
        // empty cart shows zeros and hides the summary bar.
        int itemCount = 0;
        double total = 0.0;
        Iterator myVeryOwnIterator = cartItems.entrySet().iterator();
        while(myVeryOwnIterator.hasNext()) {
            Map.Entry<Integer, CartItem> entry = (Map.Entry)myVeryOwnIterator.next();
            Integer key=(Integer)entry.getKey();
            CartItem item = entry.getValue();
            itemCount += item.getQuantity();
            total += item.getMenuItem().price * item.getQuantity();
        }

        // Views are looked up through the static instance because this method is static, so it
        // updates the most recently created activity.
        RelativeLayout orderSummaryLayout = instance.findViewById(R.id.orderSummaryLayout);
        TextView tvItemCount =  instance.findViewById(R.id.tvItemCount);
        TextView tvTotal = instance.findViewById(R.id.tvTotal);
        ListView foodListView = instance.findViewById(R.id.foodListView);

        if(itemCount >0){
            tvItemCount.setText(Integer.toString(itemCount));
            tvTotal.setText(Double.toString(total));
            orderSummaryLayout.setVisibility(View.VISIBLE);

        }else{
            tvItemCount.setText("0");
            tvTotal.setText("0");
            orderSummaryLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Display Menu Items and other menu details to ListView
     */
    private void showMenu(){

        // Empties the cart again, then requires a non-null, non-empty item list with menuEnabled
        // set; otherwise the not-found view is shown and the category row hidden.
        cartItems.clear();
        updateCartSummary(cartItems);
        foodListView.setAdapter(null);

        if(vendorsByStation.size() > 0){

            if((vendorsByStation.get(stationCode).menuItems != null) && (vendorsByStation.get(stationCode).menuItems.size() > 0) && (vendorsByStation.get(stationCode).menuEnabled)){
                String getOutletId = vendorsByStation.get(stationCode).outletId;

                // outletInfo is rebuilt for each shown menu and passed to the cart screen;
                // booleans and doubles are stored as their toString text.
                outletInfo = new HashMap<>();
                outletInfo.put("FoodAvailabilty", Boolean.toString(vendorsByStation.get(stationCode).foodAvailability));
                outletInfo.put("OutletId", vendorsByStation.get(stationCode).outletId);
                outletInfo.put("OrderTiming", vendorsByStation.get(stationCode).orderTiming);
                outletInfo.put("StationCode", vendorsByStation.get(stationCode).stationCode);
                outletInfo.put("StationName", vendorsByStation.get(stationCode).stationName);
                outletInfo.put("ArrivalTime", vendorsByStation.get(stationCode).arrivalTime);
                outletInfo.put("DeliveryCost", Double.toString(vendorsByStation.get(stationCode).deliveryCost));
                outletInfo.put("MinOrderAmount", Double.toString(vendorsByStation.get(stationCode).minOrderAmount));
                outletInfo.put("MinBookingAmount", Double.toString(vendorsByStation.get(stationCode).minBookingAmount));

                final ArrayList<FoodMenuItem> menuList = vendorsByStation.get(stationCode).menuItems;
                // Filtering here uses the current selectedCategory and flags, so a category chosen
                // for the previous station still applies until the ALL button is checked below.
                ArrayList<FoodMenuItem> filteredMenuList = filterItems(menuList,selectedCategory);

                //Load menu in Listview
                foodListView.setDivider(null);
                foodAdapter = new FoodMenuAdapter(instance,filteredMenuList);
                foodListView.setAdapter(foodAdapter);
                noMenuLayout.setVisibility(View.GONE);

                // ListView keeps footers across setAdapter calls, so the logo footer is added only
                // once per activity.
                if(foodListView.getFooterViewsCount() == 0){
                    LayoutInflater layoutInflater = (LayoutInflater) instance.getSystemService("layout_inflater");
                    View footerView = layoutInflater.inflate(R.layout.view_travel_khana_logo,null,false);
                    foodListView.addFooterView(footerView);
                }


                // A count equal to the footer count means no items passed; the message is shown
                // only when a veg or non-veg filter is active.
                if(filtersApplied && foodListView.getAdapter().getCount() == foodListView.getFooterViewsCount()){
                    //All items not found categoryWise
                    String foodType = foodTypeSpinner.getSelectedItem().toString();
                    if(foodType.contains("Only")){
                        foodType = foodType.replace("Only","");
                    }
                    noMenuText.setText(foodType +" "+ getResources().getString(R.string.items_not_found));
                    noMenuLayout.setVisibility(View.VISIBLE);
                }


                categoryLayout.removeAllViews();
                categoryLayout.setVisibility(View.VISIBLE);
                // The radio row holds an ALL button followed by one button per vendor category,
                // skipping ALA CARTE ignoring case; a button's text becomes selectedCategory,
                // which filterItems compares ignoring case.
                RadioGroup rbGroup = new RadioGroup(FoodMenuListActivity.this);
                rbGroup.setOrientation(RadioGroup.HORIZONTAL);
                // create the "ALL" category button
                RadioButton RadioBtnAll = (RadioButton) ((LayoutInflater)instance.getSystemService("layout_inflater")).inflate(R.layout.food_category, null);
                RadioBtnAll.setTag(Integer.valueOf(RadioBtnAll.getId()));
                RadioBtnAll.setText("ALL");
                rbGroup.addView(RadioBtnAll);

                for(int i=0; i<vendorsByStation.get(stationCode).categories.size(); i++){

                    if(!vendorsByStation.get(stationCode).categories.get(i).equalsIgnoreCase("ALA CARTE")){
                        RadioButton rdbtn;
                        rdbtn = (RadioButton) ((LayoutInflater)instance.getSystemService("layout_inflater")).inflate(R.layout.food_category, null);
                        rdbtn.setTag(Integer.valueOf(rdbtn.getId()));
                        rdbtn.setText(vendorsByStation.get(stationCode).categories.get(i));
                        rbGroup.addView(rdbtn);
                    }
                }


                final ArrayList<FoodMenuItem> finalMenuList = menuList;

                rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup rdgrp, int checkedId) {

                        // Looks the checked button up by id, falling back to a lookup by tag if
                        // that throws; if both fail the change is ignored. Each change rebuilds
                        // the list from the station's full menu, keeping the current type and sort
                        // flags.
                        RadioButton rb = null;
                        try{
                            rb = rdgrp.findViewById(checkedId);
                        }catch (Exception e){
                            try{
                                rb = (RadioButton) rdgrp.findViewWithTag(checkedId);
                            }catch (Exception e1){
                                e1.printStackTrace();
                                return;
                            }

                        }


                        try {
                            selectedCategory = rb.getText().toString();
                            ArrayList<FoodMenuItem> menuList = filterItems(finalMenuList,selectedCategory);

                            foodAdapter = new FoodMenuAdapter(instance,menuList);
                            foodListView.setAdapter(foodAdapter);

                            if(filtersApplied && foodListView.getAdapter().getCount() == foodListView.getFooterViewsCount()){
                                //All items not found categoryWise
                                String foodType = foodTypeSpinner.getSelectedItem().toString();
                                if(foodType.contains("Only")){
                                    foodType = foodType.replace("Only","");
                                }
                                // For ALL the message names only the food type; otherwise the
                                // formatted category name is appended to it.
                                if(selectedCategory.equalsIgnoreCase("ALL")){
                                    noMenuText.setText(foodType + " " + getResources().getString(R.string.items_not_found));
                                }else{
                                    noMenuText.setText(foodType + CityNameFormatter.format(selectedCategory) +" "+ getResources().getString(R.string.items_not_found));
                                }
                                noMenuLayout.setVisibility(View.VISIBLE);

                            }else{
                                noMenuLayout.setVisibility(View.GONE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                });


                // Checked after the listener is attached, so the handler runs once, resets
                // selectedCategory to ALL and replaces the list built above.
                RadioBtnAll.setChecked(true);
                categoryLayout.addView(rbGroup);
                // With a single category the row would offer only ALL and that one category, so it
                // is hidden.
                if(vendorsByStation.get(stationCode).categories.size() == 1){
                    categoryLayout.setVisibility(View.GONE);
                }

            }else{
                noMenuText.setText(getResources().getString(R.string.food_menu_not_found));
                noMenuLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.ivcart) {
            // Opens the cart screen whether or not the cart holds any items.
            openCart();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return to the screen the adapter is redrawn and the summary recomputed from the
        // static cart; both are skipped until an adapter has been built.
        if (foodAdapter != null) {
            foodAdapter.notifyDataSetChanged();
            updateCartSummary(cartItems);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Dismisses the last fetch's dialog once the screen is no longer visible; the request
            // itself is not cancelled here.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed(){

        // With items in the cart, Back asks first: Yes empties the static cart and finishes, No
        // keeps everything as it is. An empty cart takes the default back action.
        if(cartItems.size() > 0){
            try {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);

                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage(getResources().getString(R.string.cart_will_clear));
                alertDialogBuilder
                        .setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        cartItems.clear();
                                        instance.finish();
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {

                                    }
                                });
                alertDialogBuilder.show();

            }catch (Exception e){

            }

        }
        else{
            super.onBackPressed();
        }
    }
}
