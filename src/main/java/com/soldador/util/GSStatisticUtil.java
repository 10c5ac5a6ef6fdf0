/*
 * Forwards analytics events (page stays, page views, clicks, impressions and performance records)
 * to GSLogUtil, writing each to the local log first. Page-view calls use the referrer state held
 * by GSConstants.Companion.getP(). collectPageLogV2 reads the previous referrer there to skip
 * repeats and, after sending, stores the new page id as the current referrer. PerformanceType
 * holds string codes, and collectPerformanceLog logs its errorCode argument under the label type.
 */
package com.soldador.util;

import android.text.TextUtils;
import android.util.Log;

import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.teacher.base.utils.LogUtil;
import com.gsbiloglib.builder.GSConstants;
import com.gsbiloglib.log.GSLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志统计工具类
 *
 */
public class GSStatisticUtil {

    /**
     * Only static helpers exist; the private constructor blocks instantiation.
     */
    private GSStatisticUtil() {
    }

    /**
     * 页面停留时长
     */
    public static void collectPageRemainTime(String pageName, long duration) {
        // Logs the user id and project name with the page for local tracing; only the page name
        // and duration reach GSLogUtil.
        LogUtil.i("userId==collectPageRemainTime"+Constants.userId+"---projectName--"+Constants.projectName+"---getPageId--"+pageName +"--duration--"+duration);
        GSLogUtil.collectPageRemainTime(pageName, duration);
    }

    /**
     * 页面停留时长
     */
    public static void collectPageRemainTime(String pageID, long duration, Map<String, Object> extParam) {
        LogUtil.i("userId==collectPageRemainTime"+Constants.userId+"---projectName--"+Constants.projectName+"---getPageId--"+pageID +"--duration--"+duration+"--extParam--"+extParam);
        GSLogUtil.collectPageRemainTime(pageID, duration, extParam);
    }

    /**
     * 页面浏览
     */
    public static void collectPageLogV2(String pad, String mRefer) {
        LogUtil.i("pad = " + pad + ":mRefer = " + mRefer);
        HashMap<String, String> param = new HashMap<>();
        // Every page view sent here carries the stored phone number under phoneNum.
        param.put("phoneNum", Constants.telephone);
        GSLogUtil.collectPageLog(pad, mRefer, param);
        // After sending, pad becomes the current referrer, so a later view can report it as its
        // source; this step is skipped when no P instance exists.
        if (GSConstants.Companion.getP() != null) {
            GSConstants.Companion.getP().setCurrRefer(pad);
        }
    }

    public static void collectPageLogV2(String pad) {
        // A view of the page already stored as previous referrer is dropped; otherwise that
        // referrer is sent as the source. getP() must be non-null here.
        if (pad.equals(GSConstants.Companion.getP().getPreviousRefer())) {
            return;
        }
        collectPageLogV2(pad, GSConstants.Companion.getP().getPreviousRefer());
    }

    /**
     * 页面浏览
     */
    public static void collectPageLog(String pad) {
        // Null or empty page ids are ignored.
        if (TextUtils.isEmpty(pad)) {
            return;
        }
        collectPageLogV2(pad);
    }

    /**
     * 页面浏览
     */
    public static void collectPageLog(String pad, String refer) {
        // Here refer goes into the pp1 parameter while the stored previous referrer is still sent
        // as the source; unlike collectPageLogV2, the current referrer is not updated.
        HashMap<String, String> param = new HashMap<>();
        param.put("pp1", refer);
        param.put("phoneNum", Constants.telephone);
        GSLogUtil.collectPageLog(pad, GSConstants.Companion.getP().getPreviousRefer(), param);
        LogUtil.i("userId==collectPageLog_" + Constants.userId + "--" + Constants.projectName + "+pad = " + pad + "    previousPad=" + GSConstants.Companion.getP().getPreviousRefer() + "pp1" + refer);
    }


    /**
     * 事件点击
     */
    public static void collectClickLog(String pad, String cp2) {
        // Sends an empty pp1 value.
        collectClickLog(pad, cp2, "");
    }

