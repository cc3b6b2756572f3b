/*
 * Covers the screens reached from the VPN screen: the disconnect confirmation dialog, the state
 * screen with its two STATE_TYPE values, and the privacy screen. Each of these screens closes
 * through the view id vpn_menu, and every close shows the finish interstitial. Because of that,
 * the tests wait for that ad to load before each close and sleep past the click guard between
 * clicks on the same id. awaitWithSlowClock stands in for AppRun.await where a running animation
 * has to outlast a real-time wait.
 */
package com.fenvivex.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.AdRepositories;
import core.Core;
import prefs.PrefsStore;
import util.ClickGuard;
import vpn.LocalService;

/** The screens after the VPN screen: the disconnect dialog, the state screen, the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class StateScreensTest {
    @Before
    public void noClicksYet() {
        // The click times are static and outlive a test, so a click recorded in an earlier test
        // could drop the first tap here.
        ClickGuard.clickTimes().clear();
    }

    private static DialogFragment dialog(AppRun run) {
        // The dialog is added to the same fragment manager as the VPN screen. The first such
        // dialog still added is returned, and null means none is open.
        for (Fragment f : VpnScreenTest.vpnFragment(run).getParentFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * Waits in real time (ad results are polled on IO) while the looper clock creeps: Robolectric
     * ends an INFINITE animator after two cycles (about 1 s of clock), and the stop path opens the
     * state screen only while the stopping animation runs, as it does on a device until cancelled.
     */
    private static void awaitWithSlowClock(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms real time advance the looper by only 2 ms each, about 400 ms of
        // clock in all. That keeps the stopping animation running while the disconnect ad's result
        // arrives.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void disconnectAsksToConfirmThenStopsAndShowsTheStateScreen() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        // a VPN that already runs shows the connected look at once (no connect ad)
        Core.INSTANCE.startService();
        AppRun.idleFor(Duration.ofMillis(100));
        TextView state = run.activity.findViewById(R.id.power_state);
        View ring = run.activity.findViewById(R.id.state_circle);
        assertEquals(run.activity.getString(R.string.connected), state.getText().toString());
        assertEquals(View.VISIBLE, ring.getVisibility());

        // a tap asks to confirm; the dialog's close only dismisses it
        VpnScreenTest.tap(run, R.id.image_state);
        dialog(run).requireDialog().findViewById(R.id.icon_close).performClick();
        AppRun.idleFor(Duration.ofMillis(100));
        // The null shows the dialog was dismissed, and the CONNECTED check after it shows the
        // close did not stop the VPN.
        assertNull(dialog(run));
        assertEquals(LocalService.CONNECTED, LocalService.INSTANCE.getState());

        // confirm: "stopping"; once the disconnect ad has its result the VPN stops, the screen
        // shows the disconnected look and then the state screen for "disconnected"
        Thread.sleep(VpnScreenTest.CLICK_GUARD_MS);
        VpnScreenTest.tap(run, R.id.image_state);
        dialog(run).requireDialog().findViewById(R.id.bt_confirm).performClick();
        // The label switches to "stopping" at the confirm click itself, before any clock step.
        assertEquals(run.activity.getString(R.string.stopping), state.getText().toString());
        AppRun.idleFor(Duration.ofMillis(50));
        awaitWithSlowClock(() -> run.destination() == R.id.fragment_state);
        assertEquals(LocalService.STOPPED, LocalService.INSTANCE.getState());
        assertEquals(run.activity.getString(R.string.not_connected), state.getText().toString());
        assertEquals(View.GONE, ring.getVisibility());
        // STATE_TYPE 0 is the "disconnected" case, against 1 after a connect.
        assertEquals(0, run.nav.getCurrentBackStackEntry().getArguments().getInt("STATE_TYPE"));
        run.finish();
    }

    @Test
    public void stateScreenShowsTheStateTypeAndClosesWithTheCloseAd() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        PrefsStore.put(true, "REFER_VALUE"); // a campaign install: the "refer" ads (disconnect native) show too
        Bundle args = new Bundle();
        args.putInt("STATE_TYPE", 0);
        run.nav.navigate(R.id.fragment_state, args);
        // The native ad shows only once it has loaded, so the test waits in real time for its
        // counter.
        AppRun.await(() -> (int) PrefsStore.get(0, "DisNativeAdmob_show") == 1);
        assertEquals(run.activity.getString(R.string.state_dis), run.text(R.id.tv_state));
        // its close button shows the close ad and goes back
        VpnScreenTest.awaitAd(AdRepositories.finishInterstitial);
        // On the state screen the close button also carries the id vpn_menu.
        VpnScreenTest.tap(run, R.id.vpn_menu);
        assertEquals(1, (int) PrefsStore.get(0, "FinishInterstitial_show"));
        assertEquals(R.id.fragment_vpn, run.destination());

        args.putInt("STATE_TYPE", 1);
        run.nav.navigate(R.id.fragment_state, args);
        AppRun.await(() -> (int) PrefsStore.get(0, "ConNativeAdmob_show") == 1);
        assertEquals(run.activity.getString(R.string.state_con), run.text(R.id.tv_state));
        // Still 1: opening the "connected" state screen showed only the connect native ad, not the
        // disconnect one again.
        assertEquals(1, (int) PrefsStore.get(0, "DisNativeAdmob_show"));
        // back does the same
        backShowsTheSecondCloseAdAndReturns(run);
        run.finish();
    }

    /** Back clicks the close button (so the click guard applies): the close ad shows a second time and the VPN screen is back. */
    private static void backShowsTheSecondCloseAdAndReturns(AppRun run) throws InterruptedException {
        VpnScreenTest.awaitAd(AdRepositories.finishInterstitial);
        // The close button (vpn_menu) was clicked less than 300 ms earlier, so back would
        // otherwise be dropped by the guard.
        Thread.sleep(VpnScreenTest.CLICK_GUARD_MS);
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idleFor(Duration.ofMillis(500));
        assertEquals(2, (int) PrefsStore.get(0, "FinishInterstitial_show"));
        assertEquals(R.id.fragment_vpn, run.destination());
    }

    private static void openPrivacy(AppRun run) {
        VpnScreenTest.tap(run, R.id.vpn_menu);
        // The privacy entry lives in the popup's content view, not in the activity's view tree.
        VpnScreenTest.vpnFragment(run).menuPop.getContentView().findViewById(R.id.tv_privacy).performClick();
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(R.id.fragment_privacy, run.destination());
    }

    @Test
    public void privacyScreenClosesOnItsButtonAndOnBack() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        openPrivacy(run);
        VpnScreenTest.awaitAd(AdRepositories.finishInterstitial);
        Thread.sleep(VpnScreenTest.CLICK_GUARD_MS);
        VpnScreenTest.tap(run, R.id.vpn_menu);
        assertEquals(1, (int) PrefsStore.get(0, "FinishInterstitial_show"));
        assertEquals(R.id.fragment_vpn, run.destination());

        // openPrivacy taps vpn_menu, which was just clicked on the privacy screen.
        Thread.sleep(VpnScreenTest.CLICK_GUARD_MS);
        openPrivacy(run);
        backShowsTheSecondCloseAdAndReturns(run);
        run.finish();
    }
}
