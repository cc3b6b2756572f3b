// Stand-in for the VPN core's service: an in-process state machine (no tunnel) run on the main looper, reporting to every bound connection.
package vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.e_2
import core.Core
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import preference.DataStore

object LocalService : VpnServiceInterface {
    const val IDLE = 0
    const val CONNECTING = 1
    const val CONNECTED = 2
    const val STOPPING = 3
    const val STOPPED = 4
    const val ACTION_RELOAD = "com.github.shadowsocks.RELOAD"

    private val callbacks = CopyOnWriteArraySet<ServiceCallback>()

    /** Traffic listeners and their report interval in ms (no tunnel carries traffic, so none is reported). */
    val bandwidthListeners: MutableMap<ServiceCallback, Long> = ConcurrentHashMap()

    @Volatile
    override var state = IDLE
        private set

    /** The profile of the running connection. */
    @Volatile
    var profile: e_2? = null
        private set

    private var reloadReceiver: BroadcastReceiver? = null

    fun register(callback: ServiceCallback) {
        callbacks.add(callback)
    }

    fun unregister(callback: ServiceCallback) {
        callbacks.remove(callback)
    }

    override fun startListening(callback: ServiceCallback, timeout: Long) {
        bandwidthListeners[callback] = timeout
    }

    override fun stopListening(callback: ServiceCallback) {
        bandwidthListeners.remove(callback)
    }

    /** Connects to the profile DataStore.profileId names: Connecting, then Connected (or Stopped with a message). */
    fun start() = onMain {
        if (state == IDLE || state == STOPPED) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = reload()
            }
            ContextCompat.registerReceiver(Core.app, receiver, IntentFilter(ACTION_RELOAD), ContextCompat.RECEIVER_NOT_EXPORTED)
            reloadReceiver = receiver
            connect()
        }
    }

    /** Stopping, then Stopped. */
    fun stop() = onMain {
        if (state == CONNECTING || state == CONNECTED) {
            change(STOPPING, null)
            onMain { stopped(null) }
        }
    }

    /** While connected, switches to the profile DataStore.profileId now names (Connecting, then Connected). */
    fun reload() = onMain {
        if (state == CONNECTED) connect()
    }

    private fun connect() {
        change(CONNECTING, null)
        onMain {
            if (state != CONNECTING) return@onMain
            val selected = PrivateDatabase.a().get(DataStore.profileId)
            if (selected == null || selected.host.isEmpty()) {
                change(STOPPING, null)
                stopped("No server selected")
            } else {
                profile = selected
                change(CONNECTED, null)
            }
        }
    }

    private fun stopped(msg: String?) {
        profile = null
        reloadReceiver?.let { runCatching { Core.app.unregisterReceiver(it) } }
        reloadReceiver = null
        change(STOPPED, msg)
    }

    private fun change(newState: Int, msg: String?) {
        state = newState
        for (callback in callbacks) callback.stateChanged(newState, profile?.w, msg)
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** A new process: nothing runs and nothing is bound. */
    internal fun reset() {
        callbacks.clear()
        bandwidthListeners.clear()
        state = IDLE
        profile = null
        reloadReceiver = null
    }
}
