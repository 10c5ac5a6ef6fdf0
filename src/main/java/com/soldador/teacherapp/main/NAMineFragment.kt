/*
 * Shows the teacher's profile tab: when the view is created it fills in the avatar, institution,
 * name, main-lecture badge, app version and role switch from teacherInfo, and wires each row to
 * its settings, help, address-book or role-choice destination. Whether the address-book row shows
 * depends on two inputs: the current model list's book auth and MainActivity.moduleListBean's
 * doubleClassType. A doubleClassType of 1 hides the row whatever the book auth is. The module list
 * is fetched only while the shared MainActivity field is null, and is cached there afterwards.
 * EventBus events re-run the address-book check and reload the avatar after an upload.
 */
package com.soldador.teacherapp.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.soldador.application.Constants
import com.soldador.application.ConstantsH5
import com.soldador.base.BaseActivity
import com.soldador.base.BaseMainPageFragment
import com.soldador.base.utils.ConfigSettingImpl
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoSchemeDispatcher
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.base.view.BoldTextView
import com.soldador.bean.AvatarUploadSuccessEvent
import com.soldador.bean.ModuleListBean
import com.soldador.bean.event.ClassAddressBookEvent
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.beikefunction.STControllerActivity
import com.soldador.teacherapp.mysetting.SettingActivity
import com.soldador.util.Utils
import com.soldador.util.net.request.GSReq
import com.soldador.view.CircleImageView
import com.soldador.weex.module.WXGSTeacherModule

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NAMineFragment : BaseMainPageFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mine_na, container, false)
        mContainer = view as ViewGroup
        ButterKnife.bind(this, mContainer!!)
        // The guard stops a recreated view from registering the same subscriber twice, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return mContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Falls back to the app-wide Constants.teacherInfo when the fragment's own copy is null, and
     * returns early if both are null, before building the insId and config parameter map.
     */
    private fun getClassOpenSwitch() {
        if (teacherInfo == null) {
            teacherInfo = Constants.teacherInfo
        }
        if (null == teacherInfo) {
            return
        }
        val insId = teacherInfo.insId.toString()

        val objectHashMap = HashMap<String, Any>()
        objectHashMap["insId"] = insId
        objectHashMap["config"] = "AppClassContectSwitch"
    }

    /**
     * Saves the book auth as a string under "classOpen" in userInfo. It shows the address-book row
     * only when that string is "1" and otherwise leaves the row's visibility unchanged. The
     * doubleClassType hide runs last so it wins: book auth 1 with doubleClassType 1 ends GONE.
     */
    private fun setCommunicationBook() {
        val editor = userInfo.edit()
        editor.putString("classOpen", Utils.getCurrentModelList(activity).getBookAuth().toString())
        editor.apply()
        val hasBookAuth = "1" == Utils.getCurrentModelList(activity).getBookAuth().toString()
        if (hasBookAuth) {
            if (null != view?.findViewById<LinearLayout>(R.id.ll_mine_communication)) {
                view?.findViewById<LinearLayout>(R.id.ll_mine_communication)!!.visibility = View.VISIBLE
            }
        }

        if (MainActivity.moduleListBean != null) {
            if (MainActivity.moduleListBean!!.doubleClassType == 1) {
                view?.findViewById<LinearLayout>(R.id.ll_mine_communication)!!.visibility = View.GONE
            }
        }
        LogUtil.i("getBookAuth===" + Utils.getCurrentModelList(activity).getBookAuth())
    }

    /**
     * Re-evaluates the address-book row whenever a ClassAddressBookEvent is posted. MAIN thread
     * mode keeps the view changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(classAddressBookEvent: ClassAddressBookEvent) {
        setCommunicationBook()
    }

    /**
     * 头像更新成功--刷新界面
     *
     * @param event 头像更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarUploadSuccessEvent(event: AvatarUploadSuccessEvent) {
        // The guard checks the fragment's teacherInfo, but the image URL is read from
        // Constants.teacherInfo.avatar instead.
        if (teacherInfo != null) {
            LogUtil.d("NAMineFragment+onAvatarUploadSuccessEvent" + Constants.teacherInfo.avatar)
            ImageLoaderUtils.setImageViewResource(view?.findViewById<ImageView>(R.id.iv_head_icon), Constants.teacherInfo.avatar)
        }
    }


    override fun lazyLoad() {
        super.lazyLoad()
        initData()
    }

    override fun refreshUI(data: String) {


    }


    private fun initData() {
    }

    /**
     * Runs from onViewCreated, so view is already set. Each !! lookup needs that id to exist in
     * fragment_mine_na.
     */
    protected fun initView() {
        if (teacherInfo != null) {
            ImageLoaderUtils.setImageViewResource(view?.findViewById<ImageView>(R.id.iv_head_icon), teacherInfo.avatar)
            LogUtil.d("NAMineFragment+initView" + teacherInfo.avatar)
            view?.findViewById<TextView>(R.id.tv_mine_ins)!!.text = teacherInfo.insName
            view?.findViewById<BoldTextView>(R.id.tv_mine_name)!!.text = teacherInfo.teacherName
            // The main-lecture badge shows only for currentRole 1. Any other role value hides it.
            view?.findViewById<ImageView>(R.id.iv_double_main_lecture)!!.visibility = if (teacherInfo.currentRole == 1) View.VISIBLE else View.GONE
        }
        getClassOpenSwitch()


        (view?.findViewById<View>(R.id.iv_head_icon) as CircleImageView).setOnClickListener {
            val intent = Intent(context, AvatarPreviewActivity::class.java)
            context?.startActivity(intent)
        }

        // The controller row is hidden on every initView call, even though onViewClicked still
        // attaches its click listener.
        view?.findViewById<LinearLayout>(R.id.ll_st_controller)!!.visibility = View.GONE

        // With no cached module list, the response is stored in the shared static field for later
        // callers. The callback uses ?. because the view can be gone by the time the response
        // arrives.
        if (MainActivity.moduleListBean == null) {
            GSReq.home_moduleList(teacherInfo, object : GSJsonCallback<ModuleListBean>() {
                override fun onSuccess(body: ModuleListBean) {
                    MainActivity.moduleListBean = body
                    if (body.doubleClassType == 1) {
                        view?.findViewById<LinearLayout>(R.id.ll_mine_communication)?.visibility = View.GONE
                    }
                }
            })
        } else {
            if (MainActivity.moduleListBean!!.doubleClassType == 1) {
                view?.findViewById<LinearLayout>(R.id.ll_mine_communication)!!.visibility = View.GONE
            }
        }
        // Called after the module-list step so the cached doubleClassType hide is applied again.
        // While the request is still in flight, its own callback applies the hide once it returns.
        setCommunicationBook()
        view?.findViewById<TextView>(R.id.tv_app_verison)!!.text = "V ${Constants.deviceInfoBean.getAppVersion()}"
        if (teacherInfo != null) {
            // The role switch appears only when there is more than one role: a roleMap of size 2
            // shows it, size 1 hides it. roleMap!! requires the map to be set.
            if (teacherInfo.roleMap!!.size > 1) {
                view?.findViewById<TextView>(R.id.tv_switch_role)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_switch_role)!!.visibility = View.GONE
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_switch_role)!!.visibility = View.GONE
        }


        // Listeners are attached on every initView call. Each setOnClickListener replaces any
        // earlier listener on the same view.
        onViewClicked()
    }

    fun onViewClicked() {
        view?.findViewById<LinearLayout>(R.id.ll_mine_setting)!!.setOnClickListener {
            WXGSTeacherModule.toMySetting(context as BaseActivity?)
        }
        view?.findViewById<LinearLayout>(R.id.ll_mine_help)!!.setOnClickListener {
            val args = HashMap<String, Any>()
            args["feedbackType"] = "help"
            // Help opens the feedback web page with feedbackType "help" and then logs a FEEDBACK
            // event.
            NoSchemeDispatcher.gotoWebPage(activity, ConstantsH5.getIntactUrl("feedback.web.js"), args)
            ConfigSettingImpl.sendLog("FEEDBACK")
        }

        view?.findViewById<LinearLayout>(R.id.ll_mine_communication)!!.setOnClickListener {
            WXGSTeacherModule.toClassAddressBook(context as BaseActivity?)
        }

        view?.findViewById<LinearLayout>(R.id.ll_st_controller)!!.setOnClickListener {
            startActivity(Intent(activity, STControllerActivity::class.java))
        }

        view?.findViewById<TextView>(R.id.tv_switch_role)!!.setOnClickListener {
            val args = HashMap<String, String>()
            args[SettingActivity.EXTRA_FROM] = "MineFragment"
            // Passes "MineFragment" as the origin extra when opening the role chooser through the
            // scheme dispatcher. The cast requires the fragment's context to be an Activity.
            SchemeDispatcher.jumpPage(context as Activity, "ast://chooseRole?", args)
        }

    }
}
