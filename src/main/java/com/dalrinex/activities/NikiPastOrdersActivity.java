/*
 * Shows the user's past orders in a paged list, fetching page "1" on create and the next page
 * whenever a downward scroll nears the end of the loaded rows. Every request goes through
 * OrdersTask with the shared ordersCallback, which appends rows, dismisses the first-page progress
 * dialog and sets isLoadingMore from the response. isLoadingMore blocks new scroll-triggered
 * requests until the callback or the offline branch resets it. Choosing a repeat, from a row or
 * from NikiOrderDetailActivity, hands the repeatOrder string back to the caller and finishes. A
 * one-time tooltip on the repeat control closes on any touch.
 */
package com.dalrinex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrinex.R;
import com.dalrinex.adapters.PastOrdersAdapter;
import com.dalrinex.tooltip.Tooltip;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.models.Order;
import com.dalrinex.webservices.OrdersTask;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's listener, so rows report repeat taps, order selection and tooltip anchors
 * back to this activity.
 */
public class NikiPastOrdersActivity extends NikiBaseActivity implements PastOrdersAdapter.OrderActionListener {
    private RecyclerView ordersList;
    private PastOrdersAdapter ordersAdapter;
    private OrdersTask ordersTask;
    private NikiCustomTextView noOrdersText;
    private ProgressDialog progressDialog;

