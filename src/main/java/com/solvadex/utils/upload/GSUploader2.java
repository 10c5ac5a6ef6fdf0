/*
 * Uploads a file, or Base64 image data first written to a temporary file, in two HTTP steps
 * through OkGo. The first step posts a JSON request with the business key and a generated file
 * name to a signature endpoint, sending the caller's token in the X-Storage-Authorization header.
 * The reply's body[0].uploadInfo supplies the target URL, the form fields, and the multipart field
 * name for the file. upload then posts the file with those fields as a multipart form and reports
 * the stored key and URL, or an error, to the listener set by init. The isAsync field is set at
 * the start of each call and makes upload report the signed key as soon as it is read, then drop
 * the listener.
 */
package com.solvadex.utils.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvadex.InitBaseLib;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.Base64Util;
import com.solvadex.utils.CameraUtil;
import com.solvadex.utils.LOGGER;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 新的上传工具类
 */
public class GSUploader2 implements Uploader {
    private static final String URL_TEST = "https://storage.test.company.example/api/upload/post/signature";//测试环境
    private static final String URL_RELEASE = "https://storage.company.example/api/upload/post/signature";//正式环境
    /**
     * The constructor stores the same key in both fields, so getBusinessKey returns the
     * constructor argument in either environment. The value "ST" also changes how upload reports
     * success.
     */
    private String BUSINESSKEY_RELEASE;
    private String BUSINESSKEY_TEST;
    private Upload.UploadListener mUploadListener;
    /**
     * Written by each entry method and read in upload after the signature request returns, so it
     * holds the flag of the most recent call.
     */
    private boolean isAsync = false;//是否异步返回路径

    private String getBusinessKey() {
        String businessKey = BUSINESSKEY_TEST;
        if (InitBaseLib.getInstance().getConfigManager().isRelease()) {
            businessKey = BUSINESSKEY_RELEASE;
        }
        return businessKey;
    }

    /**
     * @param key 业务key
     */
    public GSUploader2(String key) {
        this.BUSINESSKEY_TEST = key;
        this.BUSINESSKEY_RELEASE = key;
    }

    /**
     * 添加监听
     *
     * @param uploadListener
     */
    @Override
    public void init(Upload.UploadListener uploadListener) {
        // Only the listener needs setting, because every request is built fresh on each call.
        this.mUploadListener = uploadListener;
    }

