package com.dv.util.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeleteThreadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deletesNowOrQueuesAndRetries() throws Exception {
        DeleteThread deleter = DeleteThread.getInstance();
        File file = tmp.newFile();
        deleter.deleteFile(file);
        assertFalse(file.exists());

        // A directory that is not empty cannot be deleted yet, so it is queued.
        File dir = tmp.newFolder();
        File inside = new File(dir, "inside");
        assertTrue(inside.createNewFile());
        deleter.deleteFile(dir);
        assertTrue(dir.exists());

        assertTrue(inside.delete());
        // An interrupt cuts the two-minute wait short, so the retry pass runs now.
        deleter.interrupt();
        for (int i = 0; i < 100 && dir.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(dir.exists());
    }
}
