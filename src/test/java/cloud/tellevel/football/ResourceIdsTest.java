/*
 * Reads target/R.txt, the symbol list produced by aapt, and checks that every field of each nested
 * class in the committed R holds the same id that aapt assigned to that type and name.
 */
package cloud.tellevel.football;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The committed R must hold the ids that aapt assigns, or resources resolve to the wrong thing. */
public class ResourceIdsTest {
    @Test
    public void committedIdsEqualAaptIds() throws Exception {
        Map<String, Integer> aapt = new HashMap<>();
        // Only lines whose first token is exactly int are kept: type, name and hex value, which
        // Integer.decode reads.
        for (String line : Files.readAllLines(Paths.get("target/R.txt"))) {
            String[] parts = line.split(" ");
            if (parts[0].equals("int")) {
                aapt.put(parts[1] + "/" + parts[2], Integer.decode(parts[3]));
            }
        }
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                String name = type.getSimpleName() + "/" + field.getName();
                // A name missing from R.txt gives null and fails with that name as the message.
                assertEquals(name, aapt.get(name), (Integer) field.getInt(null));
                checked++;
            }
        }
        // The fixed count makes any added or removed resource fail until this number is updated.
        assertEquals(141, checked);
    }
}