    /**
     * 上传base64
     *
     * @param base64Result
     * @param prefix
     * @param isReturnUrl
     */
    @Override
    public void uploadBase64ImageToCloud(final String token, String base64Result, String prefix, boolean isReturnUrl) {
        // The flag is recorded before the empty check, so even a call that fails at once changes
        // it for later uploads.
        isAsync = isReturnUrl;
        //判断图片为空
        if (TextUtils.isEmpty(base64Result)) {
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        // Same data-URI strip as for files: with "data:image/png;base64,AAAA" the marker is at 15,
        // so decoding starts at 22. A marker at index 0 is left in place.
        int index = base64Result.indexOf("base64,");
        if (index > 0) {
            base64Result = base64Result.substring(index + 7, base64Result.length());
        }
        byte[] bytes;
        try {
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
        // The decoded bytes go to a temporary file named from prefix, because the second step
        // posts a File. Any failure here leaves file null, and the check below turns that into an
        // error report.
        File file = null;
        try {
            String tempPath = CameraUtil.createTempFile(prefix);
            Base64Util.byteArrayToFile(bytes, tempPath);
            file = new File(tempPath);
        } catch (Exception e) {
            LOGGER.log("context", e);
        }

        if (file != null && file.isFile() && file.exists()) {
            String baseName = "" + System.currentTimeMillis();
            if (!TextUtils.isEmpty(GSBaseConstants.userId)) {
                baseName += GSBaseConstants.userId;
            }
            // For example, time 5000, user id "42" and prefix "png" give "500042.png". The key
            // reported on success comes from the upload reply, not from this name.
            final String filename = baseName + "." + prefix;

            JSONObject json = new JSONObject();
            json.put("businessKey", getBusinessKey());

            JSONObject fileJson = new JSONObject();
            fileJson.put("fileNameOrSuffix", filename);

            JSONArray array = new JSONArray();
            array.add(fileJson);
            json.put("uploadFiles", array);

            LogUtil.i(JSON.toJSONString(json));

            final File uploadFile = file;
            // The request body is {"businessKey":…, "uploadFiles":[{"fileNameOrSuffix":…}]}, with
            // one entry for the single file.
            OkGo.<Object>post(getUrl())
                    .tag(this)
                    .upJson(json.toJSONString())
                    .execute(new AbsCallback<Object>() {
                        @Override
                        public Object convertResponse(okhttp3.Response response) throws Throwable {
                            // Returns the raw body text, so response.body() in onSuccess is a
                            // String and toString() yields the JSON text.
                            return response.body().string();
                        }

                        @Override
                        public void onStart(Request<Object, ? extends Request> request) {
                            super.onStart(request);
                            // Headers are added in onStart, just before sending, so each request
                            // carries the token passed to this call.
                            request.headers("X-Storage-Authorization", token);
                            request.headers("Content-Type", "application/json");
                        }

                        @Override
                        public void onSuccess(Response<Object> response) {
                            LogUtil.i("GSUploader2.0:" + response.body().toString());
                            try {
                                // The expected reply is
                                // {"body":[{"uploadInfo":{"url":…,"bodyArrs":[…],"fileKey":…}}]},
                                // and only the first entry is used. A reply without uploadInfo
                                // throws inside the try and is reported as an error by the catch.
                                JSONObject j = JSONObject.parseObject(response.body().toString());
                                if (j != null) {
                                    JSONArray arrayBody = j.getJSONArray("body");
                                    if (arrayBody != null && !arrayBody.isEmpty()) {
                                        JSONObject body = arrayBody.getJSONObject(0);

                                        JSONObject uploadInfo = body.getJSONObject("uploadInfo");
                                        String fileKey = uploadInfo.getString("fileKey");

                                        // The Base64 path never compresses; upload receives the
                                        // temporary file as written.
                                        upload(uploadFile, uploadInfo, fileKey);
                                    } else {
                                        if (mUploadListener != null) mUploadListener.uploadError();
                                    }
                                } else {
                                    if (mUploadListener != null) mUploadListener.uploadError();
                                }
                            } catch (Exception e) {
                                LOGGER.log("context", e);
                                if (mUploadListener != null) mUploadListener.uploadError();
                            }
                        }

                        @Override
                        public void onError(Response<Object> response) {
                            // Any HTTP or network failure of the signature request ends the call
                            // with one error report.
                            super.onError(response);
                            if (mUploadListener != null) mUploadListener.uploadError();
                        }
                    });
        } else {
            if (mUploadListener != null) mUploadListener.uploadError();
        }
    }

    /**
     * 上传新的文件
     *
     * @param token
     * @param filepath
     * @param isCompress
     * @param isAsync
     */
    @Override
    public void uploadFileToCloud(final String token, final String filepath, final boolean isCompress, boolean isAsync) {
        this.isAsync = isAsync;
        // Here an empty token is rejected before any request is made, as well as an empty path.
        if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(token)) {
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        String prefix = "";
        try {
            // With no dot in the file name, the whole name becomes the prefix.
            String name = new File(filepath).getName();
            // For example, "/sdcard/a.jpg" gives "jpg", "photo" gives "photo", and "a." gives "",
            // which is rejected below.
            prefix = name.substring(name.lastIndexOf(".") + 1);//图片格式
        } catch (Exception e) {
            prefix = "";
        }
        if (TextUtils.isEmpty(prefix)) {
            if (mUploadListener != null) mUploadListener.uploadError();
            return;
        }
        LogUtil.w("prefix====" + prefix);
        LogUtil.w("Url====" + prefix);

        String baseName = "" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(GSBaseConstants.userId)) {//学生模块
            baseName += GSBaseConstants.userId;
        }
        final String filename = baseName + "." + prefix;

        LogUtil.i("path = " + filepath);
        //文件路径
        final File file = new File(filepath);
        // Existence is checked before the signature request, so a missing file makes no network
        // call.
        if (file.exists()) {//有效路径
            LogUtil.i("path = exists");
            JSONObject json = new JSONObject();
            json.put("businessKey", getBusinessKey());

            JSONObject fileJson = new JSONObject();
            fileJson.put("fileNameOrSuffix", filename);

            JSONArray array = new JSONArray();
            array.add(fileJson);
            json.put("uploadFiles", array);

            LogUtil.i("GSUploader2==要上传的json:" + json.toJSONString());

            OkGo.<Object>post(getUrl())
                    .tag(this)
                    .upJson(json.toJSONString())
                    .execute(new AbsCallback<Object>() {
                        @Override
                        public Object convertResponse(okhttp3.Response response) throws Throwable {
                            return response.body().string();
                        }

                        @Override
                        public void onStart(Request<Object, ? extends Request> request) {
                            super.onStart(request);
                            request.headers("X-Storage-Authorization", token);
                            request.headers("Content-Type", "application/json");
                        }

                        @Override
                        public void onSuccess(Response<Object> response) {
                            LogUtil.i("GSUploader2.0:" + response.body().toString());
                            try {
                                JSONObject j = JSONObject.parseObject(response.body().toString());
                                if (j != null) {
                                    JSONArray arrayBody = j.getJSONArray("body");
                                    if (arrayBody != null && !arrayBody.isEmpty()) {
                                        JSONObject body = arrayBody.getJSONObject(0);

                                        JSONObject uploadInfo = body.getJSONObject("uploadInfo");
                                        String fileKey = uploadInfo.getString("fileKey");
                                        // Compression runs only after the signature reply arrives,
                                        // and both branches upload with the same uploadInfo and
                                        // fileKey.
                                        if (isCompress) {//是否压缩
                                            compressUpload(file, uploadInfo, fileKey);
                                        } else {
                                            upload(file, uploadInfo, fileKey);
                                        }
                                    } else {
                                        if (mUploadListener != null) mUploadListener.uploadError();
                                    }
                                } else {
                                    if (mUploadListener != null) mUploadListener.uploadError();
                                }
                            } catch (Exception e) {
                                LOGGER.log("context", e);
                                if (mUploadListener != null) mUploadListener.uploadError();
                            }
                        }

                        @Override
                        public void onError(Response<Object> response) {
                            super.onError(response);
                            if (mUploadListener != null) mUploadListener.uploadError();
                        }
                    });
        } else {
            LogUtil.w("path not exists");
            if (mUploadListener != null) mUploadListener.uploadError();
        }
    }

    /**
     * Runs Luban on the file, leaving images at or under 300 KB uncompressed, and passes the
     * result to upload. A null or missing result, or a compression error, is reported as an error.
     * An exception thrown while setting up Luban is only logged, and the listener then receives
     * nothing.
     */
    private void compressUpload(final File file, final JSONObject jsonObject, final String fileKey) {
        try {
            Luban.with(GSBaseApplication.getApplication())
                    .load(file)
                    .ignoreBy(300)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            if (compressFile != null && compressFile.exists()) {
                                upload(compressFile, jsonObject, fileKey);
                            } else {
                                if (mUploadListener != null) mUploadListener.uploadError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mUploadListener != null) mUploadListener.uploadError();
                        }
                    }).launch();
        } catch (Exception e) {
            LOGGER.log(e);
        }
    }

    /**
     * Copies each bodyArrs entry {"key":k,"value":v} into the form fields, then posts them with
     * the file as a multipart request to uploadInfo.url. For example,
     * [{"key":"key","value":"a/b.png"},{"key":"policy","value":"p"}] gives the fields key=a/b.png
     * and policy=p.
     */
    private void upload(File file, JSONObject converBody, String fileKey) {
        final String url = converBody.getString("url");
        JSONArray bodyArrs = converBody.getJSONArray("bodyArrs");
        HashMap<String, String> map = new HashMap<>();

        if (bodyArrs != null) {
            for (int j = 0; j < bodyArrs.size(); j++) {
                JSONObject pair = bodyArrs.getJSONObject(j);
                map.put(pair.getString("key"), pair.getString("value"));

                // In async mode, the form field named "key" is taken as the stored path. Its value
                // is reported as success at once and the listener is dropped, so the result of the
                // post below reaches no one. If there is no such field, nothing is reported early.
                if (isAsync) {
                    if ("key".equals(pair.getString("key"))) {
                        if (mUploadListener != null)
                            mUploadListener.uploadSuccess(pair.getString("value"));
                        mUploadListener = null;
                    }
                }
            }
        }

        // The file part is sent under the field name fileKey that the signature reply chose,
        // alongside the copied form fields.
        OkGo.<Object>post(url)
                .tag(this)
                .params(map)
                .isMultipart(true)
                .params(fileKey, file)
                .execute(new AbsCallback<Object>() {
                    @Override
                    public Object convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onStart(Request<Object, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        LogUtil.i(response.body().toString());
                        try {
                            // The reply is expected as {"body":{"key":…,"url":…}}. With "ST" as
                            // the business key, the listener gets the whole body as a JSON string.
                            // Otherwise it gets key and url separately, and an empty value in
                            // either is an error. Any exception while parsing reaches the catch
                            // and reports an error.
                            JSONObject j = JSONObject.parseObject(response.body().toString());
                            if (j != null) {
                                final JSONObject body = j.getJSONObject("body");
                                final String key = body.getString("key");
                                final String url = body.getString("url");

                                if (body != null) {
                                    if (mUploadListener != null) {
                                        if ("ST".equals(BUSINESSKEY_RELEASE)) {
                                            mUploadListener.uploadSuccess(body.toJSONString());
                                        } else {
                                            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
                                                mUploadListener.uploadError();
                                            } else {
                                                mUploadListener.uploadSuccess(key, url);
                                            }
                                        }
                                    }
                                } else {
                                    if (mUploadListener != null) mUploadListener.uploadError();
                                }
                            } else {
                                if (mUploadListener != null) mUploadListener.uploadError();
                            }
                        } catch (Exception e) {
                            LOGGER.log("context", e);
                            if (mUploadListener != null) mUploadListener.uploadError();
                        }
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        // The raw response is logged only when present, since it may be absent
                        // when no HTTP response arrived.
                        if (response.getRawResponse() != null)
                            LogUtil.i(response.getRawResponse().toString());
                        if (mUploadListener != null) mUploadListener.uploadError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 获取签名地址
     *
     * @return
     */
    private String getUrl() {
        InitBaseLib.getInstance().getConfigManager().isRelease();
        return URL_RELEASE;
    }
}
