package adconfig

import ads.AdLoader
import com.fenvivex.free.android.ads.ADRepository

object AdTypeRegistry {
    /** Another name of AdLoader.loadAd (VpnStopObserver). */
    @JvmStatic
    fun register(cls: Class<*>, repository: ADRepository<*>) = AdLoader.loadAd(cls, repository)
}
