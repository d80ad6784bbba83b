/*
 * Hosts the home and wallet tabs and sets up process-wide state that other screens read through
 * static fields. initialize prepares the shared remote config and the app data with its language.
 * When the station/city list is empty, it also starts a background load of it. onCreate calls
 * initialize before building the tabs, and other screens may call it directly. Tabs are switched
 * by hiding and showing fragments rather than replacing them, deep links fill the home's search
 * fields, onResume refreshes the home at most once per interval, and androidInjector supplies
 * HomeFragmentV3's dependencies.
 */
package com.bradevik.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.views.BaseHomeFragment;
import com.bradevik.lite.views.HomeFragmentV3;
import com.bradevik.lite.views.HomeFragmentV3_MembersInjector;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher and the ticketapp:// deep-link target: the home tab and the wallet tab.
 * Its statics let the other screens reach the remote config and the app data even when they are
 * opened first (from a notification or a link); they call initialize or the init* methods then.
 */
public class MainActivity extends AppCompatActivity implements HasAndroidInjector {
    private static final String TAG = "MainActivity";
    /** How long the home's cards stay fresh before onResume loads them again. */
    private static final long HOME_REFRESH_INTERVAL = 5 * 60 * 1000L;

    /**
     * Cleared in onDestroy only while it still points at this activity.
     */
    public static MainActivity instance;
    /**
     * The application context, overwritten on every initRemoteConfig call.
     */
    public static Context appContext;
    /** One remote config store under the three names its readers use. */
    public static AppRemoteConfig remoteConfig;
    public static AppRemoteConfig appConfig;
    public static AppRemoteConfig config;
    public static AppData appData;
    public static String selectedSourceCode;
    public static boolean isDestinationSearch;

    /**
     * Starts at 0, so the first onResume always refreshes; after that, a refresh needs more than
     * 300000 ms (five minutes) since the previous one.
     */
    public long homeRefreshTime;
    public BaseHomeFragment homeFragment;
    public WalletFragment walletFragment;
    private BottomNavigationView tabs;

    /**
     * appContext is updated on every call, but the store is taken and assigned to all three fields
     * only while remoteConfig is null; a fetch starts only when the store reports it needs one.
     */
    public static void initRemoteConfig(Context context) {
        appContext = context.getApplicationContext();
        if (remoteConfig == null) {
            AppRemoteConfig store = AppRemoteConfig.getInstance();
            if (store.needsFetch()) {
                store.fetchConfig();
            }
            remoteConfig = store;
            appConfig = store;
            config = store;
        }
    }

    public static void initAppConfig(Context context) {
        initRemoteConfig(context);
    }

    public static void initConfig(Context context) {
        initRemoteConfig(context);
    }

    /**
     * Runs once per process; the language comes from the "languageCode" preference and falls back
     * to the language of the device locale.
     */
    public static void initAppData(Context context) {
        if (appData == null) {
            appData = new AppData();
            AppData.setLanguage(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("languageCode", Locale.getDefault().getLanguage()));
        }
    }

