/*
 * Builds a profile-completion screen: a list of account details with a header holding a greeting
 * and a score image, and a footer of saved-address shortcuts, all filled from one details request.
 * onCreate wires the header, footer and adapter, then fetchIyeDetails starts the request behind a
 * progress dialog. detailsListener fills the adapter, caches addresses and reminders, picks the
 * score image and scrolls toward the next tooltip target. Saving an address, disabling a reminder
 * or updating a wallet number sends its own request and then calls fetchIyeDetails again, so the
 * screen is redrawn from the server response rather than patched locally. A persisted
 * "tooltip_iye" counter, raised in showTooltipDelayed, decides which row scrollToTooltipTarget
 * brings into view.
 */
package com.dalrinex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.dalrinex.ChatManager;
import com.dalrinex.R;
import com.dalrinex.adapters.ImproveExperienceAdapter;
import com.dalrinex.adapters.AddressAdapter;
import com.dalrinex.tooltip.Tooltip;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.utils.RegistrationCallback;
import com.dalrinex.models.AccountDetail;
import com.dalrinex.models.Address;
import com.dalrinex.models.IYEDetails;
import com.dalrinex.models.Reminder;
import com.dalrinex.models.User;
import com.dalrinex.webservices.AddressSaveTask;
import com.dalrinex.webservices.IyeDetailsService;
import com.dalrinex.webservices.ApiEndpoints;
import com.dalrinex.webservices.ApiClient;
import com.dalrinex.webservices.ReminderToggleTask;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives reminder and wallet actions from ImproveExperienceAdapter through a static listener
 * slot, which is set in onCreate and cleared again in onDestroy.
 */
public class ImproveYourExperienceActivity extends NikiBaseActivity implements View.OnClickListener, ImproveExperienceAdapter.ReminderActionListener {
    private ListView listView;
    private ImproveExperienceAdapter adapter;

    private ImageView addAddressButton,homeIcon,officeIcon,othersIcon;
    private NikiCustomTextView homeLabel,officeLabel,othersLabel;
    private NetworkImageView percentImage;
    /**
     * Null until the first successful fetch, then replaced on every response; filterAddressesByTag
     * reads it when an address tile is tapped.
     */
    private List<Address> addresses;
    /**
     * Kept only so openAllReminders can pass the list to the reminder list screen as JSON.
     */
    private List<Reminder> reminders;

   /**
    * A new dialog is created on every fetch; the details callbacks and onDestroy dismiss whichever
    * one is current.
    */
   private  ProgressDialog progressDialog;
    /**
     * Stays hidden until a response reports the address section as enabled.
     */
    private View footerView;
   /**
    * Set by the tooltip's show listener and cleared by its dismiss listener, so dismissTooltip
    * only acts on a tooltip that is on screen.
    */
   private Tooltip tooltip;

