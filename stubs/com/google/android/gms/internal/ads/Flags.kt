// Stands in for the ads SDK's flags (lj, mj) and the flags it reads (wj, xk); values come from config.ClientConfig.
package com.google.android.gms.internal.ads

import config.ClientConfig

open class lj(@JvmField val key: String, @JvmField val defaultValue: Any) {
    fun d(): Any = ClientConfig.flags.get(this)
}

/** A flag whose value is a number of seconds. */
class mj(key: String, defaultValue: Any) : lj(key, defaultValue)

object wj {
    @JvmField val c = lj("js_engine_load_timeout_ms", 10000)
    @JvmField val x0 = lj("webview_text_zoom_100", true)
    @JvmField val x1 = lj("video_metadata_events", true)
    @JvmField val y4 = mj("cache_stream_timeout_s", 10)
}

object xk {
    @JvmField val a = lj("signal_cache_lifetime_ms", 300000L)
}
