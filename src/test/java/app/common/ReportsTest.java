/*
 * Tests the reporting path end to end against a MockWebServer that answers any GET with a fixed IP
 * address and any POST with postStatus. setUp points CommonKt's base URL at that server, runs
 * Startup.init and empties the ObjectBox store of DBBean records, which hold reports waiting to be
 * sent. Reports are saved through suspend functions run with runBlocking. Once five records are
 * stored they are posted as one JSON array, and a failed post puts them back with a raised count.
 * Paid ad events are followed through Firebase events, Facebook logs and the stored records, and
 * session and referrer reports go straight to the server.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.LoggingBehavior;
import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.model.DBBean;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import ads.AdLoader;
import ads.AdRepositories;
import ads.AdsTest;
import io.objectbox.Box;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import prefs.PrefsStore;
import startup.Startup;
import ui.ReferrerListener;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Volatile because the dispatcher reads it on the server's thread while tests set it to 500 to
     * make posts fail.
     */
    private volatile int postStatus = 200;
    private Box<DBBean> box;

    @Before
    public void setUp() throws IOException {
        // the report server: any GET is the IP lookup
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "GET".equals(request.getMethod()) ? new MockResponse().setBody("192.0.2.7")
                        : new MockResponse().setResponseCode(postStatus);
            }
        });
        server.start();
        // Set before Startup.init and before any report is sent, so every request reaches the mock
        // server.
        System.setProperty(CommonKt.BASE_URL_PROPERTY, server.url("/").toString());
        Startup.init(app);
        box = CommonKt.dbBoxFn();
        // The store keeps records between tests, so it is emptied to make every count start at
        // zero.
        box.removeAll();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private void save(DBBean bean) throws InterruptedException {
        // Calls the Kotlin suspend function with the continuation from runBlocking; it returns
        // only after saving and any batch send are done, which lets the checks after it run at
        // once.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ReportingKt.saveBean(bean, cont));
    }

    private List<String> events() {
        return FirebaseAnalytics.getInstance(app).getEvents().stream().map(FirebaseAnalytics.Event::getName)
                .collect(Collectors.toList());
    }

    @Test
    public void paidEventOnAShownAdIsReportedAndStoredWithTheDeviceIp() throws Exception {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FirebaseAnalytics.getInstance(app).getEvents().clear();
        ADRepository<j6.a_2> repo = AdRepositories.loadingAdmob;
        // release(false) clears earlier state, and showConfig "on" lets the loaded ad be shown.
        repo.release(false);
        repo.showConfig = "on";
        AdLoader.loadAd(j6.a_2.class, repo);
        // Waits for both the loaded ad and the IP lookup, because the stored records carry that
        // IP.
        AdsTest.await(() -> repo.homeAd != null && !repo.loadIp.isEmpty());
        j6.a_2 ad = repo.homeAd;
        repo.show(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null);
        AdsTest.idle();
        // 6000 micros is 0.006 USD; one event logs only Ad_Impression_Revenue, while two together
        // (0.012 USD) also log Total_Ads_Revenue_001, so a running total is kept between events.
        ad.firePaidEvent(new AdValue(3, "USD", 6000));
        assertEquals(List.of("Ad_Impression_Revenue"), events());
        ad.firePaidEvent(new AdValue(3, "USD", 6000));
        assertEquals(List.of("Ad_Impression_Revenue", "Ad_Impression_Revenue", "Total_Ads_Revenue_001"), events());
        // The revenue is also logged as a Facebook purchase, which appears in the log because
        // app-event debug logging was turned on above.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("fb_mobile_purchase")));
        // Each paid event stores one record; two is below the batch size of five, so both stay in
        // the box.
        AdsTest.await(() -> box.count() == 2);
        String content = box.getAll().get(0).content;
        // The IP returned by the GET appears under two keys, and the repository's name under fuji.
        assertTrue(content, content.contains("\"prefect\":\"192.0.2.7\""));
        assertTrue(content, content.contains("\"agnostic\":\"192.0.2.7\""));
        assertTrue(content, content.contains("\"fuji\":\"LoadingAdmob\""));
    }

    @Test
    public void theFifthStoredRecordSendsTheFirstFiveAsOneArray() throws Exception {
        for (int i = 0; i < 4; i++) {
            save(new DBBean(i, "{\"n\":" + i + "}"));
            assertEquals(i + 1, box.count());
        }
        // Four records stay local and no request is sent.
        assertEquals(0, server.getRequestCount());
        save(new DBBean(4, "{\"n\":4}"));
        // The fifth save sends the batch and, after the 200 answer, empties the store.
        assertEquals(0, box.count());
        RecordedRequest post = server.takeRequest();
        assertEquals("/greet/preach", post.getRequestUrl().encodedPath());
        JsonArray batch = JsonParser.parseString(post.getBody().readUtf8()).getAsJsonArray();
        assertEquals(5, batch.size());
        // Records are sent in the order they were stored, so the first element is the first one
        // saved.
        assertEquals(0, batch.get(0).getAsJsonObject().get("n").getAsInt());
    }

    @Test
    public void aFailedBatchIsPutBackWithItsCountRaised() throws Exception {
        postStatus = 500;
        for (int i = 0; i < 5; i++) {
            save(new DBBean(i, "{}"));
        }
        assertEquals(5, box.count());
        // A 500 answer puts all five back, each now with count 1.
        assertTrue(box.getAll().stream().allMatch(b -> b.count == 1));
    }

    @Test
    public void sessionReportIsSentAndAFailedOneStoredForRetry() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ReportingKt.reportSession(cont));
        RecordedRequest post = server.takeRequest();
        // The session body carries a fixed erasure value; after a 200 answer nothing is stored.
        assertTrue(post.getBody().readUtf8().contains("\"erasure\":\"advisee\""));
        assertEquals(0, box.count());
        postStatus = 500;
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ReportingKt.reportSession(cont));
        // A failed session report is stored as one record whose count is already 1.
        assertEquals(1, box.getAll().get(0).count);
    }

    @Test
    public void aReportServerWithAnUntrustedCertificateGetsNoReport() throws Exception {
        MockWebServer https = new MockWebServer();
        HeldCertificate selfSigned = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // Serves a self-signed certificate that the app's client doesn't trust, so the TLS
        // handshake fails before any request is recorded.
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(selfSigned).build().sslSocketFactory(), false);
        https.enqueue(new MockResponse());
        https.start();
        System.setProperty(CommonKt.BASE_URL_PROPERTY, https.url("/").toString());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ReportingKt.reportSession(cont));
        assertEquals(0, https.getRequestCount());
        assertEquals(1, box.count()); // kept for a retry
        https.shutdown();
    }

    @Test
    public void onlyACampaignReferrerEnablesReferAdsAndEachIsReported() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cpc medium is the campaign case; the organic Play referrer is the contrast.
        for (String referrer : new String[] {"utm_source=ads&utm_medium=cpc", "utm_source=google-play&utm_medium=organic"}) {
            Bundle bundle = new Bundle();
            bundle.putString("install_referrer", referrer);
            ReferrerDetails details = new ReferrerDetails(bundle);
            // A client that is always ready and returns the prepared details, so the listener's OK
            // path runs without a real connection.
            new ReferrerListener(new InstallReferrerClient() {
                @Override public boolean isReady() { return true; }
                @Override public void startConnection(InstallReferrerStateListener listener) { }
                @Override public void endConnection() { }
                @Override public ReferrerDetails getInstallReferrer() { return details; }
            }, activity).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);
            // Each call writes REFER_VALUE, so the organic referrer sets it back to false after
            // the campaign one set it true.
            assertEquals(referrer.endsWith("cpc"), PrefsStore.get(false, "REFER_VALUE"));
            // The report is sent asynchronously, hence the five-second wait; the raw referrer
            // string is sent under tripe.
            RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue(post.getBody().readUtf8().contains("\"tripe\":\"" + referrer + "\""));
        }
    }
}
