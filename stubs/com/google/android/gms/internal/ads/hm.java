// Stand-in for the Google Mobile Ads SDK's internal native ad options; the stand-in's ads have no video or image choices to apply them to.
package com.google.android.gms.internal.ads;

public final class hm {
    public hm(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
            int adChoicesPlacement, Object videoOptions, boolean customMuteThisAd, int mediaAspectRatio,
            int swipeGestureDirection, boolean tapsAllowedOnSwipe) {
    }
}
