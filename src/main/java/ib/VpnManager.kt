package ib

// Another name of connection.VpnManager (PowerVPNFragment).
typealias VpnManager = connection.VpnManager
