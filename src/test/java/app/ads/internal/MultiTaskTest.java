/*
 * Exercises MultiTask's numbered cases under Robolectric. Each test builds a MultiTask from a case
 * number and an argument, calls call(), then checks the returned value or what the call changed on
 * the object it was given. Case 0 configures WebSettings, case 1 reads through a SignalCache keyed
 * by context, and case 2 loads a stream through an nu0 source. Case 3 reads values that
 * DispatchRunnable case 5 stored in a MeasurementBinder, so that runnable must run first. Tests
 * that change ClientConfig flags put the old values back, since the config is one shared instance.
 */
package app.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.nu0;
import com.google.android.gms.internal.ads.oy;
import com.google.android.gms.internal.ads.sy;
import com.google.android.gms.internal.ads.wj;
import com.google.android.gms.internal.ads.xk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeoutException;

import cache.SignalCache;
import config.ClientConfig;
import measurement.AppMetadata;
import measurement.MeasurementBinder;
import measurement.MeasurementService;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void case0SetsUpTheAdWebView() throws Exception {
        WebSettings settings = new WebView(app).getSettings();
        // For case 0, call() returns Boolean true; the checks after it read back the flags and
        // zoom it set on the settings object.
        assertEquals(true, new MultiTask(settings, 0, app).call());
        assertTrue(settings.getDatabaseEnabled() && settings.getDomStorageEnabled() && settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls() || settings.getAllowContentAccess());
        assertEquals(100, settings.getTextZoom());
    }

    @Test
    public void case1ReusesFreshSignalsPerContextAndRereadsStaleOnes() throws Exception {
        SignalCache cache = new SignalCache();
        ContextWrapper other = new ContextWrapper(app);
        sy first = (sy) new MultiTask(cache, 1, app).call();
        // The same cache and context give back the same b, so the first result was stored and
        // reused; a different ContextWrapper gets its own entry.
        assertSame(first.b, ((sy) new MultiTask(cache, 1, app).call()).b);
        assertNotSame(first.b, ((sy) new MultiTask(cache, 1, other).call()).b);
        // Setting xk.a to -1 makes every stored entry count as stale, so this call reads fresh
        // signals; 300000 is put back right after.
        ClientConfig.INSTANCE.flags.put(xk.a, -1L);
        sy stale = (sy) new MultiTask(cache, 1, app).call();
        ClientConfig.INSTANCE.flags.put(xk.a, 300000L);
        assertNotSame(first.b, stale.b);
        // The stale reread replaced the cached entry for app rather than keeping the old one.
        assertSame(stale.b, cache.entries.get(app).b);
    }

    @Test
    public void case2StartsOneLoadAndWaitsTheFlagsTimeout() throws Exception {
        File file = File.createTempFile("cached", ".bin");
        Files.write(file.toPath(), "ad".getBytes(StandardCharsets.UTF_8));
        nu0 source = new nu0();
        // The first call on an nu0 starts loading the file URI; a second call on the same source
        // returns that same stream even for another URI, so one source starts only one load.
        InputStream stream = (InputStream) new MultiTask(source, 2, new oy(file.toURI().toString())).call();
        assertSame(stream, new MultiTask(source, 2, new oy("file:/other")).call());
        assertEquals("ad", new String(stream.readAllBytes(), StandardCharsets.UTF_8));

        nu0 waiting = new nu0();
        waiting.c.c = true; // started by another caller, no answer yet
        // With wj.y4 at 0, the wait for the other caller's answer ends at once with
        // TimeoutException; the finally block restores 10 because ClientConfig is shared across
        // tests.
        ClientConfig.INSTANCE.flags.put(wj.y4, 0);
        try {
            assertThrows(TimeoutException.class, () -> new MultiTask(waiting, 2, new oy(file.toURI().toString())).call());
        } finally {
            ClientConfig.INSTANCE.flags.put(wj.y4, 10);
        }
    }

    @Test
    public void case3QueriesWhatDispatchCase5AppliedAfterPrepare() throws Exception {
        MeasurementBinder binder = new MeasurementBinder(new MeasurementService());
        // Case 5 applies the app id and version to the binder; the two-argument MultiTask then
        // looks each up by its key.
        new DispatchRunnable(new AppMetadata("com.example.app", "1.0"), 5, binder).run();
        assertEquals("com.example.app", new MultiTask(binder, "app_id").call());
        assertEquals("1.0", new MultiTask(binder, "app_version").call());
    }
}
