/*
 * Unit tests of PluginOptions parsing a semicolon-separated option string, with an optional
 * leading plugin id, and round-tripping it through serialize.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PluginOptionsTest {
    @Test
    public void parsesIdOptionsAndEscapesThenSerializesBack() {
        // Parsed with the id: p is the id, a=1 is one option, b\;c is one key b;c with no value,
        // and d=x=y splits at the first = only, giving three options.
        PluginOptions options = new PluginOptions("p;a=1;b\\;c;d=x=y", true);
        assertEquals("p", options.getPluginId());
        assertEquals("1", options.get("a"));
        assertEquals("x=y", options.get("d"));
        assertNull(options.get("b;c"));
        assertEquals(3, options.size());

        String serialized = options.serialize(false);
        assertTrue(serialized.startsWith("p;"));
        // Serializing escapes ; in keys and = in values, so parsing the result gives an equal
        // object with the same hash.
        assertTrue(serialized.contains("b\\;c") && serialized.contains("d=x\\=y"));
        PluginOptions back = new PluginOptions(serialized, true);
        assertEquals(options, back);
        assertEquals(options.hashCode(), back.hashCode());
    }

    @Test
    public void idOnlyWhenAskedAndSerializeNeedsIt() {
        PluginOptions withoutId = new PluginOptions("p;a=1", false);
        assertEquals("", withoutId.getPluginId());
        assertNull(withoutId.get("p"));
        assertEquals("", withoutId.serialize(false));
        // With an empty id, serialize(false) gives an empty string, while serialize(true) still
        // writes the options in no fixed order, hence the call to sorted.
        assertEquals("a=1;p", sorted(withoutId.serialize(true)));

        PluginOptions named = new PluginOptions("obfs", "p;a=1");
        assertEquals("obfs", named.getPluginId());
        assertNotEquals(named, withoutId);
    }

    @Test
    public void controlCharactersAreRefused() {
        assertThrows(IllegalStateException.class, () -> new PluginOptions("a=\n", false));
        assertEquals(0, new PluginOptions(null, true).size());
    }

    private static String sorted(String serialized) {
        String[] parts = serialized.split(";");
        java.util.Arrays.sort(parts);
        return String.join(";", parts);
    }
}
