/*
 * Checks MainActivity's setup and statics: the home and wallet tabs, the config object it exposes
 * under three names, the station and city list fetch into AppData, the launch counter and a deep
 * link that sets the source station. Several assertions read static fields that MainActivity sets
 * during setup, so each test builds the activity before reading them.
 */
package com.bradevik.lite;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bradevik.lite.app.AppData;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithHomeTabAndSwitchesToWallet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup sets the static instance to the new activity.
        assertSame(activity, MainActivity.instance);
        BottomNavigationView tabs = activity.findViewById(R.id.main_tabs);
        // The bottom navigation holds exactly two tabs, home and wallet.
        assertEquals(2, tabs.getMenu().size());
        assertTrue(activity.homeFragment.isAdded());

        activity.switchToWallet();
        assertTrue(activity.walletFragment.isAdded());
        TextView balance = activity.findViewById(R.id.wallet_balance);
        // The balance is filled in after a load, so the test waits for the rupee prefix and then
        // checks a zero balance.
        waitFor(() -> balance.getText().toString().startsWith("₹"));
        assertEquals("₹ 0", balance.getText().toString());
    }

    @Test
    public void walletTabAndBackToHomeShowsTheHomeForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.main_tabs);
        tabs.setSelectedItemId(R.id.tab_wallet);
        // Going back to home must show the home form again and hide the wallet balance.
        tabs.setSelectedItemId(R.id.tab_home);
        assertTrue(activity.findViewById(R.id.ticketSearchButton).isShown());
        assertFalse(activity.findViewById(R.id.wallet_balance).isShown());
    }

    @Test
    public void configKeysReadThroughMainActivityGiveTheXmlDefaults() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // remoteConfig, appConfig and config all refer to one object, so each is a way to read the
        // same keys.
        assertSame(MainActivity.remoteConfig, MainActivity.appConfig);
        assertSame(MainActivity.remoteConfig, MainActivity.config);
        // Waits until the config returns true for whatsApp_share_icon, then checks that a feature
        // flag and a string come back with their XML defaults.
        waitFor(() -> MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"));
        assertFalse(MainActivity.appConfig.isFeatureEnabled("onlygooglelogin"));
        assertEquals("Free Cancellation", MainActivity.config.getString("FreeCancellationPlanName"));
    }

    @Test
    public void fetchStationCityFillsAppDataFromTheServer() {
        // A fresh empty list lets the wait below detect when the fetch has filled it.
        AppData.stationCityList = new ArrayList<>();
        // The fetch runs with the language set to Hindi; it is set back to "en" at the end because
        // AppData is static and shared by later tests.
        AppData.setLanguage("hi");
        new MainActivity.fetchStationCity().execute();
        waitFor(() -> !AppData.stationCityList.isEmpty());
        StationCityListItem first = AppData.stationCityList.get(0);
        // The server returns two items, the first keyed NDLS with type "stationName".
        assertEquals(2, AppData.stationCityList.size());
        assertEquals("NDLS", first.getKey());
        assertEquals("stationName", first.getType());
        AppData.setLanguage("en");
    }

    @Test
    public void eachStartIsCountedForTheHome() {
        // Each setup of MainActivity adds exactly one to the stored launch count.
        int before = com.bradevik.lite.helpers.Settings.getLaunchCount();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, com.bradevik.lite.helpers.Settings.getLaunchCount());
    }

    @Test
    public void deepLinkSetsTheSourceStation() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ticketapp://search?from=NDLS&to=MMCT"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertNotNull(controller.get());
        assertEquals("NDLS", MainActivity.selectedSourceCode);
    }
}
