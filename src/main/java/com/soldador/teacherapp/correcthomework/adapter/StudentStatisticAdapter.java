/*
 * Lists students with an avatar, a name and a transfer-in tag. Submitted students also get a score
 * colored by a pass threshold, an arrow and, in some cases, an info icon that opens a popup.
 * Tapping a submitted row opens VoiceCenterActivity for that student, using the lesson and class
 * ids taken from the hosting EnglishLessonDetailActivity; tapping any other row shows a toast.
 * convert sets each conditional view's visibility in both branches, so recycled rows do not keep
 * stale state.
 */
package com.soldador.teacherapp.correcthomework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldador.application.WeexApplication;
import com.soldador.bean.correcthomework.Student;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.EnglishLessonDetailActivity;
import com.soldador.teacherapp.voice.VoiceCenterActivity;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.TypeValue;
import com.solvadex.utils.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentStatisticAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

    public StudentStatisticAdapter(List<Student> studentList) {
        super(R.layout.item_statistical_student, studentList);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The student is looked up in the list passed to the constructor, so position only
                // matches while the adapter keeps showing that same list.
                Student student = studentList.get(position);
                //该学生为已提交状态
                if (student.getType() == 1) {
                    // The cast requires the adapter to be hosted in an
                    // EnglishLessonDetailActivity. Any other context throws ClassCastException
                    // when a submitted row is tapped.
                    EnglishLessonDetailActivity mActivity = (EnglishLessonDetailActivity) mContext;
                    // The lesson and class ids come from the activity's param, so getParam() must
                    // be non-null by the time a row is tapped.
                    VoiceCenterActivity.actionStart(null, student.getStudentName(), null, mActivity.getParam().getLessonId(), mActivity.getParam().getClassId(), String.valueOf(student.getStudentId()), -1, mActivity);
                } else {
                    // Every type other than 1 ends here, not only an explicit unsubmitted value.
                    ToastUtil.show(mContext, "该学生尚未提交");
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        // Picasso loads the avatar asynchronously into the row's ImageView. No placeholder or
        // error image is set.
        Picasso.with(mContext)
                .load(item.getIconUrl())
                .into((ImageView)helper.getView(R.id.iv_statistic_spoken_head));
        helper.setText(R.id.tv_statistic_spoken_name, item.getStudentName());
        View tvTagTransferIn = helper.getView(R.id.tv_tag_transfer_in);
        View ivRightInfo = helper.getView(R.id.iv_statistic_spoken_right_info);
        if (item.isAdjust() == 1) {
            tvTagTransferIn.setVisibility(View.VISIBLE);
        } else {
            tvTagTransferIn.setVisibility(View.GONE);
        }
        TextView tvStatisticSpokenScoreNumber = helper.getView(R.id.tv_statistic_spoken_score_number);
        TextView tvStatisticUnSubmit = helper.getView(R.id.tv_statistic_unsubmit);
        TextView tvStatisticSpokenScore = helper.getView(R.id.tv_statistic_spoken_score);
        ImageView ivStatisticSpokenRightArrow = helper.getView(R.id.iv_statistic_spoken_right_arrow);
        // The info icon appears only when both flags equal 1. For example, type 1 with
        // ifOldVersion 0 hides it.
        if (item.getType() == 1 && item.getIfOldVersion() == 1) {
            ivRightInfo.setVisibility(View.VISIBLE);
            // Enlarges the small icon's touch area by 4dp, converted to pixels for the current
            // screen density.
            ViewUtil.setTouchDelegate(ivRightInfo, TypeValue.dp2px(4.0f));
            // A new listener is attached on each bind and replaces whatever listener a recycled
            // view held.
            ivRightInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int assessTipWidth = 135;//界面切图尺寸
                    // Builds the popup from the application context rather than the activity, and
                    // passes the tapped icon and the fixed width.
                    EnglishLessonDetailActivity.showPopupWindow(view, WeexApplication.getApplication(), R.layout.popupwindow_statistical_student_right_info, assessTipWidth);
                }
            });
        } else {
            ivRightInfo.setVisibility(View.GONE);
        }
        if (item.getType() == 1) {
            tvStatisticSpokenScoreNumber.setVisibility(View.VISIBLE);
            tvStatisticUnSubmit.setVisibility(View.GONE);
            tvStatisticSpokenScore.setVisibility(View.VISIBLE);
            // Scores below 60 get the first color and scores of 60 or more get the second. For
            // example, 59 takes the first color and 60 takes the second.
            if (item.getAxxScore() < 60) {
                tvStatisticSpokenScoreNumber.setTextColor(0xFFFF4848);
            } else {
                tvStatisticSpokenScoreNumber.setTextColor(0xFF75C82B);
            }
            tvStatisticSpokenScoreNumber.setText(String.valueOf(item.getAxxScore()));
            ivStatisticSpokenRightArrow.setVisibility(View.VISIBLE);
        } else {
            // Rows that are not submitted hide the score number, its label and the arrow, and show
            // only the unsubmitted text.
            tvStatisticSpokenScoreNumber.setVisibility(View.GONE);
            tvStatisticUnSubmit.setVisibility(View.VISIBLE);
            tvStatisticSpokenScore.setVisibility(View.GONE);
            ivStatisticSpokenRightArrow.setVisibility(View.GONE);
        }
    }
}
