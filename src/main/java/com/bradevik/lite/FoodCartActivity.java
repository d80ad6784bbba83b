/*
 * Shows the cart held in FoodMenuListActivity's static cartItems map, lets the user change
 * quantities or clear it, and forwards a confirmed order to FoodConfirmOrderActivity. onCreate
 * reads the trip and outlet details from the launching intent and inflates one row per cart entry.
 * Each row's minus and plus buttons change both the CartItem and the shared map, then call
 * updateTotals. updateTotals recomputes the item count, subtotal, taxes and any delivery charge,
 * writes them into the bill views and stores totalAmount and deliveryCharges. The confirm button
 * checks those stored values against the outlet's minimums and passes them on. Because the map is
 * static, edits made here stay in that shared map after this screen closes.
 */
package com.bradevik.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.models.CartItem;
import com.bradevik.models.FoodMenuItem;

import java.util.HashMap;
import java.util.Map;

public class FoodCartActivity extends AppCompatActivity {
	/**
	 * Static handle to the live screen, used as the Context for row inflation, dialogs and toasts.
	 * It is set in onCreate and cleared in onDestroy only if it still points at this instance, so
	 * a newer cart screen's reference is not wiped.
	 */
	public static FoodCartActivity instance;

	private TextView cartItemCount, clearCart, addMoreItems, totalValue, deliveryChargesValue, totalTaxesValue, toPayValue;
	private TextView changeLocation, stationNameText, deliveryOnText, applyCoupon, backToMenu, deliveryChargesMsg, taxMsg;
	private LinearLayout itemsLayout;
	private RelativeLayout cartLayout, cartEmptyLayout, taxesLayout;
	private RelativeLayout deliveryChargeLayout;
	private Button confirmOrderButton;

