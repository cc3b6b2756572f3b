// Stand-in for the Google Mobile Ads SDK's NativeAdView: holds the asset views and sends their clicks to the bound ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Registers five asset kinds. The SDK's NativeAdView also has advertiser, price, store,
 * star-rating, image and AdChoices views.
 */
public class NativeAdView extends FrameLayout {
    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;
    private n6.b_2 nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public n6.b_2 getNativeAd() {
        return nativeAd;
    }

    /** Binds the ad: a click on any registered asset view is the ad's click. */
    public void setNativeAd(n6.b_2 ad) {
        nativeAd = ad;
        for (View view : new View[] {iconView, headlineView, bodyView, callToActionView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(ad == null ? null : v -> ad.performClick());
            }
        }
    }
}
