// Stand-in for the VPN core's service connection: binds a Callback to the in-process service and hands it each state on the main thread.
package vpn

import android.content.Context
import android.os.Handler
import android.os.Looper

class ServiceConnectionHolder {
    interface Callback {
        fun onConnectionStateChanged(state: VpnState, message: String?)

        fun onStatsUpdated(stats: TrafficInfo) {}

        fun onServiceReset() {}

        /** The service is bound. */
        fun onStateReceived(service: VpnServiceInterface?)

        /** The service was unbound by the system. */
        fun resetConnectionState() {}

        /** The service died. */
        fun rebindService() {}
    }

    var service: VpnServiceInterface? = null
        private set

    /** The traffic report interval asked for, in ms (0: not listening). */
    var listenTimeout = 0L

    private var callback: Callback? = null

    val serviceCallback = ServiceCallback { state, _, msg ->
        callback?.onConnectionStateChanged(VpnState.values()[state], msg)
    }

    fun connect(context: Context, callback: Callback) {
        check(this.callback == null) { "Service connection already established" }
        this.callback = callback
        Handler(Looper.getMainLooper()).post {
            if (this.callback !== callback) return@post
            LocalService.register(serviceCallback)
            service = LocalService
            callback.onStateReceived(LocalService)
        }
    }

    fun disconnect(context: Context) {
        LocalService.unregister(serviceCallback)
        LocalService.stopListening(serviceCallback)
        service = null
        callback = null
    }
}
