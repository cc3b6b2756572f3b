// Stand-in for the Google Mobile Ads SDK's loaded native ad: a plain ad whose texts name its unit, with solid-colour images.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.MediaContent;

public final class gw extends n6.b_2 {
    public gw(String adUnitId, String responseId, z5.c_2 adListener) {
        super("Test ad", adUnitId, "Open", new Image(new ColorDrawable(0xFF1E88E5)),
                new MediaContent(new ColorDrawable(0xFF90CAF9)), responseId, adListener);
    }
}
