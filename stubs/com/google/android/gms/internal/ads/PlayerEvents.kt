// Stands in for the ads SDK's bundled media player parts: the renderer event dispatcher (bo2), the player (bd2), its analytics collector (if2) and events (ue2, i0_2), th1's platform level.
package com.google.android.gms.internal.ads

import android.os.Build
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

class bo2(@JvmField val b: Any) // b: the player whose events it dispatches

class bd2(collector: if2) {
    @JvmField val v = Parts(collector)

    class Parts(@JvmField val p: if2)
}

/** An event's time: elapsed realtime in ms. */
class ue2(@JvmField val a: Long)

class if2 {
    fun interface Listener {
        fun onVideoDecoderReleased(time: ue2, decoderName: String)
    }

    fun interface Event {
        fun a(listener: Listener)
    }

    @JvmField val listeners = CopyOnWriteArrayList<Listener>()
    @JvmField val lastEventTimes = HashMap<Int, ue2>() // by event id

    fun K() = ue2(SystemClock.elapsedRealtime())

    fun H(time: ue2, eventId: Int, event: Event) {
        lastEventTimes[eventId] = time
        listeners.forEach(event::a)
    }
}

class i0_2(private val time: ue2, private val decoderName: String) : if2.Event {
    override fun a(listener: if2.Listener) = listener.onVideoDecoderReleased(time, decoderName)
}

object th1 {
    @JvmField val a = Build.VERSION.SDK_INT
}
