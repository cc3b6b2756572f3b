/*
 * Waits five seconds, then walks every ad repository once, asking the loader on the main thread
 * for a full-screen ad where a repository is empty or already holds one.
 */
package app.fragment.init

import adformat.FullScreenAd
import ads.AdLoader
import ads.AdRepositories
import com.fenvivex.free.android.ads.ADRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun adRepositoryLoopCoroutine() {
    delay(5000)
    // The list is read once, so repositories added after this point are not visited.
    val adRepositoryList = AdRepositories.allRepositories.value
    adRepositoryList.forEach { adRepository: ADRepository<*> ->
        withContext(Dispatchers.Main) {
            val currentAd = adRepository.currentAd
            // A repository holding any other ad format is skipped.
            if (currentAd == null || currentAd is FullScreenAd) {
                AdLoader.loadAd(FullScreenAd::class.java, adRepository)
            }
        }
        // Stagger loads by a random pause between repositories.
        delay((500L..1200L).random())
    }
}
