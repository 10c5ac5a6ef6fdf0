package com.solvadex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writing decoded base64 data to disk.
 */
public class Base64Util {

    /**
     * Writes bytes to the file at path, replacing what it held and creating missing folders.
     */
    public static void byteArrayToFile(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
            out.flush();
        } finally {
            out.close();
        }
    }
}
