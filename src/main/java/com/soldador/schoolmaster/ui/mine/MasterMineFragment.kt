/*
 * Drives a "mine" profile screen for a school-master role: after the view is created it wires five
 * entry views to one shared click listener and fires three independent network requests, each of
 * which only toggles or fills its own views. The init-data request feeds the advisor entry and the
 * message badge, the index-data request shows or hides the calendar entry, and the
 * institution-info request fills the star label. Profile title fields are filled from the shared
 * teacher info in fetchData. An EventBus subscription re-runs the init-data request when an update
 * event of type 5 arrives, so the badge can refresh without recreating the screen.
 */
package com.soldador.schoolmaster.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.application.Constants
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.InitData
import com.soldador.schoolmaster.net.Constant
import com.soldador.schoolmaster.ui.MasterBaseFragment
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.MessageActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.mysetting.SettingActivity
import com.solvadex.utils.LOGGER
import com.solvadex.utils.update.bean.UpdateEventBean
import com.gsbiloglib.log.GSLogUtil
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MasterMineFragment : MasterBaseFragment() {


    /**
     * One listener instance serves every clickable entry and dispatches on the clicked view's id;
     * ids not listed in the when fall through with no action.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.tv_change_role -> {
                    GSLogUtil.collectClickLog("ah_wd", "ah_switchaccount", "")
                    // 返回选择身份界面
                    var map: HashMap<String, String>?
                    map = HashMap()
                    // The chooser page receives EXTRA_FROM set to "tag" so it can tell this launch
                    // apart from other entry points.
                    map[SettingActivity.EXTRA_FROM] = "tag"
                    // Unlike the other branches, this calls jumpPage on SchemeDispatcher directly
                    // with a parameter map rather than through getInstance with a number.
                    SchemeDispatcher.jumpPage(
                        activity,
                        "ast://chooseRole?",
                        map
                    )
                }

                R.id.tv_setting -> {
                    GSLogUtil.collectClickLog("ah_wd", "ah_switchaccount", "")
                    // 校务设置
                    SchemeDispatcher.getInstance().jumpPage(
                        activity,
                        "ast://schoolMaster/ssetting",
                        1002
                    )
                }

                R.id.tv_helper -> {
                    GSLogUtil.collectClickLog("ah_wd", "ah_yygw", "")
                    // 营运顾问
                    OperateHelpActivity.start(context!!)
                }

                R.id.tv_message -> {
                    GSLogUtil.collectClickLog("ah_wd", "ah_nwdxx", "")
                    // 我的消息
                    val msgIntent = Intent(context, MessageActivity::class.java)
                    // MessageActivity is told the URL type 1 through the EXTRA_URL_TYPE extra.
                    msgIntent.putExtra("EXTRA_URL_TYPE", 1)
                    startActivity(msgIntent)
                }

                R.id.tv_calendar -> {
                    GSLogUtil.collectClickLog("ah_wd", "ah_ctsrl", "")
                    SchemeDispatcher.getInstance().jumpPage(
                        activity,
                        "ast://schoolMaster/calendar",
                        1001
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check stops a second registration if the view is created again while
        // this fragment is still subscribed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The non-null assertions mean the layout must contain all five ids with these view types.
        view.findViewById<FrameLayout>(R.id.tv_calendar)!!.setOnClickListener(onClickListener)
        view.findViewById<TextView>(R.id.tv_helper)!!.setOnClickListener(onClickListener)
        view.findViewById<RelativeLayout>(R.id.tv_message)!!.setOnClickListener(onClickListener)
        view.findViewById<TextView>(R.id.tv_change_role)!!.setOnClickListener(onClickListener)
        view.findViewById<TextView>(R.id.tv_setting)!!.setOnClickListener(onClickListener)
        // The three requests run with no ordering between them; each callback touches only its own
        // views.
        getStars()
        getTotalData()
        getInitData()
    }


    /**
     * 获取全局数据
     */
    private fun getInitData() {
        val map = HashMap<String, String>()
        // Both ids are sent as strings because the request map is typed String to String.
        map["insId"] = Constants.teacherInfo.insId.toString()
        map["userId"] = Constants.teacherInfo.userId.toString()

        GSRequest.getRequest(
            "https://api.campus-host.example/godfather/app/indexApp/getInitData",
            map,
            object : GSJsonCallback<InitData>() {
                override fun onSuccess(data: InitData) {
                    // A reply that arrives after the fragment is detached is dropped rather than
                    // touching views.
                    if (isDetached) {
                        return
                    }
                    showHelp(data.hasManager)
                    setMessageCount(data.msgNum)
                }
            })
    }


    /**
     * 收到类型为 5 的更新事件时重新获取全局数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRnUpdateEvent(newsContent: UpdateEventBean?) {
        // A null event is ignored; for a non-null one only type 5 triggers a reload, all other
        // types do nothing.
        newsContent?.let {
            when (newsContent?.type) {
                5 -> {
                    getInitData()
                }

                else -> {

                }
            }
        }
    }


    /**
     * 顾问是否可见
     */
    fun showHelp(hasManager: Int) {
        // Any value other than Constant.noManager counts as having a manager and shows the advisor
        // entry.
        if (hasManager == Constant.noManager) {
            getView()?.findViewById<TextView>(R.id.tv_helper)?.visibility = View.GONE
        } else {
            getView()?.findViewById<TextView>(R.id.tv_helper)?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置消息数量并显示消息角标
     */
    fun setMessageCount(msgNum: Int) {
        // Four cases pick the badge: 0 or negative hides it; 5 shows "5" on the round drawable; 42
        // shows " 42 " on the wider rounded drawable; 150 shows " 99+ ".
        if (msgNum < 1) {
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.visibility = View.GONE
        } else if (msgNum < 10) {
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.text = "${msgNum}"
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.background = context?.getResources()
                ?.getDrawable(R.drawable.bg_fff13737_radius_50)
        } else if (msgNum < 100) {
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.visibility = View.VISIBLE
            // The padding spaces around two-digit counts widen the text to suit the rectangular
            // background.
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.text = " $msgNum "
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.background = context?.getResources()
                ?.getDrawable(R.drawable.bg_fff13737_rec_50)
        } else {
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.text = " 99+ "
            getView()?.findViewById<TextView>(R.id.tv_message_num)?.background = context?.getResources()
                ?.getDrawable(R.drawable.bg_fff13737_rec_50)
        }
    }

    /**
     *  获取总数据
     */
    private fun getTotalData() {
        val map = HashMap<String, String>()
        map["insId"] = Constants.teacherInfo.insId.toString()

        GSRequest.getRequest(
            "https://api.campus-host.example/godfather/app/indexApp/getAppIndexData",
            map,
            object : GSJsonCallback<AppIndexData>() {
                override fun onSuccess(data: AppIndexData) {
                    if (isDetached) {
                        return
                    }
                    // The calendar entry is shown only when ssgkData is non-empty; a null or empty
                    // value hides it.
                    val isEmpty = ObjectUtils.isEmpty(data.ssgkData)
                    if (isEmpty) {
                        getView()?.findViewById<FrameLayout>(R.id.tv_calendar)?.visibility = View.GONE
                    } else {
                        getView()?.findViewById<FrameLayout>(R.id.tv_calendar)?.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * 获取我的信息-title
     */
    override fun fetchData() {

        // Uses the safe call for the avatar view but the assertions below require the view and the
        // three text views to be present.
        ImageLoaderUtils.loadImage(
            Constants.teacherInfo.avatar,
            getView()?.findViewById<ImageView>(R.id.iv_user_head)
        )
        getView()!!.findViewById<TextView>(R.id.tv_mine_name)!!.text = Constants.teacherInfo.teacherName
        getView()!!.findViewById<TextView>(R.id.tv_mine_school)!!.text =
            Constants.teacherInfo.insName
        // Only roleType 2 shows the switch-role entry; every other value hides it.
        getView()!!.findViewById<TextView>(R.id.tv_change_role)!!.visibility =
            if (Constants.teacherInfo?.roleType == 2) View.VISIBLE else View.GONE

    }

    override fun getLayout(): Int {
        return R.layout.fragment_master_mine
    }


    private fun getStars() {
        // Without teacher info no request is made, so the star label keeps its layout state.
        if (Constants.teacherInfo == null) {
            return
        }
        val map = HashMap<String, String>()
        map["institutionId"] = Constants.teacherInfo.insId.toString()

        // The request is sent through startRequest with a string callback, so the reply JSON is
        // parsed by hand here instead of by a typed callback.
        GSRequest.startRequest("https://api.campus-host.example/godfather/headmaster/ins/info",
            0, map, false, object : GSStringCallback() {
                override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                    try {
                        val jsonObject = JSONObject(result)
                        // Only a status string equal to "1" is treated as success; any other
                        // status leaves the stars untouched.
                        val status = jsonObject.optString("status")
                        if ("1" == status) {
                            val jsonBody = jsonObject.optJSONObject("body")
                            // A missing body gives null and falls back to 0, and optInt also
                            // yields 0 for a missing level, so both cases hide the star label.
                            val level: Int? = jsonBody?.optInt("level")
                            showStars(level ?: 0)
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is logged under the anonymous callback's simple class
                        // name and otherwise ignored.
                        LOGGER.log(javaClass.simpleName, e)
                    }
                }

                // Error replies are ignored, so a failed request leaves the star label as the
                // layout defines it.
                override fun onResponseError(response: Response<*>, code: Int, result: String) {}
            })
    }

    private fun showStars(level: Int) {
        // A level of 0 or below hides the label; level 3 shows "3" followed by the fixed suffix.
        if (level < 1) {
            getView()?.findViewById<TextView>(R.id.tv_mine_stars)?.visibility = View.GONE
        } else {
            getView()?.findViewById<TextView>(R.id.tv_mine_stars)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_mine_stars)?.text = level.toString()
                .toString() + "星机构"
        }
    }
}
