package a5

// Another name of vpn.VpnState (PowerVPNFragment).
typealias VpnState = vpn.VpnState
