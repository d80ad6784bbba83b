/*
 * Queues the SDK's own exceptions as small JSON records and, on sendErrors, turns each one into an
 * "APXSDKError" observation saved through SDKController like any other event. The queue is drained
 * under the lock even when SDK logs are turned off, so disabled errors are dropped rather than
 * kept.
 */
package com.ixtelin.androidsdk.core.errors;

import android.util.Log;

import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.models.Observation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's own errors and saves them as observations when asked to send them (unless
 * the configuration turns SDK logs off).
 */
public class ErrorReporter {

    private boolean enabled = true;
    private final List<JSONObject> pending = new ArrayList<>();

    public void initialize(JSONObject config) {
        enabled = config.optBoolean(Constants.SEND_SDK_LOGS, true);
    }

    /**
     * A null exception message is stored as the text "null". The stack trace is cut to its first
     * 512 characters to keep each record small.
     */
    public synchronized void report(String subType, Exception exception) {
        JSONObject error = new JSONObject();
        try {
            error.put("sub_type", subType);
            error.put("error_message", String.valueOf(exception.getMessage()));
            String trace = Log.getStackTraceString(exception);
            error.put("stack_trace", trace.substring(0, Math.min(512, trace.length())));
        } catch (JSONException ignore) {
        }
        pending.add(error);
    }

    /**
     * The queue is copied and cleared inside the lock, and observations are saved outside it, so
     * report can keep running meanwhile.
     */
    public void sendErrors(long tick) {
        List<JSONObject> errors;
        synchronized (this) {
            errors = new ArrayList<>(pending);
            pending.clear();
        }
        if (!enabled) {
            return;
        }
        SDKController controller = SDKController.getInstance();
        for (JSONObject error : errors) {
            // The timestamp is the tick times the controller's tick interval; for example, tick 10
            // with an interval of 2 gives 20.
            Observation observation = new Observation("APXSDKError", tick, tick * controller.getTickInterval());
            observation.setIncidentSpecificDetails(error);
            controller.saveEvent(observation);
        }
    }
}
