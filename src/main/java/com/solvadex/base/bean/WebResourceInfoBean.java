package com.solvadex.base.bean;

import android.text.TextUtils;

import com.solvadex.utils.LOGGER;

/**
 * Description of one downloadable package as the update server (checkVersion.do) sends it, and as
 * version.json inside an H5/RN zip holds it: the native app ("app"), the H5 bundle ("h5") or the
 * RN bundle ("rn"). The same JSON is kept in SharedPreferences as the record of what is installed.
 */
public class WebResourceInfoBean {
    /** Dotted version, e.g. "3.2.1". */
    public String version;
    /** Download address of the apk or zip. */
    public String url;
    /** Text shown in the update dialog. */
    public String describe;
    /** 1: the user may not skip this update. */
    public int isForceUpdate;
    /** Build time of the package, shown after the version in debug builds. */
    public String time;

    /**
     * The version as one number for comparisons: major * 1000000 + minor * 1000 + patch, so
     * "3.2.1" gives 3002001. Missing parts count as 0; an unparsable part stops the sum with what
     * was added so far. An empty version gives 0.
     */
    public int getResourceVersion() {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        String[] parts = version.trim().split("\\.");
        int[] weights = {1000000, 1000, 1};
        int code = 0;
        try {
            for (int i = 0; i < parts.length && i < weights.length; i++) {
                code += Integer.parseInt(parts[i].trim()) * weights[i];
            }
        } catch (NumberFormatException e) {
            LOGGER.log("WebResourceInfoBean", e);
        }
        return code;
    }
}
