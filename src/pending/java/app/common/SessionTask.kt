package app.common

import com.fenvivex.free.android.model.DBBean
import uc.x_2
import java.util.UUID

internal suspend fun sessionTask() {
    var bean: DBBean? = null
    Result.runCatching {
        val time = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val cBody = buildReportBody(time, uuid)
        cBody.i("erasure", "advisee")
        val content = cBody.toString()
        bean = DBBean(time, content)
        httpClient.a(greetPath, x_2.a_2.a(content), getLocaleParams())
    }.onFailure {
        // bean is set just before the send, so only a failed send stores the report for retry.
        bean?.let {
            it.count++
            getDbBox().f(it)
        }
    }
}
