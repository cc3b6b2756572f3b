package com.fenvivex.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import prefs.PrefsStore;
import vpn.LocalService;

/** The app's start as Android runs it: loading screen, VPN screen with the sample server, a connect. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsShowsTheSelectedServerAndConnects() throws InterruptedException {
        AppRun run = AppRun.start("http://127.0.0.1:9/"); // no report server here
        assertEquals(R.id.fragment_loading, run.destination());

        // the spinner turns; its end leads to the VPN screen
        AppRun.idleFor(Duration.ofMillis(200));
        assertNotEquals(0f, run.activity.findViewById(R.id.iv_loading).getRotation(), 0f);
        AppRun.idleFor(Duration.ofSeconds(31));
        assertEquals(R.id.fragment_vpn, run.destination());
        // release_config's first sample server, selected once ConfigCallback applied the config
        assertEquals("US - New York", run.text(R.id.vpn_name));

        // a tap on the power image asks the VPN permission; once granted the start contract starts the VPN
        run.tapPowerAndGrant();
        assertEquals(run.activity.getString(R.string.connecting), run.text(R.id.power_state));
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(LocalService.CONNECTED, LocalService.INSTANCE.getState());
        assertEquals(run.activity.getString(R.string.connected), run.text(R.id.power_state));

        // the connect ad (after its 5 s result poll), then the state screen for "connected"
        AppRun.await(() -> run.destination() == R.id.fragment_state);
        assertEquals(1, run.nav.getCurrentBackStackEntry().getArguments().getInt("STATE_TYPE"));
        AppRun.idleFor(Duration.ofMillis(100));
        assertEquals(1, (int) PrefsStore.get(0, "ConnectAdmob_show"));
        assertEquals(run.activity.getString(R.string.state_con), run.text(R.id.tv_state));
        run.finish();
    }
}
