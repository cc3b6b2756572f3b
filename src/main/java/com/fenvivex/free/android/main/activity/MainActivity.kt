/*
 * Hosts the navigation screen and ties it to the VPN service. On initialize it starts tracking,
 * the install referrer, ad configuration and the ad SDK, loads profiles or requests servers, binds
 * the service and registers for preference and remote-config updates. Service callbacks end in
 * updateConnectionState, which mirrors each state into VpnManager.state and stateLiveData.
 * Lifecycle methods share state: onPause stamps AdLoader.lastAdLoadTime for onResume's routing,
 * onStop schedules a delayed service stop that onResume or onDestroy cancels, and onStop/onStart
 * switch service state listening off and on.
 */
package com.fenvivex.free.android.main.activity

import ads.AdLoader
import ads.AdRepositories
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.os.Bundle
import android.os.RemoteException
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import com.android.installreferrer.api.InstallReferrerClient
import com.github.shadowsocks.database.PrivateDatabase
import com.google.android.gms.ads.MobileAds
import com.fenvivex.free.android.R
import com.fenvivex.free.android.ads.ADRepository
import com.fenvivex.free.android.model.ADConfigs
import config.AppConfigStore
import contract.StartVpnContract
import core.ServiceHolder
import databinding.PowerAMainBinding
import java.io.IOException
import java.math.BigInteger
import java.sql.SQLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.startup.ConfigCallback
import navigation.NavTransitions
import preference.PreferenceChangeListener
import preference.PreferenceStores
import prefs.PrefsStore
import vpn.VpnState as ConnectionState
import timber.log.Timber
import tracker.TrackerSdk
import ui.BaseActivity
import connection.VpnManager
import ui.ReferrerListener
import viewmodel.AdServerClient
import vpn.ServiceConnectionHolder
import vpn.TrafficInfo
import vpn.VpnServiceInterface

class MainActivity : BaseActivity<PowerAMainBinding>(), PreferenceChangeListener, ServiceConnectionHolder.Callback {

