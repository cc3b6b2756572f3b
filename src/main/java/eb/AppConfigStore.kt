package eb

// Another name of config.AppConfigStore (PowerVPNFragment).
typealias AppConfigStore = config.AppConfigStore
