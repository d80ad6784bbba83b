/*
 * Session clock. start creates one daemon thread that, every tick interval, increments the tick
 * counter and calls each registered listener with the new value. stop shuts the thread down. The
 * counter lives apart from the thread, so reset and addTicks can change it while running or
 * stopped.
 */
package com.ixtelin.androidsdk.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The session clock: counts ticks of the configured interval while running and tells the
 * listeners each tick.
 */
public class TickManager {

    private long tickIntervalMillis = 1000;
    private final AtomicLong currentTick = new AtomicLong();
    private final List<ITickListener> listeners = new ArrayList<>();
    private ScheduledExecutorService timer;

    /**
     * Values of zero or less are ignored. A new interval applies only at the next start, because
     * start reads it when scheduling.
     */
    public void setTickIntervalMillis(long tickIntervalMillis) {
        if (tickIntervalMillis > 0) {
            this.tickIntervalMillis = tickIntervalMillis;
        }
    }

    public synchronized void start() {
        // A second start while running does nothing, so only one ticking thread exists.
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "SDKTickThread");
            // The daemon thread never keeps the process from exiting.
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The first delivered tick is 1, one interval after start.
                long tick = currentTick.incrementAndGet();
                List<ITickListener> copy;
                synchronized (TickManager.this) {
                    // Listeners may register or deregister during onTick without disturbing this
                    // loop.
                    copy = new ArrayList<>(listeners);
                }
                for (ITickListener listener : copy) {
                    try {
                        listener.onTick(tick);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, tickIntervalMillis, tickIntervalMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (timer != null) {
            // The counter is not reset; a later start continues from its current value.
            timer.shutdownNow();
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }

    public void reset() {
        currentTick.set(0);
    }

    public void addTicks(long ticks) {
        currentTick.addAndGet(ticks);
    }

    public long getCurrentTick() {
        return currentTick.get();
    }

    public synchronized void registerListener(ITickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void deregisterListener(ITickListener listener) {
        listeners.remove(listener);
    }
}
