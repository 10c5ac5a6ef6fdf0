/*
 * Shows the error-cause explanations for a corrected answer, using a list passed in through an
 * Intent extra. actionStart puts the list into the extra. onCreate sets the layout, binds
 * contentView and emptyLayout, and then builds the content in code: one bold title per error type,
 * each followed by one indented TextView per description line. When the extra is absent or empty,
 * the empty layout is shown instead of the content.
 */
package com.soldador.teacherapp.correcthomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldador.base.BaseActivity;
import com.soldador.base.utils.ViewUtil;
import com.soldador.base.view.BoldTextView;
import com.soldador.bean.correcthomework.CorrectBean;
import com.soldador.teacherapp.R;

import java.util.ArrayList;

public class CorrectFactorInfoActivity extends BaseActivity {

    /**
     * Extra key shared by actionStart, which writes it, and initData, which reads it.
     */
    private static final String EXTRA_ERROR_TYPE_LIST = "EXTRA_ERROR_TYPE_LIST";

    ViewGroup contentView;

    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_factor_info);
        // Must run before initData, which uses the contentView and emptyLayout fields that binding
        // fills.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleController().setTitleText("错因说明");
    }

    private void initData() {
        if (getIntent() == null) return;

        // The extra is read back as the same ArrayList type that actionStart stored.
        ArrayList<CorrectBean.ErrorTypeList> errorList = (ArrayList<CorrectBean.ErrorTypeList>)getIntent().getSerializableExtra(EXTRA_ERROR_TYPE_LIST);
        // getSerializableExtra gives null when the activity was started without this extra; that
        // case and an empty list both show the empty state and build no views.
        if (errorList == null || errorList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        for (int i = 0; i < errorList.size(); i++) {
            CorrectBean.ErrorTypeList errorBean = errorList.get(i);

            BoldTextView title = new BoldTextView(this);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ViewUtil.dp2px(15);
            // Only the first title gets a 14 dp top margin; every later title gets 6 dp.
            if (i == 0) {
                lp.topMargin = ViewUtil.dp2px(14);
            } else {
                lp.topMargin = ViewUtil.dp2px(6);
            }
            title.setText(errorBean.getName());
            title.setLayoutParams(lp);
            contentView.addView(title);

            // An error type whose description list is null or empty adds just its title.
            if (errorBean.getDesc() != null && !errorBean.getDesc().isEmpty()) {
                for (String descStr : errorBean.getDesc()) {
                    TextView desc = new TextView(this);
                    desc.setText(descStr);
                    ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 45 dp left margin against the titles' 15 dp sets each description line in
                    // under its title.
                    lp2.leftMargin = ViewUtil.dp2px(45);
                    desc.setLayoutParams(lp2);
                    contentView.addView(desc);
                }
            }
        }
    }

    /**
     * The parameter type means only a CorrectActivity can open this screen through this method.
     */
    public static void actionStart(CorrectActivity activity, ArrayList<CorrectBean.ErrorTypeList> errorList) {
        Intent intent = new Intent(activity, CorrectFactorInfoActivity.class);
        intent.putExtra(EXTRA_ERROR_TYPE_LIST, errorList);
        activity.startActivity(intent);
    }
}
