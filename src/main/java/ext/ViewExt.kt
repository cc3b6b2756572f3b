/*
 * Shares two view helpers: the very table ClickGuard keeps, not a copy, and the status bar height,
 * read once from the system resources on first access.
 */
package ext

import android.content.res.Resources
import android.util.SparseLongArray
import util.ClickGuard

object ViewExt {
    /** The one click-time table of util.ClickGuard. */
    @JvmStatic
    fun clickTimes(): SparseLongArray = ClickGuard.clickTimes()

    /** The system status bar height in pixels. */
    @JvmField
    val statusBarHeight: Lazy<Int> = lazy {
        val res = Resources.getSystem()
        res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
    }
}
