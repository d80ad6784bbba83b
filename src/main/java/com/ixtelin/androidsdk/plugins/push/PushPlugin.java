/*
 * Push plugin that builds Firebase options with a fixed application id and sender id on
 * initialize, then registers for app visibility changes. Each foreground callback starts
 * RegistrationIntentService. The first background callback deregisters the plugin, so later
 * foreground transitions no longer start the service. start and stop only return true.
 */
package com.ixtelin.androidsdk.plugins.push;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;
import com.ixtelin.androidsdk.core.pluginmanager.IxtelinPlugin;
import com.ixtelin.androidsdk.core.utils.Logger;
import com.ixtelin.androidsdk.core.utils.application.IVisibilityListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.ArrayList;

import org.json.JSONObject;

public class PushPlugin extends IxtelinPlugin implements IVisibilityListener {

    public static final String SENDER_ID = "<gcm-sender-id>";

    @Override
    public ArrayList<Pair<String, ? extends IxtelinBaseSQLiteWrapper>> getPluginDatabasesFrom(Context context, String app_id) {
        // The plugin has no databases, and callers receive null rather than an empty list.
        return null;
    }

    @Override
    public boolean initialize(Context context) {

        // Firebase is set up before the visibility listener is registered, so the service started
        // on foreground finds an initialized app.
        initializeFirebase(context);
        SDKController.getInstance().registerForApplicationStateChanges(this);
        return true;
    }

    @Override
    public boolean initialize(Context context, JSONObject properties) {
        // Properties are ignored, so this behaves exactly like the one-argument initialize.
        return initialize(context);
    }

    @Override
    public boolean start(Context context) {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }


    private void initializeFirebase(Context context) {
        String toke = null;
        // Reuses the API key of an already-initialized default FirebaseApp. When no default app
        // exists, getInstance throws, which leaves toke null and the key unset.
        try {
            toke = FirebaseApp.getInstance().getOptions().getApiKey();
        } catch (Exception ignore) {}

        FirebaseOptions.Builder builder =
                new FirebaseOptions.Builder()
                        .setApplicationId("<firebase-app-id>")
                        .setGcmSenderId(SENDER_ID);

        if (toke != null && !toke.isEmpty())
            builder.setApiKey(toke);

        FirebaseOptions options = builder.build();


        // With no apps yet, these options become the default app. Otherwise they are registered
        // under a separate name, so the host's default app stays as it is.
        if (FirebaseApp.getApps(context).isEmpty()) {  // no currently initialized app
            FirebaseApp.initializeApp(context, options);
        }

        else {
            FirebaseApp.initializeApp(context, options, "VendorSDK");
            Logger.w("PushPlugin", "Default FirebaseApp is already initialized");
        }


    }

    @Override
    public void onBecameForeground(Context context, long l) {
        try{
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBecameBackground(Context context, long l) {
        SDKController.getInstance().deregisterFromApplicationStateChanges(this);
    }
}
