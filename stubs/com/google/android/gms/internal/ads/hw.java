// Stand-in for the Google Mobile Ads SDK's internal wrapper that hands the on-native-ad-loaded listener to the loader.
package com.google.android.gms.internal.ads;

public final class hw {
    public final n6.b_2.b_3 a;

    public hw(n6.b_2.b_3 listener) {
        this.a = listener;
    }
}
