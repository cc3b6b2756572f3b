package app.common

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.fenvivex.free.android.model.DBBean
import uc.x_2

/**
 * Stores the event, then sends a batch once five or more are stored. On failure the taken events
 * are stored again with count raised.
 */
internal suspend fun adEventTask(bean: DBBean) {
    val list = ArrayList<DBBean>()
    Result.runCatching {
        getDbBox().f(bean)
        // Count the stored events, handing the reader cursor back afterwards
        val box = getDbBox()
        val cursor = box.d()
        val dbCount = try {
            cursor.count(0L)
        } finally {
            box.h(cursor)
        }
        // Once five events are stored, send the first five in one batch
        if (dbCount >= 5) {
            val array = JsonArray()
            // Filled before the send, so the failure handler sees the taken events if the send
            // throws.
            list.addAll(getDbBox().c().subList(0, 5))
            list.forEach {
                // Content that parses to null is sent as JSON null, keeping the batch at five
                // entries.
                array.add(Gson().b(JsonObject::class.java, it.content) ?: JsonNull.INSTANCE)
            }
            getDbBox().j(list)
            val body = x_2.a_2.a(array.toString())
            httpClient.a(greetPath, body, getLocaleParams())
        }
    }.onFailure {
        // Count the failed attempt on each taken event and store them again
        if (list.isNotEmpty()) {
            list.forEach {
                it.count++
            }
            getDbBox().g(list)
        }
    }
}
