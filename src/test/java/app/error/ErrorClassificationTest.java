/*
 * Checks ErrorClassification: the shared default instance with its fixed transient and login
 * codes, and the JSON parser that turns an items array into a map from error code to a set of
 * subcodes.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorClassificationTest {
    @Test
    public void defaultSetHasTransientAndLoginCodes() {
        ErrorClassification classification = ErrorClassification.Companion.getInstance();
        assertSame(classification, ErrorClassification.Companion.getInstance());
        // The default has no recovery codes, and each default code maps to a null subcode set, as
        // code 190 shows.
        assertNull(classification.getRecoveryErrors());
        assertEquals(Set.of(2, 4, 9, 17, 341), classification.getTransientErrors().keySet());
        assertEquals(Set.of(102, 190, 412), classification.getLoginErrors().keySet());
        assertTrue(classification.getLoginErrors().containsKey(190));
        assertNull(classification.getLoginErrors().get(190));
    }

    @Test
    public void codesAndSubcodesAreParsedFromJson() throws Exception {
        // Subcode 0 is dropped, so code 4 keeps {7} and code 5 gets an empty set; code 0 itself is
        // skipped, and the two code-6 entries end as {8}.
        HashMap<Integer, Set<Integer>> codes = ErrorClassification.Companion.parseErrorCodes(new JSONObject(
                "{\"items\":[{\"code\":4,\"subcodes\":[0,7]},{\"code\":0},{\"code\":5,\"subcodes\":[0]},"
                        + "{\"code\":6},{\"code\":6,\"subcodes\":[8]}]}"));
        assertEquals(Set.of(7), codes.get(4));
        assertEquals(Set.of(), codes.get(5));
        assertEquals(Set.of(8), codes.get(6));
        assertEquals(3, codes.size());
        // An empty items array yields null rather than an empty map.
        assertNull(ErrorClassification.Companion.parseErrorCodes(new JSONObject("{\"items\":[]}")));
    }
}
