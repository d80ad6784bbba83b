/*
 * Shows one food order that is fetched from the server by its booking id, and lets the user expand
 * the amount breakdown, cancel the order, call the order's contact number or share a text summary.
 * onCreate reads the intent extras, binds the views and starts fetchBookingDetails. That request's
 * response builds a FoodBooking, and populateViews then fills every view and the share text.
 * Cancelling goes through a confirmation dialog and then cancelBooking. Both network requests go
 * through the shared AppController queue under a tag, so a pending request can be cancelled by
 * that tag.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.models.FoodBooking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FoodBookingDetailsActivity extends AppCompatActivity {
	/**
	 * Both layouts are looked up once in onCreate. itemsLayout is rebuilt from the order's items,
	 * and amountLayout is the breakdown that the arrow shows and hides.
	 */
	private LinearLayout itemsLayout, amountLayout;
	/**
	 * Stays null until the details response parses. Click handlers that read it must allow for it
	 * not having loaded yet.
	 */
	private FoodBooking booking;
	private ImageView dropdownArrow;
	private TextView dateView, orderIdView, pnrView, coachView, seatView, staView, etaView, statusView, orderAmountView, deliveryChargesView, couponDiscountView, trainNoView, trainNameView, stationNameView, totalPayView, cancelButton, customerCareButton;
	private ImageView shareButton;
	/**
	 * Taken from the "BookingID" extra and put into both request URLs.
	 */
	private String bookingId;
	/**
	 * Set from the "isPrevious" extra, defaulting to false. When true, populateViews disables the
	 * cancel button whatever the order's status.
	 */
	private boolean isPrevious;
	/**
	 * Set in onCreate and used as the Context for dialogs and network callbacks.
	 */
	public static FoodBookingDetailsActivity currentInstance;
	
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
		// The reference is cleared only if it still points to this activity, so an older instance
		// being destroyed cannot wipe the reference held by a newer one.
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_booking_details_activity);
		currentInstance = this;
		
		Toolbar mActionBarToolbar = findViewById(R.id.foodBookingDetails_toolbar);
		TextView mTitleTextView = mActionBarToolbar.findViewById(R.id.toolbar_title);
		shareButton = mActionBarToolbar.findViewById(R.id.imgShare);
		
		mActionBarToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mActionBarToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Toolbar menu clicks are routed into the standard options-menu handler, so menu
				// actions are handled in one place.
				return onOptionsItemSelected(menuItem);
			}
		});
		
		Intent intent = getIntent();
		bookingId = intent.getStringExtra("BookingID");
		isPrevious = intent.getBooleanExtra("isPrevious", false);
		
		itemsLayout = findViewById(R.id.ItemDetailsLayout);
		amountLayout = findViewById(R.id.AmountDetailsLayout);
		LinearLayout delAmtLayout = findViewById(R.id.DelivertAmtLayout);
		LinearLayout couponDisLayout = findViewById(R.id.CouponDisLayout);
		dropdownArrow = findViewById(R.id.imgDropper);
		dateView = findViewById(R.id.tvDate);
		orderIdView = findViewById(R.id.tvOrderID);
		pnrView = findViewById(R.id.tvPNR);
		coachView = findViewById(R.id.tvCoach);
		seatView = findViewById(R.id.tvSeat);
		staView = findViewById(R.id.tvSTA);
		etaView = findViewById(R.id.tvETA);
		statusView = findViewById(R.id.tvStatus);
		orderAmountView = findViewById(R.id.tvOrderAmt);
		deliveryChargesView = findViewById(R.id.tvDeliveryCharges);
		couponDiscountView = findViewById(R.id.tvCouponDiscount);
		trainNoView = findViewById(R.id.tvTrainNo);
		trainNameView = findViewById(R.id.tvTrainName);
		stationNameView = findViewById(R.id.tvStationName);
		totalPayView = findViewById(R.id.tvTotalPay);
		cancelButton = findViewById(R.id.tvCancleBooking);
		customerCareButton = findViewById(R.id.tvCallCustomerCare);
		
		// The request is asynchronous, so the listeners below are attached before any response
		// arrives. The views stay at their layout defaults until populateViews runs.
		fetchBookingDetails();
		
		dropdownArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (amountLayout.getVisibility() == View.VISIBLE) {
					amountLayout.setVisibility(View.GONE);
				}
				else {
					amountLayout.setVisibility(View.VISIBLE);
				}
				// Each tap adds 180 degrees, so the rotation grows 0, 180, 360 and so on. The
				// arrow flips direction each time rather than being set to a fixed angle.
				dropdownArrow.setRotation(dropdownArrow.getRotation() + 180);
			}
		});
		
		totalPayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the total behaves exactly like tapping the arrow, so the visibility
				// toggle lives in one listener.
				dropdownArrow.performClick();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog cannot be dismissed by back or outside touch. The user must pick Yes,
				// which sends the cancel request, or No, whose empty handler just lets the dialog
				// close.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentInstance);
				dialogBuilder.setTitle(getString(R.string.cancel_order));
				dialogBuilder.setMessage(getString(R.string.order_cancel_sure));
				dialogBuilder.setCancelable(false);
				dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelBooking();
					}
				});
				dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				});
				
				dialogBuilder.show();
			}
		});
		
		customerCareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing until the details have loaded, because the contact number comes
				// from booking.
				if (booking == null) {
					return;
				}
				String uri = "tel:" + booking.contactNumber;
				// The "tel:" URI is handed to whichever app handles viewing phone numbers.
				Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(callIntent);
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// shareText stays empty until populateViews has run. A share before the details
				// load sends only the download line.
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\nDownload now " + getResources().getString(R.string.share_app_url));
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
	}
	
	private void cancelBooking() {
		// This dialog is not cancelable by the user, so it stays up until the cancel request
		// succeeds or fails.
		ProgressDialog progressDialog = new ProgressDialog(currentInstance);
		progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
		progressDialog.setMessage(getResources().getString(R.string.process_cancel));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The tag must match the one used when the request is queued, or the cancel
					// has no effect.
					AppController.getInstance().cancelPendingRequests("CancelFooodBooking");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		progressDialog.show();
		
		// The format arguments are booking id first and then device id. fetchBookingDetails passes
		// them in the opposite order, so each must match its own URL template.
		String url = String.format(ApiUrls.cancelFoodBookingUrl, bookingId, DeviceUtils.getDeviceId(currentInstance));
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				try {
					// Both keys are read before branching. If either is missing, a JSONException
					// is caught below and only printed, so no dialog appears.
					String message = response.getString("Error");
					boolean status = response.getBoolean("Status");
					
					if (status) {
						// Sets a static flag on the bookings list activity after a successful
						// cancel.
						FoodMyBookingsActivity.isActive = true;
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentInstance);
						dialogBuilder.setTitle(getString(R.string.order_cancelled));
						dialogBuilder.setMessage(getString(R.string.order_cancel_success));
						dialogBuilder.setCancelable(false);
						dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// After a successful cancel, both OK and cancel leave this screen.
								// The stale details are never shown again.
								currentInstance.onBackPressed();
							}
						});
						dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								currentInstance.onBackPressed();
							}
						});
						
						dialogBuilder.show();
					}
					else {
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentInstance);
						dialogBuilder.setTitle("Message");
						// On failure the server's own "Error" text is shown and the user stays on
						// the details screen.
						dialogBuilder.setMessage(message);
						dialogBuilder.setCancelable(false);
						dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							
							}
						});
						dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							
							}
						});
						
						dialogBuilder.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				// A network or HTTP failure only shows a toast. Unlike a failed details fetch, it
				// does not close the screen.
				Toast.makeText(FoodBookingDetailsActivity.this, getResources().getString(R.string.cancel_order_failed), Toast.LENGTH_LONG).show();
			}
		});
		
		AppController.getInstance().addToRequestQueue(jsonObjReq, "CancelFooodBooking");
	}
	
	private void fetchBookingDetails() {
		ProgressDialog progressDialog = new ProgressDialog(currentInstance);
		progressDialog.setTitle(currentInstance.getResources().getString(R.string.pleaseWait));
		progressDialog.setMessage(currentInstance.getResources().getString(R.string.getting_details));
		progressDialog.setIndeterminate(false);
		// Unlike the cancel dialog, this one can be dismissed with back. The cancel listener then
		// drops the pending details request but leaves the activity open.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					AppController.getInstance().cancelPendingRequests("GetFoodBookingDetails");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		progressDialog.show();
		
		String url = String.format(ApiUrls.foodBookingDetailsUrl, DeviceUtils.getDeviceId(currentInstance), bookingId);
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				try {
					// If the constructor throws, booking keeps its earlier value, which is null on
					// the first load. The null check below then skips populateViews.
					booking = new FoodBooking(response);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(FoodBookingDetailsActivity.this, getResources().getString(R.string.couldnot_get_details), Toast.LENGTH_LONG).show();
				}
				
				if (booking != null) {
					populateViews();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				Toast.makeText(FoodBookingDetailsActivity.this, getResources().getString(R.string.couldnot_get_details), Toast.LENGTH_LONG).show();
				// Without the details there is nothing to show, so a failed fetch closes the
				// screen after the toast.
				onBackPressed();
			}
		});
		
		AppController.getInstance().addToRequestQueue(jsonObjReq, "GetFoodBookingDetails");
	}
	
	/**
	 * Holds the display form of the order date and is reused in the share text, so both show the
	 * same string.
	 */
	String travelDate;
	/**
	 * Starts empty so the share button never concatenates null before the details arrive.
	 */
	String shareText = "";
	
	private void populateViews() {
		
		// The server date is read in year-month-day order and rewritten in day-month-year order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyy", Locale.ENGLISH);
		
		travelDate = booking.date;
		try {
			Date date = sdf.parse(travelDate);
			travelDate = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		dateView.setText(travelDate);
		orderIdView.setText(booking.orderId);
		pnrView.setText(booking.pnr);
		coachView.setText(booking.coach);
		seatView.setText(booking.seat);
		staView.setText(booking.sta);
		etaView.setText(booking.eta);
		orderAmountView.setText(booking.orderAmount);
		deliveryChargesView.setText(booking.deliveryCharges);
		couponDiscountView.setText(booking.couponDiscount);
		trainNoView.setText(booking.trainNo);
		trainNameView.setText(booking.trainName);
		stationNameView.setText(booking.stationName);
		totalPayView.setText(booking.totalAmount);
		shareText = "Your Travel Khana food order details below\n";
		shareText += "Order ID : " + booking.orderId;
		shareText += "\nStation : " + booking.stationName;
		shareText += "\nTrain No. : " + booking.trainNo;
		shareText += "\nDate : " + travelDate;
		shareText += "\nTotal Amount : Rs " + booking.totalAmount;
		shareText += "\nContact Details : " + booking.contactNumber;
		shareText += "\nStatus : " + booking.status;
		shareText += "\nBooked via RailPlanner App";
		
		// A status matching "cancelled" in any letter case turns the status red and greys out and
		// disables the cancel button, so a cancelled order cannot be cancelled again.
		if (booking.status.equalsIgnoreCase("cancelled")) {
			statusView.setTextColor(getResources().getColor(R.color.myRed));
			cancelButton.setTextColor(getResources().getColor(R.color.grey05));
			cancelButton.setEnabled(false);
			cancelButton.setClickable(false);
		}
		else {
			statusView.setTextColor(getResources().getColor(R.color.myPrimaryColor));
		}
		
		// This check runs separately from the status check. A previous order gets a disabled
		// cancel button even when its status is not cancelled.
		if (isPrevious) {
			cancelButton.setTextColor(getResources().getColor(R.color.grey05));
			cancelButton.setEnabled(false);
			cancelButton.setClickable(false);
		}
		
		statusView.setText(booking.status.toUpperCase());
		
		// The layout is cleared and rebuilt only when there are items. With an empty list,
		// whatever the layout already contains is left in place.
		if (booking.items.size() > 0) {
			itemsLayout.removeAllViews();
			for (int i = 0; i < booking.items.size(); i++) {
				try {
					TextView textView = new TextView(currentInstance);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// These margins are in pixels, while the text size below is in dip.
					layoutParams.setMargins(0, 5, 0, 5);
					textView.setLayoutParams(layoutParams);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					String price = booking.items.get(i).price;
					// A trailing ".0" is dropped. For example, "120.0" shows as "120", while
					// "120.50" and "1.00" stay as they are because they do not end in ".0".
					textView.setText(booking.items.get(i).name + " - " + (price.endsWith(".0") ? price.substring(0, price.length() - 2) : price));
					
					itemsLayout.addView(textView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
