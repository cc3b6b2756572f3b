/*
 * Starts the app the way Android would and drives Robolectric's main-looper clock for every screen
 * test. start() creates the startup provider, sets the report base URL, pauses the Choreographer
 * and empties the static ad repositories, and only then builds MainActivity. So the provider, the
 * URL and a clean repository state are all in place before any screen exists. idleFor and await
 * advance the clock in 50 ms steps, and await also sleeps in real time. Each test that calls
 * start() or onVpnScreen() must end with finish(), so ad loads from this run do not reach the next
 * run's repositories.
 */
package com.fenvivex.free.android;

import static org.junit.Assert.assertEquals;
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.AdRepositories;
import app.common.CommonKt;

/** Shared test steps: the app started as Android starts it, and the clock stepped frame by frame. */
public final class AppRun {
    /**
     * setup() has already driven the activity through create, start and resume, so
     * pause().stop().destroy() in finish() continue from the resumed state.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final NavController nav;

    private AppRun() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The NavController belongs to the nav host with id nav_power, and destination() reads it.
        nav = Navigation.findNavController(activity, R.id.nav_power);
    }

    /**
     * Creates the manifest's InitializationProvider (it starts the process lifecycle for the first
     * test of a JVM only: androidx.startup keeps what it ran), points the reports at
     * baseUrl, empties the static ad repositories (as at a process start) and launches MainActivity.
     */
    public static AppRun start(String baseUrl) {
        Robolectric.setupContentProvider(InitializationProvider.class);
        System.setProperty(CommonKt.BASE_URL_PROPERTY, baseUrl);
        ShadowChoreographer.setPaused(true); // a frame per clock step (else one idle runs the whole spin)
        // Both release flags are called on every repository, so neither of the two variants keeps
        // an ad or a state from an earlier test in the same JVM.
        for (ADRepository<?> repository : AdRepositories.allRepositories.getValue()) {
            repository.release(true);
            repository.release(false);
        }
        return new AppRun();
    }

    /** start(), then the loading screen's spin to its end: the VPN screen. */
    public static AppRun onVpnScreen(String baseUrl) {
        AppRun run = start(baseUrl);
        // 31 s at 50 ms a step is 620 frames of clock for the loading spin. The assert that
        // follows fails if the spin has not handed over to the VPN screen by then.
        idleFor(Duration.ofSeconds(31));
        assertEquals(R.id.fragment_vpn, run.destination());
        return run;
    }

    public int destination() {
        return nav.getCurrentDestination().getId();
    }

    public String text(int id) {
        // The view must be a TextView; otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the power image and grants the VPN permission that Robolectric's VpnService.prepare asks for. */
    public void tapPowerAndGrant() {
        activity.findViewById(R.id.image_state).performClick();
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        // From here on VpnService.prepare reports no intent, which Android treats as permission
        // already held. This is set before the result is delivered, so that a check made while the
        // result is handled sees the grant.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
    }

    /**
     * Ends the activity (its screens observe the static ad repositories) and lets the ad loads it
     * started land, so that none reaches the next start of the app.
     */
    public void finish() throws InterruptedException {
        controller.pause().stop().destroy();
        // The wait ends only when no repository has homeState or backupState 0 in either slot.
        await(() -> AdRepositories.allRepositories.getValue().stream()
                .noneMatch(r -> r.homeState == 0 || r.backupState == 0));
    }

    public static void idleFor(Duration duration) {
        // The clock moves in whole 50 ms steps, so a length is rounded up to the next step: 120 ms
        // runs steps at 0, 50 and 100, which is 150 ms of clock. A zero length runs no step.
        for (long ms = 0; ms < duration.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (real time too: ad results are polled on IO) until done, or fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms sleep and 50 ms clock, which is about 10 s of both. The
        // condition is read again once more after the loop, so success in the last round still
        // passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
