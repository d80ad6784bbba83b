/*
 * Turns each configuration batch into in-memory rules and saves the batch under its action type in
 * the message database. For each rule, it registers itself with ContextEvaluator's event filter
 * for the trigger event. When that event arrives, evaluate collects the rules for it, orders them
 * by sequence, and checks dates, current screen, show count and the one-per-day limit; the first
 * rule that passes becomes an Observation sent through SDKController. updateShowCount records a
 * display in the database, and the one-per-day check reads those counts back. The rules list is
 * read and changed only inside blocks synchronized on it.
 */
package com.ixtelin.androidsdk.core.ce;

import android.app.Activity;

import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.models.Observation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rules of the parsed configurations. A rule fires on its trigger event (on its screen, when it
 * names one) inside its validity dates and below its show count; the first firing rule by sequence
 * is dispatched as an event of its message type carrying the message uuid.
 */
public class ConfigStore implements EventFilterListener {

    /**
     * Guarded by its own monitor. evaluate copies the matching rules out, so the checks run
     * without holding the lock.
     */
    private final List<Rule> rules = new ArrayList<>();

    /**
     * A null startDate, endDate or activity means no limit on that point, and maxCount 0 means no
     * count limit.
     */
    private static class Rule {
        String uuid;
        String actionType;
        String messageType;
        String eventName;
        String activity;
        String startDate;
        String endDate;
        int maxCount;
        boolean perSession;
        boolean onlyOnePerDay;
        int sequence;
    }

    public void parseConfigs(JSONObject configurations) {
        String actionType = configurations.optString(Constants.TYPE);
        MessageDatabase database = database();
        // The whole batch is stored, replacing an earlier batch of the same action type.
        if (database != null && configurations.has(Constants.CONFIGS)) {
            database.saveConfig(actionType, configurations);
        }
        JSONArray configs = configurations.optJSONArray(Constants.CONFIGS);
        if (configs == null) {
            return;
        }
        for (int i = 0; i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            // "enabled" defaults to true; disabled entries and entries that aren't objects are
            // skipped.
            if (config == null || !config.optBoolean("enabled", true)) {
                continue;
            }
            JSONObject trigger = config.optJSONObject(Constants.TRIGGER);
            JSONObject meta = config.optJSONObject(Constants.META);
            // A rule needs both a trigger and a meta object, or the entry is skipped.
            if (trigger == null || meta == null) {
                continue;
            }
            Rule rule = new Rule();
            rule.uuid = config.optString("_id");
            rule.actionType = actionType;
            rule.messageType = meta.optString(Constants.TYPE);
            rule.eventName = trigger.optString(Constants.EVENT_TYPE);
            // The null fallback makes a missing activity mean that the rule fires on any screen.
            rule.activity = trigger.optString(Constants.ACTIVITY, null);
            JSONObject validity = config.optJSONObject(Constants.VALIDITY);
            if (validity != null) {
                rule.startDate = validity.optString(Constants.START_TIME, null);
                rule.endDate = validity.optString(Constants.END_TIME, null);
            }
            JSONObject frequency = config.optJSONObject(Constants.FREQUENCY);
            if (frequency != null) {
                rule.maxCount = frequency.optInt(Constants.COUNT, 0);
                rule.perSession = Constants.SESSION.equals(frequency.optString(Constants.TYPE));
                rule.onlyOnePerDay = frequency.optBoolean(Constants.IS_ONLY_ONE_MSG_PER_DAY, false);
            }
            // The default is the entry's position in the array, so unnumbered rules keep array
            // order.
            rule.sequence = config.optInt(Constants.SEQUENCE_NO, i);
            synchronized (rules) {
                // Removing any rule with the same uuid first means that parsing a config again
                // replaces the rule instead of adding a second one.
                removeRule(rule.uuid);
                rules.add(rule);
            }
            // Registers for every parsed rule, including repeats of the same event name, after the
            // lock is released.
            ContextEvaluator.getInstance().registerToEventFilter(rule.eventName, this);
        }
    }

    @Override
    public void onEventOccurred(String eventName) {
        evaluate(eventName);
    }

