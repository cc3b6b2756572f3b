// Stand-in for Firebase Remote Config: defaults, a fetch that activates the values of the stand-in's own "server" (serverValues), typed reads over both.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap
import la.ConfigParser
import org.json.JSONObject

class FirebaseRemoteConfig internal constructor() {
    /** The stores: `source` holds the activated values, `fallbackSource` the defaults. */
    @JvmField
    val parser = ConfigParser()

    /** What the remote config server holds; a fetch activates it. Tests and the start command set it. */
    val serverValues: MutableMap<String, String> = ConcurrentHashMap()

    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        // The task is already complete here. The library completes it only after storing the
        // settings.
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        parser.fallbackSource.put(JSONObject().apply { defaults.forEach { (k, v) -> put(k, v.toString()) } })
        return Tasks.forResult(null)
    }

    /** Fetches the server values and activates them; the result tells whether the activated values changed. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(parser.source.put(JSONObject(HashMap(serverValues) as Map<*, *>)))

    fun getString(key: String): String = parser.read(key) { json, k -> json.getString(k) } ?: ""

    fun getLong(key: String): Long = parser.read(key) { json, k -> json.getLong(k) } ?: 0L

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = FirebaseApp.getInstance().remoteConfig
    }
}
