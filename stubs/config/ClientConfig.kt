// Stands in for the ads SDK's client configuration: each flag's value as set (by the server, here by put), else its default.
package config

import com.google.android.gms.internal.ads.lj
import java.util.concurrent.ConcurrentHashMap

object ClientConfig {
    @JvmField val flags = Flags()

    class Flags {
        private val values = ConcurrentHashMap<String, Any>()
        fun get(flag: lj): Any = values[flag.key] ?: flag.defaultValue
        fun put(flag: lj, value: Any) {
            values[flag.key] = value
        }
    }
}
