package ui

// Another name of connection.VpnManager: MainActivity writes the state through it.
typealias ConnectionStateProvider = connection.VpnManager
