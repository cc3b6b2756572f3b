/*
 * Receives the result of a j6.a_2 load started by AdLoader.loadAd and writes it into one slot of
 * an ADRepository. When isPrimary is true it uses the backup slot, otherwise the home slot.
 * AdLoader passes its VPN-connected flag as isPrimary. Success stores the object with state 2, and
 * failure clears the slot with state 1. Either way the repository is republished through its
 * LiveData so observers see the change.
 */
package ads;

import com.fenvivex.free.android.ads.ADRepository;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoadCallback extends j6.b_2 {
    public final boolean isPrimary;
    public final ADRepository<Object> repository;

    public AdLoadCallback(ADRepository<Object> adRepository, boolean isPrimary) {
        super();
        this.repository = adRepository;
        this.isPrimary = isPrimary;
    }

    @Override
    public final void p(z5.k_2 adError) {
        Intrinsics.checkNotNullExpressionValue(adError.b, "error.message");
        ADRepository<Object> adRepository = this.repository;
        if (isPrimary) {
            adRepository.backupAd = null;
            adRepository.backupState = 1;
        } else {
            adRepository.homeAd = null;
            adRepository.homeState = 1;
        }
        adRepository.getLiveData().setValue(adRepository);
        // After a failure, one automatic retry is made while initialAutoLoad is set. The retry
        // clears the flag first, so a second failure does not loop. That second failure then
        // re-arms the flag from autoLoad for the next cycle.
        if (adRepository.initialAutoLoad) {
            adRepository.initialAutoLoad = false;
            AdLoader.loadAd(j6.a_2.class, adRepository);
        } else {
            adRepository.initialAutoLoad = adRepository.autoLoad;
        }
    }

    @Override
    public final void u(Object obj) {
        j6.a_2 interstitialAd = (j6.a_2) obj;
        ADRepository<Object> adRepository = this.repository;
        if (isPrimary) {
            adRepository.backupAd = interstitialAd;
            adRepository.backupState = 2;
        } else {
            adRepository.homeAd = interstitialAd;
            adRepository.homeState = 2;
        }
        adRepository.getLiveData().setValue(adRepository);
    }
}
