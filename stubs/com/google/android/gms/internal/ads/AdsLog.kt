// Stands in for the ads SDK's log (w20) and its debug-logging state (v20, refreshed by androidx.activity.q_2).
package com.google.android.gms.internal.ads

import android.util.Log

object v20 {
    @JvmField val b = Any() // guards c and d
    @JvmField var c = false // d has been read since the setting last changed
    @JvmField var d = false // debug logging is on
}

object w20 {
    /** Whether the SDK logs at this priority: warnings and errors always, the rest only with debug logging on. */
    @JvmStatic fun g(priority: Int): Boolean = priority >= Log.WARN || v20.d

    @JvmStatic fun e(message: String) {
        if (g(Log.DEBUG)) Log.d("Ads", message)
    }
}
