package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import hc.k_2;

import z8.e_2;

public final class FirebaseAnalyticsHolder {
    public static volatile FirebaseAnalytics analyticsInstance;
    public static final Object lock = new Object();

    /**
     * Double-checked locking: volatile makes the instance fully visible to other threads, and the
     * inner check stops a second creation.
     */
    public static final FirebaseAnalytics getAnalytics() {
        if (analyticsInstance == null) {
            synchronized (lock) {
                if (analyticsInstance == null) {
                    e_2 firebaseApp = e_2.b();
                    firebaseApp.a();
                    analyticsInstance = FirebaseAnalytics.getInstance(firebaseApp.a);
                }
            }
        }
        FirebaseAnalytics analytics = analyticsInstance;
        k_2.c(analytics);
        return analytics;
    }
}
