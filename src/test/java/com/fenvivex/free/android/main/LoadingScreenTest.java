/*
 * Robolectric tests that start the app through AppRun, let the main looper run for a set time or
 * until a condition holds, then read results from shared singletons such as AdRepositories,
 * PrefsStore and LocalService. Settings go into PrefsStore before AppRun.start because the loading
 * screen acts on them as it starts. Each run is finished before the test ends.
 */
package com.fenvivex.free.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenvivex.free.android.AppRun;
import com.fenvivex.free.android.R;
import com.fenvivex.free.android.main.fragment.PowerLoadingFragment;
import com.github.shadowsocks.database.PrivateDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

import ads.AdRepositories;
import prefs.PrefsStore;
import viewmodel.AdServerClient;
import vpn.LocalService;

/** The loading screen (and its auto-connect rule) and the error snackbar. */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {
    private static final String URL = "http://127.0.0.1:9/";
    private static final String SERVERS = "[{\"name\":\"A\",\"host\":\"192.0.2.1\",\"port\":1}]";

    /**
     * After 200 ms, a nonzero rotation shows the spinner turning, and each repository already
     * holds an ad. LoadingAdmob_show at 1 means the loading ad was shown once on the way to the
     * VPN screen.
     */
    @Test
    public void loadingScreenSpinsPreloadsAdsAndShowsTheLoadingAdBeforeTheVpnScreen() throws Exception {
        AppRun run = AppRun.start(URL);
        AppRun.idleFor(Duration.ofMillis(200));
        assertNotEquals(0f, run.activity.findViewById(R.id.iv_loading).getRotation(), 0f);
        assertNotNull(AdRepositories.loadingAdmob.getCurrentAd());
        assertNotNull(AdRepositories.homeNativeAdmob.getCurrentAd());
        assertNotNull(AdRepositories.backupInterstitial.getCurrentAd());
        // well before the 30 s spin ends: the loading ad's result shows it, then the VPN screen
        AppRun.await(() -> run.destination() == R.id.fragment_vpn);
        assertEquals(1, (int) PrefsStore.get(0, "LoadingAdmob_show"));
        run.finish();
    }

    @Test
    public void autoConnectsOnlyWhenAaaCIsAReferredPermittedAndWithProfiles() throws InterruptedException {
        // Only this row connects. Each later row changes one condition: the stored aaa_c value,
        // the referral flag, a pending permission Intent, or an empty server list.
        assertTrue(autoConnects("a", true, null, SERVERS));
        assertFalse(autoConnects("b", true, null, SERVERS));
        assertFalse(autoConnects("a", false, null, SERVERS));
        // A non-null Intent from VpnService.prepare means VPN permission is not yet granted.
        assertFalse(autoConnects("a", true, new Intent(), SERVERS));
        assertFalse(autoConnects("a", true, null, ""));
    }

    /** Starts the app with these settings and tells whether the loading screen started the VPN. */
    private static boolean autoConnects(String keyA, boolean refer, Intent permission, String servers) throws InterruptedException {
        // PrefsStore.put takes the value first and the key second, just as PrefsStore.get takes
        // the default first.
        PrefsStore.put(keyA, "aaa_c"); // as the last run's remote config stored it
        PrefsStore.put(refer, "REFER_VALUE");
        PrefsStore.put(servers, "AD_SERVER_DATA");
        // Clearing profiles left by an earlier call makes the servers argument alone decide
        // whether any profiles exist.
        PrivateDatabase.b_2.a().deleteAll();
        ShadowVpnService.setPrepareResult(permission);
        AppRun run = AppRun.start(URL);
        AppRun.idleFor(Duration.ofMillis(200));
        // LocalService.INSTANCE outlives the run, so its state is read before run.finish().
        boolean connected = LocalService.INSTANCE.getState() == LocalService.CONNECTED;
        run.finish();
        AppRun.idleFor(Duration.ofMillis(100));
        return connected;
    }

    @Test
    public void errorStateShowsASnackbarWithItsMessage() throws InterruptedException {
        AppRun run = AppRun.start(URL);
        // The loading fragment is the primary navigation fragment of nav_power's child fragment
        // manager.
        PowerLoadingFragment loading = (PowerLoadingFragment) run.activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_power).getChildFragmentManager().getPrimaryNavigationFragment();
        ((AdServerClient) loading.getViewModel()).requestServers("{bad");
        AppRun.idleFor(Duration.ofMillis(100));
        TextView text = run.activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Bad server list", text.getText().toString());
        run.finish();
    }
}
