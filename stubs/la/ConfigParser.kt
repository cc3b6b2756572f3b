// Stand-in for Firebase Remote Config's parameter reader over its two stores (source = activated, fallbackSource = defaults).
package la

import org.json.JSONException
import org.json.JSONObject

class ConfigParser {
    @JvmField
    val source = ConfigSource()

    @JvmField
    val fallbackSource = ConfigSource()

    /** Removes the key from the source the parsed values came from. */
    fun remove(parsed: ParsedConfig?, key: String) {
        if (parsed == null) return
        parsed.json.remove(key)
        parsed.source.put(parsed.json)
    }

    /** The value of the key read by `get` from the activated values, else from the defaults; null when neither has one of that type. */
    fun <T> read(key: String, get: (JSONObject, String) -> T): T? {
        for (store in arrayOf(source, fallbackSource)) {
            val parsed = parse(store) ?: continue
            try {
                return get(parsed.json, key)
            } catch (_: JSONException) {
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun parse(source: ConfigSource): ParsedConfig? = source.json()?.let { ParsedConfig(source, it) }
    }
}
