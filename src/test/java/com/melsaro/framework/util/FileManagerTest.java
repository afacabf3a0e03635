/*
 * Checks FileManager's edge cases in the app's writable directory under Robolectric, with the
 * application as context.
 */
package com.melsaro.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The file rules that the jobs rest on, at their edges (the jobs themselves: FrameworkHelperTest.files). */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void fileRules() throws Exception {
        FileManager fm = FileManager.getInstance();
        fm.setContext(RuntimeEnvironment.getApplication());
        String root = fm.getWritablePath(true);
        // With no trailing slash, root + "/name" has exactly one separator.
        assertFalse(root.endsWith("/"));
        // creating a file that is there already is no failure, and keeps it
        String file = root + "/c.txt";
        Files.write(new File(file).toPath(), "abc".getBytes());
        // createFile on an existing file returns true and leaves its content, as the expected
        // digest of the written bytes shows.
        assertTrue(fm.createFile(file));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", fm.getFileMD5(new File(file)));
        // A path under a regular file cannot be created and gives false.
        assertFalse(fm.createFile(file + "/under-a-file"));
        // Missing inputs give empty results, never null: "" for a digest or an asset, and a
        // zero-length array for a listing.
        assertEquals("", fm.getFileMD5(new File(root + "/none")));
        assertArrayEquals(new String[0], fm.listSubFiles(root + "/none"));
        assertEquals("", fm.readFileFromAssets("none.json"));
    }
}
