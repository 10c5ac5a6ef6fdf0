package com.renvitix.shortvideo;

import android.hardware.Camera;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/**
 * The choices the recorder settings pick from: preview ratios and sizes, audio channel counts and
 * encoding bitrates (bits per second), indexed by AxxShortVideoConfig and VideoDraftActivity.
 */
public class RecordSettings {

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_ARRAY = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9
    };

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_240P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_360P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_544P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P
    };

    /** Mono, stereo. */
    public static final int[] AUDIO_CHANNEL_NUM_ARRAY = {1, 2};

    /** From 500 kbps up to 8 Mbps; entry 4 is 1.6 Mbps. */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000
    };

    /**
     * The front camera when the device has one (the teacher films their own lesson), otherwise
     * the back camera.
     */
    public static PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
