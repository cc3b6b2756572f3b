package com.fenvivex.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.startup.InitializationProvider;

import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.AdRepositories;
import app.common.CommonKt;
import prefs.PrefsStore;
import vpn.LocalService;

/** The app's start as Android runs it: loading screen, VPN screen with the sample server, a connect. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsShowsTheSelectedServerAndConnects() throws InterruptedException {
        Robolectric.setupContentProvider(InitializationProvider.class);
        System.setProperty(CommonKt.BASE_URL_PROPERTY, "http://127.0.0.1:9/"); // no report server here
        // a frame per clock step (else one idle runs the whole spin)
        ShadowChoreographer.setPaused(true);
        // the ad repositories are static: empty slots, as at a process start
        for (ADRepository<?> repository : AdRepositories.allRepositories.getValue()) {
            repository.release(true);
            repository.release(false);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavController nav = Navigation.findNavController(activity, R.id.nav_power);
        assertEquals(R.id.fragment_loading, nav.getCurrentDestination().getId());

        // the spinner turns; its end leads to the VPN screen
        idleFor(Duration.ofMillis(200));
        assertNotEquals(0f, activity.findViewById(R.id.iv_loading).getRotation(), 0f);
        idleFor(Duration.ofSeconds(31));
        assertEquals(R.id.fragment_vpn, nav.getCurrentDestination().getId());
        // release_config's first sample server, selected once ConfigCallback applied the config
        assertEquals("US - New York", ((TextView) activity.findViewById(R.id.vpn_name)).getText().toString());

        // a tap on the power image asks the VPN permission (Robolectric's VpnService.prepare says
        // it is needed); once granted the start contract starts the VPN
        activity.findViewById(R.id.image_state).performClick();
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.connecting), text(activity, R.id.power_state));
        idleFor(Duration.ofMillis(100));
        assertEquals(LocalService.CONNECTED, LocalService.INSTANCE.getState());
        assertEquals(activity.getString(R.string.connected), text(activity, R.id.power_state));

        // the connect ad (after its 5 s result poll), then the state screen for "connected"
        await(() -> nav.getCurrentDestination().getId() == R.id.fragment_state);
        assertEquals(1, nav.getCurrentBackStackEntry().getArguments().getInt("STATE_TYPE"));
        idleFor(Duration.ofMillis(100));
        assertEquals(1, (int) PrefsStore.get(0, "ConnectAdmob_show"));
        assertEquals(activity.getString(R.string.state_con), text(activity, R.id.tv_state));
        controller.pause().stop().destroy(); // its screens observe the static ad repositories
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
