/*
 * Keeps the VPN state and the chosen profile id in one shared object. The state setter mirrors
 * every value into a LiveData, profileId reads and writes straight through to DataStore, and
 * switchVpn reloads the service only while connected.
 */
package connection

import androidx.lifecycle.MutableLiveData
import core.Core
import preference.DataStore
import vpn.VpnState

/**
 * The VPN state as the screens and ads read it. MainActivity writes [state] on each change of the
 * service's state; every write is posted to
 * [connectionLiveData].
 */
object VpnManager {
    @JvmStatic
    var state: VpnState = VpnState.Idle
        set(value) {
            field = value
            // Reading value creates the LiveData on the first write. postValue delivers on the
            // main thread, so values posted in quick succession, such as Disconnected then
            // Connected, can reach observers as only Connected.
            connectionLiveData.value.postValue(value)
        }


    val connectionLiveData: Lazy<MutableLiveData<VpnState>> = lazy { MutableLiveData<VpnState>() }

    /** The profile the VPN service connects to. */
    @JvmStatic
    var profileId: Long
        get() = DataStore.profileId
        set(value) {
            DataStore.profileId = value
        }

    var reconnecting = false

    /** Ends the wait for the connection on the loading screen; nothing sets it yet. */
    var isReady = false

    /** Set before the VPN-permission screen opens, so that trip away does not bring the loading screen back. */
    @JvmField
    var permissionRequested = false

    /** While connected, moves the running VPN to profile [id] and tells whether it did. */
    fun switchVpn(id: Long): Boolean {
        // In any other state nothing changes and false is returned. For example, while Idle the
        // stored profile stays as it was.
        if (state != VpnState.Connected) return false
        profileId = id
        Core.reloadService()
        return true
    }

    fun stopService() = Core.stopService()
}
