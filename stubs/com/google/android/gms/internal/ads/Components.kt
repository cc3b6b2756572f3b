// Stands in for the ads SDK components that components.AppComponents builds; only j20 (the exception reporter) and ds1 (an executor) are used.
package com.google.android.gms.internal.ads

import android.util.Log
import java.util.concurrent.Executor

class y60
class qe
class zf
class ck
class l30
class rs
class cz0
class h10
class c50
class p30

class j20 {
    fun report(where: String, t: Throwable) {
        Log.w("Ads", where, t)
    }
}

class ds1(private val worker: Executor) : Executor {
    override fun execute(command: Runnable) = worker.execute(command)
}
