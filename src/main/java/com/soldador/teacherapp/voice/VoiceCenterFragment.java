/*
 * Shows one English voice question inside VoiceCenterActivity in one of two modes, picked by the
 * host's isQuestionStatisticPage(). One mode is a per-student panel with score bars, a status icon
 * and a score label; the other is a class statistics panel with a pie chart and five rank rows
 * that open a student list. The question bean must be set through setTempResultBean before the
 * view is inflated, because initView reads it at once. builderContent later passes the bean to a
 * VoiceBuilder that wires the content and control views, with this fragment as the control
 * listener. Page-change and lifecycle hooks stop the control view and pause the Player instance
 * and the content view.
 */
package com.soldador.teacherapp.voice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.soldador.base.BaseFragment;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.view.voice.VoiceControlView;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.StatisticalData;
import com.soldador.view.voice.bean.databean.submitenglishstudenthomewrok.SubmitEnglishStudentHomeworkDataBean;
import com.soldador.view.voice.builder.VoiceBuilder;
import com.soldador.view.voice.content.VoiceContentView;
import com.soldador.view.voice.iface.IControlListener;
import com.soldador.view.voice.player.Player;
import com.soldador.view.voice.status.MODE;
import com.soldador.view.voice.status.TYPE;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.solvadex.utils.LOGGER;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VoiceCenterFragment extends BaseFragment implements IControlListener {
    private View ll_english_homework_student;
    private View rl_english_homework_statistic;
    private VoiceContentView vcvContent;
    private VoiceControlView vcvControl;
    /**
     * Question data for both modes. It is read in init, initChart, builderContent and
     * goToStudentList, so it must be set before the view is created, and it must not be null when
     * a rank row is clicked.
     */
    private EnglishVoiceQuestionsBean mEnglishVoiceQuestionsBean;
    private TextView tv_english_homework_score;
    private TextView tv_english_homework_already_corrected;
    /**
     * Bound in either mode, but from a different parent each time: the student panel in
     * per-student mode, the statistics panel in statistic mode.
     */
    private TextView tv_english_homework_class_average_score;
    private SubmitEnglishStudentHomeworkDataBean mSubmitEnglishStudentHomeworkDataBean;
    private PieChart chart;
    private TextView tv_english_homework_student_perfect_count;
    private TextView tv_english_homework_student_good_count;
    private TextView tv_english_homework_student_qualified_count;
    private TextView tv_english_homework_student_bad_count;
    private TextView tv_english_homework_student_unsubmit_count;
    private TextView tv_english_homework_student_perfect_percentage;
    private TextView tv_english_homework_student_good_percentage;
    private TextView tv_english_homework_student_qualified_percentage;
    private TextView tv_english_homework_student_bad_percentage;
    private TextView tv_english_homework_student_unsubmit_percentage;

    /**
     * init and initChart read the bean only once, while the view is built, so calling this later
     * does not refresh the shown scores or chart.
     */
    public void setTempResultBean(EnglishVoiceQuestionsBean mEnglishVoiceQuestionsBean) {
        this.mEnglishVoiceQuestionsBean = mEnglishVoiceQuestionsBean;
    }

    public EnglishVoiceQuestionsBean getTempResultBean() {
        return mEnglishVoiceQuestionsBean;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here; init binds every child view and picks the mode before the root is
        // returned.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_voice_center_fm, parent, false);
        init(root);
        return root;
    }


    private void init(ViewGroup content) {
        vcvContent = content.findViewById(R.id.vcvContent);
        vcvControl = vcvContent.getVoiceControl();
        ll_english_homework_student = content.findViewById(R.id.ll_english_homework_student);
        rl_english_homework_statistic = content.findViewById(R.id.rl_english_homework_statistic);
        // The cast assumes the host is a VoiceCenterActivity. Statistic mode hides the play
        // navigation and the student panel and sets content type 2. Otherwise the statistics panel
        // is hidden and type 1 is set.
        if (getActivity() != null && ((VoiceCenterActivity) getActivity()).isQuestionStatisticPage()) {
            initChart(content);
            vcvControl.getLl_play_nav().setVisibility(View.GONE);
            ll_english_homework_student.setVisibility(View.GONE);
            vcvContent.setType(2);
        } else {
            rl_english_homework_statistic.setVisibility(View.GONE);
            vcvContent.setType(1);
            tv_english_homework_score = ll_english_homework_student.findViewById(R.id.tv_english_homework_score);
            tv_english_homework_already_corrected = ll_english_homework_student.findViewById(R.id.tv_english_homework_already_corrected);
            tv_english_homework_class_average_score = ll_english_homework_student.findViewById(R.id.tv_english_homework_class_average_score);
            ImageView ivHwkStatus = ll_english_homework_student.findViewById(R.id.iv_english_hwk_status);
            // Without a bean, the three text views and the icon are found but keep their layout
            // defaults; the bars, scores and labels below are skipped.
            if (mEnglishVoiceQuestionsBean == null) return;

            ProgressBar pb_score_class = ll_english_homework_student.findViewById(R.id.pb_score_class);
            ProgressBar pb_score_student = ll_english_homework_student.findViewById(R.id.pb_score_student);
            // Both scores go straight into the bars as progress values, with no scaling.
            int axxScoreStudent = mEnglishVoiceQuestionsBean.getAxxScoreStudent();
            int axxScoreClass = mEnglishVoiceQuestionsBean.getAxxScoreClass();
            pb_score_student.setProgress(axxScoreStudent);

            pb_score_class.setProgress(axxScoreClass);
            tv_english_homework_score.setText(String.valueOf(axxScoreStudent));
            // -1 marks a missing class average, which is shown as "--" instead of a number. The
            // class bar above still receives -1, which ProgressBar clamps to its minimum.
            if (axxScoreClass == -1) {
                tv_english_homework_class_average_score.setText("--");
            } else {
                tv_english_homework_class_average_score.setText(String.valueOf(axxScoreClass));

            }
            // Codes 0 to 3 each pick a bar drawable and a status icon, in the same perfect, good,
            // qualified, bad order that setData uses for ranks. Any other code keeps the layout's
            // drawable and icon.
            int answerResult = mEnglishVoiceQuestionsBean.getAnswerResult();
            switch (answerResult) {
                case 0:
                    pb_score_student.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_perfect));
                    ivHwkStatus.setImageResource(R.mipmap.icon_english_hwk_perfect);

                    break;
                case 1:
                    pb_score_student.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_good));
                    ivHwkStatus.setImageResource(R.mipmap.icon_english_hwk_good);
                    break;
                case 2:
                    pb_score_student.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_qualified));
                    ivHwkStatus.setImageResource(R.mipmap.icon_english_hwk_qualified);
                    break;
                case 3:
                    pb_score_student.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_bad));
                    ivHwkStatus.setImageResource(R.mipmap.icon_english_hwk_bad);
                    break;
                default:
                    break;


            }
            // Same codes as above, but only the class bar's drawable changes; there is no class
            // icon, and unknown codes leave the bar as it is.
            int classAnswerResult = mEnglishVoiceQuestionsBean.getClassAnswerResult();

            switch (classAnswerResult) {
                case 0:
                    pb_score_class.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_perfect));
                    break;
                case 1:
                    pb_score_class.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_good));
                    break;
                case 2:
                    pb_score_class.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_qualified));
                    break;
                case 3:
                    pb_score_class.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.biz_video_progressbar_bad));
                    break;



            }


            // Only a value of exactly 1 selects the first label; every other value, including 0,
            // selects the second.
            if (mEnglishVoiceQuestionsBean.getCorrected() == 1)
                tv_english_homework_already_corrected.setText("订后得分:");
            else
                tv_english_homework_already_corrected.setText("提交得分:");


        }

    }

    private void initChart(ViewGroup content) {
        // The five rank rows all route to onClick with this fragment as listener, which turns the
        // row id into a rank string from "0" to "4".
        rl_english_homework_statistic.findViewById(R.id.ll_english_homework_student_perfect).setOnClickListener(this);
        rl_english_homework_statistic.findViewById(R.id.ll_english_homework_student_good).setOnClickListener(this);
        rl_english_homework_statistic.findViewById(R.id.ll_english_homework_student_qualified).setOnClickListener(this);
        rl_english_homework_statistic.findViewById(R.id.ll_english_homework_student_bad).setOnClickListener(this);
        rl_english_homework_statistic.findViewById(R.id.ll_english_homework_student_unsubmit).setOnClickListener(this);


        tv_english_homework_class_average_score = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_class_average_score);
        tv_english_homework_student_unsubmit_count = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_unsubmit_count);
        tv_english_homework_student_bad_count = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_bad_count);
        tv_english_homework_student_qualified_count = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_qualified_count);
        tv_english_homework_student_good_count = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_good_count);
        tv_english_homework_student_perfect_count = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_perfect_count);
        tv_english_homework_student_unsubmit_percentage = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_unsubmit_percentage);
        tv_english_homework_student_bad_percentage = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_bad_percentage);
        tv_english_homework_student_qualified_percentage = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_qualified_percentage);
        tv_english_homework_student_good_percentage = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_good_percentage);
        tv_english_homework_student_perfect_percentage = rl_english_homework_statistic.findViewById(R.id.tv_english_homework_student_perfect_percentage);


        // A null bean is treated like a missing average (-1), so the text shows "--".
        int axxScoreClass = mEnglishVoiceQuestionsBean != null ? mEnglishVoiceQuestionsBean.getAxxScoreClass() : -1;
        if (axxScoreClass == -1) {
            tv_english_homework_class_average_score.setText("--");
        } else {
            tv_english_homework_class_average_score.setText(String.valueOf(axxScoreClass));


        }


        chart = content.findViewById(R.id.chart1);
        // With percent values on, the library turns each entry into its share of the total. The
        // value text is made transparent in setData, so these numbers are not drawn, and the rank
        // text views show the percentages instead.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        // The negative left offset moves the drawing area left to make room beside the rank rows.
        chart.setExtraOffsets(-15.f, 10.f, 0.f, 5.f);

        chart.setDragDecelerationFrictionCoef(0.95f);


        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setDrawEntryLabels(false);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        // Hole and transparent circle share radius 42, so the translucent ring between them has no
        // visible width.
        chart.setHoleRadius(42f);
        chart.setTransparentCircleRadius(42f);


        chart.setDrawCenterText(true);


        // 270 degrees puts the start of the first slice at the top of the circle.
        chart.setRotationAngle(270);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        // The slices grow in over 1400 ms.
        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        // Entry labels are both disabled and transparent, so slice names never appear on the
        // chart.
        chart.setEntryLabelColor(Color.TRANSPARENT);
        chart.setEntryLabelTextSize(12f);
        chart.setDrawEntryLabels(false);

        // With no bean, the chart stays empty and the rank texts keep their layout defaults.
        if (mEnglishVoiceQuestionsBean != null)
            setData(mEnglishVoiceQuestionsBean.getStatisticalData());


    }

    /**
     * rank 学生等级 0 优秀；1 良好；2 合格；3 不合格 4 未提交
     *
     * @param statisticalData
     */
    private void setData(List<StatisticalData> statisticalData) {


        // The list must not be null. Each item adds one slice, even one with an unknown rank, and
        // the pie library works out each slice's share from all the rates.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < statisticalData.size(); i++) {
            StatisticalData statisticalDatum = statisticalData.get(i);
            // The rate is parsed as a float; getPercentage parses it again for the text.
            entries.add(new PieEntry(Float.valueOf(statisticalDatum.getRate())));
            // Ranks 0 to 4 follow the doc comment above. Each known rank fills its count text
            // (number plus a suffix) and its label-plus-percentage text. An unknown rank updates
            // no text.
            switch (statisticalDatum.getRank()) {
                case 0:
                    tv_english_homework_student_perfect_count.setText(statisticalDatum.getNum() + "人");
                    tv_english_homework_student_perfect_percentage.setText("优秀" + getPercentage(statisticalDatum));

                    break;
                case 1:
                    tv_english_homework_student_good_count.setText(statisticalDatum.getNum() + "人");

                    tv_english_homework_student_good_percentage.setText("良好" + getPercentage(statisticalDatum));

                    break;
                case 2:
                    tv_english_homework_student_qualified_count.setText(statisticalDatum.getNum() + "人");

                    tv_english_homework_student_qualified_percentage.setText("合格" + getPercentage(statisticalDatum));

                    break;
                case 3:
                    tv_english_homework_student_bad_count.setText(statisticalDatum.getNum() + "人");
                    tv_english_homework_student_bad_percentage.setText("未过" + getPercentage(statisticalDatum));
                    break;
                case 4:
                    tv_english_homework_student_unsubmit_count.setText(statisticalDatum.getNum() + "人");
                    tv_english_homework_student_unsubmit_percentage.setText("未交" + getPercentage(statisticalDatum));
                    break;

            }

        }

        // The label is never shown, because the legend is disabled in initChart.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);


        // Colors are assigned by slice index, not by rank. They match the rank rows only when
        // statisticalData arrives in rank order 0 to 4. With more than five slices, the library
        // reuses the colors from the start.
        dataSet.setColors(0xFF77CD2A, 0xFF00A5FF, 0xFFFF8700, 0xFFFF2505, 0xFFD8D8D8);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.TRANSPARENT);
        chart.setData(pieData);
        // undo all highlights
        chart.highlightValues(null);

        // Forces a redraw so the new data and cleared highlights appear.
        chart.invalidate();

    }

    /**
     * Multiplies the rate by 100 as a float and drops everything after the decimal point, so it
     * truncates rather than rounds. For example, 0.5 gives 50.0 and then "50%", while 0.125 gives
     * 12.5 and then "12%".
     */
    private String getPercentage(StatisticalData statisticalDatum) {
        String s = String.valueOf(Float.valueOf(statisticalDatum.getRate()) * 100);
        if (s.contains(".")) {
            s=s.split("\\.")[0];
        }
        return s + "%";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initView, so vcvContent and vcvControl already exist. In statistic mode the
        // result is removed only after the builder has set up the content.
        builderContent();
        if (getActivity() != null && ((VoiceCenterActivity) getActivity()).isQuestionStatisticPage()) {
            vcvContent.removeResult();
        }

    }

    private VoiceCenterActivity getVoiceCenterActivity() {
        if (getActivity() != null && getActivity() instanceof VoiceCenterActivity) {
            return (VoiceCenterActivity) getActivity();

        }
        return null;
    }

    /**
     * Copies ids and the token from the host activity into a VoiceBuilder and applies it to the
     * control view, so playback and recording wiring exists only after this call.
     */
    private void builderContent() {
        VoiceCenterActivity voiceCenterActivity = getVoiceCenterActivity();
        // If the host is not a VoiceCenterActivity, nothing is built and the control view stays
        // unconfigured.
        if (voiceCenterActivity != null)
            try {
                // A null bean throws at getTopicType; the catch below handles it.
                VoiceBuilder builder = new VoiceBuilder()
                        .setToken(voiceCenterActivity.getUploadToken())
                        .setPagerId(voiceCenterActivity.getPagerId())
                        .setVersion(voiceCenterActivity.getVersion())
                        .setLessonId(voiceCenterActivity.getLessonId())
                        .setClassId(voiceCenterActivity.getClassId())
                        .setType(TYPE.getType(mEnglishVoiceQuestionsBean.getTopicType()))
                        .setEnglishVoiceQuestionsBean(mEnglishVoiceQuestionsBean)
                        .setupWithContentView(vcvContent)
                        .setControlListener(this);
                // When the host reports the last commit, the builder is switched to revising mode
                // before apply.
                if (voiceCenterActivity.getCommitLastOne()) {
                    builder.setOptMode(MODE.REVISING_MODE);

                }
                // apply comes last, so every setting above is in place when the control view is
                // configured.
                builder.apply(vcvControl);
            } catch (Exception e) {
                // The bean is serialized to JSON so the error report carries the data that failed
                // to build.
                MobclickAgent.reportError(getActivity(), JSON.toJSONString(mEnglishVoiceQuestionsBean));
                LOGGER.log(getClass().getSimpleName(), e);
            }

    }

    @Override
    public void onClick(View v) {
        // Ids other than the five rank rows fall through with no action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_english_homework_student_perfect:
                goToStudentList("0");
                break;
            case R.id.ll_english_homework_student_good:
                goToStudentList("1");
                break;
            case R.id.ll_english_homework_student_qualified:
                goToStudentList("2");
                break;
            case R.id.ll_english_homework_student_bad:
                goToStudentList("3");
                break;
            case R.id.ll_english_homework_student_unsubmit:
                goToStudentList("4");
                break;

        }
    }

    /**
     * The rank string uses the same 0 to 4 codes as setData. The bean is dereferenced without a
     * check, so it must be set. Nothing opens if the host is not a VoiceCenterActivity.
     */
    private void goToStudentList(String rank) {
        VoiceCenterActivity voiceCenterActivity = getVoiceCenterActivity();
        if (voiceCenterActivity != null) {
            StudentListActivity.Param param = new StudentListActivity.Param();
            param.setSerialNumber(mEnglishVoiceQuestionsBean.getQuestionsIndexString());
            param.setQuestionId(mEnglishVoiceQuestionsBean.getTopicId());
            param.setRank(rank);
            param.setClassId(voiceCenterActivity.getClassId());
            param.setLessonId(voiceCenterActivity.getLessonId());

            StudentListActivity.Companion.actionStart(voiceCenterActivity, param);
        }
    }

    @Override
    public void onNone() {
        VoiceCenterActivity voiceCenterActivity = getVoiceCenterActivity();
        if (voiceCenterActivity != null)
            voiceCenterActivity.setViewPagerCanSlide(true);
    }

    @Override
    public void onPlaying() {
        VoiceCenterActivity voiceCenterActivity = getVoiceCenterActivity();
        if (voiceCenterActivity != null)
            voiceCenterActivity.setViewPagerCanSlide(true);
    }

    @Override
    public void onPlayNaving() {
        VoiceCenterActivity voiceCenterActivity = getVoiceCenterActivity();
        if (voiceCenterActivity != null)
            voiceCenterActivity.setViewPagerCanSlide(true);
    }

    /**
     * Stops the control view, then pauses the Player instance and the content view. vcvContent is
     * used without a null check, so the view must already be created when this is called.
     */
    public void chagePage() {
        if (vcvControl != null) {
            vcvControl.stop();
            LogUtil.i("VoiceCenterFragment=chagePage");
        }
        Player.getInstance().pause();
        vcvContent.pausePlay();

    }

    @Override
    public void onDetach() {
        // The control view and the Player instance are destroyed only here, after the fragment
        // leaves its activity.
        super.onDetach();
        if (vcvControl != null)
            vcvControl.destroy();
        Player.getInstance().destroy();
    }

    @Override
    public void onPause() {
        // Only pauses the control view, the Player instance and the content; destroying them is
        // left to onDetach.
        super.onPause();
        if (vcvControl != null)
            vcvControl.onPause();
        Player.getInstance().pause();
        vcvContent.pausePlay();
    }
}
