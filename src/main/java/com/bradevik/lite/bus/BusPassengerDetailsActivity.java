/*
 * Collects passenger and contact details for every seat in the static selectedSeats map, blocks
 * those seats on the server, then hands the booking to payment mode selection. The static fields
 * must be filled before the activity starts; onCreate backs out at once when busDetails is null.
 * onCreate builds one PassengerForm per seat, sums the seat fares, and wires the insurance
 * checkbox, the coupon screen and the saved-contact pickers, which all adjust baseFare and
 * payableAmount. The pay button runs validatePassengers, which rebuilds the passengers list that
 * blockSeats sends. The blockSeats callback reads the returned payment URL for the booking id and
 * fares, and may show a fare-change dialog before openPaymentMode.
 */
package com.bradevik.lite.bus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bradevik.lite.ApplyCouponActivity;
import com.bradevik.lite.PaymentModeSelectionActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.SeatBlockCallback;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.model.DroppingPoint;
import com.bradevik.lite.bus.model.SeatBlockRequest2;
import com.bradevik.lite.bus.model.BoardingInfo;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.PassengerRequest;
import com.bradevik.lite.bus.model.Seat;
import com.bradevik.lite.bus.model.BusPassenger;
import com.bradevik.lite.helpers.sync.UserSyncContentProvider;
import com.bradevik.lite.helpers.sync.SyncValues;
import com.bradevik.lite.helpers.sync.PassengerDatabase;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.example.showcaseview.MaterialShowcaseView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for collecting passenger and contact details during bus booking.
 * The selected seats are blocked before moving on to payment.
 */
public class BusPassengerDetailsActivity extends AppCompatActivity {

    /**
     * Read in onCreate for the toolbar title and the ID-proof flag, and in openPaymentMode for the
     * operator name. blockSeats takes its trip and city ids from SeatSelectionActivity.busDetails,
     * not from this field.
     */
    public static BusDetails busDetails;                    // Selected bus
    /**
     * Only its id is used, as the dropping point id of the seat block request.
     */
    public static DroppingPoint bookingInfo;                // Selected dropping point
    /**
     * Raw map iterated as entries of String to Seat. Its size is the passenger count for insurance
     * fees, and HashMap iteration order decides which seat becomes the primary passenger.
     */
    public static HashMap selectedSeats = new HashMap();    // Selected seats
    public static String searchKey; // Search key sent with the seat block request
    /**
     * Its location and time are passed on to the payment screen.
     */
    public static BoardingInfo boardingDetails;                 // Selected boarding point
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance's reference is not wiped.
     */
    private static BusPassengerDetailsActivity instance;    // Static reference used as context for toasts and dialogs
    /**
     * Default shared preferences. Key "ContactDetails" holds entries of the form email(phone),
     * each followed by a comma.
     */
    protected SharedPreferences preferences;                // For persisting saved contacts
    /**
     * Cleared and refilled on every validatePassengers call, so a retry after a failed check never
     * sends duplicates. blockSeats sends this list as it stands.
     */
    public ArrayList<BusPassenger> passengers = new ArrayList<BusPassenger>();  // Collected passenger data
    
    // Passenger form metadata: stores references to views for each passenger form
    private ArrayList<PassengerForm> passengerForms = new ArrayList<>();
    
    // Booking data
    private String journeyDate;
    /**
     * Route title from the "title" intent extra, shown as toolbar subtitle and forwarded to
     * payment.
     */
    private String route;
    /**
     * Seat names joined with ", " in map iteration order, e.g. seats L1 then L2 give "L1, L2".
     */
    private String seatNumbers = "";
    /**
     * Set once in onCreate to the rounded seat total and never changed by insurance, so the coupon
     * screen always prices against the bare fare.
     */
    private double originalAmount = 0; // Amount before discount/insurance
    /**
     * Seat total plus insurance while the box is checked. Overwritten with the server's totalFare
     * when a fare change is reported.
     */
    private double baseFare = 0; // Total fare of the selected seats
    /**
     * Starts equal to baseFare. It is moved by insurance and by the coupon result, and replaced by
     * the server total when the payment URL carries one.
     */
    private double payableAmount = 0; // Amount to pay (after discount/insurance)
    /**
     * Kept in a field so the Cancel and Proceed listeners inside its own view can dismiss it.
     */
    Dialog fareChangedDialog = null;

    // UI References
    RelativeLayout toolbarLayout; // Toolbar container
    /**
     * Email and mobile fields are read by validation, by the coupon launcher and by
     * openPaymentMode, and are filled by the saved-contact picker.
     */
    private EditText emailField;
    private EditText mobileField;
    private TextView chooseEmailView;
    private TextView couponView;
    /**
     * Label changes to the payable amount after a coupon or insurance change.
     */
    private Button payButton;
    private TextView totalFareView; // Total fare, struck through once a coupon applies
    private TextView discountedFareView; // Amount after discount
    /**
     * Hidden until a coupon discount is applied.
     */
    private ImageView rupeeIcon;
    private ProgressDialog progressDialog;
    
