// Stand-in for Firebase Remote Config's config cache: one stored set of values (activated or defaults) as JSON.
package la

import org.json.JSONObject

class ConfigSource {
    @Volatile
    private var stored: String? = null

    /** Stores the values; returns whether they differ from those stored before. */
    fun put(json: JSONObject): Boolean {
        val text = json.toString()
        return (text != stored).also { stored = text }
    }

    /** A copy of the stored values, or null before anything was stored. */
    fun json(): JSONObject? = stored?.let(::JSONObject)
}
