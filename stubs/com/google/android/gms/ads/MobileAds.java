// Stand-in for the Google Mobile Ads SDK's MobileAds entry point (no ad network is reached); it also serves the stand-in ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class MobileAds {
    /** Ad units whose requests fail with "No fill" (code 3); "*" fails every request. Tests and runs set it. */
    public static final Set<String> failingAdUnits = ConcurrentHashMap.newKeySet();
    public static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Only sets this flag. The SDK's initialize also starts the SDK and its mediation
        // adapters.
        initialized = true;
    }

    /** The version of the SDK API this stand-in models. */
    public static VersionInfo getVersion() {
        // Always this fixed version, whatever library the app bundles.
        return new VersionInfo(22, 6, 0);
    }

    /**
     * Answers one ad request on the main looper, as the SDK does: a fill gets a new response id, a
     * unit in failingAdUnits gets a load error.
     */
    public static void serve(String adUnitId, Consumer<String> fill, Consumer<z5.k_2> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingAdUnits.contains(adUnitId) || failingAdUnits.contains("*")) {
                fail.accept(new z5.k_2(3, "No fill.", "com.google.android.gms.ads"));
            } else {
                fill.accept(UUID.randomUUID().toString());
            }
        });
    }
}
