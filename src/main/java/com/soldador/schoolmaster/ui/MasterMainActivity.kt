package com.soldador.schoolmaster.ui

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import base.app.com.soldador.shakeconfigcenter.GSConfigManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.application.Constants
import com.soldador.application.ConstantsH5
import com.soldador.application.WeexApplication
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ConfigSettingImpl
import com.soldador.schoolmaster.adapter.TabAdapter
import com.soldador.schoolmaster.bean.InitData
import com.soldador.schoolmaster.bean.PosterBean
import com.soldador.schoolmaster.dialog.PosterDialog
import com.soldador.schoolmaster.net.Constant
import com.soldador.schoolmaster.ui.data.DataFragment
import com.soldador.schoolmaster.ui.home.MasterHomeFragment
import com.soldador.schoolmaster.ui.mine.MasterMineFragment
import com.soldador.schoolmaster.ui.school.SchoolFragment
import com.soldador.schoolmaster.utils.StringUtils
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.github.mzule.activityrouter.router.Routers
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.update.UpdateUtil
import com.solvadex.utils.update.bean.UpdateEventBean
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_maser_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterMainActivity : BaseActivity() {
    private var firstTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maser_main)

        // With storage already granted, the update check runs now. Otherwise it waits for
        // onPermissionsGranted with PERMISSION_REQUEST.
        if (hasPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
            checkUpdate()
        } else {
            requestPermissions("需要存储权限", PERMISSION_REQUEST,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE)
        }

        EventBus.getDefault().register(this)

        val fromPush = intent.getBooleanExtra("fromPush", false)
        val path = intent.getStringExtra("path")
        if (fromPush && !TextUtils.isEmpty(path)) {
            vp_task_list.postDelayed({
                if ("schoolMaster/schoolTasks" == path) {
                    var jsonObj = JSONObject()
                    StringUtils.gotoWeb(this, ConstantsH5.SCHOOLMASTER_STARTEDQUICKLY, jsonObj)
                } else {
                    Routers.open(this, "ast://" + path)
                }
            }, 1000)
        }
        bindDevice()
        initView()
        getPosterData()
        getInitData()

        // A long click on the bottom navigation is set as the trigger for the config manager.
        GSConfigManager(Constants.isDebug)
                .setLongClickTriggerView(navigation)
                .initConfig(this, ConfigSettingImpl(), WeexApplication.getApplication())
    }

    private fun getInitData() {
        val param: MutableMap<String, String?> = HashMap()
        param["insId"] = teacherInfo?.insId?.toString()
        param["userId"] = teacherInfo?.userId?.toString()
        GSRequest.getRequest("https://master-api.example/godfather/app/indexApp/getInitData", param, object : GSJsonCallback<InitData>() {
            override fun onSuccess(body: InitData) {
                // The response can arrive after the activity is gone, so its views must not be
                // touched then.
                if (isDestroyed) {
                    return
                }
                // The count is saved as well as shown, so it can be read back under "newmessage".
                SPUtils.getInstance().put(Constant.NewMessage, body.msgNum)
                setMessageCount(body.msgNum)
                teacherInfo.hasManager = body.hasManager
            }
        })
    }

    private fun setMessageCount(num: Int) {
        // Posted to the navigation view so the badge is placed after layout, when the icon's
        // on-screen rect is known.
        val runnable = Runnable {
            //获取底部菜单view位置信息
            val location = Rect()
            // Icon 3 is the fourth tab, the one backed by MasterMineFragment. The badge is aligned
            // to that icon's right edge, 5dp in.
            navigation.getIconAt(3).getGlobalVisibleRect(location)
            //获取小红点的布局参数
            val lp = tv_num.layoutParams as FrameLayout.LayoutParams
            //设置小红点左外边距
            lp.leftMargin = location.right - ConvertUtils.dp2px(5f)
            //模拟点击底部菜单
            navigation.performClick()
            // Badge text by count: 5 shows "5" on the round background, 42 shows " 42 " on the
            // wider one, and 150 shows " 99+ ". Zero and negative counts hide the badge.
            when {
                num < 1 -> {
                    //消息数小于1则隐藏控件
                    tv_num.visibility = View.GONE
                }
                num < 10 -> {
                    tv_num.visibility = View.VISIBLE
                    tv_num.text = "" + num
                    tv_num.background = (context?.resources?.getDrawable(R.drawable.bg_fff13737_radius_50))
                }
                num < 100 -> {
                    tv_num.visibility = View.VISIBLE
                    tv_num.text = " " + num + " "
                    tv_num.background = (context?.resources?.getDrawable(R.drawable.bg_fff13737_rec_50))
                }
                else -> {
                    tv_num.visibility = View.VISIBLE
                    tv_num.text = " 99+ "
                    tv_num.background = (context?.resources?.getDrawable(R.drawable.bg_fff13737_rec_50))
                }
            }
        }
        navigation.post(runnable)
    }


    /**
     * The order here must match the page indexes 0 to 3 used by the navigation listener and by
     * changeTab.
     */
    private fun getMFragments(): ArrayList<Fragment> {
        val mFragments = ArrayList<Fragment>()
        mFragments.add(MasterHomeFragment())
        mFragments.add(DataFragment())
        mFragments.add(SchoolFragment())
        mFragments.add(MasterMineFragment())
        return mFragments
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)

        // A null tint lets the icons show their own drawable colors. Only the text colors change
        // between checked and unchecked.
        navigation.itemIconTintList = null
        // A limit of 4 covers every tab, so pages are kept rather than recreated on swipes.
        vp_container.offscreenPageLimit = 4
        vp_container.adapter = TabAdapter(supportFragmentManager, getMFragments())

        navigation.enableAnimation(false)
        navigation.enableItemShiftingMode(false)
        val colors = intArrayOf(Color.parseColor("#FF38485C"), Color.parseColor("#FF9EA9B6"))
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_checked)
        states[1] = intArrayOf(-android.R.attr.state_checked)
        val colorList = ColorStateList(states, colors)
        navigation.itemTextColor = (colorList)
        navigation.enableShiftingMode(false)
        navigation.setupWithViewPager(vp_container, true)
        navigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    vp_container.currentItem = 0
                }
                R.id.navigation_date -> {
                    vp_container.currentItem = 1
                }
                R.id.navigation_school -> {
                    vp_container.currentItem = 2
                }
                R.id.navigation_mine -> {
                    vp_container.currentItem = 3
                }
            }

            true
        }
    }

    fun changeTab(index: Int) {
        vp_container.currentItem = index
    }

    /**
     * 推送信息注册
     */
    private fun bindDevice() {
        val deviceToken = WeexApplication.getApplication().deviceToken

        // Without a logged-in teacher or a push token there is nothing to report, so no request is
        // made.
        if (teacherInfo == null || TextUtils.isEmpty(deviceToken)) {
            return
        }
        val param = HashMap<String, String>()
        param["userId"] = teacherInfo.userId.toString()
        param["platform"] = "2"
        param["clientid"] = deviceToken
        param["institutionId"] = teacherInfo.insId.toString()

        GSRequest.startRequest("https://master-api.example/godfather/headmaster/app/userdevice/report", param, object : GSJsonCallback<Any>() {
            override fun onSuccess(body: Any) {
                Logger.e(body.toString())
            }
        })
    }

    private fun getPosterData() {
        val param: MutableMap<String, String?> = HashMap()
        param["insId"] = teacherInfo?.insId?.toString()
        param["userId"] = teacherInfo?.userId?.toString()
        GSRequest.getRequest("https://master-api.example/godfather/app/dtApp/getRotaryPlantingMapInfo", param, object : GSJsonCallback<PosterBean>() {
            override fun onSuccess(body: PosterBean) {
                if (isDestroyed) {
                    return
                }
                if (body.status && !ObjectUtils.isEmpty(body.rpmUrl)) {
                    // rpmUrl holds poster URLs joined by ";". For example "a.png;b.png" gives a
                    // dialog with two entries.
                    val list = body.rpmUrl.split(";")
                    PosterDialog.showDialog(this@MasterMainActivity, ArrayList(list))
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRnUpdateEvent(`object`: UpdateEventBean?) {
        // Only type 5 events refresh the message count and manager flag. Other update events are
        // ignored here.
        if (`object` != null && `object`.type == 5) {
            getInitData()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == PERMISSION_REQUEST) {
            checkUpdate()
        }
    }

    override fun checkUpdate() {
        UpdateUtil.getInstance()
                .inject(this)
                .startCheckUpdate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here, so it never finishes this activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun exitDialog() {
        // Two back presses within 2000 ms exit the app. Otherwise the press only shows a hint and
        // starts a new window. Because firstTime starts at 0, the first press always takes the
        // hint branch.
        if (System.currentTimeMillis() - firstTime < 2000) {
            ActivityCollector.getInstance().appExit()
        } else {
            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            ToastUtils.showShort("再按一次退出云课堂")
            firstTime = System.currentTimeMillis()
        }
    }

    companion object {
        private const val PERMISSION_REQUEST = 125
    }
}
