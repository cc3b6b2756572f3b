/*
 * Lazily creates one FirebaseAnalytics from the default FirebaseApp's application context using
 * double-checked locking. The volatile field lets the unlocked first check see a fully published
 * instance. The second check inside lock keeps two threads from both creating it.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.FirebaseApp;

public final class FirebaseAnalyticsHolder {
    public static volatile FirebaseAnalytics analyticsInstance;
    public static final Object lock = new Object();

    public static final FirebaseAnalytics getAnalytics() {
        if (analyticsInstance == null) {
            synchronized (lock) {
                if (analyticsInstance == null) {
                    FirebaseApp firebaseApp = FirebaseApp.getInstance();
                    analyticsInstance = FirebaseAnalytics.getInstance(firebaseApp.getApplicationContext());
                }
            }
        }
        FirebaseAnalytics analytics = analyticsInstance;
        Intrinsics.checkNotNull(analytics);
        return analytics;
    }
}
