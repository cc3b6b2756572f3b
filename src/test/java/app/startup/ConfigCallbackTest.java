/*
 * Checks how ConfigCallback applies a fetched Firebase Remote Config: the server list, ad
 * configuration, stop time and login state end up in PrefsStore and the profile database. Values
 * go into the fake config's server-value map before start() launches the app, whose MainActivity
 * runs the first fetch. fetchAgain() then repeats a fetch with a new callback on the running
 * activity to test applying a config again. tearDown finishes each test's app run.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvivex.free.android.AppRun;
import com.fenvivex.free.android.main.activity.MainActivity;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.e_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import ib.LoginState;
import prefs.PrefsStore;

/** The fetched remote config applied by ConfigCallback once MainActivity's fetch completes. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCallbackTest {
    /**
     * One server entry with a documentation IP, so the imported profile's host can be checked.
     */
    private static final String SERVERS = "[{\"name\":\"NL 1\",\"country\":\"NL\",\"city\":\"Amsterdam\",\"host\":\"192.0.2.99\",\"port\":8388,\"password\":\"p\",\"method\":\"aes-256-gcm\"}]";
    /**
     * Overall limits of 4 clicks and 9 shows, plus one BackupNative unit with its own show limit
     * of 2.
     */
    private static final String ADS = "{\"allClickCount\":4,\"allShowCount\":9,\"configList\":[{\"tag\":\"BackupNative\",\"id\":\"ca-app-pub-3940256099942544/2247696110\",\"showConfig\":\"off\",\"click\":1,\"show\":2}]}";

    private final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
    private final Map<String, String> fetched = config.getServerValues();
    private AppRun run;

    @After
    public void tearDown() throws InterruptedException {
        run.finish();
    }

    private void start() {
        // The app points at a local port where nothing listens; idling 100 ms lets the startup
        // fetch and its callback finish.
        run = AppRun.start("http://127.0.0.1:9/");
        AppRun.idleFor(Duration.ofMillis(100));
    }

    /** A fetch as MainActivity starts it, with this callback. */
    private void fetchAgain() {
        config.fetchAndActivate().addOnCompleteListener(new ConfigCallback(run.activity));
        AppRun.idleFor(Duration.ofMillis(100));
    }

    private static List<e_2> profiles() {
        return PrivateDatabase.b_2.a().d();
    }

    @Test
    public void theFetchedConfigIsAppliedWhenMainActivityStarts() {
        fetched.putAll(Map.of("serverConfig", SERVERS, "key_a_119", "a", "stop_time", "7", "adConfigs_119", ADS));
        // Clears the login state so the test can see the callback set it to true.
        LoginState.state.getValue().setValue(null);
        start();
        // The raw server JSON is kept as fetched and also imported as exactly one profile.
        assertEquals(SERVERS, PrefsStore.get("", "AD_SERVER_DATA"));
        assertEquals("192.0.2.99", profiles().get(0).host);
        assertEquals(1, profiles().size());
        // key_a_119 is stored as aaa_c, and adConfigs_119 as adConfigs.
        assertEquals("a", PrefsStore.get("", "aaa_c"));
        assertEquals(7L, (long) PrefsStore.get(0L, "stop_time"));
        assertEquals(ADS, PrefsStore.get("", "adConfigs"));
        // allShowCount becomes DEFAULT_SHOW, and each unit's show value is stored under its tag
        // plus _default_show.
        assertEquals(9, (int) PrefsStore.get(0, "DEFAULT_SHOW"));
        assertEquals(2, (int) PrefsStore.get(0, "BackupNative_default_show"));
        assertEquals(Boolean.TRUE, LoginState.state.getValue().getValue());
    }

    @Test
    public void stopTimeIsTheFetchedNumberElseTheDefaultElseZero() {
        fetched.put("stop_time", "soon");
        start();
        // A value that isn't a number falls back to the config default, 3 here; once the key and
        // the defaults are removed, the result is 0.
        assertEquals(3L, (long) PrefsStore.get(0L, "stop_time"));
        fetched.remove("stop_time");
        config.setDefaultsAsync(Map.of());
        fetchAgain();
        assertEquals(0L, (long) PrefsStore.get(0L, "stop_time"));
    }

    @Test
    public void anUnchangedServerListIsNotReloadedAndEmptyValuesAreIgnored() {
        fetched.put("serverConfig", SERVERS);
        start();
        // Profiles are deleted after the first import to show whether the next fetch imports
        // again: the same server JSON is skipped, so the table stays empty.
        PrivateDatabase.b_2.a().deleteAll();
        fetchAgain();
        assertTrue(profiles().isEmpty());
        String ads = PrefsStore.get("", "adConfigs");
        // Empty strings leave the stored server list, the profiles and the ad configs as they
        // were.
        fetched.putAll(Map.of("serverConfig", "", "adConfigs_119", ""));
        fetchAgain();
        assertEquals(SERVERS, PrefsStore.get("", "AD_SERVER_DATA"));
        assertTrue(profiles().isEmpty());
        assertEquals(ads, PrefsStore.get("", "adConfigs"));
    }
}
