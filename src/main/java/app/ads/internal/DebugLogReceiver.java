/*
 * On any broadcast, clears two static flags while holding a shared lock and logs that debug
 * logging enablement is stale, then passes the context to a static call.
 */
package app.ads.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.v20;
import com.google.android.gms.internal.ads.w20;

public final class DebugLogReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (v20.b) {
            v20.c = false;
            v20.d = false;
            w20.e("Ad debug logging enablement is out of date.");
        }
        androidx.activity.q_2.l(context);
    }
}
