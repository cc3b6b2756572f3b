/*
 * Checks what KeyNoteAPP.onCreate sets up and what the app's process-lifecycle observer sends to a
 * MockWebServer. newProcess makes a fresh "process" by cycling Robolectric's shared
 * ProcessLifecycleOwner registry and calling onCreate again. startProcess then sets SESSION_TIME
 * and sends ON_CREATE. reportServer or enqueued responses must be in place and BASE_URL_PROPERTY
 * set before startProcess, so that the observer reports to this server. stored() seeds the
 * ObjectBox records that the upload loop sends, and uploadLoop reads the loop's Job through
 * reflection.
 */
package com.fenvivex.free.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.provider.Settings;
import android.util.Xml;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkManager;

import com.fenvivex.free.android.model.DBBean;
import com.github.shadowsocks.acl.Acl;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.common.CommonKt;
import core.Core;
import io.objectbox.Box;
import kotlinx.coroutines.Job;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import preference.DataStore;
import preference.PublicStore;
import prefs.PrefsStore;

/** The app's start (KeyNoteAPP.onCreate) and the reports of its process lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class KeyNoteAPPTest {
    /**
     * This is the application Robolectric created and started for this test, so its onCreate has
     * already run once.
     */
    private final KeyNoteAPP app = (KeyNoteAPP) RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and that server
     * can be started only once.
     */
    private final MockWebServer server = new MockWebServer();

    /** The next test's app starts a new process too (see newProcess). */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resets the lifecycle without calling onCreate, so no observer from this test stays
        // registered for the next test.
        newProcess(null);
    }

    /**
     * A new process start of the app: Robolectric keeps ProcessLifecycleOwner for the whole run, so
     * the observers of earlier starts are dropped (DESTROYED clears them; their reports held back)
     * and it begins INITIALIZED again before Application.onCreate registers the app's observer.
     */
    private static LifecycleRegistry newProcess(KeyNoteAPP app) {
        // The session stamp is set to now before onCreate runs; startProcess overwrites it
        // afterwards with the value it needs.
        PrefsStore.put(System.currentTimeMillis(), "SESSION_TIME");
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.setCurrentState(Lifecycle.State.CREATED); // DESTROYED can't be reached from INITIALIZED
        process.setCurrentState(Lifecycle.State.DESTROYED);
        // Back at INITIALIZED, the observer that onCreate registers next, and the ON_CREATE that
        // startProcess sends, both start from the beginning of the lifecycle.
        process.setCurrentState(Lifecycle.State.INITIALIZED);
        if (app != null) {
            app.onCreate();
        }
        return process;
    }

    private File copiedAcl() {
        // The place where the start copies the bypass-lan asset, under the device storage's
        // no-backup directory.
        return new File(Core.INSTANCE.getDeviceStorage().getNoBackupFilesDir(), "bypass-lan.acl");
    }

    private void reportServer(int status) throws Exception {
        // Every request gets the same status whatever its path, so a test can count requests but
        // cannot tell the responses apart.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(status);
            }
        });
        server.start();
        System.setProperty(CommonKt.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @Test
    public void startSetsUpCoreAclIdsConfigDefaultsIntegrityAndWork() throws Exception {
        assertSame(app, Core.INSTANCE.getApp());
        assertNotNull(Core.INSTANCE.getConfigureIntent());
        try (InputStream asset = app.getAssets().open("acl/bypass-lan.acl")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copiedAcl().toPath()));
        }
        assertEquals(Core.INSTANCE.getPackageInfo().lastUpdateTime, DataStore.INSTANCE.getPublicStore().getLong("assetUpdateTime", -1));
        // 36 characters is the hyphenated text form of a UUID.
        assertEquals(36, PrefsStore.get("", "UU_ID").length());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals("b", config.getString("key_a_119"));
        assertEquals(3, config.getLong("stop_time"));
        assertTrue(config.getString("serverConfig").contains("New York"));
        // Reads the first message logged under the tag IntegrityCheck.
        assertEquals("refused: " + app.getPackageName() + " could not be verified", ShadowLog.getLogsForTag("IntegrityCheck").get(0).msg);
        assertNotNull(WorkManager.getInstance(app)); // throws unless the app gives WorkManager its configuration
    }

    @Test
    public void aRestartCopiesAclAssetsOnlyForANewUpdateTimeMovesOldRulesAndKeepsIds() throws Exception {
        PublicStore store = DataStore.INSTANCE.getPublicStore();
        String uuid = PrefsStore.get("", "UU_ID");
        // ANDROID_ID is set before the restart that stores it; the later change to second-id
        // checks that a stored id is not replaced.
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "first-id");
        File old = new File(app.getNoBackupFilesDir(), "custom-rules-user.acl");
        Files.writeString(old.toPath(), "rules");
        // The copy is removed, so that its presence after a restart shows whether that restart
        // copied the asset again.
        assertTrue(copiedAcl().delete());
        newProcess(app); // the same update time: nothing copied
        assertFalse(copiedAcl().exists());
        // The user rules file in the no-backup directory is moved to where Acl keeps
        // custom-rules-user.
        assertEquals("rules", Files.readString(Acl.INSTANCE.getFile("custom-rules-user").toPath()));
        assertFalse(old.exists());
        assertEquals("first-id", PrefsStore.get("", "ANDROID_ID"));

        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "second-id");
        store.putLong("assetUpdateTime", 1L); // the package was updated since
        newProcess(app);
        assertTrue(copiedAcl().isFile());
        assertEquals(Core.INSTANCE.getPackageInfo().lastUpdateTime, store.getLong("assetUpdateTime", -1));
        assertEquals("first-id", PrefsStore.get("", "ANDROID_ID"));
        assertEquals(uuid, PrefsStore.get("", "UU_ID"));
    }

    @Test
    public void onlyWholeConfigEntriesBecomeDefaults() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        // Of the five entries only "a" and "b" have both a key and a value. "half" has no value,
        // the orphan has no key, and "empty" has an empty value element. The whitespace text
        // between b's key and value must be skipped.
        xml.setInput(new StringReader("<defaultsMap><entry><key>a</key><value>1</value></entry>"
                + "<entry><key>half</key></entry><entry><value>orphan</value></entry>"
                + "<entry><key>b</key>\n  <value>2</value></entry><entry><key>empty</key><value/></entry></defaultsMap>"));
        // Each XmlResourceParser call is passed on by reflection to the plain pull parser above.
        XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> method.invoke(xml, args));
        Resources res = app.getResources();
        // Every getXml id returns the same parser, so the defaults resource the start asks for
        // reads the XML string above.
        Resources configRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return parser;
            }
        };
        KeyNoteAPP other = new KeyNoteAPP();
        // attachBaseContext is protected on ContextWrapper, so it is called by reflection. The
        // base context is wrapped so that this second app instance sees configRes instead of the
        // real resources.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, other, "attachBaseContext", ClassParameter.from(Context.class, new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return configRes;
            }
        }));
        newProcess(other);
        JSONObject defaults = FirebaseRemoteConfig.getInstance().parser.fallbackSource.json();
        // Only the two whole entries count, so "empty" is dropped even though it has a key.
        assertEquals(2, defaults.length());
        assertEquals("1", defaults.get("a"));
        assertEquals("2", defaults.get("b"));
    }

    /**
     * A new process created with SESSION_TIME at sessionTime (null: none). ON_CREATE is sent here:
     * the InitializationProvider attaches ProcessLifecycleOwner once per test run only (androidx
     * startup's AppInitializer keeps what it ran).
     */
    private LifecycleRegistry startProcess(Long sessionTime) {
        LifecycleRegistry process = newProcess(app);
        // Runs after newProcess, so it replaces the stamp that newProcess wrote. A null here
        // stands for no earlier session.
        PrefsStore.put(sessionTime, "SESSION_TIME");
        process.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        return process;
    }

    @Test
    public void theProcessStartReportsTheSessionAtMostOncePer180Seconds() throws Exception {
        reportServer(200);
        startProcess(null);
        // takeRequest blocks up to 10 s for the report, which is sent off the test thread.
        RecordedRequest report = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/greet/preach", report.getRequestUrl().encodedPath());
        assertTrue(report.getBody().readUtf8().contains("\"erasure\":\"advisee\""));

        // 179 s ago is still inside the 180 s window: no report is sent, and the assert on the
        // next line shows the stamp is left as it was.
        long recent = System.currentTimeMillis() - 179_000;
        startProcess(recent);
        assertEquals(recent, (long) PrefsStore.get(0L, "SESSION_TIME"));
        // 180 s ago is outside the window, so this start reports. The total is then two requests:
        // the first start and this one.
        startProcess(recent - 1000);
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        assertEquals(2, server.getRequestCount());
    }

    private Box<DBBean> stored(int... counts) {
        Box<DBBean> box = CommonKt.dbBoxFn();
        // The box is emptied first, so records from earlier tests or an earlier process never join
        // the batch.
        box.removeAll();
        for (int i = 0; i < counts.length; i++) {
            // Each record's content is a JSON object whose "n" is its position, so the order of a
            // batch can be read from the body.
            DBBean bean = new DBBean(i, "{\"n\":" + i + "}");
            bean.count = counts[i];
            box.put(bean);
        }
        return box;
    }

    @Test
    public void theProcessStartUploadsTheFirstFiveStoredRecordsAsOneArray() throws Exception {
        reportServer(200);
        // Traced against the asserts below: the records with count 3 (n1) and 5 (n4) are neither
        // sent nor kept. The first five of the rest, n0, n2, n3, n5 and n6, go out as one array.
        // n7 is left in the box.
        Box<DBBean> box = stored(0, 3, 0, 0, 5, 2, 0, 0);
        // ON_START after ON_CREATE brings the process to the foreground, which is when the upload
        // loop sends.
        startProcess(System.currentTimeMillis()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        JsonArray batch = JsonParser.parseString(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonArray();
        assertEquals("[{\"n\":0},{\"n\":2},{\"n\":3},{\"n\":5},{\"n\":6}]", batch.toString());
        assertEquals(1, box.count());
        assertEquals("{\"n\":7}", box.getAll().get(0).content);
    }

    /** The upload loop's Job, held by the app's observer on the process lifecycle. */
    private static Job uploadLoop(LifecycleRegistry process) {
        // LifecycleRegistry keeps its observers in the private field observerMap, keyed by the
        // observer. The app's observer is the one whose class name starts with KeyNoteAPP's, and
        // its uploadJob field holds the loop's Job.
        for (Map.Entry<?, ?> observer : (Iterable<Map.Entry<?, ?>>) ReflectionHelpers.getField(process, "observerMap")) {
            if (observer.getKey().getClass().getName().startsWith(KeyNoteAPP.class.getName())) {
                return ReflectionHelpers.getField(observer.getKey(), "uploadJob");
            }
        }
        throw new AssertionError("no upload observer");
    }

    @Test
    public void aReturnToTheForegroundSendsTheNextBatchAtOnceAndEndsTheEarlierLoop() throws Exception {
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS)); // still sending at the return
        server.enqueue(new MockResponse());
        server.start();
        System.setProperty(CommonKt.BASE_URL_PROPERTY, server.url("/").toString());
        // Ten records make two batches of five: the first goes out with the delayed response, and
        // the second is sent on the return to the foreground.
        Box<DBBean> box = stored(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        LifecycleRegistry process = startProcess(System.currentTimeMillis());
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        String first = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        Job firstLoop = uploadLoop(process);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // ON_STOP then ON_START while the first response is still held back: a new loop sends the
        // other five at once, and the earlier loop must be cancelled.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        String second = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        assertNotEquals(first, second);
        assertTrue(firstLoop.isCancelled());
        // A cancelled Job is completed only after its code has finished, so the box is checked
        // once the first loop is done.
        AppRun.await(() -> firstLoop.isCompleted());
        assertEquals(0, box.count()); // the batch the server took is not put back
    }

    @Test
    public void aFailedUploadPutsTheBatchBack() throws Exception {
        reportServer(500);
        // All five counts are low enough to be sent, so the failed batch holds all five and puts
        // all five back.
        Box<DBBean> box = stored(0, 1, 2, 0, 0);
        startProcess(System.currentTimeMillis()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        // The batch returns after the 500 response, off the test thread, so the count is polled
        // until it is 5 again.
        AppRun.await(() -> box.count() == 5);
    }
}
