// Stand-in for the Google Mobile Ads SDK's NativeAd (a destroy, b body, c call to action, d headline, e icon, f media, g response info, h paid listener).
package n6;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

public abstract class b_2 {
    /** NativeAd.OnNativeAdLoadedListener. */
    public interface b_3 {
        void b(com.google.android.gms.internal.ads.gw ad);
    }

    /** NativeAd.Image: field b is the drawable. */
    public static final class Image {
        public final Drawable b;

        public Image(Drawable drawable) {
            this.b = drawable;
        }
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent media;
    private final z5.p responseInfo;
    private final z5.c_2 adListener;
    private OnPaidEventListener paidListener;
    private boolean destroyed;

    protected b_2(String headline, String body, String callToAction, Image icon, MediaContent media,
            String responseId, z5.c_2 adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.media = media;
        this.responseInfo = new z5.p(new g6.c2_2(responseId));
        this.adListener = adListener;
    }

    public void a() {
        destroyed = true;
        paidListener = null;
    }

    public String b() {
        return body;
    }

    public String c() {
        return callToAction;
    }

    public String d() {
        return headline;
    }

    public Image e() {
        return icon;
    }

    public MediaContent f() {
        return media;
    }

    public z5.p g() {
        return responseInfo;
    }

    public void h(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** A click on one of the ad's views (NativeAdView registers them) goes to the loader's AdListener. */
    public void performClick() {
        if (!destroyed && adListener != null) {
            adListener.M();
        }
    }

    /** Reports a paid event for this ad to its listener, as the ad network does when an impression earns. */
    public void firePaidEvent(AdValue value) {
        OnPaidEventListener listener = paidListener;
        if (listener != null) {
            listener.onPaidEvent(value);
        }
    }
}
