/*
 * Drives the VPN screen in PowerVPNFragment: the selected server bar, the server list sheet, the
 * menu popup, back handling, server switching and ClickGuard. tap clicks a view and then runs 500
 * ms of clock. awaitAd waits in real time until a repository holds an ad, so that a screen action
 * can show it. Every test runs through AppRun.onVpnScreen and ends with finish. A second click on
 * the same view id has to wait CLICK_GUARD_MS in real time, because ClickGuard measures real time
 * and not the looper clock.
 */
package com.fenvivex.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ads.AdRepositories;
import preference.DataStore;
import prefs.PrefsStore;
import util.ClickGuard;
import vpn.LocalService;

/** The VPN screen: the selected server and the server sheet, switching servers, the menu, back. */
@RunWith(RobolectricTestRunner.class)
public class VpnScreenTest {
    /** Clicks within 300 ms (real time) of the last one on the same view id are dropped. */
    static final long CLICK_GUARD_MS = 310;

    /** A new process: no click recorded yet (these runs are faster than the guard's window). */
    @Before
    public void noClicksYet() {
        ClickGuard.clickTimes().clear();
    }

    static void tap(AppRun run, int id) {
        run.activity.findViewById(id).performClick();
        // 500 ms is ten 50 ms frames: enough for the click's navigation, sheet change or ad to
        // settle.
        AppRun.idleFor(Duration.ofMillis(500));
    }

    /** Ad loads wait on a real-time IP lookup first: waits until the repository holds an ad. */
    static void awaitAd(ADRepository<?> repository) throws InterruptedException {
        // homeAd is the field checked, so an ad held only in the backup slot does not end the
        // wait.
        AppRun.await(() -> repository.homeAd != null);
    }

