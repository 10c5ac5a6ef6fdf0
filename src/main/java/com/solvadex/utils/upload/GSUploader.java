/*
 * Uploads an image to Qiniu cloud storage, either from a Base64 string or from a file on disk, and
 * reports a public URL or an error to the listener set in init. init must run first. It stores the
 * listener and builds the upload manager, which is static and so shared by every instance, while
 * each instance keeps its own listener. Both upload methods build an object key under
 * "student/avatar/" from the current time, the user id and a file suffix, and the URL they report
 * is getPath() plus that key. With isReturnUrl set, the URL is reported before the upload starts
 * and the listener is then cleared, so the upload's own outcome is not reported.
 */
package com.solvadex.utils.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.solvadex.InitBaseLib;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.LOGGER;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpToken;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GSUploader implements Uploader {
    private static final String QINIU_TEST_PATH = "https://img-test.company.example/";//测试地址
    private static final String QINIU_PATH = "https://q-customer.company.example/";//正式地址
    /**
     * Set by init and read by every callback, which skips it once it has been set to null after an
     * early URL report.
     */
    private Upload.UploadListener mUploadListener;
    /**
     * Built on the first init call of any instance and reused by all later calls and instances; it
     * is still null until some init has run.
     */
    private static UploadManager mUploadManager;

    @Override
    public void init(Upload.UploadListener uploadListener) {
        this.mUploadListener = uploadListener;
        // With these settings, payloads above the 1 MB threshold go up in 512 KB chunks, and both
        // timeouts are in seconds.
        if (mUploadManager == null) {
            //上传配置
            Configuration config = new Configuration.Builder().
                    chunkSize(512 * 1024)        // 分片上传时，分片大小
                    .putThreshhold(1024 * 1024)   // 启用分片上传门槛值
                    .connectTimeout(10)           // 链接超时，秒
                    .useHttps(true)               // 是否使用https上传域名
                    .responseTimeout(20)          // 服务器响应超时，秒
                    .build();
            // 重用uploadManager
            mUploadManager = new UploadManager(config);
        }
    }

    /**
     * 上传base64
     *
     * @param token
     * @param base64Result
     * @param prefix
     * @param isReturnUrl
     */
    @Override
    public void uploadBase64ImageToCloud(String token, String base64Result, String prefix, boolean isReturnUrl) {
        //判断图片为空
        if (TextUtils.isEmpty(base64Result)) {
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        // Strips a data-URI header: in "data:image/png;base64,AAAA" the marker sits at index 15,
        // so decoding starts at index 22 with "AAAA". A string that begins with "base64," has
        // index 0 and is decoded whole.
        int index = base64Result.indexOf("base64,");
        if (index > 0) {
            base64Result = base64Result.substring(index + 7, base64Result.length());
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and that case ends
            // the call with one error report.
            bytes = Base64.decode(base64Result, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LOGGER.log("context", e);
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {// 调整异常数据
                bytes[i] += 256;
            }
        }//base64->bytes

        // For example, time 5000 with user id "42" and prefix "png" gives the key
        // "student/avatar/500042.png". With no user id, only the time is used.
        String baseName = "" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(GSBaseConstants.userId)) {//学生模块
            baseName += GSBaseConstants.userId;
        }
        String userDir = "student/avatar/";
        String key = userDir + baseName + "." + prefix;//文件存放路径
        // The URL is built from the key before any bytes are sent. Because the listener is cleared
        // afterwards, the completion handler below reports nothing, even if the upload fails.
        if (isReturnUrl) {
            String imgUrl = getPath() + key;
            if (mUploadListener != null) mUploadListener.uploadSuccess(imgUrl);
            mUploadListener = null;
        }
        // Inside the handler, the parameter named key hides the local key, so the reported URL
        // uses the key passed back by the upload manager.
        mUploadManager.put(bytes, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    String imgUrl = getPath() + key;
                    if (mUploadListener != null) mUploadListener.uploadSuccess(imgUrl);
                } else {
                    if (mUploadListener != null) mUploadListener.uploadError();
                }
            }
        }, null);

    }

    /**
     * 上传
     *
     * @param token
     * @param filepath
     * @param isReturnUrl true:数据回调之后立即返回路径，false：数据图片上传完毕之后返回可用路径
     */
    @Override
    public void uploadFileToCloud(String token, final String filepath, boolean isCompress, boolean isReturnUrl) {
        // A missing path or a missing token ends the call with one error report, before anything
        // is read.
        if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(token)) {
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        String prefix = "";
        try {
            // With no dot in the file name, lastIndexOf gives -1, so the whole name becomes the
            // prefix. The prefix is empty only when the path ends in a dot.
            String name = new File(filepath).getName();
            prefix = name.substring(name.lastIndexOf(".") + 1);//图片格式
        } catch (Exception e) {
            prefix = "";
        }
        if (TextUtils.isEmpty(prefix)) {
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        LogUtil.w("prefix====" + prefix);

        LogUtil.w("qiniuUrl====" + prefix);
        String baseName = "" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(GSBaseConstants.userId)) {//学生模块
            baseName += GSBaseConstants.userId;
        }

        final String filename = baseName + "." + prefix;
        String userDir = "student/avatar/";
        final String key = userDir + filename;//文件存放路径

        // The parsed token is used only for the log lines below; put receives the raw token
        // string.
        final UpToken upToken = UpToken.parse(token);

        if (upToken.hasReturnUrl()) {
            LogUtil.i("qiniu path has return");
        } else {
            LogUtil.w("qiniu path not return");
        }

        LogUtil.i("qiniu path = " + filepath);
        //文件路径
        final File file = new File(filepath);
        // A path that does not exist gets an error report, and nothing is uploaded.
        if (file.exists()) {//有效路径
            LogUtil.i("qiniu path = exists");
            if (isReturnUrl) {//先返回路劲
                String imgUrl = getPath() + key;
                if (mUploadListener != null) mUploadListener.uploadSuccess(imgUrl);
                mUploadListener = null;
            }

            // ignoreBy(300) sets the size, in KB, below which Luban leaves the image uncompressed.
            // Whichever file onSuccess receives is uploaded under the key built above.
            if (isCompress) {//是否压缩
                Luban.with(GSBaseApplication.getApplication())
                        .load(file)
                        .ignoreBy(300)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(final File compressFile) {
                                mUploadManager.put(compressFile, key, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String upKey, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            // Uses the outer key rather than upKey, so the
                                            // reported URL matches the one that could have been
                                            // returned early.
                                            String imgUrl = getPath() + key;
                                            if (mUploadListener != null) mUploadListener.uploadSuccess(imgUrl);
                                        } else {
                                            if (mUploadListener != null) mUploadListener.uploadError();
                                        }
                                    }
                                }, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure ends the call with an error, and no upload
                                // is attempted.
                                if (mUploadListener != null) mUploadListener.uploadError();
                            }
                        }).launch();
            } else {
                // Without compression, the original file is sent directly under the same key.
                mUploadManager.put(file, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String upKey, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            String imgUrl = getPath() + key;
                            if (mUploadListener != null) mUploadListener.uploadSuccess(imgUrl);
                        } else {
                            if (mUploadListener != null) mUploadListener.uploadError();
                        }
                    }
                }, null);
            }
        } else {
            LogUtil.w("qiniu path not exists");
            if (mUploadListener != null) mUploadListener.uploadError();
        }
    }

    /**
     * 获取上传路径前缀
     *
     * @return
     */
    private String getPath() {
        // URLs begin with QINIU_PATH on the release server and QINIU_TEST_PATH otherwise.
        return InitBaseLib.getInstance().getConfigManager().isReleaseServer() ? QINIU_PATH : QINIU_TEST_PATH;
    }
}
