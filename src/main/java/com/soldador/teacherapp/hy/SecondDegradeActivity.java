/*
 * Shows a page loaded by the inherited loadWXPage from an intent's url and data extras. It
 * rewrites the url and, when no data string is given, builds the page parameters from all extras.
 * getData sets mUrl and mPageParam, which then decide the title style, the screen-on flag, the
 * stay-time statistic in collectPageRemainTime and the value recorded on pause. Activity results,
 * permission results, foreground and background changes, and RefreshH5Event messages go to
 * mInstance as calls or global events whenever it exists. Callers can also show or hide a title
 * overlay.
 */
package com.soldador.teacherapp.hy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.soldador.base.BaseWebActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.AIEssayCorrect.bean.RefreshH5Event;
import com.soldador.teacherapp.R;
import com.soldador.util.GSStatisticUtil;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.utils.AndroidBug5497Workaround;
import com.solvadex.utils.LOGGER;
import com.gsbiloglib.builder.IMarkedmUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问页面降级页
 */
public class SecondDegradeActivity extends BaseWebActivity implements IMarkedmUrl {
  /**
   * Same key that getData looks up in the page parameters; a value of "white" switches to the
   * white title layout.
   */
  public static final String EXTRA_titleBarColor = "titleBarColor";
  public static final int REQUEST_PAGE_CODE = 103;


  /**
   * Overlay over the title; its click listener only logs, so while it is visible it takes the taps
   * for what lies beneath it.
   */
  private View fl_title_overlay;

  /**
   * Posts to the overlay's queue so it can be called from any thread; the view changes later on
   * the UI thread.
   */
  public void gsSetCoverLayerVisible() {
    fl_title_overlay.post(new Runnable() {
      @Override
      public void run() {
        fl_title_overlay.setVisibility(View.VISIBLE);
        LogUtil.d("gsSetCoverLayerDisClick+h5page" + this);
      }
    });

  }


