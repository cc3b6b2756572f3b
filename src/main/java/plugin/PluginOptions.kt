/*
 * Parses a semicolon-separated option string into map entries, where a backslash escapes the next
 * character and the first bare segment can become the plugin ID. serialize writes the same format
 * back, using appendEscaped to escape backslash, '=' and ';'. Equality compares both the map
 * contents and pluginId.
 */
package plugin

import java.util.Objects
import java.util.StringTokenizer

/**
 * Options of a [Plugin] as key/value pairs, with an optional plugin ID.
 */
class PluginOptions : HashMap<String, String?> {
    /**
     * Plugin ID.
     */
    var pluginId = ""

    constructor() : super()

    constructor(options: String?, isPluginId: Boolean) {
        if (options.isNullOrEmpty()) return
        // check throws IllegalStateException when any control character is present.
        check(!options.any(Character::isISOControl)) { "No control characters allowed." }

        // The appended ';' flushes the last segment, and it also gives a trailing backslash a
        // token to consume. Returning delimiters lets the loop tell separators from text. For
        // example, "id;a=1;b" with isPluginId true yields pluginId "id", a→"1" and b→null.
        val tokenizer = StringTokenizer("$options;", "\\=;", true)
        val buffer = StringBuilder()
        var name: String? = null
        var isId = isPluginId

        while (tokenizer.hasMoreTokens()) {
            val token = tokenizer.nextToken()
            // After a backslash, the next token, even a delimiter, is appended as literal text.
            when (token) {
                ";" -> {
                    if (name != null) {
                        put(name, buffer.toString())
                        name = null
                    } else if (buffer.isNotEmpty()) {
                        if (isId) {
                            pluginId = buffer.toString()
                        } else {
                            put(buffer.toString(), null)
                        }
                    }
                    buffer.setLength(0)
                    // Only the first segment can be the ID, so ";x" with isPluginId true leaves
                    // pluginId empty and stores x→null.
                    isId = false
                }

                "=" -> {
                    // A second '=' belongs to the value, so "a=b=c" gives a→"b=c".
                    if (name != null) {
                        buffer.append(token)
                    } else {
                        name = buffer.toString()
                        buffer.setLength(0)
                    }
                }

                "\\" -> buffer.append(tokenizer.nextToken())
                else -> buffer.append(token)
            }
        }
    }

    /**
     * Parsing runs with isPluginId false, so every segment becomes a key and the ID comes only
     * from id.
     */
    constructor(id: String, options: String?): this(options, false) {
        this.pluginId = id
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PluginOptions

        return pluginId == other.pluginId
    }

    final override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), pluginId)
    }

    override fun toString(): String {
        return serialize(true)
    }

    fun serialize(ignorePluginId: Boolean): String {
        val builder = StringBuilder()
        if (!ignorePluginId) {
            if (pluginId.isNotEmpty()) {
                appendEscaped(builder, pluginId)
            } else {
                // When the ID is requested but empty, the whole result is empty even if options
                // exist.
                return ""
            }
        }
        for ((key, value) in this) {
            // Separators go between entries, and also after the ID when one was written.
            if (builder.isNotEmpty()) {
                builder.append(';')
            }

            appendEscaped(builder, key)
            if (value != null) {
                builder.append('=')
                appendEscaped(builder, value)
            }
        }
        return builder.toString()
    }

    companion object {
        /**
         * Escape and append [s] to the builder.
         */
        fun appendEscaped(builder: StringBuilder, s: String) {
            // Each backslash, '=' or ';' gets a backslash prefix, so "a=b" becomes "a\=b", which
            // the parser reads back unchanged.
            s.indices.map { s[it] }
                .forEach {
                    if (it == '\\' || it == '=' || it == ';')
                        builder.append('\\')
                    builder.append(it)
                }
        }
    }
}
