/*
 * Robolectric tests of the main activity's start and of its trips to the background and back, each
 * starting the app through AppRun and stepping the lifecycle with its controller. Before the start
 * they seed PrefsStore, Robolectric's package manager and Firebase Remote Config. Afterwards they
 * check the state the activity leaves in shared singletons such as AdRepositories, PrefsStore,
 * VpnManager and the profile table.
 */
package com.fenvivex.free.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.navigation.NavBackStackEntry;

import com.fenvivex.free.android.AppRun;
import com.fenvivex.free.android.R;
import com.fenvivex.free.android.main.activity.MainActivity;
import com.github.shadowsocks.database.PrivateDatabase;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Map;

import ads.AdRepositories;
import connection.VpnManager;
import core.Core;
import kotlinx.coroutines.Job;
import prefs.PrefsStore;
import report.ReportServer;
import tracker.TrackerSdk;
import vpn.LocalService;
import vpn.ServiceCallback;
import vpn.VpnServiceInterface;
import vpn.VpnState;

/** The main screen's start, a trip to the background and back, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String URL = "http://127.0.0.1:9/";
    private static final String SERVERS = "[{\"name\":\"A\",\"host\":\"192.0.2.1\",\"port\":1}]";
    /**
     * One hour in milliseconds, used to set STOP_TIME relative to now.
     */
    private static final long HOUR = 3_600_000L;

    @Test
    public void startReadsReferrerAppliesStoredConfigsRequestsServersBindsAndFetches() throws Exception {
        // a Play Store whose referrer service (bound by the served installreferrer client) names a campaign
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Robolectric hands this binder to a bindService call for that component. Its c returns
        // the referrer details, and their utm_source=campaign7 must later appear in a post to the
        // report server.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=campaign7");
                return details;
            }
        });
        // Stored ad configs the start must apply: allClickCount 4 becomes DEFAULT_CLICK 4, and the
        // DisNativeAdmob entry sets that repository's adId to stored and
        // DisNativeAdmob_default_show to 2.
        PrefsStore.put("{\"allClickCount\":4,\"configList\":[{\"tag\":\"DisNativeAdmob\",\"id\":\"stored\",\"showConfig\":\"refer\",\"show\":2}]}", "adConfigs");
        PrefsStore.put(SERVERS, "AD_SERVER_DATA");
        Map<String, String> remote = FirebaseRemoteConfig.getInstance().getServerValues();
        remote.put("adConfigs_119", ""); // the remote leaves the stored ad configs and servers in place
        remote.put("serverConfig", "");
        // AdRepositories are static, so the real adId is kept and put back after the check rather
        // than leaving stored for later tests.
        String adId = AdRepositories.disNativeAdmob.adId;
        ReportServer server = new ReportServer();

        AppRun run = AppRun.start(server.url());
        assertTrue(TrackerSdk.INSTANCE.getStarted());
        assertSame(run.activity, TrackerSdk.INSTANCE.getBuilder().getContext());
        assertEquals("stored", AdRepositories.disNativeAdmob.adId);
        AdRepositories.disNativeAdmob.adId = adId;
        assertEquals(4, (int) PrefsStore.get(0, "DEFAULT_CLICK"));
        assertEquals(2, (int) PrefsStore.get(0, "DisNativeAdmob_default_show"));
        assertEquals("A", PrivateDatabase.b_2.a().d().get(0).w);
        assertEquals("b", PrefsStore.get("", "aaa_c")); // ConfigCallback ran on the fetched config
        // the install report and REFER_VALUE (a campaign, not organic)
        AppRun.await(() -> server.posts.stream().anyMatch(p -> p.body.contains("utm_source=campaign7")));
        assertTrue(PrefsStore.get(false, "REFER_VALUE"));

        // bound: the service's states reach the screen, numbered as the service numbers them
        Core.INSTANCE.startService();
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(VpnState.Connected, run.activity.getStateLiveData().getValue());
        int[] numbers = {LocalService.IDLE, LocalService.CONNECTING, LocalService.CONNECTED, LocalService.STOPPING, LocalService.STOPPED};
        VpnState[] states = {VpnState.Idle, VpnState.Connecting, VpnState.Connected, VpnState.Stopping, VpnState.Disconnected};
        // Each LocalService number must map to the matching VpnState in both the activity's
        // LiveData and VpnManager; LocalService.STOPPED, for example, maps to
        // VpnState.Disconnected.
        for (int i = 0; i < numbers.length; i++) {
            run.activity.onStateReceived(service(numbers[i]));
            assertEquals(states[i], run.activity.getStateLiveData().getValue());
            assertEquals(states[i], VpnManager.getState());
        }
        Core.INSTANCE.stopService();
        run.finish();

        // with profiles stored, a second start requests no servers
        PrefsStore.put(SERVERS.replace("\"A\"", "\"B\""), "AD_SERVER_DATA");
        AppRun second = AppRun.start(server.url());
        // The name is still A, not B: the renamed stored list was not applied, because the first
        // run's profile was already in the table.
        assertEquals("A", PrivateDatabase.b_2.a().d().get(0).w);
        second.finish();
        server.close();
    }

    /**
     * Going to the background schedules a stop Job. Returning cancels it, clears the field and
     * shows the loading screen with arguments. The loading screen then pops back to the very same
     * VPN back stack entry rather than a new one.
     */
    @Test
    public void stopIsScheduledInTheBackgroundAndCancelledOnReturnThenLoadingShowsAndPopsBack() throws Exception {
        AppRun run = AppRun.onVpnScreen(URL);
        NavBackStackEntry vpn = run.nav.getCurrentBackStackEntry();
        run.controller.pause().stop();
        Job job = stopJob(run.activity);
        assertTrue(job.isActive());
        run.controller.restart().resume();
        assertTrue(job.isCancelled());
        assertNull(stopJob(run.activity));
        assertEquals(R.id.fragment_loading, run.destination());
        assertNotNull(run.nav.getCurrentBackStackEntry().getArguments());
        // the loading ad's result (or the spin's end) pops back to the same VPN screen
        AppRun.await(() -> run.destination() == R.id.fragment_vpn);
        assertSame(vpn, run.nav.getCurrentBackStackEntry());
        // destroyed in the background (onDestroy stops the VPN itself): no stop stays pending
        run.controller.pause().stop();
        Job last = stopJob(run.activity);
        run.controller.destroy();
        assertTrue(last.isCancelled());
    }

    /**
     * Three cases are worked through. A window started an hour ago with a count of 3 gives no
     * stop. One started 25 hours ago gives a stop and resets the count to 0 and STOP_TIME to at
     * least now. A stop_time of 0 gives no stop.
     */
    @Test
    public void stopCounterKeepsADailyWindowOfThreeStops() throws Exception {
        AppRun run = AppRun.start(URL);
        long now = System.currentTimeMillis();
        PrefsStore.put(now - HOUR, "STOP_TIME");
        PrefsStore.put(3, "STOP_COUNT");
        run.controller.pause().stop();
        assertNull(stopJob(run.activity)); // three stops today already
        run.controller.restart().resume();

        PrefsStore.put(now - 25 * HOUR, "STOP_TIME");
        run.controller.pause().stop();
        assertNotNull(stopJob(run.activity)); // a new day: window and count restart
        assertEquals(0, (int) PrefsStore.get(-1, "STOP_COUNT"));
        // The check is >= now rather than == now because the reset reads the clock after now was
        // taken.
        assertTrue(PrefsStore.get(0L, "STOP_TIME") >= now);
        run.controller.restart().resume();

        // stop_time in lower case is a separate key from STOP_TIME.
        PrefsStore.put(0L, "stop_time");
        run.controller.pause().stop();
        assertNull(stopJob(run.activity)); // stop_time 0: no stop
        run.controller.destroy();
    }

    /**
     * These are three states in which leaving the VPN screen must not bring the loading screen
     * back on return: the VPN permission screen, a full-screen ad, and a connection in progress.
     * Each tripAway goes to the background and back, and the destination must stay fragment_vpn.
     */
    @Test
    public void loadingScreenDoesNotReturnAfterPermissionScreenOverAnAdOrWhileConnecting() throws Exception {
        AppRun run = AppRun.onVpnScreen(URL);
        // the VPN permission screen (a tap while permission is pending)
        run.activity.findViewById(R.id.image_state).performClick();
        assertTrue(VpnManager.permissionRequested);
        tripAway(run);
        assertEquals(R.id.fragment_vpn, run.destination());
        assertFalse(VpnManager.permissionRequested); // only that one return is skipped

        // an interstitial over the screen
        AdRepositories.backupInterstitial.show(run.activity, null);
        assertTrue(ads.AdLoader.isLoading);
        tripAway(run);
        assertEquals(R.id.fragment_vpn, run.destination());

        // a connection in progress, as the service reports it
        run.activity.onConnectionStateChanged(VpnState.Connecting, null);
        tripAway(run);
        assertEquals(R.id.fragment_vpn, run.destination());
        // VpnManager's state is read through a static call, so putting it back to Idle keeps
        // Connecting from carrying past this test.
        run.activity.onConnectionStateChanged(VpnState.Idle, null);
        run.finish();
    }

    /**
     * Goes to the background and back, then idles 100 ms so that any return to the loading screen
     * has happened before the caller checks the destination.
     */
    private static void tripAway(AppRun run) {
        run.controller.pause().stop();
        run.controller.restart().resume();
        AppRun.idleFor(Duration.ofMillis(100));
    }

    /** The pending background stop (MainActivity.stopJob). */
    private static Job stopJob(MainActivity activity) throws ReflectiveOperationException {
        // Reflection is needed because the field is private; renaming stopJob in MainActivity
        // makes getDeclaredField throw NoSuchFieldException. A null result means no stop is
        // pending.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("stopJob");
        field.setAccessible(true);
        return (Job) field.get(activity);
    }

    /** A bound service whose state is the given number. */
    private static VpnServiceInterface service(int state) {
        // getState gives the fixed number and the listening calls do nothing, so onStateReceived
        // sees only that state.
        return new VpnServiceInterface() {
            @Override
            public int getState() {
                return state;
            }

            @Override
            public void startListening(ServiceCallback callback, long timeout) {
            }

            @Override
            public void stopListening(ServiceCallback callback) {
            }
        };
    }
}
