/*
 * Shows one month of a teacher's double-teacher service assessment. onCreate inflates the layout,
 * binds the views, then calls initView to set the title and the handlers that open web pages, then
 * calls initData to load the previous month. getData writes the month into tv_year_month and
 * requests that month's figures; the callback fills three counts and three scored tiles. The text
 * of tv_year_month is shared state: it marks the month on screen, blocks a repeat request and is
 * sent to the web pages. Any value of -1 shows as a faded "--", and tapping its tile only shows a
 * toast.
 */
package com.soldador.teacherapp.doubleteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldador.application.Constants;
import com.soldador.application.ConstantsH5;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.base.utils.NoSchemeDispatcher;
import com.soldador.bean.doubleteacher.PerformanceAppraisalBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacherapp.R;
import com.soldador.util.DateUtil;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.Utils;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.WheelDialog;
import com.soldador.weex.module.WXGSTeacherModule;
import com.solvadex.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * @Description 绩效考核
 */
@Deprecated
public class PerformanceAppraisalActivity extends BaseActivity {

  /**
   * These fields are package-private because the binder class in this package assigns them
   * directly. They stay null until ButterKnife.bind runs in onCreate.
   */
  TextView tv_classNums;//班级数

  TextView tv_studentNums;//学生数

  TextView tv_workHours; //总工时

  TextView tv_submitRate; //巩固提交率

  TextView tv_correctToRightRate;//订正率

  TextView tv_serviceScore;//服务得分

  TextView tv_teacher_name;//老师姓名

  TextView tv_year_month;//年月信息

  /**
   * Tapping it opens the month's assessment web page for the month shown.
   */
  TextView tv_current_month_performance_appraisal;

  ImageView iv_head_icon;//老师头像

  RelativeLayout rl_submitRate;//存放提交率的rl

  RelativeLayout rl_serviceScore;//存放服务得分的rl

  RelativeLayout rl_correctToRightRate;//存放订正到对率的rl

  /**
   * Tapping it opens the page that describes the indicators, and logs the click.
   */
  TextView tvStatisticRegulation;

