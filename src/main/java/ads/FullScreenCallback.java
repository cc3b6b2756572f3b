/*
 * Callback set on the n6.b_2 builder in AdLoader, updating the ADRepository slot chosen by
 * isPrimary. M records a click. f releases the slot and requests another n6.b_2. b empties the
 * slot with state 1, publishes it, and retries once under initialAutoLoad.
 */
package ads;

import com.fenvivex.free.android.ads.ADRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FullScreenCallback extends z5.c_2 {
    public final boolean isPrimary;
    public final ADRepository<Object> repository;

    public FullScreenCallback(ADRepository<Object> adRepository, boolean isPrimary) {
        super();
        this.repository = adRepository;
        this.isPrimary = isPrimary;
    }

    @Override
    public final void M() {
        this.repository.recordClick();
    }

    @Override
    public final void f() {
        ADRepository<Object> adRepository = this.repository;
        adRepository.getClass();
        adRepository.release(this.isPrimary);
        // Unlike AdShowCallback, this reload does not depend on cacheable.
        AdLoader.loadAd(n6.b_2.class, adRepository);
    }

    @Override
    public final void b(z5.k_2 adError) {
        Intrinsics.checkNotNullExpressionValue(adError.b, "adError.message");
        ADRepository<Object> adRepository = this.repository;
        if (this.isPrimary) {
            adRepository.backupAd = null;
            adRepository.backupState = 1;
        } else {
            adRepository.homeAd = null;
            adRepository.homeState = 1;
        }
        adRepository.getLiveData().setValue(adRepository);
        if (adRepository.initialAutoLoad) {
            adRepository.initialAutoLoad = false;
            AdLoader.loadAd(n6.b_2.class, adRepository);
        } else {
            adRepository.initialAutoLoad = adRepository.autoLoad;
        }
    }
}
