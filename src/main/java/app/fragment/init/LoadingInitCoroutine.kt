/*
 * Prepares the loading screen by preloading the view model's ad client, launching the activity's
 * request launcher, waiting briefly for the VPN, and then queueing three ad loads on the main
 * thread.
 */
package app.fragment.init

import ads.AdLoader
import ads.AdRepositories
import com.fenvivex.free.android.main.activity.MainActivity
import com.fenvivex.free.android.main.fragment.PowerLoadingFragment
import connection.VpnManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import viewmodel.AdServerClient
import vpn.VpnState

//////////////////////////////////////////////////////////
// 协程：初始化与广告加载
//////////////////////////////////////////////////////////
internal suspend fun initLoading(fragment: PowerLoadingFragment) {
    val client = fragment.viewModel.value as AdServerClient
    client.preload()
    fragment.activity?.let { activity->
        (activity as MainActivity).requestLauncher.launch(null)
    }
    // The loop counter caps the wait at five polls of 400 ms, so the longest wait is 2000 ms.
    var attempts = 0
    // 等待连接稳定
    while (kotlin.coroutines.coroutineContext.isActive && attempts < 5 && !VpnManager.isReady && VpnManager.state != VpnState.Connected) {
        attempts++
        delay(400)
    }
    // Ad loads always run on the main dispatcher, whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        AdLoader.loadAd(j6.a::class.java, AdRepositories.loadingAdmob)
        AdLoader.loadAd(n6.b::class.java, AdRepositories.homeNativeAdmob)
        AdLoader.loadAd(j6.a::class.java, AdRepositories.backupInterstitial)
    }
}
