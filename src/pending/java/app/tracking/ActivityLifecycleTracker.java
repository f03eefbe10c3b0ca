/*
 * Holds process-wide static state for activity session tracking: the current session, a pending
 * timeout future, two scheduled executors, a lock and counters. TrackerTask kind 0 reads and
 * replaces currentSession, and getCurrentSessionId exposes its id. startTracking registers
 * lifecycle callbacks at most once per process, and cancelTimeout drops any pending timeout under
 * the lock.
 */
package app.tracking;

import callbacks.FeatureCallback;

import config.FeatureGate;
import config.SdkFeature;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ActivityLifecycleTracker {
    public static final String TAG;
    public static final ScheduledExecutorService singleThreadExecutor;
    /**
     * currentSession is volatile because other threads replace it while readers take a snapshot.
     */
    public static volatile TrackedSession currentSession;
    public static volatile ScheduledFuture timeoutFuture;
    public static WeakReference currentActivity;
    public static final ScheduledExecutorService backgroundExecutor;
    public static final Object lock;
    public static final AtomicInteger activityCount;
    public static final AtomicBoolean callbacksRegistered;
    public static String sourceApplication;
    public static String currentActivityName;
    public static long lastSuspendTime;
    public static int sessionIndex;

    public static void cancelTimeout() {
        // Cancelling with false lets a timeout task that is already running finish; the field is
        // cleared even when nothing was pending.
        synchronized (ActivityLifecycleTracker.lock) {
            if (timeoutFuture != null) {
                ScheduledFuture scheduledFuture = ActivityLifecycleTracker.timeoutFuture;
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
            }
            ActivityLifecycleTracker.timeoutFuture = null;
        }
    }

    public static final UUID getCurrentSessionId() {
        // The session is read into a local before it is used, so a concurrent clear gives null
        // instead of a NullPointerException.
        if (ActivityLifecycleTracker.currentSession != null) {
            TrackedSession session = ActivityLifecycleTracker.currentSession;
            if (session != null) {
                return (UUID) session.sessionId;
            }
            return null;
        }
        return null;
    }

    public static final void startTracking(Application application, String sourceApplication) {
        Ya.i_2.f(application, "application");
        // Only the first call wins the compare-and-set; later calls, even with a different
        // sourceApplication, change nothing.
        if (callbacksRegistered.compareAndSet(false, true)) {
            SdkFeature feature = SdkFeature.CodelessEvents;
            FeatureGate.check(new FeatureCallback(4), feature);
            // sourceApplication is stored before the callbacks are registered, so lifecycle events
            // always see it.
            ActivityLifecycleTracker.sourceApplication = sourceApplication;
            application.registerActivityLifecycleCallbacks(new TrackerCallbacks(0));
        }
    }

    static {
        String canonicalName = ActivityLifecycleTracker.class.getCanonicalName();
        // getCanonicalName may return null, so a fixed literal is used as the tag instead.
        if (canonicalName == null) {
            canonicalName = "com.facebook.appevents.internal.ActivityLifecycleTracker";
        }
        TAG = canonicalName;
        singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        lock = new Object();
        activityCount = new AtomicInteger(0);
        callbacksRegistered = new AtomicBoolean(false);
    }
}