    public void evaluate(String eventName) {
        List<Rule> candidates = new ArrayList<>();
        synchronized (rules) {
            for (Rule rule : rules) {
                if (rule.eventName.equals(eventName)) {
                    candidates.add(rule);
                }
            }
        }
        // Ascending sequence. Example: rules with sequences 5, 1 and 3 are tried as 1, 3 and then
        // 5.
        Collections.sort(candidates, new Comparator<Rule>() {
            @Override
            public int compare(Rule a, Rule b) {
                return a.sequence - b.sequence;
            }
        });
        SDKController controller = SDKController.getInstance();
        // Formatted once, so every rule in this pass is checked against the same day string.
        String today = controller.getDateTimeUtils().formatDay(System.currentTimeMillis());
        for (Rule rule : candidates) {
            if (!matches(rule, today)) {
                continue;
            }
            Observation observation = new Observation(rule.messageType, controller.getCurrentTick(), controller.getCurrentTime());
            JSONObject details = new JSONObject();
            try {
                details.put(Constants.UUID, rule.uuid);
                details.put(Constants.EVENT_TYPE, eventName);
            } catch (JSONException ignore) {
            }
            observation.setIncidentSpecificDetails(details);
            controller.dispatchEvent(observation);
            // Stops after the first rule that passes, so each event dispatches at most one
            // observation.
            return;
        }
    }

    private boolean matches(Rule rule, String today) {
        // Plain string comparisons: a day equal to startDate or endDate passes. The order holds
        // only if the stored dates use the same format as formatDay.
        if (rule.startDate != null && today.compareTo(rule.startDate) < 0) {
            return false;
        }
        if (rule.endDate != null && today.compareTo(rule.endDate) > 0) {
            return false;
        }
        if (rule.activity != null) {
            Activity current = ContextEvaluator.getInstance().getCurrentActivity();
            // Compares the simple class name of the activity ContextEvaluator reports; when no
            // activity is reported, a screen-bound rule fails.
            if (current == null || !rule.activity.equals(current.getClass().getSimpleName())) {
                return false;
            }
        }
        // Example: with maxCount 2 and perSession true, a message already shown twice in this
        // session is skipped.
        if (rule.maxCount > 0
                && ContextEvaluator.getInstance().getShownCountForUuid(rule.uuid, rule.perSession) >= rule.maxCount) {
            return false;
        }
        MessageDatabase database = database();
        // With onlyOnePerDay set, a display of any message today blocks the rule; without a
        // database the limit is not applied.
        return !(rule.onlyOnePerDay && database != null && database.getShownCountOnDay(today) > 0);
    }

    /**
     * Adds one display for the uuid in the current session and today's day string; without a
     * database nothing is recorded.
     */
    public void updateShowCount(String messageUUID) {
        MessageDatabase database = database();
        if (database != null) {
            SDKController controller = SDKController.getInstance();
            database.incrementShownCount(messageUUID, controller.getSessionId(),
                    controller.getDateTimeUtils().formatDay(System.currentTimeMillis()));
        }
    }

    public void removeConfig(String actionType) {
        synchronized (rules) {
            // Walks backward so that removing by index doesn't skip the next rule. Event-filter
            // registrations are left as they are, and later events simply find fewer candidates.
            for (int i = rules.size() - 1; i >= 0; i--) {
                if (rules.get(i).actionType.equals(actionType)) {
                    rules.remove(i);
                }
            }
        }
        MessageDatabase database = database();
        if (database != null) {
            database.deleteConfig(actionType);
        }
    }

    /**
     * Deregisters every rule's trigger event and then empties the list; the configs saved in the
     * database stay.
     */
    public void reset() {
        synchronized (rules) {
            for (Rule rule : rules) {
                ContextEvaluator.getInstance().deregisterFromEventFilter(rule.eventName, this);
            }
            rules.clear();
        }
    }

    public void stop() {
        reset();
    }

    /**
     * Unsynchronized itself, so callers must already hold the rules lock, as parseConfigs does.
     */
    private void removeRule(String uuid) {
        for (int i = rules.size() - 1; i >= 0; i--) {
            if (rules.get(i).uuid.equals(uuid)) {
                rules.remove(i);
            }
        }
    }

    /**
     * Every caller checks the result for null before using it.
     */
    private static MessageDatabase database() {
        return (MessageDatabase) SDKController.getInstance().getDataManager().getDatabase(Constants.QE_CONFIG_DB);
    }
}
