/*
 * Builds the short-video SDK's recording settings from fixed values and the RecordSettings tables,
 * and resolves the app-private directories where recordings and their cache are kept. init
 * computes and creates both directories under the app's files directory and stores their paths in
 * static fields. getVideoDir, getVideoCacheDir and getRecordSetting read those fields, so init has
 * to run first or they yield empty strings. The video and audio encode settings share
 * shouldUseHardEncode, which keeps hardware codecs off for both.
 */
package com.renvitix.shortvideo;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

import java.io.File;

public class AxxShortVideoConfig {

    private static final String VIDEO_DIR = "shortVideo";//视频规定目录
    private static final String VIDEO_CACHE_DIR = "shortVideoCache";
    private static String VIDEO_DIR_PATH = "";
    private static String VIDEO_CACHE_DIR_PATH = "";

    /************************* 录制相关配置 *********************/
    //美颜
    public static PLFaceBeautySetting getFaceBeautySetting() {
        return null;
    }

    //视频
    public static PLCameraSetting getCameraSetting() {
        PLCameraSetting plCameraSetting = new PLCameraSetting();
        // The camera id comes from RecordSettings.chooseCameraFacingId, and the preview ratio and
        // level take fixed entries (indices 1 and 4) of the RecordSettings tables, so reordering
        // those arrays changes the preview here.
        plCameraSetting.setCameraId(RecordSettings.chooseCameraFacingId());
        plCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[1]);
        plCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[4]);
        return plCameraSetting;
    }

    /**
     * 录制视频的配置信息
     */
    public static PLVideoEncodeSetting getVideoEncodeSetting(Context context) {
        PLVideoEncodeSetting plVideoEncodeSetting = new PLVideoEncodeSetting(context);
        plVideoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);
        // 1024 * 1000 gives a target of 1,024,000, encoded at 25 fps with constant frame rate
        // forced on.
        plVideoEncodeSetting.setEncodingBitrate(1024 * 1000);
        plVideoEncodeSetting.setEncodingFps(25);
        plVideoEncodeSetting.setHWCodecEnabled(shouldUseHardEncode());
        plVideoEncodeSetting.setConstFrameRateEnabled(true);
        return plVideoEncodeSetting;
    }

    /**
     * 录制声音的配置信息
     */
    public static PLAudioEncodeSetting getAudioEncodeSetting() {
        PLAudioEncodeSetting plAudioEncodeSetting = new PLAudioEncodeSetting();
        plAudioEncodeSetting.setHWCodecEnabled(shouldUseHardEncode());
        plAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[0]);
        return plAudioEncodeSetting;
    }

    /**
     * 录制的其他配置信息
     */
    public static PLRecordSetting getRecordSetting(int maxDuration, String videoPath) {
        PLRecordSetting plRecordSetting = new PLRecordSetting();
        // maxDuration is taken in seconds and turned into milliseconds, for example 15 becomes
        // 15000.
        plRecordSetting.setMaxRecordDuration(maxDuration * 1000);
        plRecordSetting.setRecordSpeedVariable(true);
        plRecordSetting.setVideoFilepath(videoPath);
        // This reads the static path set by init, so it is an empty string if init has not run.
        plRecordSetting.setVideoCacheDir(getVideoCacheDir());
        return plRecordSetting;
    }

    public static String getVideoDirPath(Application application, String childDirName) {
        return getVideoPath(application, childDirName, "");
    }

    public static String getVideoPath(Application application, String childDirName, String fileName) {
        // For example, childDirName "shortVideo" and fileName "a.mp4" give
        // "<filesDir>/shortVideo/a.mp4", and the directory is created first if it is absent.
        String videoPath = application.getFilesDir().getAbsolutePath() + File.separator + childDirName;
        File file = new File(videoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // With an empty fileName the result ends in a separator, which is how getVideoDirPath and
        // init obtain directory paths.
        return file.getAbsolutePath() + File.separator + fileName;
    }

    public static void init(Application application) {
        VIDEO_DIR_PATH = getVideoPath(application, VIDEO_DIR, "");
        VIDEO_CACHE_DIR_PATH = getVideoPath(application, VIDEO_CACHE_DIR, "");
    }

    /**
     * 获取视频目录
     */
    public static String getVideoDir() {
        return VIDEO_DIR_PATH;
    }


    /**
     * 获取视频缓存目录
     */
    public static String getVideoCacheDir() {
        return VIDEO_CACHE_DIR_PATH;
    }

    //麦克风
    public static PLMicrophoneSetting getMicrophoneSetting() {
        PLMicrophoneSetting plMicrophoneSetting = new PLMicrophoneSetting();
        // The microphone is captured as a single mono channel.
        plMicrophoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        return plMicrophoneSetting;
    }

    private static boolean shouldUseHardEncode() {
        return false;
    }
}
