/*
 * Turns incoming push broadcasts into chat messages and system notifications. onReceive holds a
 * partial wake lock and returns early unless AppConfig reports a logged-in user and the
 * "notification_source" extra is "niki". It then copies the extras into a notification model and,
 * when there is an "others" JSON extra, builds a richer Message through parseMessage. The session
 * id, the type and the static flags on NikiChatBaseActivity then decide whether the message goes
 * to MessageDbService, to ChatClient.pushMessage or to NotificationRepository, and whether it is
 * shown or dropped. showNotification picks an image, URL or plain-text layout; the image path
 * downloads in an ImageDownloadTask and finishes in showBigPictureNotification. The show methods
 * read the fields set in onReceive, so those fields must be set before either one runs.
 */
package com.dalrinex.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalrinex.ChatClient;
import com.dalrinex.ChatManager;
import com.dalrinex.R;
import com.dalrinex.activities.ImproveYourExperienceActivity;
import com.dalrinex.activities.NikiChatBaseActivity;
import com.dalrinex.activities.NikiPastOrdersActivity;
import com.dalrinex.activities.NikiWebActivity;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Logger2;
import com.dalrinex.models.Button;
import com.dalrinex.models.Item;
import com.dalrinex.models.Message;
import com.dalrinex.models.NotificationRepository;
import com.dalrinex.models.RecDetail;
import com.dalrinex.models.Recommendation;
import com.dalrinex.webservices.MessageDbService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields carry per-broadcast state from onReceive into the notification builders,
 * including the ImageDownloadTask callback that runs after onReceive has returned.
 */
public class NikiGCMReceiver extends BroadcastReceiver {
    /**
     * Set inside the try block of onReceive once the login check passes; both show methods call
     * notify on it, so they only work after that assignment.
     */
    NotificationManager notificationManager;
    /**
     * Raw "notification_source" extra; only a case-insensitive "niki" lets processing continue.
     */
    String notificationSource;
    /**
     * Holds the most recently built notification; each show method overwrites it before posting.
     */
    Notification notification;

    /**
     * Drawable resource id, assigned after the login check and used as the small icon in every
     * builder.
     */
    int smallIcon;
    /**
     * Resolved from R.color.colorButtonBackground at the start of each onReceive and applied as
     * the accent colour of every notification.
     */
    int color;

    /**
     * Model of the current push. It is replaced on every broadcast and is read later by
     * showBigPictureNotification, so an image notification uses whatever this field holds when the
     * download ends.
     */
    com.dalrinex.models.Notification nikiNotification;


