package connection

// Another name of VpnManager (LoadingInitCoroutine).
typealias AdConnectionManager = VpnManager
