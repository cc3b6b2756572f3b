/*
 * Reports the app's install referrer details as one JSON event. It builds a common report body,
 * adds the referrer's click and install-begin timestamps (client and server), adds the app's first
 * install and last update times, and sends the result through SessionTask. The serialized body is
 * wrapped in a DBBean just before sending. If the send fails, that bean is stored in the box with
 * its count raised by one.
 */
package app.common

import android.content.pm.PackageManager
import android.os.Build
import com.android.installreferrer.api.ReferrerDetails
import com.fenvivex.free.android.model.DBBean
import config.AppConfigStore
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID

/**
 * A throw before bean is set, such as one from buildReportBody, is swallowed and nothing is
 * stored.
 */
internal suspend fun installReferrerTask(response: ReferrerDetails, adTitle: String) {
    var bean: DBBean? = null
    Result.runCatching {
        val time = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val cBody = buildReportBody(time, uuid)

        cBody.addProperty("tripe", response.installReferrer)
        cBody.addProperty("ironic", response.installVersion)
        cBody.addProperty("erasure", "percent")
        cBody.addProperty("faery", "build/${Build.ID}")
        cBody.addProperty("swan", adTitle)
        cBody.addProperty("sawmill", "amply")
        cBody.addProperty("bibb", response.referrerClickTimestampSeconds)
        cBody.addProperty("polaris", response.installBeginTimestampSeconds)
        cBody.addProperty("crunchy", response.referrerClickTimestampServerSeconds)
        cBody.addProperty("urethane", response.installBeginTimestampServerSeconds)
        // The package lookup runs in its own runCatching, so a failed lookup does not drop the
        // whole report; it only falls back to the current time.
        Result.runCatching {
            // Android 13 and later take the flags wrapped in PackageInfoFlags; older versions use
            // the deprecated int overload with the same value.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppConfigStore.getContext().packageManager.getPackageInfo(
                    AppConfigStore.getContext().packageName,
                    PackageManager.PackageInfoFlags.of(16384L)
                )
            } else {
                @Suppress("DEPRECATION")
                AppConfigStore.getContext().packageManager.getPackageInfo(
                    AppConfigStore.getContext().packageName,
                    16384
                )
            }
            cBody.addProperty("solid", info.firstInstallTime)
            cBody.addProperty("jowly", info.lastUpdateTime)
        }.onFailure {
            cBody.addProperty("solid", System.currentTimeMillis())
            cBody.addProperty("jowly", System.currentTimeMillis())
        }
        val content = cBody.toString()
        // The bean reuses the report's time and holds the exact string about to be sent, which is
        // the content that adEventTask later parses from stored beans.
        bean = DBBean(time, content)
        SessionTask.send(getGreetPath(), content.toRequestBody(JSON), getLocaleParams())
    }.onFailure {
        bean?.let {
            it.count++
            getDbBox().put(it)
        }
    }
}
