/*
 * Handles callbacks for one ADRepository slot whose payload is a j6.a_2, with isPrimary selecting
 * the backup slot when true and the home slot otherwise. c and g update the repository's click and
 * show counts. d and e both reset AdLoader.isLoading and lastAdLoadTime, run onFinished if
 * present, and empty the slot. For a cacheable repository they then call AdLoader.loadAd for a
 * replacement. f attaches a PaidEventListener carrying the payload's response id.
 */
package ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.w20;
import com.fenvivex.free.android.ads.ADRepository;

import g6.c2_2;

import kotlin.jvm.internal.Intrinsics;

import revenue.PaidEventListener;

public final class AdShowCallback extends android.support.v4.media.a_2 {
    public final boolean isPrimary;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onFinished;
    public final Object payload;
    public final ADRepository<Object> repository;

    public AdShowCallback(ADRepository<Object> adRepository, boolean isPrimary, kotlin.jvm.functions.Function0<kotlin.Unit> onFinished, Object payload) {
        super();
        this.repository = adRepository;
        this.isPrimary = isPrimary;
        this.onFinished = onFinished;
        this.payload = payload;
    }

    @Override
    public final void c() {
        this.repository.recordClick();
    }

    @Override
    public final void d() {
        // The shared AdLoader fields are reset before onFinished runs, so that callback already
        // sees them cleared.
        AdLoader.isLoading = false;
        AdLoader.lastAdLoadTime = 0;
        kotlin.jvm.functions.Function0<kotlin.Unit> function0 = this.onFinished;
        if (function0 != null) {
            function0.invoke();
        }
        this.repository.release(this.isPrimary);
        ADRepository<Object> adRepository = this.repository;
        if (adRepository.cacheable) {
            AdLoader.loadAd(j6.a_2.class, adRepository);
        }
    }

    @Override
    public final void e(z5.a_2 adError) {
        AdLoader.isLoading = false;
        AdLoader.lastAdLoadTime = 0;
        kotlin.jvm.functions.Function0<kotlin.Unit> function0 = this.onFinished;
        if (function0 != null) {
            function0.invoke();
        }
        ADRepository<Object> adRepository = this.repository;
        Intrinsics.checkNotNullExpressionValue(adError.b, "error.message");
        adRepository.getClass();
        // The ad that failed to show is dropped from the slot it came from.
        if (this.isPrimary) {
            // State 4 with a null ad lets AdLoader.loadAd request again. Its guard only skips a
            // slot in state 0 or 2 or one that still holds an ad.
            adRepository.backupState = 4;
            adRepository.backupAd = null;
        } else {
            adRepository.homeState = 4;
            adRepository.homeAd = null;
        }
        // adShowing is reset before the LiveData update so the published repository no longer
        // reports a showing ad.
        adRepository.adShowing = false;
        adRepository.getLiveData().setValue(adRepository);
        ADRepository<Object> currentRepository = this.repository;
        if (currentRepository.cacheable) {
            AdLoader.loadAd(j6.a_2.class, currentRepository);
        }
    }

    @Override
    public final void f() {
        String responseId;
        j6.a_2 interstitialAd = (j6.a_2) this.payload;
        z5.p responseInfo = interstitialAd.a();
        // getClass() works as a null check: a null responseInfo throws here before the binder is
        // read.
        responseInfo.getClass();
        // A missing binder or a RemoteException leaves responseId null. The paid-event listener is
        // attached in every case.
        try {
            c2_2 responseInfoBinder = responseInfo.a;
            if (responseInfoBinder != null) {
                responseId = responseInfoBinder.h();
            } else {
                responseId = null;
            }
        } catch (RemoteException e) {
            w20.g(6);
            responseId = null;
        }
        interstitialAd.e(new PaidEventListener(responseId, this.repository));
    }

    @Override
    public final void g() {
        AdLoader.lastAdLoadTime = 0;
        this.repository.recordShow();
    }
}