    /**
     * Refreshed from the layout manager on each downward scroll and read only by the near-end
     * check in the scroll listener.
     */
    private int firstVisibleItem, visibleItemCount,
            totalItemCount;
    /**
     * Set true when a scroll asks for the next page, then overwritten by the callback's pagination
     * flag, or reset to false when there is no network.
     */
    public boolean isLoadingMore = false;
    /**
     * Kept as a string because it is sent as the "page" parameter as is; paging changes it with
     * parseInt and back.
     */
    private String currentPage = "1";
    private Tooltip tooltip;
    /**
     * A per-instance guard on top of the stored AppConfig flag, so this screen asks for the
     * tooltip at most once.
     */
    private boolean tooltipShown = false;
    private NikiCustomTextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.com_dalrinex_activity_right_in, R.anim.com_dalrinex_activity_close_scale);
        setContentView(R.layout.niki_fragment_past_orders);
        setupToolbar();

        ordersList = findViewById(R.id.pastOrdersList);
        noOrdersText = findViewById(R.id.txtNoOrdersFound);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ordersList.setLayoutManager(layoutManager);
        ordersAdapter = new PastOrdersAdapter(this, this);
        ordersList.setAdapter(ordersAdapter);

        // The first page loads before the scroll listener is attached; page "1" is the only one
        // that shows the blocking progress dialog.
        loadOrders(currentPage);

        ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward movement (dy > 0) can trigger paging; upward scrolls and layout
                // passes with dy 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (!isLoadingMore) {
                        // Example: 20 rows loaded, first visible row 10 and 6 rows on screen gives
                        // 16 >= 15, so currentPage goes from "2" to "3". The flag is raised before
                        // the request so the scroll events that follow skip this block.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 5) {
                            isLoadingMore = true;
                            currentPage = String.valueOf(Integer.parseInt(currentPage) + 1);
                            loadOrders(currentPage);
                        }
                    }
                }
            }
        });

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        titleText = findViewById(R.id.niki_title);
        titleText.setText("My Orders");
        // The logo shows only when the configured gravity is not CENTER and a non-zero resource is
        // set; 0 is read as "not configured".
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            final ImageView logImage = findViewById(R.id.niki_logo);
            logImage.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logImage.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleText.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }

        // Falls back to the bundled back icon when no icon is configured.
        toolbar.setNavigationIcon(AppConfig.getInstance(this).getInt("niki-back-icon") != 0 ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the enter/exit animation pair for the transition as this screen leaves.
        overridePendingTransition(R.anim.com_dalrinex_activity_open_scale, R.anim.com_dalrinex_activity_right_out);
    }

    private void loadOrders(String page) {
        if (NetworkUtil.isConnected(this)) {
            // Only the first page gets a progress dialog; later pages load quietly, and the
            // callback dismisses whichever dialog is showing.
            if (page != null && page.equalsIgnoreCase(("1"))) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", AppConfig.getInstance(NikiPastOrdersActivity.this).getString("niki-sdk-user-id"));
            params.put("Platform", "mobile");
            params.put("page", page);
            params.put("SDKMerchant", AppConfig.getInstance(NikiPastOrdersActivity.this).getString("niki-sdk-merchant-name"));
            params.put("version", "2.31");
            ordersTask = new OrdersTask(ordersCallback, params);
            ordersTask.execute();
        } else {
            Toast.makeText(NikiPastOrdersActivity.this, "No network connection!", Toast.LENGTH_SHORT).show();
            // Nothing was asked for, so the page stays unread and the next scroll asks for it again.
            isLoadingMore = false;
            // Example: going offline while asking for page "3" sets currentPage back to "2", so
            // the next near-end scroll asks for "3" again. On the first load "1" becomes "0", and
            // the first qualifying scroll then asks for "1".
            currentPage = String.valueOf(Integer.parseInt(page) - 1);
        }
    }

    OrdersTask.OrdersCallback ordersCallback = new OrdersTask.OrdersCallback() {
        @Override
        public void onOrdersLoaded(List<Order> pastOrdersList, boolean pagination) {
            // A null or empty list adds nothing; the null adapter check skips work when a response
            // arrives after onDestroy.
            if (ordersAdapter != null && pastOrdersList != null && pastOrdersList.size() > 0) {
                ordersAdapter.addOrders(pastOrdersList);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The server's pagination flag decides whether scrolling may ask again: true keeps
            // requests blocked, false lets the next near-end scroll load another page.
            isLoadingMore = pagination;
        }

        @Override
        public void onNoOrders() {
            // Shows the empty-state text. The dialog is dismissed only while ordersList is still
            // set, meaning before onDestroy has cleared it; isLoadingMore is left as it was.
            if (noOrdersText != null)
                noOrdersText.setVisibility(View.VISIBLE);
            if (ordersList != null) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    };



    @Override
    public void onRepeatOrder(String repeatOrder) {
        // A repeat from a row returns the string with RESULT_OK and closes this screen; a null
        // value does nothing.
        if (repeatOrder != null) {
            Intent intent = new Intent();
            intent.putExtra("repeatOrder", repeatOrder);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onOrderSelected(String orderId) {
        Intent intent = new Intent(NikiPastOrdersActivity.this, NikiOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        // Request code 1 is the one onActivityResult checks to pass a repeat from the detail
        // screen back up.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a repeat chosen on the detail screen under the same extra name, so the caller
        // gets the same result whether the repeat came from a row or from detail.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String repeatOrder = data.getStringExtra("repeatOrder");
            if (repeatOrder != null) {
                Intent intent = new Intent();
                intent.putExtra("repeatOrder", repeatOrder);
                setResult(RESULT_OK, intent);
                finish();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the list, adapter and text lets the callback's null checks skip UI updates if a
        // task finishes late; the running task is then cancelled.
        ordersList = null;
        ordersAdapter = null;
        noOrdersText = null;
        dismissTooltip();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (ordersTask != null)
            ordersTask.cancel(true);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch on the screen closes an open tooltip.
        dismissTooltip();
    }

    @Override
    public void onShowToolTip(View target) {
        // Both the stored "tooltip_order_repeat" flag and tooltipShown are set after showing, so
        // later calls on any screen reading that flag skip it.
        if (target != null && !AppConfig.getInstance(this).getBoolean("tooltip_order_repeat") && !tooltipShown) {
            showTooltip(target);
            tooltipShown = true;
            AppConfig.getInstance(this).putBoolean("tooltip_order_repeat", true);
        }
    }

    private void showTooltip(View target) {
        try {
            new Tooltip.TooltipBuilder(this)
                    .anchorView(target)
                    .text("Repeat a past transaction in seconds")
                    .gravity(Gravity.BOTTOM)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .modal(true)
                    .onShowListener(new Tooltip.TooltipShowListener() {
                        @Override
                        public void onShow(Tooltip tooltip) {
                            // The show listener keeps the tooltip so dismissTooltip can close it;
                            // the dismiss listener clears it and logs the event.
                            NikiPastOrdersActivity.this.tooltip = tooltip;
                        }
                    })
                    .onDismissListener(new Tooltip.TooltipDismissListener() {
                        @Override
                        public void onDismiss(Tooltip tooltip) {
                            NikiPastOrdersActivity.this.tooltip = null;
                            Analytics.trackEvent(NikiPastOrdersActivity.this, "Tooltip disappeared");
                        }
                    }).build()
                    .show();

            Analytics.trackEventWithValue(this, "Tooltip appeared", "Repeat a past transaction in seconds");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissTooltip() {
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
        }
    }
}
