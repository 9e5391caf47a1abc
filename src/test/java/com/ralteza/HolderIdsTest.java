/*
 * Walks the app's Java sources for references such as AppResourceIds.x, then reads each referenced
 * static field of the com.ralteza holder by reflection. An int field must be a resource id whose
 * entry name is the field name and whose type is the one mapped for its holder. An int-array field
 * must list only attr ids. A StyleableAttrIds index must point, inside its array, at the attribute
 * named after the underscore. Two R.id values are also pinned.
 */
package com.ralteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every holder id that the code reads names the resource of the same name and type. */
@RunWith(RobolectricTestRunner.class)
public class HolderIdsTest {

    /**
     * StyleableAttrIds is left out because its fields are arrays or indexes into arrays, which are
     * checked apart.
     */
    private static final Map<String, String> TYPES = Map.of(
            "AppResourceIds", "string", "LayoutResources", "layout", "IdResources", "id",
            "DrawableResources", "drawable", "ArrayResources", "array", "StyleResourceIds", "style");

    @Test
    public void heldIdsResolveToTheirNames() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Group 1 is the holder and group 2 the field. The \b keeps a longer class name ending in,
        // say, IdResources from matching.
        Pattern use = Pattern.compile("\\b(" + String.join("|", TYPES.keySet()) + "|StyleableAttrIds)\\.(\\w+)");
        // Keyed by "Holder.field", so a use repeated across files is checked once, and failures
        // come in a stable order.
        Map<String, String> read = new TreeMap<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/draviria"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = use.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) read.put(m.group(1) + "." + m.group(2), m.group(1));
            }
        }
        // A floor against the relative walk finding nothing, for instance from another working
        // directory, which would make the test pass vacuously.
        assertTrue(read.size() > 100);
        for (Map.Entry<String, String> e : read.entrySet()) {
            String holder = e.getValue(), name = e.getKey().substring(holder.length() + 1);
            // A name used in the sources but missing from its holder fails here with
            // NoSuchFieldException.
            Object value = Class.forName("com.ralteza." + holder).getField(name).get(null);
            if (value instanceof int[]) {
                for (int attr : (int[]) value) assertEquals(e.getKey(), "attr", res.getResourceTypeName(attr));
            } else if (holder.equals("StyleableAttrIds")) {
                // Only the first underscore splits: for Foo_text_size the array is Foo and
                // attrs[value] must be named text_size.
                String array = name.substring(0, name.indexOf('_'));
                int[] attrs = (int[]) StyleableAttrIds.class.getField(array).get(null);
                assertEquals(e.getKey(), name.substring(array.length() + 1),
                        res.getResourceEntryName(attrs[(Integer) value]));
            } else {
                int id = (Integer) value;
                assertEquals(e.getKey(), name, res.getResourceEntryName(id));
                assertEquals(e.getKey(), TYPES.get(holder), res.getResourceTypeName(id));
            }
        }
        // SourceFragment reads the input labels under these literal ids.
        assertEquals(2131558626, com.draviria.remote.R.id.source_hdmi1);
        assertEquals(2131558633, com.draviria.remote.R.id.source_ext);
    }
}
