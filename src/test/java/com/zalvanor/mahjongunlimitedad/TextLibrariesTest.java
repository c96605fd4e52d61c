/*
 * Loads each text plist from src/main/assets and compares key sets. The simplified, traditional
 * and Japanese libraries must hold exactly the English keys, with none missing and none extra.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;

/** The four text libraries hold the same keys, the 102 layout names among them. */
public class TextLibrariesTest {

    private static TreeSet<String> keys(String library) throws IOException {
        try (FileInputStream in = new FileInputStream("src/main/assets/" + library)) {
            // Only the first top-level dictionary of the plist is used. The path is relative, so
            // the test must run from the module folder.
            Map<String, Object> texts = PlistReader.load(in).get(0);
            return new TreeSet<String>(texts.keySet());
        }
    }

    @Test
    public void everyLibraryHoldsTheKeysOfTheEnglishOne() throws IOException {
        TreeSet<String> english = keys("text_eng.plist");
        // Without these two checks, key sets that are all empty would still compare equal and
        // pass.
        assertEquals(true, english.contains("tileName102") && english.contains("shuffleLeftMsg"));
        for (String library : new String[]{"text_chs.plist", "text_cht.plist", "text_jap.plist"}) {
            assertEquals(library, english, keys(library));
        }
    }
}
