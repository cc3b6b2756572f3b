package y4

// Another name of config.AppConfigStore (PowerVPNFragment reads its context).
typealias AppCore = config.AppConfigStore
