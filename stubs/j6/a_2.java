// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads from MobileAds.serve, "shows" by running the full-screen callback.
package j6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;

public class a_2 {
    public final String adUnitId;
    private final z5.p responseInfo;
    private android.support.v4.media.a_2 fullScreenCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    public a_2(String adUnitId, String responseId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new z5.p(new g6.c2_2(responseId));
    }

    /** Loads an ad for the unit; the callback gets it (u) or the load error (p) on the main looper. */
    public static void b(Context context, String adUnitId, z5.e_2 request, b_2 callback) {
        // Context and request are ignored here; the real InterstitialAd.load sends the request to
        // the ad network.
        MobileAds.serve(adUnitId, responseId -> callback.u(new a_2(adUnitId, responseId)), callback::p);
    }

    public z5.p a() {
        return responseInfo;
    }

    public void c(android.support.v4.media.a_2 callback) {
        fullScreenCallback = callback;
    }

    public void e(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /**
     * Shows the ad: on the main looper the callback gets shown (g), impression (f), then dismissed
     * (d), as when the user closes it at once. An ad shows once; a second show reports a show error (e).
     */
    public void f(Activity activity) {
        android.support.v4.media.a_2 callback = fullScreenCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean again = shown;
            shown = true;
            // With no callback set, nothing is shown here, whereas the real InterstitialAd still
            // shows the ad.
            if (callback == null) {
                return;
            }
            if (again) {
                callback.e(new z5.a_2(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            callback.g();
            callback.f();
            callback.d();
        });
    }

    /** Reports a paid event for this ad to its listener, as the ad network does when an impression earns. */
    public void firePaidEvent(AdValue value) {
        OnPaidEventListener listener = paidListener;
        if (listener != null) {
            listener.onPaidEvent(value);
        }
    }
}
