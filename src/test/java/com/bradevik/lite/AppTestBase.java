package com.bradevik.lite;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import androidx.compose.ui.platform.AndroidUiDispatcher;

import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
     * Compose keeps one main-thread dispatcher for the whole run; when an earlier test ended with a
     * task or frame of it queued, Robolectric's looper reset drops that message and the dispatcher
     * waits for it for ever (no recomposition after a screen's first one). Run what it holds before
     * each test, so it schedules again.
     */
    @Before
    public void releaseComposeDispatcher() throws ReflectiveOperationException {
        Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        AndroidUiDispatcher.class.getMethod("access$performTrampolineDispatch", AndroidUiDispatcher.class)
                .invoke(null, dispatcher);
        AndroidUiDispatcher.class.getMethod("access$performFrameDispatch", AndroidUiDispatcher.class, long.class)
                .invoke(null, dispatcher, System.nanoTime());
    }

    /** The server runs for the whole run: an account an earlier test verified is unverified again. */
    @Before
    public void forgetIrctcVerifications() {
        StubServer.forgetVerifications();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            releaseStuckFrame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Now and then, on a busy machine, the main thread's choreographer of a test gets no vsync: its
     * frame stays scheduled for ever, so no layout or Compose frame runs, and the barrier of a layout
     * holds every later message of the main queue (network answers, fragment transactions). When a
     * frame outlasts an idle looper, run it as its vsync would.
     */
    private static void releaseStuckFrame() {
        Choreographer choreographer = Choreographer.getInstance();
        if (ReflectionHelpers.<Boolean>getField(choreographer, "mFrameScheduled")) {
            Runnable vsync = ReflectionHelpers.getField(choreographer, "mDisplayEventReceiver");
            ReflectionHelpers.setField(vsync, "mTimestampNanos", SystemClock.uptimeNanos());
            vsync.run();
        }
    }
}
