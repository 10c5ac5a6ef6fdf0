/*
 * Builds the school-master home screen: a quick-start card pager, three statistics cards and a
 * side drawer with profile and navigation entries. onCreate inflates the layout, asks for storage
 * permission or checks for updates, binds the push device, sets up views and then starts the
 * loads. Results come back through the sHomeView callbacks, which SHomePresenter drives, and
 * through inline request callbacks that fill the poster dialog, unread dot and star label.
 * mCardAdapter is shared: initView creates it and onQuickStartSuccess fills it, so initView must
 * run before initData. The back key needs two presses within two seconds to exit the app.
 */
package com.soldador.schoolmaster.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.application.Constants
import com.soldador.application.ConstantsH5
import com.soldador.application.WeexApplication
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.schoolmaster.bean.GetOverView
import com.soldador.schoolmaster.bean.GetQuickStart
import com.soldador.schoolmaster.bean.PosterBean
import com.soldador.schoolmaster.dialog.PosterDialog
import com.soldador.schoolmaster.presenter.SHomePresenter
import com.soldador.schoolmaster.utils.StringUtils
import com.soldador.schoolmaster.view.SHomeView
import com.soldador.schoolmaster.widgets.card.CardPagerAdapter
import com.soldador.schoolmaster.widgets.card.ShadowTransformer
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.MessageActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.mysetting.SettingActivity
import com.soldador.util.net.request.GSReq
import com.soldador.view.CircleImageView
import com.github.mzule.activityrouter.router.Routers
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.LOGGER
import com.solvadex.utils.update.UpdateUtil
import com.gsbiloglib.log.GSLogUtil
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger

import java.math.BigDecimal
import java.util.Locale

import org.json.JSONException

class MasterHomeActivity : BaseActivity() {
    /**
     * Created in initView; onQuickStartSuccess reads it, so the quick-start request must start
     * only after initView has run.
     */
    private lateinit var mCardAdapter: CardPagerAdapter
    /**
     * Set only in initData after the teacherInfo check, so it stays uninitialized when no teacher
     * is logged in.
     */
    private lateinit var mSHomePresenter: SHomePresenter
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press, so that
     * first press always falls into the toast branch.
     */
    private var firstTime: Long = 0

