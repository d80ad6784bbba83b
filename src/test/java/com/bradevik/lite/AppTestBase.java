package com.bradevik.lite;

import android.os.Looper;

import androidx.compose.ui.platform.AndroidUiDispatcher;

import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.ContinuationInterceptor;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric tests of the app: the replacement server runs before the app's classes load. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        StubServer.start();
    }

    private static boolean playServicesVersionRead;

    /**
     * Play services read the manifest's version meta-data once per class loader and keep what they
     * read, even nothing: read it at the first test, not from a background thread of an earlier
     * test after its teardown (the maps screens then fail with a missing-meta-data error).
     */
    @Before
    public void readPlayServicesVersionOnce() {
        if (!playServicesVersionRead) {
            playServicesVersionRead = true;
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Compose's main-thread dispatcher lives as long as the process and posts its work to the main
     * looper once, then waits for it: when a test ends with that post queued, Robolectric's reset
     * drops it and no later composition would recompose. Run its pending work before each test.
     */
    @Before
    public void releaseComposeDispatcher() throws ReflectiveOperationException {
        Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        Field callback = AndroidUiDispatcher.class.getDeclaredField("dispatchCallback");
        callback.setAccessible(true);
        ((Runnable) callback.get(dispatcher)).run();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
