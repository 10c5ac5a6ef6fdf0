/*
 * Hosts a React Native page inside a ReactRootView that fills a LinearLayout container. onCreate
 * reads the url and param extras, builds the view, creates a TeacherBasePresenter, then starts the
 * "index" component on the ReactInstanceManager that GSReactManager keeps under mComponentName.
 * The launch bundle passes the url as "entrance" and a JSON "params" string with default values
 * added. Lifecycle callbacks forward pause, resume, destroy and back presses to that instance
 * manager and to the presenter. onResume can also push the stored page result into JS through a
 * callback or an "initStudy" event.
 */
package com.soldador.teacherapp.rn

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.renvitix.plog.PLog
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.SoftAssertions
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.soldador.application.Constants
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.TeacherBasePresenter
import com.soldador.rn.base.GSReactManager
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.util.GSStatisticUtil
import com.solvadex.utils.LOGGER
import com.solvadex.utils.StatusBarUtil
import com.solvadex.utils.TypeValue
import com.solvadex.utils.ViewUtil
import com.gsbiloglib.builder.IMarkedmUrl
import com.gsbiloglib.log.GSLogUtil
import org.json.JSONException
import org.json.JSONObject

open class GSReactActivity : BaseActivity(), IMarkedmUrl, DefaultHardwareBackBtnHandler {

    /**
     * Set through setPushCallback and invoked on every onResume with Constants.getPageResult(); an
     * exception from invoking it, for example on a repeated resume, is caught and logged under
     * code 212.
     */
    internal var mPushCallback: Callback? = null
    /**
     * Raw JSON text from the param extra; when it is null or empty, getLaunchBundle sends all
     * intent extras as params instead.
     */
    private var mPageParams: String? = ""
    private var presenter: TeacherBasePresenter? = null
    /**
     * Page key from the url extra, used for the page id, for logging and for choosing which pages
     * receive the initStudy event.
     */
    private var mUrl: String? = ""
    private var reactRootView: ReactRootView? = null
    /**
     * Set at the start of showRnPage, so the time rnPLog reports covers the cache update and the
     * startReactApplication call.
     */
    private var mStartTime: Long = 0
    private var mBusinessType = ""
    /**
     * Key for every GSReactManager lookup; it stays empty until showRnPage sets it to "index".
     */
    private var mComponentName = ""

