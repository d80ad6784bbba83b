/*
 * Tests the job that posts a device's position while a train is set. Setup puts the emulated
 * device on a connected mobile network, grants location permissions, gives it a GSM cell and an
 * enabled GPS provider, and saves an auth key. Each test builds the job as a service and starts it
 * with reflected JobParameters that carry the scheduling extras. One test then sets the signal
 * strength, delivers a simulated GPS location and waits until the job reports itself finished.
 * Without a train number in the extras, the job is expected to decline the start.
 */
package com.bradevik.lite;

import android.Manifest;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.JobSubmitLocation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Constructor;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crowd-sourced train location job: a fix on a mobile network is posted to the server. */
public class TrainLocationJobTest extends AppTestBase {
    /**
     * The shadows of these system services hold the state that the tests set and then inspect,
     * both before and after the job starts.
     */
    private Application app;
    private LocationManager locationManager;
    private TelephonyManager telephonyManager;

    @Before
    public void onAMobileNetwork() {
        app = RuntimeEnvironment.getApplication();
        // Grants both fine and coarse location, so location requests from the app are permitted in
        // the emulated environment.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as connected, of mobile type with the HSPA subtype, and
        // available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setNetworkOperator("40445");
        GsmCellLocation cell = new GsmCellLocation();
        // GSM location area 1234 and cell 5678, so cell data read from the telephony service is
        // filled in rather than empty.
        cell.setLacAndCid(1234, 5678);
        shadowOf(telephonyManager).setCellLocation(cell);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The key is stored before any job is built, so it is already in place when onStartJob
        // runs.
        DeviceUtils.saveAuthKey("AK9876543210");
    }

    /** The host's job parameters, with the extras the app schedules the job with. */
    private static JobParameters jobParameters(PersistableBundle extras) throws Exception {
        // Picks, by reflection, the declared constructor with the most parameters. The comparison
        // is strict, so on a tie the one met first in getDeclaredConstructors order is kept.
        Constructor<?> widest = null;
        for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || constructor.getParameterCount() > widest.getParameterCount()) {
                widest = constructor;
            }
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        // Fills only the slots whose type is handled. The PersistableBundle slot gets the extras,
        // each int slot gets 1 (a job id included), and each boolean slot gets false; any other
        // parameter stays null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PersistableBundle.class) {
                args[i] = extras;
            } else if (types[i] == int.class) {
                args[i] = 1;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        // The chosen constructor may not be public, and without this call newInstance throws
        // IllegalAccessException.
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(args);
    }

    /**
     * A GPS-provider location at the given coordinates, stamped with the current wall-clock time
     * so it is fresh when it is delivered.
     */
    private Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void fixWithGoodSignalIsPostedAndTheJobEnds() throws Exception {
        JobSubmitLocation job = Robolectric.buildService(JobSubmitLocation.class).create().get();
        PersistableBundle extras = new PersistableBundle();
        extras.putString("TrainNo", "12951");
        extras.putLong("TrainStartTimeStamp", 1700000000000L);
        // A true return means the job keeps working after onStartJob; the signal strength is set
        // only after this start.
        assertTrue(job.onStartJob(jobParameters(extras)));
        // A single GSM cell signal strength with an RSSI of -75 dBm is the good signal that the
        // test name refers to.
        shadowOf(telephonyManager).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build()))
                .build());

        // Delivers the location to the listeners registered with the manager, then polls until the
        // job's shadow records that jobFinished was called.
        shadowOf(locationManager).simulateLocation(fix(24.5854, 73.7125));
        waitFor(() -> shadowOf(job).getIsJobFinished());
        // Only an answer of the server removes the location updates (an error keeps them).
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // The job finishes without asking to be rescheduled.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
    }

    @Test
    public void jobWithoutATrainIsDeclined() throws Exception {
        JobSubmitLocation job = Robolectric.buildService(JobSubmitLocation.class).create().get();
        // Empty extras carry no TrainNo, and onStartJob is expected to return false, so no work
        // goes on after the call.
        assertFalse(job.onStartJob(jobParameters(new PersistableBundle())));
    }
}
