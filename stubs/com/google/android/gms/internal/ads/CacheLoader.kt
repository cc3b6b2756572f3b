// Stands in for the ads SDK's cache-service client (nu0, hv0, k30, i30): a request (oy) is opened in process from its url, not through a bound cache service.
package com.google.android.gms.internal.ads

import java.io.IOException
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class oy(@JvmField val a: String) // the url of the cached resource

class k30 : CompletableFuture<Any?>() {
    fun e(listener: Runnable, executor: Executor) {
        whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }
}

class hv0 {
    @JvmField val a = k30() // the stream
    @JvmField val b = Any() // guards c and e
    @JvmField var c = false // started
    @JvmField var e: oy? = null
    @JvmField val f = Connection()

    inner class Connection {
        @JvmField var connected = false

        /** Connects and opens the request's stream into a. */
        fun q() {
            connected = true
            try {
                a.complete(URL(e!!.a).openStream())
            } catch (ex: IOException) {
                a.completeExceptionally(ex)
            }
        }

        fun r() {
            connected = false
        }
    }
}

class nu0 {
    @JvmField val c = hv0()
}

object i30 {
    @JvmField val f: Executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
}
