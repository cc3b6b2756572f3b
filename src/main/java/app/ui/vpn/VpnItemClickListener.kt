/*
 * Turns a server-row tap into an adapter callback, rate-limited per view id.
 */
package app.ui.vpn

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.shadowsocks.database.Profile
import util.ClickGuard

/**
 * A row's click: hands [node] and [position] to the adapter's onItemClick. Clicks within 300 ms
 * of the last one on the same view id are ignored (util.ClickGuard's shared table).
 */
class VpnItemClickListener(
    private val view: ConstraintLayout,
    private val adapter: VpnListAdapter,
    private val node: Profile,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // A view with no stored time reads 0, so its first tap passes. After a tap at 1000 ms, a
        // tap at 1250 is dropped without updating the time, so a tap at 1301 passes.
        if (now - ClickGuard.clickTimes().get(view.id, 0) > 300L) {
            ClickGuard.clickTimes().put(view.id, now)
            adapter.onItemClick?.invoke(node, position)
        }
    }
}
