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

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void fileRules() throws Exception {
        FileManager fm = FileManager.getInstance();
        fm.setContext(RuntimeEnvironment.getApplication());
        String root = fm.getWritablePath(true);
        assertFalse(root.endsWith("/"));
        // a file in dirs that don't exist yet; again on the same file is no failure
        String file = root + "/a/b/c.txt";
        assertTrue(fm.createFile(file));
        assertTrue(fm.createFile(file));
        Files.write(new File(file).toPath(), "abc".getBytes());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", fm.getFileMD5(new File(file)));
        assertEquals("", fm.getFileMD5(new File(root + "/none")));
        assertArrayEquals(new String[]{"b"}, fm.listSubFiles(root + "/a"));
        assertArrayEquals(new String[0], fm.listSubFiles(root + "/none"));
        // a directory goes with what it holds
        assertTrue(fm.deleteFile(root + "/a"));
        assertFalse(new File(root + "/a").exists());
        assertTrue(fm.readFileFromAssets("client_config/client_config.json").contains("\"runtime\""));
        assertEquals("", fm.readFileFromAssets("none.json"));
    }
}
