/*
 * Lists cab offers for a route fetched from a JSON endpoint. onCreate reads route names, master
 * keys and dates from the intent, shows the formatted dates and names, and calls loadCabs. The
 * swap button reverses names and master keys and reloads. loadCabs builds the URL from
 * ApiUrls.cabListUrlFormat and queues a Volley request; the response fills cabs, sets a
 * CabListAdapter and adds a share footer once. A new cabs list is created on every load, and a
 * response whose captured list is no longer current is dropped. Sharing renders the toolbar, the
 * date strip, up to eight rows and a logo footer into one bitmap.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CabListAdapter;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.models.CabDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelCabsListActivity extends AppCompatActivity {

	/**
	 * Set in onCreate and used as the context for the progress dialog, the adapter and the swap
	 * animation.
	 */
	public static TravelCabsListActivity instance = null;
	/**
	 * source and destination may hold comma-separated text; only the part before the first comma
	 * appears in the toolbar, while the master keys are what go into the request URL.
	 */
	public String source,destination, sourceMasterKey,destinationMasterKey, dateOfJourney, endDate;
	private TextView sourceView, destinationView, startDateView;
	private ImageView swapButton;
	private ListView cabsListView;
	private LinearLayout noCabsView;
	private ProgressDialog progressDialog = null;
	/**
	 * Shared by both date conversions in onCreate; each parse overwrites its time.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Intent dates must match dd-MM-yyyy; they are shown as dd MMM yyyy and upper-cased, so month
	 * 03 appears as MAR, while text that does not parse is shown as received.
	 */
	final SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	final DateFormat displayDateFormat = new SimpleDateFormat(
		"dd MMM yyyy", Locale.ENGLISH);
	private CabListAdapter cabsAdapter;

	/**
	 * Replaced by a new list on each loadCabs call; its identity marks which request is current.
	 */
	private ArrayList<CabDetails> cabs;
	/**
	 * Decides whether the end date is read and shown, whether it goes into the URL, and what the
	 * adapter is given.
	 */
	private boolean fromRoundTrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_cab_list_activity);


		instance = this;
		if (MainActivity.appConfig==null)
		{
			MainActivity.initAppConfig(this);
		}

		Intent i = getIntent();
		fromRoundTrip = i.getBooleanExtra("FromRoundTrip", false);
		source=i.getStringExtra("Source");
		destination=i.getStringExtra("Destination");
		sourceMasterKey=i.getStringExtra("SourceMasterKey");
		destinationMasterKey=i.getStringExtra("DestinationMasterKey");
		dateOfJourney=i.getStringExtra("DOJ");

		// endDate is only read for round trips; otherwise it stays null, and both the end-date
		// block and the start-date label are hidden.
		if (fromRoundTrip) {
			endDate = i.getStringExtra("EndDate");
			findViewById(R.id.endDateLayout).setVisibility(View.VISIBLE);
			TextView endDateV = findViewById(R.id.tvEndDateValue);
			try {
				calendar.setTime(inputDateFormat.parse(endDate));
				endDateV.setText(displayDateFormat.format(calendar.getTime()).toUpperCase());
			} catch (Exception e) {
				endDateV.setText(endDate);
				e.printStackTrace();
			}
		} else {
			findViewById(R.id.endDateLayout).setVisibility(View.GONE);
			findViewById(R.id.tvStartDate).setVisibility(View.GONE);
		}
		Toolbar toolbar =  findViewById(R.id.travelCabsListToolbar);
		swapButton = toolbar.findViewById(R.id.swap);
		sourceView = toolbar.findViewById(R.id.toolbar_source);
		destinationView = toolbar.findViewById(R.id.toolbar_destination);
		View dojLayout = findViewById(R.id.toolbar_doj);
		dojLayout.setVisibility(View.GONE);
		findViewById(R.id.share_menu_button).setVisibility(View.GONE);
		// Only the first comma-separated piece is shown, so "A,B" displays as "A".
		String[] sources = source.split(",");
		sourceView.setText(sources[0]);
		String[] destinations = destination.split(",");
		destinationView.setText(destinations[0]);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setContentInsetStartWithNavigation(0);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		toolbar.inflateMenu(R.menu.main);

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

		noCabsView = findViewById(R.id.NoCabsView);
		cabsListView = findViewById(R.id.cabsListview);
		startDateView = findViewById(R.id.tvStartDateValue);
		swapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Animation rotate = AnimationUtils.loadAnimation(instance, R.anim.button_rotate);
								// The later setRepeatCount(0) replaces INFINITE, so the rotation
								// plays once per tap.
								rotate.setRepeatCount(Animation.INFINITE);
								rotate.setRepeatCount(0);
								swapButton.startAnimation(rotate);
							}
						});
					// The displayed labels are exchanged directly, not re-split, so they stay in
					// step with the swapped fields below.
					String s1 = sourceView.getText().toString();
					String s2 = destinationView.getText().toString();

					sourceView.setText(s2);
					destinationView.setText(s1);

					String s3 = source;
					source = destination;
					destination = s3;

					// Master keys must be swapped too, because loadCabs builds the URL from them
					// and not from the names.
					String s4 = sourceMasterKey;
					sourceMasterKey = destinationMasterKey;
					destinationMasterKey = s4;

					loadCabs();
				}
			});
		try {
			// A start date that fails to parse falls back to the raw intent text, as the end date
			// does above.
			calendar.setTime(inputDateFormat.parse(dateOfJourney));
			startDateView.setText(displayDateFormat.format(calendar.getTime()).toUpperCase());
		} catch (Exception e) {
			startDateView.setText(dateOfJourney);
			e.printStackTrace();
		}
		loadCabs();
	}

	/**
	 * Starts a fresh fetch. It replaces cabs, clears the list and hides the no-cabs view, then
	 * shows a cancelable progress dialog that stays up until a response or an error arrives.
	 */
	private void loadCabs() {
		cabs = new ArrayList<>();
		// If two loads overlap, for example after two quick swaps, the first response sees that
		// requestCabs no longer equals cabs and returns without touching the list or the newer
		// dialog.
		final ArrayList<CabDetails> requestCabs = cabs;
		cabsListView.setAdapter(null);
		noCabsView.setVisibility(View.GONE);
		progressDialog = new ProgressDialog(instance);
		progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
		progressDialog.setMessage(getResources().getString(R.string.getting_details));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		String cabListURL = "";
		if (fromRoundTrip) {
			// The fourth format argument is the end date for round trips and an empty string
			// otherwise.
			cabListURL = String.format(ApiUrls.cabListUrlFormat, sourceMasterKey, destinationMasterKey, dateOfJourney, endDate);
		} else {
			cabListURL = String.format(ApiUrls.cabListUrlFormat, sourceMasterKey, destinationMasterKey, dateOfJourney, "");
		}

		// 0 is the GET request method
		JsonObjectRequest req = new JsonObjectRequest(0, cabListURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (requestCabs != cabs) {
							return;
						}
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						String error = "";


						try {

							// Error is read first; if that key or Cabs is missing, getString or
							// getJSONArray throws and no cab is parsed.
							error = response.getString("Error");

							JSONArray cabsv = response.getJSONArray("Cabs");
							if (cabsv.length() > 0) {
								for (int i = 0; i < cabsv.length(); i++) {
									JSONObject c = cabsv.getJSONObject(i);
									// Cabs are added in response order, which the adapter then
									// shows.
									cabs.add(new CabDetails(c));
								}
								cabsAdapter = new CabListAdapter(instance, cabs, fromRoundTrip);
								cabsListView.setDivider(null);
								cabsListView.setAdapter(cabsAdapter);

								// ListView keeps footers across setAdapter, so the footer count
								// check stops a reload from adding a second share footer.
								if (cabsAdapter.getCount() > 0 && cabsListView.getFooterViewsCount() == 0) {
									View signature = ((LayoutInflater) getApplicationContext().
											getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
											inflate(R.layout.view_whatsapp_share, cabsListView, false);
									signature.findViewById(R.id.WhatsappShare).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													AppController.getInstance().trackEvent("Share", "TravelCabList", "WhatsappShare");
												} catch (Exception e) {
												}
												try {
													Bitmap bmp = captureListBitmap();
													Uri bmpUri = CommonUtils.getImageUri(getApplicationContext(), bmp);
													CommonUtils.shareImageOnWhatsApp(TravelCabsListActivity.this, bmpUri, "\n\nDownload now " + getResources().getString(R.string.share_app_url));
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
									cabsListView.addFooterView(signature);

								}
							} else {
								// An empty Cabs array leaves the list with no adapter and shows
								// the no-cabs view in its place.
								Toast.makeText(TravelCabsListActivity.this, "No Cabs found", Toast.LENGTH_LONG).show();
								noCabsView.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Shows the server's Error text when parsing failed; the literal text
							// "null" is not shown.
							if (error != null && !error.equalsIgnoreCase("null")) {
								Toast.makeText(TravelCabsListActivity.this, error, Toast.LENGTH_LONG).show();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP failure the dialog is dismissed and a generic toast
						// shown, and the list stays as loadCabs cleared it.
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						Toast.makeText(TravelCabsListActivity.this, "Error", Toast.LENGTH_LONG).show();
					}
				});
		AppController.getInstance().addToRequestQueue(req, "GetCabList");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bitmap bmp;
		int id = item.getItemId();
		switch (id) {
			case R.id.share:
				try {
					AppController.getInstance().trackEvent("Share", "ShareTravelCabList", "Share");
				} catch (Exception e) {
				}
				try {
					bmp = captureListBitmap();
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
	 * The view is inflated off-screen, measured to exactly the given width with free height, laid
	 * out and drawn, so the logo strip matches the width of the image it is stacked under.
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
		// Uses the view's current laid-out size; zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	// Draws the second bitmap below the first one
	public Bitmap stackBitmaps(Bitmap bmp1, Bitmap bmp2) {
		// The output takes the wider input's width and the summed heights; the narrower bitmap
		// leaves transparent space on its right.
		int height = bmp1.getHeight() + bmp2.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(bmp1.getWidth() > bmp2.getWidth() ? bmp1.getWidth() : bmp2.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);

		return bitmap;
	}

	/**
	 * Stacks the toolbar over the date strip, then the rendered rows, then the logo. Rows are
	 * added only when the list has child views, so an empty list gives just the header and the
	 * logo.
	 */
	public Bitmap captureListBitmap() {
		Bitmap screenBmp = null;
		Bitmap bmp1 = viewToBitmap(findViewById(R.id.travelCabsListToolbar));
		Bitmap bmp2 = viewToBitmap(findViewById(R.id.dateLayout1));
		screenBmp = stackBitmaps(bmp1, bmp2);
		if (cabsListView.getChildCount() > 0) {
			Bitmap bitmap = null;
			ListAdapter adapter = cabsListView.getAdapter();
			int itemCount = adapter.getCount();
			List<Bitmap> bmpCache = new ArrayList<Bitmap>();
			try {
				// Render at most 8 rows from the first visible one, skipping footers
				int allItemsHeight = 0;
				// itemCount includes the footer once the list is wrapped; with 12 cabs and a first
				// visible position of 3, rows 3 to 10 are drawn, and with 5 cabs from position 0
				// the footer bound stops the loop after row 4.
				int count = itemCount > 8 ? 8 : itemCount;
				int first = cabsListView.getFirstVisiblePosition();
				int last = first + count;
				for (int i = first; i < last && i < cabsListView.getCount() - cabsListView.getFooterViewsCount(); i++) {
					// Each row is built fresh by the adapter without a recycled view and laid out
					// at the list's width with natural height, so rows off screen still render.
					View child = adapter.getView(i, null, cabsListView);
					child.measure(View.MeasureSpec.makeMeasureSpec(cabsListView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
					// The cache is destroyed and rebuilt so that each row is captured after its
					// new layout, not from an older cache.
					child.setDrawingCacheEnabled(true);
					child.destroyDrawingCache();
					child.buildDrawingCache();
					bmpCache.add(child.getDrawingCache());
					allItemsHeight += child.getMeasuredHeight();
				}

				// If no row was rendered, allItemsHeight is 0 and createBitmap throws, which falls
				// through to the catch below.
				bitmap = Bitmap.createBitmap(cabsListView.getMeasuredWidth(), allItemsHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// The background is filled first; the rows are then drawn top to bottom over it,
				// each at the sum of the heights above it.
				canvas.drawColor(0xEEEEEEEE);

				Paint paint = new Paint();
				int iHeight = 0;

				for (int i = 0; i < bmpCache.size(); i++) {
					Bitmap bmp = bmpCache.get(i);
					canvas.drawBitmap(bmp, 0f, iHeight, paint);
					iHeight += bmp.getHeight();
				}
			} catch (Exception e) {
				// The fallback captures the list's own drawing cache, that is, only what is
				// currently on screen.
				cabsListView.setDrawingCacheEnabled(true);
				cabsListView.destroyDrawingCache();
				cabsListView.buildDrawingCache();
				bitmap = cabsListView.getDrawingCache();
			}

			screenBmp = stackBitmaps(screenBmp, bitmap);
		}
		// Measured to the width of everything stacked so far, so the logo spans the whole image.
		screenBmp = stackBitmaps(screenBmp, captureLogoBitmap(screenBmp.getWidth()));
		return screenBmp;
	}

}
