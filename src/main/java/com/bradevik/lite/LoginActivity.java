/*
 * Collects a new user's name, email, mobile number, age and gender, checks them on the UI thread,
 * then asks the backend to register the number and send a one-time code. onCreate binds the views
 * and installs a digit-only input filter. It also adds focus listeners that scroll the form, text
 * watchers that clear error markers and log first-entry analytics events, and a submit listener
 * that validates fields in a fixed order. When every check passes, a RegisterTask sends only the
 * phone number in a GET request on a background thread. Its onPostExecute then opens the EnterOTP
 * screen with all form values as extras.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends AppCompatActivity {

	EditText phoneEditText,firstEditText,nameEditText,emailEditText, ageEditText;
	RadioGroup genderGroup;
	Button loginButton;
	TextView nameRequiredTv,emailRequiredTv,ageRequiredTv, phoneRequiredTv;
	LinearLayout phoneLayout;
	ScrollView scrollView;
	ProgressDialog progressDialog;

	private LoginActivity activityContext;
	/**
	 * The single %s is filled in doInBackground with the URL-encoded phone number; the other form
	 * values are not sent here but carried to the next screen as intent extras.
	 */
	String registerUrl=ApiUrls.BASE_URL + "/api/platform/register?mobileNumber=%s&newOtp=true";
	/**
	 * Each flag makes its analytics event fire at most once per activity instance, on the first
	 * edit that passes its watcher's length check.
	 */
	boolean nameEnteredLogged=false, emailEnteredLogged=false, ageEnteredLogged=false;
	boolean uxCamEnabled=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is locked only on API levels below O.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
			// Setup view
		setContentView(R.layout.login_main);
		activityContext = this;
		// Remote configuration is initialised on demand if the main screen has not done so; any
		// exception here is caught and printed so the form still loads, with session recording
		// left off.
		try{
			if(MainActivity.remoteConfig==null)
			{
				MainActivity.initRemoteConfig(this);
			}
			uxCamEnabled=MainActivity.remoteConfig.getBoolean("recordUxCam");
			if(uxCamEnabled){
				AppController.getInstance().startUxCam(this);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Set up the login form.
		firstEditText=findViewById(R.id.editText1);
		phoneEditText = findViewById(R.id.editTextPhone);
		nameEditText = findViewById(R.id.EditTextName);
		emailEditText = findViewById(R.id.EditTextEmail);
		ageEditText=findViewById(R.id.ageEditText);
		genderGroup=findViewById(R.id.radioGenderPrimary);
		emailEditText.setText(DeviceUtils.email);

		phoneLayout=findViewById(R.id.layoutPhone);
		nameRequiredTv=findViewById(R.id.tvRequiredName);
		emailRequiredTv=findViewById(R.id.tvRequiredEmail);
		ageRequiredTv=findViewById(R.id.tvRequiredAge);
		phoneRequiredTv=findViewById(R.id.tvRequiredMobile);
		scrollView = findViewById(R.id.scrollView);
		try
		{
			// If no phone extra was passed, getStringExtra returns null, the length call throws,
			// and the empty catch below leaves the field blank; only a ten-character value is
			// copied in and logged.
			String phone = getIntent().getStringExtra("phone");
			if(phone.length()==10)
			{
				phoneEditText.setText(phone);
				try{
					Bundle params = new Bundle();
					AppController.getInstance().logEvent("PhoneNumberEntered", params,true);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
		// Rejects a whole insertion if any of its characters is not a digit: returning an empty
		// string replaces the inserted text with nothing, while null keeps it unchanged. Pasting
		// "98-76" is therefore dropped entirely rather than reduced to "9876".
		InputFilter mobileFilter= new InputFilter(){  
		    @Override  
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
		        for (int i = start; i < end; i++) {  
		           if(!Character.isDigit(source.charAt(i)))
		           {
		        	   return "";
		           }
		        }  
		        return null;  
		     }  
		};  
		
		// setFilters replaces any filters already set on the field, so this digit filter is the
		// only one applied to it.
		phoneEditText.setFilters(new InputFilter[]{mobileFilter});
		emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 if(hasFocus) {
                	 // Scroll positions are pixels from the top of the scroll content; focusing
                	 // email scrolls to 100 px below the phone field's bottom edge.
                	 scrollView.scrollTo(phoneEditText.getScrollX(), phoneEditText.getBottom()+100);
                 }
            }
        });
		
		firstEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 if(hasFocus) {
                	 // Focus gained by this field is handed straight on to the phone field.
                	 phoneEditText.requestFocus();
                 }
            }
        });
		
		phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 if(hasFocus) {
                	 scrollView.scrollTo(ageEditText.getScrollX(), ageEditText.getBottom()+150);
                 }
            }
        });
		
		ageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 if(hasFocus) {
                	 scrollView.scrollTo(ageEditText.getScrollX(), scrollView.getBottom());
                 }
            }
        });
		
		// Set up the submit button
		loginButton = findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order name, email, phone, age, and only the first
				// failing one is marked per click; a name or email needs at least two non-space
				// characters.
				if(nameEditText.getText().toString().trim().length()<2)
				{
					nameEditText.setBackgroundResource(R.drawable.edittext_errorborder);
					nameRequiredTv.setVisibility(View.VISIBLE);
					nameRequiredTv.setText(getResources().getString(R.string.error_field_required));
				}
				else
				{
					if(emailEditText.getText().toString().trim().length()<2)
					{
						emailEditText.setBackgroundResource(R.drawable.edittext_errorborder);
						emailRequiredTv.setVisibility(View.VISIBLE);
						emailRequiredTv.setText(getResources().getString(R.string.error_field_required));
					}
					else
					{
						// The address pattern is matched against the untrimmed text, while the
						// length checks above use the trimmed text.
						if(emailEditText.getText().toString().trim().length()>=2 && !Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches())
						{
							emailEditText.setBackgroundResource(R.drawable.edittext_errorborder);
							emailRequiredTv.setVisibility(View.VISIBLE);
							emailRequiredTv.setText(getResources().getString(R.string.invalidemail));
						}
						else
						{
							if(phoneEditText.getText().toString().trim().length()==0)
							{
								phoneLayout.setBackgroundResource(R.drawable.edittext_errorborder);
								phoneRequiredTv.setVisibility(View.VISIBLE);
								phoneRequiredTv.setText(getResources().getString(R.string.error_field_required));
							}
							else
							{
								// A non-empty phone must be exactly ten characters after trimming;
								// together with the digit filter that means ten digits.
								if(phoneEditText.getText().toString().trim().length()!=10)
								{
									phoneLayout.setBackgroundResource(R.drawable.edittext_errorborder);
									phoneRequiredTv.setVisibility(View.VISIBLE);
									phoneRequiredTv.setText(getResources().getString(R.string.invalidphone));
								}
								else
								{
									if(ageEditText.getText().toString().trim().length()==0)
									{
										ageEditText.setBackgroundResource(R.drawable.edittext_errorborder);
										ageRequiredTv.setVisibility(View.VISIBLE);
										ageRequiredTv.setText(getResources().getString(R.string.error_field_required));
									}
									else
									{
										// Offline submission shows a toast and returns before any
										// analytics or request work.
										if (!CommonUtils.isNetworkAvailable(activityContext)) {
											Toast.makeText(activityContext, getResources().getString(
														R.string.no_internet_connection_text), Toast.LENGTH_SHORT)
														.show();
											return;
										}
										else
										{
											// The text of the checked radio button becomes the
											// gender value passed to the next screen.
											int selectedId = genderGroup.getCheckedRadioButtonId();
										 
											// find the radiobutton by returned id
											RadioButton radioSexButton = findViewById(selectedId);

											try
											{
												AppController.getInstance().trackScreen("com.bradevik.virtual.RegStep2Otp");
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}

											try{
												Bundle params = new Bundle();
												AppController.getInstance().logEvent("GetOtpClicked", params,true);
											}
											catch(Exception ex)
											{
												ex.printStackTrace();
											}
											
											// The country code is fixed at "91". The varargs
											// argument given to executeOnExecutor is not read by
											// doInBackground, which uses the phone stored by the
											// constructor; THREAD_POOL_EXECUTOR runs the task on
											// the parallel pool instead of the serial default
											// executor.
											new RegisterTask(nameEditText.getText().toString(), emailEditText.getText().toString(), phoneEditText.getText().toString().trim(), "91", ageEditText.getText().toString(), radioSexButton.getText().toString())
													.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneEditText.getText().toString());
										}
									}
								}
							}
						}
					}
				}
			}
		});

		nameEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Once the trimmed name exceeds two characters the error border and marker are
				// cleared; only a later failing submit sets them again.
				if(s.toString().trim().length()>2)
				{
					nameEditText.setBackgroundResource(R.drawable.edittextborder);
					nameRequiredTv.setVisibility(View.INVISIBLE);
					if(!nameEnteredLogged)
					{
						nameEnteredLogged=true;
						try{
							Bundle params = new Bundle();
							AppController.getInstance().logEvent("NameEntered", params,true);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				
			}
		});
		emailEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same clearing rule as the name watcher, with its own once-only event flag.
				if(s.toString().trim().length()>2)
				{
					emailEditText.setBackgroundResource(R.drawable.edittextborder);
					emailRequiredTv.setVisibility(View.INVISIBLE);
					if(!emailEnteredLogged)
					{
						emailEnteredLogged=true;
						try{
							Bundle params = new Bundle();
							AppController.getInstance().logEvent("EmalIdEntered", params,true);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				
			}
		});
		phoneEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Phone edits clear the marker but log nothing; PhoneNumberEntered is logged only
				// when the number arrives prefilled from the intent.
				if(s.toString().trim().length()>2)
				{
					phoneLayout.setBackgroundResource(R.drawable.edittextborder);
					phoneRequiredTv.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		ageEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-space character clears the age marker, matching the submit check, which
				// only requires a non-empty age.
				if(s.toString().trim().length()>0)
				{
					ageEditText.setBackgroundResource(R.drawable.edittextborder);
					ageRequiredTv.setVisibility(View.INVISIBLE);
					if(!ageEnteredLogged)
					{
						ageEnteredLogged=true;
						try{
							Bundle params = new Bundle();
							AppController.getInstance().logEvent("AgeEntered", params,true);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}
	/**
	 * Runs the registration request off the UI thread; onPreExecute and onPostExecute run on the
	 * UI thread and share the outer progressDialog field and this task's errorMessage and
	 * statusCode.
	 */
	public class RegisterTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Written in doInBackground and read in onPostExecute; statusCode stays 0 if the request
		 * throws, which onPostExecute treats as a failure.
		 */
		String errorMessage = null;
		int statusCode = 0;
		String name,email,phone,countryCode, age,gender;
		public RegisterTask(String name, String email, String phone, String countryCode, String age, String gender)
		{
			this.name = name;
			this.email= email;
			this.phone = phone;
			this.countryCode=countryCode;
			this.age=age;
			this.gender=gender;
		}
		@Override
		protected String doInBackground(String... uri)
		{
			// Uri.encode escapes characters not allowed in a query value before the number
			// replaces %s.
			String registrationUrl=String.format(registerUrl, Uri.encode(phone));
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(registrationUrl);
			System.out.println(registrationUrl);
			HttpResponse response;
			String responseString = null;
		
			try {
				response = httpclient.execute(httpget);
				// responseString holds the status code as text until a body is read; if the
				// response has no entity the method falls through to return null.
				statusCode = response.getStatusLine().getStatusCode();
				responseString=statusCode+"";
				HttpEntity entity = response.getEntity();
				if(entity != null) {
					InputStream instream = entity.getContent();
					try {
						responseString = CommonUtils.convertStreamToString(instream);
					} finally {
						// Closing in finally releases the stream even if the conversion throws.
						instream.close();
					}
					return responseString;
				} 
			} catch (ClientProtocolException e) {
				errorMessage = "Network Error. Please Try Later.";
				e.printStackTrace();
			} catch (IOException e) {
				errorMessage = "Network Error. Please Try Later.";
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager frees the client's connections on success
				// and on failure.
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
		
			try
			{
				if(progressDialog != null && progressDialog.isShowing() ) {
					progressDialog.dismiss(); 
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				// Success needs both no network exception and an HTTP 200; any other status shows
				// the same generic toast and the user stays on the form.
				if(errorMessage!=null || statusCode!=200)
				{
					try
					{
						Toast.makeText(LoginActivity.this, "Network Error. Please Try Later.", Toast.LENGTH_SHORT).show();
						
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(), com.bradevik.lite.EnterOTP.class);
					intent.putExtra("name", name);
					intent.putExtra("email", email);
					intent.putExtra("phone", phone);
					intent.putExtra("countrycode", countryCode);
					intent.putExtra("isRegistration", true);
					intent.putExtra("age", age);
					intent.putExtra("gender", gender);
					// A body beginning with "true" marks an already registered number; the flag
					// and a long toast tell the next screen and the user that the details will be
					// updated.
					if(result.startsWith("true"))
					{
						intent.putExtra("ExistingUser",true);
						Toast.makeText(getApplicationContext(), "Already registered user,updating user details and sending OTP to login.", Toast.LENGTH_LONG).show();
					}
					else
					{
						intent.putExtra("ExistingUser", false);
					}
					// finish() after starting the code screen removes this form from the back
					// stack, so Back from that screen does not return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivity(intent);
					finish();
				
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			// Things to be done before execution of long running operation. For
			// example showing ProgessDialog
			
			progressDialog = new ProgressDialog(LoginActivity.this);
			// The dialog cannot be cancelled by Back or by touching outside, so the form stays
			// covered while the request runs; onPostExecute dismisses it.
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}

	}

}
