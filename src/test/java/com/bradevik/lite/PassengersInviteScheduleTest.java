/*
 * Covers saved passengers, contact invites and train schedules. The passenger tests keep entries
 * in default shared preferences under PassengerDetails, each written as name-age-gender followed
 * by a comma. They check saving, validation, deletion and the selection handed back as the
 * activity result. The invite tests register PhoneContacts as the contacts provider, tick a
 * contact in the ContactsAdapter and send through the toolbar menu, once with an auth key stored
 * and once without. The schedule tests follow a train number from the search screen to the
 * tracking screen, cover an unknown number, and check that stops already in the local database are
 * used with no fetch task.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.helpers.ContactsAdapter;
import com.bradevik.lite.helpers.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved passengers, invite friends, train schedule / live tracking. */
public class PassengersInviteScheduleTest extends AppTestBase {

    @Test
    public void addedPassengerIsSavedAndReturnedAsTheSelection() {
        // Saved passengers persist in default preferences, so clearing them first makes the stored
        // string start empty and the expected value exact.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        Intent intent = new Intent().putExtra("noOfPassenger", 1).putExtra("noOfRadio", 2);
        ManagePassengersActivity activity = Robolectric.buildActivity(ManagePassengersActivity.class, intent).setup().get();
        activity.findViewById(R.id.addPassengerBtn).performClick();
        ((EditText) activity.findViewById(R.id.editName)).setText("Asha");
        ((EditText) activity.findViewById(R.id.editAge)).setText("31");
        ((RadioButton) activity.findViewById(R.id.femaleradio)).setChecked(true);
        activity.findViewById(R.id.savePassengerDetail).performClick();

        // One saved passenger gives a single entry with its trailing comma.
        assertEquals("Asha-31-Female,", PreferenceManager.getDefaultSharedPreferences(activity).getString("PassengerDetails", ""));
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // The row's checkbox is ticked before book, which makes the saved passenger the selection
        // sent back.
        activity.findViewById(R.id.bookBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries exactly the stored string, so the selection is returned in the saved
        // format.
        assertEquals("Asha-31-Female,", shadow.getResultIntent().getStringExtra("selectedPassengerDetail"));
    }

    @Test
    public void passengerWithoutAgeIsNotSaved() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        ManagePassengersActivity activity = Robolectric.buildActivity(ManagePassengersActivity.class).setup().get();
        activity.findViewById(R.id.addPassengerBtn).performClick();
        ((EditText) activity.findViewById(R.id.editName)).setText("Asha");
        // Only the name is filled; the age field is left empty.
        activity.findViewById(R.id.savePassengerDetail).performClick();
        assertEquals("Please Enter Valid Age", ShadowToast.getTextOfLatestToast());
        // Nothing is written when validation fails, so the default empty string comes back.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("PassengerDetails", ""));
    }

