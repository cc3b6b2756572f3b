/*
 * Robolectric tests of AdServerClient turning a JSON server list into stored profiles, keeping one
 * profile selected, and making the selection current in DataStore. Each test starts from setUp's
 * three-entry list; the entry without a host is dropped, leaving profiles A and B.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.fenvivex.free.android.model.ErrorModel;
import com.github.shadowsocks.database.e_2;
import core.Core;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import preference.DataStore;

/** The server list as VPN-core profiles, the selection, and the list rows that show it. */
@RunWith(RobolectricTestRunner.class)
public class AdServerClientTest {
    private static final String LIST = "[{\"name\":\"A\",\"country\":\"us\",\"host\":\"192.0.2.1\",\"port\":8388},"
            + "{\"name\":\"B\",\"country\":\"de\",\"host\":\"192.0.2.2\",\"port\":8388},{\"name\":\"no host\"}]";
    private Application app;
    private AdServerClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set first because the client's profile storage opens through Core.app.
        Core.INSTANCE.setApp(app);
        client = new AdServerClient(app);
        client.requestServers(LIST);
    }

    /**
     * selectedProfile's value is itself a holder, hence the two getValue calls.
     */
    private e_2 selected(AdServerClient c) {
        return c.selectedProfile.getValue().getValue();
    }

    @Test
    public void serverListReplacesProfilesAndKeepsTheSelectedServer() {
        List<e_2> first = client.getProfiles();
        assertEquals(2, first.size());
        assertEquals("A", first.get(0).w);
        assertEquals("192.0.2.2", first.get(1).host);
        assertTrue(first.get(0).S);
        assertEquals(first.get(0).getId(), DataStore.INSTANCE.getProfileId());

        client.updateSelectProfile(first.get(1).getId(), true);
        // B2 keeps B's host, port and country under a new name. The selection moves to it in place
        // of the removed B, both as the selected profile and as DataStore's current one.
        client.update("[{\"name\":\"C\",\"host\":\"198.51.100.1\",\"port\":1},"
                + "{\"name\":\"B2\",\"country\":\"de\",\"host\":\"192.0.2.2\",\"port\":8388}]");
        List<e_2> second = new ArrayList<>(client.loadProfiles());
        assertEquals(2, second.size());
        assertEquals("C", second.get(0).w);
        assertEquals("B2", selected(client).w);
        assertEquals(second.get(1).getId(), DataStore.INSTANCE.getProfileId());
        assertTrue(second.get(1).S);
    }

    @Test
    public void badServerListKeepsTheProfilesAndReportsAnError() {
        // An empty string is not an error. Malformed JSON and a list with no usable host are
        // errors, and neither one touches the two stored profiles.
        client.requestServers("");
        assertNull(client.errorState.getValue().getValue());
        for (String bad : new String[] {"{not json", "[{\"name\":\"x\"}]"}) {
            // Cleared on each pass so the check sees only this input's error.
            client.errorState.getValue().setValue(null);
            client.requestServers(bad);
            assertTrue(bad, client.errorState.getValue().getValue() instanceof ErrorModel);
            assertEquals(bad, 2, client.getProfiles().size());
        }
    }

    @Test
    public void selectionBecomesCurrentWhenAskedOrOnPrepare() {
        List<e_2> profiles = client.getProfiles();
        long a = profiles.get(0).getId();
        long b = profiles.get(1).getId();
        // Passing false changes only the selection; DataStore's current profile follows it at
        // prepareConnection.
        client.updateSelectProfile(b, false);
        assertEquals(b, selected(client).getId());
        assertEquals(a, DataStore.INSTANCE.getProfileId());
        client.prepareConnection();
        assertEquals(b, DataStore.INSTANCE.getProfileId());
        // With positive ids, a+b+100 matches neither profile, so the selection stays b.
        client.updateSelectProfile(a + b + 100, true);
        assertEquals(b, selected(client).getId());

        // Another screen's model starts from the core's profile; after the list is replaced
        // elsewhere, its stale selection gives way to the new current one.
        AdServerClient screen = new AdServerClient(app);
        assertEquals(b, selected(screen).getId());
        client.update("[{\"name\":\"D\",\"host\":\"203.0.113.4\",\"port\":2}]");
        screen.preload();
        assertEquals("D", selected(screen).w);
        assertEquals(selected(screen).getId(), DataStore.INSTANCE.getProfileId());
    }
}
