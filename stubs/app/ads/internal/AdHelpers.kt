// Stands in for the ads SDK's small helpers: the UI-thread handler (AdUtils, AdHandler), a value holder and the loader cleanup task (SwitchTask).
package app.ads.internal

import android.os.Handler
import android.os.Looper
import com.google.android.gms.internal.ads.hv0

class AdHandler : Handler(Looper.getMainLooper())

object AdUtils {
    @JvmField val handler = AdHandler()
}

class ValueHolder(variant: Int) {
    @Volatile private var value: Any? = null
    fun set(value: Any?) {
        this.value = value
    }
    fun get() = value
}

/** Variant 4 (the only one used): the load finished, so the loader's connection is closed. */
class SwitchTask(variant: Int, private val loader: Any) : Runnable {
    override fun run() = (loader as hv0).f.r()
}
