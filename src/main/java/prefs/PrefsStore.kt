/*
 * Reads and writes typed settings in the private "prefs" file, fetched through AppConfigStore's
 * context on every call, so that context must be set first. get picks the typed getter by the
 * runtime type of the default. put picks the setter by the value's type and saves with apply,
 * which writes asynchronously. read and load are aliases of get; write and save are aliases of
 * put.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import config.AppConfigStore

/**
 * The app's settings, kept in SharedPreferences. A value is read with the default of the type it
 * was stored as (String, Boolean, Int, Long or Float); the arguments go (value or default, key).
 */
object PrefsStore {
    private val prefs: SharedPreferences
        get() = AppConfigStore.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /** The value stored under [key], or [default] when there is none. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    operator fun <T> get(default: T, key: String): T = prefs.run {
        // A null default matches no branch and throws, and a key stored as another type makes the
        // typed getter throw ClassCastException. Example: get(0, "AD_ALL_SHOW") calls getInt,
        // whereas get(0L, ...) would call getLong.
        when (default) {
            is String -> getString(key, default)
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            else -> throw IllegalArgumentException("Unsupported type for $key")
        } as T
    }

    @JvmStatic
    fun <T> read(default: T, key: String): T = get(default, key)

    @JvmStatic
    fun <T> load(default: T, key: String): T = get(default, key)

    /** Stores [value] under [key] by its type; null removes the key. */
    @JvmStatic
    fun put(value: Any?, key: String) = prefs.edit().apply {
        when (value) {
            null -> remove(key)
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("Unsupported type for $key")
        }
    }.apply()

    @JvmStatic
    fun write(value: Any?, key: String) = put(value, key)

    @JvmStatic
    fun save(value: Any?, key: String) = put(value, key)
}