    /**
     * Shared by the address save and the reminder toggle. Both outcomes refetch the details, so
     * the screen shows the server's state even after a failed save. The failure toast goes through
     * runOnUiThread so it works whichever thread calls back.
     */
    RegistrationCallback resultCallback = new RegistrationCallback() {
        @Override
        public void onSuccess() {
            fetchIyeDetails();
        }

        @Override
        public void onFailure(String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ImproveYourExperienceActivity.this,msg, Toast.LENGTH_SHORT).show();
                }
            });
            fetchIyeDetails();
        }
    };


    /**
     * Applies one details response to the whole screen; the adapter rows, cached addresses,
     * footer, score image and reminders all come from this single callback.
     */
    IyeDetailsService.IyeDetailsCallback detailsListener = new IyeDetailsService.IyeDetailsCallback() {
        @Override
        public void onSuccess(List<AccountDetail> accountDetails, IYEDetails details) {
            Log.d("IYEDetails response",accountDetails.size()+"  ");
            adapter.setAccountDetails(accountDetails);
            // Addresses are cached even when the address section is disabled, but the tiles that
            // read them sit in the footer, which is then hidden.
            addresses = details.getAddressList();
            // Icons are only highlighted when the address section is enabled; otherwise the whole
            // footer is hidden.
            if(details.isAddressEnabled()){
                highlightAddressIcons(details.getAddressList());
               footerView.setVisibility(View.VISIBLE);
            }else{
                footerView.setVisibility(View.GONE);
            }
            loadScoreImage(details.getScore());
            reminders = details.getReminders();

            // Checked for null and showing because the dialog is created inside a runnable and may
            // already have been dismissed.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Scrolling runs after the adapter has its data, so the target rows exist.
            scrollToTooltipTarget();
        }

        // On error only the progress dialog is closed; the list keeps whatever content it showed
        // before.
        @Override
        public void onError() {
            Log.d("IYEDetails error","  ");
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Only exact multiples of ten from 10 to 100 pick their own icon; for example, a score of 40
     * loads ".../fourty.png", while 0, 35 or 110 fall through to the ten icon. The default
     * resource is what NetworkImageView shows while the URL loads or if it fails.
     */
    private void loadScoreImage(int score) {
        ImageLoader imageLoader =  ChatManager.getInstance(this).getImageLoader(this);
        percentImage.setDefaultImageResId(R.drawable.twenty);
        if(score == 10){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/ten.png",imageLoader);
        } else if(score == 20){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/twenty.png",imageLoader);
        } else if(score == 30){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/thirty.png",imageLoader);
        } else if(score == 40){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/fourty.png",imageLoader);
        } else if(score == 50){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/fifty.png",imageLoader);
        } else if(score == 60){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/sixty.png",imageLoader);
        } else if(score == 70){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/seventy.png",imageLoader);
        } else if(score == 80){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/eighty.png",imageLoader);
        } else if(score == 90){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/ninty.png",imageLoader);
        } else if(score == 100){
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/hundred.png",imageLoader);
        } else {
            percentImage.setImageUrl(ApiEndpoints.BASE_URL + "/assets/sdk-extra-icons/ten.png",imageLoader);
        }
    }

    /**
     * Each address switches on one of three icons by a case-insensitive tag; any tag other than
     * home or office counts as "others". A null or empty list leaves the icons unchanged.
     */
    private void highlightAddressIcons(List<Address> list) {
        if(list != null && list.size() > 0) {
            for(Address address : list) {
                if(address.getTag().equalsIgnoreCase("home")) {
                    homeIcon.setImageResource(R.drawable.iye_home_on);
                    homeLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
                } else if(address.getTag().equalsIgnoreCase("office")) {
                    officeIcon.setImageResource(R.drawable.iye_office_on);
                    officeLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
                } else {
                    othersIcon.setImageResource(R.drawable.iye_others_on);
                    othersLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
                }
            }
        }

    }

    /**
     * Each address tile opens the add-address screen, preset with its tag, when no matching
     * address is cached; otherwise it lists the matches in a dialog. Request code 1 sends the
     * result to the save path in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.addressMoreInfo){
            Toast.makeText(this,"Saved Address: Saving your addresses will help us serve you easily",Toast.LENGTH_LONG).show();
        } else if(view.getId() == R.id.ivAddNewAddress){
            Intent intent = new Intent(this,NikiAddNewAddressActivity.class);
            intent.putExtra("tag","");
            startActivityForResult(intent,1);

        } else if (view.getId() == R.id.layoutHome){
            // The filter returns null when no addresses are loaded yet, so both null and empty
            // lead to the add screen.
            List<Address> filteredList = filterAddressesByTag("home");
            if(filteredList == null || filteredList.size() == 0) {
                Intent intent = new Intent(this,NikiAddNewAddressActivity.class);
                intent.putExtra("tag","Home");
                startActivityForResult(intent,1);
            } else {
                showAddressListDialog(filteredList,"Home");
            }
        } else if(view.getId() == R.id.layoutOffice){
            List<Address> filteredList = filterAddressesByTag("office");
            if(filteredList == null || filteredList.size() == 0) {
                Intent intent = new Intent(this,NikiAddNewAddressActivity.class);
                intent.putExtra("tag","Office");
                startActivityForResult(intent,1);
            } else {
                showAddressListDialog(filteredList,"Office");
            }

        } else if(view.getId() == R.id.layoutOthers){
            // An empty tag falls to the default branch, which collects every address tagged
            // neither home nor office.
            List<Address> filteredList = filterAddressesByTag("");
            if(filteredList == null || filteredList.size() == 0) {
                Intent intent = new Intent(this,NikiAddNewAddressActivity.class);
                intent.putExtra("tag","");
                startActivityForResult(intent,1);
            } else {
                showAddressListDialog(filteredList,"Addresses");
            }

        }
    }

    // Home and office yield only the first match (or null when none); any other tag yields all remaining addresses.
    private List<Address> filterAddressesByTag(String tag) {
        List<Address> filteredList = new ArrayList<>();
        if(addresses != null && addresses.size() > 0){
            // A switch on a String needs a non-null tag; all callers pass literals.
            switch (tag) {
                case "home":
                    for(Address address : addresses) {
                        if(address.getTag().equalsIgnoreCase("home")) {
                            filteredList.add(address);
                            return filteredList;
                        }
                    }
                    break;
                case "office":
                    for(Address address : addresses) {
                        if(address.getTag().equalsIgnoreCase("office")) {
                            filteredList.add(address);
                            return filteredList;
                        }
                    }
                    break;
                default:
                    for(Address address : addresses) {
                        if(!address.getTag().equalsIgnoreCase("home") && !address.getTag().equalsIgnoreCase("office")) {
                            filteredList.add(address);

                        }
                    }
                    return filteredList;
            }
        }
        return null;
    }

    /**
     * Builds the dialog layout in code: the type string becomes the title, followed by the address
     * list and an OK row that only dismisses.
     */
    private void showAddressListDialog(final List<Address> AddressList, String type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf");

        TextView tvTitle = new TextView(this);
        tvTitle.setText(type);
        tvTitle.setTypeface(typeface);
        tvTitle.setPadding(30,20,20,20);

        TextView tvOkay = new TextView(this);
        // The OK row's height of 100 is in raw pixels, because LayoutParams sizes are not scaled
        // for density.
        tvOkay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100));
        tvOkay.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);
        tvOkay.setPadding(10,10,10,10);
        tvOkay.setTextColor(getResources().getColor(R.color.buttonsSelected));
        tvOkay.setText(getString(R.string.ok));
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ListView listView = new ListView(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tvTitle);
        layout.addView(listView);
        layout.addView(tvOkay);

        // tvTitle only has LinearLayout.LayoutParams after it is added to the layout, so this cast
        // must follow addView.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        params.setMargins(10,10,10,10);

        tvTitle.setLayoutParams(params);
        dialog.setContentView(layout);
        AddressAdapter addressListAdapter = new AddressAdapter(this,false);
        listView.setAdapter(addressListAdapter);
        // The addresses are handed over after the adapter is attached, and the list shows them
        // when the dialog opens.
        addressListAdapter.setAddresses(AddressList);
        dialog.show();
    }

    /**
     * Any exception while building or showing the tooltip is printed and swallowed, so a tooltip
     * failure never interrupts the screen. The "shown" analytics event is only logged if show()
     * returns normally.
     */
    private void showTooltip(View anchorView, String msg) {
        try {
            new Tooltip.TooltipBuilder(this)
                    .anchorView(anchorView)
                    .text(msg)
                    .gravity(Gravity.TOP)
                    .showArrow(true)
                    .dismissOnInsideTouch(true)
                    .dismissOnOutsideTouch(true)
                    .onShowListener(new Tooltip.TooltipShowListener() {
                        @Override
                        public void onShow(Tooltip t) {
                           // The reference lets scrolling and onDestroy dismiss this tooltip
                           // later.
                           tooltip = t;
                        }
                    })
                    .onDismissListener(new Tooltip.TooltipDismissListener() {
                         @Override
                         public void onDismiss(Tooltip t) {
                             tooltip = null;
                             Analytics.logTooltipEvent(ImproveYourExperienceActivity.this,"Tooltip disappeared");

                         }
                    })
                    .build().show();

            Analytics.logTooltipShown(this,"Tooltip appeared",msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The details request starts at the end of onCreate, once every view it updates has been
     * looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_improve_experience);
        setupToolbar();
        listView = findViewById(R.id.improveYourExpListView);
        LayoutInflater li = getLayoutInflater();
        // Inflating with listView as parent but not attaching gives the header list-compatible
        // layout params. Header and footer are added before setAdapter below, which older platform
        // versions require.
        View headerView = li.inflate(R.layout.improve_your_exp_header, listView, false);
        listView.addHeaderView(headerView);
        footerView = li.inflate(R.layout.niki_improve_exp_footer, listView, false);
        listView.addFooterView(footerView);

        // Hidden until detailsListener learns whether addresses are enabled.
        footerView.setVisibility(View.GONE);

        NikiCustomTextView improveTv = headerView.findViewById(R.id.iyeTitleTv);
        User user = AppConfig.getInstance(this).getUser();
        // Falls back to a greeting without a name when no user is stored.
        improveTv.setText(user != null ? "Hello "+user.getName()+", help us make your experience better" : "Hello, help us make your experience better");

        ImageView moreInfo = footerView.findViewById(R.id.addressMoreInfo);
        moreInfo.setOnClickListener(this);

        addAddressButton = footerView.findViewById(R.id.ivAddNewAddress);
        addAddressButton.setOnClickListener(this);


        homeIcon = footerView.findViewById(R.id.ivHomeAddress);
        officeIcon = footerView.findViewById(R.id.ivWorkAddress);
        othersIcon = footerView.findViewById(R.id.ivOthersAddress);

        // Like the icons, the labels are looked up from footerView.
        homeLabel = footerView.findViewById(R.id.labelHome);
        officeLabel = footerView.findViewById(R.id.labelOffice);
        othersLabel = footerView.findViewById(R.id.labelOthers);

        LinearLayout homeLayout = footerView.findViewById(R.id.layoutHome);
        LinearLayout officeLayout = footerView.findViewById(R.id.layoutOffice);
        LinearLayout othersLayout = footerView.findViewById(R.id.layoutOthers);

        homeLayout.setOnClickListener(this);
        othersLayout.setOnClickListener(this);
        officeLayout.setOnClickListener(this);

        percentImage = headerView.findViewById(R.id.iVPercentCompleted);

        // The listener slot is static, so registering here makes this activity the target of every
        // adapter instance until onDestroy clears it.
        adapter = new ImproveExperienceAdapter(this);
        listView.setAdapter(adapter);
        ImproveExperienceAdapter.setReminderActionListener(this);

        // Any change in scroll state dismisses the tooltip, so it never stays detached from a row
        // that has moved.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                dismissTooltip();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // This is the first load; later loads follow saves, wallet updates and reminder results.
        fetchIyeDetails();
    }

    /**
     * Each AppConfig integer here treats 0 as "not configured" and keeps the default look in that
     * case.
     */
    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar();


        NikiCustomTextView tvSupport = findViewById(R.id.niki_title);
        tvSupport.setText("Improve My Experience");
        int logoGravity = AppConfig.getInstance(this).getInt("niki-logo-gravity");
        int logoResource = AppConfig.getInstance(this).getInt("niki-logo-resource");
        // The logo is only shown when a resource is configured and the configured gravity is not
        // CENTER.
        if(logoGravity != Gravity.CENTER && logoResource != 0){
            ImageView logoIcon = findViewById(R.id.niki_logo);
            logoIcon.setImageResource(logoResource);
            logoIcon.setVisibility(View.VISIBLE);
        }
        if(AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            tvSupport.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }
        // Uses the configured back icon, or the bundled one when the value is 0.
        int backIcon = AppConfig.getInstance(this).getInt("niki-back-icon") != 0 ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back;
        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
    }

    /**
     * When offline it shows only a toast: no dialog and no request, so the screen keeps its
     * previous content. Exceptions are printed and the screen stays as it is.
     */
    private void fetchIyeDetails() {
        try{
            if(NetworkUtil.isNetworkAvailable(this)) {

                // Posted to the UI thread because this method is also reached from resultCallback,
                // whose calling thread is not fixed here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialog(ImproveYourExperienceActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                    }
                });

                HashMap<String, String> params = new HashMap<>();
                params.put("userId", (AppConfig.getInstance(this).getString("niki-sdk-user-id")));
                params.put("Platform", "mobile");
                params.put("SDKMerchant", (AppConfig.getInstance(this).getString("niki-sdk-merchant-name")));
                params.put("version", "2.31");

                IyeDetailsService iyeDetailsService = new IyeDetailsService(this,params,detailsListener);
                iyeDetailsService.execute();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImproveYourExperienceActivity.this,"Network not available!",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 1 carries the new address as a Serializable extra, which is turned to JSON with Gson
     * and saved; resultCallback then refetches. Code 10 comes from the reminder screens and only
     * refetches. A null data intent throws, and the catch below absorbs it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if(resultCode == RESULT_OK && requestCode == 1) {
                Address address = (Address) data.getSerializableExtra("address");
                Gson gson = new Gson();
                String addressString = gson.toJson(address);
                AddressSaveTask addressSaveTask = new AddressSaveTask(addressString,resultCallback);
                addressSaveTask.execute();

            } else if(resultCode == RESULT_OK && requestCode == 10) {
              fetchIyeDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always reports RESULT_OK to the caller. It calls super.onBackPressed, not this class's
     * override, which would loop back into this method.
     */
    private void finishWithResult()
    {
        try {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            super.onBackPressed();
        }catch (Exception e)
        {

        }

    }
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    // Brings the item of the next tooltip into view, based on how many tooltips were shown so far.
    private void scrollToTooltipTarget() {
        int timesTooltipAppeared = AppConfig.getInstance(this).getInt("tooltip_iye");
        switch (timesTooltipAppeared) {
            case 0:
                listView.smoothScrollToPosition(9);
                break;
            case 1:
                listView.smoothScrollToPosition(10);
                break;
            case 2:
                listView.smoothScrollToPosition(1);
                break;
            case 3:
                listView.setSelection(11);
                showTooltipDelayed(addAddressButton,"Quick access to frequent ordering locations ");
                break;
        }
    }

    /**
     * The isShowing check avoids dismissing a tooltip that has already closed.
     */
    private void dismissTooltip() {
        if (tooltip != null && tooltip.isShowing()) {
           tooltip.dismiss();
        }
    }

    /**
     * A null reminders list becomes the JSON text "null". The list screen uses request code 10, so
     * returning with RESULT_OK refetches the details.
     */
    @Override
    public void openAllReminders() {
        Intent intent = new Intent(this,NikiReminderListActivity.class);
        Gson gson = new Gson();
        intent.putExtra("reminders",gson.toJson(reminders));
        startActivityForResult(intent,10);
        Analytics.logEvent(this,"Sho all reminders");
    }

    /**
     * The counter is raised as soon as the tooltip is scheduled, before it appears, so it counts
     * scheduled tooltips even if the delayed show later fails. The Handler uses the calling
     * thread's looper, and the tooltip is shown one second later.
     */
    @Override
    public void showTooltipDelayed(final View anchorView, final String msg) {
        int timesTooltipAppeared = AppConfig.getInstance(this).getInt("tooltip_iye");
        AppConfig.getInstance(this).putInt("tooltip_iye",timesTooltipAppeared+1);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (anchorView != null) {
                    showTooltip(anchorView, msg);
                }
            }
        }, 1000);
    }

    /**
     * Cleanup is wrapped in a try so that super.onDestroy still runs if a dismissal throws.
     */
    @Override
    protected void onDestroy() {
        try{
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            dismissTooltip();
            // Clearing the static slot stops the adapter from holding on to, or calling into, a
            // destroyed activity.
            ImproveExperienceAdapter.setReminderActionListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void editReminder(Reminder reminder) {
        openReminderEditor(reminder);
    }

    /**
     * A null reminder opens the editor empty, which is how addReminder creates one. Code 10 makes
     * a RESULT_OK return refetch the details.
     */
    private void openReminderEditor(Reminder reminder){
        Intent intent = new Intent(this,NikiReminderActivity.class);
        if(reminder != null) {
            intent.putExtra("reminder",reminder);
        }
        startActivityForResult(intent,10);
    }

    @Override
    public void toggleReminder(Reminder reminder, boolean enable) {
        showReminderToggleDialog(reminder,enable);
    }

    /**
     * The number must be exactly 10 characters after trimming; on any other length a toast appears
     * and the dialog stays open, because the return skips dismiss. A valid number is posted as
     * JSON by WalletUpdateTask, whose result refetches the details.
     */
    @Override
    public void showPaytmDialog(String contact,final String walletType) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.niki_dialog_paytm, null);
            TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
            tvMessage.setText("PHONE NO. LINKED TO "+walletType.toUpperCase());
            final Button btnOk = dialogView.findViewById(R.id.btnConfirm);
            final EditText contactNumber = dialogView.findViewById(R.id.paytmContactNumber);
            contactNumber.setText(contact);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("userId",AppConfig.getInstance(ImproveYourExperienceActivity.this).getString("niki-sdk-user-id"));
                        params.put("walletType",walletType);
                        if(contactNumber.getText().toString().trim().length() != 10) {
                            Toast.makeText(ImproveYourExperienceActivity.this,"Enter correct number",Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            params.put("phoneNumber",contactNumber.getText().toString());
                        }
                        WalletUpdateTask walletUpdateTask = new WalletUpdateTask();
                        walletUpdateTask.execute(new String[]{String.valueOf(params)});
                        Analytics.logEvent(ImproveYourExperienceActivity.this,walletType+" Wallet account updated");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.show();
            // The transparent background is applied after show, once the dialog window has been
            // set up.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void addReminder() {
        openReminderEditor(null);
    }

    /**
     * enable is the reminder's current state, so the prompt offers the opposite. With enable true,
     * Yes sends a toggle with isEnable false, and resultCallback refetches. With enable false, Yes
     * opens the editor instead of sending a request. No redraws the list so the adapter's row
     * reflects the unchanged reminder. The dialog cannot be cancelled, so one of the two buttons
     * must be pressed.
     */
    private void showReminderToggleDialog(final Reminder reminder, final boolean enable) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.niki_dialogbox_cancel, null);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(enable ? "Do you want to disable this Reminder?" : "Do you want to enable this Reminder?");
        final Button btnYes = dialogView.findViewById(R.id.btnYes);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("reminderId",reminder.getReminderId());
                    params.put("userId", AppConfig.getInstance(ImproveYourExperienceActivity.this).getString("niki-sdk-user-id"));
                    params.put("isEnable",!enable);
                    if(enable) {
                        new ReminderToggleTask(String.valueOf(params),resultCallback,1).execute();
                        Analytics.logEvent(ImproveYourExperienceActivity.this,"IYE Reminder disabled");
                    } else {
                        Analytics.logEvent(ImproveYourExperienceActivity.this,"IYE Reminder enabled");
                        openReminderEditor(reminder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        final Button btnNo = dialogView.findViewById(R.id.btnNo);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A raw AsyncTask: doInBackground posts the JSON string passed to execute, and onPostExecute
     * runs on the UI thread with the response text.
     */
    private class WalletUpdateTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            return updateWalletAccount((String[]) params);
        }

        @Override
        protected void onPostExecute(Object resultString) {
            showWalletResult((String) resultString);
        }

        protected String updateWalletAccount(String... params) {
            try {
                // Any exception becomes null, which makes showWalletResult show the failure toast
                // and skip the refetch.
                return ApiClient.post(ApiEndpoints.WALLET_UPDATE, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void showWalletResult(String result) {
            super.onPostExecute(result);
            // A non-null response is shown as it is and triggers a refetch, so the screen reflects
            // the updated wallet.
            if (result != null) {
                Toast.makeText(ImproveYourExperienceActivity.this, result, Toast.LENGTH_SHORT).show();
                fetchIyeDetails();
            } else {
                Toast.makeText(ImproveYourExperienceActivity.this, "Wallet account could not be updated", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
