/*
 * Shows one cab offer taken from the static cabDetails field, which must be set before this
 * activity starts. Intent extras supply the route, the dates and whether the round-trip or the
 * one-way fare and booking URL apply. onCreate fills the toolbar and views, turns the quoted terms
 * into a numbered list and loads two images. The book button opens the chosen URL and reports the
 * click to three analytics calls. Sharing stacks the toolbar, the scroll content and a logo footer
 * into one bitmap through captureShareBitmap, stackBitmaps and captureLogoBitmap.
 */
package com.bradevik.lite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.ImageLoader;
import com.bradevik.models.CabDetails;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TravelCabsDetailsActivity extends AppCompatActivity {

	/**
	 * Set in onCreate; the button listener and the image loader use it as their context, and as a
	 * static it holds the most recently created instance.
	 */
	public static TravelCabsDetailsActivity instance = null;
	/**
	 * Every displayed value and both booking URLs are read from this object, so the caller must
	 * assign it before starting the activity.
	 */
	public static CabDetails cabDetails;
	private boolean roundTrip;
	private String source;
	private String destination;
	private String dateOfJourney, endDate;
	private TextView cabTypeView, cabFareView, brandNamesView, durationView, termsView;
	private ImageView carImageView, companyLogoView;
	private Button bookButton;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_cab_details_activity);
		instance = this;
		if (MainActivity.appConfig==null)
		{
			MainActivity.initAppConfig(this);
		}
		Intent i = getIntent();

		// The isRoundTrip flag is fixed here and later drives both the fare label and the booking
		// URL, so the two always match.
		roundTrip = i.getBooleanExtra("isRoundTrip", false);
		source = i.getStringExtra("Source");
		destination = i.getStringExtra("Destination");
		i.getStringExtra("SourceMasterKey");
		i.getStringExtra("DestinationMasterKey");
		dateOfJourney = i.getStringExtra("DOJ");
		endDate = i.getStringExtra("EndDate");

		Toolbar toolbar = findViewById(R.id.travelCabDetailsToolbar);
		TextView setText = toolbar.findViewById(R.id.toolbar_title);

		// This is the first dereference of cabDetails: if it is null, the exception backs out of
		// the screen and returns before any other view is set up.
		try {
			setText.setText(cabDetails.carType);
		} catch (Exception e) {
			e.printStackTrace();
			onBackPressed();
			return;
		}
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setContentInsetStartWithNavigation(0);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		// Clicks on this toolbar menu are forwarded below to onOptionsItemSelected, so the share
		// item and the home item share one handler.
		toolbar.inflateMenu(R.menu.main);

		// Any failure while reading the flag is only logged, and the menu keeps its own share
		// icon.
		try {
			if (MainActivity.appConfig.getBoolean("whatsApp_share_icon")) {
				toolbar.getMenu().findItem(R.id.share).setIcon(R.drawable.whatsappmenu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					return onOptionsItemSelected(item);
				}
			});

		cabTypeView = findViewById(R.id.tvCabType);
		cabFareView = findViewById(R.id.tvCabFare);
		brandNamesView = findViewById(R.id.tvCabBrandNames);
		durationView = findViewById(R.id.tvDuration);
		carImageView = findViewById(R.id.ivCarImage);
		companyLogoView = findViewById(R.id.ivCompanyLogo);
		termsView = findViewById(R.id.tvTermsDetails);
		bookButton = findViewById(R.id.btnBook);

		cabTypeView.setText(cabDetails.carType);
		// Both fare texts use the same prefix, so a fare of 1500 shows as "Rs 1500".
		if (roundTrip) {
			cabFareView.setText("Rs " + cabDetails.roundTripFare);
		} else {
			cabFareView.setText("Rs " + cabDetails.oneWayFare);
		}
		brandNamesView.setText(cabDetails.brandNames);
		// Duration is hidden for every cab, whatever cabDetails holds.
		durationView.setVisibility(View.GONE);

		bookButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (roundTrip) {
						// Both branches pass the same extra arguments to openUrl; only the URL
						// differs.
						CommonUtils.openUrl(cabDetails.roundTripBookingUrl, instance, true, "Cab Booking", false);
					} else {
						CommonUtils.openUrl(cabDetails.oneWayBookingUrl, instance, true, "Cab Booking", false);
					}
					// Each analytics call has its own try, so a failure in one still lets the
					// others run, and the URL is opened before any of them.
					try {
						AppController.getInstance().trackEvent("TravelCab", "BookTravelCabClicked", "TravelCab");
					} catch (Exception e) {
					}

					try {
						PayloadBuilder moEProperties = new PayloadBuilder();
						moEProperties.putAttrString("CarType", cabDetails.carType);
						moEProperties.putAttrString("isRoundTrip", String.valueOf(roundTrip));
						moEProperties.putAttrString("Source", source);
						moEProperties.putAttrString("Destination", destination);
						moEProperties.putAttrString("DOJ", dateOfJourney);
						moEProperties.putAttrString("EndDate", endDate);
						// The fare is read back from the label, so it carries the prefix, for
						// example "Rs 1500".
						moEProperties.putAttrString("Fare", cabFareView.getText().toString());
						MoEHelper.getInstance(instance).trackEvent("BookTravelCabClicked", moEProperties.build());
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						Bundle params = new Bundle();
						params.putString("content_type", "BookTravelCabClicked");
						params.putString("value", cabFareView.getText().toString());
						params.putString("currency", "INR");
						// This concatenates the flag as text, giving "RoundTriptrue" or
						// "RoundTripfalse".
						params.putString("level", "RoundTrip" + String.valueOf(roundTrip));
						params.putString("location", source + " - " + destination);
						params.putString("start_date", dateOfJourney);
						params.putString("end_date", endDate);
						AppController.getInstance().logEvent("ecommerce_purchase", params, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		// Show every quoted term as its own numbered line
		String terms = "";
		try {
			// For terms text ["No smoking","Toll extra"] this produces "\n1.  No smoking\n\n2.
			// Toll extra\n"; text without quotes yields an empty string, not the raw terms.
			Pattern compiledPattern = Pattern.compile("\"([^\"]*)\"");
			Matcher matcher = compiledPattern.matcher(cabDetails.terms);

			int termNumber = 1;
			while (matcher.find()) {
				terms = terms + "\n" + termNumber + ".  " + matcher.group(1) + "\n";
				termNumber++;
			}
			termsView.setText(terms);
		} catch (Exception e) {
			// This runs when the matcher cannot be built, for example on null terms, and shows the
			// terms text as it is.
			termsView.setText(cabDetails.terms);
		}

		// One loader bound to this activity fetches both the car image and the company logo into
		// their views.
		imageLoader = new ImageLoader(instance);
		imageLoader.displayImage(cabDetails.carImageUrl, R.color.facebook_white, carImageView);
		imageLoader.displayImage(cabDetails.logoUrl, R.color.facebook_white, companyLogoView);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bitmap bmp;
		int id = item.getItemId();
		switch (id) {
			case R.id.share:
				try {
					AppController.getInstance().trackEvent("Share", "ShareTravelCabDetails", "Share");
				} catch (Exception e) {
				}
				try {
					bmp = captureShareBitmap();
					Uri bmpUri = CommonUtils.getImageUri(getApplicationContext(), bmp);
					if (MainActivity.appConfig.getBoolean("whatsApp_share_icon")) {
						CommonUtils.shareImage(this, bmpUri, "\n\nDownload now " + getResources().getString(R.string.share_app_url), true);
					} else {
						CommonUtils.shareImage(this, bmpUri, "\n\nDownload now " + getResources().getString(R.string.share_app_url), false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The logo view is never attached to a window, so measuring it at exactly the given width with
	 * free height, then laying it out, is what gives it a size to draw at.
	 */
	public Bitmap captureLogoBitmap(int width) {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View logoView = inflater.inflate(R.layout.logo_name, null, false);
		logoView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		logoView.layout(0, 0, logoView.getMeasuredWidth(), logoView.getMeasuredHeight());
		Bitmap bmp = Bitmap.createBitmap(logoView.getMeasuredWidth(), logoView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		logoView.draw(canvas);
		return bmp;
	}

	public Bitmap viewToBitmap(View view) {
		// Uses the view's current laid-out size; a view with zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	// Draws the second bitmap below the first one
	public Bitmap stackBitmaps(Bitmap bmp1, Bitmap bmp2) {
		// The result is as wide as the wider input, so 1080x200 over 1000x50 gives 1080x250, and
		// the narrower part leaves transparent pixels on its right.
		int height = bmp1.getHeight() + bmp2.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(bmp1.getWidth() > bmp2.getWidth() ? bmp1.getWidth() : bmp2.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);

		return bitmap;
	}

	public Bitmap captureShareBitmap() {

		// Order matters: the logo is measured to the width of the already stacked toolbar and
		// content, so it spans the full image.
		Bitmap bmp1 = viewToBitmap(findViewById(R.id.travelCabDetailsToolbar));
		Bitmap bmp2 = viewToBitmap(findViewById(R.id.scrollView));
		Bitmap screenBmp = stackBitmaps(bmp1, bmp2);
		screenBmp = stackBitmaps(screenBmp, captureLogoBitmap(screenBmp.getWidth()));
		return screenBmp;
	}
}
