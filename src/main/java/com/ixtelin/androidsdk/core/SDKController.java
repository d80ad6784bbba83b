/*
 * Wires the SDK's collaborators together as one singleton and moves most public calls onto a
 * single background handler thread. initialize starts that thread and asks the server whether the
 * SDK is enabled. It then loads config and initializes the managers in a fixed order before
 * marking the SDK ready. Logging and attribute calls check isSessionActive on the caller's thread
 * and then queue work, so the queued tasks run one at a time in posting order. startSession and
 * endSession toggle that flag and the tick manager from the same thread, and most remaining
 * methods delegate to the session, config, data, network or plugin managers.
 */
package com.ixtelin.androidsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ixtelin.androidsdk.core.datahandler.DataManager;
import com.ixtelin.androidsdk.core.datahandler.SharedPreferencesWrapper;
import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;
import com.ixtelin.androidsdk.core.errors.ErrorReporter;
import com.ixtelin.androidsdk.core.models.AppEvent;
import com.ixtelin.androidsdk.core.models.AppInfo;
import com.ixtelin.androidsdk.core.models.AttributedEvent;
import com.ixtelin.androidsdk.core.models.BaseIxtelinEvent;
import com.ixtelin.androidsdk.core.models.DeviceInfo;
import com.ixtelin.androidsdk.core.models.EventChunk;
import com.ixtelin.androidsdk.core.models.IDataStorable;
import com.ixtelin.androidsdk.core.models.Observation;
import com.ixtelin.androidsdk.core.models.SessionInfo;
import com.ixtelin.androidsdk.core.pluginmanager.IxtelinPluginCallback;
import com.ixtelin.androidsdk.core.pluginmanager.PluginLoader;
import com.ixtelin.androidsdk.core.session.SessionManager;
import com.ixtelin.androidsdk.core.utils.DateTimeUtils;
import com.ixtelin.androidsdk.core.utils.EventSender;
import com.ixtelin.androidsdk.core.utils.ITickListener;
import com.ixtelin.androidsdk.core.utils.Logger;
import com.ixtelin.androidsdk.core.utils.TickManager;
import com.ixtelin.androidsdk.core.utils.application.ActivityChangeListener;
import com.ixtelin.androidsdk.core.utils.application.ActivityLifecycleManager;
import com.ixtelin.androidsdk.core.utils.application.AppBackgroundTracker;
import com.ixtelin.androidsdk.core.utils.application.IVisibilityListener;
import com.ixtelin.androidsdk.core.utils.config.ConfigManager;
import com.ixtelin.androidsdk.core.utils.network.IxtelinNetworkCallback;
import com.ixtelin.androidsdk.core.utils.network.NetworkManager;
import com.ixtelin.androidsdk.core.utils.network.NetworkResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKController {

    private static final String logTag = SDKController.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null, even before
     * initialize has run.
     */
    private static SDKController instance = new SDKController();

    private String applicationId;

    /**
     * Starts true, so log and attribute calls made before any startSession are still queued.
     * endSession clears it and startSession sets it again, both from the background thread.
     */
    private volatile boolean isSessionActive = true;

    /**
     * Volatile because it is written on the background thread and read from callers' threads. It
     * becomes true only after every initialization step succeeds.
     */
    private volatile boolean isInitialized = false;

    private boolean isReactNative;

    /**
     * Assigned only in initialize. Every dispatchToBackgroundThread call dereferences it, so
     * initialize must run before any method that queues work.
     */
    private Handler backgroundHandler;

    private ConfigManager configManager;

    private SharedPreferencesWrapper sharedPreferencesWrapper;

    private NetworkManager networkManager;

    private TickManager tickManager;

    private AppBackgroundTracker appBackgroundTracker;

    private EventSender eventSender;

    private PluginLoader pluginLoader;

    private ErrorReporter errorReporter;

    private EventDispatcher eventDispatcher;

    private DataManager dataManager;

    private SessionManager sessionManager;

    private DateTimeUtils dateTimeUtils;

    private ActivityLifecycleManager activityLifecycleManager;

    public static SDKController getInstance() {
        return instance;
    }

    /**
     * Only builds the collaborators, because no Context is available yet. Each of them is
     * initialized later, inside initialize or startSession.
     */
    private SDKController() {
        configManager = new ConfigManager();
        sharedPreferencesWrapper = new SharedPreferencesWrapper();
        networkManager = new NetworkManager();
        tickManager = new TickManager();
        appBackgroundTracker = new AppBackgroundTracker();
        eventSender = new EventSender();
        pluginLoader = new PluginLoader();
        errorReporter = new ErrorReporter();
        eventDispatcher = new EventDispatcher();
        dataManager = new DataManager();
        sessionManager = new SessionManager();
        dateTimeUtils = new DateTimeUtils();
        activityLifecycleManager = new ActivityLifecycleManager();
    }

    /**
     * Each call starts a new HandlerThread and replaces backgroundHandler. All of the setup below
     * runs as the first task on that thread, and the caller returns before any of it completes.
     */
    void initialize(String applicationId, final Context context, final InitCallback callback) throws Exception {
        HandlerThread handlerThread = new HandlerThread("SDKBackgroundThread");
        handlerThread.start();
        this.backgroundHandler = new Handler(handlerThread.getLooper());
        this.applicationId = applicationId;
        dispatchToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The network manager must be ready before the status request below, and the
                // lifecycle manager starts observing activities right away.
                networkManager.initialize(context);
                activityLifecycleManager.initialize(context);
                // Ask the server whether the SDK is enabled for this app before initializing
                String url = (Constants.SERVER_URL + "/v2/api/<app-id>/sdk/enabled-status?sdk_version=")
                        .replace("<app-id>", applicationId) + 248.0;
                // The URL comes from filling the app id into the path template and then appending
                // the numeric version literal as text after the sdk_version key.
                networkManager.getData(url, new IxtelinNetworkCallback() {
                    @Override
                    public void onComplete(NetworkResponse response) {
                        // The server-side send time is captured here and later passed to
                        // setServerTime in onSdkReady, alongside the local tick.
                        long seenTime = response.getSentMillis();
                        boolean isEnabled;
                        String configHash = null;
                        try {
                            JSONObject sdkStatusObj = new JSONObject(response.getResponseString());
                            // optBoolean defaults to true when the key is missing, and the catch
                            // below also falls back to enabled, so only an explicit false value
                            // disables the SDK. The hash stays null when absent.
                            isEnabled = sdkStatusObj.optBoolean("enabled", true);
                            configHash = sdkStatusObj.optString("hash", null);
                        } catch (JSONException e) {
                            isEnabled = true;
                        }

                        // On a disabled response, the caller is told first and then teardown runs.
                        // isInitialized stays false, so fetchConfig, sendCurrentSessionData and
                        // saveDeviceRegistrationToken keep doing nothing.
                        if(!isEnabled) {
                            callback.onFailure();
                            onInitFailure(context);
                            return;
                        }

                        // Preferences are set up before the try block, so they are initialized
                        // even if a later config step fails.
                        sharedPreferencesWrapper.initialize(context);
                        try {
                            // loadConfig has to run first, because every following step reads
                            // getConfig or the tick interval it produces.
                            configManager.loadConfig(context, configHash);
                            tickManager.setTickIntervalMillis(configManager.getTickIntervalMillis());
                            sessionManager.initialize(context, configManager.getConfig());
                            // Runs after sessionManager.initialize because it needs the session id
                            // that call establishes.
                            dataManager.initialize(context, configManager.getConfig(), sessionManager.getSessionId());
                            appBackgroundTracker.initialize();
                            errorReporter.initialize(configManager.getConfig());
                            pluginLoader.initialize(context, configManager.getConfig());
                            eventSender.initialize(configManager.getConfig());
                            onSdkReady(context, seenTime);
                            activityLifecycleManager.onSdkInitialized();
                            // Set only after every step above has succeeded and before onSuccess,
                            // so code in the callback already sees isSDKInitialized as true.
                            isInitialized = true;
                            callback.onSuccess();
                        } catch (Exception e) {
                            onInitFailure(context);
                            callback.onFailure();
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Final wiring after a successful init: the data manager gets the plugin loader, the session
     * is marked started, the sender begins, and the server time from the status response is paired
     * with the current tick.
     */
    private void onSdkReady(Context context, long seenTime) {
        dataManager.attachPluginLoader(context, pluginLoader);
        sessionManager.onSessionStarted();
        eventSender.start();
        sessionManager.setServerTime(getCurrentTick(), seenTime);
    }

    /**
     * Shared teardown for both the disabled and the exception paths. It releases the lifecycle
     * hooks registered earlier and stops ticking.
     */
    private void onInitFailure(Context context) {
        activityLifecycleManager.release(context);
        tickManager.stop();
    }

    /**
     * HashMap counterpart of the Attributes overload below. It builds the same AppEvent stamped
     * with the current tick.
     */
    @Deprecated
    public void logAppEvent(final String name, final String category, final HashMap<String, String> attributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // The tick is read when this task runs, not when the caller logged the event.
                    // saveEvent then queues a second task, so the actual save happens one hop
                    // later on the same thread.
                    AppEvent event = new AppEvent(getCurrentTick(), name, category, attributes);
                    saveEvent(event);
                }
            }, 0);
        }
    }

    /**
     * HashMap counterpart of logEvent(String, String, Attributes).
     */
    @Deprecated
    void logEvent(final String name, final String category, final HashMap<String, String> attributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike logAppEvent, this event is built with tick 0 rather than the current
                    // tick.
                    AttributedEvent event = new AttributedEvent(0, name, category, attributes);
                    saveEvent(event);
                }
            }, 0);
        }
    }

    public void logAppEvent(final String name, final String category, final Attributes attributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    AppEvent event = new AppEvent(getCurrentTick(), name, category, attributes);
                    saveEvent(event);
                }
            }, 0);
        }
    }

    void logEvent(final String name, final String category, final Attributes attributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // Also built with tick 0, matching the HashMap overload above.
                    AttributedEvent event = new AttributedEvent(0, name, category, attributes);
                    saveEvent(event);
                }
            }, 0);
        }
    }

    /**
     * Builds a JSON error observation on the background thread. Nothing is queued while
     * isSessionActive is false, and a JSONException while building is printed and the observation
     * dropped.
     */
    void logError(final String context, final HashMap<String, String> extras, final Exception exception){
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject errorDetails = new JSONObject();
                        errorDetails.put("error_context", context);
                        if(exception != null) {
                            String stackTrace = Log.getStackTraceString(exception);
                            // The trace is cut to at most 512 characters. A 2000-character trace
                            // keeps its first 512, while a 300-character trace is kept whole.
                            errorDetails.put("stack_trace", stackTrace.substring(0, Math.min(512, stackTrace.length())));
                            String message = exception.getLocalizedMessage();
                            // A null localized message is stored as Unspecified, so the
                            // error_message key is always present whenever an exception is given.
                            if(message == null) {
                                message = "Unspecified";
                            }
                            errorDetails.put("error_message", message);
                        }
                        if(extras != null) {
                            // Extras are copied after the fixed keys, so an extra named
                            // error_context or stack_trace overwrites that value. Entries with a
                            // null key or value are skipped.
                            Iterator iterator = extras.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                if (key != null && value != null) {
                                    errorDetails.put(key, value);
                                }
                            }
                        }
                        long tick = getCurrentTick();
                        // Time in seconds is tick times the interval: for example, tick 40 with an
                        // interval of 0.5 gives 20.0.
                        double timeStamp = tick * getTickInterval();
                        Observation event = new Observation("APXCustomError", tick, timeStamp);
                        event.setIncidentSpecificDetails(errorDetails);
                        saveEvent(event);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }
    }

    /**
     * The value is copied into a final local so the anonymous Runnable can capture it. The update
     * goes through updateUserAttributes, which queues again, so the write takes two hops on the
     * background thread.
     */
    void setCustomUserId(String userId) {
        if(isSessionActive) {
            final String customUserId = userId;
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Attributes attributes = new Attributes();
                    attributes.putAttribute("custom_user_id", customUserId);
                    updateUserAttributes(attributes);
                }
            }, 0);
        }
    }

    /**
     * HashMap counterpart of updateUserAttributes. It persists through the data manager first and
     * then updates the session manager's copy.
     */
    @Deprecated
    public void setUserAttributes(final HashMap<String, String> userAttributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    dataManager.saveUserAttributes(userAttributes);
                    sessionManager.updateUserAttributes(userAttributes);
                }
            }, 0);
        }
    }

    /**
     * Same two-step order as the deprecated overload: persist first, then update the in-memory
     * session copy.
     */
    void updateUserAttributes(final Attributes userAttributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    dataManager.saveUserAttributes(userAttributes);
                    sessionManager.updateUserAttributes(userAttributes);
                }
            }, 0);
        }
    }

    /**
     * HashMap counterpart of saveSessionAttributes(Attributes). Session attributes go only to the
     * data manager, not to the session manager.
     */
    @Deprecated
    void saveSessionAttributes(final HashMap<String, String> sessionAttributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    dataManager.saveSessionAttributes(sessionAttributes);
                }
            }, 0);
        }
    }

    void saveSessionAttributes(final Attributes sessionAttributes) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    dataManager.saveSessionAttributes(sessionAttributes);
                }
            }, 0);
        }
    }

    /**
     * Stored as a user attribute under a fixed key, using the same two-hop path as
     * setCustomUserId.
     */
    void setDeviceRegistrationAttribute(final String deviceRegistrationToken) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Attributes attributes = new Attributes();
                    attributes.putAttribute("custom_device_registration_token", deviceRegistrationToken);
                    updateUserAttributes(attributes);
                }
            }, 0);
        }
    }

    /**
     * Stored as a user attribute under a fixed key, using the same two-hop path as
     * setCustomUserId.
     */
    void setAcquisitionSource(final String source) {
        if(isSessionActive) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Attributes attributes = new Attributes();
                    attributes.putAttribute("acquisition_source", source);
                    updateUserAttributes(attributes);
                }
            }, 0);
        }
    }

    /**
     * Requires both an active session and a finished initialize. The task is placed at the front
     * of the queue, so it runs before work that is already waiting.
     */
    void sendCurrentSessionData() {
        if (isSessionActive && isInitialized) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    sessionManager.sendSession(sessionManager.getSessionId(), Integer.MAX_VALUE);
                }
            }, 0, true);
        }
    }

    public double getTickInterval() {
        return configManager.getTickInterval();
    }

    public long getIncrementalNumberFor(String api) {
        return sharedPreferencesWrapper.getIncrementalNumber(api);
    }

    public String getServicePathFor(String endpoint) {
        return configManager.getServicePath(endpoint);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * Background time is kept by the session manager; this pair only forwards reads and writes.
     */
    public double getTotalBgTime() {
        return sessionManager.getTotalBgTime();
    }

    public void setTotalBgTime(double totalBgTime) {
        sessionManager.setTotalBgTime(totalBgTime);
    }

    public AppInfo getAppInfo() {
        return sessionManager.getAppInfo();
    }

    public String getAppVersion() {
        return sessionManager.getAppInfo().getAppVersion();
    }

    public long getLaunchTime() {
        return sessionManager.getSessionInfo().getLaunchTime();
    }

    public JSONObject getDeviceInfoJson() {
        return sessionManager.getDeviceInfo().toJson();
    }

    public SessionInfo getSessionInfo() {
        return sessionManager.getSessionInfo();
    }

    public DeviceInfo getDeviceInfo() {
        return sessionManager.getDeviceInfo();
    }

    public SharedPreferencesWrapper getSharedPreferencesWrapper() {
        return sharedPreferencesWrapper;
    }

    public String getString(String field, String defaultValue) {
        return sharedPreferencesWrapper.getString(field, defaultValue);
    }
    public void putString(String field, String value) {
        sharedPreferencesWrapper.putString(field, value);
    }

    /**
     * Converts seconds to whole ticks by truncating: 7.3 seconds at a 2.0 interval gives 3 ticks.
     * Both the tick counter and the background tracker advance by that amount.
     */
    public void addBackgroundTime(double backgroundTime) {
        long tick = (long) (backgroundTime / getTickInterval());
        tickManager.addTicks(tick);
        appBackgroundTracker.addBackgroundTicks(tick);
    }

    public long getRetryWindowTime() {
        return configManager.getRetryWindowTime();
    }

    public void sendChunk(String chunkKey, EventChunk chunk, boolean persistEnabled) {
        eventSender.sendChunk(chunkKey, chunk, persistEnabled);
    }

    public void sendMetaEvents() {
        eventSender.sendMetaEvents(false);
    }

    /**
     * Runs on the caller's thread, not the background handler. It sends every pending session id
     * the preferences report, one at a time.
     */
    public void sendPreviousSessions() {
        ArrayList<String> sessions = sharedPreferencesWrapper.getPendingSessionIds();
        for (String sessionId : sessions) {
            dataManager.sendSession(sessionId, Integer.MAX_VALUE);
        }
    }

    public boolean isFirstSession() {
        return sessionManager.getSessionInfo().isFirstSession();
    }

    public boolean isConfigurationLoadedFromDisk() {
        return configManager.isLoadedFromDisk();
    }

    /**
     * Always a normal launch; startSession with true marks a restart instead.
     */
    void startNewSession(Context context) {
        startSession(context, false);
    }

    /**
     * synchronized covers only the posting. The real guard is the isRunning check, which runs on
     * the single background thread, so queued starts and ends are applied one at a time.
     */
    public synchronized void startSession(final Context context, final boolean isSessionRestarted) {
        dispatchToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Handle multi start/end cases
                    if (!tickManager.isRunning()) {
                        // The flag is set before anything else, so calls arriving during setup are
                        // queued behind this task.
                        isSessionActive = true;
                        Logger.d(logTag, "Starting new session.....");
                        activityLifecycleManager.initialize(context);
                        tickManager.start();
                        sessionManager.createSession(context);
                        sessionManager.getSessionInfo().setLaunchType(isSessionRestarted? "restart" : "normal");
                        // Copies the background time from the tracker into the new session's info
                        // before the start time is stamped.
                        sessionManager.getSessionInfo().setBackgroundTime(appBackgroundTracker.getBackgroundTime());
                        sessionManager.getSessionInfo().setStartTime(System.currentTimeMillis());
                        // The data manager is re-initialized here with the freshly created session
                        // id, replacing the id it was given earlier.
                        dataManager.initialize(context, configManager.getConfig(), getSessionId());
                        sessionManager.onSessionStarted();
                        // Plugins start last, after the session and data manager are ready.
                        pluginLoader.startAllPlugins(context);
                    }

                } catch (Exception e) {
                    // Any failure while starting is reported under the s_session subtype instead
                    // of being thrown to the handler.
                    logException("s_session", e);
                }
            }
        }, 0); // start immediately
    }

    /**
     * Mirrors startSession: it does nothing unless ticking is running, and it runs on the same
     * background thread.
     */
    public synchronized void endSession(final Context context) {
        dispatchToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (tickManager.isRunning()) {
                        // Cleared first, so new log and attribute calls from other threads stop
                        // being queued while the session is torn down.
                        isSessionActive = false;
                        Logger.d(logTag, "Ending current session.....");
                        appBackgroundTracker.onSessionEnd();
                        activityLifecycleManager.onSessionEnd(context);
                        String sessionId = sessionManager.getSessionId();
                        // The session id is read and its data closed before ticking stops and
                        // resets.
                        dataManager.closeSession(sessionId);
                        tickManager.stop();
                        tickManager.reset();
                        pluginLoader.stopAllPlugins();
                        // Pending errors are sent with the tick read after stop and reset have
                        // run.
                        errorReporter.sendErrors(getCurrentTick());
                    }
                } catch (Exception e) {
                    logException("e_session", e);
                }
            }
        }, 0);
    }

    /**
     * A null exception is ignored. Otherwise the message goes to the log and the exception goes to
     * the error reporter under the given subtype.
     */
    public void logException(String subType, Exception exception) {
        if (exception == null) {
            return;
        }
        Logger.e(logTag, exception.getMessage());
        errorReporter.report(subType, exception);
    }

    /**
     * The tick count is scaled by the configured millisecond interval: 12 ticks at 250 ms gives
     * 3000 ms.
     */
    public long getTickIntervalInMilliseconds(long tick) {
        return configManager.getTickIntervalMillis() * tick;
    }

    public void sendExceptions(String sessionId) {
        eventSender.sendExceptions(sessionId);
    }

    public String getApplicationID() {
        return applicationId;
    }

    public long getCurrentTick() {
        return tickManager.getCurrentTick();
    }

    /**
     * Same formula as logError's timestamp: tick 40 at a 0.5 interval gives 20.0.
     */
    public double getCurrentTime() {
        return getCurrentTick() * getTickInterval();
    }

    public DateTimeUtils getDateTimeUtils() {
        return dateTimeUtils;
    }

    public void markSessionAsFatal(boolean toMark) {
        sessionManager.markSessionAsFatal(toMark);
    }

    public void registerToPlugin(String pluginId, IxtelinPluginCallback callback) {
        pluginLoader.registerToPlugin(pluginId, callback);
    }

    public void registerToPluginComponent(String pluginId, String componentId, IxtelinPluginCallback callback) {
        pluginLoader.registerToPluginComponent(pluginId, componentId, callback);
    }

    public void deRegisterToPluginComponent(String pluginId, String componentId, IxtelinPluginCallback callback) {
        pluginLoader.deRegisterFromPluginComponent(pluginId, componentId, callback);
    }

    public void registerTickListener(ITickListener tickListener) {
        tickManager.registerListener(tickListener);
    }

    public void deregisterTickListener(ITickListener tickListener) {
        tickManager.deregisterListener(tickListener);
    }

    public void registerToEvent(String eventName, EventListener listener) {
        eventDispatcher.register(eventName, listener);
    }

    public void deregisterFromEvent(String eventName, EventListener listener) {
        eventDispatcher.deregister(eventName, listener);
    }

    public void registerForActivityCallbacks(ActivityChangeListener changeListener) {
        activityLifecycleManager.registerActivityChangeListener(changeListener);
    }

    public void deregisterFromActivityCallbacks(ActivityChangeListener changeListener) {
        activityLifecycleManager.deregisterActivityChangeListener(changeListener);
    }

    public void registerForApplicationStateChanges(IVisibilityListener listener) {
        activityLifecycleManager.registerVisibilityListener(listener);
    }

    public void deregisterFromApplicationStateChanges(IVisibilityListener listener) {
        activityLifecycleManager.deregisterVisibilityListener(listener);
    }

    public void registerDatabase(String dbName, String tableName, IxtelinBaseSQLiteWrapper instance) {
        dataManager.registerDatabase(dbName, tableName, instance);
    }

    /**
     * Queued work is posted with the caller's Runnable as its token, and
     * removeCallbacksAndMessages(token) drops those entries. The null guard matters because a null
     * token would clear the whole queue.
     */
    public void removeCallbackFromHandler(Runnable runnable) {
        backgroundHandler.removeCallbacks(runnable);
        if (runnable != null) {
            backgroundHandler.removeCallbacksAndMessages(runnable);
        }
    }

    /**
     * Always queued, even when called from the background thread. Order inside the task: persist,
     * notify listeners registered through registerToEvent, then tell the session manager the event
     * type.
     */
    public void saveEvent(final BaseIxtelinEvent event) {
        dispatchToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                dataManager.saveEvent(event);
                eventDispatcher.dispatch(event);
                sessionManager.onEventSaved(event.getEventType());
            }
        }, 0);
    }

    /**
     * Runs synchronously on the caller's thread, unlike the single-argument saveEvent.
     */
    public void saveEvent(String appId, IDataStorable data) {
        dataManager.saveData(appId, data);
    }

    public JSONObject getSessionAttributes() {
        return dataManager.getSessionAttributes();
    }

    public JSONObject getUserAttributes() {
        return sessionManager.getUserAttributes();
    }

    /**
     * Needs both an active session and a finished initialize. It updates the session's DeviceInfo
     * in place and then persists it under the current session id.
     */
    public void saveDeviceRegistrationToken(final String pushRegistrationToken) {
        if(isSessionActive && isInitialized) {
            dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo deviceInfo = sessionManager.getDeviceInfo();
                    deviceInfo.setPushToken(pushRegistrationToken);
                    dataManager.saveDeviceInfo(sessionManager.getSessionId(), deviceInfo);
                }
            }, 0);
        }
    }

    public Object getEventData(String eventId, String key) {
        return dataManager.getEventData(eventId, key);
    }

    public void dispatchEvent(BaseIxtelinEvent event) {
        eventDispatcher.dispatch(event);
    }

    public String getSessionId() {
        return sessionManager.getSessionId();
    }

    public String getDeviceID() {
        return sessionManager.getDeviceInfo().getDeviceId();
    }

    public String getProcessName() {
        return sessionManager.getProcessName();
    }

    /**
     * Runs on the caller's thread. The observation is saved before the chunk is built, so a null
     * chunk returns early with the event stored but neither errors nor the chunk sent.
     */
    public void sendEventImmediately(Observation observation, boolean setDefaultUserId) {
        dataManager.saveEvent(observation);
        EventChunk eventChunk = sessionManager.createChunk(setDefaultUserId);
        if(eventChunk == null) {
            return;
        }
        errorReporter.sendErrors(getCurrentTick());
        eventSender.sendImmediately(eventChunk, observation);
    }

    public void getDataFromServer(String url, IxtelinNetworkCallback callback) {
        networkManager.getData(url, callback);
    }

    public void postDataToServer(String url, String data, IxtelinNetworkCallback callback) {
        networkManager.postData(url, data, callback);
    }

    public void gzipDataAndPostToServer(String url, String data, IxtelinNetworkCallback callback) {
        networkManager.gzipAndPostData(url, data, callback);
    }

    public boolean isNetworkAvailable() {
        return networkManager.isNetworkAvailable();
    }

    public void dispatchToMainThread(final Runnable runnable, long delay) {
        dispatchToMainThread(runnable, delay, false);
    }

    /**
     * A new main-looper Handler is made on each call. With flag set, the task jumps to the front
     * of the queue and delay is ignored; a negative delay posts at once. Exceptions are printed
     * and reported under m_thread.
     */
    public void dispatchToMainThread(final Runnable runnable, long delay, boolean flag) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    logException("m_thread", e);
                }
            }
        };
        if(flag) {
            handler.postAtFrontOfQueue(mainRunnable);
        } else if (delay < 0) {
            handler.post(mainRunnable);
        } else {
            handler.postDelayed(mainRunnable, delay);
        }
    }

    public void dispatchToBackgroundThread(final Runnable runnable, long delay) {
        dispatchToBackgroundThread(runnable, delay, false);
    }

    /**
     * Wraps the task so exceptions are reported under the thread subtype instead of killing the
     * handler thread. The caller's Runnable is attached as the token, so removeCallbackFromHandler
     * can cancel it.
     */
    public void dispatchToBackgroundThread(final Runnable runnable, long delay, boolean flag) {
        Runnable bgRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    logException("thread", e);
                }
            }
        };

        if(flag) {
            // Message.obtain sets bgRunnable as the callback, and obj is set to the original so
            // the token-based removal also matches front-of-queue messages.
            Message message = Message.obtain(backgroundHandler, bgRunnable);
            message.obj = runnable;
            backgroundHandler.sendMessageAtFrontOfQueue(message);
        } else if (delay <= 0) {
            // Zero and negative delays both schedule for the current uptime, which queues the task
            // behind work already due now.
            backgroundHandler.postAtTime(bgRunnable, runnable, SystemClock.uptimeMillis());
        } else {
            backgroundHandler.postAtTime(bgRunnable, runnable, SystemClock.uptimeMillis() + delay);
        }
    }

    /**
     * Does nothing until initialize has finished successfully.
     */
    public void fetchConfig(Context context) {
        if(isInitialized) {
            configManager.fetchConfig(context);
        }
    }

    public boolean isSDKInitialized() {
        return isInitialized;
    }

    /**
     * Once set, this flag is never cleared by any code here; isRNApp simply reports it.
     */
    public void markAsReactNative() {
        isReactNative = true;
    }

    public boolean isRNApp() {
        return isReactNative;
    }
}