    // Travel Insurance
    CheckBox insuranceCheckBox;

    /**
     * Inner class to hold passenger form data
     */
    private class PassengerForm {
        /**
         * Name and age fields either come from the static primary layout or from an inflated
         * co-passenger row.
         */
        public EditText nameField;
        public EditText ageField;
        /**
         * Holds the male button, so isChecked() true means Male and false means Female throughout
         * validation.
         */
        public RadioButton genderRadio;
        public Seat seatInfo;
        /**
         * True only for the form built from the first seat; only that passenger carries email,
         * mobile and ID details.
         */
        public boolean isPrimary;
    }
    
    /**
     * Show dialog with saved passengers list for autofill.
     * Male passengers are rejected on selection for seats reserved for ladies.
     */
    private void showSavedPassengers(Map.Entry<String, Seat> seatEntry, EditText nameField, EditText ageField, 
                                     RadioButton femaleRadio, RadioButton maleRadio) {
        // Dialog is built on the static instance as context. Nothing is shown when no usable saved
        // passenger exists.
        AlertDialog.Builder passengerBuilder = new AlertDialog.Builder(instance);
        passengerBuilder.setTitle(getResources().getString(R.string.saved_passengers));
        
        final ArrayAdapter<String> passengerAdapter = new ArrayAdapter<String>(instance, android.R.layout.select_dialog_singlechoice);
        // Adults and children are merged into one list, and the database is closed before the
        // dialog opens because the entries are already copied into the adapter.
        PassengerDatabase dbInstance = new PassengerDatabase(this);
        ArrayList<String> savedPassengers = dbInstance.getSavedPassengers();
        savedPassengers.addAll(dbInstance.getSavedChildren());
        dbInstance.close();
        
        boolean hasPassengers = false;
        if (savedPassengers != null && savedPassengers.size() > 0) {
            for (String passengerInfo : savedPassengers) {
                try {
                    // Stored entries are comma-separated, starting with name, age and gender. An
                    // entry such as "Name,30,Female" is listed as "Name - 30 - Female". A
                    // non-numeric age throws inside the try and the entry is silently skipped, as
                    // is any entry with age 0 or less.
                    String[] info = passengerInfo.split(",");
                    // Skip malformed entries and entries without a positive age
                    if (info.length >= 3 && Integer.parseInt(info[1]) > 0) {
                        passengerAdapter.add(info[0] + " - " + info[1] + " - " + info[2]);
                        hasPassengers = true;
                    }
                } catch (Exception ex) {}
            }
        } else {
            hasPassengers = false;
        }
        
        // hasPassengers stays false when every entry was skipped, so a list of only malformed rows
        // also reports that nothing is saved.
        if (!hasPassengers) {
            Toast.makeText(instance, getResources().getString(R.string.no_saved_passengers), Toast.LENGTH_SHORT).show();
        } else {
            passengerBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            passengerBuilder.setAdapter(passengerAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Splitting on " - " reverses the display format built above, giving name, age
                    // and gender at indexes 0 to 2.
                    String selectedPassenger = passengerAdapter.getItem(which);
                    String[] details = selectedPassenger.split(" - ");

                    // A saved male passenger is refused for a ladies seat. Choosing an adapter
                    // item still closes the dialog, so the user has to reopen it to pick again.
                    if (seatEntry.getValue().attributes.ladiesSeat && details[2].equals("Male")) {
                        Toast.makeText(BusPassengerDetailsActivity.instance, 
                            getResources().getString(R.string.choose_female_passenger), Toast.LENGTH_SHORT).show();
                    } else {
                        // Drops every character other than letters, digits and spaces, e.g.
                        // "Name." becomes "Name".
                        String passengerName = details[0].replaceAll("[^A-Za-z0-9 ]", "");
                        nameField.setText(passengerName);
                        ageField.setText(details[1]);
                        // Only the radio is set; for a ladies seat the male radio was already
                        // disabled in onCreate, and this branch is only reached for female picks
                        // there.
                        if (details[2].equals("Male")) {
                            maleRadio.setChecked(true);
                        } else {
                            femaleRadio.setChecked(true);
                        }
                    }
                }
            });
            passengerBuilder.show();
        }
    }

    
    private void openPaymentMode(String bookingId) {
        // A null id, which happens when the payment URL lacked prebookingid, does nothing and
        // leaves the user on this screen with the progress dialog already closed.
        if (bookingId != null) {
            Intent paymentIntent = new Intent(this, PaymentModeSelectionActivity.class);
            // Extras are looked up by key on the receiving side, so each key string here must stay
            // exactly as the payment screen reads it.
            paymentIntent.putExtra("Route", route);
            paymentIntent.putExtra("DOJ", journeyDate);
            paymentIntent.putExtra("BoardingPoint", boardingDetails.location);
            paymentIntent.putExtra("BoardingTime", boardingDetails.time);
            paymentIntent.putExtra("BusOperator", busDetails.operatorName);
            paymentIntent.putExtra("Seats", seatNumbers);
            // baseFare includes insurance but no coupon discount, while ToPay carries the amount
            // after both.
            paymentIntent.putExtra("OrginalAmount", baseFare);
            paymentIntent.putExtra("ToPay", payableAmount);
            paymentIntent.putExtra("Email", emailField.getText().toString().toLowerCase().trim());
            paymentIntent.putExtra("Phone", mobileField.getText().toString().trim());
            // The first form is always the primary passenger, built from the first seat in
            // iteration order.
            paymentIntent.putExtra("PassengerName", passengerForms.get(0).nameField.getText().toString().trim());
            paymentIntent.putExtra("PreBookingID", bookingId);
            paymentIntent.putExtra("TicketType", "BUS");

            startActivity(paymentIntent);
            // Finishing removes this screen from the back stack, so going back from payment does
            // not return to an already blocked booking.
            BusPassengerDetailsActivity.this.finish();
        }
    }

    /**
     * Block selected seats before proceeding to payment
     */
    protected void blockSeats() {
        // Assumes validatePassengers has just refilled passengers, as the pay button does before
        // calling here.
        SeatBlockRequest2 blockRequest = new SeatBlockRequest2();
        blockRequest.tripId = SeatSelectionActivity.busDetails.tripId;
        blockRequest.searchKey = searchKey;
        blockRequest.droppingPointId = bookingInfo.id;
        blockRequest.sourceId = SeatSelectionActivity.busDetails.sourceId;
        blockRequest.destinationId = SeatSelectionActivity.busDetails.destinationId;
        blockRequest.passengers = passengers;

        // Progress dialog is stored in a field so both callbacks can dismiss it. Touches outside
        // it do not close it while the request runs.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        this.progressDialog.setTitle(getResources().getString(R.string.confirming_seat));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();

        // Request runs asynchronously; every outcome below is handled inside the callback.
        BusApi.blockSeats(instance, blockRequest.toJson(), new SeatBlockCallback() {
            @Override
            public void onError(VolleyError error) {
                // Dismissal is guarded because the callback may arrive after the dialog or window
                // is gone.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
                try {
                    // Analytics failures are swallowed so they never block the error path.
                    AppController.getInstance().trackEvent("ErrorBlockingBusSeats", "ErrorBlockingBusSeats", "ErrorBlockingBusSeats");
                } catch (Exception ex) {}
                
                // A failed block request ends the activity, returning the user to the previous
                // screen.
                Toast.makeText(BusPassengerDetailsActivity.this, 
                    getResources().getString(R.string.seat_blocking_error_msg), Toast.LENGTH_SHORT).show();
                BusPassengerDetailsActivity.this.finish();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Same guarded dismissal as in onError.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
                try {
                    // getString throws JSONException when pgURL is missing, which is handled at
                    // the bottom with a toast while the screen stays open.
                    String pgUrl = response.getString("pgURL");

                    // A JSON null read as text arrives as the word "null", so that is treated the
                    // same as no URL, meaning the seats could not be held.
                    if (pgUrl == null || pgUrl.equalsIgnoreCase("null")) {
                        Toast.makeText(BusPassengerDetailsActivity.this, 
                            getResources().getString(R.string.seat_not_available_msg), Toast.LENGTH_LONG).show();
                        BusPassengerDetailsActivity.this.finish();
                        return;
                    }
                    
                    try {
                        AppController.getInstance().trackEvent("BusPayment", "BusPaymentRedirectedtoPGUrl", "BusPayment");
                    } catch (Exception ex) {}
                    
                    try {
                        AppController.getInstance().logEvent("BusPreBookingSuccess", new Bundle(), true);
                    } catch (Exception ex) {}
                    
                    // Extract parameters from PG URL
                    String bookingId = null;
                    String previousFare = null;
                    String newFare = null;
                    
                    // Reads the query string as name=value pairs. For
                    // "...?prebookingid=77&previousFare=500&totalFare=520" this gives bookingId
                    // "77", previousFare "500" and newFare "520". Without prebookingid no
                    // parameter is read at all.
                    if (pgUrl.contains("prebookingid")) {
                        String[] parts = pgUrl.split("\\?")[1].split("&");
                        for (int idx = 0; idx < parts.length; idx++) {
                            if (parts[idx].startsWith("prebookingid")) {
                                bookingId = parts[idx].split("=")[1];
                            }
                            if (pgUrl.contains("previousFare") && parts[idx].startsWith("previousFare")) {
                                previousFare = parts[idx].split("=")[1];
                            }
                            if (parts[idx].startsWith("totalFare")) {
                                newFare = parts[idx].split("=")[1];
                            }
                        }
                    }
                    
                    // Update payable amount if available
                    if (newFare != null) {
                        // Server total replaces the locally computed amount, including any coupon
                        // discount applied on this screen.
                        payableAmount = Double.parseDouble(newFare);
                    }
                    
                    // Check if fare has changed
                    if (previousFare == null) {
                        openPaymentMode(bookingId);
                    } else {
                        // Show fare changed dialog
                        baseFare = Double.parseDouble(newFare);
                        payableAmount = Double.parseDouble(newFare);
                        
                        try {
                            AlertDialog.Builder fareBuilder = new AlertDialog.Builder(instance);
                            // User must choose Cancel or Proceed; back and outside touches do not
                            // close it.
                            fareBuilder.setCancelable(false);
                            
                            View fareView = getLayoutInflater().inflate(R.layout.dialog_fare_changed, null);
                            ((TextView) fareView.findViewById(R.id.tvPreviousFare)).setText("₹ " + previousFare);
                            ((TextView) fareView.findViewById(R.id.tvUpdatedFare)).setText("₹ " + newFare);
                            
                            fareView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel raises the refresh flags of both seat selection
                                    // screens so they reload seats when shown again, then closes
                                    // this screen.
                                    fareChangedDialog.dismiss();
                                    SeatSelectionActivity.refreshSeats = true;
                                    ApsrtcSeatSelectionActivity.refreshSeats = true;
                                    BusPassengerDetailsActivity.this.finish();
                                }
                            });
                            
                            // Final copy so the Proceed listener can capture the parsed id.
                            final String preBookingId = bookingId;
                            fareView.findViewById(R.id.tvProceed).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fareChangedDialog.dismiss();
                                    openPaymentMode(preBookingId);
                                }
                            });
                            
                            fareBuilder.setView(fareView);
                            // Assigned to the field before showing so the button listeners find a
                            // non-null dialog.
                            fareChangedDialog = fareBuilder.create();
                            fareChangedDialog.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Toast.makeText(BusPassengerDetailsActivity.this, 
                        getResources().getString(R.string.seat_blocking_error_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Validate passenger form data
     */
    protected boolean validatePassengers() {
        // Check email format
        String emailText = emailField.getText().toString().toLowerCase().trim();

        // Emails shorter than two characters or failing the platform email pattern stop validation
        // and focus the field.
        if (emailText.length() < 2 || !Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            Toast.makeText(instance, getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            emailField.requestFocus();
            return false;
        }

        // Check phone format
        String phoneText = mobileField.getText().toString().trim();
        // Only length is checked here: the trimmed number must be exactly 10 characters.
        if (phoneText.length() == 0 || phoneText.trim().equals("") || phoneText.trim().length() != 10) {
            Toast.makeText(instance, getResources().getString(R.string.invalid_phone_msg), Toast.LENGTH_SHORT).show();
            mobileField.requestFocus();
            return false;
        }
        getApplicationContext().getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
        // Saved contacts are read before the loop and written back after it, once all forms pass.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(instance);
        String savedContacts = this.preferences.getString("ContactDetails", "");

        // Load saved passengers
        PassengerDatabase dbInstance = new PassengerDatabase(this);
        // Stored adults and children are loaded once to skip saving passengers that already exist.
        ArrayList<String> existingContacts = dbInstance.getSavedPassengers();
        existingContacts.addAll(dbInstance.getSavedChildren());
        dbInstance.close();

        // Validate all passenger forms
        this.passengers.clear();
        // Forms are checked in creation order. The first failing field gets focus and returns
        // false, but passengers saved for earlier forms in this loop stay saved.
        for (PassengerForm form : passengerForms) {
            String gender;
            if (form.genderRadio.isChecked()) {
                gender = "Male";
            } else {
                gender = "Female";
            }

            // Formatted name is used for the emptiness check and the saved record, while the
            // request itself sends the raw trimmed text.
            String passengerName = CityNameFormatter.format(form.nameField.getText().toString().trim());

            if (passengerName.length() == 0 || passengerName.trim().equals("")) {
                Toast.makeText(instance, getResources().getString(R.string.invalid_name), Toast.LENGTH_SHORT).show();
                form.nameField.requestFocus();
                return false;
            }

            String ageText = form.ageField.getText().toString();
            // Age is only checked for emptiness here; its value is parsed further down.
            if (ageText.length() == 0 || ageText.trim().equals("")) {
                Toast.makeText(instance, getResources().getString(R.string.invalid_age), Toast.LENGTH_SHORT).show();
                form.ageField.requestFocus();
                return false;
            }

            // Same "name,age,gender" layout as stored entries, e.g. "Name,30,Male", so contains()
            // finds duplicates.
            String contactKey = passengerName + "," + ageText + "," + gender;

            BusPassenger busPassenger = new BusPassenger();
            // Fare is copied as the seat's totalFare string. The ladies flag is sent as the text
            // "true" or "false".
            busPassenger.seatName = form.seatInfo.name;
            busPassenger.fare = form.seatInfo.fare.totalFare;
            busPassenger.ladiesSeat = String.valueOf(form.seatInfo.attributes.ladiesSeat);
            
            // Check if travel insurance checkbox exists and is visible
            if (findViewById(R.id.checkTravelInsurance).getVisibility() == View.VISIBLE) {
                busPassenger.travelInsurance = ((CheckBox) findViewById(R.id.checkTravelInsurance)).isChecked();
            }
            
            // Set passenger details
            PassengerRequest passengerRequest = new PassengerRequest();
            passengerRequest.name = form.nameField.getText().toString().trim();
            passengerRequest.age = form.ageField.getText().toString().trim();
            // Gender and title both follow the male radio: checked gives MALE and Mr, unchecked
            // gives FEMALE and Ms.
            passengerRequest.gender = form.genderRadio.isChecked() ? "MALE" : "FEMALE";
            passengerRequest.title = form.genderRadio.isChecked() ? "Mr" : "Ms";
            
            // Contact details, and ID details when required, are attached only to the primary
            // passenger.
            if (form.isPrimary) {
                passengerRequest.primary = "true";
                passengerRequest.email = emailText;
                passengerRequest.mobile = phoneText;
                
                // idProofRequired is compared as a string, so only the exact text "true" pulls the
                // ID type, number and address from the layout.
                if (busDetails.idProofRequired.equals("true")) {
                    String idType = ((Spinner) findViewById(R.id.idspinner)).getSelectedItem().toString();
                    passengerRequest.idType = idType;
                    passengerRequest.idNumber = ((EditText) findViewById(R.id.idnumber)).getText().toString();
                    passengerRequest.address = ((EditText) findViewById(R.id.address)).getText().toString();
                }
            } else {
                passengerRequest.primary = "false";
            }
            
            busPassenger.details = passengerRequest;
            this.passengers.add(busPassenger);
            
            // Save new passengers for later autofill
            int age = Integer.parseInt(ageText);
            if (age > 4) {
                if (!existingContacts.contains(contactKey) && !existingContacts.contains(contactKey + ",India - IN")) {
                    JSONObject contactJson = new JSONObject();
                    try {
                        contactJson.put("name", passengerName);
                        contactJson.put("age", ageText);
                        contactJson.put("gender", gender);
                        contactJson.put("nationality", "India - IN");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ContentValues contactValues = SyncValues.create(-1, 3, contactJson.toString());
                    // Each new passenger is inserted through the sync content provider, not
                    // written straight to PassengerDatabase.
                    getContentResolver().insert(UserSyncContentProvider.CONTENT_URI, contactValues);
                }
            } else {
                if (!existingContacts.contains(contactKey)) {
                    JSONObject contactJson = new JSONObject();
                    try {
                        contactJson.put("name", passengerName);
                        contactJson.put("age", ageText);
                        contactJson.put("gender", gender);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ContentValues contactValues = SyncValues.create(-1, 4, contactJson.toString());
                    getContentResolver().insert(UserSyncContentProvider.CONTENT_URI, contactValues);
                }
            }
        }
        
        // Save primary contact to preferences
        try {
            // The pair is stored as email(phone) followed by a comma. contains() on the whole
            // string keeps the same pair from being added twice.
            String newContact = emailText + "(" + phoneText + ")";
            if (!savedContacts.contains(newContact)) {
                savedContacts = savedContacts + newContact + ",";
            }
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("ContactDetails", savedContacts);
            // commit writes synchronously before returning true.
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Reaching here means every form passed and passengers holds one entry per seat.
        return true;
    }

    /**
     * Handle coupon result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 101 is the request code used when the coupon screen is launched from onCreate.
        if (requestCode == 101) { // Coupon activity request code
            if (resultCode == RESULT_OK) {
                String couponCode = data.getStringExtra("CouponText");
                String fareAfterDiscount = data.getStringExtra("FareAfterDiscount");
                
                // Codes of five characters or fewer are ignored, leaving fares untouched.
                if (couponCode != null && couponCode.length() > 5) {
                    couponView.setText(couponCode);
                    couponView.setVisibility(View.VISIBLE);
                    // Coupon view becomes a plain label so another coupon cannot be applied.
                    couponView.setClickable(false);
                    
                    if (fareAfterDiscount != null && fareAfterDiscount.length() > 0) {
                        // Update payable amount - amount after discount (without insurance)
                        payableAmount = Double.parseDouble(fareAfterDiscount);
                        
                        // If insurance is checked, add it to payable amount
                        if (this.insuranceCheckBox.isChecked()) {
                            // The discount was computed on originalAmount, which excludes
                            // insurance, so the fee per seat is added back. For 900 after
                            // discount, a fee of 15 and 2 seats this gives 930.0, rounded to two
                            // decimals.
                            payableAmount = Double.parseDouble(fareAfterDiscount) + (SeatSelectionActivity.seatLayout.insuranceFee * selectedSeats.size());
                            payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
                        }
                        
                        // Update pay button text
                        payButton.setText("TO PAY\n₹" + payableAmount);
                        
                        // Show rupee icon and discounted fare
                        rupeeIcon.setVisibility(View.VISIBLE);
                        // Total fare view keeps the pre-discount amount and is struck through,
                        // while this view shows what is due.
                        discountedFareView.setVisibility(View.VISIBLE);
                        discountedFareView.setText("" + payableAmount);
                        // Strike through the total fare
                        totalFareView.setPaintFlags(totalFareView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            }
        }
    }

    /**
     * Activity lifecycle - called when activity is created
     * Initializes UI components and sets up listeners
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_passenger_detail);
        // Set first because dialogs and toasts built later use the static instance as their
        // context.
        instance = this;
        // Initialize toolbar layout
         toolbarLayout = findViewById(R.id.toolbar_text_layout);

         // Toolbar text container stays hidden for this screen.
         toolbarLayout.setVisibility(View.GONE);
        
        // Validate bus details are available
        if (busDetails == null) {
            // Without busDetails no form or fare can be built, so the screen closes and return
            // skips all remaining setup.
            onBackPressed();
            return;
        }
        
        // Extract journey date and route from intent
        journeyDate = getIntent().getStringExtra("formattedDate");
        // Journey date and route come from intent extras and are only shown and forwarded.
        route = getIntent().getStringExtra("title");

        // Initialize input fields
        this.emailField = findViewById(R.id.email);
        this.mobileField = findViewById(R.id.mobileNumber);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.buspassengertoolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusPassengerDetailsActivity.this.onBackPressed();
            }
        });
        // Toolbar shows the operator as title and date plus route as subtitle.
        toolbar.setTitle(busDetails.operatorName);
        toolbar.setSubtitle(journeyDate + "  " + route);

        // Setup pay button
        this.payButton = findViewById(R.id.bookbutton);
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation rebuilds passengers first, so blockSeats always sends the current
                // form contents.
                if (validatePassengers()) {
                    try {
                        AppController.getInstance().logEvent("BusUserInfoEntered", new Bundle(), true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    blockSeats();
                }
            }
        });

        // Setup coupon button
        this.couponView = findViewById(R.id.apply_coupon);
        this.couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same email and phone checks as validatePassengers, because the coupon screen
                // receives both values.
                String emailText = emailField.getText().toString().toLowerCase().trim();
                if (emailText.length() < 2 || !Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                    Toast.makeText(instance, getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                    emailField.requestFocus();
                } else {
                    String phoneText = mobileField.getText().toString().trim();
                    if (phoneText.length() == 0 || phoneText.trim().equals("") || phoneText.trim().length() != 10) {
                        Toast.makeText(instance, getResources().getString(R.string.invalid_phone_msg), Toast.LENGTH_SHORT).show();
                        mobileField.requestFocus();
                    } else {
                        Intent couponIntent = new Intent(BusPassengerDetailsActivity.this, ApplyCouponActivity.class);
                        couponIntent.putExtra("Email", emailText);
                        couponIntent.putExtra("Phone", phoneText);
                        // Coupon is priced against the fare without insurance; onActivityResult
                        // adds insurance back.
                        couponIntent.putExtra("OrginalAmount", originalAmount);
                        couponIntent.putExtra("FromBus", true); // Flag for bus booking
                        startActivityForResult(couponIntent, 101);
                    }
                }
            }
        });

        // Prefill email from saved preferences
        SharedPreferences emailPrefs = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
        // Email saved under the verification preferences prefills the field when longer than two
        // characters.
        String savedEmail = emailPrefs.getString("email", "");
        if (savedEmail.length() > 2) {
            this.emailField.setText(savedEmail);
        }
        
        // Setup showcase view for saved contacts
        this.chooseEmailView = findViewById(R.id.ChooseEmail);
         // Hint highlights the saved-contacts button after 500 ms. singleUse with this key limits
         // it to a single showing.
         MaterialShowcaseView.Builder showcaseBuilder = new MaterialShowcaseView.Builder(this);
        showcaseBuilder.setTarget(this.chooseEmailView);
        showcaseBuilder.setDismissText(getString(R.string.gotit));
        showcaseBuilder.setContentText(getString(R.string.Choose_from_previously_saved_details));
        showcaseBuilder.setDelay(500);
        showcaseBuilder.singleUse("BusChooseFromSavedButton");
        showcaseBuilder.setFade(true);
        showcaseBuilder.show();
        
        // Setup choose email button
        this.chooseEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder contactBuilder = new AlertDialog.Builder(BusPassengerDetailsActivity.instance);
                contactBuilder.setTitle(R.string.Saved_Contacts);
                final ArrayAdapter<String> contactAdapter = new ArrayAdapter<String>(BusPassengerDetailsActivity.instance, android.R.layout.select_dialog_singlechoice);
                
                // Preferences are reread on each click so contacts saved by earlier validations
                // appear.
                preferences = PreferenceManager.getDefaultSharedPreferences(BusPassengerDetailsActivity.instance);
                String savedContacts = preferences.getString("ContactDetails", "");
                SharedPreferences fallbackPrefs = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
                
                // With no saved pairs, the verified email and phone serve as a single entry,
                // unless either is empty or the phone is "-1".
                if (savedContacts.equals("")) {
                    String fallbackEmail = fallbackPrefs.getString("email", "");
                    String fallbackPhone = fallbackPrefs.getString("phone", "");
                    if (!fallbackEmail.equals("") && !fallbackPhone.equals("") && !fallbackPhone.equals("-1")) {
                        savedContacts = fallbackEmail + "(" + fallbackPhone + ")";
                    }
                }
                
                // Trailing comma leaves an empty last piece, which the length and "(" checks drop
                // along with other short or malformed entries.
                String[] contacts = savedContacts.split(",");
                boolean hasContacts = false;
                for (String contact : contacts) {
                    if (contact.length() > 4 && contact.contains("(")) {
                        contactAdapter.add(contact);
                        hasContacts = true;
                    }
                }
                
                if (!hasContacts) {
                    Toast.makeText(BusPassengerDetailsActivity.instance, 
                        getResources().getString(R.string.no_saved_contact), Toast.LENGTH_SHORT).show();
                } else {
                    // Cancel button label here is a literal string, not a resource.
                    contactBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    contactBuilder.setAdapter(contactAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String selectedContact = contactAdapter.getItem(which);
                            // Email is the text before "(" and phone the text between "(" and ")",
                            // e.g. "mail(0123456789)" fills "mail" and "0123456789".
                            String email = selectedContact.split("\\(")[0];
                            String phone = selectedContact.split("\\(")[1].split("\\)")[0];
                            emailField.setText(email);
                            mobileField.setText(phone);
                        }
                    });
                    contactBuilder.show();
                }
            }
        });
        // Create passenger forms for each selected seat
        boolean isPrimary = true;
        // Co-passenger labels count from 1, independently of seat names.
        int coPassengerIndex = 1;
        
        // HashMap iteration order, not selection order, decides which seat gets the primary form.
        Iterator<Map.Entry<String, Seat>> seatIterator = selectedSeats.entrySet().iterator();
        while (seatIterator.hasNext()) {
            final Map.Entry<String, Seat> currentSeatEntry = seatIterator.next();
            // Seat fares are strings parsed and summed; a non-numeric fare throws here and stops
            // onCreate.
            baseFare += Double.parseDouble(currentSeatEntry.getValue().fare.totalFare);
            
            // Build seat numbers string
            if (this.seatNumbers.equals("")) {
                // First name starts the list; later ones are appended after ", ".
                this.seatNumbers = currentSeatEntry.getValue().name;
            } else {
                this.seatNumbers += ", " + currentSeatEntry.getValue().name;
            }
            
            // First seat uses the static primary views in the layout; every later seat gets an
            // inflated row.
            if (isPrimary) {
                // Primary passenger form (always visible)
                ((TextView) findViewById(R.id.primarySeatNumber)).setText(
                    getResources().getString(R.string.seats) + " " + currentSeatEntry.getValue().name);

                final EditText nameField = findViewById(R.id.nameprimary);
                final EditText ageField = findViewById(R.id.agePrimary);
                RadioGroup genderGroup = findViewById(R.id.radioGenderPrimary);
                final RadioButton femaleRadio = findViewById(R.id.radioButtonFemalePrimary);
                final RadioButton maleRadio = findViewById(R.id.radioButtonMalePrimary);

                // Ladies seats force female and disable the male radio so it cannot be chosen.
                if (currentSeatEntry.getValue().attributes.ladiesSeat) {
                    femaleRadio.setChecked(true);
                    maleRadio.setEnabled(false);
                }

                ((TextView) findViewById(R.id.chooseFromSaved)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picker gets this seat's entry so it can enforce the ladies-seat rule.
                        showSavedPassengers(currentSeatEntry, nameField, ageField, femaleRadio, maleRadio);
                    }
                });

                // Hide ID card details unless the bus requires ID proof
                LinearLayout idCardDetails = findViewById(R.id.idcardDetails);
                // ID section is hidden unless idProofRequired is exactly "true", matching the
                // check in validatePassengers.
                if (!BusPassengerDetailsActivity.busDetails.idProofRequired.equals("true")) {
                    idCardDetails.setVisibility(View.GONE);
                }

                // Create and store primary passenger form
                PassengerForm passengerForm = new PassengerForm();
                passengerForm.isPrimary = true;
                passengerForm.nameField = nameField;
                passengerForm.ageField = ageField;
                // Male radio is stored as the gender radio, as the PassengerForm contract expects.
                passengerForm.genderRadio = maleRadio;
                passengerForm.seatInfo = currentSeatEntry.getValue();
                passengerForms.add(passengerForm);
                
                // Cleared after the first seat, so only one primary form exists.
                isPrimary = false;
            } else {
                // Additional passenger forms (dynamically created)
                LinearLayout container = findViewById(R.id.copassengerlist);
                // Inflated with the container for layout parameters but not attached; addView
                // below attaches it.
                View coPassengerView = LayoutInflater.from(this).inflate(R.layout.copassenger, container, false);
                
                ((TextView) coPassengerView.findViewById(R.id.seatNumber)).setText(
                    getResources().getString(R.string.seats) + " " + currentSeatEntry.getValue().name);
                ((TextView) coPassengerView.findViewById(R.id.copassengerid)).setText(
                    getResources().getString(R.string.co_passenger) + " " + coPassengerIndex);

                final EditText nameField = coPassengerView.findViewById(R.id.nameTextView);
                final EditText ageField = coPassengerView.findViewById(R.id.ageTextView);
                RadioGroup genderGroup = coPassengerView.findViewById(R.id.radioGender);
                final RadioButton femaleRadio = coPassengerView.findViewById(R.id.radioFemale);
                final RadioButton maleRadio = coPassengerView.findViewById(R.id.radioMale);
                
                ((TextView) coPassengerView.findViewById(R.id.chooseFromSaved)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSavedPassengers(currentSeatEntry, nameField, ageField, femaleRadio, maleRadio);
                    }
                });
                
                // Same ladies-seat lock as the primary form.
                if (currentSeatEntry.getValue().attributes.ladiesSeat) {
                    femaleRadio.setChecked(true);
                    maleRadio.setEnabled(false);
                }
                
                // Counter advances only for co-passenger rows.
                coPassengerIndex++;
                container.addView(coPassengerView);
                
                // Create and store co-passenger form
                PassengerForm passengerForm = new PassengerForm();
                passengerForm.nameField = nameField;
                passengerForm.ageField = ageField;
                passengerForm.genderRadio = maleRadio;
                // Co-passenger forms keep isPrimary false, so they carry no contact details.
                passengerForm.seatInfo = currentSeatEntry.getValue();
                passengerForms.add(passengerForm);
            }
        }

        // Initialize fare views
        this.totalFareView = findViewById(R.id.tvTotalFare);
        this.discountedFareView = findViewById(R.id.tvDiscountedFare);
        this.rupeeIcon = findViewById(R.id.ivRupee);
        
        // Format and display fare
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // Pattern "#.00" gives two decimals, e.g. 1234.5 becomes "1234.50". Parsing it back makes
        // baseFare match what is shown.
        String formattedFare = decimalFormat.format(this.baseFare);
        this.baseFare = Double.parseDouble(formattedFare);
        this.totalFareView.setText(formattedFare);
        // Rounded seat total seeds both the coupon base and the amount due.
        this.originalAmount = this.baseFare;
        this.payableAmount = this.baseFare;
        
        // Setup insurance checkbox
        insuranceCheckBox = findViewById(R.id.checkTravelInsurance);
        // Listener is attached before the initial setChecked below, so a preselected insurance
        // option adds its fee through this same path.
        insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Add insurance fee per passenger
                    baseFare = baseFare + (SeatSelectionActivity.seatLayout.insuranceFee * selectedSeats.size());
                    baseFare = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseFare));
                    payableAmount = payableAmount + (SeatSelectionActivity.seatLayout.insuranceFee * selectedSeats.size());
                    payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
                    // Total, discounted and button labels are refreshed together so they stay in
                    // step.
                    totalFareView.setText("" + baseFare);
                    discountedFareView.setText("" + payableAmount);
                    payButton.setText("TO PAY\n₹" + payableAmount);
                } else {
                    // Remove insurance fee
                    baseFare = baseFare - (SeatSelectionActivity.seatLayout.insuranceFee * selectedSeats.size());
                    baseFare = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseFare));
                    payableAmount = payableAmount - (SeatSelectionActivity.seatLayout.insuranceFee * selectedSeats.size());
                    payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
                    totalFareView.setText("" + baseFare);
                    discountedFareView.setText("" + payableAmount);
                    payButton.setText("TO PAY\n₹" + payableAmount);
                }
            }
        });
        
        // Show insurance option if available
        if (SeatSelectionActivity.seatLayout.insuranceAvailable) {
            // Label shows the per-passenger fee formatted to two decimals.
            findViewById(R.id.checkTravelInsurance).setVisibility(View.VISIBLE);
            insuranceCheckBox.setText("Travel Insurance at ₹" + String.format(Locale.ENGLISH, "%.2f", SeatSelectionActivity.seatLayout.insuranceFee)
                    + " per passenger");
            // Checking here fires the listener, so the fee is already included when the screen
            // first appears.
            if (SeatSelectionActivity.seatLayout.insuranceSelected) {
                insuranceCheckBox.setChecked(true);
            }
        } else {
            // Hidden checkbox also makes validatePassengers skip the insurance flag.
            findViewById(R.id.checkTravelInsurance).setVisibility(View.GONE);
        }
    }

    /**
     * Lifecycle overrides here only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still refers to this activity, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
