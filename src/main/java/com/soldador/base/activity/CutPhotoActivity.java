/*
 * Shows a full-screen photo-cropping screen with a cancel button and a confirm button. Confirming
 * takes the crop from the ClipImageLayout, stores it in the static Variables.setBitmap slot and
 * returns RESULT_OK. Cancelling returns RESULT_CANCELED and leaves that slot untouched. A caller
 * that starts this screen for a result should read the bitmap from Variables only after RESULT_OK.
 */
package com.soldador.base.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldador.base.view.ClipImageLayout;
import com.soldador.teacherapp.R;
import com.solvadex.utils.Variables;

public class CutPhotoActivity extends Activity implements View.OnClickListener {

    private ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status bars exist only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19)
        {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//半透明状态栏
        }

        setContentView(R.layout.activity_cut_photo);
        mClipImageLayout = findViewById(R.id.id_clipImageLayout);
        TextView tvQuXiao = findViewById(R.id.tv_quxiao);
        TextView tvQueDing = findViewById(R.id.tv_queding);
        tvQuXiao.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_queding:
                // The cropped bitmap goes through a static holder, not the result Intent, so
                // setResult carries no data.
                Variables.setBitmap(mClipImageLayout.clip());
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_quxiao:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
