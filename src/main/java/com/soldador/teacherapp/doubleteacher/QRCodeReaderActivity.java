package com.soldador.teacherapp.doubleteacher;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫: shows the back camera's preview and decodes its frames with zxing until a QR code is
 * read, then opens the screen the code is for and closes itself (result RESULT_OK, the text under
 * EXTRA_RESULT):
 * - a login code (query parameter "codeId", e.g. "...?codeId=abc&loginSystem=pc") opens
 *   QRCodeLoginActivity with the code and the other parameters;
 * - a double-teacher classroom code (query parameter "qrcode" or "key") becomes Constants.qrcode
 *   and opens the class picker ClassRoomDataActivity in scan mode ("isFaceTeach=1" marks a
 *   face-to-face class);
 * - anything else is shown as is by ZxingErrorDataActivity.
 * The callers ask for the camera permission before starting this screen.
 */
public class QRCodeReaderActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_RESULT = "result";

    private SurfaceView mPreview;
    private Camera mCamera;
    private boolean mHasSurface;
    /**
     * Set once a code is read, so no further frame is asked for.
     */
    private boolean mScanned;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doubleteacher_activity_qr_code_reader);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleController.setTitleText("扫一扫");
        mPreview = findViewById(R.id.sv_qr_reader_preview);
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDecodeThread = new HandlerThread("qr-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        if (mHasSurface) {
            openCamera(mPreview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPreview.getHolder().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        // The camera starts here only while the screen is resumed (the decode thread runs).
        if (mDecodeHandler != null) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                ToastUtil.show(context, "未找到可用的相机");
                return;
            }
            // The screen is portrait, the camera sensor landscape.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            requestFrame();
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
            closeCamera();
            ToastUtil.show(context, "打开相机失败，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Asks the camera for its next preview frame; each frame is decoded before the next one is
     * asked for.
     */
    private void requestFrame() {
        if (mCamera != null && !mScanned) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mDecodeHandler == null || mScanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFrame(data, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (text != null) {
                            onScanned(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes a QR code from a camera preview frame in the default NV21 format (its first
     * width*height bytes are the luminance). Returns null when the frame holds no readable code.
     */
    static String decodeFrame(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void onScanned(String text) {
        mScanned = true;
        closeCamera();
        LogUtil.i("QRCodeReaderActivity scanned: " + text);
        Map<String, String> params = queryParameters(text);
        Intent next;
        String codeId = params.get("codeId");
        String classroomCode = !TextUtils.isEmpty(params.get("qrcode")) ? params.get("qrcode") : params.get("key");
        if (!TextUtils.isEmpty(codeId)) {
            HashMap<String, String> loginParams = new HashMap<>(params);
            loginParams.remove("codeId");
            Constants.qrcode = codeId;
            next = new Intent(this, QRCodeLoginActivity.class);
            next.putExtra(QRCodeLoginActivity.EXTRA_KEY_CODE, codeId);
            next.putExtra(QRCodeLoginActivity.EXTRA_KEY_MAP, loginParams);
        } else if (!TextUtils.isEmpty(classroomCode)) {
            Constants.qrcode = classroomCode;
            next = new Intent(this, ClassRoomDataActivity.class);
            next.putExtra("ext", "yes");
            if ("1".equals(params.get("isFaceTeach"))) {
                next.putExtra("isFaceTeach", 1);
            }
        } else {
            next = new Intent(this, ZxingErrorDataActivity.class);
            next.putExtra("ext", text);
        }
        startActivity(next);
        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The key=value pairs after the first '?' (up to a '#'), or of the whole text when it has no
     * '?' but holds a '='; values are URL-decoded. Anything else gives an empty map.
     */
    static Map<String, String> queryParameters(String text) {
        Map<String, String> params = new HashMap<>();
        String query;
        int start = text.indexOf('?');
        if (start >= 0) {
            query = text.substring(start + 1);
        } else if (text.indexOf('=') > 0) {
            query = text;
        } else {
            return params;
        }
        int end = query.indexOf('#');
        if (end >= 0) {
            query = query.substring(0, end);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
        }
        return params;
    }
}
