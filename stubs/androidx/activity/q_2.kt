// Stands in for the ads SDK's debug-logging refresher (the merged code names it androidx.activity.q_2): debug logging follows the device's developer options.
package androidx.activity

import android.content.Context
import android.provider.Settings
import com.google.android.gms.internal.ads.v20

object q_2 {
    @JvmStatic fun l(context: Context) {
        synchronized(v20.b) {
            if (v20.c) return
            v20.d = Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
            v20.c = true
        }
    }
}
