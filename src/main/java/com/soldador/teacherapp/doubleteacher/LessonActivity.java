/*
 * Lists the lessons of one course for selection and opens CensusActivity for the tapped lesson.
 * The course arrives as a Serializable Consumption under the extra "data". Its name goes into
 * Constants.titleName, which CensusActivity shows as its title. Tapping row n sends the course id
 * as "id" and the id of mList entry n as "lesson_id".
 */
package com.soldador.teacherapp.doubleteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.bean.Consumption;
import com.soldador.bean.SelectCourserBean;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.doubleteacher.adapter.LessonAdapter;
import com.soldador.util.net.NetUtils;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class LessonActivity extends BaseActivity {
    @Bind(R.id.tv_title_text)
    TextView tvTitleText;
    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.ll_nodata)
    LinearLayout llnodata;
    @Bind(R.id.tv_nodata_text)
    TextView tvNodataText;
    @Bind(R.id.tv_nodata_subtitle)
    TextView tvNodataSubtitle;

    private String classTypeId;
    private LessonAdapter lessonAdapter;
    private Consumption consumption;
    /**
     * Clicked positions index directly into this list, so its order must match the adapter's rows.
     */
    private List<SelectCourserBean.BodyBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        ButterKnife.bind(this);
        context = LessonActivity.this;
        tvTitleText.setText("选择讲次");
        Bundle bundle = getIntent().getExtras();
        // Needs the extras and a "data" entry; if either is missing, a NullPointerException is
        // thrown here or on the next line.
        consumption = (Consumption) bundle.getSerializable("data");
        // Computed once and captured by the click listener, so every tap sends the same course id.
        final String conId = String.valueOf(consumption.getId());
        Constants.titleName = consumption.getName();

        initView();
        getData();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CensusActivity.class);
                intent.putExtra("id", conId);
                // Concatenating with "" turns the numeric lesson id into a String, so id 12
                // becomes "12".
                intent.putExtra("lesson_id", "" + mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getResources().getString(R.string.neterro));
            return;
        }

        // classTypeId is read only after the network check passes.
        classTypeId = String.valueOf(consumption.getClassTypeId());
        HashMap<String, String> params = new HashMap<>();
        params.put("classTypeId", classTypeId);
    }

    private void showErroView() {
        // Any exception while switching to the empty state is logged under the class name instead
        // of propagating.
        try {
            listview.setVisibility(View.GONE);
            llnodata.setVisibility(View.VISIBLE);
            tvNodataText.setText("暂无数据");
        } catch (Exception e) {
            LOGGER.log(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
