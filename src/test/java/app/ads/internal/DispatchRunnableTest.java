/*
 * Checks DispatchRunnable in Robolectric; it runs a different job depending on the arguments it is
 * built with. Case 0 opens a link or its fallback, and case 1 loads content three ways and reports
 * loading or a timeout. Case 2 sends media track details, case 3 reports a released decoder, and
 * case 4 reuses or renews the app set id. Case 6 stores default event params and case 7 answers
 * the app instance id. Each test wires real collaborators and reads the effects back from shadows,
 * lists, prefs or storage.
 */
package app.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.internal.ads.bd2;
import com.google.android.gms.internal.ads.bo2;
import com.google.android.gms.internal.ads.bs;
import com.google.android.gms.internal.ads.c40;
import com.google.android.gms.internal.ads.ds1;
import com.google.android.gms.internal.ads.if2;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.wj;
import com.google.android.gms.internal.ads.x30;
import com.google.android.gms.internal.measurement.v0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import appset.AppSetIdException;
import appset.AppSetIdProvider;
import config.ClientConfig;
import measurement.MeasurementApi;
import measurement.MeasurementContext;
import measurement.MeasurementService;
import results.IdResult;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void case0OpensTheFallbackOrAsksBeforeOpeningTheLink() {
        // Runnables handed to posted::add are only kept, so the test decides when the asking step
        // runs.
        List<Runnable> posted = new ArrayList<>();
        DialogController controller = new DialogController(app, "market://details?id=x", "https://example.org/x");
        // Nothing resolves the primary link yet, so the run starts the fallback URL at once and
        // posts nothing.
        new DispatchRunnable(controller, 0, new ds1(posted::add)).run();
        assertEquals("https://example.org/x", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(posted.isEmpty());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        // Once an activity resolves the primary link's VIEW intent, the run posts one step instead
        // of starting anything.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(controller.primaryKey)), store);
        new DispatchRunnable(controller, 0, new ds1(posted::add)).run();
        assertEquals(1, posted.size());
        assertNull(shadowOf(app).getNextStartedActivity());
        posted.get(0).run(); // the dialog asks; its button (ClickDismissListener) opens the link
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.primaryKey, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void case1LoadsTheEngineByRouteAndReportsLoadFailureOrTimeout() {
        List<String> outcomes = new ArrayList<>();
        // The callback records each outcome in order: a() with the engine's loaded content, and
        // c() as "failed".
        ms callback = new ms() {
            @Override public void a(bs engine, long elapsedMs) { outcomes.add("loaded " + engine.loaded); }
            @Override public void c() { outcomes.add("failed"); }
        };
        new DispatchRunnable(new ns(null, "https://example.org/sdk.js", new bs.Bridge()), callback).run();
        assertEquals(List.of("failed"), outcomes);

        ns js = new ns(app, "https://example.org/sdk.js", new bs.Bridge());
        ns page = new ns(app, "<html><body></body></html>", new bs.Bridge());
        ns url = new ns(app, "https://example.org/page", new bs.Bridge());
        // The three inputs are a script URL, an HTML string and a page URL; their loads show only
        // after the main looper is idled.
        for (ns factory : new ns[] {js, page, url}) new DispatchRunnable(factory, callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A script URL is wrapped in a generated HTML page with a script tag. An HTML string or a
        // page URL is loaded as it stands, equal to the factory's c.
        assertTrue(js.d.engine.loaded.startsWith("<!DOCTYPE html><html><head><script src=\"https://example.org/sdk.js\">"));
        assertEquals(page.c, page.d.engine.loaded);
        assertEquals(url.c, url.d.engine.loaded);

        // Only page reports /jsLoaded; idling for the timeout held in ClientConfig's flags under
        // wj.c lets js and url time out. That gives the order: the null-context failure, page
        // loaded, then the two timeouts.
        page.d.postMessage("/jsLoaded", Map.of());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((int) ClientConfig.INSTANCE.flags.get(wj.c)));
        assertEquals(List.of("failed", "loaded " + page.c, "failed", "failed"), outcomes);
    }

    /** The platform's TrackInfo hands out formats of text tracks only; a player with media formats hands them all. */
    @Implements(MediaPlayer.TrackInfo.class)
    public static class ShadowTrackInfo {
        @RealObject private MediaPlayer.TrackInfo real;

        @Implementation
        protected MediaFormat getFormat() {
            return ReflectionHelpers.getField(real, "mFormat");
        }
    }

    @Test
    @Config(shadows = ShadowTrackInfo.class)
    public void case2SendsTrackMetadataAndAlwaysTellsTheListener() throws Exception {
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 360);
        video.setInteger("frame-rate", 30);
        video.setInteger("bitrate", 800000);
        video.setString("codecs-string", "avc1.64001f");
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        // The (int, MediaFormat) constructor is not public, so reflection builds the tracks.
        Constructor<MediaPlayer.TrackInfo> track = MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
        track.setAccessible(true);
        // Two video tracks and one audio track; sent holds one entry per key, so the repeated
        // video track changes nothing.
        MediaPlayer.TrackInfo[] tracks = {track.newInstance(1, video), track.newInstance(2, audio), track.newInstance(3, video)};
        MediaPlayer player = new MediaPlayer() {
            @Override public TrackInfo[] getTrackInfo() { return tracks; }
        };
        x30 view = new x30();
        Map<String, String> sent = new HashMap<>();
        // The lambda placed in x copies each params map into sent.
        view.x = (event, params) -> sent.putAll(params);
        view.K = new c40();
        new DispatchRunnable(player, 2, view).run();
        // The map must match exactly, so the audio track contributes only its mime; resolution is
        // width x height, here 640x360.
        assertEquals(Map.of("frameRate", "30", "bitRate", "800000", "resolution", "640x360", "videoMime", "video/avc",
                "videoCodec", "avc1.64001f", "audioMime", "audio/mp4a-latm"), sent);
        assertEquals(800000, (int) view.M);
        // A count of 0 on ready shows the listener was told.
        assertEquals(0, ((c40) view.K).ready.getCount());

        // With wj.x1 false nothing is sent, yet the listener is still told. The flag is set back
        // to true right after the run because ClientConfig.INSTANCE is shared with later tests.
        ClientConfig.INSTANCE.flags.put(wj.x1, false);
        sent.clear();
        view.K = new c40();
        new DispatchRunnable(player, 2, view).run();
        ClientConfig.INSTANCE.flags.put(wj.x1, true);
        assertTrue(sent.isEmpty());
        assertEquals(0, ((c40) view.K).ready.getCount());
    }

    @Test
    public void case3ReportsDecoderReleasedAsEvent1019() {
        if2 collector = new if2();
        List<String> released = new ArrayList<>();
        collector.listeners.add((time, name) -> released.add(name));
        new DispatchRunnable(new bo2(new bd2(collector)), 3, "c2.android.avc.decoder").run();
        assertEquals(List.of("c2.android.avc.decoder"), released);
        assertTrue(collector.lastEventTimes.containsKey(1019));
    }

    @Test
    public void case4ReusesTheAppSetIdFor390DaysAndFailsOnFailedWrites() {
        // The id and its last-used time sit in the app_set_id_storage prefs file; the first call
        // creates and stores an id.
        SharedPreferences prefs = app.getSharedPreferences("app_set_id_storage", 0);
        String id = appSetId(app).getId();
        assertNotNull(prefs.getString("app_set_id", null));
        long day = 24L * 3600 * 1000;
        // Last used 389 days ago, inside 390: the same id returns with scope 1, and its last-used
        // time moves to now.
        prefs.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - 389 * day).commit();
        IdResult again = appSetId(app);
        assertEquals(id, again.getId());
        assertEquals(1, again.getScope());
        assertTrue(prefs.getLong("app_set_id_last_used_time", 0) > System.currentTimeMillis() - day);
        // 391 days ago is past 390, so a new id replaces the old one.
        prefs.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - 391 * day).commit();
        assertNotEquals(id, appSetId(app).getId());

        // A context whose prefs editors report commit as false. Every other editor call returns
        // the editor proxy, so chains like edit().putString(...).commit() still work, and non-edit
        // calls reach the real prefs.
        Context failing = new ContextWrapper(app) {
            @Override public SharedPreferences getSharedPreferences(String name, int mode) {
                SharedPreferences real = super.getSharedPreferences(name, mode);
                return proxy(SharedPreferences.class, (p, m, args) -> m.getName().equals("edit")
                        ? proxy(SharedPreferences.Editor.class, (e, em, ea) -> em.getName().equals("commit") ? false : e)
                        : m.invoke(real, args));
            }
        };
        TaskCompletionSource<IdResult> completer = new TaskCompletionSource<>();
        new DispatchRunnable(new AppSetIdProvider(failing), 4, completer).run();
        assertTrue(completer.getTask().getException() instanceof AppSetIdException);
    }

    @Test
    public void case6StoresCappedDefaultParamsThenSendsThemAndDefaultAnswersTheListener() throws Exception {
        MeasurementService service = new MeasurementService();
        MeasurementContext context = new MeasurementContext(app, service);
        List<Long> errors = new ArrayList<>();
        // The lambda receives each reported problem and records its error code.
        MeasurementApi api = new MeasurementApi(context, (appId, event, params) -> errors.add(params.getLong("error")));
        // Stored first so the run can be seen to drop it, since the new bundle sets old to null.
        Bundle stored = new Bundle();
        stored.putString("old", "x");
        context.persisted.defaultEventParams.write(stored);
        Bundle in = new Bundle();
        in.putString("old", null);
        in.putInt("count", 1); // wrong type, only logged
        in.putStringArrayList("names", new ArrayList<>()); // wrong type, reported (27)
        in.putString("1st", "x"); // invalid name
        in.putLong("long", 5L);
        in.putDouble("dbl", 2.5);
        // Inserted from p27 down to p00, so keeping p00 to p22 shows the cap does not follow
        // insertion order.
        for (int i = 27; i >= 0; i--) in.putString(String.format("p%02d", i), "v" + i);
        // Every call goes through the engine's executor; the empty task submitted afterwards lets
        // work queued behind the call finish before the checks.
        ExecutorService worker = context.engine().executor;
        worker.submit(new DispatchRunnable(api, 6, in)).get();
        worker.submit(() -> { }).get();
        Bundle kept = context.persisted.defaultEventParams.read();
        // Of 30 valid params (dbl, long, p00 to p27), 25 are kept and p23 to p27 are dropped;
        // errors gets 27 for names, then a second code, 26.
        assertEquals(25, kept.size()); // dbl, long, p00..p22
        assertTrue(kept.containsKey("p22") && !kept.containsKey("p23") && !kept.containsKey("old"));
        assertEquals(5L, kept.getLong("long"));
        assertEquals(kept.keySet(), ((Bundle) service.storage.query("default_event_params")).keySet());
        assertEquals(List.of(27L, 26L), errors);

        // With this serviceVersion all 30 valid params are kept; no cap cuts them.
        context.utils.serviceVersion = 201500000;
        worker.submit(new DispatchRunnable(api, 6, in)).get();
        assertEquals(30, context.persisted.defaultEventParams.read().size());
        worker.submit(new DispatchRunnable(api, 6, null)).get();
        assertTrue(context.persisted.defaultEventParams.read().isEmpty());

        String[] answer = new String[1];
        // Case 7 answers the v0_2 lambda with the instance id held in service storage, which must
        // not be null.
        worker.submit(new DispatchRunnable((v0_2) value -> answer[0] = value, 7, new AppMeasurementDynamiteService(context))).get();
        worker.submit(() -> { }).get();
        assertEquals(service.storage.query("app_instance_id"), answer[0]);
        assertNotNull(answer[0]);
    }

    /**
     * Assumes run completes the task before returning; getResult throws if the task failed or is
     * still pending.
     */
    private static IdResult appSetId(Context context) {
        TaskCompletionSource<IdResult> completer = new TaskCompletionSource<>();
        new DispatchRunnable(new AppSetIdProvider(context), 4, completer).run();
        return completer.getTask().getResult();
    }

    /**
     * Builds a dynamic proxy implementing the one interface and casts it to that type.
     */
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
