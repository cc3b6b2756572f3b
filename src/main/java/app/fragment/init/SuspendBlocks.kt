/*
 * Wraps each screen step as an object that is a suspend (CoroutineScope) -> Unit, so Java code can
 * hand it to launch. Each constructor keeps the views and fragments its step needs. Each invoke
 * ignores the given scope and calls the matching function, whose work then runs inside the
 * launched job. DisconnectAdCallback is instead a plain two-argument callback for an ad result.
 */
package app.fragment.init

import android.animation.ValueAnimator
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvivex.free.android.main.fragment.PowerLoadingFragment
import com.fenvivex.free.android.main.fragment.PowerVPNFragment
import connection.VpnManager
import databinding.VpnBinding
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The coroutine blocks the screens' Java code launches (BuildersKt.launch), each running the
 * suspend function of this package it is named after. The Continuation argument is the one the
 * Java callers pass (always null); the launch supplies its own.
 */

/** Loading screen, auto-connect path: [initLoading]. */
class LoadingInitCoroutine(
    private val fragment: PowerLoadingFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * initLoading is awaited here, so the launched job stays active until it returns or is
     * cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) = initLoading(fragment)
}

/** Loading screen, after the loading ad's result: [loadingLifecycleNav] (show it, stop the spin). */
class LoadingLifecycleNavCoroutine(
    private val owner: LifecycleOwner,
    completion: Continuation<*>?,
    private val activity: FragmentActivity,
    private val animator: ValueAnimator
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadingLifecycleNav(owner, activity, animator)
}

/** Loading screen, once the spin has ended: [loadingVpnNav] (back, or on to the VPN screen). */
class LoadingFinishedCoroutine(
    private val owner: LifecycleOwner,
    completion: Continuation<*>?,
    private val fragment: PowerLoadingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadingVpnNav(owner, fragment)
}

/** State screen: [adRepositoryLoopCoroutine] (reloads the ads). */
class AdRepositoryLoopCoroutine(completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = adRepositoryLoopCoroutine()
}

/**
 * Connect path (StartAdResultCoroutine): shows the connect ad, then the state screen with
 * STATE_TYPE 1 ([connectedNavCoroutine]).
 */
class ConnectedNavCoroutine(
    private val owner: LifecycleOwner,
    completion: Continuation<*>?,
    private val activity: FragmentActivity,
    private val fragment: PowerVPNFragment,
    private val binding: VpnBinding
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns as soon as connectedNavCoroutine has launched the ad, so this job can end before the
     * ad closes.
     */
    override suspend fun invoke(scope: CoroutineScope) = connectedNavCoroutine(owner, activity, fragment, binding)
}

/** Disconnect path (OnVpnStateChange): the disconnect ad, then the state screen with STATE_TYPE 0 ([disconnectedNavCoroutine]). */
class DisconnectedNavCoroutine(
    private val owner: LifecycleOwner,
    completion: Continuation<*>?,
    private val activity: FragmentActivity,
    private val fragment: PowerVPNFragment,
    private val binding: VpnBinding
) : suspend (CoroutineScope) -> Unit {
    /**
     * Like the connect block, this job may finish while the disconnect ad is still on screen,
     * because the ad's own job lives in lifecycleScope.
     */
    override suspend fun invoke(scope: CoroutineScope) = disconnectedNavCoroutine(owner, activity, fragment, binding)
}

/**
 * A tap on the connect text (VpnViewClickListener) acts as a tap on the power image: connects
 * (asking the VPN permission first), or while connected asks to disconnect.
 */
class ConnectClickCoroutine(
    owner: LifecycleOwner,
    completion: Continuation<*>?,
    private val fragment: PowerVPNFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // performClick calls the listener set on imageState at once, on this coroutine's thread,
        // plays the click sound and sends the accessibility click event.
        fragment.binding.imageState.performClick()
    }
}

/**
 * Stop path (VpnStopObserver): once the disconnect ad has a result (ready, none or timed out) the
 * VPN is stopped; its Disconnected state then shows that ad and the state screen
 * (OnVpnStateChange).
 */
class DisconnectAdCallback(fragment: PowerVPNFragment) : (CoroutineScope, Int) -> Unit {
    override fun invoke(scope: CoroutineScope, code: Int) {
        // code is never read, so every result leads to the same stop. The ad is not shown here but
        // later, from the Disconnected state change.
        VpnManager.stopService()
    }
}
