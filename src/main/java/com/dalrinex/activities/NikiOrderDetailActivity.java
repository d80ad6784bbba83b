/*
 * Loads one order from the server and shows it. onCreate sets up the toolbar, a ListView with
 * order header and footer views around a deals adapter, and the detail views, then starts
 * FetchOrderDetailTask with the "orderId" intent extra. When the parsed OrderDetail arrives,
 * populateOrderDetails fills views by domain, builds action icons from the server's buttons, and
 * adds passenger rows. Icons lead to dialling, a cancel dialog, URL request tasks, maps, email,
 * the place picker (answered in onActivityResult) or finishing with a repeat-order result.
 * First-time tooltips are tracked by AppConfig flags and the shared tooltip field, so any user
 * interaction or destroy closes the open one.
 */
package com.dalrinex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.dalrinex.R;
import com.dalrinex.adapters.DealsAdapter;
import com.dalrinex.tooltip.Tooltip;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.models.OrderDetail;
import com.dalrinex.models.Response;
import com.dalrinex.models.User;
import com.dalrinex.webservices.ApiEndpoints;
import com.dalrinex.webservices.ApiClient;
import com.dalrinex.widgets.NikiCustomTextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registers itself with DealsAdapter as the OnTipUpdateListener, so the adapter can ask for the
 * voucher tooltip through onUpdateTip.
 */
public class NikiOrderDetailActivity extends NikiBaseActivity implements DealsAdapter.OnTipUpdateListener {