	private String trainNum, journeyDate, email, coach, seatNo;
	private String stationCode, stationName;
	/**
	 * Recomputed by updateTotals on each change. After it runs, totalAmount is the amount to pay,
	 * including any delivery charge but not taxes, which are kept apart in totalTaxes.
	 */
	private double totalAmount = 0.0, deliveryCharges = 0.0, totalTaxes = 0.0;
	private boolean fetchedFromPnr;
	private String pnrString, customerName, phoneNum, taxString;
	/**
	 * Outlet settings read under the keys MinOrderAmount, DeliveryCost and MinBookingAmount. Each
	 * must hold a numeric string, since it is parsed with Double.parseDouble every time it is
	 * used.
	 */
	private HashMap<String, String> outletInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_cart_activity);

		instance = this;

		Toolbar toolbar = findViewById(R.id.cart_toolbar);

		TextView title = toolbar.findViewById(R.id.toolbar_title);
		
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				return onOptionsItemSelected(item);

			}
		});

		Intent intent = getIntent();
		trainNum = intent.getStringExtra("TrainNum");
		journeyDate = intent.getStringExtra("DOJ");
		stationCode = intent.getStringExtra("StationCode");
		stationName = intent.getStringExtra("StationName");
		outletInfo = (HashMap<String, String>) intent.getSerializableExtra("OutletInfoHashMap");
		fetchedFromPnr = intent.getBooleanExtra("fetchedFormPNR", false);
		pnrString = intent.getStringExtra("PNRString");
		taxString = intent.getStringExtra("TaxString");
		boolean isCouponAvailable = intent.getBooleanExtra("ShowCouponMenu", false);

		cartLayout = findViewById(R.id.CartLayout);
		cartEmptyLayout = findViewById(R.id.CartEmptyLayout);
		itemsLayout = findViewById(R.id.itemsLayout);
		LinearLayout billLayout = findViewById(R.id.billLayout);
		taxesLayout = findViewById(R.id.TaxesLayout);
		deliveryChargeLayout = findViewById(R.id.DeliveryChargeLayout);
		RelativeLayout toPayLayout = findViewById(R.id.ToPayLayout);
		LinearLayout couponLayout = findViewById(R.id.couponLayout);
		LinearLayout couponErrorLayout = findViewById(R.id.CouponErrorLayout);
		cartItemCount = findViewById(R.id.tvCartItemCount);
		clearCart = findViewById(R.id.tvClearCart);
		addMoreItems = findViewById(R.id.tvAddMoreItems);
		applyCoupon = findViewById(R.id.tvApplyCoupon);
		TextView couponError = findViewById(R.id.tvCouponError);
		TextView tryCoupon = findViewById(R.id.tvTryCoupon);
		TextView couponMsg = findViewById(R.id.tvCouponMsg);
		totalValue = findViewById(R.id.tvTotalValue);
		deliveryChargesValue = findViewById(R.id.tvDeliveryChargesValue);
		toPayValue = findViewById(R.id.tvToPayValue);
		stationNameText = findViewById(R.id.tvStationName);
		deliveryOnText = findViewById(R.id.tvDeliveryOn);
		changeLocation = findViewById(R.id.tvChangeLocation);
		confirmOrderButton = findViewById(R.id.btnConfirmOrder);
		backToMenu = findViewById(R.id.tvBackToMenu);

		totalTaxesValue = findViewById(R.id.tvTotalTaxesValue);
		deliveryChargesMsg = findViewById(R.id.tvDeliveryChargesMsg);
		taxMsg = findViewById(R.id.tvTaxMsg);

		// The tax note is shown only when the extra is present, is not the literal text "null" and
		// is longer than five characters; otherwise the view keeps its layout visibility.
		if(taxString != null && !taxString.equals("null") && taxString.length() > 5) {
			taxMsg.setVisibility(View.VISIBLE);
			taxMsg.setText(taxString);
		}

		stationNameText.setText(stationCode + " - " + stationName);
		String formatTojDate = journeyDate;
		// Reverses the order of the dash-separated parts, so a value a-b-c is shown as c-b-a. With
		// fewer than three parts the index access throws, the exception is swallowed and the raw
		// value is shown.
		String[] dateSplit = journeyDate.split("-");

		try {
			formatTojDate = dateSplit[2] + "-" + dateSplit[1] + "-" + dateSplit[0];
		} catch (Exception e)
		{

		}


		deliveryOnText.setText("On  " + formatTojDate);

		// Rows are built only for a non-empty cart; an empty one just swaps in the empty-cart
		// layout.
		if(FoodMenuListActivity.cartItems.size() > 0) {
			cartLayout.setVisibility(View.VISIBLE);
			cartEmptyLayout.setVisibility(View.GONE);
			// Print all items in cart
			for (Map.Entry<Integer, CartItem> entry : FoodMenuListActivity.cartItems.entrySet()) {
				Integer key = entry.getKey();
				final CartItem cartItem = entry.getValue();
				final FoodMenuItem menuItem = cartItem.getMenuItem();
				View itemView = View.inflate(instance, R.layout.food_cart_item, null);
				final int menuItemId = menuItem.id;
				// The tag lets the minus handler find and remove this exact row with
				// findViewWithTag once its quantity drops to zero.
				itemView.setTag(menuItemId);

				ImageView foodTypeIcon = itemView.findViewById(R.id.imageFoodType);
				TextView foodName = itemView.findViewById(R.id.tvFoodName);
				TextView minus = itemView.findViewById(R.id.tvMinus);
				final TextView itemQty = itemView.findViewById(R.id.tvItemQty);
				TextView plus = itemView.findViewById(R.id.tvPlus);
				final TextView totalAmt = itemView.findViewById(R.id.tvItemTotalAmt);
				
				foodName.setText(menuItem.name);
				itemQty.setText(Integer.toString(cartItem.getQuantity()));
				// The row total is quantity times unit price, rendered with Double.toString, so 2
				// of a 50.0 item shows 100.0.
				totalAmt.setText(Double.toString((double) cartItem.getQuantity() * menuItem.price));
				
				// Any type other than Veg or Non-Veg (case-insensitive) hides the icon but keeps
				// its space, because INVISIBLE is used rather than GONE.
				if(menuItem.foodType.equalsIgnoreCase("Veg"))
					foodTypeIcon.setImageResource(R.drawable.veg_icon);
				else if(menuItem.foodType.equalsIgnoreCase("Non-Veg"))
					foodTypeIcon.setImageResource(R.drawable.nonveg_icon);
				else
					foodTypeIcon.setVisibility(View.INVISIBLE);

				final Integer cartKey = key;

				minus.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// The new quantity is worked out first and floored at zero. From 1 it
						// reaches 0 and the entry is dropped; from 3 it becomes 2 and only the
						// label changes.
						int qty = cartItem.getQuantity();

						if(qty > 0)
							qty--;
						if(qty == 0) {
							// Decrements first, then deletes the map entry keyed by the menu item
							// id and the row tagged with that id. The later updateTotals call
							// switches to the empty layout if nothing is left.
							cartItem.decrementQuantity();
							FoodMenuListActivity.cartItems.put(cartKey, cartItem);
							FoodMenuListActivity.cartItems.remove(menuItemId);
							itemsLayout.removeView(itemsLayout.findViewWithTag(menuItemId));
						}
						else {
							itemQty.setText(Integer.toString(qty));
							cartItem.decrementQuantity();
							FoodMenuListActivity.cartItems.put(cartKey, cartItem);
						}
						// Totals are recomputed from the whole shared map rather than adjusted by
						// the change, so the bill matches the map after each tap.
						totalAmt.setText(Double.toString((double) cartItem.getQuantity() * menuItem.price));
						updateTotals(FoodMenuListActivity.cartItems);
					}
				});

				plus.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {

						// The label is set from getQuantity()+1 before incrementQuantity runs, so
						// it shows the same value the item will hold afterwards.
						int qty = cartItem.getQuantity()+1;

						itemQty.setText(Integer.toString(qty));

						cartItem.incrementQuantity();
						FoodMenuListActivity.cartItems.put(cartKey, cartItem);
						totalAmt.setText(Double.toString((double) cartItem.getQuantity() * menuItem.price));
						updateTotals(FoodMenuListActivity.cartItems);
					}
				});
				

				itemsLayout.addView(itemView);
			}

			// One initial pass fills the bill section and the item-count heading once every row
			// has been added.
			updateTotals(FoodMenuListActivity.cartItems);
		}
		else 
		{
			cartLayout.setVisibility(View.GONE);
			cartEmptyLayout.setVisibility(View.VISIBLE);
		}

		clearCart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(instance);
				builder.setTitle("");
				builder.setMessage(getResources().getString(R.string.cart_clear_msg));
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing empties the shared map and swaps in the empty layout directly,
						// without removing the rows or calling updateTotals.
						FoodMenuListActivity.cartItems.clear();
						cartLayout.setVisibility(View.GONE);
						cartEmptyLayout.setVisibility(View.VISIBLE);
					}
				});

				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.show();
			}
		});

		addMoreItems.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		applyCoupon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Started by a class-name string, so the target activity is resolved at run time.
				Intent intent = new Intent().setClassName(FoodCartActivity.this, "com.bradevik.lite.ApplyCouponActivity");
				startActivity(intent);
			}
		});

		changeLocation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		confirmOrderButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The gates are checked in order against totalAmount as left by updateTotals,
				// which includes any delivery charge. First, a total below MinOrderAmount is
				// refused only when DeliveryCost is zero; with a positive cost the delivery-charge
				// path lets small orders through. Next, a total below MinBookingAmount is refused.
				// Last, an auth token shorter than five characters shows a message and opens
				// login. Example: MinOrderAmount 200, DeliveryCost 0 and a cart of 150 give the
				// first message.
				if(totalAmount < Double.parseDouble(outletInfo.get("MinOrderAmount")) && Double.parseDouble(outletInfo.get("DeliveryCost")) == 0) {
					String minAmountText = String.format(getResources().getString(R.string.minimum_amount_msg), outletInfo.get("MinOrderAmount"));
					Toast toast = Toast.makeText(FoodCartActivity.instance.getApplicationContext(), minAmountText, Toast.LENGTH_LONG);
					toast.show();
				}
				else if(totalAmount < Double.parseDouble(outletInfo.get("MinBookingAmount"))) {
					String minAmountText = String.format(getResources().getString(R.string.minimum_amount_msg), outletInfo.get("MinBookingAmount"));
					Toast toast = Toast.makeText(FoodCartActivity.instance.getApplicationContext(), minAmountText, Toast.LENGTH_LONG);
					toast.show();
				}
				else if(DeviceUtils.getAuthToken(instance).length() < 5) {
					Toast toast = Toast.makeText(FoodCartActivity.instance.getApplicationContext(), getResources().getString(R.string.login_to_order_msg), Toast.LENGTH_LONG);
					toast.show();
					CommonUtils.openLogin(instance);
				}
				else {
					// Analytics failures are swallowed so they do not stop the order from
					// proceeding.
					try {
						AppController.getInstance()
								.trackEvent("ConfirmFoodOrderButton", "FoodCartConfirmFoodOrderButtonClicked",
										"ConfirmFoodOrder");
					} catch (Exception e) {
					}
					// Forwarding happens only while the cart still holds entries. The amount goes
					// under totalAmt and the delivery charge under DeleveryCharges, both exactly
					// as updateTotals last computed them.
					if(FoodMenuListActivity.cartItems.size() > 0) {
						Intent intent = new Intent(FoodCartActivity.this, FoodConfirmOrderActivity.class);
						intent.putExtra("TrainNum", trainNum);
						intent.putExtra("DOJ", journeyDate);
						intent.putExtra("fetchedFormPNR", fetchedFromPnr);
						intent.putExtra("PNRString", pnrString);
						intent.putExtra("StationCode", stationCode);
						intent.putExtra("StationName", stationName);
						intent.putExtra("OutletInfoHashMap", outletInfo);
						intent.putExtra("CustomerName", customerName);
						intent.putExtra("PhoneNum", phoneNum);
						intent.putExtra("Email", email);
						intent.putExtra("Coach", coach);
						intent.putExtra("SeatNo", seatNo);
						intent.putExtra("DeleveryCharges", deliveryCharges);
						intent.putExtra("totalAmt", totalAmount);
						startActivity(intent);
					}
				}
			}
		});

		backToMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


	}

	/**
	 * Recomputes the cart figures from the given map. The item count is the sum of quantities,
	 * taxes are the sum of per-unit tax times quantity, and the subtotal is the sum of price times
	 * quantity. Example: 2 at 50.0 plus 1 at 30.0 gives a count of 3 and a subtotal of 130.0.
	 */
	public void updateTotals(HashMap<Integer, CartItem> items)
	{
		totalAmount = 0.0;
		totalTaxes = 0.0;
		int totalItemCount = 0;

		for (Map.Entry<Integer, CartItem> entry : items.entrySet()) {
			Integer key = entry.getKey();
			final CartItem cartItem = entry.getValue();
			totalItemCount += cartItem.getQuantity();
			totalTaxes += cartItem.getMenuItem().tax * (double) cartItem.getQuantity();
			totalAmount += (cartItem.getMenuItem().price * (double) cartItem.getQuantity());
		}

		// With at least one item the bill is filled; with none, the empty-cart layout replaces the
		// cart.
		if(totalItemCount > 0) {

			totalValue.setText(Double.toString(totalAmount));
			// Reset on each pass, so a charge from an earlier, smaller cart does not linger once
			// the minimum is reached.
			deliveryCharges = 0.0;

			// A delivery charge applies only when the subtotal is below MinOrderAmount and
			// DeliveryCost is positive; the charge is then added to totalAmount. Example:
			// MinOrderAmount 200, DeliveryCost 30 and subtotal 150 leave totalValue at 150.0 and
			// to-pay at 180.0. A subtotal of 200 gets no charge.
			if(totalAmount < Double.parseDouble(outletInfo.get("MinOrderAmount")) && Double.parseDouble(outletInfo.get("DeliveryCost")) > 0) {
				deliveryCharges = Double.parseDouble(outletInfo.get("DeliveryCost"));
				deliveryChargesMsg.setVisibility(View.VISIBLE);
				deliveryChargeLayout.setVisibility(View.VISIBLE);
				String msg = String.format(getResources().getString(R.string.delivery_charge_msg), Double.toString(deliveryCharges), outletInfo.get("MinOrderAmount"));
				deliveryChargesMsg.setText(msg);
				totalAmount += deliveryCharges;
			}
			else {
				deliveryChargeLayout.setVisibility(View.GONE);
				deliveryChargesMsg.setVisibility(View.GONE);
			}

			// Taxes are only displayed; they are never added into totalAmount or the to-pay
			// figure.
			if(totalTaxes > 0) {
				taxesLayout.setVisibility(View.VISIBLE);
				totalTaxesValue.setText(Double.toString(totalTaxes));
			}
			else {
				taxesLayout.setVisibility(View.GONE);
				totalTaxesValue.setText(Double.toString(totalTaxes));
			}


				deliveryChargesValue.setText(Double.toString(deliveryCharges));
			toPayValue.setText(Double.toString(totalAmount));
			cartItemCount.setText(String.format(getResources().getString(R.string.your_cart_has), totalItemCount));

		}
		else {
			cartItemCount.setText(String.format(getResources().getString(R.string.your_cart_has), totalItemCount));
			cartLayout.setVisibility(View.GONE);
			cartEmptyLayout.setVisibility(View.VISIBLE);
		}

	}

	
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
		super.onDestroy();
		if (instance == this)
			instance = null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
