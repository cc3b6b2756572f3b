// Stand-in for Firebase Remote Config's parsed config container: the values of one source.
package la

import org.json.JSONObject

class ParsedConfig(@JvmField val source: ConfigSource, @JvmField val json: JSONObject)
