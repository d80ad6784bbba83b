/*
 * Lets the user pick contacts and upload them as invites. onCreate sets up the toolbar with the
 * common menu and starts LoadContactsTask, which reads contacts from BookingDatabase off the main
 * thread and then attaches a ContactsAdapter to the list. The toolbar's send item hands the
 * adapter's selected contacts to SendInvitesTask, which posts them as JSON. On any non-null
 * response it closes the screen, first recording isInvited in shared preferences when the server
 * reports success. Each task shows a spinner dialog from onPreExecute until onPostExecute.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.ContactsAdapter;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.models.Contact;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends AppCompatActivity {
	/**
	 * Plain reference to this activity, used as the adapter's context; unlike the other screens it
	 * is not static.
	 */
	InviteFriendsActivity instance;
	ArrayList<Contact> contacts;
	ListView contactList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriends);

		this.instance = this;

		Toolbar inviteFriendsToolbar = findViewById(R.id.toolbar);
		
		TextView title = inviteFriendsToolbar.findViewById(R.id.toolbar_title);
		
		title.setText("Invite your friends to RailBuddy");
		
		inviteFriendsToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		
		inviteFriendsToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
								
				onBackPressed();				
				
			}
		});

		inviteFriendsToolbar.inflateMenu(R.menu.common_menu);

		inviteFriendsToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
								
				return onOptionsItemSelected(item);			
				
			}
			
		});
		
		contactList = findViewById(R.id.contactlist);
		
		new LoadContactsTask().execute();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The cast requires LoadContactsTask to have already attached a ContactsAdapter; its
			// selectedContacts list becomes the task's single argument.
			case R.id.send:
				ContactsAdapter adapter = (ContactsAdapter) contactList.getAdapter();
			
				new SendInvitesTask().execute(adapter.selectedContacts);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		
		}
		
		
		
	}
	
	/**
	 * Uploads the selected contacts off the main thread and closes the screen when done.
	 * A failed upload leaves the screen open.
	 */
	class SendInvitesTask extends AsyncTask<ArrayList<Contact>, Void, String>
	{
		private ProgressDialog progressDialog;
		
		@Override
		protected String doInBackground(ArrayList<Contact>... arg0) {
			// The URL template is filled with the auth token read through MainActivity.instance,
			// DeviceUtils.email and the literal user.
			String url = String.format(ApiUrls.uploadContactsUrl,
					DeviceUtils.getAuthToken(MainActivity.instance), DeviceUtils.email, "user");
			
			JSONArray jsonContacts = new JSONArray();
			JSONObject contObject;

			// An empty selection returns an empty string rather than null. onPostExecute then
			// shows sent, fails to parse a status and closes the screen without setting isInvited.
			if(arg0[0].size() == 0)
				return "";
			
			for (int i = 0; i < arg0[0].size(); i++)
			{
				contObject = new JSONObject();
         	    try {
					contObject.put("Name", arg0[0].get(i).name);
					contObject.put("PhoneNumber",new JSONArray(arg0[0].get(i).phoneNumbers));
					contObject.put("EmailId",new JSONArray(arg0[0].get(i).emails));
				} catch (JSONException e) {
					e.printStackTrace();
				}
         	   jsonContacts.put(contObject);

			}
			
			JSONObject finalobject = new JSONObject();
			
			try {
				// The contacts array is stored as a string, so the body carries JSON encoded
				// inside JSON, for example {"Contacts":"[{\"Name\":...}]"}.
				finalobject.put("Contacts", jsonContacts.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HttpClient client = new DefaultHttpClient();

			HttpPost request = new HttpPost(url);

			request.setHeader("Content-Type", "application/json");
		
			try {
				request.setEntity(new StringEntity(finalobject.toString(), "UTF-8"));
				
				HttpResponse httpResponse = client.execute(request);

				// Any status below 300 counts as success, and its body is returned as the result.
				if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() < 300) {

					InputStream is = httpResponse.getEntity().getContent();
					String response = CommonUtils.convertStreamToString(is);
					is.close();
					return response;
				} 
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			
			// Reached on a null or error response or any I/O or encoding failure. Callers see
			// null.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Could not send invites", Toast.LENGTH_SHORT).show();
				return;
			}

			// Shown whatever status the server answered.
			Toast toast = Toast.makeText(getApplicationContext(), "sent", Toast.LENGTH_SHORT);
			toast.show();
			
			// An unparsable body leaves status empty, so isInvited is set only when the body is a
			// JSON object whose status is exactly success.
			String status = "";
			try {
				status = new JSONObject(result).optString("status");
			} catch (JSONException e) {
			}
			if(status.equals("success"))
			{
				SharedPreferences	prefs = PreferenceManager.getDefaultSharedPreferences(InviteFriendsActivity.this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isInvited", true);				
				// commit writes the preference synchronously on the main thread.
				editor.commit();
			}
			
			// The activity is closed whatever status the server answered.
			finish();
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(InviteFriendsActivity.this);
			progressDialog.setTitle("Hold on!!");
			progressDialog.setMessage("Sending Invite..");
			// Back can dismiss the dialog but a touch outside cannot. Dismissing does not stop the
			// upload, and onPostExecute still calls dismiss.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			
		}
		
	}
	
	class LoadContactsTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progressDialog;
		
		
		@Override
		protected Void doInBackground(Void... params)
		{
			BookingDatabase trainsDB = new BookingDatabase(InviteFriendsActivity.this);
			
			// Assigned on the worker thread and read in onPostExecute; AsyncTask makes the
			// background work visible to the main thread at that point.
			contacts = trainsDB.getContacts();			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();

			// Runs on the main thread after the query, which is why the adapter is attached here
			// rather than in doInBackground.
			ContactsAdapter adapter = new ContactsAdapter(instance, contacts);
    		contactList.setAdapter(adapter);
			
			
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(InviteFriendsActivity.this);
			progressDialog.setTitle("Hold on!!");
			progressDialog.setMessage("Loading Contact..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			
		}
		
	}

}
