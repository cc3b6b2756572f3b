/*
 * Gives static access to the current Application context and to Firebase Remote Config. getContext
 * chooses between the stored context and Core's Application, and getApp takes the application
 * context of whichever it returns.
 */
package config;

import android.app.Application;
import android.content.Context;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import core.Core;

/**
 * The application context and the remote config, for code without a context of its own.
 * startup.Startup.init sets the context; before that the Application given to core.Core is used.
 */
public final class AppConfigStore {
    /**
     * Public and written from outside. A null here makes getContext fall back to Core's app.
     */
    public static Context context;

    private AppConfigStore() {
    }

    public static Context getContext() {
        // A context left from an earlier Application (Robolectric starts one per test) is not used:
        // until Startup.init sets this one's, Core.app is.
        return context != null && context.getApplicationContext() == Core.INSTANCE.getApp() ? context : Core.INSTANCE.getApp();
    }

    public static Application getApp() {
        return (Application) getContext().getApplicationContext();
    }

    /** The remote config of the default Firebase app (Firebase.remoteConfig). */
    public static FirebaseRemoteConfig get() {
        // The default Firebase app must be initialized before the first call.
        return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
    }
}
