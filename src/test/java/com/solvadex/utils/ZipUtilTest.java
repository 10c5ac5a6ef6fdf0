/*
 * Builds a small zip in a temporary folder and checks that ZipUtil.upZipFile extracts it into an
 * existing directory. Nested folders are created, files of the same name are replaced, and other
 * files are left alone. The method returns true on success and false when the archive is missing
 * or is not a zip.
 */
package com.solvadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksFoldersAndOverwritesFiles() throws Exception {
        File zip = tmp.newFile("prod.zip");
        // The archive holds a top-level file, an explicit directory entry and a file inside that
        // directory.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("version.json"));
        out.write("{\"version\":\"1.2.3\"}".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        // The trailing slash marks this as a directory entry, and it carries no data.
        out.putNextEntry(new ZipEntry("pages/home/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry("pages/home/index.js"));
        out.write("home".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();

        File dir = new File(tmp.getRoot(), "JsBundle");
        dir.mkdirs();
        // These files exist beforehand: version.json should be replaced by the archive's copy,
        // while keep.txt should stay as it is.
        Files.write(new File(dir, "version.json").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "keep.txt").toPath(), "keep".getBytes(StandardCharsets.UTF_8));

        assertTrue(ZipUtil.upZipFile(zip.getAbsolutePath(), dir.getAbsolutePath()));
        assertEquals("{\"version\":\"1.2.3\"}", read(new File(dir, "version.json")));
        assertEquals("home", read(new File(dir, "pages/home/index.js")));
        assertEquals("keep", read(new File(dir, "keep.txt")));
    }

    @Test
    public void missingOrBrokenZipFails() throws Exception {
        File dir = new File(tmp.getRoot(), "out");
        // The output directory is never created here, and the missing archive yields false rather
        // than an exception.
        assertFalse(ZipUtil.upZipFile(new File(tmp.getRoot(), "none.zip").getAbsolutePath(), dir.getAbsolutePath()));
        File broken = tmp.newFile("broken.zip");
        // Plain text in a file named .zip is rejected the same way.
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        assertFalse(ZipUtil.upZipFile(broken.getAbsolutePath(), dir.getAbsolutePath()));
    }

    /**
     * Reads the whole file as UTF-8 so it can be compared with the text that was written.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