  @SuppressLint("SetTextI18n")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_performance_appraisal);

    // This must run after setContentView, because the lookups search the inflated layout. It must
    // also run before initView, which uses the fields.
    ButterKnife.bind(this);
    initView();
    initData();
  }

  @Override
  protected void initView() {
    super.initView();

    // The customer-service icon is added to the title bar only when this whitelist check passes.
    if (Utils.isInFeedbackWhiteList(this)) {
      getTitleController().setRightTitleImageView(R.mipmap.icon_custom_service_white, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WXGSTeacherModule.doGoToQiyu(PerformanceAppraisalActivity.this);
        }
      });
    }
    getTitleController().setTitleText("双师服务考核");
    tv_current_month_performance_appraisal.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // getData sets this text before it sends its request, so it holds the last month asked
        // for.
        map.put("yearMonth", tv_year_month.getText());
        NoSchemeDispatcher.gotoWebPage(PerformanceAppraisalActivity.this,
                ConstantsH5.getIntactUrl("serviceAssessment.web.js"), map);
      }
    });
    tvStatisticRegulation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "indicator");
        NoSchemeDispatcher.gotoWebPage(PerformanceAppraisalActivity.this,
                ConstantsH5.getIntactUrl("description.web.js"), map);
          GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(PerformanceAppraisalActivity.class), "at_TaPerf_MainData_Readme", "");
      }
    });
  }

  private void initData () {
    // The dialog starts on the month before the current time, which is the same month loaded
    // below.
    WheelDialog wheelDialog = new WheelDialog(this, DateUtil.getLastMonth(DateUtil.getCurrentTime()));
    tv_year_month.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        wheelDialog.show();
      }
    });
    getData(DateUtil.getLastMonth(DateUtil.getCurrentTime()));

    // Name and avatar are filled only when teacherInfo exists; otherwise the layout's defaults
    // stay.
    if (Constants.teacherInfo != null) {
      tv_teacher_name.setText(Constants.teacherInfo.getTeacherName());
      ImageLoaderUtils.setImageViewResource(iv_head_icon, Constants.teacherInfo.getAvatar());
    }
  }

  /**
   * Loads one month's figures into the screen and wires each tile for that month. The label is
   * updated before the request goes out, so picking the same month again is skipped even while the
   * first response is still pending.
   */
  public void getData(final String yearMonth) {
    //年月不得为空
    if (yearMonth == null) {
      return;
    }
    //如果点击了相同的月份，也不重复刷新
    if (yearMonth.equals(tv_year_month.getText())) {
      return;
    }
    tv_year_month.setText(yearMonth);

    GSReq.INSTANCE.assessPerMonth(yearMonth, new GSJsonCallback<PerformanceAppraisalBean>() {

      @Override
      protected void onSuccess(final PerformanceAppraisalBean body) {
        // Each count is parsed as a float, so a value that is not numeric throws here instead of
        // being shown.
        setHeaderData(tv_classNums, body.getClassNums());
        setHeaderData(tv_studentNums, body.getStudentNums());
        setHeaderData(tv_workHours, body.getWorkHours());

        // The getters return numeric strings. Comparing the boxed Double with -1 unboxes it, so
        // "-1" and "-1.0" both count as no data.
        Double submitRate = Double.valueOf(body.getSubmitRate());
        Double correctToRightRate = Double.valueOf(body.getCorrectToRightRate());
        Double serviceScore = Double.valueOf(body.getServiceScore());

        //数据处理分区域讨论，提交率
        if (submitRate == -1) {
          tv_submitRate.setText("--");
          tv_submitRate.setTextColor(0x4D000000);
          rl_submitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ToastUtil.show(PerformanceAppraisalActivity.this, "目前还没有考核数据哦~");
                GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(PerformanceAppraisalActivity.class), "at_TaPerf_MainData_Submit", "");
            }
          });
        } else {
          // The rate is a fraction: below 0.80 it turns red, otherwise green.
          if (submitRate < 0.80) {
            tv_submitRate.setTextColor(getResources().getColor(R.color.data_red));
          } else {
            tv_submitRate.setTextColor(0xFF75C82B);
          }
          // The value is truncated, not rounded. For example, "0.8567" becomes 85.67, then 85.6 at
          // scale 1, then "85" once cut at the point, so the tile shows "85%". setScale(1) ensures
          // a "." exists, so indexOf never returns -1; "1.0" gives "100%".
          String submitRateString = BigDecimal.valueOf(submitRate).movePointRight(2).setScale(1, RoundingMode.DOWN).toPlainString();
          submitRateString = submitRateString.substring(0, submitRateString.indexOf(".")) + "%";
          tv_submitRate.setText(submitRateString);
          rl_submitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              goToWebPageServiceCheck( yearMonth, body, "巩固提交率");

            }
          });
        }
        //数据处理分区域讨论，订正到对率
        if (correctToRightRate == -1) {
          tv_correctToRightRate.setText("--");
          tv_correctToRightRate.setTextColor(0x4D000000);
          rl_correctToRightRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ToastUtil.show(PerformanceAppraisalActivity.this, "目前还没有考核数据哦~");
                GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(PerformanceAppraisalActivity.class), "at_TaPerf_MainData_Correct", "");
            }
          });
        } else {
          // The correction rate uses a higher cut-off than the submit rate: below 0.9 it turns
          // red.
          if (correctToRightRate < 0.9) {
            tv_correctToRightRate.setTextColor(getResources().getColor(R.color.data_red));
          } else {
            tv_correctToRightRate.setTextColor(0xFF75C82B);
          }
          // This uses the same truncation as the submit rate; for example, "0.9" becomes 90.0 and
          // the tile shows "90%".
          String correctToRightRateString = BigDecimal.valueOf(correctToRightRate).movePointRight(2).setScale(1, RoundingMode.DOWN).toPlainString();
          correctToRightRateString = correctToRightRateString.substring(0, correctToRightRateString.indexOf(".")) + "%";
          tv_correctToRightRate.setText(correctToRightRateString);
          rl_correctToRightRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              goToWebPageServiceCheck( yearMonth, body, "订正到对率");
                GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(PerformanceAppraisalActivity.class), "at_TaPerf_MainData_Correct", "");
            }
          });
        }
        //数据处理分区域讨论，服务得分
        if (serviceScore == -1) {
          tv_serviceScore.setText("--");
          tv_serviceScore.setTextColor(0x4D000000);
          rl_serviceScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ToastUtil.show(PerformanceAppraisalActivity.this, "目前还没有考核数据哦~");
            }
          });
        } else {
          // The score is on a points scale, not a fraction; below 80 it turns red. The raw string
          // is shown unchanged with a "分" suffix, so "85.5" displays as "85.5分".
          if (serviceScore < 80) {
            tv_serviceScore.setTextColor(getResources().getColor(R.color.data_red));
          } else {
            tv_serviceScore.setTextColor(0xFF75C82B);
          }
          tv_serviceScore.setText(body.getServiceScore() + "分");
          rl_serviceScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              goToWebPageServiceCheck( yearMonth, body, "服务得分");
            }
          });
        }
      }

      // Parses the value only to detect -1. Any other value keeps its original text and is shown
      // in blue.
      private void setHeaderData(TextView view, String data) {
        float dataFloat = Float.valueOf(data);
        if (dataFloat == -1) {
          view.setText("--");
          view.setTextColor(0x4D000000);
        } else {
          view.setText(data);
          view.setTextColor(0xFF4D9BFF);
        }
      }
    });
  }

  /**
   * 跳转到webPageServiceCheck页面
   */
  public void goToWebPageServiceCheck(String yearMonth, PerformanceAppraisalBean body, String pageTitle) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("yearMonth", yearMonth);
    map.put("pageTitle", pageTitle);
    // Each rate string longer than four characters is cut to its first four, so "0.85671" is sent
    // as "0.85". Shorter strings and the service score are passed unchanged.
    if (body.getSubmitRate().length() > 4) {
      map.put("submitRate", body.getSubmitRate().substring(0, 4));
    } else {
      map.put("submitRate", body.getSubmitRate());
    }
    if (body.getCorrectToRightRate().length() > 4) {
      map.put("correctToRightRate", body.getCorrectToRightRate().substring(0,4));
    } else {
      map.put("correctToRightRate", body.getCorrectToRightRate());
    }

    map.put("serviceScore", body.getServiceScore());
    NoSchemeDispatcher.gotoWebPage(PerformanceAppraisalActivity.this, ConstantsH5.getIntactUrl("serviceCheck.web.js"), map);
  }

  /**
   * Starts the screen with no extras; the activity picks the previous month itself.
   */
  public static void actionStart(BaseActivity activity) {
    Intent intent = new Intent(activity, PerformanceAppraisalActivity.class);
    activity.startActivity(intent);
  }
}
