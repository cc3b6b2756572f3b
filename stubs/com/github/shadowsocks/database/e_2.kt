// Stand-in for the VPN core's server profile (v_3 id, w name, P flag image URL, S selected in the list; S is not stored).
package com.github.shadowsocks.database

class e_2 {
    @JvmField var v_3: Long = 0
    @JvmField var w: String? = null
    @JvmField var host = ""
    @JvmField var remotePort = 0
    @JvmField var password = ""
    @JvmField var method = ""
    @JvmField var country = ""
    @JvmField var city = ""
    @JvmField var P: String? = null
    @JvmField var S = false

    var id: Long
        get() = v_3
        set(value) {
            v_3 = value
        }

    /** "country - city", either part when the other is empty, else the name. */
    fun formatLocation(): String = listOf(country, city).filter { it.isNotEmpty() }.joinToString(" - ").ifEmpty { w.orEmpty() }
}
