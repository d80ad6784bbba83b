/*
 * Plugin that turns on real-time UI messages. initialize resolves the validate and sync paths,
 * enables UIManager and can schedule a repeating config fetch on a background thread. Fetched
 * configuration arrives through configListener and is fed to UIManager first, then to
 * ContextEvaluator. The running and wasRunning fields let stop and start pause and resume the
 * fetch loop without scheduling a second copy while one is still pending.
 */
package com.ixtelin.androidsdk.plugins.realtimeui;

import android.content.Context;
import android.util.Pair;

import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.ce.ConfigurationListener;
import com.ixtelin.androidsdk.core.ce.ContextEvaluator;
import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;
import com.ixtelin.androidsdk.core.pluginmanager.IxtelinPlugin;
import com.ixtelin.androidsdk.core.utils.Logger;
import com.ixtelin.androidsdk.core.utils.application.IVisibilityListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IxtelinRealtimeUIPlugin extends IxtelinPlugin implements IVisibilityListener {

  private static final String TAG = "IxtelinRealtimeUIPlugin";

  private boolean running;
  private String validatePath;
  private String syncPath;
  private long configFetchInterval;
  /**
   * True while a fetch run is scheduled. It becomes false only when a run sees running false and
   * stops rescheduling.
   */
  private boolean wasRunning;
  private Runnable fetchRunnable;

  private ConfigurationListener configListener = new ConfigurationListener() {

    @Override
    public String getActionType() {
      return "rta";
    }

    @Override
    public void applyConfig(JSONObject config) {
      applyConfiguration(config);
    }
  };

  /**
   * JSON errors are swallowed, and if UIManager throws, ContextEvaluator never receives the
   * config.
   */
  private void applyConfiguration(JSONObject config) {
    try {
      UIManager.getInstance().parseConfig(config);
      ContextEvaluator.getInstance().parseConfiguration(config);
    } catch (JSONException ignore) {}
  }

  private void fetchConfig() {
    ContextEvaluator.getInstance().getConfigFromServer(validatePath, syncPath, configListener);
  }

  @Override
    public ArrayList<Pair<String, ? extends IxtelinBaseSQLiteWrapper>> getPluginDatabasesFrom(Context context, String app_id) {
    return null;
  }

  @Override
  public boolean initialize(final Context context, JSONObject properties) {
    final SDKController sdkController = SDKController.getInstance();
    // Returns false without registering anything when offline, or when real_time_actions_enabled
    // is absent or false.
    if (!sdkController.isNetworkAvailable())
      return false;
    if (!properties.optBoolean("real_time_actions_enabled"))
      return false;


    validatePath = sdkController.getServicePathFor("v_rta_url");
    // A path equal to the bare server URL means no specific path was configured, so a built-in
    // relative path is used. Otherwise the server prefix is stripped: SERVER_URL + "/a/b" becomes
    // "/a/b".
    validatePath = validatePath.equals(Constants.SERVER_URL) ?
        "/v1/sync/validate?appId=<app-id>&userId=<user-id>&actionType=rta" :
        validatePath.substring(Constants.SERVER_URL.length());

    syncPath = sdkController.getServicePathFor("s_rta_url");
    syncPath = syncPath.equals(Constants.SERVER_URL) ?
        "/v1/sync/rta?appId=<app-id>&userId=<user-id>&version=137" :
        syncPath.substring(Constants.SERVER_URL.length());

    // -1 disables periodic fetching. The value is in seconds, so 30 schedules a run every 30000
    // ms.
    configFetchInterval = properties.optLong("config_fetch_interval", -1);

    sdkController.registerForApplicationStateChanges(this);

    // fetchRunnable is still null at this point, so this start only enables UIManager and sets
    // running.
    start(context);

    ContextEvaluator.getInstance().initialize(context, configListener, properties);
    if (configFetchInterval != -1L) {

      fetchRunnable = new Runnable() {
        @Override
        public void run() {

          Logger.e(TAG, "Fetching...");
          fetchConfig();
          // Recording running before rescheduling lets start tell whether the loop has ended.
          // After stop, the next run sees running false, records that and does not reschedule.
          wasRunning = running;
          if (running)
            sdkController.dispatchToBackgroundThread(this, configFetchInterval * 1000L);
        }
      };

      wasRunning = true;
      sdkController.dispatchToBackgroundThread(fetchRunnable, configFetchInterval * 1000L);
    }
    return true;
  }

  @Override
  public boolean start(Context context) {
    UIManager.getInstance().enable(context);
    running = true;
    // Reschedules only when the previous loop has already ended. If start comes before the pending
    // run fires, wasRunning is still true and that run simply continues.
    if (!wasRunning && configFetchInterval != -1L && fetchRunnable != null) {
      wasRunning = true;
      SDKController.getInstance().dispatchToBackgroundThread(fetchRunnable, configFetchInterval * 1000L);
    }
    return true;
  }

  @Override
  public boolean stop() {
    UIManager.getInstance().disable();
    SDKController.getInstance().deregisterFromApplicationStateChanges(this);
    running = false;
    // Besides disabling UI display, stop deregisters the visibility listener and resets
    // ContextEvaluator.
    ContextEvaluator.getInstance().reset();
    return true;
  }

  @Override
  public void onBecameForeground(Context context, long l) {
    // Only the first foreground event after registration triggers this extra fetch, because the
    // listener deregisters itself right after.
    fetchConfig();
    SDKController.getInstance().deregisterFromApplicationStateChanges(this);
  }

  @Override
  public void onBecameBackground(Context context, long l) {

  }
}
