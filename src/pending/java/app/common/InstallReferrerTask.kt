package app.common

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.o_2
import com.android.installreferrer.api.ReferrerDetails
import com.fenvivex.free.android.model.DBBean
import config.AppConfigStore
import uc.x_2
import java.util.UUID

/**
 * Builds one report from the referrer details and package times, then sends it. If that fails, the
 * report is stored with count raised.
 */
internal suspend fun installReferrerTask(response: ReferrerDetails, adTitle: String) {
    var bean: DBBean? = null
    Result.runCatching {
        val time = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val cBody = buildReportBody(time, uuid)

        cBody.i("tripe", response.c())
        cBody.i("ironic", response.d())
        cBody.i("erasure", "percent")
        cBody.i("faery", "build/${Build.ID}")
        cBody.i("swan", adTitle)
        cBody.i("sawmill", "amply")
        cBody.h("bibb", o_2.f(response.e()))
        cBody.h("polaris", o_2.f(response.a()))
        cBody.h("crunchy", o_2.f(response.f()))
        cBody.h("urethane", o_2.f(response.b()))
        // A failed package lookup falls back to the current time for both fields and does not
        // abort the report.
        Result.runCatching {
            // From API 33 the PackageInfoFlags overload is used; the int overload is deprecated
            // there.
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
            cBody.h("solid", o_2.f(info.firstInstallTime))
            cBody.h("jowly", o_2.f(info.lastUpdateTime))
        }.onFailure {
            cBody.h("solid", o_2.f(System.currentTimeMillis()))
            cBody.h("jowly", o_2.f(System.currentTimeMillis()))
        }
        val content = cBody.toString()
        bean = DBBean(time, content)
        httpClient.a(getGreetPath(), x_2.a_2.a(content), getLocaleParams())
    }.onFailure {
        // bean is still null when the failure came before the body was built, so nothing is stored
        // then.
        bean?.let {
            it.count++
            getDbBox().f(it)
        }
    }
}
