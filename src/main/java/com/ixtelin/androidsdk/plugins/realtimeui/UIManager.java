/*
 * Singleton that holds parsed in-app and in-line messages and shows them when the SDK raises
 * matching IN_APP or IN_LINE events. parseConfig fills two maps keyed by each config's _id.
 * onEvent looks up the event's uuid and routes it either to showInAppMessage, which launches
 * HtmlActivity on the main thread after the message delay, or to showInLineMessage, which hands
 * off to MessageDispatcher. The inAppActive and inLineActive flags, checked under lock, stop a
 * second message from showing over the first. They are cleared by setActive, by a display rotation
 * change or by enable.
 */
package com.ixtelin.androidsdk.plugins.realtimeui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.EventListener;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.ce.ContextEvaluator;
import com.ixtelin.androidsdk.core.models.BaseIxtelinEvent;
import com.ixtelin.androidsdk.core.utils.Logger;
import com.ixtelin.androidsdk.plugins.realtimeui.dispatch.MessageDispatcher;
import com.ixtelin.androidsdk.plugins.realtimeui.inapp.activities.HtmlActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIManager implements EventListener {

    private static final String TAG = "UIManager";
    private static UIManager instance = null;
    private final Object lock;
    /**
     * Either flag being set blocks new messages that are not passive nudges. disable sets both to
     * true to hold back display until enable clears them.
     */
    private boolean inAppActive;
    private boolean inLineActive;
    /**
     * Integer.MAX_VALUE marks that no rotation has been read yet.
     */
    private int lastRotation;
    private HashMap<String, InLineMessage> inLineMessages;
    private HashMap<String, InAppMessage> inAppMessages;
    private MessageDispatcher messageDispatcher;
    /**
     * Weak reference to the context passed to enable, used only to reach the window service for
     * rotation checks.
     */
    private WeakReference<Context> contextRef;
    private OnBeforeShowListener beforeShowListener;

    private UIManager() {
        lock = new Object();
        inAppActive = false;
        inLineActive = false;
        contextRef = null;
        lastRotation = Integer.MAX_VALUE;

        inLineMessages = new HashMap<>();
        inAppMessages = new HashMap<>();
        messageDispatcher = new MessageDispatcher();
    }

    public static UIManager getInstance() {
        if (instance == null)
            instance = new UIManager();
        return instance;
    }

    public static void registerOnBeforeShowListener(OnBeforeShowListener onBeforeShowListener) {
        getInstance().beforeShowListener = onBeforeShowListener;
    }

    /**
     * Returns null for an unknown id.
     */
    public InAppMessage getInAppMessage(String id) {
        if (inAppMessages.containsKey(id)) {
            return inAppMessages.get(id);
        } else {
            return null;
        }
    }

    /**
     * Stops event delivery and sets both active flags, so show calls are rejected until enable
     * clears them.
     */
    void disable() {
        SDKController sdkController = SDKController.getInstance();

        sdkController.deregisterFromEvent("IN_APP", this);
        sdkController.deregisterFromEvent("IN_LINE", this);
        inAppActive = true;
        inLineActive = true;
        messageDispatcher.disable();
    }

    public void enable(Context context) {
        SDKController sdkController = SDKController.getInstance();
        sdkController.registerToEvent("IN_APP", this);
        sdkController.registerToEvent("IN_LINE", this);
        messageDispatcher.enable();
        inAppActive = false;
        inLineActive = false;
        // Replaces the context that updateRotationState reads the display from.
        contextRef = new WeakReference<>(context);
    }

    public void logMessageEvent(String eventName, String messageId, String messageName) {
        Attributes attributes = new Attributes();
        attributes.putAttribute("id", messageId);
        attributes.putAttribute("message_name", messageName);
        SDKController.getInstance().logAppEvent(null, eventName, attributes);
    }

    /**
     * Launches HtmlActivity with the message id and name as extras. When offline, it clears the
     * IN_APP flag that showInAppMessage set, so the next message is not blocked.
     */
    private void showHtmlMessage(Activity currentActivity, InAppMessage message) {
        String messageId = message.getId();
        String messageName = message.getName();

        if (SDKController.getInstance().isNetworkAvailable()) {
            Intent intent = new Intent(currentActivity, HtmlActivity.class);
            intent.putExtra("config_id", messageId);
            intent.putExtra("message_name", messageName);
            currentActivity.startActivity(intent);
        } else {
            Logger.e(TAG, "HTML content could not be displayed due to no Network", null);
            getInstance().setActive("IN_APP", false);
        }

    }

    private void showInAppMessage(final InAppMessage message) {
        synchronized (lock) {
            updateRotationState();
            if (inAppActive || inLineActive) {
                Logger.e(TAG, "A helper message is already being shown", null);
                return;
            }
            final Activity activity = ContextEvaluator.getInstance().getCurrentActivity();
            if (activity != null) {
                // The flag is set before the delayed dispatch, so another IN_APP event, or a
                // non-passive IN_LINE event, arriving during the delay is rejected.
                setActive("IN_APP", true);

          /*
          * Shows the message on the main thread
          * after its delay
          */

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        try {
                            showHtmlMessage(activity, message);
                        } catch (Exception e) {
                            // A failed launch is reported and the flag is cleared so later
                            // messages can still show.
                            SDKController.getInstance().logException("IN_APP_SHOWN_FAILED", e);
                            e.printStackTrace();
                            setActive("IN_APP", false);
                            return;
                        }
                    }
                };

                SDKController sdkController = SDKController.getInstance();
                sdkController.dispatchToMainThread(runnable, message.getDelay());
            }
            else {
                // No flag was set on this path, so nothing needs resetting.
                Logger.w(TAG, "Current activity is null");
            }
        }
    }

    private void showInLineMessage(InLineMessage message) {
        synchronized (lock) {
            updateRotationState();

            // passive_nudge messages bypass the active check. No flag is set here, so showing an
            // in-line message does not itself block others.
            if (message.getDisplayType().equals("passive_nudge") || (!inAppActive && !inLineActive)) {
            messageDispatcher.show(message);
            }
            else {
                Logger.e(TAG, "A helper message is already being shown", null);
            }
        }
    }

    private boolean parseMessage(JSONObject conf) throws JSONException {
        // A disabled config yields false. Missing required keys such as terminate_info, meta or
        // name throw JSONException to parseConfig.
        boolean result = conf.getBoolean("enabled");
        if (!result)
            return false;

        String id = conf.getString("_id");
        JSONObject terminateInfo = conf.getJSONObject("terminate_info");
        boolean dismiss = terminateInfo.getBoolean("auto_dismiss");
        long  duration = terminateInfo.getLong("duration");
        JSONObject metaObject = conf.getJSONObject("meta");
        String messageName = metaObject.getString("name");
        String type = metaObject.getString("type");
        String configType = metaObject.optString("config_type");
         switch (type) {
             case "IN_APP":
                 InAppMessage inAppMessage = new InAppMessage();
                 JSONObject ui = conf.getJSONObject("ui");
                 if (inAppMessage.parse(ui, id, messageName)) {
                     // When auto_dismiss is false the duration becomes -1. When it is true, the
                     // terminate_info duration is used as given.
                     if (dismiss)
                         inAppMessage.setDuration(duration);
                     else
                         inAppMessage.setDuration(-1L);
                     inAppMessages.put(id, inAppMessage);
                 } else {
                     return false;
                 }
                 return true;

             case "IN_LINE":
                 JSONObject inlineUI = conf.getJSONObject("ui");
                 String displayType = inlineUI.getString("display_type");
                 if (!displayType.equals("passive_nudge")) {
                     InLineMessage inLineMessage = new InLineMessage();

                     if (inLineMessage.parse(inlineUI, id, messageName)) {
                         if (dismiss)
                             inLineMessage.setDuration(duration);
                         else
                             inLineMessage.setDuration(-1L);
                         // config_type is optional, and only the value walkthrough marks the
                         // message.
                         if(configType.equals("walkthrough")) {
                             inLineMessage.markAsWalkthrough();
                         }
                         inLineMessages.put(id, inLineMessage);
                     } else {
                         return true;
                     }
                     return true;
                 }
                 else if(displayType.equals("passive_nudge")) {
                     // Passive nudges are stored in the same in-line map, so onEvent's IN_LINE
                     // branch finds them.
                     PassiveNudgeMessage passiveNudgeMessage = new PassiveNudgeMessage();
                     if(passiveNudgeMessage.parse(inlineUI, id, messageName)) {
                         inLineMessages.put(id, passiveNudgeMessage);
                         return  true;
                     }
                 }
                 return true;

             // Any other meta type is rejected.
             default:
                 return false;
         }
    }

    /**
     * Unrecognized message types are ignored.
     */
    public void setActive(String messageType, boolean state) {
    switch (messageType) {
        case "IN_APP":
            inAppActive = state;
            return;
        case "IN_LINE":
            inLineActive = state;
                default:
                    return;
                }

    }

    public OnBeforeShowListener getOnBeforeShowListener() {
        return beforeShowListener;
    }

    /**
     * Clears both active flags when the display rotation differs from the last one seen. For
     * example, with lastRotation 0, a reading of 1 resets the flags and stores 1. The first
     * reading only records the value. Before enable sets contextRef, the null reference throws and
     * the catch leaves everything unchanged.
     */
    private void updateRotationState() {
        try {
            WindowManager window = (WindowManager) contextRef.get().getSystemService(Context.WINDOW_SERVICE);
            int rotation = window.getDefaultDisplay().getRotation();
            if (lastRotation == Integer.MAX_VALUE) {
                lastRotation = rotation;
            }
            if (rotation != lastRotation) {
                lastRotation = rotation;
                inLineActive = false;
                inAppActive = false;
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onEvent(BaseIxtelinEvent event) {

        try {


        // The event's uuid must match a config _id loaded by parseConfig. A missing uuid throws,
        // and the event is ignored.
        JSONObject metaInfo = event.getJSONData();
        String id = metaInfo.getString("uuid");

            switch (event.getEventType()) {
                case "IN_APP":
                    if (inAppMessages.containsKey(id)) {
                        InAppMessage iamMsg = inAppMessages.get(id);
                        showInAppMessage(iamMsg);
                    } else {
                        Logger.w(TAG, "Failed to find the Message with id: " + id);
                    }
                    return;
                case "IN_LINE":
                    if (inLineMessages.containsKey(id)) {
                        InLineMessage iLineMsg = inLineMessages.get(id);
                        showInLineMessage(iLineMsg);
                    } else {
                        Logger.w(TAG, "Failed to find the Message with id: " + id);
                    }
            }

        }
        catch (JSONException ignore) {
        }
    }

    public void parseConfig(JSONObject configurations) throws JSONException {
        // A missing configs array throws to the caller. Failures in single items are logged and
        // the loop continues with the next item.
        JSONArray configs = configurations.getJSONArray("configs");
        boolean result = false;
        for (int index = 0; index < configs.length(); index++) {
            JSONObject config = configs.getJSONObject(index);
            String id = config.getString("_id");
            // Ids already held in either map are skipped, so a refetch through parseConfig does
            // not replace or update an existing message.
            if (!inAppMessages.containsKey(id) && !inLineMessages.containsKey(id)) {
                try {
                    result = parseMessage(config);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = false;
                }
                if (!result) {
                    Logger.w(TAG, "Failed to parseConfig config item: " + id);
                }
            }

        }
        Logger.i(TAG, "Initialized UI Manager");
    }


    /**
     * Only ids present in the in-line map are forwarded to MessageDispatcher, and in-app ids are
     * ignored.
     */
    public void removeMessage(String messageType, String messageId) {
    if (inLineMessages.containsKey(messageId)) {
      messageDispatcher.removeMessage(messageType, messageId);
    }
  }

}
