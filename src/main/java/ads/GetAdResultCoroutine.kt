/*
 * Optionally waits 5 seconds, then decides from info.showConfig or a stored preference whether
 * showing is enabled. It then polls info every 300 ms and reports a code to callBack on the main
 * dispatcher: 1 when disabled or backupState is 1, 2 when a backup ad exists and none is showing,
 * 6 when the timeout elapses.
 */
package ads

import com.fenvivex.free.android.ads.ADRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import prefs.PrefsStore

/**
 * 轮询广告状态, 并通过回调返回结果
 */
suspend fun GetAdResultCoroutine(
    scope: CoroutineScope,
    delayFlag: Boolean,
    info: ADRepository<Any>,
    callBack: (CoroutineScope, Int) -> Unit,
    showTiming: Boolean,
    showStartTime: Long,
    showTimeOut: Long,
) {
    if (delayFlag) {
        delay(5000)
    }
    // Any showConfig other than "on" or "off" falls back to the stored REFER_VALUE flag, which
    // defaults to false.
    val switch = when (info.showConfig) {
        "off" -> false
        "on" -> true
        else -> PrefsStore.get(false, "REFER_VALUE") as Boolean
    }
    if (!switch) {
        callBack(scope, 1)
        // ensureActive throws a CancellationException if the scope is already cancelled.
        scope.ensureActive()
        return
    }
    // Polls every 300 ms; without showTiming the first result (6, 2 or 1) cancels the scope, as
    // in loadAdResult, so the callback runs once.
    while (scope.isActive) {
        val currentTime = System.currentTimeMillis()
        // The timeout is checked only when showTiming is false; for example, start 1000 and
        // timeout 3000 fire from time 4000 onward.
        if (!showTiming && currentTime - showStartTime >= showTimeOut) {
            withContext(Dispatchers.Main) {
                callBack(scope, 6)
            }
            if (!showTiming) {
                scope.cancel()
            }
        }
        if (info.backupAd != null && !info.adShowing) {
            withContext(Dispatchers.Main) {
                callBack(scope, 2)
            }
            if (!showTiming) {
                scope.cancel()
            }
        } else if (info.backupState == 1) {
            withContext(Dispatchers.Main) {
                callBack(scope, 1)
            }
            if (!showTiming) {
                scope.cancel()
            }
        }
        delay(300)
    }
}
