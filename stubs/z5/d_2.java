// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads) and its Builder a_2, whose field b takes the listeners and options.
package z5;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.hm;
import com.google.android.gms.internal.ads.hw;

public final class d_2 {
    private final String adUnitId;
    private final Spec spec;

    d_2(String adUnitId, Spec spec) {
        this.adUnitId = adUnitId;
        this.spec = spec;
    }

    /** Loads one native ad; on the main looper the loaded listener gets it, or the AdListener the error. */
    public void a(e_2 request) {
        hw loaded = spec.loaded;
        c_2 listener = spec.listener == null ? null : spec.listener.a;
        MobileAds.serve(adUnitId, responseId -> {
            if (loaded != null) {
                loaded.a.b(new gw(adUnitId, responseId, listener));
            }
        }, error -> {
            if (listener != null) {
                listener.b(error);
            }
        });
    }

    /** What the builder was given (the SDK's builder binder). */
    public static final class Spec {
        hw loaded;
        g6.w3_2 listener;
        hm options;

        public void q2(hw onLoaded) throws RemoteException {
            loaded = onLoaded;
        }

        public void x2(g6.w3_2 adListener) throws RemoteException {
            listener = adListener;
        }

        public void X1(hm nativeOptions) throws RemoteException {
            options = nativeOptions;
        }
    }

    public static final class a_2 {
        public final Spec b = new Spec();
        private final String adUnitId;

        /**
         * The context is ignored here, so a null context is accepted, unlike the SDK's
         * AdLoader.Builder, which rejects a null context.
         */
        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public d_2 a() {
            return new d_2(adUnitId, b);
        }
    }
}
