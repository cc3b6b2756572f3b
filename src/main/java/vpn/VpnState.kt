/*
 * Names the connection states and sorts them into running and started checks.
 */
package vpn

/**
 * The VPN connection state, in the order the VPN service numbers its states (0..4), so
 * `values()[n]` maps the service's number to the state.
 */
enum class VpnState {
    Idle, Connecting, Connected, Stopping, Disconnected;

    /** A connection is being made or is up. */
    val isRunning get() = this == Connecting || this == Connected

    /**
     * Only Connected counts as started; Stopping is neither running nor started.
     */
    val isStarted get() = this == Connected
}
