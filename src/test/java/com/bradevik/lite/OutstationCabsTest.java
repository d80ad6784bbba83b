/*
 * Drives the outstation cab flow under Robolectric. The search screen takes source and destination
 * from dialog lists and starts the cab list with master keys. The list loads the cabs for that
 * route, a row opens the offer details, and booking opens the web screen with a URL built from the
 * route, car and trip type. searchRoute gives pickCity the list index of each city, and each test
 * builds the next activity from the intent the previous one started. A route with no cabs is
 * expected to show the server's message as a toast.
 */
package com.bradevik.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outstation cabs: search form -> cab list -> offer details -> booking page. */
public class OutstationCabsTest extends AppTestBase {

    @Before
    public void clearSearch() {
        // Cleared before each test so that nothing saved in this preferences file by an earlier
        // test can prefill the search form.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyCabSearch", 0).edit().clear().commit();
    }

    private void pickCity(TravelCabsSearchActivity activity, int viewId, int index) {
        // Without the reset, the dialog from the previous pick would still count as the latest
        // one, and the wait below would pass at once on the wrong dialog.
        ShadowAlertDialog.reset();
        activity.findViewById(viewId).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
    }

    private Intent searchRoute(int sourceIndex, int destinationIndex) {
        TravelCabsSearchActivity search = Robolectric.buildActivity(TravelCabsSearchActivity.class).setup().get();
        pickCity(search, R.id.sourceCityText, sourceIndex);
        pickCity(search, R.id.destinationCityText, destinationIndex);
        search.findViewById(R.id.searchCabsButton).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void searchListsTheRouteCabsAndBooksTheChosenOffer() {
        // Indices 0 and 1 are expected to give the DEL and AGR keys checked below.
        Intent listIntent = searchRoute(0, 1);
        assertEquals(TravelCabsListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("DEL", listIntent.getStringExtra("SourceMasterKey"));
        assertEquals("AGR", listIntent.getStringExtra("DestinationMasterKey"));

        TravelCabsListActivity list = Robolectric.buildActivity(TravelCabsListActivity.class, listIntent).setup().get();
        ListView cabs = list.findViewById(R.id.cabsListview);
        waitFor(() -> cabs.getAdapter() != null);
        assertEquals("NEW DELHI", ((TextView) list.findViewById(R.id.toolbar_source)).getText().toString());
        // The wrapped adapter also counts footer views, so they are subtracted to count only the
        // cab rows.
        assertEquals(3, cabs.getAdapter().getCount() - cabs.getFooterViewsCount());
        // Sedan: 233 km at Rs 12 and one day's driver allowance of Rs 300.
        cabs.getAdapter().getView(1, null, cabs).performClick();
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(TravelCabsDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        TravelCabsDetailsActivity details = Robolectric.buildActivity(TravelCabsDetailsActivity.class, detailsIntent).setup().get();
        assertEquals("Sedan", ((TextView) details.findViewById(R.id.tvCabType)).getText().toString());
        // 233 × 12 = 2796, and adding the 300 allowance gives the 3096 shown.
        assertEquals("Rs 3096", ((TextView) details.findViewById(R.id.tvCabFare)).getText().toString());
        assertEquals("\n1.  Toll and parking extra\n\n2.  One pickup and one drop\n",
                ((TextView) details.findViewById(R.id.tvTermsDetails)).getText().toString());
        details.findViewById(R.id.btnBook).performClick();
        Intent booking = shadowOf(details).getNextStartedActivity();
        assertEquals(Web.class.getName(), booking.getComponent().getClassName());
        String url = booking.getStringExtra("url");
        // The url is passed as the failure message, so a mismatch prints the whole url.
        assertTrue(url, url.contains("from=DEL&to=AGR") && url.endsWith("car=Sedan&trip=oneway"));
    }

    @Test
    public void routeWithoutCabsShowsTheServerMessage() {
        // Indices 2 and 3 pick the pair of cities named in the expected toast.
        Intent listIntent = searchRoute(2, 3);
        Robolectric.buildActivity(TravelCabsListActivity.class, listIntent).setup();
        waitFor(() -> "No cabs run between JAI and BOM".equals(ShadowToast.getTextOfLatestToast()));
    }
}
