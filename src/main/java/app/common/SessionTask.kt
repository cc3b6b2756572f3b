/*
 * Sends a session event: the common report body plus one extra field, sent through SessionTask. If
 * sending fails after the body is built, its DBBean is stored in the box with count raised by one.
 */
package app.common

import com.fenvivex.free.android.model.DBBean
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID

internal suspend fun sessionTask() {
    var bean: DBBean? = null
    Result.runCatching {
        val time = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val cBody = buildReportBody(time, uuid)
        cBody.addProperty("erasure", "advisee")
        val content = cBody.toString()
        bean = DBBean(time, content)
        SessionTask.send(greetPath, content.toRequestBody(JSON), getLocaleParams())
    }.onFailure {
        bean?.let {
            it.count++
            getDbBox().put(it)
        }
    }
}