    @Override
    public void onReceive(Context context, Intent intent) {

        // A fresh model is created per broadcast, so fields from an earlier push never leak into
        // this one.
        nikiNotification = new com.dalrinex.models.Notification();

        // A partial wake lock keeps the CPU running while the payload is parsed and routed, even
        // if the screen is off.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "GCMBroadCastListener");
        // The timeout is 10 * 60 * 1000 = 600000 ms, so the lock expires on its own after that
        // long. Normally the finally block below releases it when onReceive returns; it does not
        // cover the asynchronous image download.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);

        // The arrival time in milliseconds, as a string, is the fallback message id. A push
        // received at 1234567 ms gets id "1234567" unless the "others" JSON supplies a "msgId".
        final String messageId = String.valueOf(System.currentTimeMillis());

        // Read before the try block, so it is set even for broadcasts that are later ignored.
        this.color = context.getResources().getColor(R.color.colorButtonBackground);
        try {
            // The extras are logged before the login check, so every broadcast is logged whether
            // or not it is processed.
            Logger2.log("Notification received11", intent.getExtras().toString());

            // With no logged-in user nothing is stored or shown; the return still passes through
            // finally, which releases the wake lock.
            if (!AppConfig.getInstance(context).getBoolean("is-niki-sdk-user-logged-in")) {
                return;
            }
            // Must be set before any show method runs, because the builders pass it to
            // setSmallIcon.
            smallIcon = R.drawable.notification_small;

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle extras = intent.getExtras();
            // When there are no extras the whole body is skipped and the receiver only logs and
            // releases the lock.
            if (extras != null) {
                notificationSource = extras.getString("notification_source");
                // The null check comes first so equalsIgnoreCase is never called on null; pushes
                // from any other source are ignored.
                if (notificationSource != null && notificationSource.equalsIgnoreCase("niki")) {

                    Logger2.log("Reminder", "Notification Received");

                    // Each field is copied as a raw string extra; a missing key leaves the model
                    // field null, and those nulls drive the routing below.
                    nikiNotification.setTitle(extras.getString("title"));
                    nikiNotification.setMessage(extras.getString("message"));
                    nikiNotification.setAction(extras.getString("action"));
                    nikiNotification.setImage(extras.getString("image"));
                    nikiNotification.setUrl(extras.getString("url"));
                    nikiNotification.setSessionId(extras.getString("sessionId"));
                    nikiNotification.setType(extras.getString("type"));
                    nikiNotification.setStatusCode(extras.getString("statusCode"));
                    nikiNotification.setDomain(extras.getString("chathead"));

                    // Every incoming notification starts unread before it can reach
                    // NotificationRepository.
                    nikiNotification.setIsRead(false);
                    // Payloads that carry only "mp_message" still produce a notification; the
                    // title is forced to "Niki" because the title extra is ignored in that case.
                    if (nikiNotification.getMessage() == null && extras.getString("mp_message") != null) {
                        nikiNotification.setMessage(extras.getString("mp_message"));
                        nikiNotification.setTitle("Niki");
                    }

                    if (nikiNotification != null) {
                        // A message text is required; without "message" or "mp_message" the push
                        // is dropped silently.
                        if (nikiNotification.getMessage() == null) {
                            return;
                        }

                        // Pushes typed "track-uninstall" (any case) end here without storing or
                        // showing anything.
                        if ((nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("track-uninstall"))) {
                            return;
                        }

                        Message parsedMessage = null;
                        // The JSONObject constructor can throw on malformed "others" text.
                        // Catching it here keeps parsedMessage null, so the push still goes
                        // through as a plain-text message.
                        try {
                            String others = extras.getString("others");
                            if (others != null) {
                                JSONObject otherObject = new JSONObject(others);
                                parsedMessage = parseMessage(otherObject, messageId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A session id means the push belongs to a chat session and follows the
                        // three-way isStarted and domain logic. Without one, only the welcome and
                        // generic handling further down apply.
                        if (nikiNotification.getSessionId() != null) {

                            // Arrival analytics are recorded only for the "iyereminder" and
                            // "autoreminder" types; other types skip straight to the flush.
                            if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                Analytics.trackEvent(context, "Reminder received on app", "IYEReminder");
                                Logger2.log("Reminder", "Reminder received on app, IYEReminder");
                            } else if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                Analytics.trackEvent(context, "Reminder received on app", "AutoReminder");
                                Logger2.log("Reminder", "Reminder received on app, IYEReminder");
                            }

                            // The analytics client is flushed after each tracking step here and in
                            // every branch below.
                            ChatManager.getMixpanel().flush();

                            //push message to db and notify
                            Message dbMassage = new Message();
                            // Read before the branch because it is the only thing that separates
                            // the second branch (null) from the third (non-null) when the chat
                            // activity has started.
                            String currentSessionDomain = AppConfig.getInstance(context).getString("niki-sdk-current-domain");
                            // Chat activity not started: the push becomes the active session by
                            // writing session_id and, if present, the domain to AppConfig. The
                            // message is then saved through MessageDbService and shown as a system
                            // notification.
                            if (!NikiChatBaseActivity.isStarted) {
                                AppConfig.getInstance(context).putString("session_id", nikiNotification.getSessionId());

                                if (nikiNotification.getDomain() != null) {
                                    AppConfig.getInstance(context).putString("niki-sdk-current-domain", nikiNotification.getDomain());
                                }

                                dbMassage.setMessage(nikiNotification.getMessage());
                                // The time-based id is set first, then replaced at the next step
                                // when parsedMessage exists. parseMessage returns this same id
                                // unless "others" carried a "msgId".
                                dbMassage.setMessageId(messageId);
                                dbMassage.setSessionId(nikiNotification.getSessionId());
                                // Type 0 is set on every message built from a push in this
                                // receiver.
                                dbMassage.setType(0);
                                dbMassage.setTimeStamp(System.currentTimeMillis());

                                // Only rich content from the parsed JSON is copied here: buttons,
                                // recommendations, coordinates, listicle, message type and tip.
                                if (parsedMessage != null) {
                                    dbMassage.setMessageId(parsedMessage.getMessageId());
                                    dbMassage.setButtonList(parsedMessage.getButtonList());
                                    dbMassage.setRecommendationList(parsedMessage.getRecommendationList());
                                    dbMassage.setLongitude(parsedMessage.getLongitude());
                                    dbMassage.setLatitude(parsedMessage.getLatitude());
                                    dbMassage.setListicle(parsedMessage.getListicle());
                                    dbMassage.setMessageType(parsedMessage.getMessageType());
                                    dbMassage.setTipText(parsedMessage.getTipText());
                                }
                                // Pushes that carry a URL are not written to the message store;
                                // they only produce the notification that opens the web activity.
                                if (nikiNotification.getUrl() == null) {
                                    Intent intentMessageDbService = new Intent(context, MessageDbService.class);
                                    intentMessageDbService.putExtra("message", dbMassage);
                                    context.startService(intentMessageDbService);
                                }

                                // Called after the store request so the notification follows the
                                // store request; showNotification chooses the image, URL or text
                                // layout.
                                showNotification(context, nikiNotification);

                                if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                    Analytics.trackEvent(context, "Reminder Pushed to chat and notification", "IYEReminder");
                                    Logger2.log("Reminder", "Reminder Pushed to chat and notification, IYEReminder");
                                } else if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                    Analytics.trackEvent(context, "Reminder Pushed to chat and notification", "AutoReminder");
                                    Logger2.log("Reminder", "Reminder Pushed to chat and notification, IYEReminder");
                                }
                                ChatManager.getMixpanel().flush();

                            } else if (NikiChatBaseActivity.isStarted && currentSessionDomain == null) {

                                AppConfig.getInstance(context).putString("session_id", nikiNotification.getSessionId());

                                if (nikiNotification.getDomain() != null) {
                                    AppConfig.getInstance(context).putString("niki-sdk-current-domain", nikiNotification.getDomain());
                                }
                                dbMassage.setMessage(nikiNotification.getMessage());
                                dbMassage.setMessageId(messageId);
                                dbMassage.setSessionId(nikiNotification.getSessionId());
                                dbMassage.setType(0);
                                dbMassage.setTimeStamp(System.currentTimeMillis());

                                if (parsedMessage != null) {
                                    dbMassage.setMessageId(parsedMessage.getMessageId());
                                    dbMassage.setButtonList(parsedMessage.getButtonList());
                                    dbMassage.setRecommendationList(parsedMessage.getRecommendationList());
                                    dbMassage.setLongitude(parsedMessage.getLongitude());
                                    dbMassage.setLatitude(parsedMessage.getLatitude());
                                    dbMassage.setListicle(parsedMessage.getListicle());
                                    dbMassage.setMessageType(parsedMessage.getMessageType());
                                    dbMassage.setTipText(parsedMessage.getTipText());
                                }

                                ChatClient.pushMessage(dbMassage, nikiNotification.getDomain());

                                // The system notification is skipped while the chat screen is
                                // visible, because the user is already seeing the pushed message
                                // there.
                                if (!NikiChatBaseActivity.isVisible) {
                                    showNotification(context, nikiNotification);
                                }

                                if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                    Analytics.trackEvent(context, "Reminder pushed to chat no current session", "IYEReminder");
                                    Logger2.log("Reminder", "Reminder pushed to chat no current session, IYEReminder");
                                } else if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                    Analytics.trackEvent(context, "Reminder pushed to chat no current session", "AutoReminder");
                                    Logger2.log("Reminder", "Reminder pushed to chat no current session, IYEReminder");
                                }
                                ChatManager.getMixpanel().flush();
                            } else if (NikiChatBaseActivity.isStarted && currentSessionDomain != null) {
                                if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                    Analytics.trackEvent(context, "Reminder discarded due to current session", "IYEReminder");
                                    Logger2.log("Reminder", "Reminder discarded due to current session, IYEReminder");
                                } else if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                    Analytics.trackEvent(context, "Reminder discarded due to current session", "AutoReminder");
                                    Logger2.log("Reminder", "Reminder discarded due to current session, IYEReminder");
                                }
                                ChatManager.getMixpanel().flush();
                            }
                        } else {
                            // Pushes without a session id: only the "welcome" type becomes a chat
                            // message. Note that dbMassage.setSessionId gets null on this path.
                            if (nikiNotification.getType() != null && nikiNotification.getType().equalsIgnoreCase("welcome")) {
                                Message dbMassage = new Message();
                                dbMassage.setMessage(nikiNotification.getMessage());
                                dbMassage.setMessageId(messageId);
                                dbMassage.setSessionId(nikiNotification.getSessionId());
                                dbMassage.setType(0);
                                dbMassage.setTimeStamp(System.currentTimeMillis());

                                if (parsedMessage != null) {
                                    dbMassage.setMessageId(parsedMessage.getMessageId());
                                    dbMassage.setButtonList(parsedMessage.getButtonList());
                                    dbMassage.setRecommendationList(parsedMessage.getRecommendationList());
                                    dbMassage.setLongitude(parsedMessage.getLongitude());
                                    dbMassage.setLatitude(parsedMessage.getLatitude());
                                    dbMassage.setListicle(parsedMessage.getListicle());
                                    dbMassage.setMessageType(parsedMessage.getMessageType());
                                    dbMassage.setTipText(parsedMessage.getTipText());
                                }

                                // With the chat activity started, the welcome message is delivered
                                // live and no system notification is shown. Otherwise it is stored
                                // (unless a URL is present) and then shown.
                                if (NikiChatBaseActivity.isStarted) {
                                    ChatClient.pushMessage(dbMassage, nikiNotification.getDomain());
                                } else {
                                    if (nikiNotification.getUrl() == null) {
                                        Intent intentMessageDbService = new Intent(context, MessageDbService.class);
                                        intentMessageDbService.putExtra("message", dbMassage);
                                        context.startService(intentMessageDbService);
                                    }
                                    showNotification(context, nikiNotification);

                                }
                            } else {
                                // Every other session-less push is saved through
                                // NotificationRepository before it is displayed, so it can be
                                // listed later alongside its unread flag.
                                NotificationRepository.insertOrUpdate(context, nikiNotification);
                                showNotification(context, nikiNotification);
                            }
                        }
                    }

                    // Logged only for pushes whose source matched "niki", including those that
                    // were routed or discarded above.
                    Logger2.log("GCMBroadCastListener", extras.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The isHeld check avoids releasing a lock that already timed out, because release on
            // an unheld lock throws.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

    }

    /**
     * Builds a Message from the "others" JSON, using messageId unless a "msgId" key overrides it.
     * Any JSON or number-parse failure anywhere inside is caught and the whole result becomes
     * null, so partial rich content is never returned. Message type is 1 for a recommendation, 3
     * for a hotel recommendation and 2 for a listicle. Because the listicle check runs later, it
     * wins when both keys are present.
     */
    private Message parseMessage(JSONObject others, String messageId) {
        try {
            if (others != null) {
                Message parsedMessage = new Message();
                // Stamped with the parse time; onReceive replaces it with its own timestamp when
                // copying fields.
                parsedMessage.setTimeStamp(System.currentTimeMillis());
                if (others != null) {
                    String msgId = messageId;
                    if (others.has("msgId")) {
                        msgId = others.getString("msgId");
                    }
                    parsedMessage.setMessageId(msgId);

                    // Category is read before isRecommendation because the hotel check below
                    // depends on it.
                    if (others.has("category")) {
                        parsedMessage.setCategory(others.getString("category"));
                    }
                    if (others.has("isRecommendation")) {
                        boolean isRec = others.getBoolean("isRecommendation");
                        parsedMessage.setIsRecommendation(isRec);
                        if (isRec) {
                            // Example: {"category":"Hotel","isRecommendation":true} gives type 3
                            // (case-insensitive match), while "category":"cafe" gives 1. When
                            // isRecommendation is false the type is left unset.
                            parsedMessage.setMessageType(parsedMessage.getCategory() != null && parsedMessage.getCategory().equalsIgnoreCase("hotel") ? Integer.valueOf(3) : Integer.valueOf(1));
                        }
                    }
                    if (others.has("listicle")) {
                        parsedMessage.setListicle(others.getString("listicle"));
                        // Set after the recommendation check, so a payload with both keys ends
                        // with type 2.
                        parsedMessage.setMessageType(2);
                    }
                    if (others.has("tip")) {
                        parsedMessage.setTipText(others.getString("tip"));
                    }
                    if (others.has("recommendations")) {
                        JSONArray recommendationsJASON = others.getJSONArray("recommendations");
                        List<Recommendation> recommendationList = new ArrayList<>();
                        // An empty "recommendations" array still produces an empty, non-null list
                        // on the message.
                        if (recommendationsJASON != null && recommendationsJASON.length() > 0) {
                            int count = recommendationsJASON.length();
                            for (int l = 0; l < count; l++) {
                                Recommendation recommendation = new Recommendation();
                                recommendation.setMessageId(msgId);
                                // String concatenation, not addition: msgId "abc" with index 2
                                // gives recId "abc2", so ids are unique within one message.
                                String recId = msgId + l;
                                recommendation.setRecId(recId);

                                List<RecDetail> recDetailList = new ArrayList<>();
                                JSONObject recJSON = recommendationsJASON.getJSONObject(l);
                                if (recJSON != null) {
                                    String key;
                                    // Every key other than header, title and buttons becomes one
                                    // RecDetail line, in the order the iterator yields the keys.
                                    for (Iterator<String> iter = recJSON.keys(); iter.hasNext(); ) {
                                        key = iter.next();
                                        // A failure on one key is caught here so the remaining
                                        // keys are still processed.
                                        try {
                                            if (key.equalsIgnoreCase("header")) {
                                                recommendation.setHeader(recJSON.getString(key));
                                                continue;
                                            }
                                            if (key.equalsIgnoreCase("title")) {
                                                recommendation.setTitle(recJSON.getString(key));
                                                continue;
                                            }
                                            if (!key.equalsIgnoreCase("buttons")) {
                                                RecDetail recDetail = new RecDetail();
                                                // Detail rows take the message id as their rec id,
                                                // not the per-recommendation recId built above.
                                                recDetail.setRecId(msgId);
                                                // Formatted as key, colon, two spaces, value; for
                                                // example "price": 250 becomes "price:  250".
                                                recDetail.setDetail(String.valueOf(key + ":  " + recJSON.get(key)));
                                                recDetailList.add(recDetail);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    recommendation.setRecDetailList(recDetailList);

                                    // Recommendation buttons use the same field mapping as the
                                    // top-level buttons below but ignore "location". Each gets the
                                    // message id as both message id and rec id.
                                    if (recJSON.has("buttons")) {
                                        JSONArray option = recJSON.getJSONArray("buttons");
                                        List<Button> buttonList = new ArrayList();
                                        if (option != null && option.length() > 0) {
                                            int countButton = option.length();
                                            for (int k = 0; k < countButton; k++) {
                                                Button button = new Button();
                                                button.setMessageId(msgId);
                                                button.setRecId(msgId);
                                                JSONObject jsonobject_button = option.getJSONObject(k);
                                                // Each field is optional; only keys that are present
                                                // are copied onto the button.
                                                if (jsonobject_button.has("value")) {
                                                    button.setValue(jsonobject_button.getString("value"));
                                                }
                                                if (jsonobject_button.has("action")) {
                                                    button.setAction(jsonobject_button.getString("action"));
                                                }
                                                if (jsonobject_button.has("meta")) {
                                                    button.setMeta(jsonobject_button.getString("meta"));
                                                }
                                                if (jsonobject_button.has("isExpirable")) {
                                                    button.setIsExpirable(jsonobject_button.getBoolean("isExpirable"));
                                                }
                                                buttonList.add(button);
                                            }
                                        }
                                        recommendation.setButtonList(buttonList);
                                    }
                                }
                                recommendationList.add(recommendation);
                            }
                        }
                        parsedMessage.setRecommendationList(recommendationList);
                    }
                    // Top-level quick-reply buttons; an empty array yields an empty list rather
                    // than null.
                    if (others.has("buttons")) {
                        JSONArray option = others.getJSONArray("buttons");
                        List<Button> buttonList = new ArrayList();
                        if (option != null && option.length() > 0) {
                            int count = option.length();
                            for (int j = 0; j < count; j++) {
                                Button button = new Button();
                                button.setMessageId(msgId);
                                button.setRecId(msgId);
                                JSONObject jsonobject_button = option.getJSONObject(j);
                                if (jsonobject_button.has("value")) {
                                    button.setValue(jsonobject_button.getString("value"));
                                }
                                if (jsonobject_button.has("action")) {
                                    button.setAction(jsonobject_button.getString("action"));
                                }
                                if (jsonobject_button.has("meta")) {
                                    button.setMeta(jsonobject_button.getString("meta"));
                                }
                                if (jsonobject_button.has("isExpirable")) {
                                    button.setIsExpirable(jsonobject_button.getBoolean("isExpirable"));
                                }
                                // A button with "location" sets the coordinates on the whole
                                // message, so a later located button overwrites an earlier one. A
                                // missing "latitude" key throws, and the outer catch then returns
                                // null for the entire message.
                                if (jsonobject_button.has("location")) {
                                    JSONObject jsonobject_location = jsonobject_button.getJSONObject("location");
                                    if (jsonobject_location != null) {
                                        // Longitude is parsed only when latitude is non-blank. A
                                        // non-numeric value throws NumberFormatException, which
                                        // also ends in a null result.
                                        if (jsonobject_location.getString("latitude") != null && !jsonobject_location.getString("latitude").trim().isEmpty()) {
                                            parsedMessage.setLatitude(Double.parseDouble(jsonobject_location.getString("latitude")));
                                            parsedMessage.setLongitude(Double.parseDouble(jsonobject_location.getString("longitude")));
                                        }
                                    }
                                }
                                buttonList.add(button);
                            }
                        }
                        parsedMessage.setButtonList(buttonList);
                    }
                    if (others.has("items")) {
                        // "items" is read as a string and parsed again, so it is accepted whether
                        // it is sent as a JSON array or as a string containing one.
                        JSONArray jsonArray3 = new JSONArray(others.getString("items"));

                        List<Item> itemList = new ArrayList();

                        for (int i = 0; i < jsonArray3.length(); i++) {
                            Item item = new Item();
                            String itemsString = jsonArray3.getString(i);
                            // Each entry is also read as a string and parsed again. An entry
                            // missing "name" or "quantity" throws and makes the whole parse return
                            // null.
                            JSONObject jsonObject2 = new JSONObject(itemsString);

                            item.setName(jsonObject2.getString("name"));
                            item.setQuantity(jsonObject2.getString("quantity"));
                            item.setMessageId(msgId);
                            itemList.add(item);
                        }

                        // a single entry gets an extra placeholder item with quantity "0"
                        if (jsonArray3.length() == 1) {
                            Item item = new Item();
                            item.setName("item");
                            item.setMessageId(msgId);
                            item.setQuantity("0");
                            itemList.add(item);
                        }

                        parsedMessage.setItemList(itemList);
                    }

                    return parsedMessage;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a big-picture notification using the downloaded bitmap and the title, message and
     * action in the nikiNotification field as it stands when the download finishes.
     */
    private void showBigPictureNotification(Context context, Bitmap bitmap) {
        Intent intent = null;

        // An "iye" action (any case) opens ImproveYourExperienceActivity; every other action,
        // including null, opens the chat screen.
        if (nikiNotification.getAction() != null && nikiNotification.getAction().equalsIgnoreCase("iye")) {
            intent = new Intent(context, ImproveYourExperienceActivity.class);
        } else {
            intent = new Intent(context, NikiChatBaseActivity.class);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras.
        PendingIntent piResultPending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().
                bigPicture(bitmap);
        // The message becomes the summary under the picture only when it is non-null.
        if (nikiNotification.getMessage() != null) {
            style.setSummaryText(nikiNotification.getMessage());
        }

        NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context)
                .setContentTitle(nikiNotification.getTitle())
                .setContentText(nikiNotification.getMessage())
                .setTicker("Notification!").setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setStyle(style)
                .setPriority(100)
                .setColor(color)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(piResultPending);
        notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Id 121 keeps the image notification separate from the id-0 notifications posted by
        // showNotification, so one never replaces the other.
        notificationManager.notify(121, notification);
    }


    /**
     * Chooses a layout in priority order: image first, then URL, then plain text. Both non-image
     * layouts post with id 0, so a newer notification replaces the previous one.
     */
    private void showNotification(Context context, com.dalrinex.models.Notification n) {
        if (n != null) {
            if (n.getImage() != null) {
                // With an image, nothing is posted now. The task posts a big-picture notification
                // only if the download yields a bitmap, so a failed download shows nothing, even
                // if a URL is also present.
                new ImageDownloadTask(context, n.getImage()).execute(new String[0]);
            } else if (n.getUrl() != null) {
                NotificationCompat.Builder builder;
                // The URL is passed to NikiWebActivity under the "url_string" extra.
                Intent openUrlIntent = new Intent(context, NikiWebActivity.class);
                openUrlIntent.putExtra("url_string", n.getUrl());
                openUrlIntent.setAction(Intent.ACTION_MAIN);
                openUrlIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // REORDER_TO_FRONT together with SINGLE_TOP brings an existing instance forward
                // instead of stacking a new copy.
                openUrlIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the tap carries this push's URL.
                PendingIntent notificationIntent = PendingIntent.getActivity(context, 0, openUrlIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(smallIcon)
                        .setTicker("Notification")
                        .setColor(color).setContentTitle(n.getTitle())
                        .setContentText(n.getMessage())
                        .setContentIntent(notificationIntent);

                notification = builder
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(n.getMessage()))
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).setAutoCancel(true).build();

                notificationManager.notify(0, notification);

            } else {
                NotificationCompat.Builder builder;
                Intent notificationIntent;
                // Routing by action, case-insensitive: "iye" opens the improvement screen,
                // "myOrders" opens past orders, and anything else, including null, opens the chat.
                if (n.getAction() != null && n.getAction().equalsIgnoreCase("iye")) {
                    notificationIntent = new Intent(context, ImproveYourExperienceActivity.class);
                } else if (n.getAction() != null && n.getAction().equalsIgnoreCase("myOrders")) {
                    notificationIntent = new Intent(context, NikiPastOrdersActivity.class);
                } else {
                    notificationIntent = new Intent(context, NikiChatBaseActivity.class);
                }

                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Same request code 0 and FLAG_CANCEL_CURRENT as the URL branch, so posting either
                // kind cancels the other's earlier tap intent.
                PendingIntent notificationIntentPending = PendingIntent.getActivity(
                        context,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

                builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(smallIcon)
                        .setTicker("Notification")
                        .setContentTitle(n.getTitle())
                        .setContentText(n.getMessage())
                        .setContentIntent(notificationIntentPending)
                        .setColor(color);

                notification = builder
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(n.getMessage()))
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).setAutoCancel(true).build();

                notificationManager.notify(0, notification);

            }
        }
    }


    /**
     * Raw AsyncTask: the download runs on a background thread, and the result is handed back on
     * the main thread to build the big-picture notification.
     */
    private class ImageDownloadTask extends AsyncTask {

        Context context;
        String imageUrl;

        public ImageDownloadTask(Context context, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
        }

        /**
         * The varargs are ignored; the URL comes from the imageUrl field. Any failure returns
         * null, including a non-HTTP URL that fails the HttpURLConnection cast.
         */
        protected Bitmap downloadBitmap(String... args) {
            try {

                // FirebasePerfUrlConnection.instrument wraps the connection so Firebase
                // Performance Monitoring can record the request.
                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(imageUrl).openConnection());
                HttpURLConnection connection = (HttpURLConnection) urlConnection;

                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which leads to the
                        // same no-notification outcome as a network failure.
                        return BitmapFactory.decodeStream(inputStream);
                    } finally {
                        // The nested finally blocks close the stream before disconnect runs, even
                        // when decoding throws.
                        inputStream.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A null bitmap, from any download or decode failure, means no notification is posted.
         * Builder errors are caught so they cannot crash the main thread.
         */
        protected void onBitmapLoaded(Bitmap bitmapBanner) {
            super.onPostExecute(bitmapBanner);
            if (bitmapBanner != null) {
                try {
                    showBigPictureNotification(context, bitmapBanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast matches execute(new String[0]) in showNotification; the array itself is
            // unused.
            return downloadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            // Runs on the main thread with the background result and delegates to onBitmapLoaded.
            onBitmapLoaded((Bitmap) bitmap);
        }
    }
}
