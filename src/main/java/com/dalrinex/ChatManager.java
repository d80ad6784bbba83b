/*
 * Process-wide holder created by getInstance(Context), which keeps only the application context so
 * no activity is retained. The greenDAO session and the Volley image loader are built lazily on
 * first request and then reused. Their getters are synchronized, so concurrent first calls build
 * only one of each. The Mixpanel instance is static and does not depend on getInstance(Context)
 * having run.
 */
package com.dalrinex;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevik.lite.app.AppController;
import com.dalrinex.models.DaoMaster;
import com.dalrinex.models.DaoSession;
import com.dalrinex.webservices.ApiEndpoints;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.greenrobot.greendao.database.Database;

/**
 * Holds what the Niki SDK shares across its screens and services: the chat database session, the
 * image loader and the Mixpanel instance.
 */
public class ChatManager {
    private static final String DB_NAME = "niki-chat-db";
    private static ChatManager instance;
    private static MixpanelAPI mixpanel;

    private final Context context;
    private DaoSession daoSession;
    private ImageLoader imageLoader;

    private ChatManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context);
        }
        return instance;
    }

    /** The SDK's Mixpanel instance (events of the web page screen). */
    public static MixpanelAPI getInstance() {
        return getMixpanel();
    }

    public static synchronized MixpanelAPI getMixpanel() {
        if (mixpanel == null) {
            // Uses the manager's context when the manager exists; otherwise AppController supplies
            // one, which lets this run before any getInstance(Context) call.
            Context context = instance != null ? instance.context : AppController.getInstance();
            mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.niki_mixpanel_token), false);
            // Points this Mixpanel instance at ApiEndpoints.MIXPANEL instead of the library's
            // default server. This is set once, right after creation.
            mixpanel.setServerURL(ApiEndpoints.MIXPANEL);
        }
        return mixpanel;
    }

    public Context getContext() {
        return context;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME) {
                @Override
                public void onUpgrade(Database database, int oldVersion, int newVersion) {
                    // Keeps the stored chat and creates only the tables that are missing.
                    DaoMaster.createAllTables(database, true);
                }
            };
            // getWritableDb opens or creates the file named DB_NAME on first call, running
            // onUpgrade when the stored schema version is older. Later calls reuse the session.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            // The queue uses the application context, so the loader can outlive the activity that
            // asked first. Later calls return this same loader, whatever context they pass.
            RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
            imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                // LruCache's default size counts entries, so this holds at most 20 bitmaps
                // whatever their pixel size. Adding a 21st URL evicts the least recently used one.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
