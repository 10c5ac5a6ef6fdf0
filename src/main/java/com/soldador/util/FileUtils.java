/*
 * Resolves storage directories for downloaded files and bundled web resources, and installs the
 * zipped H5 and React resources shipped in the app assets. getSaveFileDir chooses external cache,
 * the download cache or internal files storage from the mount state and granted storage
 * permissions, and the lesson-file path is built on it. The copy*ResourceFromAssets methods first
 * copy an asset zip into the application cache directory through copyAssetAndWrite. They then
 * unzip it into the JsBundle or react folder under internal files storage and, on success, record
 * the resource info in shared preferences keyed by app version.
 */
package com.soldador.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.teacher.base.utils.LogUtil;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class FileUtils {

    /**
     * Matches a whole path made only of word characters and the symbols % + , . / = _ -; a single
     * character outside this set, such as a space, makes the match fail.
     */
    private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    /**
     * 文件缓存路径
     */
    public static String getSaveFileDir(Context context) {
        // Without mounted external storage the internal files directory is used, which needs no
        // runtime permission.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //有存储卡
            boolean storage = false;

            // Both permissions are checked separately; if either one is missing, both are
            // requested together below.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                storage = true;
            }
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                storage = true;
            }

            if (storage) {
                // The context is cast to Activity here, so a caller whose permissions are not yet
                // granted must pass an Activity. The null return means no directory is available
                // yet; the result of request code 1 arrives in that Activity's permission
                // callback, and a later call is needed once access is granted.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return null;
            } else {
                // The external app cache is preferred; it can be null when unavailable, in which
                // case the system download cache directory is used.
                if (getExtCacheDir(context) != null) {
                    return getExtCacheDir(context);
                } else {
                    return getEnvDownloadCacheDir(context);
                }
            }
        } else {
            //没有存储卡
            return getFilesDir(context);
        }
    }

    /**
     * 备课文件保存路径
     *
     * @param filename 文件名
     * @param type     文件后缀
     */
    public static String getBeiKeSaveFilePath(Context context, String filename, String type) {
        //文件路径
        String dir = getSaveFileDir(context);
        // Null comes back while permissions are still being requested.
        if (dir == null)
            return null;
        // type is appended directly to filename, so it carries its own dot: filename "a" with type
        // ".pdf" gives <dir>/beike/a.pdf.
        String path = dir + File.separator + "beike" + File.separator + filename + type;
        File file = new File(dir + File.separator + "beike");
        if (!file.exists()) {
            // Null is also returned when the beike folder cannot be created, so a path is returned
            // only when its parent directory exists.
            if (!file.mkdirs())
                return null;
        }
        return path;
    }

    public static String getH5ResourceDir() {
        //文件路径

        String path = getFilesDir(WeexApplication.getApplication()) + File.separator + "JsBundle";
        // The JsBundle folder is created on demand; the path is returned whether or not mkdirs
        // succeeds.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getRnResourceDir() {
        //文件路径

        String path = getFilesDir(WeexApplication.getApplication()) + File.separator + "react";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getExtCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        return (cacheDir != null) ? cacheDir.getAbsolutePath() : null;
    }

    public static String getEnvDownloadCacheDir(Context context) {
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }

    /**
     * Returns true if the given name is a filename that can be considered
     * safe. Note that passing unsafe names such as "../foobar" or
     * "/etc/password" won't necessarily cause a security breach -- but when
     * passed to tools such as 'make', they can cause unintended actions
     * to be taken.
     */
    public static boolean isFilenameSafe(File file) {
        // The full path is tested, not only its last segment: "dir/a.txt" matches, while "a b"
        // does not.
        return SAFE_FILENAME_PATTERN.matcher(file.getPath()).matches();
    }

    public static String readTextFile(InputStream inputStream)
            throws IOException {
        StringBuffer strBuffer = new StringBuffer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];

        // Reads 4 KB chunks until the end of the stream; the stream is left open for the caller to
        // close.
        while (true) {
            int len = inputStream.read(buffer);

            if (len == -1) {
                break;
            }

            bytes.write(buffer, 0, len);
        }

        // All bytes are decoded once with the platform default charset.
        strBuffer.append(bytes.toString());

        return strBuffer.toString();
    }


    public static void copyH5ResourceFromAssets(@Nullable final WebResourceInfoBean target) {
        LogUtil.e("copyH5ResourceFromAssets");
        // Nothing is unzipped if prod.zip could not be copied from the assets.
        if (!copyAssetAndWrite("prod.zip")) {
            return;
        }
        // This must be the place copyAssetAndWrite writes to: the asset name inside the
        // application cache directory.
        String path = new File(WeexApplication.getApplication().getCacheDir(), "prod.zip").getAbsolutePath();
        updateLocalH5Resource(path, target);
    }

    public static void updateLocalH5Resource(String zipPath, @Nullable WebResourceInfoBean info) {

        // Unzips over the JsBundle folder. The info is stored under "h5Info" followed by the app
        // version only when unzipping succeeds and info is non-null, so a null target installs the
        // files without recording them.
        boolean updateSuccess = ZipUtil.upZipFile(zipPath, getH5ResourceDir());
        if (updateSuccess && info != null) {
            //保存版本号和更新信息
            SharedPreferenceUtil.setStringDataIntoSP("userInfo", "h5Info" + Constants.deviceInfoBean.getAppVersion(),
                    JSON.toJSONString(info));
        }

    }

    public static void copyRnResourceFromAssets(@Nullable final WebResourceInfoBean target) {
        LogUtil.e("copyRnResourceFromAssets");
        if (!copyAssetAndWrite("react.zip")) {
            return;
        }
        String path = new File(WeexApplication.getApplication().getCacheDir(), "react.zip").getAbsolutePath();
        updateLocalRnResource(path, target);
    }

    public static void updateLocalRnResource(String zipPath, @Nullable WebResourceInfoBean info) {

        boolean updateSuccess = ZipUtil.upZipFile(zipPath, getRnResourceDir());
        if (updateSuccess && info != null) {
            //保存版本号和更新信息
            SharedPreferenceUtil.setStringDataIntoSP("userInfo", "rnInfo" + Constants.deviceInfoBean.getAppVersion(),
                    JSON.toJSONString(info));
        }

    }

    /**
     * Copies a named asset to a file of the same name in the application cache directory and
     * returns whether the copy finished without an IOException.
     */
    private static boolean copyAssetAndWrite(String fileName) {
        FileOutputStream myOutput = null;
        InputStream myInput = null;
        boolean result = true;
        try {
            File cacheDir = WeexApplication.getApplication().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            // If createNewFile fails, false is returned before any stream opens; the finally block
            // still runs with both streams null.
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            }
            myInput = WeexApplication.getApplication().getAssets().open(fileName);
            // FileOutputStream truncates, so an earlier copy of the same asset is overwritten, not
            // appended to.
            myOutput = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            result = false;
            LogUtil.e(e.getMessage());
        } finally {
            // Failures while closing are only logged and leave the returned result unchanged.
            try {
                if (myInput != null) {
                    myInput.close();
                }
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return result;
    }
}