  /**
   * Unlike the visible variant, this changes the view directly, so callers must already be on the
   * UI thread.
   */
  public void gsSetCoverLayerInvisible() {
    fl_title_overlay.setVisibility(View.GONE);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_second_degrade);
    // The layout is set before the lookups below, which would otherwise return null.
    TAG = "SecondDegradeActivity";
    mContainer = findViewById(R.id.container);
    fl_title_overlay = findViewById(R.id.fl_title_overlay);
    fl_title_overlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.d("fl_title_overlay");
      }
    });
    // Registers the container with the base class before getData starts loading.
    setContainer(mContainer);
    initView();
    AndroidBug5497Workaround.assistActivity(this);
    getData();
  }

  @Override
  protected void initView() {
    super.initView();
  }

  public void getData() {
    Intent intent = getIntent();
    mUrl = intent.getStringExtra("url");
    // Appends the suffix unless "web.js" already appears anywhere, e.g. "a/b" becomes "a/b.web.js"
    // while "a/b.web.js?x=1" is kept.
    if (mUrl != null && !mUrl.contains("web.js")) {
      mUrl += ".web.js";
    }

    mPageParam = intent.getStringExtra("data");
    JSONObject pageParam = null;
    // Without a data string, every extra, url included, becomes a key of a JSON object, which is
    // then stored as mPageParam.
    if (mPageParam == null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {


        Set<String> keyS = bundle.keySet();
        pageParam = new JSONObject();
        for (String key : keyS) {
          String value = (String) bundle.get(key);
          // Extras with null values are skipped and logged.
          if (value == null) {
            LogUtil.d("SecondDegradeActivity==value == null :" + key);
            continue;
          }
          // Text starting with "[" becomes a nested array and text starting with "{" a nested
          // object, so "[1,2]" is stored as an array, not a string; text that fails to parse is
          // logged and its key is dropped.
          try {
            // 数组类型
            if (value.startsWith("[")) {
              pageParam.put(key, new JSONArray(value));
            } else if (value.startsWith("{")) {
              // json对象类型
              pageParam.put(key, new JSONObject(value));
            } else {
              //String类型就是 默认的
              pageParam.put(key, value);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        mPageParam = pageParam.toString();

      }

    } else {
      try {
        // Invalid data leaves pageParam null, so the white-title check below is skipped while
        // mPageParam keeps the raw text.
        pageParam = new JSONObject(mPageParam);
      } catch (JSONException e) {
        LOGGER.log(getClass().getSimpleName(), e);
      }
    }
    //判断是否需要自定义titleBar
    if (!TextUtils.isEmpty(mUrl)) {
      // Any of these markers hides the title and keeps the screen on; other urls clear that flag
      // and may switch to a white title.
      if (mUrl.contains("gaosiapp") ||
          mUrl.contains("aiClassInteractive") ||
          mUrl.contains("previewRank") ||
          mUrl.contains("notopbar")) {
        mUrl = mUrl.replace("gaosiapp", "http");
        getTitleController().getTitle().setVisibility(View.GONE);
        //需要保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
        if (pageParam != null && "white".equals(pageParam.optString("titleBarColor"))) {
          getTitleController().changeToWhiteTitleLayout();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      }
    }
    LogUtil.i("frond_end_url:" + mUrl);
    // Called even when mUrl is null or empty; in that case the title setup above was skipped.
    loadWXPage(mUrl);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards the result only when a rendered page exists.
    if (mInstance != null) {
      mInstance.onActivityResult(requestCode, resultCode, data);
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (mInstance != null) {
      mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }


  /**
   * 疑难解答-任务详情页
   * 学生作答统计页面
   */
  @Override
  protected void collectPageRemainTime() {
    // Records whether a page-specific statistic was sent; if none was, the base class sends its
    // default one.
    boolean isInstance = false;
    if (!TextUtils.isEmpty(mPageParam) && !TextUtils.isEmpty(mUrl) && mUrl.contains("taskdetails.web.js")) {

      try {
        JSONObject jsonObject = new JSONObject(mPageParam);
        Map<String, Object> map = new HashMap<>();
        int taskId = 0;
        // messageType decides where taskId sits: {"messageType":2,"taskId":7} gives 7, while
        // {"params":{"taskId":9}} without messageType gives 9.
        int messageType = jsonObject.optInt("messageType", -1);
        if (messageType >= 0) {
          taskId = jsonObject.optInt("taskId");
        } else {
          JSONObject params = jsonObject.optJSONObject("params");
          if (params != null) {
            taskId = params.optInt("taskId");
          }
        }

        // A missing or non-positive taskId sends nothing here and leaves the default report.
        if (taskId > 0) {
          map.put("taskId", taskId);
          GSStatisticUtil.collectPageRemainTime(getPageId(), mRemainTime, map);
          isInstance = true;
        }

      } catch (JSONException e) {
        LOGGER.log(e);
      }
    }


    //学生作答统计页面
    if (!TextUtils.isEmpty(mPageParam) && !TextUtils.isEmpty(mUrl) && mUrl.contains("handout.web.js")) {
      try {
        JSONObject parObj = new JSONObject(mPageParam);
        Map<String, Object> map = new HashMap<>();
        // opt returns null for absent keys, so the map may hold null values.
        map.put("classTypeId", parObj.opt("classTypeId"));
        map.put("lessonId", parObj.opt("lessonId"));
        GSStatisticUtil.collectPageRemainTime(getPageId(), mRemainTime, map);
        isInstance = true;
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    if (!isInstance) {
      super.collectPageRemainTime();
    }
  }

  @Override
  protected void onDestroy() {
    // Clears the container's children and drops the reference before the base teardown.
    if (mContainer != null) {
      mContainer.removeAllViews();
      mContainer = null;
    }
    super.onDestroy();
  }


  /**
   * Runs on the main thread; messages other than the two below are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshH5Event(RefreshH5Event event) {
    LogUtil.i("onRefreshH5Event");
    Map<String, Object> data = new HashMap<>();
    if ("refreshCorrectResult".equals(event.getMsg())) {
      // 刷新作答页面
      sentEventToH5(data);
    } else if ("saveSuccessBack".equals(event.getMsg())) {
      // 刷新反馈列表页面
      sentEventToH5(event.getMsg(), data);
    }
  }

  /**
   * Always sends the fixed event name "refreshCorrectResult"; the overload below takes the name
   * from the caller.
   */
  public void sentEventToH5(Map<String, Object> data) {
    LogUtil.i("sentEventToH5===" + "refreshCorrectResult");
    if (mInstance != null) {
      mInstance.fireGlobalEventCallback("refreshCorrectResult", data);
    }
  }

  public void sentEventToH5(String action, Map<String, Object> data) {
    LogUtil.i("sentEventToH5===" + action);
    if (mInstance != null) {
      mInstance.fireGlobalEventCallback(action, data);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Records the current url, as getData may have rewritten it, each time the page pauses.
    GSBaseConstants.setPageResult(mUrl);
  }

  @Override
  public void onTaskSwitchToBackground() {
    super.onTaskSwitchToBackground();
    // mInstance is null until a page has been rendered, so state changes before that are not
    // forwarded.
    if (mInstance != null) {
      mInstance.fireGlobalEventCallback("enterAfterStage", null);
    }
  }

  /**
   * Mirrors the background handler and sends "enterFrontStage" with no data.
   */
  @Override
  public void onTaskSwitchToForeground() {
    super.onTaskSwitchToForeground();
    if (mInstance != null) {
      mInstance.fireGlobalEventCallback("enterFrontStage", null);
    }

  }

}
