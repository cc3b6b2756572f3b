// Stand-in for the VPN core's key-value settings store over the public database, telling its listeners of each change.
package preference

import androidx.preference.PreferenceDataStore
import com.github.shadowsocks.database.KeyValuePair
import com.github.shadowsocks.database.PublicDatabase
import java.util.concurrent.CopyOnWriteArraySet

class PublicStore(val kvPairDao: PublicDatabase.KvPairDao) : PreferenceDataStore() {
    val listeners: MutableSet<PreferenceChangeListener> = CopyOnWriteArraySet()

    fun fireChangeListener(key: String) = listeners.forEach { it.onPreferenceChanged(this, key) }

    override fun getBoolean(key: String, defValue: Boolean) = kvPairDao.get(key)?.boolean ?: defValue

    override fun getLong(key: String, defValue: Long) = kvPairDao.get(key)?.long ?: defValue

    override fun getString(key: String, defValue: String?) = kvPairDao.get(key)?.string ?: defValue

    override fun putBoolean(key: String, value: Boolean) = put(KeyValuePair(key).put(value))

    override fun putLong(key: String, value: Long) = put(KeyValuePair(key).put(value))

    override fun putString(key: String, value: String?) {
        if (value == null) {
            kvPairDao.delete(key)
            fireChangeListener(key)
        } else {
            put(KeyValuePair(key).put(value))
        }
    }

    private fun put(pair: KeyValuePair) {
        kvPairDao.put(pair)
        fireChangeListener(pair.key)
    }
}
