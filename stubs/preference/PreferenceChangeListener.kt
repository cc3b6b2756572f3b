// Stand-in for the VPN core's settings-change listener.
package preference

import androidx.preference.PreferenceDataStore

fun interface PreferenceChangeListener {
    fun onPreferenceChanged(store: PreferenceDataStore, key: String?)
}
