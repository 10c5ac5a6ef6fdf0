package com.solvadex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacking of the H5/RN resource zips.
 */
public class ZipUtil {

    /**
     * Unpacks every entry of the zip at zipPath into folderPath, keeping the folders inside the
     * zip and overwriting files of the same name; other files already in folderPath stay.
     *
     * @return true when every entry was written, false when the zip is missing or unreadable or a
     * file could not be written
     */
    public static boolean upZipFile(String zipPath, String folderPath) {
        ZipFile zipFile = null;
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                String folderCanonical = folder.getCanonicalPath();
                String targetCanonical = target.getCanonicalPath();
                if (!targetCanonical.equals(folderCanonical)
                        && !targetCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            LOGGER.log("ZipUtil", e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
