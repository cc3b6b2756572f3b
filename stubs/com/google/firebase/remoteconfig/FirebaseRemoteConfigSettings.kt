// Stand-in for Firebase Remote Config's settings (the fetch interval is kept; the stand-in's server is local, so no fetch is throttled).
package com.google.firebase.remoteconfig

/**
 * Has no fetch timeout, unlike the library's settings.
 */
class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 43200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
