/*
 * Listener given to the n6.b_2 builder in AdLoader. On b it stores the received gw in the backup
 * slot when isPrimary is true, otherwise in the home slot. It sets that slot's state to 2, so
 * loadAd will not request again while the slot holds it, and publishes the repository through its
 * LiveData.
 */
package ads;

import com.google.android.gms.internal.ads.gw;
import com.fenvivex.free.android.ads.ADRepository;

import kotlin.jvm.internal.Intrinsics;

import n6.b_2;

public final class RepositoryLoadListener implements b_2.b_3 {
    public final ADRepository locationClass;
    public final boolean isPrimary;

    public RepositoryLoadListener(ADRepository locationClass, boolean isPrimary) {
        this.locationClass = locationClass;
        this.isPrimary = isPrimary;
    }

    @Override
    public final void b(gw ad) {
        ADRepository locationClass = this.locationClass;
        Intrinsics.checkNotNullParameter(locationClass, "$locationClass");
        if (isPrimary) {
            locationClass.backupAd = ad;
            locationClass.backupState = 2;
        } else {
            locationClass.homeAd = ad;
            locationClass.homeState = 2;
        }
        locationClass.getLiveData().setValue(locationClass);
    }
}
