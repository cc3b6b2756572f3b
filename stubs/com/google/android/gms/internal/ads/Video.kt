// Stands in for the ads SDK's video view (x30) and its player listener (y30, c40).
package com.google.android.gms.internal.ads

import java.util.concurrent.CountDownLatch

class x30 {
    fun interface EventSink {
        fun p(event: String, params: Map<String, String>)
    }

    @JvmField var x: EventSink? = null // where the view's events go
    @JvmField var M: Int? = null // bitrate last read from the player
    @JvmField var K: y30? = null // told when the player has been read

    companion object {
        @JvmField val N = HashMap<Any, x30>() // views by player
    }
}

interface y30

class c40 : y30 {
    @JvmField val ready = CountDownLatch(1)
    fun f() = ready.countDown()
}