    static PowerVPNFragment vpnFragment(AppRun run) {
        // The nav host fragment's primary navigation fragment is the current screen. The cast
        // fails if a screen other than the VPN screen is on top.
        return (PowerVPNFragment) run.activity.getSupportFragmentManager().findFragmentById(R.id.nav_power)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void assertSheetOpen(AppRun run, boolean open) {
        assertEquals(open ? View.VISIBLE : View.GONE, run.activity.findViewById(R.id.view_bg).getVisibility());
        // The alpha is compared exactly (delta 0): 1 when open, 0.4 when closed.
        assertEquals(open ? 1f : 0.4f, run.activity.findViewById(R.id.rv_profile).getAlpha(), 0f);
    }

    private static int shownImage(AppRun run) {
        // Robolectric records the resource id each drawable was created from, so the flag or state
        // image can be compared by resource.
        return shadowOf(((ImageView) run.activity.findViewById(R.id.image_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSelectedServerAndTheListInASheet() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        // release_config's five sample servers; the current one is named in the bar and marked in the list
        assertEquals("US - New York", run.text(R.id.vpn_name));
        RecyclerView list = run.activity.findViewById(R.id.rv_profile);
        assertEquals(5, list.getChildCount());
        // Row 0 is the current server, so only its arrow is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.icon_arrow).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.icon_arrow).getVisibility());

        // the bar opens the sheet (scrim, opaque list) with the "in" interstitial
        awaitAd(AdRepositories.inInterstitial);
        awaitAd(AdRepositories.finishInterstitial);
        tap(run, R.id.view_bottom);
        assertSheetOpen(run, true);
        assertEquals(1, (int) PrefsStore.get(0, "InInterstitial_show"));
        // a second tap closes it with the close ad
        Thread.sleep(CLICK_GUARD_MS);
        tap(run, R.id.view_bottom);
        assertSheetOpen(run, false);
        assertEquals(1, (int) PrefsStore.get(0, "FinishInterstitial_show"));
        // the scrim closes it too
        Thread.sleep(CLICK_GUARD_MS);
        // The third tap on the bar opens the sheet again. view_bg is a different id, so the scrim
        // tap right after it is not dropped by the guard.
        tap(run, R.id.view_bottom);
        tap(run, R.id.view_bg);
        assertSheetOpen(run, false);
        run.finish();
    }

    @Test
    public void backClosesThePopupThenTheSheetThenTheApp() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        awaitAd(AdRepositories.finishInterstitial);
        tap(run, R.id.view_bottom);
        tap(run, R.id.vpn_menu);
        PowerVPNFragment vpn = vpnFragment(run);
        assertTrue(vpn.menuPop.isShowing());

        // The first back closes only the popup and leaves the sheet open.
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(vpn.menuPop.isShowing());
        assertSheetOpen(run, true);
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idleFor(Duration.ofMillis(500));
        assertSheetOpen(run, false);
        // The second back closed the sheet the same way the bar does, with the close ad.
        assertEquals(1, (int) PrefsStore.get(0, "FinishInterstitial_show"));
        assertFalse(run.activity.isFinishing());
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        // With no popup and no sheet left, the third back finishes the activity.
        assertTrue(run.activity.isFinishing());
        run.finish();
    }

    @Test
    public void clickGuardDropsASecondTapOnTheSameIdWithin300MsOnAnyScreen() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        PowerVPNFragment vpn = vpnFragment(run);
        View menu = run.activity.findViewById(R.id.vpn_menu);
        // performClick without idling: the popup is shown synchronously in the same call.
        menu.performClick();
        assertTrue(vpn.menuPop.isShowing());
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        // at once again: dropped; after the window: accepted
        menu.performClick();
        assertFalse(vpn.menuPop.isShowing());
        Thread.sleep(CLICK_GUARD_MS);
        menu.performClick();
        assertTrue(vpn.menuPop.isShowing());

        // vpn_menu is one id on every screen: the privacy screen's close (util.ClickGuard) blocks
        // the menu (ext.ViewExt) that a double tap would hit on the VPN screen it returns to
        vpn.menuPop.getContentView().findViewById(R.id.tv_privacy).performClick();
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(R.id.fragment_privacy, run.destination());
        Thread.sleep(CLICK_GUARD_MS);
        // The privacy screen's close button has the same id vpn_menu, and the guard accepts it
        // because the last click was more than 300 ms ago.
        run.activity.findViewById(R.id.vpn_menu).performClick();
        // Runs the pending pop back to the VPN screen now, so findViewById below sees the restored
        // view.
        vpn.getParentFragmentManager().executePendingTransactions();
        // The VPN screen keeps the same view object, so the menu's listener and the guard entry
        // for its id still apply.
        assertSame(menu, run.activity.findViewById(R.id.vpn_menu));
        // Dropped: the privacy close was just recorded under the same id.
        menu.performClick();
        assertFalse(vpn.menuPop.isShowing());
        Thread.sleep(CLICK_GUARD_MS);
        menu.performClick();
        assertTrue(vpn.menuPop.isShowing());
        run.finish();
    }

    @Test
    public void switchesTheServerForTheNextConnectOrInPlace() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        RecyclerView list = run.activity.findViewById(R.id.rv_profile);
        tap(run, R.id.view_bottom);
        // not connected: the row becomes the server of the next connect, its flag shows, the sheet closes
        list.getChildAt(1).performClick();
        AppRun.idleFor(Duration.ofMillis(500));
        assertEquals("GB - London", run.text(R.id.vpn_name));
        assertEquals(R.mipmap.flag_gb, shownImage(run));
        assertSheetOpen(run, false);
        // the VPN permission refused: nothing connects
        run.activity.findViewById(R.id.image_state).performClick();
        Intent permission = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        // A cancelled permission result leaves the state at "not connected".
        shadowOf(run.activity).receiveResult(permission, Activity.RESULT_CANCELED, null);
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(run.activity.getString(R.string.not_connected), run.text(R.id.power_state));
        // image_state was clicked less than 300 ms ago.
        Thread.sleep(CLICK_GUARD_MS);
        run.tapPowerAndGrant();
        AppRun.idleFor(Duration.ofMillis(100));
        // The connect uses the row chosen before: the profile's w is "GB 1".
        assertEquals("GB 1", LocalService.INSTANCE.getProfile().w);
        // the connected look: the ring at rest around the power image
        assertEquals(View.VISIBLE, run.activity.findViewById(R.id.state_circle).getVisibility());
        assertEquals(R.mipmap.icon_changing_bg, shownImage(run));

        // connected: switched in place, the flag changes at once, the sheet closes
        Thread.sleep(CLICK_GUARD_MS);
        tap(run, R.id.view_bottom);
        list.getChildAt(3).performClick();
        // The flag is checked before any clock step, which shows the in-place switch changes it
        // synchronously.
        assertEquals(R.mipmap.flag_jp, shownImage(run));
        AppRun.idleFor(Duration.ofMillis(500));
        assertEquals("JP 1", LocalService.INSTANCE.getProfile().w);
        // The switch also stores the new profile's v_3 as the DataStore profile id.
        assertEquals(LocalService.INSTANCE.getProfile().v_3, DataStore.INSTANCE.getProfileId());
        assertSheetOpen(run, false);
        run.finish();
    }

    @Test
    public void menuOpensTheStoreListingAShareChooserAndPrivacy() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/");
        PowerVPNFragment vpn = vpnFragment(run);
        String pkg = run.activity.getPackageName();

        tap(run, R.id.vpn_menu);
        assertTrue(vpn.menuPop.isShowing());
        vpn.menuPop.getContentView().findViewById(R.id.tv_rating).performClick();
        assertFalse(vpn.menuPop.isShowing());
        Intent rate = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        // no app opens the store link: the tap only closes the popup
        shadowOf(run.activity.getApplication()).checkActivities(true);
        Thread.sleep(CLICK_GUARD_MS);
        tap(run, R.id.vpn_menu);
        vpn.menuPop.getContentView().findViewById(R.id.tv_rating).performClick();
        assertFalse(vpn.menuPop.isShowing());
        shadowOf(run.activity.getApplication()).checkActivities(false);

        Thread.sleep(CLICK_GUARD_MS);
        tap(run, R.id.vpn_menu);
        vpn.menuPop.getContentView().findViewById(R.id.tv_share).performClick();
        assertFalse(vpn.menuPop.isShowing());
        Intent chooser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text ends with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + pkg));

        Thread.sleep(CLICK_GUARD_MS);
        tap(run, R.id.vpn_menu);
        vpn.menuPop.getContentView().findViewById(R.id.tv_privacy).performClick();
        AppRun.idleFor(Duration.ofMillis(100));
        assertFalse(vpn.menuPop.isShowing());
        assertEquals(R.id.fragment_privacy, run.destination());
        run.finish();
    }
}