    /**
     * Several of these views are reused by different order domains in populateOrderDetails, so one
     * view can show a venue, a cab type or an item label depending on which fields the server
     * filled.
     */
    private NikiCustomTextView noOrdersText, titleText, domainText, statusText, orderIdText, orderDateText, orderDetailsText, departureText, boardingPointText, landmarkText, operatorText, customerIdText, paymentMethodText, pickUpTimeText, invoiceIdText, travelDetailsText, cancellationText, amountPaidText, creditUsedText, totalAmountText, hotelNameText, creditEarnedText, sourceDestinationText, sendInvoiceButton, supportLabel;
    private String logTag = NikiOrderDetailActivity.class.getName();
    private NikiCustomTextView uniqueIdText, param1Text, param2Text;
    private LinearLayout bottomContainer, passengerContainer, actionIconsContainer, paymentContainer, itemsContainer;
    private ListView dealsListView;
    private DealsAdapter dealsAdapter;
    private ProgressBar progressBar;
    /**
     * Read from the "orderId" extra in onCreate and then used for the detail fetch, the invoice
     * request, the support mail subject and the saved destination.
     */
    private String orderId;
    private NikiCustomTextView showDateTimeText, fulfilledByLabel, fulfilledByText, dealSummaryText, promoCodeLabel, promoCodeText;
    private Button repeatOrderButton;
    private NikiCustomTextView poweredByText;
    /**
     * Set only when the redeem-locations tooltip is shown on this screen, so onUpdateTip does not
     * open a second tooltip on top of it.
     */
    private boolean redeemTipShown = false;
    /**
     * The tooltip that is open now: set by the show listener in showTooltip, and cleared by its
     * dismiss listener or by dismissTooltip.
     */
    private Tooltip tooltip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right while the previous one scales out; it is called
        // before setContentView, at the start of the activity.
        overridePendingTransition(R.anim.com_dalrinex_activity_right_in, R.anim.com_dalrinex_activity_close_scale);
        setContentView(R.layout.niki_order_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.title);
        titleText.setText("Order Detail");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_niki_back);
        // The toolbar back arrow only finishes the activity, so no result is set and the caller
        // sees a cancelled result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dealsListView = findViewById(R.id.dealsListView);
        dealsAdapter = new DealsAdapter(this, this);
        // Inflated with the list as parent but not attached, so the list's layout params apply
        // while the views are added only as header and footer below.
        View headerView = getLayoutInflater().inflate(R.layout.order_header, dealsListView, false);
        View footerView = getLayoutInflater().inflate(R.layout.order_footer, dealsListView, false);
        // Header and footer are added before setAdapter, which older platform versions require for
        // ListView.
        dealsListView.addFooterView(footerView);
        dealsListView.addHeaderView(headerView);
        dealsListView.setAdapter(dealsAdapter);

        domainText = findViewById(R.id.orderDomainName);
        poweredByText = findViewById(R.id.poweredByOrder);
        statusText = findViewById(R.id.orderStatus);
        orderDateText = findViewById(R.id.orderDate);
        orderIdText = findViewById(R.id.orderId);
        paymentMethodText = findViewById(R.id.paymentMethod);
        amountPaidText = findViewById(R.id.amountPaid);
        creditUsedText = findViewById(R.id.creditUsed);
        totalAmountText = findViewById(R.id.totalAmountPaid);
        creditEarnedText = findViewById(R.id.nikiCreditEarned);
        passengerContainer = findViewById(R.id.passengerDetails);
        sourceDestinationText = findViewById(R.id.sourceDestination);
        orderDetailsText = findViewById(R.id.orderDetails);
        departureText = findViewById(R.id.departureDetails);
        boardingPointText = findViewById(R.id.bordingPoint);
        landmarkText = findViewById(R.id.landmark);
        operatorText = findViewById(R.id.operator);
        customerIdText = findViewById(R.id.customerId);
        actionIconsContainer = findViewById(R.id.actionIconsLayout);
        paymentContainer = findViewById(R.id.payMentLayout);
        itemsContainer = findViewById(R.id.itemsLayout);
        supportLabel = findViewById(R.id.support);
        sendInvoiceButton = findViewById(R.id.sendInvoice);

        // The support link reads the orderId field at click time, so it gets the value assigned
        // further down in onCreate.
        supportLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSupportEmail(orderId);
                Analytics.logEvent(NikiOrderDetailActivity.this, "Order Support");
            }
        });

        sendInvoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown as soon as the invoice task is queued. It does not wait for
                // the server's reply, and a failed request only prints a stack trace.
                if (NetworkUtil.isConnected(NikiOrderDetailActivity.this)) {
                    sendInvoice(orderId);
                    Toast.makeText(NikiOrderDetailActivity.this, "Invoice has been sent to registered email", Toast.LENGTH_SHORT).show();
                    Analytics.logEvent(NikiOrderDetailActivity.this, "Send Invoice");
                } else {
                    Toast.makeText(NikiOrderDetailActivity.this, "No Internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bottomContainer = findViewById(R.id.ordersBottomlayout);
        noOrdersText = findViewById(R.id.txtNoOrdersFound);
        progressBar = findViewById(R.id.progressBarOrder);
        repeatOrderButton = findViewById(R.id.repeatOrder);
        travelDetailsText = findViewById(R.id.travellDetails);
        pickUpTimeText = findViewById(R.id.pickUpTime);
        // Assigned after the click listeners are set. Those listeners read the field only when
        // clicked, and the fetch below needs it now.
        orderId = getIntent().getStringExtra("orderId");
        hotelNameText = findViewById(R.id.hotelName);
        cancellationText = findViewById(R.id.cancellationCharges);
        invoiceIdText = findViewById(R.id.hotelInvoiceId);
        uniqueIdText = findViewById(R.id.orderUniqueId);
        param1Text = findViewById(R.id.orderParam1);
        param2Text = findViewById(R.id.orderParam2);
        showDateTimeText = findViewById(R.id.showdateTime);
        fulfilledByLabel = findViewById(R.id.labelFulfilledBy);
        fulfilledByText = findViewById(R.id.fullFilledBy);
        dealSummaryText = findViewById(R.id.dealSummary);
        promoCodeText = findViewById(R.id.nikiPromoCodeApplied);
        promoCodeLabel = findViewById(R.id.nikiPromoCodeAppliedLbl);
        // The id is wrapped in a String array because the raw AsyncTask receives Object[]
        // parameters. The progress bar stays until showOrderDetail hides it.
        new FetchOrderDetailTask().execute(new String[]{orderId});
    }


    /**
     * Closes any open tooltip so its popup does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissTooltip();
    }

    /**
     * Raw AsyncTask: the parameter array is a String[] holding the order id. The result is the
     * parsed OrderDetail, or null on a null response or any exception.
     */
    private class FetchOrderDetailTask extends AsyncTask {
        @Override
        protected OrderDetail doInBackground(Object[] p) {

            try {
                String response;
                HashMap<String, String> requestParams = new HashMap<>();
                // The order id is sent to the detail endpoint under the key "sessionId".
                requestParams.put("sessionId", ((String[]) p)[0]);
                String url = ApiEndpoints.ORDER_DETAIL;
                response = ApiClient.request(url, requestParams);
                Gson gson = new Gson();
                OrderDetail response1;
                // A null body falls through to return null, as does any network or Gson parse
                // exception caught below. Either way the UI then shows the "no orders" text.
                if (response != null) {
                    Logger2.log(logTag, response);
                    response1 = gson.fromJson(response, OrderDetail.class);
                    return response1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            showOrderDetail((OrderDetail) result);
        }

        /**
         * Runs on the UI thread from onPostExecute. It always hides the progress bar, then fills
         * the screen or, on a null detail, shows only the empty-state text.
         */
        protected void showOrderDetail(final OrderDetail detail) {
            super.onPostExecute(detail);
            progressBar.setVisibility(View.GONE);
            if (detail != null) {
                Logger2.log(logTag, detail.toString());
                // Deals are handed to the adapter only when the list is non-empty. Otherwise the
                // adapter keeps its initial empty state.
                if (detail.getDeals() != null && detail.getDeals().size() > 0) {
                    dealsAdapter.setDeals(detail.getDeals());
                }
                // The views are filled before the bottom container and the list are made visible,
                // so the user never sees them half-populated.
                populateOrderDetails(detail);
                bottomContainer.setVisibility(View.VISIBLE);
                dealsListView.setVisibility(View.VISIBLE);
            } else {
                noOrdersText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Applies the fields in a fixed order. Many views are shared across domains, so a later
     * non-null field overwrites an earlier one: landmarkText ends with the hotel address if set,
     * else the delivery location, the pickup address, the pickup location or the boarding
     * landmark. Views are mostly only made visible, never hidden again, so a view stays in its
     * layout state unless some field fills it. Any exception stops the rest of the population,
     * while views already filled stay as they are.
     */
    private void populateOrderDetails(final OrderDetail detail) {

        try {
            // The repeat button appears only for a non-empty repeat message, and its click hands
            // that message back to the caller through repeatOrder.
            if (detail.getRepeatMessage() != null && !detail.getRepeatMessage().isEmpty()) {
                repeatOrderButton.setVisibility(View.VISIBLE);
                repeatOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        repeatOrder(detail.getRepeatMessage());
                    }
                });
            } else {
                repeatOrderButton.setVisibility(View.GONE);
            }

            // Color.parseColor throws on an unparsable color, which the inner catch absorbs so the
            // rest of the order still populates. Example: merchant "Acme" gives "Fulfilled by
            // Acme", coloured from index 13 to 17.
            if (detail.getPoweredBy() != null) {
                try {
                    // This local String shadows the field of the same name, which is why the field
                    // is reached through this.poweredByText below.
                    String poweredByText = "Fulfilled by " + detail.getPoweredBy().getMerchant();
                    int color = Color.parseColor(detail.getPoweredBy().getColor());
                    Spannable spannable = new SpannableString(poweredByText);
                    spannable.setSpan(new ForegroundColorSpan(color), "Fulfilled by ".length(), poweredByText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.poweredByText.setText(spannable);
                    Logger2.log("PoweredBy", detail.getPoweredBy().getMerchant());
                    this.poweredByText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.poweredByText.setVisibility(View.GONE);
            }
            titleText.setText(detail.getDomain() + " ORDER");
            orderDetailsText.setText(detail.getDomain() + " details");

            domainText.setText(detail.getDomain());
            statusText.setText(detail.getOrderStatus());
            // The colour is chosen by a lower-cased substring test in this order, so "Payment
            // Successful" turns green. A status that matches none of the three keeps the view's
            // default colour.
            if (detail.getOrderStatus() != null) {
                if (detail.getOrderStatus().toLowerCase().contains("success")) {
                    statusText.setTextColor(Color.parseColor("#15D300"));
                } else if (detail.getOrderStatus().toLowerCase().contains("failed")) {
                    statusText.setTextColor(Color.parseColor("#FE6D5D"));
                } else if (detail.getOrderStatus().toLowerCase().contains("pending")) {
                    statusText.setTextColor(Color.parseColor("#F5A623"));
                }
            }
            // invoiceIdText is overwritten with the deal title further down when both are present.
            if (detail.getOyoInvoiceId() != null) {
                invoiceIdText.setText("OYO Invoice Id : " + detail.getOyoInvoiceId());
                invoiceIdText.setVisibility(View.VISIBLE);
            }
            orderIdText.setText("Order Id : " + detail.getOrderId());
            // The pattern uses a two-digit day, a short month name, the year and 12-hour time with
            // AM/PM. Locale.US keeps the month and AM/PM text in English on any device.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy : hh:mm a", Locale.US);
            orderDateText.setText("Order date : " + sdf.format(detail.getCompletedTime()));
            // operatorText is later overwritten by the stay duration, the drop location or the
            // movie name, whichever of those is non-null last.
            if (detail.getOperator() != null) {
                operatorText.setText("Operator : " + detail.getOperator());
                operatorText.setVisibility(View.VISIBLE);
            }
            // customerIdText is later overwritten by the guest count or the theatre name when
            // those are present.
            if (detail.getCustomerId() != null) {
                customerIdText.setVisibility(View.VISIBLE);
                customerIdText.setText("Phone no. : " + detail.getCustomerId());
            }
            // travelDetailsText is shared by the travel agent, the event name and the deal
            // merchant, and the last non-null one wins.
            if (detail.getTravelAgent() != null) {
                travelDetailsText.setText("Travels : " + detail.getTravelAgent());
                travelDetailsText.setVisibility(View.VISIBLE);
            }
            if (detail.getEventName() != null) {
                travelDetailsText.setText("Event : " + detail.getEventName());
                travelDetailsText.setVisibility(View.VISIBLE);
            }
            // boardingPointText is shared by the venue, the boarding address, the cab type and the
            // "Items : " label, in that order of overwriting.
            if (detail.getEventVenue() != null) {
                boardingPointText.setText("Venue : " + detail.getEventVenue());
                boardingPointText.setVisibility(View.VISIBLE);
            }
            // The ticket count is shown only when positive, and a non-null hotel name later
            // replaces it in the same view.
            if (detail.getTicketCount() > 0) {
                hotelNameText.setText("No. of tickets:   " + detail.getTicketCount());
                hotelNameText.setVisibility(View.VISIBLE);
            }
            // pickUpTimeText shows the event date and duration, unless a pickup time further down
            // replaces it.
            if (detail.getEventDate() != null) {
                pickUpTimeText.setText("Event Date : " + detail.getEventDate() + ", " + detail.getEventDuration());
                pickUpTimeText.setVisibility(View.VISIBLE);
            }
            if (detail.getBordingPointDetail() != null) {
                if (detail.getBordingPointDetail().getTime() != null) {
                    // Joins the order's travel time with the boarding point's time, and is shown
                    // only when that boarding time exists.
                    departureText.setText("Departure details - " + detail.getTravelTime() + " " + detail.getBordingPointDetail().getTime());
                    departureText.setVisibility(View.VISIBLE);
                }
                if (detail.getBordingPointDetail().getAddress() != null) {
                    boardingPointText.setText("Bording Point : " + detail.getBordingPointDetail().getAddress());
                    boardingPointText.setVisibility(View.VISIBLE);
                }
                if (detail.getBordingPointDetail().getLandMark() != null) {
                    landmarkText.setText("Bording Landmark : " + detail.getBordingPointDetail().getLandMark());
                    landmarkText.setVisibility(View.VISIBLE);
                }
            }
            if (detail.getPickupTime() != null) {
                pickUpTimeText.setText("Pickup Time : " + detail.getPickupTime());
                pickUpTimeText.setVisibility(View.VISIBLE);
            }
            if (detail.getHotelName() != null) {
                hotelNameText.setText("Hotel : " + detail.getHotelName());
                hotelNameText.setVisibility(View.VISIBLE);
            }
            if (detail.getCabType() != null) {
                boardingPointText.setText("Cab Type : " + detail.getCabType());
                boardingPointText.setVisibility(View.VISIBLE);
            }
            if (detail.getPickupLocation() != null) {
                landmarkText.setText("Pickup Location: \n" + detail.getPickupLocation());
                landmarkText.setVisibility(View.VISIBLE);
            }
            if (detail.getPickupAddress() != null) {
                landmarkText.setText("Pickup Address: \n" + detail.getPickupAddress());
                landmarkText.setVisibility(View.VISIBLE);
            }
            if (detail.getDeliveryLocation() != null) {
                landmarkText.setText("Delivery Location: \n" + detail.getDeliveryLocation());
                landmarkText.setVisibility(View.VISIBLE);
            }
            if (detail.getHotelAddress() != null) {
                landmarkText.setText("Hotel Address: \n" + detail.getHotelAddress());
                landmarkText.setVisibility(View.VISIBLE);
            }
            if (detail.getCheckInDate() != null) {
                operatorText.setText("Duration : " + detail.getCheckInDate() + " - " + detail.getCheckOutDate());
                operatorText.setVisibility(View.VISIBLE);
            }
            if (detail.getDrop() != null) {
                operatorText.setText("Drop Location : \n" + detail.getDrop());
                operatorText.setVisibility(View.VISIBLE);
            }
            if (detail.getNoOfGuests() != null) {
                customerIdText.setText("Guest Accomodation : " + detail.getNoOfGuests());
                customerIdText.setVisibility(View.VISIBLE);
            }
            // A charge of zero or less leaves the cancellation line hidden.
            if (detail.getCancellationCharge() > 0) {
                cancellationText.setText("( Cancellation charges applicable : Rs." + detail.getCancellationCharge() + " )");
                cancellationText.setVisibility(View.VISIBLE);
            }
            // uniqueIdText is replaced by "Booking ID: ..." when a booking id is present.
            if (detail.getUniqueId() != null) {
                uniqueIdText.setText(detail.getUniqueId());
                uniqueIdText.setVisibility(View.VISIBLE);
            }
            // These two parameters need non-empty text, but the screen and seat values further
            // down overwrite them after only a null check.
            if (detail.getOtherParam1() != null && !detail.getOtherParam1().isEmpty()) {
                param1Text.setText(detail.getOtherParam1());
                param1Text.setVisibility(View.VISIBLE);
            }
            if (detail.getOtherParam2() != null && !detail.getOtherParam2().isEmpty()) {
                param2Text.setText(detail.getOtherParam2());
                param2Text.setVisibility(View.VISIBLE);
            }
            if (detail.getTheatre() != null) {
                customerIdText.setText("Theatre: " + detail.getTheatre());
                customerIdText.setVisibility(View.VISIBLE);
            }
            if (detail.getMovie() != null) {
                operatorText.setText("Movie: " + detail.getMovie());
                operatorText.setVisibility(View.VISIBLE);
            }
            if (detail.getBookingId() != null) {

                uniqueIdText.setText("Booking ID: " + detail.getBookingId());
                uniqueIdText.setVisibility(View.VISIBLE);
            }
            if (detail.getScreen() != null) {
                param1Text.setVisibility(View.VISIBLE);
                param1Text.setText("Screen/Audi: " + detail.getScreen());
            }
            if (detail.getSeats() != null) {
                param2Text.setVisibility(View.VISIBLE);
                param2Text.setText("Seats: " + detail.getSeats());
            }
            if (detail.getShowTime() != null) {
                showDateTimeText.setText("Date & Time: " + detail.getShowTime());
                showDateTimeText.setVisibility(View.VISIBLE);
            }
            // Unlike most fields, the fulfilled-by label and value are hidden explicitly when
            // absent, so both always agree.
            if (detail.getFulfieldBy() != null) {
                fulfilledByLabel.setVisibility(View.VISIBLE);
                fulfilledByText.setText(detail.getFulfieldBy());
                fulfilledByText.setVisibility(View.VISIBLE);
            } else {
                fulfilledByLabel.setVisibility(View.GONE);
                fulfilledByText.setVisibility(View.GONE);
            }
            if (detail.getDealBy() != null) {
                travelDetailsText.setText("Merchant Name : " + detail.getDealBy());
                travelDetailsText.setVisibility(View.VISIBLE);
            }
            if (detail.getDealTitle() != null) {
                invoiceIdText.setText("Deal : " + detail.getDealTitle());
                invoiceIdText.setVisibility(View.VISIBLE);
            }
            if (detail.getDealSummary() != null) {
                dealSummaryText.setVisibility(View.VISIBLE);
                dealSummaryText.setText(detail.getDealSummary());
            }
            // Each item adds one grey TextView to itemsContainer. Example: quantity 2 and name
            // "Tea" give "2 Tea". The font is loaded from assets again for every item.
            if (detail.getItems() != null && detail.getItems().size() > 0) {
                boardingPointText.setText("Items : ");
                boardingPointText.setVisibility(View.VISIBLE);
                itemsContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < detail.getItems().size(); i++) {
                    TextView textView = new TextView(this);
                    Typeface bookFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedBook.ttf");
                    textView.setMaxLines(2);
                    textView.setTypeface(bookFont);
                    textView.setPadding(0, 0, 0, 0);
                    textView.setTextSize(13);
                    textView.setTextColor(Color.parseColor("#8b8b8b"));
                    textView.setText(detail.getItems().get(i).getQuantity() + " " + detail.getItems().get(i).getName());
                    itemsContainer.addView(textView);
                }
            }
            // The payment section shows only when billing info exists, and every amount view below
            // is filled from it.
            if (detail.getBillingInfo() != null) {
                paymentContainer.setVisibility(View.VISIBLE);
                if (detail.getBillingInfo().getPaymentStatus() != null) {
                    if (detail.getBillingInfo().getPaymentStatus().toLowerCase().contains("success")) {
                        // Example: method "UPI" gives "Amount paid (via UPI )". The span runs from
                        // 13 to 13 + 3 + 4 = 20, covering the seven characters of "via UPI".
                        String text = "Amount paid (via " + detail.getBillingInfo().getPaymentMethod() + " )";
                        int color = Color.parseColor("#15D300");
                        Spannable spannable = new SpannableString(text);
                        // colours "via <method>"
                        spannable.setSpan(new ForegroundColorSpan(color), "Amount paid (".length(), "Amount paid (".length() + detail.getBillingInfo().getPaymentMethod().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        paymentMethodText.setText(spannable);
                    } else if (detail.getBillingInfo().getPaymentStatus().toLowerCase().contains("failed")) {
                        String text = "Amount paid (via " + detail.getBillingInfo().getPaymentMethod() + " )";
                        int color = Color.parseColor("#FE6D5D");
                        Spannable spannable = new SpannableString(text);
                        spannable.setSpan(new ForegroundColorSpan(color), "Amount paid (".length(), "Amount paid (".length() + detail.getBillingInfo().getPaymentMethod().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        paymentMethodText.setText(spannable);
                    } else {
                        // A status that is neither success nor failed gets no colour span, and
                        // this text has no space before the closing bracket.
                        paymentMethodText.setText("Amount paid (via " + detail.getBillingInfo().getPaymentMethod() + ")");
                    }
                } else {
                    paymentMethodText.setText("Amount paid (via " + detail.getBillingInfo().getPaymentMethod() + ")");
                }

                if (detail.getBillingInfo().getAmount() != null) {
                    // The amount string is parsed as a float and the credit used is subtracted.
                    // Example: "500" with credit 50 shows "₹ 450.0". A non-numeric amount throws
                    // and the outer catch ends population.
                    Float paidAmount = Float.parseFloat(detail.getBillingInfo().getAmount()) - detail.getBillingInfo().getCreditUsed();
                    amountPaidText.setText("₹ " + paidAmount);
                } else {
                    amountPaidText.setText("₹ " + 0);
                }

                // Shown as a bare number: concatenating with "" turns it into its string form.
                creditUsedText.setText("" + detail.getBillingInfo().getCreditUsed());
                if (detail.getBillingInfo().getAmount() != null) {
                    totalAmountText.setText("₹ " + detail.getBillingInfo().getAmount());
                } else {
                    totalAmountText.setText("₹ " + 0);
                }
                // Credit earned shows only for a non-empty value. An empty string leaves the line
                // hidden.
                if (detail.getBillingInfo().getCreditEarned() != null && !detail.getBillingInfo().getCreditEarned().isEmpty()) {
                    creditEarnedText.setText("Zeno Credit earned : " + detail.getBillingInfo().getCreditEarned());
                    creditEarnedText.setVisibility(View.VISIBLE);
                }

                if (detail.getBillingInfo().getAppliedPromocode() != null) {
                    promoCodeLabel.setVisibility(View.VISIBLE);
                    promoCodeText.setVisibility(View.VISIBLE);
                    promoCodeText.setText(detail.getBillingInfo().getAppliedPromocode());
                }

            }

            // Example: source "A" and destination "B" give "A > B". Only the source is checked for
            // null.
            if (detail.getSource() != null) {
                sourceDestinationText.setText(detail.getSource() + " > " + detail.getDestination());
                sourceDestinationText.setVisibility(View.VISIBLE);
            }
            // Each server button becomes a vertical layout with an icon and a label, appended to
            // actionIconsContainer. The icon is chosen by a case-insensitive match on the action.
            // An unmatched action gets a label with no image and a click that only logs analytics.
            // A null action throws, and the outer catch skips the rest, including the passenger
            // rows.
            if (detail.getButtons() != null && detail.getButtons().size() > 0) {
                for (int i = 0; i < detail.getButtons().size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    ImageView imageView = new ImageView(this);
                    imageView.setPadding(30, 20, 30, 20);
                    TextView textView = new TextView(this);
                    Typeface bookFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedBook.ttf");
                    textView.setMaxLines(2);
                    textView.setTypeface(bookFont);
                    textView.setPadding(0, 0, 0, 0);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(9);
                    textView.setTextColor(Color.parseColor("#8b8b8b"));
                    if (detail.getButtons().get(i).getAction().equalsIgnoreCase("call")) {
                        imageView.setImageResource(R.drawable.ic_com_dalrinex_ic_call);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("cancelBus")) {
                        imageView.setImageResource(R.drawable.ic_com_dalrinex_cancel_ticket);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("bookReturn")) {
                        imageView.setImageResource(R.drawable.ic_com_dalrinex_book_return);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("cancelCab") || detail.getButtons().get(i).getAction().equalsIgnoreCase("cancelHotel")) {
                        imageView.setImageResource(R.drawable.ic_com_dalrinex_cancel_ticket);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("trackRide")) {
                        imageView.setImageResource(R.drawable.ic_navigate);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("showOnMaps")) {
                        imageView.setImageResource(R.drawable.ic_navigate);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("updateDestination")) {
                        imageView.setImageResource(R.drawable.track_ride);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("email")) {
                        imageView.setImageResource(R.drawable.ic_niki_email_support);
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("redeemableLocations")) {
                        imageView.setImageResource(R.drawable.ic_navigate);
                    }
                    textView.setText(detail.getButtons().get(i).getName());
                    linearLayout.addView(imageView);
                    linearLayout.addView(textView);
                    actionIconsContainer.addView(linearLayout);
                    // Each of these tooltips shows once: the AppConfig flag is written right after
                    // showing, so later orders skip it. The list is set to stack from the bottom
                    // and always scroll, so it stays pinned to its end.
                    if (detail.getButtons().get(i).getAction().equalsIgnoreCase("showOnMaps")) {
                        // Only movie and hotel domains get a maps tooltip. Other domains show the
                        // icon without one.
                        if (detail.getDomain() != null && detail.getDomain().toLowerCase().contains("movie")) {
                            if (!AppConfig.getInstance(NikiOrderDetailActivity.this).getBoolean("tooltip_order_movie")) {
                                dealsListView.setStackFromBottom(true);
                                dealsListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                showTooltip(linearLayout, "Get directions to the movie theatre");
                                AppConfig.getInstance(NikiOrderDetailActivity.this).putBoolean("tooltip_order_movie", true);
                            }
                        } else if (detail.getDomain() != null && detail.getDomain().toLowerCase().contains("hotel")) {
                            if (!AppConfig.getInstance(NikiOrderDetailActivity.this).getBoolean("tooltip_order_hotel")) {
                                dealsListView.setStackFromBottom(true);
                                dealsListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                showTooltip(linearLayout, "Get directions to your hotel");
                                AppConfig.getInstance(NikiOrderDetailActivity.this).putBoolean("tooltip_order_hotel", true);
                            }
                        }
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("updateDestination")) {
                        imageView.setImageResource(R.drawable.track_ride);
                        if (!AppConfig.getInstance(NikiOrderDetailActivity.this).getBoolean("tooltip_order_cab")) {
                            dealsListView.setStackFromBottom(true);
                            dealsListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                            showTooltip(linearLayout, "Change of plans? Tap to add new destination");
                            AppConfig.getInstance(NikiOrderDetailActivity.this).putBoolean("tooltip_order_cab", true);
                        }
                    } else if (detail.getButtons().get(i).getAction().equalsIgnoreCase("redeemableLocations")) {
                        imageView.setImageResource(R.drawable.ic_navigate);
                        if (!AppConfig.getInstance(NikiOrderDetailActivity.this).getBoolean("tooltip_order_deals")) {
                            dealsListView.setStackFromBottom(true);
                            // Besides marking this screen, the voucher flag is also stored true
                            // below, so onUpdateTip will not show the voucher tooltip later
                            // either.
                            redeemTipShown = true;
                            dealsListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                            showTooltip(linearLayout, "Check where you can redeem this deal");
                            AppConfig.getInstance(NikiOrderDetailActivity.this).putBoolean("tooltip_order_deals", true);
                            AppConfig.getInstance(NikiOrderDetailActivity.this).putBoolean("tooltip_order_deals_VOUCHER", true);
                        }
                    }
                    // The anonymous listener needs an effectively final copy of the loop index. It
                    // looks the button up again in the detail's list at click time.
                    final int finalI = i;
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Analytics.logEvent(NikiOrderDetailActivity.this, detail.getButtons().get(finalI).getAction());
                            if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("call")) {
                                dialPhone(detail.getButtons().get(finalI).getValue());
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("cancelBus")) {
                                // The passenger count sets the dialog's wording, and the button's
                                // value is the URL that cancelTicket requests once the user
                                // confirms.
                                showCancelDialog(detail.getPassengerList().size(), detail.getButtons().get(finalI).getValue());
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("bookReturn")) {
                                repeatOrder(detail.getButtons().get(finalI).getValue());
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("cancelCab") || detail.getButtons().get(finalI).getAction().equalsIgnoreCase("cancelHotel")) {
                                // Cab and hotel cancellations request the button's URL at once,
                                // with no confirmation dialog.
                                performAction(detail.getButtons().get(finalI).getValue());
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("showOnMaps")) {
                                // The coordinates stay strings here. openMap parses them and
                                // quietly does nothing if they are not numbers.
                                openMap(detail.getLatitude(), detail.getLongitude());
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("trackRide")) {
                                if (detail.getButtons().get(finalI).getValue() != null) {
                                    // The tracking page opens in the in-app web activity, and only
                                    // when the button carries a URL.
                                    startActivity(NikiWebActivity.newIntent(NikiOrderDetailActivity.this, detail.getButtons().get(finalI).getValue()));
                                }
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("updateDestination")) {
                                // The picked place comes back through onActivityResult with
                                // request code 111.
                                openPlacePicker();
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("email")) {
                                // The button value is the recipient, and the external order id
                                // goes into the subject.
                                composeContactEmail(detail.getButtons().get(finalI).getValue(), detail.getExternalOrderId());
                            } else if (detail.getButtons().get(finalI).getAction().equalsIgnoreCase("redeemableLocations")) {
                                // The button value is passed unchanged under "redemptionLocations"
                                // for the locations screen to read.
                                Intent intent = new Intent(NikiOrderDetailActivity.this, NikiRedeemptionLocations.class);
                                intent.putExtra("redemptionLocations", detail.getButtons().get(finalI).getValue());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            // Each passenger gets a horizontal row with name and seat. Both share one LayoutParams
            // with width MATCH_PARENT and weight 1, so they split the row into equal halves.
            if (detail.getPassengerList() != null && detail.getPassengerList().size() > 0) {
                for (int i = 0; i < detail.getPassengerList().size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    TextView textView = new TextView(this);
                    Typeface bookFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedLight.ttf");
                    textView.setMaxLines(2);
                    textView.setTypeface(bookFont);
                    textView.setPadding(0, 5, 0, 0);
                    textView.setTextSize(13);
                    textView.setTextColor(Color.parseColor("#8b8b8b"));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person, 0, 0, 0);
                    textView.setCompoundDrawablePadding(10);
                    textView.setText(detail.getPassengerList().get(i).getName());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    textView.setLayoutParams(params);
                    linearLayout.addView(textView);


                    TextView seatText = new TextView(this);
                    seatText.setMaxLines(2);
                    seatText.setTypeface(bookFont);
                    seatText.setTextSize(13);
                    seatText.setPadding(0, 5, 0, 0);
                    seatText.setTextColor(Color.parseColor("#8b8b8b"));
                    seatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seat, 0, 0, 0);
                    seatText.setCompoundDrawablePadding(10);
                    seatText.setText(detail.getPassengerList().get(i).getSeatNumber());

                    seatText.setLayoutParams(params);
                    linearLayout.addView(seatText);

                    passengerContainer.addView(linearLayout);
                }
            } else {
                // With no passengers the whole container is hidden, not left empty.
                passengerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fire-and-forget: the task's result is ignored and no progress is shown.
     */
    private void sendInvoice(String orderId) {
        SendInvoiceTask task = new SendInvoiceTask();
        task.execute(new String[]{orderId});
    }

    /**
     * The key is "orderId" although the parameter is named sessionId. The map goes in an array
     * because the raw AsyncTask takes Object[].
     */
    private void saveOrderLocation(String sessionId, String latitude, String longitude) {
        HashMap<String, String> request = new HashMap<>();
        request.put("orderId", sessionId);
        request.put("latitude", latitude);
        request.put("longitude", longitude);
        new SaveLocationTask().execute(new HashMap[]{request});
    }


    /**
     * Request code 111 must match the check in onActivityResult. If Play services is missing or
     * needs repair, the exception is only printed and nothing opens.
     */
    private void openPlacePicker() {
        try {
            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
            Intent intent = builder.build(NikiOrderDetailActivity.this);
            startActivityForResult(intent, 111);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the order id to the invoice endpoint and sends no parameters. The body is discarded,
     * and any failure is only printed.
     */
    private class SendInvoiceTask extends AsyncTask {

        @Override
        protected Void doInBackground(Object[] p) {

            try {
                String url = ApiEndpoints.SEND_INVOICE + ((String[]) p)[0];
                ApiClient.request(url, (HashMap<String, String>) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onRequestDone((Void) result);
        }

        protected void onRequestDone(Void detail) {
            super.onPostExecute(detail);

        }
    }

    /**
     * Shows a non-cancelable progress dialog in onPreExecute, sends the location map to the
     * update-destination endpoint, turns the JSON reply into a Response, then toasts its message
     * and closes the dialog.
     */
    private class SaveLocationTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Response doInBackground(Object[] p) {

            try {
                String url = ApiEndpoints.UPDATE_DESTINATION;
                String response = ApiClient.request(url, (HashMap<String, String>) ((HashMap<String, String>[]) p)[0]);

                Logger2.log("Order cancel", "response--" + response);
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Response response1 = new Response();

                    // The boolean found under "success" is stored through setIsError. Either key
                    // may be missing, and the other is still read.
                    if (jsonObject.has("success"))
                        response1.setIsError(jsonObject.getBoolean("success"));

                    if (jsonObject.has("message"))
                        response1.setMessage(jsonObject.getString("message"));

                    return response1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null, from a null body or any exception, makes showResult show the generic failure
            // toast.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Response) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NikiOrderDetailActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void showResult(Response response) {
            super.onPostExecute(response);
            Toast toast;
            if (response != null) {
                toast = Toast.makeText(NikiOrderDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(NikiOrderDetailActivity.this, "Your request could not be completed ", Toast.LENGTH_SHORT);
            }
            toast.show();
            // The dialog is closed after the toast in both the success and the failure case.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * The subject is built from the merchant name in AppConfig, the stored user's email and the
     * order id, separated by "#". A missing user throws, and the catch means no mail client opens.
     */
    private void sendSupportEmail(String orderId) {
        try {
            User user = AppConfig.getInstance(NikiOrderDetailActivity.this).getUser();

            openMailClient("support@zeno.example", "Zeno Support @" + AppConfig.getInstance(NikiOrderDetailActivity.this).getString("niki-sdk-merchant-name") + " #" + user.getEmail() + "#" + orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends through a chooser so the user picks the mail app. Any failure is swallowed with no
     * message.
     */
    private void composeContactEmail(String recipient, String transactionId) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Mera Events Support for Order Reference No. " + transactionId);
            startActivity(Intent.createChooser(intent, "Contact Support"));
        } catch (Exception e) {

        }
    }

    /**
     * More than one passenger switches to a message saying partial cancellation needs support.
     * "Yes" requests the ticket URL and closes the dialog, and "No" only closes it.
     */
    private void showCancelDialog(int passengerCount, final String ticketId) {
        Typeface bookFont = Typeface.createFromAsset(this.getAssets(),"fonts/GothamRoundedMedium.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.niki_dialogbox_cancel, null);
        TextView textView = dialogView.findViewById(R.id.tvMessage);

        if (passengerCount > 1) {
            textView.setText("Please contact support for partial ticket cancellation \n Are you sure you want to cancel all ticket?");
        } else {
            textView.setText("Are you sure you want to cancel the ticket?");
        }

        Button btnYes = dialogView.findViewById(R.id.btnYes);
        btnYes.setTypeface(bookFont);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTicket(ticketId);
                dialog.dismiss();
            }
        });

        Button btnNo = dialogView.findViewById(R.id.btnNo);
        btnNo.setTypeface(bookFont);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setContentView(dialogView);
        dialog.show();
        // The window background is made transparent after show, so only the inflated layout's own
        // background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * The first two numbers always show, and the third row is made visible only when phone3 is
     * non-null. Tapping a number dials it and closes the dialog.
     */
    private void showPhoneDialog(final String phone1, final String phone2, final String phone3) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.niki_dialog_phone_selection, null);
        NikiCustomTextView textView = dialogView.findViewById(R.id.phone1);
        textView.setText(phone1);

        NikiCustomTextView textView1 = dialogView.findViewById(R.id.phone2);
        textView1.setText(phone2);

        NikiCustomTextView textView2 = dialogView.findViewById(R.id.phone3);
        LinearLayout layoutPhone3 = dialogView.findViewById(R.id.layOutPhone3);
        if (phone3 != null) {
            textView2.setText(phone3);
            layoutPhone3.setVisibility(View.VISIBLE);
        }


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(phone1);
                dialog.dismiss();
            }
        });

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(phone2);
                dialog.dismiss();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(phone3);
                dialog.dismiss();
            }
        });


        dialog.setContentView(dialogView);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * The URL comes from a cancel button's value, and the outcome is reported by UrlRequestTask as
     * a toast.
     */
    private void performAction(String url) {
        new UrlRequestTask().execute(new String[]{url});
    }


    /**
     * Works like SaveLocationTask, but requests an arbitrary URL with no parameters. It is used
     * for bus, cab and hotel cancellations.
     */
    private class UrlRequestTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Response doInBackground(Object[] p) {

            return sendRequest((String[]) p);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Response) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NikiOrderDetailActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void showResult(Response response) {
            super.onPostExecute(response);
            Toast toast;
            if (response != null) {
                toast = Toast.makeText(NikiOrderDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(NikiOrderDetailActivity.this, "Your request could not be completed ", Toast.LENGTH_SHORT);
            }
            toast.show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Copies the JSON "success" and "message" keys into a Response. A null body or any
         * exception gives null, which the UI reports as a failed request.
         */
        protected Response sendRequest(String... args) {
            try {
                String response = ApiClient.request(args[0], (HashMap<String, String>) null);
                Logger2.log("Order cancel", "response--" + response);
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Response response1 = new Response();

                    if (jsonObject.has("success"))
                        response1.setIsError(jsonObject.getBoolean("success"));

                    if (jsonObject.has("message"))
                        response1.setMessage(jsonObject.getString("message"));

                    return response1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * With the maps app installed, a directions URL is pinned to that package. Otherwise a geo:
     * URI goes to any handler: "12.5","77.25" gives "geo:12.500000,77.250000", and Locale.ENGLISH
     * keeps the '.' separator.
     */
    private void openMap(String latitude, String longitude) {
        try {
            if (isMapsInstalled()) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + Double.parseDouble(latitude) + "," + Double.parseDouble(longitude)));
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            } else {
                String location = String.format(Locale.ENGLISH, "geo:%f,%f", Double.parseDouble(latitude), Double.parseDouble(longitude));
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                startActivity(browserIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request path as performAction, reached only after the cancel dialog is confirmed.
     */
    private void cancelTicket(String url) {
        new UrlRequestTask().execute(new String[]{url});
    }

    /**
     * Does nothing unless a tooltip is showing. The reference is cleared so a later call skips it.
     */
    private void dismissTooltip() {
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
            tooltip = null;
        }
    }

    /**
     * Anchors the tooltip above the view, closing it on any touch inside or outside. The show and
     * dismiss listeners keep the tooltip field in step with what is on screen. Errors while
     * building or showing are only printed.
     */
    private void showTooltip(View view, String message) {
        try {
            new Tooltip.TooltipBuilder(this).anchorView(view).
                    text(message).
                    gravity(Gravity.TOP).
                    animated(true).
                    dismissOnOutsideTouch(true).
                    dismissOnInsideTouch(true).
                    onShowListener(new Tooltip.TooltipShowListener() {
                        @Override
                        public void onShow(Tooltip shownTooltip) {
                            tooltip = shownTooltip;
                        }
                    }).
                    onDismissListener(new Tooltip.TooltipDismissListener() {
                        @Override
                        public void onDismiss(Tooltip dismissedTooltip) {
                            tooltip = null;
                            Analytics.logTooltipDismissed(NikiOrderDetailActivity.this, "Tooltip disappeared");
                        }
                    }).build().show();
            Analytics.logTooltipShown(this, "Tooltip appeared", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the URL to the caller under "repeatOrder" with RESULT_OK and closes this screen.
     */
    private void repeatOrder(String url) {
        Intent intent = new Intent();
        intent.putExtra("repeatOrder", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The value is a comma-separated list. One number dials at once, "111,222" opens a two-number
     * dialog, and three or more offer only the first three. A null value throws, and the catch
     * prints it.
     */
    private void dialPhone(String phone) {
        try {
            String[] vals = phone.split(",");
            if (vals.length == 1) {
                Uri number = Uri.parse("tel:" + phone);
                Intent dial = new Intent(Intent.ACTION_DIAL, number);
                startActivity(dial);
            } else if (vals.length == 2) {
                showPhoneDialog(vals[0], vals[1], null);
            } else {
                showPhoneDialog(vals[0], vals[1], vals[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the activities that can handle a plain-text send. If one looks like a Gmail client,
     * the intent is pinned to it; otherwise the system decides. With no handler at all, the
     * exception is caught and printed.
     */
    public void openMailClient(String address, String subject) {

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.setType("text/plain");

            PackageManager manager = getPackageManager();

            List<ResolveInfo> info = manager.queryIntentActivities(emailIntent, 0);

            ResolveInfo best = null;
            // The loop never breaks, so the last matching activity in the query order is the one
            // chosen.
            for (final ResolveInfo info1 : info)
                if (info1.activityInfo.packageName.endsWith(".gm") || info1.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info1;

            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

            startActivity(emailIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Installed means the package manager knows the maps package. NameNotFoundException is the
     * only way false is returned.
     */
    public boolean isMapsInstalled() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111: new destination picked in the place picker
        if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                // The coordinates are turned into strings and saved against this screen's orderId,
                // which shows a progress dialog and then a toast with the server's message.
                Place place = PlacePicker.getPlace(data, this);
                if (place != null) {
                    saveOrderLocation(orderId, String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs before each touch or key event is dispatched, so the first interaction closes an open
     * tooltip.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        dismissTooltip();
    }

    /**
     * Called by DealsAdapter. It shows the voucher tooltip once, unless the redeem-locations tooltip
     * was already shown on this screen, and stores the voucher flag as true.
     */
    @Override
    public void onUpdateTip(View view) {
        if (!redeemTipShown && !AppConfig.getInstance(NikiOrderDetailActivity.this).getBoolean("tooltip_order_deals_VOUCHER")) {
            showTooltip(view, "Use vouchers to redeem deal");
            AppConfig.getInstance(NikiOrderDetailActivity.this).putBoolean("tooltip_order_deals_VOUCHER", true);
        }
    }
}
