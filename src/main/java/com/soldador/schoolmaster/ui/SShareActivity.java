/*
 * Shows an image that callers hand over through the static setShareBitmap methods before starting
 * the screen, and passes it on for sharing. The image is stretched to the screen width with its
 * aspect ratio kept. On a share tap, a progress indicator appears and a worker thread saves the
 * raw bytes to a temp file. The same thread hands a compressed copy to WXEntryActivity through
 * that class's static setter. It then posts back to the UI thread to toast the save result, start
 * WXEntryActivity with request code 1212 and hide the indicator.
 */
package com.soldador.schoolmaster.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.wxapi.WXEntryActivity;
import com.soldador.util.SVProgressHUD;
import com.solvadex.utils.Base64Util;
import com.solvadex.utils.BitmapUtil;
import com.solvadex.utils.CameraUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

public class SShareActivity extends BaseActivity {
    private ImageView ivShare;
    /**
     * These static fields are shared by every instance and keep their values after the activity
     * closes.
     */
    private static Bitmap mShareBitmap;
    /**
     * Only the byte[] overload sets this, and saveLocalFile writes these bytes rather than the
     * Bitmap.
     */
    private static byte[] mShareBitmapData;
    /**
     * This is volatile because the worker thread writes it and the posted UI runnable reads it.
     */
    private volatile boolean mSaveFailed;

    public static void setShareBitmap(Bitmap bitmap) {
        mShareBitmap = bitmap;
    }

    public static void setShareBitmap(byte[] bitmap) {
        mShareBitmapData = bitmap;
        // The array must not be null, because its length is read.
        mShareBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sshare);
        ivShare = findViewById(R.id.iv_share);
        setBitmapView();
    }

    private void setBitmapView() {
        // Without an image, the view keeps its layout size and shows nothing.
        if (mShareBitmap == null) {
            return;
        }
        int width = mShareBitmap.getWidth();
        int height = mShareBitmap.getHeight();
        ViewGroup.LayoutParams lp = ivShare.getLayoutParams();
        lp.width = Constants.deviceInfoBean.getScreenWidth();
        // Float division keeps precision before truncation. For example, a screen 1080 wide and a
        // 540x900 image give 1080 / 540 * 900 = 1800.
        lp.height = (int) (((float) lp.width) / width * height);
        ivShare.setLayoutParams(lp);
        ivShare.setImageBitmap(mShareBitmap);
    }

    public void clickEvent(final View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_share) {
            SVProgressHUD.show(mContext);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This is reset on every tap so that an earlier failure does not carry over
                    // into the toast.
                    mSaveFailed = false;
                    saveLocalFile();
                    WXEntryActivity.setShareBitmap(BitmapUtil.compressImage(mShareBitmap, 500));
                    final Intent intent = new Intent(mContext, WXEntryActivity.class);
                    intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK");
                    // post moves back to the UI thread, where the toast, the activity start and
                    // the indicator dismissal run.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mSaveFailed ? "分享图片保存失败" : "分享图片保存成功");
                            mContext.startActivityForResult(intent, 1212);
                            SVProgressHUD.dismiss(mContext);
                        }
                    });
                }
            }).start();
        }
    }


    private void saveLocalFile() {
        // With no byte data, nothing is written and mSaveFailed stays false.
        if(mShareBitmapData == null || mShareBitmapData.length ==0){
            return;
        }
        try {
            String fileName = CameraUtil.createTempFile("png");
            Base64Util.byteArrayToFile(mShareBitmapData, fileName);
        } catch (Exception e) {
            // Any exception from creating or writing the file marks the save as failed and is
            // logged.
            mSaveFailed = true;
            LOGGER.log(e);
        }
    }
}