    @Test
    public void deletingAPassengerLeavesTheOthersWhole() {
        // The second entry's text is the tail end of the first entry's, so deleting it must remove
        // just that entry and leave the first one whole.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PassengerDetails", "Ravi Kumar-40-Male,Kumar-40-Male,").commit();
        ManagePassengersActivity activity = Robolectric.buildActivity(ManagePassengersActivity.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.existingPessengerList)).getChildAt(1).findViewById(R.id.deleteIb).performClick();
        // Row 1 is the second entry; only the first entry remains stored.
        assertEquals("Ravi Kumar-40-Male,", PreferenceManager.getDefaultSharedPreferences(activity).getString("PassengerDetails", ""));
    }

    /** The phone's contacts: two people, one with a number and an email. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor rejects a row whose length differs from the projection, so every query
            // the app makes here must ask for exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The phone query gets two contacts with numbers; every other URI gets one row pairing
            // the first contact with an email.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                cursor.addRow(new Object[]{"Ravi Kumar", "9000000001"});
                cursor.addRow(new Object[]{"Sita Devi", "9000000002"});
            } else {
                cursor.addRow(new Object[]{"Ravi Kumar", "ravi@example.com"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type, insert, delete or update is supported here; the tests only read from
            // this provider.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The invite screen with the phone's contacts listed. */
    private static InviteFriendsActivity inviteScreen() {
        // Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        DeviceUtils.email = "asha.rao@example.com";
        // the upload reads the token through MainActivity.instance: not one left from an earlier test
        MainActivity.instance = null;
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.contactlist);
        // The helper returns only after the adapter is set, so callers can read the contact rows
        // at once.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void invitingUploadsTheTickedContactsAndCloses() {
        // The stored auth key is the only setup that differs from the refused case below.
        RuntimeEnvironment.getApplication().getSharedPreferences(com.bradevik.lite.app.AppController.USER_PREFS, 0)
                .edit().putString("authKey", "AK9876543210").commit();
        InviteFriendsActivity activity = inviteScreen();
        ListView list = activity.findViewById(R.id.contactlist);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        // Two rows, one for each phone entry served by PhoneContacts.
        assertEquals(2, adapter.getCount());
        CheckBox first = adapter.getView(0, null, list).findViewById(R.id.contactCheckBox);
        // Ticking the first row's box is enough to add that contact to selectedContacts, as the
        // next assertion shows.
        first.setChecked(true);
        assertEquals("Ravi Kumar", adapter.selectedContacts.get(0).name);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.send, 0);
        // The screen finishing marks the upload as done before the toast and the flag are read.
        waitFor(activity::isFinishing);
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
        // isInvited is written to default preferences, not to the user preferences that hold the
        // auth key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isInvited", false));
    }

    @Test
    public void invitesTheServerRefusesAreNotReportedAsSent() {
        // nobody is signed in, so the server refuses the upload
        InviteFriendsActivity activity = inviteScreen();
        ListView list = activity.findViewById(R.id.contactlist);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        ((CheckBox) adapter.getView(0, null, list).findViewById(R.id.contactCheckBox)).setChecked(true);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.send, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not send invites", ShadowToast.getTextOfLatestToast());
        // When the server refuses, the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void scheduleScreenLoadsTheTrainAndListsItsStops() {
        TrainSchedules schedules = Robolectric.buildActivity(TrainSchedules.class).setup().get();
        ((EditText) schedules.findViewById(R.id.scheduleTrainNumber)).setText("12904");
        schedules.findViewById(R.id.scheduleSearchButton).performClick();
        // The search screen passes the train number on in the intent it starts, and the tracking
        // screen is built from that intent.
        Intent next = shadowOf(schedules).getNextStartedActivity();
        assertEquals(LiveTrainTrackingActivity.class.getName(), next.getComponent().getClassName());

        LiveTrainTrackingActivity tracking = Robolectric.buildActivity(LiveTrainTrackingActivity.class, next).setup().get();
        RelativeLayout stops = tracking.findViewById(R.id.gridview);
        // Four child views, one for each stop of the train.
        waitFor(() -> stops.getChildCount() == 4);
        // The first view's text runs the station code and name together with no separator.
        assertEquals("NDLSNew Delhi", ((TextView) stops.getChildAt(0)).getText().toString());
        // This list belongs to the search screen, not the tracking screen, and is read after the
        // tracking load has drawn its stop views.
        ListView rows = schedules.findViewById(R.id.scheduleStopsList);
        assertEquals(4, rows.getAdapter().getCount());
        // the results show 12904 leaving NDLS at 07:20 and reaching MMCT at 05:10 the next day
        assertEquals("NDLS New Delhi, arr --, dep 07:20, day 1", rows.getAdapter().getItem(0));
        // Each row gives code, name, arrival, departure and day, with -- where a stop has no
        // arrival or no departure.
        assertEquals("MMCT Mumbai Central, arr 05:10, dep --, day 2", rows.getAdapter().getItem(3));
    }

    @Test
    public void unknownTrainShowsScheduleNotFoundAndCloses() {
        // Set on the static field because the activity is built here without an intent.
        LiveTrainTrackingActivity.searchTrainNo = "99999";
        LiveTrainTrackingActivity tracking = Robolectric.buildActivity(LiveTrainTrackingActivity.class).setup().get();
        // The screen finishing is the end condition; the latest toast is then the not-found
        // string.
        waitFor(tracking::isFinishing);
        assertEquals(tracking.getString(R.string.schedulenotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleSavedOnTheDeviceIsUsedWithoutAsking() {
        // Deleting the database first leaves only the two stations inserted below.
        RuntimeEnvironment.getApplication().deleteDatabase("bookings.db");
        java.util.ArrayList<com.bradevik.models.StationInfo> stations = new java.util.ArrayList<>();
        stations.add(new com.bradevik.models.StationInfo("12002", "BHOPAL SHATABDI", "NDLS", "NEW DELHI", "Source", "06:00", "1"));
        stations.add(new com.bradevik.models.StationInfo("12002", "BHOPAL SHATABDI", "RKMP", "RANI KAMLAPATI", "14:25", "Destination", "1"));
        new com.bradevik.lite.helpers.BookingDatabase(RuntimeEnvironment.getApplication()).insertStations(stations);
        // Nulled before launch, so its still being null afterwards shows that no fetch task was
        // started.
        LiveTrainTrackingActivity.fetchTask = null;
        LiveTrainTrackingActivity.searchTrainNo = "12002";

        LiveTrainTrackingActivity tracking = Robolectric.buildActivity(LiveTrainTrackingActivity.class).setup().get();
        assertEquals(tracking.getString(R.string.fetchfromdb), ShadowToast.getTextOfLatestToast());
        assertEquals(null, LiveTrainTrackingActivity.fetchTask);
        // Stops come back in the order inserted, with names as stored.
        assertEquals("NEW DELHI", tracking.scheduleStops.get(0).stationName);
        assertEquals(2, tracking.scheduleStops.size());
    }
}
