/*
 * Fetches merchant settings and domain definitions from a web endpoint and stores them on the
 * device. start builds the request body from the configured unique key and queues an intent.
 * onHandleIntent then runs on the IntentService worker thread: it posts the body, copies each
 * recognised top-level key into AppConfig, and turns the "domains" array into Domain objects with
 * their Suggestion lists. Domains and suggestions are written through DomainsRepository only after
 * the whole array has been parsed.
 */
package com.dalrinex.webservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Logger2;
import com.dalrinex.models.Domain;
import com.dalrinex.models.DomainsRepository;
import com.dalrinex.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainUpdaterService extends IntentService {

	public DomainUpdaterService() {
		// The class name becomes the name of the worker thread, which handles queued intents one
		// at a time.
		super(DomainUpdaterService.class.getName());
	}

	/**
	 * Syncs the settings and service categories of the merchant the SDK was set up with (its
	 * unique key), as a Niki session begins.
	 */
	public static void start(Context context) {
		try {
			// The body is a one-key JSON object such as {"merchantId":"<key>"}. If the stored key
			// is null, org.json's put removes the entry and the body becomes {}.
			String body = new JSONObject().put("merchantId", AppConfig.getInstance(context).getString("niki-sdk-unique-key")).toString();
			context.startService(new Intent(context, DomainUpdaterService.class).putExtra("data", body));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String body = intent.getStringExtra("data");
			Logger2.log("DomainService", body);
			String url = ApiEndpoints.DOMAIN_UPDATE_URL;
			String jsonStr = ApiClient.post(url, body);
			// A null response skips every update and leaves the stored settings as they were.
			if (jsonStr != null) {
				List<Domain> domainList = new ArrayList<Domain>();
				Logger2.log("Domain service", jsonStr);
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Each key is optional: only keys present in the response overwrite their
				// AppConfig entry, and the rest keep their earlier values. A key whose value has
				// the wrong type throws and stops all parsing after it.
				if (jsonObj.has("notification")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("notification-center", (jsonObj.getBoolean("notification")));
				}
				if (jsonObj.has("credits")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-current_niki_credits", jsonObj.getString("credits"));
				}
				if (jsonObj.has("offerUrl")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-merchant-offer", jsonObj.getString("offerUrl"));
				}
				if (jsonObj.has("promocodes")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-merchant-promocodes",
							(jsonObj.getBoolean("promocodes")));
				}
				if (jsonObj.has("improveMyExperience")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-merchant-iye-enabled",
							(jsonObj.getBoolean("improveMyExperience")));
				}
				if (jsonObj.has("reachSupport")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-merchant-reach-support-enabled",
							(jsonObj.getBoolean("reachSupport")));
				}
				if (jsonObj.has("supportEmail")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-support-email", (jsonObj.getString("supportEmail")));
				}
				if (jsonObj.has("menuEnabled")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-merchant-menu-enabled",
							(jsonObj.getBoolean("menuEnabled")));
				}
				if (jsonObj.has("orders")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-merchant-my-orders",
							(jsonObj.getBoolean("orders")));
				}
				if (jsonObj.has("userIdleTime")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-userIdleTime", (jsonObj.getLong("userIdleTime")));
				}
				if (jsonObj.has("voiceEnabled")) {
					AppConfig.getInstance(DomainUpdaterService.this).put("niki-sdk-voice-enabled",
							(jsonObj.getBoolean("voiceEnabled")));
				}
				if (jsonObj.has("domains")) {
					JSONArray array = jsonObj.getJSONArray("domains");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							if (jsonObject != null) {
								Domain d = new Domain();
								if (jsonObject.has("name")) {
									d.setName(jsonObject.getString("name"));
								}
								if (jsonObject.has("id")) {
									d.setId(jsonObject.getString("id"));
								}
								if (jsonObject.has("logo")) {
									d.setLogo(jsonObject.getString("logo"));
								}
								if (jsonObject.has("defaultSuggestions")) {
									List<Suggestion> suggestions = new ArrayList<Suggestion>();
									JSONArray suggestionsArray = jsonObject.getJSONArray("defaultSuggestions");
									if (suggestionsArray != null) {
										for (int j = 0; j < suggestionsArray.length(); j++) {
											Suggestion s = new Suggestion();
											// Each array element is stored through toString, so
											// the number 5 becomes the text "5".
											s.setSuggestion(suggestionsArray.get(j).toString());
											// Each suggestion gets its domain's id, which is the
											// value SuggestionDao filters on to load that domain's
											// list.
											s.setId(d.getId());
											suggestions.add(s);
										}
									}
									d.setSuggestionList(suggestions);
								}
								domainList.add(d);
							}
						}
					}
					// An empty domains array makes no repository calls at all.
					if (domainList.size() > 0) {
						DomainsRepository.insertAllDomains(getApplicationContext(), domainList);
						// Suggestions are inserted domain by domain, after all domains have been
						// inserted.
						for (int i = 0; i < domainList.size(); i++) {
							DomainsRepository.insertAllSuggestions(getApplicationContext(), domainList.get(i).getSuggestionList());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, from the network or from JSON, ends handling here. AppConfig values
			// already written stay, and a failure while parsing the domains array stores no
			// domains.
			e.printStackTrace();
		}
	}

}
