/*
 * Decides whether an ADRepository may request a new ad and, if so, starts the request. loadAd
 * first checks showConfig or the stored REFER_VALUE flag. It then resets the daily show and click
 * counters in PrefsStore, enforces global and per-placement caps, and picks the backup or home
 * slot from the VPN state. A slot is marked 0 and published only when it holds no ad and is in
 * neither state 0 nor 2. The request is then built, and the callbacks fill that slot.
 * AdShowCallback clears the static fields when a show ends.
 */
package ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.hm;
import com.google.android.gms.internal.ads.hw;
import com.google.android.gms.internal.ads.w20;
import com.fenvivex.free.android.ads.ADRepository;

import app.common.CommonKt;

import config.AppConfigStore;

import connection.VpnManager;

import g6.w3_2;

import kotlin.jvm.internal.Intrinsics;

import vpn.VpnState;

import prefs.PrefsStore;

import java.util.ArrayList;
import java.util.Iterator;

public final class AdLoader {
    public static boolean isLoading;
    /**
     * Declared volatile so a reset to 0 written by AdShowCallback on one thread is visible to
     * reads on another.
     */
    public static volatile long lastAdLoadTime;

    /**
     * cls selects the request path. n6.b_2 goes through the builder with RepositoryLoadListener
     * and FullScreenCallback, and j6.a_2 goes through j6.a_2.b with AdLoadCallback. connected is
     * passed to each callback as isPrimary, so results land in the slot chosen here.
     */
    public static void loadAd(Class cls, ADRepository locationClazz) {
        Intrinsics.checkNotNullParameter(locationClazz, "locationClazz");
        boolean connected = VpnManager.getState() == VpnState.Connected;
        int skipLoad = 1;
        boolean enabled;
        String showConfig = locationClazz.showConfig;
        // showConfig "on" or "off" overrides the stored flag. Any other value, including null,
        // falls back to REFER_VALUE, which is read with FALSE as its default argument.
        if (Intrinsics.areEqual(showConfig, "on")) {
            enabled = true;
        } else if (Intrinsics.areEqual(showConfig, "off")) {
            enabled = false;
        } else {
            enabled = (Boolean) PrefsStore.get(Boolean.FALSE, "REFER_VALUE");
        }
        if (!enabled) {
            return;
        }
        String placement = locationClazz.placement;
        Intrinsics.checkNotNullParameter(placement, "tag");
        long currentTimeMillis = System.currentTimeMillis();
        long longValue = ((Number) PrefsStore.get(0L, "AD_TIME")).longValue();
        // When AD_TIME was never stored, the 0 passed as default makes elapsed equal the current
        // epoch time. That is far above one day, so the first call resets all counters and stores
        // the time.
        long elapsed = currentTimeMillis - longValue;
        Integer zero = 0;
        String showSuffix = "_show";
        String clickSuffix = "_click";
        // Reset the show and click counters once a day.
        if (elapsed > 86400000L) {
            PrefsStore.put(currentTimeMillis, "AD_TIME");
            PrefsStore.put(zero, "AD_ALL_SHOW");
            PrefsStore.put(zero, "AD_ALL_CLICK");
            // The per-placement counters of each repository currently in allRepositories are
            // zeroed too, not just those of the placement being loaded. For example,
            // "ConnectAdmob" gets "ConnectAdmob_click" and "ConnectAdmob_show" set to 0.
            Iterator it = ((ArrayList) AdRepositories.allRepositories.getValue()).iterator();
            while (it.hasNext()) {
                ADRepository repository = (ADRepository) it.next();
                PrefsStore.put(zero, new StringBuilder().append(repository.placement).append(clickSuffix).toString());
                PrefsStore.put(zero, new StringBuilder().append(repository.placement).append(showSuffix).toString());
            }
        }
        // Caps are read with 3 clicks and 15 shows as default arguments. This applies both to the
        // global caps and to the per-placement caps stored under placement + "_default_click" and
        // "_default_show".
        int maxClicks = ((Number) PrefsStore.get(3, "DEFAULT_CLICK")).intValue();
        int maxShows = ((Number) PrefsStore.get(15, "DEFAULT_SHOW")).intValue();
        int allShows = ((Number) PrefsStore.get(zero, "AD_ALL_SHOW")).intValue();
        int allClicks = ((Number) PrefsStore.get(zero, "AD_ALL_CLICK")).intValue();
        int placementClicks = ((Number) PrefsStore.get(zero, new StringBuilder().append(placement).append(clickSuffix).toString())).intValue();
        int placementShows = ((Number) PrefsStore.get(zero, new StringBuilder().append(placement).append(showSuffix).toString())).intValue();
        int maxPlacementClicks = ((Number) PrefsStore.get(3, new StringBuilder().append(placement).append("_default_click").toString())).intValue();
        int maxPlacementShows = ((Number) PrefsStore.get(15, new StringBuilder().append(placement).append("_default_show").toString())).intValue();
        int limitReached;
        // All four counts must be strictly below their caps. For example, with the default
        // per-placement show cap of 15, a placement already shown 15 times fails 15 < 15 and is
        // blocked even when the global counts are low.
        if (allShows < maxShows && allClicks < maxClicks && placementClicks < maxPlacementClicks && placementShows < maxPlacementShows) {
            limitReached = 0;
        } else {
            limitReached = 1;
        }
        // Hitting a cap marks homeState 1 and leaves skipLoad at 1, so the method returns without
        // building a request. An empty adId likewise returns, with no state change at all.
        if (limitReached != 0) {
            locationClazz.homeState = 1;
        } else if (locationClazz.adId.length() == 0) {
        } else if (connected) {
            // A request is made only when the slot holds no ad and its state is neither 0 nor 2.
            // Setting the state to 0 before the callbacks fire makes a second loadAd call for the
            // same slot fail this test, so no parallel request starts.
            if (!(locationClazz.backupState == 0 || locationClazz.backupAd != null || locationClazz.backupState == 2)) {
                // getIp is handed an AdRequestCoroutine, which stores the string it is invoked
                // with in the repository's loadIp.
                CommonKt.getIp(new AdRequestCoroutine(locationClazz, null));
                locationClazz.backupState = 0;
                locationClazz.getLiveData().setValue(locationClazz);
                skipLoad = 0;
            }
        } else {
            if (!(locationClazz.homeState == 0 || locationClazz.homeAd != null || locationClazz.homeState == 2)) {
                CommonKt.getIp(new AdRequestCoroutine(locationClazz, null));
                locationClazz.homeState = 0;
                locationClazz.getLiveData().setValue(locationClazz);
                skipLoad = 0;
            }
        }
        if (skipLoad != 0) {
            return;
        }
        // Each builder setter below is a remote call. A RemoteException is passed to w20.g(5) and
        // the remaining setup and the load still run.
        if (Intrinsics.areEqual(cls, n6.b_2.class)) {
            z5.d_2.a_2 builder = new z5.d_2.a_2(AppConfigStore.getContext(), locationClazz.adId);
            RepositoryLoadListener repositoryLoadListener = new RepositoryLoadListener(locationClazz, connected);
            try {
                builder.b.q2(new hw(repositoryLoadListener));
            } catch (RemoteException e) {
                w20.g(5);
            }
            FullScreenCallback adCallBack = new FullScreenCallback(locationClazz, connected);
            try {
                builder.b.x2(new w3_2(adCallBack));
            } catch (RemoteException e) {
                w20.g(5);
            }
            try {
                builder.b.X1(new hm(4, false, -1, false, 1, null, false, 0, 0, false));
            } catch (RemoteException e) {
                w20.g(5);
            }
            builder.a().a(new z5.e_2(new z5.e_2.a_2()));
        } else if (Intrinsics.areEqual(cls, j6.a_2.class)) {
            // A new z5.e_2 is built for each request. AdLoadCallback receives connected, so
            // success or failure is written back to the slot tested above.
            z5.e_2 adRequest = new z5.e_2(new z5.e_2.a_2());
            j6.a_2.b(AppConfigStore.getContext(), locationClazz.adId, adRequest, new AdLoadCallback(locationClazz, connected));
        } else if (Intrinsics.areEqual(cls, q6.b_2.class)) {
        }
    }

    /**
     * The first row of the server list was chosen: the VPN is pointed at the first stored
     * profile.
     */
    public static void selectFirstProfile() {
        java.util.List<com.github.shadowsocks.database.e_2> profiles = com.github.shadowsocks.database.PrivateDatabase.b_2.a().d();
        // With an empty profile list nothing is changed.
        if (!profiles.isEmpty()) {
            VpnManager.setProfileId(profiles.get(0).v_3);
        }
    }
}
