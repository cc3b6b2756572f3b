// Stands in for the ads SDK's device signals (ry collects sy) and their per-Context cache entry (ty).
package com.google.android.gms.internal.ads

import android.content.Context
import android.os.Bundle

/** b: the app's signals with the time they were read; c: the current orientation. */
class sy(@JvmField val b: Bundle, @JvmField val c: Int)

class ry(private val context: Context, private val cached: Bundle?) {
    constructor(context: Context) : this(context, null)

    fun a(): sy {
        val app = cached ?: Bundle().apply {
            putLong("read_at", System.currentTimeMillis())
            putString("app_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        }
        return sy(app, context.resources.configuration.orientation)
    }
}

class ty(signals: sy) {
    @JvmField val b: Bundle = signals.b
    @JvmField val a: Long = b.getLong("read_at")
}
