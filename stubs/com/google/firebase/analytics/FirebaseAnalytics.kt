// Stand-in for Firebase Analytics: logEvent records each event in `events`, which tests and runs read (nothing is sent).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics private constructor() {
    class Event(val name: String, val params: Bundle)

    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    fun logEvent(name: String, params: Bundle?) {
        events.add(Event(name, Bundle(params ?: Bundle.EMPTY)))
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
