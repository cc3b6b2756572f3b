package app.common

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.fenvivex.free.android.model.DBBean
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stores the event, then sends a batch once five or more are stored. On failure the taken events
 * are stored again with count raised.
 */
internal suspend fun adEventTask(bean: DBBean) {
    val list = ArrayList<DBBean>()
    Result.runCatching {
        getDbBox().put(bean)
        // Count the stored events, handing the reader cursor back afterwards
        val box = getDbBox()
        val cursor = box
        val dbCount = try {
            cursor.count(0L)
        } finally {
            // Box.count hands its reader back itself
        }
        // Once five events are stored, send the first five in one batch
        if (dbCount >= 5) {
            val array = JsonArray()
            // Filled before the send, so the failure handler sees the taken events if the send
            // throws.
            list.addAll(getDbBox().all.subList(0, 5))
            list.forEach {
                // Content that parses to null is sent as JSON null, keeping the batch at five
                // entries.
                array.add(Gson().fromJson(it.content, JsonObject::class.java) ?: JsonNull.INSTANCE)
            }
            getDbBox().remove(list)
            val body = array.toString().toRequestBody(JSON)
            SessionTask.send(greetPath, body, getLocaleParams())
        }
    }.onFailure {
        // Count the failed attempt on each taken event and store them again
        if (list.isNotEmpty()) {
            list.forEach {
                it.count++
            }
            getDbBox().put(list)
        }
    }
}
