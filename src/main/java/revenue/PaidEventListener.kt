/*
 * Forwards each paid-event value of an ad to app.common.onPaidEvent. It passes the response id
 * given at construction, the repository's adId, placement and loadIp, and a null group.
 */
package revenue

import com.fenvivex.free.android.ads.ADRepository
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * Reports each paid event of an ad shown from [repo]: the ad's response id stands as its
 * platform id; the platform group is not known here.
 */
class PaidEventListener(private val responseId: String?, private val repo: ADRepository<*>) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) =
        app.common.onPaidEvent(adValue, responseId, repo.adId, repo.placement, null, repo.loadIp)
}

