/*
 * Sends a wallet type and phone number, taken from the intent extras "wallet" and "phone", to the
 * wallet-update endpoint together with the stored user id. The outcome is shown as a short Toast.
 */
package com.dalrinex.webservices;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.NetworkUtil;

import org.json.JSONObject;

public class NikiUpdateWalletTask extends IntentService {

	public NikiUpdateWalletTask() {
		super(NikiUpdateWalletTask.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Without a connection nothing is sent, and the user only sees a "No Network
			// connection" toast.
			if (NetworkUtil.isConnected(this)) {
				String wallet = intent.getStringExtra("wallet");
				String phoneNumber = intent.getStringExtra("phone");
				// If either extra is missing, the intent is dropped silently.
				if (wallet != null && phoneNumber != null) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("phoneNumber", phoneNumber);
					jsonObj.put("userId", AppConfig.getInstance(this).get("niki-sdk-user-id"));
					jsonObj.put("walletType", wallet);
					String respStr = ApiClient.post(ApiEndpoints.UPDATE_WALLET_URL, String.valueOf(jsonObj));
					if (respStr != null) {
						// The raw response text is shown as the toast message.
						Toast.makeText(this, respStr, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, wallet + " number could not be updated", Toast.LENGTH_SHORT).show();
					}
					// The event name is built from the wallet type, so wallet "X" logs "X number
					// updated". It is logged whether or not a response came back.
					Analytics.logEvent(this, wallet + " number updated");
				}
			} else {
				Toast.makeText(this, "No Network connection", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
