/*
 * Offers storage paths and the installation of asset resources as static helpers. Most of the work
 * is passed on to FileUtil and ZipUtil, and the class adds file reading, syncing, existence checks
 * and recursive deletion. Installation runs in two steps: copyAssetAndWrite places the asset zip
 * in the cache, then update*Resource unzips it into the directory FileUtil reports and stores the
 * resource info in shared preferences keyed by app version. readTextFile(File, int, String) reads
 * the head, the tail or the whole file depending on the sign of max.
 */
package com.soldador.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.base.utils.ViewUtil;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.main.MainActivity;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.TypeValue;
import com.solvadex.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class FileUtilsWrapper {

    private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    public static String getNameFromUrl(String url,boolean saveDir){
        return FileUtil.getNameFromUrl(url,saveDir);
    }

    public static String getSaveFileDir(Context context) {
        return FileUtil.getSaveFileDir(context);
    }

    public static String getBeiKeSaveFilePath(Context context, String filename, String type) {
        //文件路径
        String dir = getSaveFileDir(context);
        // type follows filename directly, so it carries its own dot: "a" plus ".pdf" gives
        // .../beike/a.pdf; the beike folder is created if absent.
        String path = dir + File.separator + "beike" + File.separator + filename + type;
        File file = new File(dir + File.separator + "beike");
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getJsBundleSaveFilePath(Context context,String  fileName){
        return FileUtil.getJsBundleSaveFilePath(fileName);
    }

    public static String getH5ResourceDir() {
        //文件路径

        return FileUtil.getH5ResourceDir();
    }

    public static String getRnResourceDir() {
        //文件路径

        return FileUtil.getRnResourceDir();
    }

    /**
     * Places the file directly in the save directory with no subfolder, as <dir>/filename+type.
     */
    public static String getSaveFilePath(Context context, String filename, String type) {
        return getSaveFileDir(context) + File.separator + filename + type;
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
     * Forces the data already written through the stream's file descriptor onto the storage
     * device; returns true for a null stream and false when the sync throws IOException.
     */
    public static boolean sync(FileOutputStream stream) {
        try {
            if (stream != null) {
                stream.getFD().sync();
            }
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    public static boolean copyFile(File src, File dst) {
        return FileUtil.copyFile(src,dst);
    }

    public static boolean copyToFile(InputStream inputStream, File file) {
        return FileUtil.copyToFile(inputStream,file);
    }

    public static boolean copyToFile2(InputStream inputStream, File file,String title,String icon_url,String color,String status) {
        // Serialises MainActivity.moduleListBean with fastjson and adds an empty bkRecords object
        // plus topBarHeight, which is the status bar height converted by TypeValue.px2dp with 42
        // added. A null conversion result is passed on unchanged.
        JSONObject jsonObject= (JSONObject) JSONObject.toJSON(MainActivity.moduleListBean);
        if (null!=jsonObject) {
            jsonObject.put("bkRecords",new JSONObject());
            jsonObject.put("topBarHeight",TypeValue.px2dp(ViewUtil.getStatusBarHeight())+42);
        }
        return FileUtil.copyToFile2(inputStream,file,title,icon_url,color,status,jsonObject);
    }

    /**
     * max selects the mode: a positive value reads at most max bytes from the start, a negative
     * one keeps the last -max bytes, and zero reads the whole file. A non-null ellipsis marks the
     * bytes that were cut off.
     */
    public static String readTextFile(File file, int max, String ellipsis)
            throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            long size = file.length();
            if (max > 0 || (size > 0 && max == 0)) {  // "head" mode: read the first N bytes
                // With a known size the buffer shrinks to the file length, and one extra byte
                // beyond max reveals truncation. Example: size 10 and max 4 keep max at 4, a
                // 5-byte read comes back full, and the first 4 bytes are returned with the
                // ellipsis.
                if (size > 0 && (max == 0 || size < max)) max = (int) size;
                byte[] data = new byte[max + 1];
                int length = input.read(data);
                if (length <= 0) return "";
                if (length <= max) return new String(data, 0, length);
                if (ellipsis == null) return new String(data, 0, max);
                return new String(data, 0, max) + ellipsis;
            } else if (max < 0) {  // "tail" mode: keep the last N
                int len;
                boolean rolled = false;
                byte[] last = null, data = null;
                // Two buffers of -max bytes alternate, with last holding the previous full read
                // and data the current one. rolled turns true once a third read begins, meaning
                // earlier bytes have been dropped. The loop stops at the first short read or at
                // end of stream.
                do {
                    if (last != null) rolled = true;
                    byte[] tmp = last; last = data; data = tmp;
                    if (data == null) data = new byte[-max];
                    len = input.read(data);
                } while (len == data.length);

                if (last == null && len <= 0) return "";
                if (last == null) return new String(data, 0, len);
                // A partial final read is stitched in: last shifts left by len and data's len
                // bytes fill its end. Example: max -4 on a 10-byte file reads 4, 4 and 2, leaving
                // last as bytes 4..7 and data starting with bytes 8..9; the shift yields bytes
                // 6..9, returned after the ellipsis.
                if (len > 0) {
                    rolled = true;
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                // With no trailing partial read, last already holds the final -max bytes, and the
                // ellipsis is added only if something before them was dropped. A 4-byte file with
                // max -4 therefore comes back whole with no ellipsis.
                if (ellipsis == null || !rolled) return new String(last);
                return ellipsis + new String(last);
            } else {  // "cat" mode: size unknown, read it all in streaming fashion
                // Used when max is 0 and the reported length is 0; reading goes on while each read
                // fills the 1 KB buffer and stops at the first shorter one.
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                int len;
                byte[] data = new byte[1024];
                do {
                    len = input.read(data);
                    if (len > 0) contents.write(data, 0, len);
                } while (len == data.length);
                // Like the other modes, the bytes are decoded with the platform default charset.
                return contents.toString();
            }
        } finally {
            // The file stream is closed on every path, including the early returns and thrown
            // exceptions.
            input.close();
        }
    }

    public static String readTextFile(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];

        while (true) {
            int len = inputStream.read(buffer);

            if (len == -1) {
                break;
            }

            byteStream.write(buffer, 0, len);
        }

        // Decodes once at the end with the platform default charset, so multi-byte characters
        // split across 4 KB chunks stay whole; the caller keeps ownership of the stream.
        return byteStream.toString();
    }


    public static void copyH5ResourceFromAssets(@Nullable final WebResourceInfoBean target) {
        LogUtil.e("copyH5ResourceFromAssets");
        // Stops without unzipping when the asset copy fails.
        if (!copyAssetAndWrite("prod.zip")) {
            return;
        }
        String path = new File(WeexApplication.getApplication().getCacheDir(), "prod.zip").getAbsolutePath();
        updateLocalH5Resource(path, target);
    }

    public static void updateLocalH5Resource(String zipPath, @Nullable WebResourceInfoBean info) {
        // The info is recorded under "h5Info" plus the app version only when unzipping succeeds
        // and info is non-null.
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


    private static boolean copyAssetAndWrite(String fileName) {
       return FileUtil.copyAssetAndWrite(fileName);
    }


    public static boolean fileIsExists(String strFile) {
        // Any exception, such as the one from a null path, counts as the file not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // A plain file that deletes successfully returns at once; if its delete fails, it falls
        // through and, not being a directory, is left in place.
        if (file.exists()) {
            if (file.isFile() && file.delete()) {
                return;
            }

            if (file.isDirectory()) {
                File files[] = file.listFiles();
                // A null listing or an empty directory is deleted directly; otherwise the children
                // go first, because a directory with entries cannot be deleted.
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }

                for (File f : files) {
                    deleteFile(f);
                }

                file.delete();
            }
        }
    }
}
