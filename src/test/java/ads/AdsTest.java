/*
 * Drives the shared ad repositories in Robolectric through loading, showing, counting, caps,
 * showConfig gating, the backup slot and result polling. setUp points reports at a loopback
 * address and initialises the app. It then empties both slots of every repository with showConfig
 * "on", sets the VPN state to Idle and builds a bare activity to show ads in. Checks read the
 * numeric homeState and backupState the repositories set, and the daily counters in PrefsStore.
 * MobileAds.failingAdUnits makes loads of chosen units fail.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fenvivex.free.android.R;
import com.fenvivex.free.android.ads.ADRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.common.CommonKt;
import com.google.android.gms.ads.MobileAds;
import connection.VpnManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import prefs.PrefsStore;
import startup.Startup;
import vpn.VpnState;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        System.setProperty(CommonKt.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
        // Called for every test; the Facebook check in Startup.init keeps a repeat from
        // initialising that SDK twice.
        Startup.init(RuntimeEnvironment.getApplication());
        // The repositories outlive a test, so each setUp releases both slots and reopens
        // showConfig, undoing what an earlier test changed.
        for (ADRepository<?> r : AdRepositories.allRepositories.getValue()) {
            r.release(true);
            r.release(false);
            r.showConfig = "on";
        }
        // The VPN state is global as well; with Idle, a load fills the home slot.
        VpnManager.setState(VpnState.Idle);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 s. Each round drains the main looper and sleeps in real
     * time so background work can advance; the test fails if the condition is still false.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Int default makes PrefsStore use getInt; a counter never written reads 0.
     */
    static int count(String key) {
        return PrefsStore.get(0, key);
    }

    @Test
    public void interstitialLoadsShowsCountsAndReloads() {
        ADRepository<j6.a_2> repo = AdRepositories.backupInterstitial;
        AdLoader.loadAd(j6.a_2.class, repo);
        assertEquals(0, repo.homeState);
        idle();
        j6.a_2 ad = repo.homeAd;
        assertNotNull(ad);
        AtomicInteger done = new AtomicInteger();
        // A Kotlin function type, so the lambda must return Unit.INSTANCE; done counts its calls.
        repo.show(activity, () -> { done.incrementAndGet(); return Unit.INSTANCE; });
        idle();
        assertEquals(1, done.get());
        assertEquals(1, count("AD_ALL_SHOW"));
        assertEquals(1, count("BackupInterstitial_show"));
        // released on dismiss and, being cacheable, loaded again
        assertNotSame(ad, repo.homeAd);
        assertEquals(2, repo.homeState);
    }

    @Test
    public void aFailedLoadIsRetriedOnceThenReArmed() throws InterruptedException {
        ADRepository<j6.a_2> repo = AdRepositories.backupInterstitial; // loads again on its own
        // The set is static, so the finally clears it to keep later tests from seeing this unit
        // fail.
        MobileAds.failingAdUnits.add(repo.adId);
        try {
            AdLoader.loadAd(j6.a_2.class, repo);
            // failed, retried once (the flag cleared), failed again: the flag is back for the next load
            await(() -> repo.homeState == 1 && repo.initialAutoLoad);
            idle();
            assertEquals(1, repo.homeState);
            assertNull(repo.homeAd);
        } finally {
            MobileAds.failingAdUnits.clear();
        }
    }

    @Test
    public void showConfigGatesTheLoad() {
        ADRepository<j6.a_2> repo = AdRepositories.connectAdmob;
        repo.showConfig = "off";
        AdLoader.loadAd(j6.a_2.class, repo);
        assertEquals(5, repo.homeState);
        // With "refer" and no REFER_VALUE stored, the load is blocked just as with "off". Storing
        // true, as ReferrerListener does for a campaign install, lets it start (0).
        repo.showConfig = "refer";
        AdLoader.loadAd(j6.a_2.class, repo);
        assertEquals(5, repo.homeState);
        PrefsStore.put(true, "REFER_VALUE");
        AdLoader.loadAd(j6.a_2.class, repo);
        assertEquals(0, repo.homeState);
    }

    @Test
    public void capsBlockTheLoadUntilTheDailyReset() {
        ADRepository<j6.a_2> repo = AdRepositories.connectAdmob;
        // AD_TIME set to now keeps the counters inside the current day, so this load resets none
        // of them.
        PrefsStore.put(System.currentTimeMillis(), "AD_TIME");
        // The caps these rounds hit: 15 shows and 3 clicks in total, and 3 clicks and 2 shows for
        // the unit, the last with ConnectAdmob_default_show at 2.
        String[][] atCap = {{"AD_ALL_SHOW", "15"}, {"AD_ALL_CLICK", "3"}, {"ConnectAdmob_click", "3"}, {"ConnectAdmob_show", "2"}};
        PrefsStore.put(2, "ConnectAdmob_default_show");
        // Each round raises one counter to its cap and expects state 1. It then lowers that
        // counter by one and puts homeState back to 5, so in the next round only the next counter
        // sits at its cap.
        for (String[] cap : atCap) {
            PrefsStore.put(Integer.parseInt(cap[1]), cap[0]);
            AdLoader.loadAd(j6.a_2.class, repo);
            assertEquals(cap[0], 1, repo.homeState);
            PrefsStore.put(Integer.parseInt(cap[1]) - 1, cap[0]);
            repo.homeState = 5;
        }
        PrefsStore.put(15, "AD_ALL_SHOW");
        PrefsStore.put(2, "ConnectAdmob_show");
        // An AD_TIME more than a day old (86,400,001 ms plus 1 s back) makes the load reset the
        // counters first. So even with two counters at their caps it starts, and both read 0.
        PrefsStore.put(System.currentTimeMillis() - 86_400_001L - 1000, "AD_TIME");
        AdLoader.loadAd(j6.a_2.class, repo);
        assertEquals(0, repo.homeState);
        assertEquals(0, count("AD_ALL_SHOW"));
        assertEquals(0, count("ConnectAdmob_show"));
    }

    @Test
    public void connectedVpnLoadsIntoTheBackupSlotWhichShowsFirst() {
        ADRepository<j6.a_2> repo = AdRepositories.connectAdmob;
        // Idle, so this load fills the home slot; once the state is Connected, the next load fills
        // the backup slot.
        AdLoader.loadAd(j6.a_2.class, repo);
        VpnManager.setState(VpnState.Connected);
        AdLoader.loadAd(j6.a_2.class, repo);
        AdLoader.loadAd(j6.a_2.class, AdRepositories.backupInterstitial);
        idle();
        assertNotNull(repo.backupAd);
        assertNull(AdRepositories.backupInterstitial.homeAd);
        j6.a_2 home = repo.homeAd;
        // The first show uses the backup ad and keeps the home ad; the second uses the home ad.
        repo.show(activity, null);
        idle();
        assertNull(repo.backupAd);
        assertEquals(home, repo.homeAd);
        repo.show(activity, null);
        idle();
        assertNull(repo.homeAd);
        // no ad left: the shared backup interstitial shows instead
        repo.show(activity, null);
        idle();
        // Two shows are counted for this unit, and the third is counted for the backup
        // interstitial.
        assertEquals(1, count("BackupInterstitial_show"));
        assertEquals(2, count("ConnectAdmob_show"));
    }

    @Test
    public void aBackupAdThatFailsToShowIsDroppedAndTheHomeAdKept() {
        ADRepository<j6.a_2> repo = AdRepositories.connectAdmob;
        AdLoader.loadAd(j6.a_2.class, repo);
        VpnManager.setState(VpnState.Connected);
        AdLoader.loadAd(j6.a_2.class, repo);
        idle();
        j6.a_2 home = repo.homeAd;
        j6.a_2 backup = repo.backupAd;
        backup.f(activity); // shown once already: showing it again fails
        idle();
        repo.show(activity, null);
        idle();
        assertNull(repo.backupAd);
        assertEquals(4, repo.backupState);
        assertEquals(home, repo.homeAd);
    }

    @Test
    public void nativeAdsAreBoundIntoTheSmallAndLargeLayouts() {
        FrameLayout small = new FrameLayout(activity);
        FrameLayout large = new FrameLayout(activity);
        // false binds into the small layout and true into the large one, which is expected to hold
        // native_media.
        AdRepositories.homeNativeAdmob.showNative(small, activity, false);
        AdRepositories.disNativeAdmob.showNative(large, activity, true);
        idle();
        for (FrameLayout box : new FrameLayout[] {small, large}) {
            assertEquals("Test ad", ((TextView) box.findViewById(R.id.native_title)).getText().toString());
            assertEquals(View.VISIBLE, box.findViewById(R.id.native_show).getVisibility());
            assertEquals(View.GONE, box.findViewById(R.id.native_pre).getVisibility());
        }
        assertNotNull(large.findViewById(R.id.native_media));
        assertEquals(1, count("HomeNativeAdmob_show"));
        small.findViewById(R.id.native_bt).performClick();
        assertEquals(1, count("HomeNativeAdmob_click"));
        assertEquals(1, count("AD_ALL_CLICK"));

        // shown again in the same container: the next ad is bound into the new layout
        AdRepositories.disNativeAdmob.release(false);
        AdRepositories.disNativeAdmob.showNative(large, activity, true);
        idle();
        assertEquals("Test ad", ((TextView) large.findViewById(R.id.native_title)).getText().toString());
        assertEquals(View.VISIBLE, large.findViewById(R.id.native_show).getVisibility());
    }

    /** Runs a polling block on IO with a callback that keeps the first code and ends the block. */
    static int poll(java.util.function.Function<Function2<CoroutineScope, Integer, Unit>, Function2> block)
            throws InterruptedException {
        // Only the first code is kept (compareAndSet from 0), and the callback cancels the whole
        // scope, so the block ends after its first result. A block that never calls back fails
        // await after about 10 s.
        AtomicInteger code = new AtomicInteger();
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block.apply((s, c) -> {
            code.compareAndSet(0, c);
            CoroutineScopeKt.cancel(scope, null);
            return Unit.INSTANCE;
        }));
        await(() -> code.get() != 0);
        return code.get();
    }

    @Test
    public void loadAdPollsUntilTheAdIsReady() throws InterruptedException {
        ADRepository<j6.a_2> repo = AdRepositories.loadingAdmob;
        AtomicInteger code = new AtomicInteger();
        // Registered in the activity's scope before the load starts; the listener keeps the first
        // code it gets.
        ADRepository.loadAd(repo, LifecycleOwnerKt.getLifecycleScope(activity), (Function2<CoroutineScope, Integer, Unit>) (s, c) -> {
            code.compareAndSet(0, c);
            return Unit.INSTANCE;
        });
        AdLoader.loadAd(j6.a_2.class, repo);
        await(() -> code.get() != 0);
        assertEquals(2, code.get());
    }

    @Test
    public void pollingReportsAReadyBackupAdAFailureOrATimeout() throws InterruptedException {
        ADRepository<j6.a_2> repo = AdRepositories.connectAdmob;
        long now = System.currentTimeMillis();
        VpnManager.setState(VpnState.Connected);
        AdLoader.loadAd(j6.a_2.class, repo);
        // Connected, with a fresh load into the backup slot: the poll gets 2.
        assertEquals(2, poll(cb -> new GetAdResultCoroutine(false, repo, cb, false, now, 30000L)));
        repo.release(true);
        // With the backup slot emptied and set to 1, the poll gets 1; the other poller also gets 1
        // once homeState is 1.
        repo.backupState = 1;
        assertEquals(1, poll(cb -> new GetAdResultCoroutine(false, repo, cb, false, now, 30000L)));
        repo.homeState = 1;
        assertEquals(1, poll(cb -> new AdResultContinuation(false, repo, cb, false, now, 30000L)));
        repo.homeState = 0;
        repo.backupState = 0;
        // Started 30000 ms ago with a 30000 ms limit, so the elapsed time reaches the limit and
        // both pollers report 6 at once.
        assertEquals(6, poll(cb -> new GetAdResultCoroutine(false, repo, cb, false, now - 30000L, 30000L)));
        assertEquals(6, poll(cb -> new AdResultContinuation(false, repo, cb, false, now - 30000L, 30000L)));
        // "off" ends both pollers with 1, whatever the slots hold.
        repo.showConfig = "off";
        assertEquals(1, poll(cb -> new GetAdResultCoroutine(false, repo, cb, false, now, 30000L)));
        assertEquals(1, poll(cb -> new AdResultContinuation(false, repo, cb, false, now, 30000L)));
    }
}
