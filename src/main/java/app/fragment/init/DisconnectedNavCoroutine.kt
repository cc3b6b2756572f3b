/*
 * Once the VPN screen is resumed, launches the disconnect ad with ShowStateZeroOnAdClosed as the
 * callback for its closing. Exceptions from the launched job are caught by a handler that drops
 * them.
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

suspend fun disconnectedNavCoroutine(
    lifecycleOwner: LifecycleOwner,
    activity: FragmentActivity,
    fragment: PowerVPNFragment,
    binding: VpnBinding
) {
    // Waits for RESUMED; if the lifecycle is destroyed before then, the disconnect ad is never
    // shown.
    lifecycleOwner.withStateAtLeast(Lifecycle.State.RESUMED) {
        // Launched because the block cannot suspend; the caller resumes without waiting for the
        // ad, and destroying the owner cancels the job.
        lifecycleOwner.lifecycleScope.launch(DisconnectedNavErrorHandler()) {
            // ShowStateZeroOnAdClosed is built at this point and holds this binding and fragment
            // until disConnectAdmob calls its invoke.
            AdRepositories.disConnectAdmob.show(
                activity, ShowStateZeroOnAdClosed(binding, fragment)::invoke
            )
        }
    }
}

// Errors while showing the ad are ignored.
private class DisconnectedNavErrorHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Having an exception handler in the launch context keeps an ad failure from reaching the
     * thread's uncaught-exception handler. CancellationException skips it.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
