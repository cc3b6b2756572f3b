// Stand-in for the VPN core's service binder interface (state 0..4, traffic listening) and its callback.
package vpn

interface VpnServiceInterface {
    /** 0 Idle, 1 Connecting, 2 Connected, 3 Stopping, 4 Stopped: the order of vpn.VpnState. */
    val state: Int

    fun startListening(callback: ServiceCallback, timeout: Long)

    fun stopListening(callback: ServiceCallback)
}

fun interface ServiceCallback {
    fun stateChanged(state: Int, profileName: String?, msg: String?)
}
