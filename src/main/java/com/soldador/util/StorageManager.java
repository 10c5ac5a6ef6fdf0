package com.soldador.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the storage where recordings are kept: external storage when it is mounted, the
 * data partition otherwise.
 */
public class StorageManager {

    /**
     * True when more than bytes bytes are available, e.g. 1073741824L for "more than 1 GB".
     */
    public static boolean isHasMoreAvaliableSpace(long bytes) {
        return getAvailableBytes() > bytes;
    }

    private static long getAvailableBytes() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }
}
