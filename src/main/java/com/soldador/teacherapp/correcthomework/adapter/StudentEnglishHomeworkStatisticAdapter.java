/*
 * Binds each Student to a row of item_statistical_student_english, showing an avatar, a name, a
 * transfer-in tag and a score cell. BaseQuickAdapter calls convert for each bound row, and every
 * conditional view's visibility is set in both branches, so a recycled row never keeps the
 * previous student's state.
 */
package com.soldador.teacherapp.correcthomework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.bean.correcthomework.Student;
import com.soldador.teacherapp.R;

import java.util.List;

public class StudentEnglishHomeworkStatisticAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

    public StudentEnglishHomeworkStatisticAdapter(List<Student> studentList) {
        super(R.layout.item_statistical_student_english, studentList);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        // Loads the avatar from the student's icon URL and passes the default head mipmap as the
        // fallback image resource.
        ImageLoaderUtils.setImageViewResource((ImageView) helper.getView(R.id.iv_statistic_spoken_head), item.getIconUrl(), R.mipmap.icon_default_head);
        helper.setText(R.id.tv_statistic_spoken_name, item.getStudentName());
        View tvTagTransferIn = helper.getView(R.id.tv_tag_transfer_in);
        // Only an isAdjust value of exactly 1 shows the tag. Any other value hides it with GONE,
        // so it takes no space in the row.
        if (item.isAdjust() == 1) {
            tvTagTransferIn.setVisibility(View.VISIBLE);
        } else {
            tvTagTransferIn.setVisibility(View.GONE);
        }
        TextView tvStatisticSpokenScoreNumber = helper.getView(R.id.tv_statistic_spoken_score_number);
        TextView tvStatisticUnSubmit = helper.getView(R.id.tv_statistic_unsubmit);
        TextView tvStatisticSpokenScore = helper.getView(R.id.tv_statistic_spoken_score);

        // Any type other than 4 prints the numeric score. Type 4 keeps the same three views
        // visible but shows "--" in a different text color.
        if (item.getType() != 4) {
            tvStatisticSpokenScoreNumber.setVisibility(View.VISIBLE);
            tvStatisticUnSubmit.setVisibility(View.GONE);
            tvStatisticSpokenScore.setVisibility(View.VISIBLE);
            tvStatisticSpokenScoreNumber.setTextColor(0xFF0771FF);
            // String.valueOf prints the score exactly as returned, so a score of 85 becomes "85".
            tvStatisticSpokenScoreNumber.setText(String.valueOf(item.getAxxScore()));
        } else {
            tvStatisticSpokenScoreNumber.setVisibility(View.VISIBLE);
            tvStatisticUnSubmit.setVisibility(View.GONE);
            tvStatisticSpokenScore.setVisibility(View.VISIBLE);
            tvStatisticSpokenScoreNumber.setTextColor(0xFFADADAD);
            tvStatisticSpokenScoreNumber.setText("--");
        }
    }
}
