/*
 * Shows an error text passed by the previous screen under the "ext" extra, with a back button that
 * closes the screen. onCreate runs initView before initListener and initData because both use the
 * fields that initView assigns.
 */
package com.soldador.teacherapp.doubleteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;

public class ZxingErrorDataActivity extends BaseActivity{
    private TextView tv_zxing_error_data;
    private ImageButton backBtn;
    private String getData;//从前一个页面传来的数据


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxingerrordata);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // When the extra is absent, getStringExtra returns null and the text view is set to show
        // nothing.
        getData = intent.getStringExtra("ext");
        tv_zxing_error_data.setText(getData);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Overrides the base activity's view hook; here it only looks up the two views that the
     * listener and data setup rely on.
     */
    @Override
    protected void initView() {
        tv_zxing_error_data = findViewById(R.id.tv_zxing_error_data);
        backBtn = findViewById(R.id.backBtn);
    }
}