    companion object {
        /**
         * Used both as the value STOP_COUNT is reset to and as its read default.
         */
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun loadAdConfigs() {
            // A null result leaves every repository and stored count unchanged.
            val configs: ADConfigs? = AdRepositories.getAdConfigs()
            if (configs == null) return

            // PrefsStore.write takes the value first and the key second.
            PrefsStore.write(configs.allClickCount, "DEFAULT_CLICK")
            PrefsStore.write(configs.allShowCount, "DEFAULT_SHOW")
            if (configs.configList.isNullOrEmpty())
                return
            try {
                // For each config, the first repository whose placement equals the config tag gets
                // its id and show settings; configs with no matching repository are skipped.
                for (config in configs.configList) {
                    val iterator = AdRepositories.allRepositories.value.iterator()
                    var repo: ADRepository<*>? = null
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.placement == config.tag) {
                            repo = next
                            break
                        }
                    }
                    if (repo != null) {
                        repo.adId = config.id
                        repo.showConfig = config.showConfig
                        // Per-placement keys are built from the tag, so tag "x" writes
                        // "x_default_click" and "x_default_show".
                        PrefsStore.write(config.click, config.tag + "_default_click")
                        PrefsStore.write(config.show, config.tag + "_default_show")
                    }
                }
            } catch (e: Exception) {
                // Configs applied before the failure keep their new values.
                e.printStackTrace()
            }
        }

    }

    /**
     * Holds the pending background stop scheduled in onStop so onResume and onDestroy can cancel
     * it.
     */
    private var stopJob: Job? = null

    private var installReferrerClient: InstallReferrerClient? = null

    val viewModel: AdServerClient by viewModels()
    /**
     * Registered as a property initializer so it happens during construction, before the activity
     * is started; the result is ignored.
     */
    val requestLauncher = registerForActivityResult(StartVpnContract()) { }

    private val serviceConnection = ServiceConnectionHolder()
    /**
     * Starts as Idle until the service reports a state.
     */
    val stateLiveData by lazy { MutableLiveData(ConnectionState.Idle) }
    /**
     * Lazy so the lookup runs on first use in onResume, after the layout holding nav_power exists.
     */
    private val navController by lazy { findNavController(R.id.nav_power) }

    override fun initialize(binding: PowerAMainBinding) {
        val trackerBuilder = TrackerSdk.Builder(this)
        trackerBuilder.packageName = packageName
        trackerBuilder.appId = BigInteger("0")
        TrackerSdk.init(trackerBuilder)
        TrackerSdk.start()

        installReferrerClient = InstallReferrerClient.newBuilder(this).build().also { client ->
            client.startConnection(ReferrerListener(client, this))
        }

        // Ad ids and show settings are copied into the repositories before the ad SDK is
        // initialized.
        loadAdConfigs()
        MobileAds.initialize(this)

        val profiles = try {
            // A database that cannot be opened ends initialization with an IOException; any other
            // SQLException is logged and counts as no profiles.
            PrivateDatabase.b_2.a().d()
        } catch (e: SQLiteCantOpenDatabaseException) {
            throw IOException(e)
        } catch (e: SQLException) {
            Timber.w(e)
            null
        }
        if (profiles.isNullOrEmpty()) {
            // With no stored profiles, the stored server data is passed to the view model to
            // request servers.
            viewModel.requestServers(PrefsStore.read("", "AD_SERVER_DATA") as String)
        }

        serviceConnection.connect(this, this)
        // Removed again in onDestroy.
        PreferenceStores.shared.listeners.add(this)

        AppConfigStore.get().fetchAndActivate().addOnCompleteListener(ConfigCallback(this))

        // Back presses are consumed without any action.
        onBackPressedDispatcher.addCallback { }
    }

    override fun inflateBinding() = PowerAMainBinding.inflate(layoutInflater)

    fun updateConnectionState(state: ConnectionState, message: String?) {
        // A toast appears only for a non-empty message; the state is stored either way.
        if (!(message.isNullOrEmpty())) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        VpnManager.state = state
        stateLiveData.value = state
    }

    override fun resetConnectionState() {

        updateConnectionState(ConnectionState.Idle, null)
    }

    override fun onStateReceived(service: VpnServiceInterface?) {
        val state = try {
            // The service's integer state is used as an ordinal of ConnectionState; a
            // RemoteException falls back to Idle.
            ConnectionState.values()[service!!.state]
        } catch (_: RemoteException) {
            ConnectionState.Idle
        }

        updateConnectionState(state, null)
    }

    override fun onStatsUpdated(stats: TrafficInfo) {
        // no op
    }

    override fun rebindService() {
        // Disconnecting before connecting gives a fresh binding instead of a second one.
        serviceConnection.let {
            it.disconnect(this)
            it.connect(this, this)
        }
    }

    override fun onServiceReset() {
        // no op
    }

    override fun onPreferenceChanged(store: androidx.preference.PreferenceDataStore, key: String?) {
        // Only a change of serviceMode rebinds; other keys are ignored.
        if (key == "serviceMode") {
            serviceConnection.let {
                it.disconnect(this)
                it.connect(this, this)
            }
        }
    }

    override fun onStop() {
        val currentTime = System.currentTimeMillis()

        // The stop counter is reset once a day; the service is stopped in the background at most 3 times per day.
        val lastStopTime = (PrefsStore.read(0L, "STOP_TIME") as Number).toLong()
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day.
        if (currentTime - lastStopTime >= 24 * 60 * 60 * 1000) {
            PrefsStore.write(currentTime, "STOP_TIME")
            PrefsStore.write(DEFAULT_FLAG, "STOP_COUNT")
        }
        val stopCount = (PrefsStore.read(DEFAULT_FLAG, "STOP_COUNT") as Number).toInt()
        // The default of 3 means a 3-minute delay; a value of 0 or less turns the background stop
        // off.
        val stopTime = (PrefsStore.read(3L, "stop_time") as Number).toLong()

        if (stopCount < 3 && stopTime > 0) {
            // stopTime is given in minutes
            val job = CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                // With stopTime 3 this waits 3 * 60 * 1000 = 180,000 ms.
                delay(stopTime * 60 * 1000)
                ServiceHolder.stop()
                // The count is raised only after the stop actually runs, so a cancelled job does
                // not use up a daily stop.
                PrefsStore.write(stopCount + 1, "STOP_COUNT")
            }
            stopJob = job
            job.start()
        }

        serviceConnection.let {
            try {
                // Listening pauses while the activity is stopped; a RemoteException is ignored and
                // the timeout is still cleared.
                it.service?.stopListening(it.serviceCallback)
            } catch (_: RemoteException) {
            }
            it.listenTimeout = 0L
        }
        super.onStop()
    }

    override fun onStart() {
        super.onStart()

        serviceConnection.let {
            try {
                // Listening resumes with a 500 ms interval, mirrored into listenTimeout.
                it.service?.startListening(it.serviceCallback, 500L)
            } catch (_: RemoteException) {
            }
            it.listenTimeout = 500L
        }
    }

    override fun onResume() {
        super.onResume()
        // Blocks until any pending background stop has finished cancelling, so it cannot stop the
        // service after the user returns.
        runBlocking {
            stopJob?.cancelAndJoin()
            stopJob = null
        }
        val navDestination = navController.currentDestination
        if (navDestination != null) {
            val navDestinationId = navDestination.id
            // Returns to the loading screen only after a pause made while no ad was loading, when
            // not coming back from the permission request, not already there and no ad is loading.
            if (!VpnManager.permissionRequested
                && AdLoader.lastAdLoadTime != 0L
                && navDestinationId != R.id.fragment_loading
                && !AdLoader.isLoading
            ) {
                val connState = stateLiveData.value!!
                // A connection in progress is not interrupted by the navigation.
                if (connState != ConnectionState.Connecting) {
                    navController.navigate(R.id.fragment_loading, Bundle(), NavTransitions.loadingOptions)
                }
            }
        }
        // The flag covers one return from the VPN-permission screen, not the later trips.
        VpnManager.permissionRequested = false
        // Cleared so the next resume routes only if onPause stamps it again.
        AdLoader.lastAdLoadTime = 0L
    }

    override fun onPause() {
        super.onPause()
        // A pause during ad loading stores 0, which keeps the next onResume from routing to the
        // loading screen.
        AdLoader.lastAdLoadTime = if (!AdLoader.isLoading) System.currentTimeMillis() else 0L
    }

    override fun onDestroy() {
        PreferenceStores.shared.listeners.remove(this)
        serviceConnection.disconnect(this)
        ServiceHolder.stop()
        // The VPN is stopped here already; a pending background stop would stop a later start's connection.
        stopJob?.cancel()

        installReferrerClient?.endConnection()
        installReferrerClient = null

        super.onDestroy()
    }

    override fun onConnectionStateChanged(state: ConnectionState, message: String?) {
        updateConnectionState(state, message)
    }
}
