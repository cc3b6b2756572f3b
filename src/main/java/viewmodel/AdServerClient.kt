/*
 * Turns the JSON server list into stored VPN profiles and tracks the selected one. requestServers
 * parses the list, rewrites the whole profile table and selects a profile through
 * updateSelectProfile. prepareConnection reconciles selectedProfile with the table before a
 * connect. DataStore.profileId is shared across instances, so a model created later starts from
 * what an earlier one wrote. These methods set LiveData with setValue, so they must run on the
 * main thread, and their dao calls run there too.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvivex.free.android.main.fragment.getFlagId
import com.fenvivex.free.android.model.ErrorModel
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.google.gson.Gson
import com.google.gson.JsonParseException
import preference.DataStore

/**
 * The screens' view model: the server list as VPN-core profiles and the selected profile.
 *
 * The server list is the remote config value `serverConfig` (kept in the pref AD_SERVER_DATA): a
 * JSON array of servers,
 * `[{"name":"US 1","country":"US","city":"New York","host":"192.0.2.10","port":8388,"password":"..","method":"chacha20-ietf-poly1305"}]`.
 * `country` is an ISO code, any case (it picks the flag); entries without a host are skipped.
 *
 * The selection lives in the VPN core's `DataStore.profileId`, so each instance of this model
 * (activity, VPN screen, loading screen) starts from the same profile.
 */
class AdServerClient(application: Application) : BaseViewModel(application) {
    /** One server of the list (Gson; the defaults stand for missing keys). */
    private class Server(
        val name: String? = null,
        val country: String = "",
        val city: String = "",
        val host: String? = null,
        val port: Int = 0,
        val password: String = "",
        val method: String = ""
    )

    private val dao get() = PrivateDatabase.b_2.a()

    /** The selected profile: the VPN core's current one, else the first stored; null without profiles. */
    @JvmField
    val selectedProfile: Lazy<MutableLiveData<Profile?>> = lazy { MutableLiveData(current(dao.d())) }

    /**
     * Example: ids 3, 5 and 7 with profileId 5 give 5; profileId 9 gives 3; an empty list gives
     * null.
     */
    private fun current(list: List<Profile>): Profile? = list.firstOrNull { it.id == DataStore.profileId } ?: list.firstOrNull()

    /**
     * Replaces the stored profiles by the servers of [data] and selects one: the server selected
     * before when it is still listed (same host and port), else the first; it becomes the VPN
     * core's current profile. Blank data changes nothing; data that is not a server list, or
     * lists no server, keeps the old profiles and reports an ErrorModel.
     */
    fun requestServers(data: String) {
        if (data.isBlank()) return
        val servers = try {
            // The input "null" parses to null, and non-array JSON throws a JsonParseException;
            // both end as null. Entries without a host are dropped, so [{"name":"a"}] becomes an
            // empty list.
            Gson().fromJson(data, Array<Server>::class.java)?.filter { !it.host.isNullOrEmpty() }
        } catch (e: JsonParseException) {
            null
        }
        if (servers.isNullOrEmpty()) {
            errorState.value.value = ErrorModel("Bad server list")
            return
        }
        // Read before deleteAll, after which the old id would no longer resolve.
        val old = dao.get(DataStore.profileId)
        dao.deleteAll()
        val profiles = servers.map { s ->
            dao.create(Profile().apply {
                w = s.name ?: s.host
                country = s.country
                city = s.city
                host = s.host!!
                remotePort = s.port
                password = s.password
                method = s.method
                P = "android.resource://${getApplication<Application>().packageName}/${getFlagId(s.country.lowercase())}"
            })
        }
        val selected = profiles.firstOrNull { it.host == old?.host && it.remotePort == old?.remotePort } ?: profiles[0]
        updateSelectProfile(selected.id, true)
    }

    /** The same as [requestServers] (the remote config's name for it). */
    fun update(data: String) = requestServers(data)

    /** The stored profiles, oldest first; the VPN core's current one is marked selected (S). */
    fun getProfiles(): ArrayList<Profile> = ArrayList(dao.d().onEach { it.S = it.id == DataStore.profileId })

    /** The same as [getProfiles]. */
    fun loadProfiles(): Collection<Profile> = getProfiles()

    /**
     * Selects the stored profile [id] (nothing when there is none); when [flag] is true it also
     * becomes the VPN core's current profile at once, else only at [prepareConnection].
     */
    fun updateSelectProfile(id: Long, flag: Boolean) {
        val profile = dao.get(id) ?: return
        // S is set on the loaded object only; nothing writes it back to the table.
        profile.S = true
        // With flag false, the choice waits in selectedProfile until prepareConnection copies it
        // into DataStore.
        if (flag) DataStore.profileId = id
        selectedProfile.value.value = profile
    }

    /**
     * Makes the selected profile the VPN core's current one (DataStore.profileId) before the
     * service starts. A selection no longer stored falls back to the current, else first, profile.
     */
    fun prepareConnection() {
        // Looked up again because requestServers may have deleted it. The fallback order is the
        // stored selection, then the current profile, then the first one; with none, nothing
        // changes.
        val selected = selectedProfile.value.value?.let { dao.get(it.id) } ?: current(dao.d()) ?: return
        DataStore.profileId = selected.id
        // Set only when the id differs, so observers are not told about the same profile again.
        if (selectedProfile.value.value?.id != selected.id) selectedProfile.value.value = selected
    }

    /** The same as [prepareConnection] (the loading screen's name for it). */
    fun preload() = prepareConnection()
}