    /**
     * Receives presenter results and writes them straight into the layout's cards; every method
     * here assumes setContentView has already run.
     */
    private val sHomeView = object : SHomeView {
        @SuppressLint("SetTextI18n")
        override fun onOverViewSuccess(overView: GetOverView?) {
            if (overView == null) return
            if (overView.insOverView != null) {
                val insOverView = overView.insOverView
                // Average uses one decimal and total uses none. For example, aveBeishoukeTime
                // "3.46" and beishoukeTime "120.5" give "3.5h/121h", with the average in large
                // bold orange and the total in smaller orange.
                findViewById<TextView>(R.id.tv_arga_1).text = SpanUtils().append("备授课平均时长/总时长\n")
                    .append(roundToScale(insOverView!!.aveBeishoukeTime, 1))
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .setFontSize(30, true)
                    .setBold()
                    .append("h/" + roundToScale(insOverView.beishoukeTime, 0) + "h ")
                    .setFontSize(18, true)
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .create()
                findViewById<TextView>(R.id.tv_arga_2).text = SpanUtils().append("未使用备课人数\n")
                    .append(roundToScale(insOverView.unUseCount, 0))
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .setFontSize(30, true)
                    .setBold()
                    .create()
                findViewById<TextView>(R.id.tv_arga_3).text = SpanUtils().append("备课平均时长/总时长\n")
                    .append(roundToScale(insOverView.avgBeikeTime, 1))
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .setFontSize(30, true)
                    .setBold()
                    .append("h/" + roundToScale(insOverView.beikeTime, 0) + "h")
                    .setFontSize(18, true)
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .create()
                findViewById<TextView>(R.id.tv_arga_4).text = SpanUtils().append("授课平均时长/总时长\n")
                    .append(roundToScale(insOverView.avgShoukeTime, 1))
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .setFontSize(30, true)
                    .setBold()
                    .append("h/" + roundToScale(insOverView.shoukeTime, 0) + "h")
                    .setFontSize(18, true)
                    .setForegroundColor(Color.parseColor("#FF7900"))
                    .create()
            }
            // Any value other than 1 hides the calendar entry. A value of 1 shows the calendar and
            // the card, but the dtOverView check below writes the card's visibility last, so that
            // check decides whether the card shows.
            if (overView.hasDtOverView != 1) {
                findViewById<RelativeLayout>(R.id.rl_calendar).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.cv_introduce_doubleTeacher).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_calendar).visibility = View.VISIBLE
            }
            if (overView.dtOverView != null) {
                val dtOverView = overView.dtOverView
                findViewById<RelativeLayout>(R.id.cv_introduce_doubleTeacher).visibility = View.VISIBLE
                // Counts are appended as given, with no rounding: the not-ended count goes in
                // large bold green, then "/total" in smaller green.
                findViewById<TextView>(R.id.tv_dt_1).text = SpanUtils().append("未结课程数/全部\n")
                    .append(dtOverView!!.notEndCourseCount)
                    .setForegroundColor(Color.parseColor("#00D535"))
                    .setFontSize(30, true)
                    .setBold()
                    .append("/" + dtOverView.totalCourseCount)
                    .setFontSize(18, true)
                    .setForegroundColor(Color.parseColor("#00D535"))
                    .create()
                findViewById<TextView>(R.id.tv_dt_2).text = SpanUtils().append("未结班级数/全部\n")
                    .append(dtOverView.notEndClassCount)
                    .setForegroundColor(Color.parseColor("#00D535"))
                    .setFontSize(30, true)
                    .setBold()
                    .append("/" + dtOverView.totalClassCount)
                    .setFontSize(18, true)
                    .setForegroundColor(Color.parseColor("#00D535"))
                    .create()
                findViewById<TextView>(R.id.tv_dt_3).text = SpanUtils().append("学生数\n")
                    .append(dtOverView.studentCount)
                    .setForegroundColor(Color.parseColor("#00D535"))
                    .setFontSize(30, true)
                    .setBold()
                    .create()
                findViewById<TextView>(R.id.tv_dt_4).text = SpanUtils().append("辅导教师数\n")
                    .append(dtOverView.assessTeacherCount)
                    .setForegroundColor(Color.parseColor("#00D535"))
                    .setFontSize(30, true)
                    .setBold()
                    .create()
            } else {
                // A missing section hides the card even when hasDtOverView is 1.
                findViewById<RelativeLayout>(R.id.cv_introduce_doubleTeacher).visibility = View.GONE
            }
            if (overView.sjkOverView != null) {
                val sjkOverView = overView.sjkOverView
                findViewById<RelativeLayout>(R.id.cv_three_class).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_class_1).text = SpanUtils().append("三阶课教材数\n")
                    .append(sjkOverView!!.bookCount)
                    .setForegroundColor(Color.parseColor("#3979E2"))
                    .setFontSize(30, true)
                    .setBold()
                    .create()
                findViewById<TextView>(R.id.tv_class_2).text = SpanUtils().append("三阶课班级数\n")
                    .append(sjkOverView.classCount)
                    .setForegroundColor(Color.parseColor("#3979E2"))
                    .setFontSize(30, true)
                    .setBold()
                    .create()
                findViewById<TextView>(R.id.tv_class_3).text = SpanUtils().append("已激活学生数\n")
                    .append(sjkOverView.studentCount)
                    .setForegroundColor(Color.parseColor("#3979E2"))
                    .setFontSize(30, true)
                    .setBold()
                    .create()
                // The percentage is shown as sent, followed by " %"; no scaling or rounding is
                // applied.
                findViewById<TextView>(R.id.tv_class_4).text = SpanUtils().append("三阶课激活率\n")
                    .append(sjkOverView.activatePercent)
                    .setForegroundColor(Color.parseColor("#3979E2"))
                    .setFontSize(30, true)
                    .setBold()
                    .append(" %")
                    .setFontSize(18, true)
                    .setForegroundColor(Color.parseColor("#3979E2"))
                    .create()
            } else {
                findViewById<RelativeLayout>(R.id.cv_three_class).visibility = View.GONE
            }
        }

        override fun onError(err: String?) {
            // Only the error string "-1" hides the quick-start card; any other error leaves the
            // screen as it is.
            if ("-1" == err) {
                findViewById<RelativeLayout>(R.id.cv_quicklyGetIt).visibility = View.GONE
            }
        }

        override fun onQuickStartSuccess(beans: List<GetQuickStart.CtsBean>?) {
            // A null or empty list hides the card and leaves the adapter unchanged.
            if (beans == null || beans.size == 0) {
                findViewById<RelativeLayout>(R.id.cv_quicklyGetIt).visibility = View.GONE
                return
            }
            findViewById<RelativeLayout>(R.id.cv_quicklyGetIt).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.cv_quicklyGetIt).visibility = View.VISIBLE
            mCardAdapter.addCardItems(beans)
            mCardAdapter.notifyDataSetChanged()
            // Shows the first card whose task is not complete. For [done, done, open] the pager
            // moves to index 2; if every task is done, it falls through to the last index, so
            // three done tasks also land on index 2.
            var i = 0
            while (i < beans.size) {
                if (!beans[i].isTaskComplete) {
                    findViewById<ViewPager>(R.id.vp_task_list).currentItem = i
                    return
                }
                i++
            }
            findViewById<ViewPager>(R.id.vp_task_list).currentItem = beans.size - 1
        }
    }

    /**
     * Order matters here: the layout must be inflated before any findViewById, and initView must
     * create mCardAdapter before initData can deliver quick-start results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // A global value is set before super.onCreate, so BaseActivity setup already sees it.
        Constants.projectName="aha"
        Log.e("tag", "!!!!!!!!!!!!")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master)
        // Without storage permission the update check is deferred to onPermissionsGranted under
        // PERMISSION_REQUEST.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkUpdate()
        } else {
            requestPermissions(
                "需要存储权限",
                PERMISSION_REQUEST,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
        }
        val fromPush = intent.getBooleanExtra("fromPush", false);
        val path = intent.getStringExtra("path");
        if (fromPush && !TextUtils.isEmpty(path)) {
            findViewById<ViewPager>(R.id.vp_task_list).postDelayed({
                if ("schoolMaster/schoolTasks" == path) {
                    StringUtils.gotoWeb(this,ConstantsH5.SCHOOLMASTER_STARTEDQUICKLY, JSONObject())
                } else {
                    Routers.open(this@MasterHomeActivity, "ast://$path")
                }
            }, 1000)
        }
        bindDevice()
        initView()
        // 首页一直设置浅色状态栏
        changeStatusBar()
        //加载统计数字体
        loadTTF()
        initData()
        getPosterData()
    }

    /**
     * 获取用户领取到的海报数据
     */
    private fun getPosterData() {
        // Null ids are put into the map as null values when teacherInfo is missing.
        val paramsMap = HashMap<String, String?>()
        paramsMap["insId"] = teacherInfo?.insId?.toString()
        paramsMap["userId"] = teacherInfo?.userId?.toString()
        GSRequest.getRequest(
            "https://schoolmaster.example/godfather/app/dtApp/getRotaryPlantingMapInfo",
            paramsMap,
            object : GSJsonCallback<PosterBean>() {
                override fun onSuccess(body: PosterBean) {
                    // The response can arrive after the activity is gone; returning early keeps
                    // the dialog from attaching to a destroyed activity.
                    if (isDestroyed) {
                        return
                    }
                    // rpmUrl is a semicolon-separated list, so "a;b" becomes two poster entries;
                    // the dialog shows only when status is true and the string is not empty.
                    if (body.status && !ObjectUtils.isEmpty(body.rpmUrl)) {
                        PosterDialog.showDialog(this@MasterHomeActivity, ArrayList(body.rpmUrl.split(";")))
                    }
                }
            })
    }

    /**
     * Also the swipe-to-refresh handler, so each refresh builds a new presenter and repeats every
     * request here, including the star level.
     */
    private fun initData() {
        if (teacherInfo == null) return
        mSHomePresenter = SHomePresenter(sHomeView)
        //获取快速开始数据
        mSHomePresenter.quickStart(findViewById(R.id.swipeRefreshLayout), teacherInfo.insId)
        mSHomePresenter.overView(findViewById(R.id.swipeRefreshLayout), teacherInfo.insId)
        //获取未读消息数
        GSReq.usermessage_getUnReadMsgNum(
            1,
            object : GSReq.ModelCallback<Int>() {
                // A null or non-positive count hides the unread dot; any positive count shows it.
                override fun success(t: Int?) {
                    findViewById<View>(R.id.dot_hasUnRead).visibility =
                        if ((t ?: 0) <= 0) View.GONE else View.VISIBLE
                }
            })
        getStars()
    }

    /**
     * 精度调整
     */
    private fun roundToScale(num: String?, limit: Int): String {
        // Null, empty and exactly "0" return "0" with no decimals, while "0.0" still goes through
        // scaling. Otherwise it rounds half up at the given scale: "2.45" with limit 1 gives "2.5"
        // and "12.5" with limit 0 gives "13". A non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException, which is not caught here.
        if (num == null || num.isEmpty() || "0" == num) return "0"
        val big = BigDecimal(num)
        return big.setScale(limit, BigDecimal.ROUND_HALF_UP).toString()
    }

    private fun getStars() {
        if (teacherInfo == null) return
        val params = HashMap<String, String>()
        params["institutionId"] = teacherInfo.insId.toString()
        // Response callbacks from the request are handled here; onResponseError does nothing, so a
        // failed request leaves the star label as laid out.
        GSRequest.startRequest("https://schoolmaster.example/godfather/headmaster/ins/info", 0, params, false, object : GSStringCallback() {
            override fun onResponseSuccess(resp: Response<*>, code: Int, body: String) {
                try {
                    val json = org.json.JSONObject(body)
                    // optString also turns a numeric status 1 into "1". A missing body object or
                    // level gives 0, which hides the label; a malformed body is logged and
                    // skipped.
                    if ("1" == json.optString("status")) {
                        val level = json.optJSONObject("body")?.optInt("level")
                        showStars(level ?: 0)
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                }
            }

            override fun onResponseError(resp: Response<*>, code: Int, msg: String) {}
        })
    }

    /**
     * 展示星级
     */
    private fun showStars(num: Int) {
        // Levels below 1 hide the label; level 3 shows "3星机构".
        if (num < 1) {
            findViewById<TextView>(R.id.tv_stars).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_stars).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stars).text = "${num}星机构"
        }
    }

    /**
     * Applies the bundled font to all twelve statistic views; it must run after setContentView
     * because it looks up the views directly.
     */
    @SuppressLint("WrongConstant")
    private fun loadTTF() {
        val typeFace =
            Typeface.createFromAsset(assets, "DIN-Alternate-Bold.ttf")
        findViewById<TextView>(R.id.tv_arga_1).typeface = typeFace
        findViewById<TextView>(R.id.tv_arga_2).typeface = typeFace
        findViewById<TextView>(R.id.tv_arga_3).typeface = typeFace
        findViewById<TextView>(R.id.tv_arga_4).typeface = typeFace
        findViewById<TextView>(R.id.tv_dt_1).typeface = typeFace
        findViewById<TextView>(R.id.tv_dt_2).typeface = typeFace
        findViewById<TextView>(R.id.tv_dt_3).typeface = typeFace
        findViewById<TextView>(R.id.tv_dt_4).typeface = typeFace
        findViewById<TextView>(R.id.tv_class_1).typeface = typeFace
        findViewById<TextView>(R.id.tv_class_2).typeface = typeFace
        findViewById<TextView>(R.id.tv_class_3).typeface = typeFace
        findViewById<TextView>(R.id.tv_class_4).typeface = typeFace
    }

    /**
     * Registers the push device token. It is skipped when there is no teacher or the token is
     * empty, and platform is always sent as "2".
     */
    private fun bindDevice() {
        val deviceToken = WeexApplication.getApplication()
            .deviceToken
        if (teacherInfo == null || TextUtils.isEmpty(deviceToken)) return
        val params = HashMap<String, String>()
        params["userId"] = teacherInfo.userId.toString()
        params["platform"] = "2"
        params["clientid"] = deviceToken
        params["institutionId"] = teacherInfo.insId.toString()
        GSRequest.startRequest("https://schoolmaster.example/godfather/headmaster/app/userdevice/report", params,
            object : GSJsonCallback<Any>() {
                override fun onSuccess(body: Any) {
                    Logger.e(body.toString())
                }
            })
    }

    private fun changeStatusBar() {
        // On two device brands below API level M, the white drawer status bar uses alpha 50; every
        // other case uses 0. Light mode is set afterwards in all cases.
        if (Build.BRAND.startsWith("vivo") || Build.BRAND.lowercase(Locale.getDefault()).startsWith("oppo")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtil.setColorForDrawerLayout(this, findViewById<View>(R.id.drawer_layout) as DrawerLayout, ContextCompat.getColor(this, com.solvadex.R.color.white), 50)
            }else {
                StatusBarUtil.setColorForDrawerLayout(this, findViewById<View>(R.id.drawer_layout) as DrawerLayout, ContextCompat.getColor(this, com.solvadex.R.color.white), 0)
            }
        }else {
            StatusBarUtil.setColorForDrawerLayout(this, findViewById<View>(R.id.drawer_layout) as DrawerLayout, ContextCompat.getColor(this, com.solvadex.R.color.white), 0)
        }
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Builds the pager before any data arrives, fills the drawer profile and wires every click
     * target to the shared onClickListener.
     */
    override fun initView() {
        super.initView()
        // Nine empty placeholder cards give the pager pages to show until onQuickStartSuccess
        // passes real items to the adapter.
        mCardAdapter = CardPagerAdapter()
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        mCardAdapter.addCardItem(GetQuickStart.CtsBean())
        findViewById<ViewPager>(R.id.vp_task_list).adapter = mCardAdapter
        // The transformer gets both the pager and the adapter; pages are spaced 10 dp apart.
        val mCardShadowTransformer = ShadowTransformer(findViewById<ViewPager>(R.id.vp_task_list), mCardAdapter)
        findViewById<ViewPager>(R.id.vp_task_list).setPageTransformer(false, mCardShadowTransformer)
        findViewById<ViewPager>(R.id.vp_task_list).pageMargin = ConvertUtils.dp2px(10f)
        // The role-switch entry is shown only when roleType equals 2.
        findViewById<RelativeLayout>(R.id.rl_switch_role).visibility = if (teacherInfo != null && teacherInfo.roleType != null && teacherInfo.roleType == 2) View.VISIBLE else View.GONE
        if (teacherInfo != null) {
            findViewById<TextView>(R.id.tv_user_name).text = teacherInfo.teacherName
            findViewById<TextView>(R.id.tv_user_school).text = teacherInfo.insName
            ImageLoaderUtils.setImageViewResource(
                findViewById<CircleImageView>(R.id.iv_user_head),
                teacherInfo.avatar)
            findViewById<TextView>(R.id.tv_insName).text = teacherInfo.insName
        } else {
            // With no teacher the login route opens, but the rest of this method still runs.
            Routers.open(this@MasterHomeActivity, "ast://login")
        }
        findViewById<RelativeLayout>(R.id.rl_calendar).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_switch_role).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_master_setting).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.cv_quicklyGetIt).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.cv_introduce_organization).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.cv_introduce_doubleTeacher).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.cv_three_class).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_insName).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_goto_news).setOnClickListener(onClickListener)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { initData() }
    }

    /**
     * A property initializer, so the listener exists before onCreate calls initView. Drawer
     * entries close the drawer after starting their page; the card entries log a click event with
     * pageId after opening their web page.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.rl_calendar -> {
                // The trailing numbers are request codes passed to jumpPage.
                SchemeDispatcher.getInstance().jumpPage(this@MasterHomeActivity, "ast://schoolMaster/calendar", 1001)
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
            }
            R.id.rl_switch_role -> {
                showTipDialog()
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
            }
            R.id.rl_master_setting -> {
                SchemeDispatcher.getInstance().jumpPage(this@MasterHomeActivity, "ast://schoolMaster/ssetting", 1002)
                GSLogUtil.collectClickLog(pageId, "ah_switchaccount", "")
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
            }
            R.id.iv_goto_news -> {
                val intent = Intent(this@MasterHomeActivity, MessageActivity::class.java)
                // EXTRA_URL_TYPE is fixed at 1 for the message page.
                intent.putExtra("EXTRA_URL_TYPE", 1)
                startActivity(intent)
                GSLogUtil.collectClickLog(pageId, "ah_message", "")
            }
            R.id.cv_introduce_organization -> {
                val json = JSONObject()
                StringUtils.gotoWeb(this@MasterHomeActivity, ConstantsH5.SCHOOLMASTER_INSOVERVIEW,json)
                GSLogUtil.collectClickLog(pageId, "ah_jggk", "")
            }
            R.id.cv_quicklyGetIt -> {
                val json = JSONObject()
                StringUtils.gotoWeb(this@MasterHomeActivity, ConstantsH5.SCHOOLMASTER_STARTEDQUICKLY,json)
                GSLogUtil.collectClickLog(pageId, "ah_tasklist", "")
            }
            R.id.tv_insName -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
                GSLogUtil.collectClickLog(pageId, "ah_personalcenter", "")
            }
            R.id.cv_three_class -> {
                val json = JSONObject()
                StringUtils.gotoWeb(this@MasterHomeActivity, ConstantsH5.threeStageClassDetail,json)
                GSLogUtil.collectClickLog(pageId, "ah_sjk", "")
            }
            R.id.cv_introduce_doubleTeacher -> {
                val json = JSONObject()
                StringUtils.gotoWeb(this@MasterHomeActivity, ConstantsH5.SCHOOLMASTER_SS_DETAIL,json)
                GSLogUtil.collectClickLog(pageId, "ah_ssgk", "")
            }
            else -> {}
        }
    }

    /**
     * Sends this activity's TAG under SettingActivity.EXTRA_FROM to the role-choice route.
     */
    private fun showTipDialog() {
        val bundle = HashMap<String, String?>()
        bundle[SettingActivity.EXTRA_FROM] = TAG
        SchemeDispatcher.jumpPage(this, "ast://chooseRole?", bundle)
    }

    /**
     * Back is always consumed and sent to exitDialog, so the activity never finishes through the
     * default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                exitDialog()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun exitDialog() {
        // A second press within 2000 ms exits through ActivityCollector. For example, presses at t
        // and t+1500 exit, while a press at t+2500 shows the toast again and resets firstTime.
        if (System.currentTimeMillis() - firstTime < 2000) {
            ActivityCollector.getInstance().appExit()
        } else {
            // The default toast maker is centred vertically before showing the prompt.
            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            ToastUtils.showShort("再按一次退出示例应用")
            firstTime = System.currentTimeMillis()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        // Only grants for PERMISSION_REQUEST trigger the update check; other request codes are
        // ignored here.
        if (requestCode == PERMISSION_REQUEST) {
            checkUpdate()
        }
    }

    override fun checkUpdate() {
        // Injects this activity into the update utility before the check starts.
        UpdateUtil.getInstance().inject(this).startCheckUpdate()
    }

    companion object {
        private val PERMISSION_REQUEST = 125
    }
}
