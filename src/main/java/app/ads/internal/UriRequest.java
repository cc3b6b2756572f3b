/*
 * Holds a listener with the Context and Uri it was built for, in three final fields set once by
 * the constructor, and adds no behaviour.
 */
package app.ads.internal;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.internal.ads.pk;
import com.google.android.gms.internal.ads.qk;

public final class UriRequest implements pk {
    public final qk listener;
    public final Context context;
    public final Uri uri;

    public UriRequest(final qk listener, final Context context, final Uri uri) {
        this.listener = listener;
        this.context = context;
        this.uri = uri;
    }
}
