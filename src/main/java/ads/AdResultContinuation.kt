/*
 * Polls an ad repository every 300 ms, after an optional 5-second wait, and reports numeric codes
 * through onResult: 1 when ads are switched off or, with homeState 1, no ad is ready; 2 when an ad
 * is ready; and 6 once the timeout elapses. Reports from the loop run on the main dispatcher and,
 * unless noTimeout is set, cancel the calling scope, which ends the loop.
 */
package ads

import com.fenvivex.free.android.ads.ADRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import prefs.PrefsStore as Prefs

suspend fun CoroutineScope.loadAdResult(
    delayBeforeLoad: Boolean,
    repository: ADRepository<*>,
    onResult: (CoroutineScope, Int) -> Unit,
    noTimeout: Boolean,
    startTime: Long,
    timeoutMillis: Long
) {
    if (delayBeforeLoad) {
        delay(5000)
    }

    val prefs = Prefs
    // Falls back to the stored REFER_VALUE flag when the config is neither "on" nor "off"
    val isActive = when (repository.showConfig) {
        "on" -> true
        "off" -> false
        else -> prefs.get(false, "REFER_VALUE")
    }
    // A disabled config reports 1 on the caller's context and cancels the scope, even when
    // noTimeout is true.
    if (!isActive) {
        onResult(this@loadAdResult, 1)
        this@loadAdResult.cancel()
        return
    }

    while (this.isActive) {
        val currentTime = System.currentTimeMillis()

        // Check timeout first
        if (!noTimeout && currentTime - startTime >= timeoutMillis) {
            // With startTime 1000 and timeoutMillis 8000, code 6 is reported from time 9000
            // onward.
            withContext(Dispatchers.Main) {
                onResult(this, 6)
            }
            if (!noTimeout) {
                this@loadAdResult.cancel()
            }
        }

        // Either the backup ad or the home ad counts as ready.
        val hasAd = repository.backupAd != null || repository.homeAd != null
        val isHomeAdShowing = repository.adShowing

        if (!hasAd || isHomeAdShowing) {
            // No ad loaded or an ad already showing
            if (repository.homeState == 1) {
                withContext(Dispatchers.Main) {
                    onResult(this, 1)
                }
                if (!noTimeout) {
                    this@loadAdResult.cancel()
                }
            }
        } else {
            // Ad is ready
            withContext(Dispatchers.Main) {
                onResult(this, 2)
            }
            if (!noTimeout) {
                this@loadAdResult.cancel()
            }
        }
        delay(300)
    }
}
