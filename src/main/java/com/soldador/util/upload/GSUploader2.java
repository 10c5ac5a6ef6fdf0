/*
 * Uploads one local file to cloud storage in two requests through OkGo. uploadFileToCloud checks
 * the path, the authorization and the extension, then posts JSON naming the business key and a
 * generated file name to a signature endpoint. The first entry of the reply's body array carries
 * uploadInfo, which holds the target url, the multipart field name and extra form fields. That
 * info goes straight to upload, or first through Luban compression in compressUpload, and upload
 * posts the file as multipart and turns the reply into uploadSuccess or uploadError. The listener
 * and the isAsync flag are instance fields shared by these steps, so init must come before
 * uploadFileToCloud.
 */
package com.soldador.util.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.application.WeexApplication;
import com.soldador.teacher.base.utils.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GSUploader2 implements Uploader {

	/**
	 * Kept from the last uploadFileToCloud call because upload runs later inside a network
	 * callback and reads it there.
	 */
	private boolean isAsync = false;

	private static final String URL_RELEASE = "https://storage.uploads.example/api/upload/post/signature";
	/**
	 * Both keys get the same constructor value; the release key is the one sent as businessKey,
	 * and it also picks the success payload format in upload.
	 */
	private String BUSINESSKEY_TEST;
	private String BUSINESSKEY_RELEASE;
	/**
	 * May be null; every failure path checks it before calling uploadError, and in async mode
	 * upload clears it once success has been reported.
	 */
	private Upload.UploadListener mUploadListener;

	public GSUploader2(String businessKey) {
		BUSINESSKEY_TEST = businessKey;
		BUSINESSKEY_RELEASE = businessKey;
	}

	@Override
	public void init(Upload.UploadListener uploadListener) {
		this.mUploadListener = uploadListener;
	}

	@Override
	public void uploadBase64ImageToCloud(String id, String base64ImgStr, String imgName, boolean compressed) {
	}

	@Override
	public void uploadFileToCloud(final String authorization, String path, final boolean isCompress, final boolean isAsync) {
		this.isAsync = isAsync;
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(authorization)) {
			if (null != mUploadListener) {
				mUploadListener.uploadError();
			}
		} else {
			String extension = "";
			try {
				// Takes the text after the last dot of the file name, so "a/b.jpg" gives "jpg". With
				// no dot, lastIndexOf is -1 and the whole name becomes the extension. A name ending in
				// "." gives an empty extension, which is reported as an error below.
				String name = new File(path).getName();
				extension = name.substring(name.lastIndexOf(".") + 1);
			} catch (Exception e) {}
			if (TextUtils.isEmpty(extension)) {
				if (null != mUploadListener) {
					mUploadListener.uploadError();
				}
				return;
			}
			LogUtil.w("prefix====" + extension);
			LogUtil.w("Url====" + extension);
			// The stored name is the current time in milliseconds plus the original extension, so
			// "photo.jpg" becomes "<millis>.jpg"; only the extension of the local name is kept.
			final String fileName = System.currentTimeMillis() + "." + extension;
			LogUtil.i("path = " + path);
			final File file = new File(path);
			// A missing file is reported as an error before any request is made, so the signature
			// step is only spent on files that exist.
			if (file.exists()) {
				LogUtil.i("path = exists");
				//拿到后台需要的上传文件信息
				JSONObject obj = new JSONObject();
				// Builds {"businessKey":..., "uploadFiles":[{"fileNameOrSuffix":"<millis>.jpg"}]},
				// a list holding just this one file.
				obj.put("businessKey", getBusinesskey());
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("fileNameOrSuffix", fileName);
				JSONArray jsonList = new JSONArray();
				jsonList.add(jsonObject);
				obj.put("uploadFiles", jsonList);
				LogUtil.i("GSUploader2==要上传的json:" + obj.toJSONString());
				PostRequest<Object> request = OkGo.<Object>post(getUrl()).tag(this)
						.upJson(obj.toJSONString());
				request.execute(new AbsCallback<Object>() {
					@Override
					public void onStart(Request<Object, ? extends Request> request) {
						super.onStart(request);
						// The headers are added in onStart, so they are set on the request just
						// before it is sent.
						request.headers("X-Storage-Authorization", authorization);
						request.headers("Content-Type", "application/json");
					}

					@Override
					public Object convertResponse(okhttp3.Response response) throws Throwable {
						// Returns the raw body text, so response.body() in onSuccess is that
						// String and toString yields the JSON to parse.
						return response.body().string();
					}

					@Override
					public void onSuccess(Response<Object> response) {
						LogUtil.i("GSUploader2.0:" + response.body().toString());
						try {
							// Expects a reply whose "body" is an array; a missing or empty array,
							// a null parse, or any exception such as a missing uploadInfo all end
							// in uploadError.
							com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.body().toString());
							if (jsonObject != null) {
								com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("body");
								if (null != array && !array.isEmpty()) {
									//多文件只支持一个
									com.alibaba.fastjson.JSONObject uploadInfo = array.getJSONObject(0).getJSONObject("uploadInfo");
									// fileKey names the multipart field that the storage endpoint
									// expects the file under.
									final String fileParamName = uploadInfo.getString("fileKey");
									if (isCompress) {
										compressUpload(file, uploadInfo, fileParamName);
									} else {
										upload(file, uploadInfo, fileParamName);
									}
								} else {
									if (mUploadListener != null) {
										mUploadListener.uploadError();
									}
								}
							} else {
								if (mUploadListener != null) {
									mUploadListener.uploadError();
								}
							}
						} catch (Exception e) {
							if (mUploadListener != null) {
								mUploadListener.uploadError();
							}
						}
					}

					@Override
					public void onError(Response<Object> response) {
						super.onError(response);
						if (mUploadListener != null) {
							mUploadListener.uploadError();
						}
					}
				});
			} else {
				LogUtil.w("path not exists");
				if (null != mUploadListener) {
					mUploadListener.uploadError();
				}
			}
		}
	}

	private void compressUpload(final File file, final com.alibaba.fastjson.JSONObject uploadInfo,
								final String fileParamName) {
		// Luban writes a compressed copy and hands it to onSuccess, which uploads that copy in
		// place of the original; ignoreBy(300) leaves files below that size uncompressed, and a
		// compression failure is reported as uploadError.
		Luban.with(WeexApplication.getApplication())
				.load(file)
				.ignoreBy(300)
				/**
				 * 设置压缩监听
				 */
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						upload(file, uploadInfo, fileParamName);
					}

					@Override
					public void onError(Throwable e) {
						if (mUploadListener != null) {
							mUploadListener.uploadError();
						}
					}
				}).launch();
	}

	private void upload(final File file, com.alibaba.fastjson.JSONObject uploadInfo, String fileParamName) {
		// Each bodyArrs entry {key, value} becomes a plain form field sent with the file; with no
		// bodyArrs only the file is sent.
		String url = uploadInfo.getString("url");
		com.alibaba.fastjson.JSONArray bodyArrs = uploadInfo.getJSONArray("bodyArrs");
		Map<String, String> map = new HashMap<>();
		if (null != bodyArrs) {
			for (int i = 0; i < bodyArrs.size(); i++) {
				com.alibaba.fastjson.JSONObject json = bodyArrs.getJSONObject(i);
				map.put(json.getString("key"), json.getString("value"));
				// In async mode the entry whose key is "key" is reported as success at once,
				// before the file is sent, and the listener is then set to null, so the progress,
				// success and error callbacks of this request reach nobody.
				if (isAsync && "key".equals(json.getString("key"))) {
					if (null != mUploadListener) {
						mUploadListener.uploadSuccess(json.getString("value"));
					}
					mUploadListener = null;
				}
			}
		}
		PostRequest<Object> request = OkGo.<Object>post(url)
				.tag(this)
				.params(map)
				.isMultipart(true)
				.params(fileParamName, file); // 这里可以上传参数
		request.execute(new AbsCallback<Object>() {
			@Override
			public Object convertResponse(okhttp3.Response response) throws Throwable {
				return response.body().string();
			}

			@Override
			public void onStart(Request<Object, ? extends Request> request) {
				super.onStart(request);
			}

			@Override
			public void uploadProgress(Progress progress) {
				super.uploadProgress(progress);
				// Progress is forwarded only when the listener also implements
				// UploadProgressListener.
				if (mUploadListener instanceof Upload.UploadProgressListener) {
					((Upload.UploadProgressListener) mUploadListener).uploadProgress(progress);
				}
			}

			@Override
			public void onSuccess(Response<Object> response) {
				LogUtil.i(response.body().toString());
				try {
					com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.body().toString());
					if (jsonObject != null) {
						com.alibaba.fastjson.JSONObject json = jsonObject.getJSONObject("body");
						if (null != json) {
							if (null != mUploadListener) {
								// For the TEACHER and ST business keys the listener gets the whole
								// body object as JSON text; for any other key it gets only the
								// body's "key" value, which is null if that field is absent.
								if ("TEACHER".equals(BUSINESSKEY_RELEASE) || "ST".equals(BUSINESSKEY_RELEASE)) {
									mUploadListener.uploadSuccess(json.toJSONString());
								} else {
									mUploadListener.uploadSuccess(json.getString("key"));
								}
							}
						} else {
							if (mUploadListener != null) {
								mUploadListener.uploadError();
							}
						}
					} else {
						if (mUploadListener != null) {
							mUploadListener.uploadError();
						}
					}
				} catch (Exception e) {
					if (mUploadListener != null) {
						mUploadListener.uploadError();
					}
				}
			}

			@Override
			public void onError(Response<Object> response) {
				super.onError(response);
				// The error body may be null, for example when no response arrived, so it is
				// logged only when present.
				if (response.body() != null) {
					LogUtil.i(response.body().toString());
				}
				if (mUploadListener != null) {
					mUploadListener.uploadError();
				}
			}
		});
	}

	private String getBusinesskey() {
		return BUSINESSKEY_RELEASE;
	}

	private String getUrl() {
		return URL_RELEASE;
	}
}
