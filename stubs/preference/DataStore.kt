// Stand-in for the VPN core's DataStore (the settings it keeps in the public store) and PreferenceStores.shared (that store).
package preference

import com.github.shadowsocks.database.PublicDatabase

object DataStore {
    private var store: PublicStore? = null

    val publicStore: PublicStore
        @Synchronized get() = store ?: PublicStore(PublicDatabase.kvPairDao).also { store = it }

    val directBootAware: Boolean get() = publicStore.getBoolean("directBootAware", false)

    /** The id of the profile the service connects to. */
    var profileId: Long
        get() = publicStore.getLong("profileId", 0L)
        set(value) = publicStore.putLong("profileId", value)

    /** "vpn" (needs the VPN permission) or another mode. */
    var serviceMode: String
        get() = publicStore.getString("serviceMode", null) ?: "vpn"
        set(value) = publicStore.putString("serviceMode", value)

    @Synchronized
    internal fun reset() {
        store = null
    }
}

object PreferenceStores {
    val shared: PublicStore get() = DataStore.publicStore
}
