/*
 * Holds the single click-time table that ViewExt also hands out, plus the options used to navigate
 * between screens.
 */
package util

import android.util.SparseLongArray
import androidx.navigation.NavOptions
import com.fenvivex.free.android.R

object ClickGuard {
    private val times = SparseLongArray()

    /**
     * Last accepted click time per view id. The click listeners ignore a click within 300 ms of
     * the last one on the same id; ext.ViewExt hands out this same table.
     */
    @JvmStatic
    fun clickTimes(): SparseLongArray = times

    /** To the privacy and state screens, on top of the VPN screen. */
    @JvmField
    val navOptions: NavOptions = NavOptions.Builder().build()

    /** To the VPN screen: the loading screen leaves the back stack. */
    @JvmField
    val navOptionsVpn: NavOptions = NavOptions.Builder().setPopUpTo(R.id.fragment_loading, true).build()
}