    /** What onCreate sets up, for screens that start before MainActivity ever did. */
    public static void initialize(Context context) {
        initRemoteConfig(context);
        initAppData(context);
        // The list is requested again only while it is null or empty, so a failed load is retried
        // on the next initialize.
        if (AppData.stationCityList == null || AppData.stationCityList.isEmpty()) {
            new fetchStationCity().execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initialize(this);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager already holds the tabs; reusing them keeps a
        // second copy of each from being added to the container.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof HomeFragmentV3) {
                homeFragment = (HomeFragmentV3) restored;
            } else if (restored instanceof WalletFragment) {
                walletFragment = (WalletFragment) restored;
            }
        }
        if (homeFragment == null) {
            homeFragment = new HomeFragmentV3();
        }
        if (walletFragment == null) {
            walletFragment = new WalletFragment();
        }
        tabs = findViewById(R.id.main_tabs);
        tabs.setOnItemSelectedListener(item -> {
            showTab(item.getItemId() == R.id.tab_wallet ? walletFragment : homeFragment);
            return true;
        });
        tabs.setOnItemReselectedListener(item -> {
            if (item.getItemId() == R.id.tab_home) {
                homeFragment.scrollToTop();
            }
        });
        // Only a fresh start shows the home and counts a launch; a recreation keeps the restored
        // tab visibility and leaves the count alone.
        if (savedInstanceState == null) {
            showTab(homeFragment);
            // Settings.getLaunchCount: the starts before this one
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("launchCount", prefs.getInt("launchCount", 0) + 1).apply();
        }
        // Handles links in the launching Intent; links that arrive while the activity exists come
        // through onNewIntent instead.
        handleDeepLink(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The home's view exists from onStart on: its services grid is filled once.
        if (savedInstanceState == null) {
            homeFragment.showOtherServices();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this link rather than the launching one.
        setIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        if (now - homeRefreshTime > HOME_REFRESH_INTERVAL) {
            homeRefreshTime = now;
            // The time is stamped even when the home is not added, so the refresh is then skipped
            // until the next interval.
            if (homeFragment.isAdded()) {
                homeFragment.refreshHomeData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Hides the other tab and shows this one; each tab keeps its view (the home's grid holds its tiles). */
    private void showTab(Fragment fragment) {
        // There are only two tabs, so the other one is whichever of the pair was not passed.
        Fragment other = fragment == homeFragment ? walletFragment : homeFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (other.isAdded()) {
            transaction.hide(other);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // commitNow runs the transaction at once, so isAdded is already correct for the next
        // showTab call or for onResume's check.
        transaction.commitNow();
    }

    /** Opens the wallet tab in place. */
    public void switchToWallet() {
        tabs.setSelectedItemId(R.id.tab_wallet);
    }

    /** ticketapp://...?from=NDLS&to=BCT fills the home's search form. */
    private void handleDeepLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // Opaque URIs are rejected because Uri.getQueryParameter throws on them, and other schemes
        // are ignored.
        if (data == null || !"ticketapp".equals(data.getScheme()) || data.isOpaque()) {
            return;
        }
        String from = data.getQueryParameter("from");
        String to = data.getQueryParameter("to");
        if (from != null) {
            // from is also kept in the static selectedSourceCode; to is only passed to the home.
            selectedSourceCode = from;
            homeFragment.setSourceCode(from);
        }
        if (to != null) {
            homeFragment.setDestinationCode(to);
        }
    }

    /** Switches the app's language, remembers it, and recreates the screen when asked. */
    public void applyLanguage(String languageCode, boolean recreate) {
        // Updates AppData, the saved preference that initAppData reads in a later process, the
        // default locale and this activity's resources; without recreate, only views drawn
        // afterwards use the new language.
        AppData.setLanguage(languageCode);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("languageCode", languageCode).apply();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (recreate) {
            recreate();
        }
    }

    /** Loads the station/city list of the pickers from the server into AppData.stationCityList. */
    public static class fetchStationCity extends AsyncTask<Void, Void, ArrayList<StationCityListItem>> {
        @Override
        protected ArrayList<StationCityListItem> doInBackground(Void... voids) {
            ArrayList<StationCityListItem> items = new ArrayList<>();
            try {
                // The URL template takes the current AppData.language.
                URL url = new URL(String.format(ApiUrls.STATION_CITY_LIST_URL, AppData.language));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    JSONArray list = new JSONArray(CommonUtils.readStream(in));
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        items.add(new StationCityListItem(item.getString("type"), item.getString("value"),
                                item.getString("key")));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, from the network or from JSON, ends the loop; items parsed before
                // it are still returned.
                Log.w(TAG, "station list not loaded", e);
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<StationCityListItem> items) {
            // An empty result keeps whatever list AppData already had.
            if (!items.isEmpty()) {
                AppData.stationCityList = items;
            }
        }
    }

    /**
     * Fills the home tab's injected fields (AndroidSupportInjection asks the host activity); its
     * event publisher is the trains SDK graph's, the one the SDK's banners post on.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        // The lambda's parameter hides the static instance field and is the object being injected;
        // only a HomeFragmentV3 gets fields, and any other object passes through unchanged.
        return instance -> {
            if (instance instanceof HomeFragmentV3) {
                // The event publisher comes from the trains SDK component and the manager from
                // TrainSdkManager.getInstance, while DynamicOffersFeature::new builds a new
                // feature on each provider call.
                HomeFragmentV3_MembersInjector.create(
                        () -> TrainSdkManager.getInstance().getTrainsSdkComponent().trainsSdkEventPublisher(), TrainSdkManager::getInstance,
                        DynamicOffersFeature::new).injectMembers((HomeFragmentV3) instance);
            }
        };
    }
}
