/*
 * Shows the connect ad once the screen is resumed, passing ShowStateOneOnAdClosed as the callback
 * that runs when the ad closes. Any failure while showing is dropped by a handler that does
 * nothing, so the screen keeps running.
 */
package app.fragment.init

import ads.AdRepositories
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.fenvivex.free.android.main.fragment.PowerVPNFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import databinding.VpnBinding

suspend fun connectedNavCoroutine(
    lifecycleOwner: LifecycleOwner,
    activity: FragmentActivity,
    fragment: PowerVPNFragment,
    binding: VpnBinding
) {
    // Suspends until the owner is at least RESUMED; if it is destroyed first, the ad is never
    // shown.
    lifecycleOwner.withStateAtLeast(Lifecycle.State.RESUMED) {
        // The block cannot suspend, so showing is launched in lifecycleScope and this function
        // returns at once, before the ad closes.
        lifecycleOwner.lifecycleScope.launch(ConnectedNavErrorHandler()) {
            // The bound reference builds the ShowStateOneOnAdClosed object here, so it keeps this
            // binding and fragment until connectAdmob calls its invoke.
            AdRepositories.connectAdmob.show(
                activity, ShowStateOneOnAdClosed(binding, fragment)::invoke
            )
        }
    }
}

// Errors while showing the ad are ignored.
private class ConnectedNavErrorHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Cancellation never reaches a handler. Because lifecycleScope's job is a supervisor, a
     * failure ends only this job.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