    /**
     * 事件点击
     *
     * @param padOrClassName 页面ID
     */
    public static void collectClickLog(String padOrClassName, String cp2, String valuePp1) {
        Log.i("collectClickLog", "clickKey = " + cp2 + ",pad = " + padOrClassName + ",valuePp1 = " + valuePp1);
        GSLogUtil.collectClickLog(padOrClassName, cp2, valuePp1);
    }

    /**
     * 曝光埋点
     */
    public static void collectImpLog(String pad, String mKey, String value_pp1) {
        Log.i("collectClickLog", "clickKey = " + mKey + ",pad = " + pad + ",valuePp1 = " + value_pp1);
        // Impressions go through the click channel with "imp" as the leading argument, and they
        // share the collectClickLog log tag.
        GSLogUtil.collectClickLog("imp", pad, mKey, value_pp1);
    }

    /**
     * 事件点击 传入class 获取pad
     */
    public static void collectClickLog(Class mClass, String cp2, String valuePp1) {
        // The page id is looked up from the class through StatisticsDictionary, both for the log
        // line and for the event.
        Log.i("collectClickLog", "clickKey = " + cp2 + ",pad = " + StatisticsDictionary.getNativePageId(mClass) + ",valuePp1 = " + valuePp1);
        GSLogUtil.collectClickLog(StatisticsDictionary.getNativePageId(mClass), cp2, valuePp1);
    }


    public static void collectClickLog(Class mClass, String cp2) {
        Log.i("collectClickLog", "clickKey = " + cp2 + ",pad = " + StatisticsDictionary.getNativePageId(mClass));
        GSLogUtil.collectClickLog(StatisticsDictionary.getNativePageId(mClass), cp2, "");
    }

    /**
     * 性能监控
     *
     * @param value     二级业务类型  */
    public static void collectPerformanceLog(String errorCode, String reqUrl, String value) {
        Log.i("collectPerformanceLog", "type = " + errorCode + ",url = " + reqUrl + ",value = " + value);
        GSLogUtil.collectPerformanceLog(errorCode, reqUrl, value);
    }

    /**
     * 性能监控
     *
     * @param value     二级业务类型
     */
    public static void collectPerformanceLog(String errorCode, String reqUrl, String errorMessage, String value) {
        Log.i("collectPerformanceLog", "type = " + errorCode + ",url = " + reqUrl + ",code = " + errorMessage + ",value = " + value);
        GSLogUtil.collectPerformanceLog(errorCode, reqUrl, errorMessage, value);
    }

    /**
     * Codes from 1 to 6 cover HTTP and WebView measurements, and codes from 201 up cover lesson
     * events, as their comments describe.
     */
    public static class PerformanceType {
        /**
         * 接口请求错误(HTTP状态码)
         */
        public static final String HTTP_REQUEST_ERROR = "1";
        /**
         * 接口请求失败（与HTTP_REQUEST_ERROR处在一起 需要注意）
         */
        public static final String HTTP_REQUEST_FAILED = "2";
        /**
         * 接口请求超时
         */
        public static final String HTTP_REQUEST_TIME_OUT = "3";
        /**
         * 接口请求耗时
         */
        public static final String HTTP_REQUEST_TIME = "4";

        /**
         * webView渲染错误
         */
        public static final String WEBVIEW_REND_ERROR = "5";
        /**
         * webView准备课耗时
         */
        public static final String WEBVIEW_REND_TIME = "6";
        /**
         * 开始上课
         */
        public static final String PREPARE_LESSON_BEGIN = "201";

        /**
         * 准备课成功
         */
        public static final String PREPARE_LESSON_SUCCESS = "202";
        /**
         * 准备课完全加载耗时
         */
        public static final String PREPARE_LESSON_RENDER_TIME = "203";
        /**
         * 准备课加载失败
         */
        public static final String PREPARE_LESSON_RENDER_ERROR = "204";
        /**
         * 准备课下载
         */
        public static final String PREPARE_LESSON_DOWNLOAD = "211";
        /**
         * 私有信令统计
         */
        public static final String PRIVATE_STATISTIC = "212";

        private PerformanceType() {
        }
    }

}
