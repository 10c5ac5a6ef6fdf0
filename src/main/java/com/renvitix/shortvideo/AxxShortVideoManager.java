/*
 * A process-wide singleton that drives short-video recording through PLShortVideoRecorder, keeps
 * finished recordings as a JSON list in shared preferences, and uploads files with UploadManager.
 * The expected order is init with the Application, initVideoRecorder with the Activity,
 * prepareRecord, then startRecord and stopRecord per section and saveRecordVideo to join them. The
 * current entry mRecordVideo is shared by preparation, snapshot capture and saveRecordedVideo.
 * Upload progress and results go to one listener stored in a field, and cancellation is read from
 * mCancelUpload.
 */
package com.renvitix.shortvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.renvitix.shortvideo.listener.AxxShortVideoUploadListener;
import com.renvitix.shortvideo.module.AxxShortVideoRecordVideo;
import com.renvitix.shortvideo.module.AxxShortVideoSaveVideoEvent;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.SharedPreferenceUtil;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AxxShortVideoManager {

	private static final String TAG = "AxxShortVideo";
	
	/**
	 * Default section path for startRecord; getDraftFilePath prefixes it with the cache directory.
	 */
	private static final String VIDEO_CACHE_FILE = "pl-axx-cache.mp4";

	/**
	 * Preference key, under the TAG store, whose value is the whole record list serialized as a
	 * JSON array.
	 */
	private static final String RECORD_HISTORY = "record";

	/**
	 * Created lazily by getInstance; the constructor loads the saved list, so it reads preferences
	 * once per process.
	 */
	private static AxxShortVideoManager mInstance;
	private PLShortVideoRecorder mShortVideoRecorder;
	/**
	 * Held weakly so the manager does not keep the Activity alive; get() can return null once it
	 * is collected.
	 */
	private WeakReference<Activity> mContext;
	
	private List<AxxShortVideoRecordVideo> mRecordVideoList;
	private AxxShortVideoRecordVideo mRecordVideo;
	
	private UploadManager mUploader;
    private AxxShortVideoUploadListener mUploadListener;
    /**
     * Read by the cancellation signal while an upload runs; only cancelUpload changes it.
     */
    private boolean mCancelUpload = false;
    /**
     * Changed only by cancelUpload; it starts as STATUS_PAUSE.
     */
    public static int uploadStatus = AxxShortVideoManager.STATUS_PAUSE;
    public static final int STATUS_UPLOADING = 0;
    public static final int STATUS_PAUSE = 2;
    
    public static Boolean isCelluarUploadEnable = false;

	private String mSnapshotPath = "";


	private AxxShortVideoManager() {
		initRecordVideoList();
	}

	public static AxxShortVideoManager getInstance() {
		if (mInstance == null) {
			mInstance = new AxxShortVideoManager();
		}
		return mInstance;
	}

	public void init(Application context) {
		PLShortVideoEnv.init(context);
	}

	public void initVideoRecorder(Activity context) {
		mShortVideoRecorder = new PLShortVideoRecorder();
		mContext = new WeakReference<>(context);

		AxxShortVideoConfig.init(context.getApplication());
	}

	/**
	 * Replaces any entry set by initRecordVideo with a fresh one from refreshData, and needs
	 * initVideoRecorder to have run first, because mShortVideoRecorder is used directly.
	 */
	public void prepareRecord(GLSurfaceView glSurfaceView, int rotation, String title) {
		mRecordVideo = createRecordVideo(title);
		mShortVideoRecorder.prepare(glSurfaceView, 
				AxxShortVideoConfig.getCameraSetting(),
				AxxShortVideoConfig.getMicrophoneSetting(),
				AxxShortVideoConfig.getVideoEncodeSetting(mContext.get()),
				AxxShortVideoConfig.getAudioEncodeSetting(),
				AxxShortVideoConfig.getFaceBeautySetting(),
				AxxShortVideoConfig.getRecordSetting(rotation + 10, mRecordVideo.videoPath));
		mShortVideoRecorder.setRecordSpeed(1.0);
		// 设置编码后的文件是否为镜像模式
		mShortVideoRecorder.setMirrorForEncode(true);
		LogUtil.d("mShortVideoRecorder==prepareRecord");
	}

	public void initRecordVideo(String title) {
		// For example, at millis 1000 the base name is dir + "axxshortvideo1000", giving a
		// matching .mp4 and .png pair.
		String directory = getVideoDirPath() + TAG.toLowerCase() + System.currentTimeMillis();
		initRecordVideo(title, directory + ".mp4", directory + ".png");
	}

	public void initRecordVideo(String title, String videoPath, String snapshotPath) {
		initRecordVideo(title, videoPath, snapshotPath, 0);
	}

	public void initRecordVideo(String title, String videoPath, String snapshotPath, int duration) {
		mRecordVideo = new AxxShortVideoRecordVideo();
		mRecordVideo.name = title;
		mRecordVideo.videoPath = videoPath;
		mRecordVideo.snapshotPath = snapshotPath;
		mRecordVideo.duration = duration;
	}

	public AxxShortVideoRecordVideo getCurrentRecordVideo() {
		return mRecordVideo;
	}

	public void removeCurrentRecordVideo() {
		mRecordVideo = null;
	}

	/**
	 * Deletes only the current entry's snapshot; the video file, the list and mRecordVideo itself
	 * are left unchanged.
	 */
	public void clearDraft() {
		if (null == mRecordVideo) {
			return;
		}

		if (null == mRecordVideo.snapshotPath) {
			return;
		}
		
		File file = new File(mRecordVideo.snapshotPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns the live list, so changes by callers are not persisted until the next save or
	 * delete.
	 */
	public List<AxxShortVideoRecordVideo> getRecordVideoList() {
		return mRecordVideoList;
	}

	public String getSnapshotPath() {
		return mSnapshotPath;
	}

	/**
	 * Skips entries with no successful recording and ones already present, judged by the entry's
	 * equals, then rewrites the whole stored list and posts the save event.
	 */
	public void saveRecordedVideo() {
		if (null == mRecordVideo || !mRecordVideo.isRecordSuccess()) {
			return;
		}

		if (mRecordVideoList.contains(mRecordVideo)) {
			return;
		}

		mRecordVideoList.add(mRecordVideo);

		SharedPreferenceUtil.setStringDataIntoSP(TAG, RECORD_HISTORY, JSON.toJSONString(mRecordVideoList));
		sendSaveVideoSuccessEvent(mRecordVideo.videoPath);
	}

	/**
	 * Entries failing isRecordSuccess are left both in the list and on disk.
	 */
	public void deleteRecordVideo(AxxShortVideoRecordVideo recordVideo) {
		if (null == recordVideo || !recordVideo.isRecordSuccess()) {
			return;
		}
		

		mRecordVideoList.remove(recordVideo);

		recordVideo.delete();
		SharedPreferenceUtil.setStringDataIntoSP(TAG, RECORD_HISTORY, JSON.toJSONString(mRecordVideoList));
	}

	public void deleteRecordVideo(String path) {
		if (null == path) {
			return;
		}
		
		// The break right after remove is required: continuing a for-each over a list that was
		// just modified would throw ConcurrentModificationException. Only the first matching path
		// is removed, and the list is persisted even when nothing matched.
		for (AxxShortVideoRecordVideo recordVideo : mRecordVideoList) {
			if (path.equals(recordVideo.videoPath)) {
				mRecordVideoList.remove(recordVideo);
				recordVideo.delete();
				break;
			}
		}
		SharedPreferenceUtil.setStringDataIntoSP(TAG, RECORD_HISTORY, JSON.toJSONString(mRecordVideoList));
	}

	public void startRecord(PLRecordStateListener recordStateListener) {
		startRecord(recordStateListener, VIDEO_CACHE_FILE);
	}

	public void startRecord(PLRecordStateListener recordStateListener, String path) {
		// The listener is set before beginSection so callbacks for this section reach it; a false
		// return is only not logged.
		mShortVideoRecorder.setRecordStateListener(recordStateListener);

		boolean ret = mShortVideoRecorder.beginSection(path);
		if (ret) {
			Log.i("record", "temp start");
		}
	}

	public void stopRecord() {
		mShortVideoRecorder.endSection();
	}

	public void saveRecordVideo(PLVideoSaveListener videoSaveListener) {
		// Joins the recorded sections and reports the outcome to videoSaveListener.
		mShortVideoRecorder.concatSections(videoSaveListener);
	}

	public String getDraftFilePath() {
		return AxxShortVideoConfig.getVideoCacheDir() + VIDEO_CACHE_FILE;
	}

	public void gotoShortVideoActivity(Activity activity) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, AxxShortVideoRecordActivity.class);
		activity.startActivity(intent);
	}

	public void gotoDraftVideoActivity(Activity activity, String filePath) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, AxxShortVideoDraftActivity.class);
		intent.putExtra("videoPath", filePath);
		activity.startActivity(intent);
	}


	/**
	 * The uploader is built once with a resume recorder and key generator and reused afterwards.
	 * The listener is replaced on every call, so a running upload reports to the latest one. The
	 * cancel flag is not reset here; cancelUpload(false) clears it.
	 */
	public void uploadFile(String mvedit, String filePath, String uploadToken, AxxShortVideoUploadListener uploadListener) {
		if (mUploader == null) {
			Configuration config = new Configuration.Builder()
					.recorder(getUploadRecord(), getKeyGen())
					.build();
			mUploader = new UploadManager(config);
		}
		mUploadListener = uploadListener;

		// upload key is limited to the last 80 characters
		String tmpKey = mvedit.length() > 80 ? mvedit.substring(mvedit.length() - 80):mvedit;
		mUploader.put(filePath, tmpKey, uploadToken, createUpCompletionHandler(), createUploadOptions(null));
	}

	/**
	 * True sets the flag the cancellation signal returns and marks the status paused; false marks
	 * it uploading.
	 */
	public void cancelUpload(boolean isCancel) {
        if(isCancel) {
            uploadStatus = STATUS_PAUSE;
        } else {
            uploadStatus = STATUS_UPLOADING;
        }
        mCancelUpload = isCancel;
    }


	public String getVideoDirPath() {
		return AxxShortVideoConfig.getVideoDir();
	}

	public void resume() {
		mShortVideoRecorder.resume();
	}

	public void pause() {
		mShortVideoRecorder.pause();
	}

	public void captureFrame() {
		// The current entry's snapshot path is used, since isRecordSuccess needs that file.
		mSnapshotPath = null != mRecordVideo ? mRecordVideo.snapshotPath : getVideoDirPath() + TAG.toLowerCase() + "-" + System.currentTimeMillis() + ".png";
		// Copied to a final local so the callback writes to this path even if a later captureFrame
		// changes mSnapshotPath.
		final String snapshotPath = mSnapshotPath;
		// The capture runs on a new thread; a null frame leaves no file, and PNG is lossless, so
		// the quality value 100 has no effect.
		Thread captureFrameSnapshot = new Thread(() -> mShortVideoRecorder.captureFrame(frame -> {
			if (null == frame) {
				return;
			}
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(snapshotPath);
				frame.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}));
		captureFrameSnapshot.start();
	}

	private void sendSaveVideoSuccessEvent(String path) {
		if (null == path) {
			return;
		}
		AxxShortVideoSaveVideoEvent event = new AxxShortVideoSaveVideoEvent();
		event.filePath = path;
		EventBus.getDefault().post(event);
	}
	/**
	 * The recorder is nulled even if destroy throws, so recorder methods need initVideoRecorder
	 * again afterwards.
	 */
	public void destroy() {
		if (mShortVideoRecorder != null) {
			try {
				mShortVideoRecorder.destroy(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mShortVideoRecorder = null;
	}

	/**
	 * Falls back to an empty list when nothing is stored (default "[]"), when parsing throws, or
	 * when it yields null.
	 */
	private void initRecordVideoList() {
		String jsonStr = SharedPreferenceUtil.getStringValueFromSP(TAG, RECORD_HISTORY, "[]");
		try {
			mRecordVideoList = JSON.parseArray(jsonStr, AxxShortVideoRecordVideo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (null == mRecordVideoList) {
			mRecordVideoList = new ArrayList<>();
		}
	}

	private AxxShortVideoRecordVideo createRecordVideo(String tag) {
		AxxShortVideoRecordVideo recordVideo = new AxxShortVideoRecordVideo();
		recordVideo.refreshData(tag);
		return recordVideo;
	}

	/**
	 * Resume records go in the parent directory of a newly created temp file; if creation fails,
	 * null is returned.
	 */
	private Recorder getUploadRecord() {
		FileRecorder fileRecorder = null;
		try {
			File tempFile=File.createTempFile("qiniuCache", ".tmp");
			String logFile = tempFile.getParent();
			fileRecorder = new FileRecorder(logFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileRecorder;
	}

	private KeyGenerator getKeyGen() {
		return (key, file) -> {
			// Example: key "a" and file /x/y.mp4 give "a_._4pm.y/x/", so the same key with
			// different files keeps separate resume records.
			String recorderKey = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            return recorderKey;
        };
	}

	private UploadOptions createUploadOptions(Map<String, String> param) {

		// No extra parameters and no MIME type are set; progress and cancellation come from this
		// manager's handlers.
		UploadOptions uploadOptions = new UploadOptions(param, null, false, createUpProgressHandler(), createUpCancellationSignal());

		return uploadOptions;
	}

	private UpCompletionHandler createUpCompletionHandler() {
		return (key, info, response) -> {

			// A null response is reported as a failure with code -1 and the error text from info.
			if(response == null) {
				if (mUploadListener != null) {
					mUploadListener.onUploadVideoFailed(-1, info.error);
				}
				return;
			}

			if(mUploadListener != null) {
				try {
					// optString yields an empty string for a missing field, so a response without
					// "key" is still reported as a success; the error branch runs only when
					// something in this try block throws.
					String vkey = response.optString("key");
					mUploadListener.onUploadVideoSuccess(vkey);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						String jerror = response.optString("error");
						mUploadListener.onUploadVideoFailed(-1, jerror);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		};
	}

	private UpProgressHandler createUpProgressHandler() {
		return (key, percent) -> {
			if (mUploadListener != null) {
				mUploadListener.onUploadProgress(key, percent);
			}
		};
	}

	private UpCancellationSignal createUpCancellationSignal() {
		// Polled during the upload, so calling cancelUpload(true) mid-transfer makes it stop.
		return () -> mCancelUpload;
	}

}
