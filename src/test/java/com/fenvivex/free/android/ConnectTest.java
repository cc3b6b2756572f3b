/*
 * Walks the connect path end to end: a tap on the power image on the VPN screen, the permission
 * grant, the service reaching CONNECTED, and then the connect ad and the state screen. Every step
 * before the final navigation goes through AppRun's clock helpers, and the final navigation waits
 * in real time because the ad result comes from IO.
 */
package com.fenvivex.free.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import prefs.PrefsStore;
import vpn.LocalService;

/** Connect: from the VPN screen, a tap on the power image connects and leads to the state screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void tapOnPowerAsksPermissionConnectsShowsTheAdAndTheStateScreen() throws InterruptedException {
        AppRun run = AppRun.onVpnScreen("http://127.0.0.1:9/"); // no report server here

        // a tap on the power image asks the VPN permission; once granted the start contract starts the VPN
        run.tapPowerAndGrant();
        assertEquals(run.activity.getString(R.string.connecting), run.text(R.id.power_state));
        // Two 50 ms clock steps are enough for LocalService to report CONNECTED and for the label
        // to follow.
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(LocalService.CONNECTED, LocalService.INSTANCE.getState());
        assertEquals(run.activity.getString(R.string.connected), run.text(R.id.power_state));

        // the connect ad (after its 5 s result poll), then the state screen for "connected"
        AppRun.await(() -> run.destination() == R.id.fragment_state);
        // STATE_TYPE 1 is the "connected" case; the disconnect path in StateScreensTest expects 0.
        assertEquals(1, run.nav.getCurrentBackStackEntry().getArguments().getInt("STATE_TYPE"));
        AppRun.idleFor(Duration.ofMillis(100));
        // The show counter is read with default 0, so a connect ad that never showed fails here as
        // 0.
        assertEquals(1, (int) PrefsStore.get(0, "ConnectAdmob_show"));
        assertEquals(run.activity.getString(R.string.state_con), run.text(R.id.tv_state));
        run.finish();
    }
}