    companion object {
        val EXTRA_RN_KEY_URL = "url"
        val EXTRA_RN_KEY_PARAM = "param"
        private val REQUEST_CODE = 102

        /**
         * Starts the page for a result with request code 102; onActivityResult here only passes
         * the result to super.
         */
        fun actionStart(activity: Activity, url: String, param: String) {
            val intent = Intent(activity, GSReactActivity::class.java)
            intent.putExtra(EXTRA_RN_KEY_URL, url)
            intent.putExtra(EXTRA_RN_KEY_PARAM, param)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        @JvmStatic
        @SuppressLint("RestrictedApi")
        fun assertInGSReactActivity() {
            val activity = "asd"
            try {
                SoftAssertions.assertCondition(activity == "asdasd", "Pausing an activity that is not the current activity, this is incorrect! " + "Current activity: ")
            } catch (e: Error) {
                e.printStackTrace()
            }
        }
    }

    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    fun getMainComponentName(): String {
        return ReactConfig.getMainComponentName()
    }

    /**
     * Copies every intent extra, including url and param themselves, into one JSON object; a key
     * whose put throws is left out.
     */
    private fun getJsonFromBundle(): JSONObject {
        val extras = intent.extras
        val json = JSONObject()
        extras?.let {
            val keys: Set<String> = extras.keySet()
            for (s in keys) {
                try {
                    json.put(s, extras.get(s))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return json
    }

    /**
     * initView must run before showRnPage, because reactRootView is created there and the ?. call
     * would otherwise skip starting the application.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUrl = intent.getStringExtra(EXTRA_RN_KEY_URL)
        mPageParams = intent.getStringExtra(EXTRA_RN_KEY_PARAM)
        initView()
        presenter = TeacherBasePresenter(this)
        presenter!!.onCreate(savedInstanceState)
        showRnPage()
    }

    private fun showRnPage() {
        mStartTime = System.currentTimeMillis()
        mComponentName = "index"
        val rnInfo = RnInfo("index", "index.android.bundle", null)
        // Registers the "index" component and its bundle file with GSReactManager before the
        // instance manager for it is looked up.
        GSReactManager.updateCache(this, rnInfo)
        LogUtil.d("getLaunchBundle : " + intent.getStringExtra(EXTRA_RN_KEY_PARAM))

        // Context creation starts only if it has not begun yet; a null manager gives null, not
        // false, so nothing is created then.
        if (GSReactManager.getReactInstanceManager(mComponentName)?.hasStartedCreatingInitialContext() == false) {
            GSReactManager.getReactInstanceManager(mComponentName)?.createReactContextInBackground()
        }
         // getLaunchBundle reads the url and param extras again and overwrites mUrl and
         // mPageParams with them.
         reactRootView?.startReactApplication(GSReactManager.getReactInstanceManager(mComponentName), "index", getLaunchBundle(intent))
        rnPLog()
    }

    private fun rnPLog() {
        val totalTime = System.currentTimeMillis() - mStartTime
        val extras = HashMap<String, Any>()
        extras["pageId"] = pageId ?: ""
        extras["time"] = totalTime
        PLog.rnPlog(mUrl ?: "", extras)
    }

    override fun initView() {
        setContentView(R.layout.activity_rn)
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarUtil.setLightMode(this)
        val layContainer = findViewById<LinearLayout>(R.id.ll_react_container)
        reactRootView = ReactRootView(this)
        layContainer.addView(reactRootView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun getPageId(): String? {
        return StatisticsDictionary.getRnPageId(mUrl)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun sendEvent(reactContext: ReactContext?, eventName: String, params: Any?) {
        if (reactContext == null) {
            return
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

    /**
     * Returns null only for a null intent. For example, param {"a":1} gives params
     * {"a":1,"topBarHeight":…,"deviceType":…} and log code "300". Unparsable param text leaves
     * json null, omits params and logs "301".
     */
    protected fun getLaunchBundle(intent: Intent?): Bundle? {
        var bundle: Bundle? = null
        if (intent != null) {
            bundle = Bundle()
            mUrl = intent.getStringExtra(EXTRA_RN_KEY_URL)
            mPageParams = intent.getStringExtra(EXTRA_RN_KEY_PARAM)
            bundle.putString("entrance", mUrl)
            var json: JSONObject? = null
            if (TextUtils.isEmpty(mPageParams)) {
                json = getJsonFromBundle()
            } else {
                try {
                    json = JSONObject(mPageParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (json != null) {
                addDefaultParams(json)
                bundle.putString("params", json.toString())
                GSLogUtil.collectPerformanceLog("300", mUrl, json.toString())
            } else {
                GSLogUtil.collectPerformanceLog("301", mUrl, "")
            }
        }
        return bundle
    }

    private fun addDefaultParams(jsonObject: JSONObject) {
        // topBarHeight is the status bar height in dp plus 42, so a 24 dp status bar gives 66; a
        // JSONException stops adding the keys that follow.
        try {
            /*
              topBarHeight  rn顶部状态区域高度（标题栏高度加上状态栏高度）
             */
            jsonObject.put("topBarHeight", TypeValue.px2dp(ViewUtil.getStatusBarHeight()) + 42)
            // Teacher and user ids are added only when Constants.teacherInfo is present.
            if (Constants.teacherInfo != null) {
                jsonObject.put("teacherId", Constants.teacherInfo.teacherId)
                jsonObject.put("userId", Constants.teacherInfo.userId)
            }
            // For example, brand "Acme" and model "X1" give "Acme_X1".
            jsonObject.put("deviceType", Build.BRAND + "_" + Build.MODEL)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // A failure in onHostPause is caught and logged, so presenter.onPause below still runs.
        try {
            GSReactManager.getReactInstanceManager(mComponentName)?.onHostPause(this)
        } catch (e: Exception) {
            GSStatisticUtil.collectPerformanceLog("212", "GSReactActivity", e.toString())
        }
        presenter!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSReactManager.getReactInstanceManager(mComponentName)?.onHostResume(this, this)
        GSStatisticUtil.collectPageLog(pageId)
        presenter!!.onResume()
        // Read once and used both for the push callback and for the initStudy event.
        val str = Constants.getPageResult()

        LogUtil.i(TAG+"onResume")
        if (mPushCallback != null) {
            LogUtil.i("mPushCallback.invoke"+str)
            try {
                mPushCallback!!.invoke(str)
            } catch (e : Exception){
                LOGGER.log(e)
                GSStatisticUtil.collectPerformanceLog("212","mPushCallback invoke twice",str)
            }
        }
        // Only these url values receive the page result as an "initStudy" event.
        if (mUrl == "StudyingCondition"
                || mUrl == "DoubleTeachTask"
                || mUrl=="AssistantFillFeedback"
                || mUrl == "LessonSummarizeList"
                || mUrl == "FamilySchoolStudentList"
                || mUrl == "AiCompositionChangeList") {
            // currentReactContext is null until the JS context is ready, and sendEvent then drops
            // the event.
            sendEvent(GSReactManager.getReactInstanceManager(mComponentName).currentReactContext, "initStudy", str)
            LogUtil.i(TAG+"initStudy:"+str+"   mUrl=$mUrl")

        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // The view is unmounted before it is detached and cleared, and only after that is the host
        // destroy reported to the instance manager.
        reactRootView?.unmountReactApplication()
        (reactRootView?.parent as ViewGroup?)?.removeView(reactRootView)
        reactRootView = null
        GSReactManager.getReactInstanceManager(mComponentName)?.onHostDestroy(this)
    }

    /**
     * 是否可以响应系统返回按钮，默认true
     */
    private var mCanBackPressed = true

    /**
     * Passing false makes onBackPressed ignore the system back button entirely.
     */
    fun setCanBackPressed(canBackPressed: Boolean) {
        mCanBackPressed = canBackPressed
    }

    /**
     * With a manager present, back goes to JS first; if JS does not handle it, the manager calls
     * invokeDefaultOnBackPressed, which finishes through super.
     */
    override fun onBackPressed() {
        if (mCanBackPressed) {
            if (GSReactManager.getReactInstanceManager(mComponentName) != null) {
                GSReactManager.getReactInstanceManager(mComponentName)?.onBackPressed()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun kickOut(msg: String) {
        //Rn 不需要自动退出课堂功能
    }

    override fun checkUpdate() {
    }



    /**
     * activity 返回前台
     */
    override fun onTaskSwitchToForeground() {
        super.onTaskSwitchToForeground()
        // Forwards the foreground switch to the presenter; this requires onCreate to have created
        // it.
        presenter!!.onTaskSwitchToForeground()
    }

    /**
     * Replaces any earlier callback; the new one is invoked on each later onResume.
     */
    fun setPushCallback(callback: Callback) {
        this.mPushCallback = callback
    }

}
