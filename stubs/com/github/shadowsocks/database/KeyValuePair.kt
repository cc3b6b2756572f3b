// Stand-in for the VPN core's stored setting: a key, a value type and the value's bytes.
package com.github.shadowsocks.database

import java.nio.ByteBuffer

class KeyValuePair() {
    companion object {
        const val TYPE_BOOLEAN = 1
        const val TYPE_LONG = 4
        const val TYPE_STRING = 5
    }

    var key = ""
    var valueType = 0
    var value = ByteArray(0)

    constructor(key: String) : this() {
        this.key = key
    }

    /**
     * Only byte 1 reads as true here; the VPN core's KeyValuePair takes any nonzero byte as true.
     */
    val boolean: Boolean? get() = if (valueType == TYPE_BOOLEAN) value.firstOrNull() == 1.toByte() else null

    /** 8 big-endian bytes. */
    val long: Long? get() = if (valueType == TYPE_LONG) ByteBuffer.wrap(value).long else null

    val string: String? get() = if (valueType == TYPE_STRING) String(value, Charsets.UTF_8) else null

    fun put(v: Boolean) = apply {
        valueType = TYPE_BOOLEAN
        value = byteArrayOf(if (v) 1 else 0)
    }

    fun put(v: Long) = apply {
        valueType = TYPE_LONG
        value = ByteBuffer.allocate(8).putLong(v).array()
    }

    fun put(v: String) = apply {
        valueType = TYPE_STRING
        value = v.toByteArray(Charsets.UTF_8)
    }
}
