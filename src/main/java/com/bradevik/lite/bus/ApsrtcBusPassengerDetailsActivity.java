/*
 * Collects the passenger and contact details for the seats picked on the seat selection screen,
 * asks the server for the final fare, blocks the seats and then opens payment mode selection. Its
 * inputs come from static fields that the caller sets before launch (busDetails, selectedSeats,
 * boarding and dropping points) and from intent extras. onCreate builds one PassengerRow per
 * selected seat. The book button runs validateAndSavePassengers and then fetchFinalAmount. The
 * fare dialog's proceed button calls blockSeatsAndPay, which reaches goToPayment either directly
 * or through a fare-changed dialog. The insurance checkbox, the coupon result and both server
 * responses all read and rewrite the shared finalAmount and toPayAmount fields.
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
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.FareListener;
import com.bradevik.lite.bus.api.SeatBlockCallback;
import com.bradevik.lite.bus.model.BoardingInfo;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.BusPassenger;
import com.bradevik.lite.bus.model.DroppingPoint;
import com.bradevik.lite.bus.model.PassengerRequest;
import com.bradevik.lite.bus.model.Seat;
import com.bradevik.lite.bus.model.SeatBlockRequest;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.lite.helpers.sync.PassengerDatabase;
import com.bradevik.lite.helpers.sync.SyncValues;
import com.bradevik.lite.helpers.sync.UserSyncContentProvider;
import com.example.showcaseview.MaterialShowcaseView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApsrtcBusPassengerDetailsActivity extends AppCompatActivity
{
	/**
	 * Must be set by the launching screen before this activity starts. If it is null, onCreate
	 * backs out at once and builds nothing.
	 */
	public static BusDetails busDetails;
	RelativeLayout toolbarTextLayout;

	/**
	 * Used only in blockSeatsAndPay, where it is copied into the seat block request as the
	 * boarding point text. The dropping point name below is used the same way.
	 */
	public static String boardingPointName;
	public static String droppingPointName;

	/**
	 * Rebuilt by validateAndSavePassengers on every book tap. It is cleared first, so repeated
	 * taps do not duplicate passengers. blockSeatsAndPay sends this list as is.
	 */
	public ArrayList<BusPassenger> passengers = new ArrayList<BusPassenger>();
	/**
	 * goToPayment reads its name and time for the payment screen, so it must be non-null by then.
	 */
	public static BoardingInfo boardingPoint;
	public static DroppingPoint busFareInfo;
	public static String routeName;
	public static String operatorId;

	/**
	 * Raw map that onCreate iterates as String to Seat entries. Its iteration order decides which
	 * seat becomes the primary passenger, and its size multiplies the per-passenger insurance
	 * amount.
	 */
	public static HashMap selectedSeats = new HashMap();
	protected SharedPreferences prefs;
	/**
	 * Kept in a field so that the click listeners inside the dialog's own custom view can dismiss
	 * it.
	 */
	Dialog fareChangedDialog = null;

	CheckBox travelInsuranceCheck;
	/**
	 * One row per selected seat, in map order. The first row is the primary passenger, and
	 * goToPayment takes its name as PassengerName.
	 */
	private ArrayList<PassengerRow> passengerRows = new ArrayList<>();
	/**
	 * Empty means no coupon. onActivityResult sets it once a coupon is accepted. It decides
	 * whether the server fare overwrites toPayAmount, and it is sent as the coupon code when seats
	 * are blocked.
	 */
	private String couponText = "";
	private EditText mobileEdit, emailEdit;
	private String providerName = "APSRTC";
	private ProgressDialog progressDialog;
	private String travelDate;
	private String routeTitle;
	private String seatsText = "";
	private TextView discountedFareText, totalFareText;
	private ImageView rupeeIcon;
	private TextView chooseEmailText;
	private TextView applyCouponText;
	/**
	 * The intent's totalAmount (0 if absent), rounded to two decimals in onCreate. It is the
	 * amount handed to the coupon screen.
	 */
	private double originalAmount = 0;
	private Button bookButton;
	private String concessionId;
	private String additionalInfo;
	private String boardingPointId;
	private String droppingPointId;
	private String seatNumbers;
	/**
	 * finalAmount is the full fare shown as the total, including insurance when it is checked.
	 * toPayAmount is what the user pays after any coupon. Both start at originalAmount.
	 */
	private double finalAmount = 0;
	private double toPayAmount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apsrtc_bus_passenger_details);
		toolbarTextLayout = findViewById(R.id.toolbar_text_layout);
		// The toolbar's own title and subtitle carry the operator and route, so this separate text
		// block stays hidden.
		toolbarTextLayout.setVisibility(View.GONE);
		// Without bus details nothing on the screen can be filled, so the activity leaves before
		// reading extras or building views.
		if (busDetails == null)
		{
			onBackPressed();
			return;
		}
		// These ids, the seat numbers and the concession id are passed unchanged to the fare and
		// seat-block calls. concessionId "3" also triggers the senior citizen check during
		// validation.
		travelDate = getIntent().getStringExtra("formattedDate");
		routeTitle = getIntent().getStringExtra("title");
		concessionId = getIntent().getStringExtra("concessionId");
		additionalInfo = getIntent().getStringExtra("additionalInfo");
		boardingPointId = getIntent().getStringExtra("boardingPointId");
		droppingPointId = getIntent().getStringExtra("droppingPointId");
		seatNumbers = getIntent().getStringExtra("seatNumbers");
		originalAmount = getIntent().getDoubleExtra("totalAmount", 0);
		emailEdit = findViewById(R.id.email);
		mobileEdit = findViewById(R.id.mobileNumber);

		Toolbar toolbar = findViewById(R.id.buspassengertoolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		toolbar.setTitle(busDetails.operatorName);
		toolbar.setSubtitle(travelDate + "  " + routeTitle);
		bookButton = findViewById(R.id.bookbutton);

		bookButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nothing is fetched unless every field passes. The analytics call sits in its own
				// try block, so a logging failure cannot stop the fare request.
				if (validateAndSavePassengers())
				{
					try
					{
						Bundle bundle = new Bundle();
						bundle.putString("Category", "Bus");
						bundle.putString("Action", "Clicked");
						bundle.putString("provider", providerName);
						AppController.getInstance().logEvent("BusUserInfoEntered", bundle, true);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					fetchFinalAmount();
				}
			}
		});

		applyCouponText = findViewById(R.id.apply_coupon);
		applyCouponText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Coupons need the same email and phone checks as booking because both values go
				// to the coupon screen. Request code 101 is the one onActivityResult matches.
				String email = emailEdit.getText().toString().toLowerCase().trim();
				if (!(email.length() < 2) && Patterns.EMAIL_ADDRESS.matcher(email).matches())
				{
					String phone = mobileEdit.getText().toString().trim();
					// Only the trimmed length is tested, so any 10 characters pass this check.
					if (phone.length() != 0 && !phone.trim().equals("") && phone.trim().length() == 10)
					{
						Intent intent = new Intent(ApsrtcBusPassengerDetailsActivity.this, ApplyCouponActivity.class);
						intent.putExtra("Email", email);
						intent.putExtra("Phone", phone);
						intent.putExtra("OrginalAmount", originalAmount);
						intent.putExtra("FromBus", true);
						startActivityForResult(intent, 101);
					}
					else
					{
						Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.invalid_phone_msg), Toast.LENGTH_SHORT).show();
						mobileEdit.requestFocus();
					}
				}
				else
				{
					Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
					emailEdit.requestFocus();
				}
			}
		});

		// Prefills the email stored by mobile verification, but only when it is longer than two
		// characters, so an empty default leaves the field blank.
		String userEmail = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE).getString("email", "");
		if (userEmail.length() > 2) emailEdit.setText(userEmail);

		chooseEmailText = findViewById(R.id.ChooseEmail);

		// One-time tooltip pointing at the saved-contacts link. The singleUse id is what the
		// showcase library keys on to avoid showing it again.
		final MaterialShowcaseView.Builder showcaseBuilder = new MaterialShowcaseView.Builder(this);
		showcaseBuilder.setTarget(chooseEmailText);
		showcaseBuilder.setDismissText(getString(R.string.gotit));
		showcaseBuilder.setContentText(getString(R.string.Choose_from_previously_saved_details));
		showcaseBuilder.setDelay(500);
		showcaseBuilder.singleUse("BusChooseFromSavedButton");
		showcaseBuilder.setFade(true);
		showcaseBuilder.show();

		chooseEmailText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(ApsrtcBusPassengerDetailsActivity.this);
				builder.setTitle(R.string.Saved_Contacts);
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApsrtcBusPassengerDetailsActivity.this, android.R.layout.select_dialog_singlechoice);
				prefs = PreferenceManager.getDefaultSharedPreferences(ApsrtcBusPassengerDetailsActivity.this);
				// ContactDetails holds comma-separated "email(phone)" entries, appended by
				// validateAndSavePassengers. If none are saved yet, it falls back to the verified
				// email and phone, skipping a phone stored as "-1".
				String ContactDetails = prefs.getString("ContactDetails", "");
				SharedPreferences SP = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
				if (ContactDetails.equals(""))
				{
					String savedEmail = SP.getString("email", "");
					String savedPhone = SP.getString("phone", "");
					if (!savedEmail.equals("") && !savedPhone.equals("") && !savedPhone.equals("-1"))
					{
						ContactDetails = savedEmail + "(" + savedPhone + ")";
					}
				}

				String[] contacts;
				contacts = ContactDetails.split(",");
				boolean add = false;
				for (String s : contacts)
				{
					// Keeps only entries longer than four characters that contain "(". An empty
					// ContactDetails splits into one empty string, which is dropped here, so the
					// no-contacts toast appears.
					if (s.length() > 4 && s.contains("("))
					{
						adapter.add(s);
						add = true;
					}
				}

				if (!add)
				{
					Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.no_saved_contact), Toast.LENGTH_SHORT).show();
					return;
				}

				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				builder.setAdapter(adapter, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String choice = adapter.getItem(which);
						String emailField = choice.split("\\(")[0];
						String phoneField = choice.split("\\(")[1].split("\\)")[0];
						emailEdit.setText(emailField);
						mobileEdit.setText(phoneField);
					}
				});
				builder.show();
			}
		});

		// The first map entry fills the primary passenger block that is already in the layout.
		// Every later entry inflates a co-passenger view, numbered from 1 upward.
		boolean primary = true;
		int coPassengerID = 1;

		for (Map.Entry<String, Seat> entry : (Set<Map.Entry<String, Seat>>) selectedSeats.entrySet())
		{
			// Builds the comma-separated seat list for the payment screen. For example, seats
			// named 5 and 6 give "5, 6".
			if (seatsText.equals(""))
			{
				seatsText = entry.getValue().name;
			}
			else
			{
				seatsText += ", " + entry.getValue().name;
			}
			if (primary)
			{

				((TextView) findViewById(R.id.primarySeatNumber)).setText(getResources().getString(R.string.seats) + " " + entry.getValue().name);
				final EditText nameEdit = findViewById(R.id.nameprimary);
				final EditText ageEdit = findViewById(R.id.agePrimary);
				RadioGroup group = findViewById(R.id.radioGenderPrimary);
				final RadioButton femaleRadio = findViewById(R.id.radioButtonFemalePrimary);
				final RadioButton maleRadio = findViewById(R.id.radioButtonMalePrimary);

				// A ladies seat forces Female and disables Male. showSavedPassengers also refuses
				// a Male saved passenger for such a seat.
				if (entry.getValue().attributes.ladiesSeat)
				{
					femaleRadio.setChecked(true);
					maleRadio.setEnabled(false);
				}
				((TextView) findViewById(R.id.chooseFromSaved)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						showSavedPassengers(entry, nameEdit, ageEdit, femaleRadio, maleRadio);
					}
				});
				LinearLayout idcardLinearLayout = findViewById(R.id.idcardDetails);
				// The ID card section shows only when idProofRequired is exactly the string
				// "true". Validation reads the ID spinner and fields under the same condition.
				if(!busDetails.idProofRequired.equals("true"))
				{
					idcardLinearLayout.setVisibility(View.GONE);
				}


				// Only maleRadio is stored because gender is later derived as "male or not". The
				// primary flag marks the row that carries the contact and ID details.
				PassengerRow passengerRow = new PassengerRow();
				passengerRow.primary = true;
				passengerRow.nameEdit = nameEdit;
				passengerRow.ageEdit = ageEdit;
				passengerRow.maleRadio = maleRadio;
				passengerRow.seat = entry.getValue();
				passengerRows.add(passengerRow);
				primary = false;
			}
			else
			{

				final LinearLayout rootView = findViewById(R.id.copassengerlist);
				// Inflated with attachToRoot false so its fields can be filled first. It is
				// attached below with addView.
				View view = LayoutInflater.from(ApsrtcBusPassengerDetailsActivity.this).inflate(R.layout.copassenger, rootView, false);
				((TextView) view.findViewById(R.id.seatNumber)).setText(getResources().getString(R.string.seats) + " " + entry.getValue().name);
				((TextView) view.findViewById(R.id.copassengerid)).setText(getResources().getString(R.string.co_passenger) + " " + coPassengerID);
				final EditText nameEdit = view.findViewById(R.id.nameTextView);
				final EditText ageEdit = view.findViewById(R.id.ageTextView);
				RadioGroup group = view.findViewById(R.id.radioGender);
				final RadioButton femaleRadio = view.findViewById(R.id.radioFemale);
				final RadioButton maleRadio = view.findViewById(R.id.radioMale);
				((TextView) view.findViewById(R.id.chooseFromSaved)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						showSavedPassengers(entry, nameEdit, ageEdit, femaleRadio, maleRadio);
					}
				});

				if (entry.getValue().attributes.ladiesSeat)
				{
					femaleRadio.setChecked(true);
					maleRadio.setEnabled(false);
				}
				coPassengerID++;
				rootView.addView(view);

				PassengerRow passengerRow = new PassengerRow();
				passengerRow.nameEdit = nameEdit;
				passengerRow.ageEdit = ageEdit;
				passengerRow.maleRadio = maleRadio;
				passengerRow.seat = entry.getValue();
				passengerRows.add(passengerRow);
			}
		}

		totalFareText = findViewById(R.id.tvTotalFare);
		discountedFareText = findViewById(R.id.tvDiscountedFare);
		rupeeIcon = findViewById(R.id.ivRupee);
		// Rounds the incoming amount to two decimals before display and reuse. For example,
		// 450.456 formats as "450.46", which is parsed back into originalAmount.
		DecimalFormat df = new DecimalFormat("#.00");
		String formatted = df.format(originalAmount);
		originalAmount = Double.parseDouble(formatted);
		totalFareText.setText(formatted);
		finalAmount = originalAmount;
		toPayAmount = originalAmount;
		travelInsuranceCheck = findViewById(R.id.checkTravelInsurance);

		if(ApsrtcSeatSelectionActivity.seatLayout.insuranceAvailable)
		{
			travelInsuranceCheck.setVisibility(View.VISIBLE);
			travelInsuranceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked)
					{
						// Checking adds insuranceAmount times the seat count to both totals, and
						// unchecking subtracts the same. For example, 40 per passenger with 3
						// seats moves 900 to 1020. Formatting with Locale.ENGLISH keeps a '.'
						// separator, so parseDouble can read the rounded string.
						finalAmount = finalAmount+ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
						finalAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", finalAmount));
						toPayAmount = toPayAmount+ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
						toPayAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", toPayAmount));
						totalFareText.setText(""+finalAmount);
						discountedFareText.setText(""+toPayAmount);
						bookButton.setText("TO PAY\n₹"+toPayAmount);
					}
					else
					{
						finalAmount = finalAmount-ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
						finalAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", finalAmount));
						toPayAmount = toPayAmount-ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
						toPayAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", toPayAmount));
						totalFareText.setText(""+finalAmount);
						discountedFareText.setText(""+toPayAmount);
						bookButton.setText("TO PAY\n₹"+toPayAmount);
					}
				}
			});
			if(ApsrtcSeatSelectionActivity.seatLayout.insuranceAvailable)
			{
				findViewById(R.id.checkTravelInsurance).setVisibility(View.VISIBLE);
				String buttonText = String.format(Locale.ENGLISH, "Travel Insurance at ₹%.2f per passenger",ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount);
				travelInsuranceCheck.setText(buttonText);
				// Setting the box after the listener is attached lets the listener add the
				// preselected insurance to the starting totals, provided the state actually
				// changes.
				if(ApsrtcSeatSelectionActivity.seatLayout.insuranceSelected)
				{
					travelInsuranceCheck.setChecked(true);
				}
			}
			else
			{
				findViewById(R.id.checkTravelInsurance).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a blocking progress dialog and requests the final amount for the chosen trip, seats
	 * and concession. On success it asks the user to confirm before any seats are blocked.
	 */
	private void fetchFinalAmount()
	{
		progressDialog = new ProgressDialog(ApsrtcBusPassengerDetailsActivity.this);
		progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		BusApi.getFinalAmount(this, boardingPointId, droppingPointId, busDetails.serviceId, busDetails.tripId, busDetails.doj, "?", seatNumbers, concessionId, new FareListener()
		{
			@Override
			public void onError(VolleyError error)
			{
				try
				{
					// On failure the user sees a generic toast, the progress dialog is closed and
					// the error is logged with the trip details. The screen stays open, so the
					// book button can be tapped again.
					Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, "error", Toast.LENGTH_LONG).show();
					if (progressDialog != null)
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					Bundle bundle = new Bundle();
					bundle.putString("doj", busDetails.doj);
					bundle.putString("provider", providerName);
					bundle.putString("source", ApsrtcSeatSelectionActivity.tripDetails.source);
					bundle.putString("destination", ApsrtcSeatSelectionActivity.tripDetails.destination);
					bundle.putString("tripId", ApsrtcSeatSelectionActivity.tripDetails.tripId);
					bundle.putString("Category", "API");
					bundle.putString("Action", "Failed");
					AppController.getInstance().logEvent("ErrorApsrtcGetFinalAmount", bundle, true);
				}
				catch (Exception ignore)
				{
				}
			}

			@Override
			public void onSuccess(JSONObject response)
			{
				try
				{
					// The server total replaces finalAmount. toPayAmount follows it only when no
					// coupon is applied, so a coupon-reduced amount from onActivityResult is kept.
					finalAmount = response.getDouble("totalAmount");
					if (couponText.length() == 0)
					{
						toPayAmount = finalAmount;
					}
					if (progressDialog != null)
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
					try
					{
						Bundle bundle = new Bundle();
						bundle.putString("doj", busDetails.doj);
						bundle.putString("finalAmount", String.valueOf(finalAmount));
						bundle.putString("seatNumbers", seatNumbers);
						bundle.putString("concessionId", concessionId);
						bundle.putString("tripId",busDetails.tripId);
						bundle.putString("boardingPointId",boardingPointId);
						bundle.putString("droppingPointId",droppingPointId);
						AppController.getInstance().logEvent("GotFinalAmount", bundle, true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return;
				}
				final AlertDialog.Builder builder = new AlertDialog.Builder(ApsrtcBusPassengerDetailsActivity.this);
				// The server total does not include insurance, so the premium is added again here
				// when the box is checked. toPayAmount only gets it when there is no coupon,
				// because onActivityResult already added insurance to the discounted fare.
				if(ApsrtcSeatSelectionActivity.seatLayout.insuranceAvailable && travelInsuranceCheck.isChecked())
				{
					finalAmount = finalAmount+ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
					finalAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", finalAmount));
					if (couponText.length() == 0)
					{
						toPayAmount = toPayAmount+ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
						toPayAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", toPayAmount));
					}
					builder.setMessage(getString(R.string.apsrtc_final_amount_proceed_msg, String.valueOf(finalAmount)));
				}
				else
				{
					builder.setMessage(getString(R.string.apsrtc_final_amount_proceed_msg, String.valueOf(finalAmount)));
				}
				// Only the total line is refreshed. The discounted line keeps whatever the coupon
				// or insurance handlers last set.
				totalFareText.setText(""+finalAmount);

				// Proceed blocks seats using the passengers list built by the validation that ran
				// just before this fetch.
				builder.setPositiveButton(getString(R.string.proceed_caps), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						blockSeatsAndPay();
					}
				});

				builder.setNegativeButton(getString(R.string.cancel_caps), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the coupon screen's result (request 101). A cancelled result or any other
		// request leaves the amounts untouched.
		if (requestCode == 101 && resultCode == RESULT_OK)
		{
			String couponText = data.getStringExtra("CouponText");
			String fareAfterDiscount = data.getStringExtra("FareAfterDiscount");

			// Coupon text of five characters or fewer is ignored. An accepted coupon replaces the
			// link text and makes it unclickable, so only one coupon can be applied per visit.
			if (couponText != null && couponText.length() > 5)
			{
				this.couponText = couponText;
				applyCouponText.setText(couponText);
				applyCouponText.setVisibility(View.VISIBLE);
				applyCouponText.setClickable(false);
				if (fareAfterDiscount != null && fareAfterDiscount.length() > 0)
				{
					// The discounted fare comes back without insurance, so the premium is added
					// when the box is checked. For example, "850.00" with 40 per passenger and 2
					// seats gives 930.0. The original total is then struck through next to it.
					toPayAmount = Double.parseDouble(fareAfterDiscount);
					if(travelInsuranceCheck.isChecked())
					{
						toPayAmount = Double.parseDouble(fareAfterDiscount);
						toPayAmount = toPayAmount+ApsrtcSeatSelectionActivity.seatLayout.insuranceAmount*selectedSeats.size();
						toPayAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", toPayAmount));
					}
					bookButton.setText("TO PAY\n₹" + toPayAmount);
					rupeeIcon.setVisibility(View.VISIBLE);
					discountedFareText.setVisibility(View.VISIBLE);
					discountedFareText.setText(toPayAmount + "");
					totalFareText.setPaintFlags(totalFareText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}
		}
	}

	/**
	 * Checks run in this order: email, phone, then each row's name and age, then the senior
	 * citizen concession, and finally the contact save. It stops at the first failure with a toast
	 * and focus on that field. Rows before a failing row have already been added to passengers and
	 * queued for sync.
	 */
	protected boolean validateAndSavePassengers()
	{
		String email = emailEdit.getText().toString().toLowerCase().trim();
		if (email.length() < 2 || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			Toast.makeText(this, getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
			emailEdit.requestFocus();
			return false;
		}

		String phone = mobileEdit.getText().toString().trim();
		if (phone.length() == 0 || phone.trim().equals("") || (phone.trim().length() != 10))
		{
			Toast.makeText(this, getResources().getString(R.string.invalid_phone_msg), Toast.LENGTH_SHORT).show();
			mobileEdit.requestFocus();
			return false;
		}
		SharedPreferences SP = getApplicationContext().getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
		prefs = PreferenceManager.getDefaultSharedPreferences(ApsrtcBusPassengerDetailsActivity.this);
		// Read before the loop and written back only after every check passes, so a failed
		// validation stores no new contact.
		String ContactDetails = prefs.getString("ContactDetails", "");

		ArrayList<String> alSavedPassengers;
		// Adults and children are merged into one list. Entries are compared as "name,age,gender",
		// and adults may also carry a trailing ",India - IN".
		PassengerDatabase db = new PassengerDatabase(this);
		alSavedPassengers = db.getSavedPassengers();
		alSavedPassengers.addAll(db.getSavedChildren());
		db.close();

		passengers.clear();

		boolean seniorCitizenPresent = false;

		for (PassengerRow passengerRow : passengerRows)
		{
			String gender = passengerRow.maleRadio.isChecked() ? "Male" : "Female";
			// The formatted name is used for the saved-passenger key and the sync data. The
			// request sent to the server takes the raw trimmed text instead.
			String name = CityNameFormatter.format(passengerRow.nameEdit.getText().toString().trim());
			if (name.length() == 0 || name.trim().equals(""))
			{
				Toast.makeText(this, getResources().getString(R.string.invalid_name), Toast.LENGTH_SHORT).show();
				passengerRow.nameEdit.requestFocus();
				return false;
			}
			String age = passengerRow.ageEdit.getText().toString();

			if (age.length() == 0 || age.trim().equals(""))
			{
				Toast.makeText(this, getResources().getString(R.string.invalid_age), Toast.LENGTH_SHORT).show();
				passengerRow.ageEdit.requestFocus();
				return false;
			}

			// Any passenger aged 60 or over satisfies the concession "3" check below.
			if (Integer.parseInt(age) >= 60)
			{
				seniorCitizenPresent = true;
			}

			// Lookup key for saved passengers. For example, a name with age "34" and Male gives
			// "Name,34,Male".
			String savedPassenger = name + "," + age + "," + gender;

			BusPassenger passenger = new BusPassenger();
			passenger.seatName = passengerRow.seat.name;
			passenger.fare = passengerRow.seat.fare.totalFare;
			passenger.ladiesSeat = String.valueOf(passengerRow.seat.attributes.ladiesSeat);

			// The insurance flag is set only when the checkbox is visible. Otherwise it keeps the
			// BusPassenger default.
			if (findViewById(R.id.checkTravelInsurance).getVisibility() == View.VISIBLE)
			{
				passenger.travelInsurance = ((CheckBox) (findViewById(R.id.checkTravelInsurance))).isChecked();
			}

			PassengerRequest passengerRequest = new PassengerRequest();
			passengerRequest.name = passengerRow.nameEdit.getText().toString().trim();
			passengerRequest.age = passengerRow.ageEdit.getText().toString().trim();
			passengerRequest.gender = passengerRow.maleRadio.isChecked() ? "MALE" : "FEMALE";
			passengerRequest.title = passengerRow.maleRadio.isChecked() ? "Mr" : "Ms";
			// Only the primary passenger carries the email, mobile number and, when required, the
			// ID type, ID number and address.
			if (passengerRow.primary)
			{
				passengerRequest.primary = "true";
				passengerRequest.email = email;
				passengerRequest.mobile = phone;
				if(busDetails.idProofRequired.equals("true"))
				{
					passengerRequest.idType = ((Spinner) (findViewById(R.id.idspinner))).getSelectedItem().toString();
					passengerRequest.idNumber = ((EditText) (findViewById(R.id.idnumber))).getText().toString();
					passengerRequest.address = ((EditText) (findViewById(R.id.address))).getText().toString();
				}
			}
			else
			{
				passengerRequest.primary = "false";
			}
			passenger.details = passengerRequest;

			passengers.add(passenger);

			// Ages above 4 are queued as adults with a nationality, and ages of 4 or under as
			// children. For example, "4" goes to the child branch. Either insert happens only if
			// the key is not already saved.
			if (Integer.parseInt(age) > 4)
			{
				if (!(alSavedPassengers.contains(savedPassenger) || alSavedPassengers.contains(savedPassenger + ",India - IN")))
				{
					JSONObject data = new JSONObject();
					try
					{
						data.put("name", name);
						data.put("age", age);
						data.put("gender", gender);
						data.put("nationality", "India - IN");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					ContentValues cv = SyncValues.create(-1, 3, data.toString()); //savePassenger
					getContentResolver().insert(UserSyncContentProvider.CONTENT_URI, cv);
				}
			}
			else
			{
				if (!alSavedPassengers.contains(savedPassenger))
				{
					JSONObject data = new JSONObject();
					try
					{
						data.put("name", name);
						data.put("age", age);
						data.put("gender", gender);
					}
					catch (Exception e)
					{e.printStackTrace();}

					ContentValues cv = SyncValues.create(-1, 4, data.toString()); //saveChild
					getContentResolver().insert(UserSyncContentProvider.CONTENT_URI, cv);
				}
			}
		}

		// Concession "3" is rejected unless at least one passenger is 60 or older. This check runs
		// after all rows have been read.
		if(concessionId.equals("3") && !seniorCitizenPresent)
		{
			Toast.makeText(this,"At least one passenger must be senior citizen to avail the concession",Toast.LENGTH_LONG).show();
			return false;
		}
		
		try
		{
			// Appends "email(phone)," unless that pair is already in the string. This is the
			// format the saved-contacts dialog splits apart.
			String contact = email + "(" + phone + ")";
			if (!ContactDetails.contains(contact))
			{
				ContactDetails += contact + ",";
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("ContactDetails", ContactDetails);
			editor.apply();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Lists saved adults and children as "name - age - gender". It uses entries that have at least
	 * three comma fields and a positive age, and skips any entry whose age does not parse. The
	 * chosen entry fills the given row's widgets.
	 */
	private void showSavedPassengers(final Map.Entry<String, Seat> entry, final EditText nameEdit, final EditText ageEdit, final RadioButton femaleRadio, final RadioButton maleRadio)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(ApsrtcBusPassengerDetailsActivity.this);
		builder.setTitle(getResources().getString(R.string.saved_passengers));
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
		PassengerDatabase db = new PassengerDatabase(this);
		ArrayList<String> alSavedPassengers = db.getSavedPassengers();
		alSavedPassengers.addAll(db.getSavedChildren());
		db.close();
		boolean add = false;

		if (alSavedPassengers != null && alSavedPassengers.size() > 0)
		{
			for (String s : alSavedPassengers)
			{
				try
				{
					String temp[] = s.split(",");
					if (temp.length >= 3 && Integer.parseInt(temp[1]) > 0)
					{
						adapter.add(temp[0] + " - " + temp[1] + " - " + temp[2]);
						add = true;
					}
				}
				catch (Exception e)
				{
				}
			}
		}

		if (!add)
		{
			Toast.makeText(this, getResources().getString(R.string.no_saved_passengers), Toast.LENGTH_SHORT).show();
			return;
		}
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.setAdapter(adapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Splits the display text back on " - ". For example, "Name - 34 - Male" gives a
				// name, "34" and "Male". A Male pick for a ladies seat is refused before any field
				// changes.
				String selected = adapter.getItem(which);
				String passengerData[] = selected.split(" - ");
				if (entry.getValue().attributes.ladiesSeat && passengerData[2].equals("Male"))
				{
					Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.choose_female_passenger), Toast.LENGTH_SHORT).show();
					return;
				}

				// Keeps only letters, digits and spaces in the name before it is placed in the
				// field.
				passengerData[0] = passengerData[0].replaceAll("[^A-Za-z0-9 ]", "");
				nameEdit.setText(passengerData[0].trim());
				ageEdit.setText(passengerData[1].trim());
				if (passengerData[2].equals("Male"))
				{
					maleRadio.setChecked(true);
				}
				else
				{
					femaleRadio.setChecked(true);
				}
			}
		});
		builder.show();
	}

	/**
	 * Builds the block request from the trip details on the seat selection screen, the validated
	 * passengers, the coupon (an empty string when none was applied), the concession id and the
	 * additional info. The server's reply decides whether the user goes to payment, sees a fare
	 * change or leaves.
	 */
	protected void blockSeatsAndPay()
	{
		SeatBlockRequest seatBlockRequest = new SeatBlockRequest();
		seatBlockRequest.tripId = ApsrtcSeatSelectionActivity.tripDetails.tripId;
		seatBlockRequest.boardingPoint = boardingPointName;
		seatBlockRequest.droppingPoint = droppingPointName;
		seatBlockRequest.source = ApsrtcSeatSelectionActivity.tripDetails.source;
		seatBlockRequest.destination = ApsrtcSeatSelectionActivity.tripDetails.destination;
		seatBlockRequest.passengers = passengers;
		seatBlockRequest.couponCode = couponText;
		seatBlockRequest.concessionId = concessionId;
		seatBlockRequest.additionalInfo = additionalInfo;

		progressDialog = new ProgressDialog(ApsrtcBusPassengerDetailsActivity.this);
		progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
		progressDialog.setTitle(getResources().getString(R.string.confirming_seat));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		BusApi.blockSeats(this, seatBlockRequest.build(), busDetails.doj, "APSRTC", new SeatBlockCallback()
		{
			@Override
			public void onError(VolleyError error)
			{
				try
				{
					if (progressDialog != null)
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					AppController.getInstance().trackEvent("ErrorBlockingBusSeats", "ErrorBlockingBusSeats", "ErrorBlockingBusSeats");
				}
				catch (Exception e)
				{
				}

				try
				{
					Bundle bundle = new Bundle();
					bundle.putString("doj", busDetails.doj);
					bundle.putString("provider", providerName);
					bundle.putString("source", ApsrtcSeatSelectionActivity.tripDetails.source);
					bundle.putString("destination", ApsrtcSeatSelectionActivity.tripDetails.destination);
					bundle.putString("tripId", ApsrtcSeatSelectionActivity.tripDetails.tripId);
					bundle.putString("Category", "API");
					bundle.putString("Action", "Failed");
					AppController.getInstance().logEvent("ErrorBlockingBusSeats", bundle, true);
				}
				catch (Exception e)
				{

				}

				// After the progress dialog is closed and the failure is logged, the user is told
				// and the screen closes.
				Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.seat_blocking_error_msg), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onSuccess(JSONObject bookingInfo)
			{
				try
				{
					if (progressDialog != null)
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					// getString throws if pgURL is missing, which the outer catch treats as
					// unavailable seats. A literal "null" string is handled the same way here.
					String pgUrl = bookingInfo.getString("pgURL");
					if (pgUrl == null || pgUrl.equalsIgnoreCase("null"))
					{
						Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.seat_not_available_msg), Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					try
					{
						AppController.getInstance().trackEvent("BusPayment", "BusPaymentRedirectedtoPGUrl", "BusPayment");
					}
					catch (Exception e)
					{
					}

					try
					{
						Bundle bundle = new Bundle();
						bundle.putString("doj", busDetails.doj);
						bundle.putString("provider", providerName);
						bundle.putString("source", ApsrtcSeatSelectionActivity.tripDetails.source);
						bundle.putString("destination", ApsrtcSeatSelectionActivity.tripDetails.destination);
						bundle.putString("tripId", ApsrtcSeatSelectionActivity.tripDetails.tripId);
						bundle.putString("Category", "Bus");
						bundle.putString("Action", "Success");
						AppController.getInstance().logEvent("BusPreBookingSuccess", bundle, true);
					}
					catch (Exception e)
					{

					}

					String preBookingId = null;
					String previousFareString = null;
					String updatedFareString = null;
					// Reads query parameters from the payment URL. For example,
					// "...?prebookingid=77&totalFare=910" gives id "77" with no previousFare,
					// which goes straight to payment.
					if (pgUrl.contains("prebookingid"))
					{
						String[]pgUrlData = pgUrl.split("\\?");
						String params[] = pgUrlData[1].split("&");
						for (int i = 0; i < params.length; i++)
						{
							if (params[i].startsWith("prebookingid"))
							{
								preBookingId = params[i].split("=")[1];
							}
							if (pgUrl.contains("previousFare") && params[i].startsWith("previousFare"))
							{
								previousFareString = params[i].split("=")[1];
							}
							if (params[i].startsWith("totalFare"))
							{
								updatedFareString = params[i].split("=")[1];
							}
						}
					}

					// A previousFare parameter means the fare changed. Both totals then become the
					// server's totalFare, which replaces any coupon or insurance adjustment made
					// on this screen.
					if (previousFareString == null)
					{
						goToPayment(preBookingId);
						return;
					}

					finalAmount = Double.parseDouble(updatedFareString);
					toPayAmount = Double.parseDouble(updatedFareString);

					final String finalPreBookingId = preBookingId;
					try
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(ApsrtcBusPassengerDetailsActivity.this);
						// The dialog cannot be dismissed without a choice. Cancel sets
						// refreshSeats on the seat selection screen and closes this one. Proceed
						// continues to payment with the new fare.
						builder.setCancelable(false);
						View dialogView = getLayoutInflater().inflate(R.layout.dialog_fare_changed, null);
						TextView tvPreviousFare = dialogView.findViewById(R.id.tvPreviousFare);
						TextView tvUpdatedFare = dialogView.findViewById(R.id.tvUpdatedFare);
						tvPreviousFare.setText("₹ " + previousFareString);
						tvUpdatedFare.setText("₹ " + updatedFareString);
						dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								fareChangedDialog.dismiss();
								ApsrtcSeatSelectionActivity.refreshSeats = true;
								finish();
							}
						});
						dialogView.findViewById(R.id.tvProceed).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								fareChangedDialog.dismiss();
								goToPayment(finalPreBookingId);
							}
						});
						builder.setView(dialogView);
						fareChangedDialog = builder.create();
						fareChangedDialog.show();

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Toast.makeText(ApsrtcBusPassengerDetailsActivity.this, getResources().getString(R.string.seat_not_available_msg), Toast.LENGTH_LONG).show();
					finish();
				}
			}

		});
	}

	/**
	 * Does nothing when no prebooking id was found, and this screen stays open. Otherwise it
	 * passes the trip, contact, seat and amount details to payment mode selection and closes
	 * itself, so Back does not return to this form.
	 */
	private void goToPayment(String preBookingId)
	{
		if (preBookingId != null)
		{
			Intent intent = new Intent(this, PaymentModeSelectionActivity.class);
			intent.putExtra("Route", routeTitle);
			intent.putExtra("DOJ", travelDate);
			intent.putExtra("BoardingPoint", boardingPoint.name);
			intent.putExtra("BoardingTime", boardingPoint.time);
			intent.putExtra("BusOperator", busDetails.operatorName);
			intent.putExtra("Seats", seatsText);
			intent.putExtra("OrginalAmount", finalAmount);
			intent.putExtra("ToPay", toPayAmount);
			intent.putExtra("Email", emailEdit.getText().toString().toLowerCase().trim());
			intent.putExtra("Phone", mobileEdit.getText().toString().trim());
			intent.putExtra("PassengerName", passengerRows.get(0).nameEdit.getText().toString().trim());
			intent.putExtra("PreBookingID", preBookingId);
			intent.putExtra("TicketType", "BUS");
			intent.putExtra("BusProvider", "APSRTC");
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Links one seat to the widgets that hold its passenger's name, age and gender. primary marks
	 * the single row that carries the contact details.
	 */
	private class PassengerRow
	{
		public EditText nameEdit;
		public EditText ageEdit;
		public RadioButton maleRadio;
		public Seat seat;
		public boolean primary;
	}
}
