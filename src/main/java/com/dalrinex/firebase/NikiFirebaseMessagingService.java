/*
 * Turns data-only push messages into chat entries and system notifications. onMessageReceived
 * copies the payload's string fields into the nikiNotification field and has parseMessage build an
 * optional rich Message from the JSON in "others". It then routes on the session id, the chat
 * activity's isStarted flag and the stored current domain: it hands the message to
 * MessageDbService, pushes it through ChatClient, posts a notification, or drops it after
 * recording analytics. showNotification posts text notifications directly; when an image URL is
 * present it starts ImageDownloadTask instead, and showBigPictureNotification shows the finished
 * download. color, smallIcon and notificationManager must be assigned before any notification is
 * built, and nikiNotification must be set before parseMessage or an ImageDownloadTask reads it.
 */
package com.dalrinex.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalrinex.ChatClient;
import com.dalrinex.ChatManager;
import com.dalrinex.R;
import com.dalrinex.activities.NikiChatBaseActivity;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every incoming message reuses the instance fields below as shared state, so a message's
 * notification data lives in nikiNotification until the next message replaces it; the image path
 * copies it out first so a later message cannot change which notification a finished download
 * shows.
 */
public class NikiFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Uses the simple name of the Firebase base class, so log lines are tagged
     * "FirebaseMessagingService" rather than with this subclass's name.
     */
    private static final String TAG = FirebaseMessagingService.class.getSimpleName();
    /**
     * Accent color and small icon resource for every notification built here; onMessageReceived
     * assigns both before showNotification runs, and they hold zero until then.
     */
    int color, smallIcon;
    /**
     * Obtained in onMessageReceived after the login check; both notification paths call notify on
     * it, so neither may run before it is assigned.
     */
    NotificationManager notificationManager;
    /**
     * Holds the most recently built notification; each builder call overwrites it just before the
     * matching notify.
     */
    Notification notification;
    /**
     * The notification handled by the current onMessageReceived call. parseMessage writes the
     * ticket id into it, and ImageDownloadTask copies it when constructed.
     */
    com.dalrinex.models.Notification nikiNotification;
    /**
     * Kept separate from nikiNotification so that a newer message, which may already have replaced
     * nikiNotification, does not change the picture notification for an earlier download.
     */
    com.dalrinex.models.Notification pictureNotification;

    /**
     * Runs once per received push. Messages without data return at once; the rest are filtered by
     * login state, missing text and the "track-uninstall" type before being routed. Every
     * exception is caught and printed, so a bad payload does not propagate to the messaging
     * service, and the finally block releases the wake lock on each exit, including the early
     * returns.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Millisecond timestamp used as the notification id; showNotification and
        // showBigPictureNotification reduce it modulo Integer.MAX_VALUE to get a PendingIntent
        // request code.
        Long nikiNotificationId = System.currentTimeMillis();
        // Declared outside the try so the finally block can release it; it stays null when the
        // method returns on an empty payload, which the null check there allows for.
        PowerManager.WakeLock wakeLock = null;
        try{
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() <= 0) {
                return;
            }
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            nikiNotification = new com.dalrinex.models.Notification();
            nikiNotification.setId(nikiNotificationId);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the payload is processed; the 10
            // minute timeout lets the system drop it even if the release were never reached.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire(10*60*1000L /*10 minutes*/);
            // Separate timestamp string used as the fallback chat message id; it is read a moment
            // after nikiNotificationId, so the two values need not be equal.
            String messageId = String.valueOf(System.currentTimeMillis());

                color = getResources().getColor(R.color.colorButtonBackground);
                try {
                    // Nothing is stored, pushed or shown while the stored login flag is false;
                    // this return still passes through the outer finally, so the wake lock is
                    // released.
                    if (!AppConfig.getInstance(this).getBoolean("is-niki-sdk-user-logged-in")) {
                        return;
                    } else {
                    smallIcon = R.drawable.notification_small;

                    // Assigned here, before any path can reach showNotification, which calls
                    // notify on this field.
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (remoteMessage.getData() != null) {
                        if (remoteMessage.getData().size() > 0) {

                            Logger2.log("Reminder", "Notification Received");
                            // Each payload key is copied as given; an absent key leaves the field
                            // null, and later checks treat a null type, url, image or session id
                            // as absent. The "chathead" key supplies the domain used for
                            // ChatClient and for the stored current domain.
                            nikiNotification.setTitle(remoteMessage.getData().get("title"));
                            nikiNotification.setMessage(remoteMessage.getData().get("message"));
                            nikiNotification.setAction(remoteMessage.getData().get("action"));
                            nikiNotification.setImage(remoteMessage.getData().get("image"));
                            nikiNotification.setUrl(remoteMessage.getData().get("url"));
                            nikiNotification.setSessionId(remoteMessage.getData().get("sessionId"));
                            nikiNotification.setType(remoteMessage.getData().get("type"));
                            nikiNotification.setStatusCode(remoteMessage.getData().get("statusCode"));
                            nikiNotification.setDomain(remoteMessage.getData().get("chathead"));
                            nikiNotification.setIsRead(false);
                            nikiNotification.setNotificationTime(System.currentTimeMillis());
                            nikiNotification.setActionTaken(false);

                            // An unparsable "offerValidity" such as "tomorrow" makes
                            // Long.parseLong throw; the exception is printed here, so the message
                            // is still handled, only without an offer validity.
                            try {
                                String obj = remoteMessage.getData().get("offerValidity");
                                if (obj != null){
                                    long offerValidity = Long.parseLong(obj);
                                    nikiNotification.setOfferValidity(offerValidity);
                                }
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }

                            try {
                                // When the payload has no "message" but has "mp_message", that
                                // text is used instead and the title becomes the app name,
                                // replacing any title from the payload.
                                if(nikiNotification.getMessage()==null){
                                    String mixpanelMessage= remoteMessage.getData().get("mp_message");
                                    if(mixpanelMessage!=null) {
                                        nikiNotification.setMessage(mixpanelMessage);
                                        nikiNotification.setTitle(getString(R.string.app_name));
                                    }
                                }
                                if (nikiNotification != null) {
                                    // A message with no text from either key is dropped before
                                    // anything is stored or shown.
                                    if (nikiNotification.getMessage() == null) {
                                        return;
                                    }

                                    // Messages of type "track-uninstall", matched
                                    // case-insensitively, end here with no notification.
                                    if (nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("track-uninstall"))
                                        return;

                                    //region parse JSON value
                                    Message message = null;
                                    try{
                                        // The optional "others" value is a JSON object describing
                                        // the rich message; if it is absent, is not valid JSON or
                                        // parseMessage fails, message stays null and only the
                                        // plain text is used below.
                                        String newMessage = remoteMessage.getData().get("others");
                                        if(newMessage!=null){
                                            JSONObject jsonObject = new JSONObject(newMessage);
                                            message = parseMessage(
                                                    jsonObject, messageId);
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                    //endregion

                                    if (nikiNotification.getSessionId() != null) {
                                        // The reminder types only add analytics events; any other
                                        // type with a session id follows the same routing without
                                        // them.
                                        if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                            Analytics.trackEvent(this, "Reminder received on app", "IYEReminder", nikiNotification.getMessage());
                                            Logger2.log("Reminder","Reminder received on app, IYEReminder");
                                        }
                                        else if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                            Analytics.trackEvent(this, "Reminder received on app", "AutoReminder", nikiNotification.getMessage());
                                            Logger2.log("Reminder", "Reminder received on app, IYEReminder");
                                        }

                                        // Sends the queued analytics events now; each routing
                                        // branch below flushes again after its own events.
                                        ChatManager.getMixpanel().flush();

                                        Message nikiMessage = new Message();
                                        // Read before the first branch can overwrite the domain,
                                        // so the branch choice depends on the domain stored before
                                        // this message arrived.
                                        String currentDomain = AppConfig.getInstance(this).getString("niki-sdk-current-domain");
                                        // Chat screen not started: the payload's session id, and
                                        // its domain when given, become the stored current
                                        // session, the message is saved for later display, and a
                                        // notification is always posted.
                                        if (!NikiChatBaseActivity.isStarted) {
                                            AppConfig.getInstance(this).putString("session_id", nikiNotification.getSessionId());
                                            if (nikiNotification.getDomain() != null)
                                                AppConfig.getInstance(this).putString("niki-sdk-current-domain", nikiNotification.getDomain());
                                            nikiMessage.setMessage(nikiNotification.getMessage());
                                            nikiMessage.setMessageId(messageId);
                                            nikiMessage.setSessionId(nikiNotification.getSessionId());
                                            // As in each branch below, type 0 and a fresh
                                            // timestamp are set; the fields copied from message
                                            // afterwards replace the id with the parsed "msgId",
                                            // which equals messageId when the JSON had none.
                                            nikiMessage.setType(0);
                                            nikiMessage.setTimeStamp(System.currentTimeMillis());

                                            //region message recommendation
                                            if (message != null) {
                                                nikiMessage.setMessageId(message.getMessageId());
                                                nikiMessage.setButtonList(message.getButtonList());
                                                nikiMessage.setRecommendationList(message.getRecommendationList());
                                                nikiMessage.setLongitude(message.getLongitude());
                                                nikiMessage.setLatitude(message.getLatitude());
                                                nikiMessage.setListicle(message.getListicle());
                                                nikiMessage.setMessageType(message.getMessageType());
                                                nikiMessage.setTipText(message.getTipText());
                                                nikiMessage.setListicleCount(message.getListicleCount());
                                                nikiMessage.setItemList(message.getItemList());
                                                nikiMessage.setIsRecommendation(message.getIsRecommendation());
                                            }
                                            //endregion

                                            if (nikiNotification.getUrl() == null) {
                                                // Messages that carry a URL are not saved to the
                                                // chat; their notification opens the URL instead of
                                                // the chat screen.
                                                Intent mServiceIntent = new Intent(this, MessageDbService.class);
                                                mServiceIntent.putExtra("message", nikiMessage);
                                                startService(mServiceIntent);
                                            }
                                            // showNotification reads the image, url and action of
                                            // the notification passed here; with an image it only
                                            // starts a download and posts later.
                                            showNotification(this, nikiNotification);

                                            if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                                Analytics.trackEvent(this, "Reminder Pushed to chat and notification", "IYEReminder", nikiNotification.getMessage());
                                                Logger2.log("Reminder","Reminder Pushed to chat and notification, IYEReminder");
                                            }
                                            else if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                                Analytics.trackEvent(this, "Reminder Pushed to chat and notification", "AutoReminder", nikiNotification.getMessage());
                                                Logger2.log("Reminder", "Reminder Pushed to chat and notification, IYEReminder");
                                            }
                                            ChatManager.getMixpanel().flush();

                                            // Only this branch and the non-welcome branch without
                                            // a session id record the notification in
                                            // NotificationRepository.
                                            NotificationRepository.insertOrUpdate(this, nikiNotification);
                                        } else if (NikiChatBaseActivity.isStarted && currentDomain == null) {
                                            AppConfig.getInstance(this).putString("session_id", nikiNotification.getSessionId());
                                            if (nikiNotification.getDomain() != null)
                                                AppConfig.getInstance(this).putString("niki-sdk-current-domain", nikiNotification.getDomain());
                                            nikiMessage.setMessage(nikiNotification.getMessage());
                                            nikiMessage.setMessageId(messageId);
                                            nikiMessage.setSessionId(nikiNotification.getSessionId());
                                            nikiMessage.setType(0);
                                            nikiMessage.setTimeStamp(System.currentTimeMillis());

                                            //region message recommendation
                                            if (message != null) {
                                                nikiMessage.setMessageId(message.getMessageId());
                                                nikiMessage.setButtonList(message.getButtonList());
                                                nikiMessage.setRecommendationList(message.getRecommendationList());
                                                nikiMessage.setLongitude(message.getLongitude());
                                                nikiMessage.setLatitude(message.getLatitude());
                                                nikiMessage.setListicle(message.getListicle());
                                                nikiMessage.setMessageType(message.getMessageType());
                                                nikiMessage.setTipText(message.getTipText());
                                                nikiMessage.setListicleCount(message.getListicleCount());
                                                nikiMessage.setItemList(message.getItemList());
                                                nikiMessage.setIsRecommendation(message.getIsRecommendation());
                                            }
                                            //endregion

                                            ChatClient.pushMessage(nikiMessage, nikiNotification.getDomain());

                                            // A notification is posted only when the chat screen
                                            // is not visible, so a visible chat shows the pushed
                                            // message without a notification as well.
                                            if(!NikiChatBaseActivity.isVisible)
                                             showNotification(this, nikiNotification);

                                            if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                                Analytics.trackEvent(this, "Reminder pushed to chat no current session", "IYEReminder", nikiNotification.getMessage());
                                                Logger2.log("Reminder","Reminder pushed to chat no current session, IYEReminder");
                                            }
                                            else if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                                Analytics.trackEvent(this, "Reminder pushed to chat no current session", "AutoReminder", nikiNotification.getMessage());
                                                Logger2.log("Reminder","Reminder pushed to chat no current session, IYEReminder");
                                            }
                                            ChatManager.getMixpanel().flush();
                                        } else if (NikiChatBaseActivity.isStarted && currentDomain != null) {
                                            if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("iyereminder")) {
                                                Analytics.trackEvent(this, "Reminder discarded due to current session", "IYEReminder", nikiNotification.getMessage());
                                                Logger2.log("Reminder","Reminder discarded due to current session, IYEReminder");
                                            }
                                            else if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("autoreminder")) {
                                                Analytics.trackEvent(this, "Reminder discarded due to current session", "AutoReminder", nikiNotification.getMessage());
                                                Logger2.log("Reminder","Reminder discarded due to current session, IYEReminder");
                                            }
                                            ChatManager.getMixpanel().flush();
                                        }

                                    } else {
                                        // Without a session id, only the "welcome" type becomes a
                                        // chat message, and its session id stays null because the
                                        // payload gave none.
                                        if(nikiNotification.getType()!=null && nikiNotification.getType().equalsIgnoreCase("welcome")){
                                            
                                            Message welcome = new Message();

                                            welcome.setMessage(nikiNotification.getMessage());
                                            welcome.setMessageId(messageId);
                                            welcome.setSessionId(nikiNotification.getSessionId());
                                            welcome.setType(0);
                                            welcome.setTimeStamp(System.currentTimeMillis());

                                            //region message recommendation
                                            if (message != null) {
                                                welcome.setMessageId(message.getMessageId());
                                                welcome.setButtonList(message.getButtonList());
                                                welcome.setRecommendationList(message.getRecommendationList());
                                                welcome.setLongitude(message.getLongitude());
                                                welcome.setLatitude(message.getLatitude());
                                                welcome.setListicle(message.getListicle());
                                                welcome.setMessageType(message.getMessageType());
                                                welcome.setTipText(message.getTipText());
                                                welcome.setListicleCount(message.getListicleCount());
                                                welcome.setItemList(message.getItemList());
                                                welcome.setIsRecommendation(message.getIsRecommendation());
                                            }

                                            //endregion
                                                if (NikiChatBaseActivity.isStarted) {
                                                    ChatClient.pushMessage(welcome, nikiNotification.getDomain());
                                                } else {
                                                    if (nikiNotification.getUrl() == null) {
                                                        Intent mServiceIntent = new Intent(this, MessageDbService.class);
                                                        mServiceIntent.putExtra("message", welcome);
                                                        startService(mServiceIntent);
                                                    }
                                                    showNotification(this, nikiNotification);
                                                }
                                        }
                                        else {
                                            // Any other type without a session id is only recorded
                                            // and shown as a notification, with no chat message
                                            // built.
                                            NotificationRepository.insertOrUpdate(this, nikiNotification);
                                            showNotification(this, nikiNotification);
                                        }
                                    }
                                }

                                // Logs the full payload after routing; every early return above
                                // skips this line.
                                Logger2.log(TAG, remoteMessage.getData().toString());
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The isHeld check avoids releasing a lock that the 10 minute timeout has already
            // dropped, since release on a lock that is not held throws.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Builds a Message from the "others" JSON, using messageId when the JSON has no "msgId". Any
     * exception, such as a missing required key or a wrong value type, discards the whole result
     * and returns null, so callers must handle null. It also writes "ticket_id" into the
     * nikiNotification field, so it must run after that field is set for the current payload.
     */
    private Message parseMessage(JSONObject jsonObject, String messageId) {
        Message message = null;
        try {
            if (jsonObject != null) {
                message = new Message();
                // Set at parse time; onMessageReceived does not copy this timestamp and gives the
                // chat message its own.
                message.setTimeStamp(System.currentTimeMillis());
                if (jsonObject != null) {
                    String msgId = messageId;

                    if (jsonObject.has("msgId")) {
                        msgId = jsonObject.getString("msgId");
                    }

                    if(jsonObject.has("ticket_id")){
                        nikiNotification.setTicketId(jsonObject.getString("ticket_id"));
                    }

                    message.setMessageId(msgId);
                    if (jsonObject.has("category"))
                        message.setCategory(jsonObject.getString("category"));

                    // Message type rule: 1 for a recommendation, 2 when "listicle" is present. The
                    // listicle check runs later, so a message with both ends as type 2; with
                    // neither, the type is left unset.
                    if (jsonObject.has("isRecommendation")) {
                        boolean isRec = jsonObject.getBoolean("isRecommendation");
                        message.setIsRecommendation(isRec);
                        if (isRec)
                            message.setMessageType(1);
                    }
                    if (jsonObject.has("listicle")){
                        message.setListicle(jsonObject.getString("listicle"));
                        message.setMessageType(2);
                    }
                    if (jsonObject.has("tip")){
                        message.setTipText(jsonObject.getString("tip"));
                    }
                    // Each array entry becomes a Recommendation whose recId is msgId with the
                    // index appended as text, so msgId "m7" gives "m70", "m71" and so on.
                    if (jsonObject.has("recommendations")) {
                        JSONArray recommendations = jsonObject.getJSONArray("recommendations");
                        List<Recommendation> recommendationList = new ArrayList<>();
                        if (recommendations != null && recommendations.length() > 0) {
                            int recL = recommendations.length();
                            for (int i = 0; i < recL; i++) {
                                Recommendation recommendation = new Recommendation();
                                recommendation.setMessageId(msgId);
                                recommendation.setRecId(msgId + i);
                                List<RecDetail> itemList = new ArrayList<>();
                                JSONObject jsonObject1 = recommendations.getJSONObject(i);
                                if (jsonObject1 != null) {
                                    // Keys other than header, title and buttons become detail
                                    // lines made of the key, a colon, two spaces and the value;
                                    // for example {"price": 250} yields "price:  250". Detail
                                    // order follows the JSONObject's key iteration order.
                                    Iterator<String> iterator = jsonObject1.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        // A failure on one key is printed and only that key is
                                        // skipped; the rest of the recommendation is still built.
                                        try {
                                            if (key.equalsIgnoreCase("header")) {
                                                recommendation.setHeader(jsonObject1.getString(key));
                                            } else if (key.equalsIgnoreCase("title")) {
                                                recommendation.setTitle(jsonObject1.getString(key));
                                            } else if (key.equalsIgnoreCase("buttons")) {
                                                // buttons are parsed separately below
                                            } else {
                                                RecDetail recDetail = new RecDetail();
                                                // Details carry the plain msgId, not the
                                                // recommendation's indexed recId.
                                                recDetail.setRecId(msgId);
                                                String value = key + ":  " + jsonObject1.get(key);
                                                recDetail.setDetail(value);
                                                itemList.add(recDetail);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    recommendation.setRecDetailList(itemList);
                                    // Buttons inside a recommendation read the same value, action,
                                    // meta and isExpirable keys as top-level buttons, but no
                                    // location key is read here.
                                    if (jsonObject1.has("buttons")) {
                                        JSONArray buttons = jsonObject1.getJSONArray("buttons");
                                        List<Button> buttonList = new ArrayList<>();
                                        if (buttons != null && buttons.length() > 0) {
                                            int length = buttons.length();
                                            for (int k = 0; k < length; k++) {
                                                Button button = new Button();
                                                // Both ids are msgId, so these buttons are linked by
                                                // the message id rather than by the recommendation's
                                                // own recId.
                                                button.setMessageId(msgId);
                                                button.setRecId(msgId);
                                                JSONObject object = buttons.getJSONObject(k);
                                                if (object.has("value"))
                                                    button.setValue(object.getString("value"));
                                                if (object.has("action"))
                                                    button.setAction(object.getString("action"));
                                                if (object.has("meta"))
                                                    button.setMeta(object.getString("meta"));
                                                if (object.has("isExpirable"))
                                                    button.setIsExpirable(object.getBoolean("isExpirable"));
                                                buttonList.add(button);
                                            }
                                        }
                                        recommendation.setButtonList(buttonList);
                                    }
                                }
                                recommendationList.add(recommendation);
                            }
                        }
                        message.setRecommendationList(recommendationList);
                    }

                    if(jsonObject.has("listicleCount")){
                        message.setListicleCount(jsonObject.getInt("listicleCount"));
                    }

                    // Top-level buttons may carry a "location" object; when its latitude is
                    // non-blank, both coordinates are parsed onto the message, so with several
                    // such buttons the last one wins. A location without "latitude", or a
                    // non-blank latitude with a missing or non-numeric longitude, throws and makes
                    // parseMessage return null.
                    if (jsonObject.has("buttons")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("buttons");
                        List<Button> buttonList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                Button button = new Button();
                                button.setMessageId(msgId);
                                button.setRecId(msgId);
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object.has("value"))
                                    button.setValue(object.getString("value"));
                                if (object.has("action"))
                                    button.setAction(object.getString("action"));
                                if (object.has("meta"))
                                    button.setMeta(object.getString("meta"));
                                if (object.has("isExpirable"))
                                    button.setIsExpirable(object.getBoolean("isExpirable"));
                                if (object.has("location")) {
                                    JSONObject location = object.getJSONObject("location");
                                    if (location != null) {
                                        if (location.getString("latitude") != null && !location.getString("latitude").trim().isEmpty()) {
                                            message.setLatitude(Double.parseDouble(location.getString("latitude")));
                                            message.setLongitude(Double.parseDouble(location.getString("longitude")));
                                        }
                                    }
                                }
                                buttonList.add(button);
                            }
                        }
                        message.setButtonList(buttonList);
                    }

                    if(jsonObject.has("items")) {
                        // getString returns the text of "items" whether it holds a JSON array or a
                        // string containing one, and that text is parsed as an array either way;
                        // each element is likewise read as text and parsed as an object, whose
                        // "name" and "quantity" must both exist.
                        JSONArray jsonArray2 = new JSONArray(jsonObject.getString("items"));
                        List<Item> itemList = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            Item item = new Item();
                            String str = jsonArray2.getString(i);
                            JSONObject obj = new JSONObject(str);
                            item.setName(obj.getString("name"));
                            item.setQuantity(obj.getString("quantity"));
                            item.setMessageId(msgId);
                            itemList.add(item);
                        }
                        // When the array has exactly one element, a placeholder item named "item"
                        // with quantity "0" is appended, so one received item gives a list of two;
                        // empty and longer arrays are left as parsed.
                        if (jsonArray2.length() == 1) {
                            Item item = new Item();
                            item.setName("item");
                            item.setMessageId(msgId);
                            item.setQuantity("0");
                            itemList.add(item);
                        }
                        message.setItemList(itemList);
                    }
                }
            }
        } catch (Exception e) {
            // Discards any partly built message so that the caller falls back to the plain text.
            message = null;
            e.printStackTrace();
        }
        return message;

    }

    /**
     * Posts the image notification for a finished download, on the main thread. With a URL a tap
     * opens that URL; otherwise it opens the chat screen with the source, action and notification
     * id extras.
     */
    private void showBigPictureNotification(Context context, Bitmap bitmap) {
        Intent resultIntent;
        // This reads the message the finished download was started for, which ImageDownloadTask
        // stores in pictureNotification on the main thread just before this call.
        com.dalrinex.models.Notification nikiNotification = pictureNotification;
        if(nikiNotification.getUrl()!=null){
            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(nikiNotification.getUrl()));
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            // Limits which app may handle the view intent to the package named here.
            resultIntent.setPackage("com.android.chrome");
        }
        else{
            resultIntent = new Intent(context, NikiChatBaseActivity.class);
            resultIntent.putExtra("source", true);
            resultIntent.putExtra("action", nikiNotification.getAction());
            resultIntent.putExtra("notificationId", nikiNotification.getId());
        }
        // The request code comes from the notification id, so each notification keeps its own
        // action and notificationId extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) (nikiNotification.getId() % Integer.MAX_VALUE), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The message text becomes the expanded picture's summary line, and also the collapsed
        // content text set below.
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        if (nikiNotification.getMessage() != null) {
            s.setSummaryText(nikiNotification.getMessage());
        }
        notification = new androidx.core.app.NotificationCompat.Builder(this)
                .setContentTitle(nikiNotification.getTitle())
                .setContentText(nikiNotification.getMessage())
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setStyle(s)
                .setPriority(100)
                .setColor(color)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(resultPendingIntent)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // nextInt(5000) yields 0 to 4999, so the id lies between 100 and 5099. Posting with an id
        // that is already shown replaces that notification.
        int notificationId = new Random().nextInt(5000) + 100;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The parameter shadows the field of the same name. The image path does not use it, because
     * ImageDownloadTask takes the field when it is created.
     */
    private void showNotification(Context context, com.dalrinex.models.Notification nikiNotification) {

        // A null notification skips everything. An image routes the notification through
        // ImageDownloadTask and nothing is posted here; otherwise a big-text notification is built
        // and posted at once, opening either the URL or the chat screen.
        Intent resultIntent = null;
        PendingIntent resultPendingIntent = null;

        // Ignore null notification:
        if (nikiNotification != null) {

            if (nikiNotification.getImage() != null) {
                // The task uses the image URL given to its constructor, not the empty array passed
                // to execute; if the download or decoding fails, no notification is posted for
                // this message.
                new ImageDownloadTask(this, nikiNotification.getImage()).execute(new String[0]);
            } else {

                if (nikiNotification.getUrl() != null) {
                    resultIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(nikiNotification.getUrl()));
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    resultIntent.setPackage("com.android.chrome");
                    // Request code 0 is shared by every URL notification; the URI takes part in
                    // intent matching, so different URLs still get separate PendingIntents, while
                    // the same URL reuses one.
                    resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification = new NotificationCompat.Builder(this)
                            .setSmallIcon(smallIcon)
                            .setTicker("Notification")
                            .setColor(color)
                            .setContentTitle(nikiNotification.getTitle())
                            .setContentText(nikiNotification.getMessage())
                            .setContentIntent(resultPendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(nikiNotification.getMessage()))
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                            .setAutoCancel(true)
                            .build();
                    Random random = new Random();
                    // Same rule as the picture notification: a random id between 100 and 5099.
                    int notificationId = random.nextInt(5000) + 100;
                    notificationManager.notify(notificationId, notification);
                } else {
                    // Chat-screen path; unlike the picture path, it also passes the ticket id that
                    // parseMessage stored, and it marks the intent with the launcher action and
                    // category.
                    resultIntent = new Intent(context, NikiChatBaseActivity.class);

                    resultIntent.putExtra("source", true);
                    resultIntent.putExtra("action", nikiNotification.getAction());
                    resultIntent.putExtra("notificationId", nikiNotification.getId());
                    resultIntent.putExtra("ticketId", nikiNotification.getTicketId());
                    resultIntent.setAction(Intent.ACTION_MAIN);
                    resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // SINGLE_TOP and REORDER_TO_FRONT bring an existing chat screen forward
                    // instead of stacking a new one; when that screen is already on top, the
                    // extras arrive through onNewIntent.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    // The remainder of a non-negative id modulo Integer.MAX_VALUE always fits an
                    // int; for example, id 4,294,967,299 gives request code 5. Two notifications
                    // share a code only when their ids differ by a multiple of Integer.MAX_VALUE.
                    resultPendingIntent = PendingIntent.getActivity(this, (int) (nikiNotification.getId() % Integer.MAX_VALUE), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notification = new NotificationCompat.Builder(this)
                            .setSmallIcon(smallIcon)
                            .setTicker("Notification")
                            .setContentTitle(nikiNotification.getTitle())
                            .setContentText(nikiNotification.getMessage())
                            .setContentIntent(resultPendingIntent)
                            .setColor(color)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(nikiNotification.getMessage()))
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                            .setAutoCancel(true)
                            .build();
                    Random random = new Random();
                    int notificationId = random.nextInt(5000) + 100;
                    notificationManager.notify(notificationId, notification);
                }
            }
        }
    }

    /**
     * Downloads one image off the main thread and, on success, posts it as a picture notification.
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so
     * pictureNotification is written only from the main thread.
     */
    private class ImageDownloadTask extends AsyncTask {

        Context context;
        String imageUrl;
        com.dalrinex.models.Notification shownNotification;

        public ImageDownloadTask(Context context, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
            // Captures the current notification at construction, on the main thread; by the time
            // the download finishes, nikiNotification may already belong to a later message.
            this.shownNotification = nikiNotification;
        }

        /**
         * Ignores its argument and fetches imageUrl through a connection instrumented by Firebase
         * Performance Monitoring. It returns null on a malformed URL, an I/O failure, any other
         * exception, or when BitmapFactory cannot decode the bytes; the try-with-resources closes
         * the stream before the finally block disconnects.
         */
        protected Bitmap loadBitmap(String... urls) {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        protected void notifyWithBitmap(Bitmap bitmap){
            // Calls AsyncTask's own onPostExecute, whose default does nothing, then shows the
            // picture only for a non-null bitmap; exceptions while building the notification are
            // printed and dropped.
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                try {
                    pictureNotification = shownNotification;
                    showBigPictureNotification(context, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because showNotification passes a String array to execute; the
            // array's contents are not used.
            return loadBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            // Runs on the main thread with the result of doInBackground, which is null after any
            // download failure.
            notifyWithBitmap((Bitmap) bitmap);
        }
    }
}
