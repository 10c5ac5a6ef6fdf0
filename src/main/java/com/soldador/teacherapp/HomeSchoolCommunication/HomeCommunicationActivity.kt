/*
 * Screen for communicating with one student's parents. It reads the student and class details from
 * the launching Intent, fills a header (avatar, name, renewal label, formatted phone number), and
 * hosts two PersonalFragment tabs ("all" and "personal") in a ViewPager bound to a tab strip.
 * Buttons create a communication card through a network request, open a call dialog, open a React
 * Native page, or open CommunicationEditActivity for renewal follow-up. The activity is registered
 * with EventBus between onCreate and onDestroy. intend and recordId are shared state: initView
 * seeds them, refreshRenewStatus replaces them, and the renewal button forwards their current
 * values.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils

import androidx.viewpager.widget.ViewPager

import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.BaseFragment
import com.soldador.base.adapter.GSFragmentViewPagerAdapter
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CreateCommunicationBean
import com.soldador.teacherapp.HomeSchoolCommunication.bean.RefreshCommmunicationEvent
import com.soldador.teacherapp.R
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.util.AutoSeparateTextWatcher
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq

import kotlinx.android.synthetic.main.activity_home_communication.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class HomeCommunicationActivity : BaseActivity(){
    /**
     * Both fragment references are kept so the refresh event can reach each tab. personalFragment
     * is the PERSONAL tab and element is the ALL tab.
     */
    var personalFragment : PersonalFragment? = null
    var element:PersonalFragment?=null
    /**
     * Renewal code, where "1" to "5" map to labels. The renewal button stores "-1" here when the
     * code is null, so the substitute persists.
     */
    var intend : String? = null
    var recordId:String? = null

    companion object {
        val EXTRA_FROM = "EXTRA_FROM"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_communication)
        // Registration comes before initView and is paired with unregister in onDestroy, so the
        // bus only delivers to a live activity.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun initView() {
        super.initView()
        val fragments = ArrayList<BaseFragment>()
        // Every extra is read as a string. A missing one stays null and is passed on unchanged to
        // the requests, dialogs and intents below.
        val classId = intent.getStringExtra("classId")
        val telephone = intent.getStringExtra("telephone")
        val studentUrl = intent.getStringExtra("studentUrl")
        intend = intent.getStringExtra("intend")
        val studentId = intent.getStringExtra("studentId")
        val studentName = intent.getStringExtra("studentName")
        val classTypeId = intent.getStringExtra("classTypeId")
        recordId = intent.getStringExtra("recordId")
        val lessonId= intent.getStringExtra("lessonId");

        // Title order must match the fragments list: index 0 is the ALL fragment and index 1 is
        // the PERSONAL fragment.
        val tabTitles = arrayOf("全部", "个人")
        element = PersonalFragment.newInstance(PersonalFragment.ALL, classId, studentId)
        fragments.add(element!!)
        personalFragment = PersonalFragment.newInstance(PersonalFragment.PERSONAL, classId, studentId)
        fragments.add(personalFragment!!)

        titleController.setTitleText("$studentName"+"家长沟通")
        ImageLoaderUtils.setImageViewResource(iv_avatar, studentUrl, R.mipmap.icon_default_head2)
        tv_student_name.text = studentName
        // A null code, or a code outside "1" to "5", leaves the label as it was.
        if(intend != null) {
            when (intend) {
                "1" -> {
                    tv_communication_renewal.text = "已续报"
                }
                "2" -> {
                    tv_communication_renewal.text = "意愿强"
                }
                "3" -> {
                    tv_communication_renewal.text = "意愿一般"
                }
                "4" -> {
                    tv_communication_renewal.text = "意愿弱"
                }

                "5" -> {
                    tv_communication_renewal.text = "无意愿"
                }
            }
        }
        try {
            // Formats the number in 3-4-4 digit groups joined by '-'. The last character of the
            // result is then dropped. An empty result leaves the view untouched, and any exception
            // is only printed.
            val s = AutoSeparateTextWatcher.handleText(telephone, intArrayOf(3, 4, 4), '-')
            if(!TextUtils.isEmpty(s)){
                tv_phone_num.text = s?.substring(0,s.length-1)
            }
        }catch (e :Exception){
            e.printStackTrace()
        }

        // The pager gets its adapter before the tab strip is bound to it.
        contentView.adapter =  GSFragmentViewPagerAdapter(supportFragmentManager, fragments)
        navView.setViewPager(contentView, tabTitles)
        //初始化选中字体
        val  currentTab  =navView.currentTab;
        val tabTitleView = navView.getTitleView(currentTab);
        tabTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


      contentView.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Bolds the selected title and resets all others to normal. The count check matters
            // because the loop body runs once before i is compared. For example, with count 2 and
            // position 1, tab 0 becomes normal and tab 1 becomes bold. A separate click statistic
            // is logged for the first tab and for any other tab.
            override fun onPageSelected(position: Int) {
                val count = navView.tabCount
                if (count > 0) {
                    var i = 0
                    while (true){
                        val tabTitleView = navView.getTitleView(i)
                        if(i == position){
                            tabTitleView.typeface =  Typeface.defaultFromStyle(Typeface.BOLD)
                        }else{
                            tabTitleView.typeface =  Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                        i++
                        if (i >= count) {
                            break
                        }
                    }
                }
                if(position ==0){
                    GSStatisticUtil.collectClickLog("JSD_264","JSD_274");
                }else{
                    GSStatisticUtil.collectClickLog("JSD_264","JSD_273");
                }
            }
        })

        // 创建卡片
        btn_create.setOnClickListener{
            // The card dialog is shown only from onSuccess. Nothing here handles a failed request.
            GSReq.teacherParent_createCommunicate(classId,studentId,object : GSJsonCallback<CreateCommunicationBean>(){
                override fun onSuccess(body: CreateCommunicationBean) {
                    val dialog = CommunicationCardDialogFragment.newInstance(body,classId,studentName,studentId,studentUrl)
                    dialog.show(supportFragmentManager, "dialog")
                }
            })
        }

        // 拨打电话
        ll_call.setOnClickListener{
            val dialog = CommunicationCallFragment.newInstance(telephone)
            dialog.show(supportFragmentManager, "dialog")
            GSStatisticUtil.collectClickLog("JSD_264","JSD_271");
        }

        // 查看预复习情况
        ll_go_study_info.setOnClickListener{
            // Does nothing without teacher info. Because org.json's put with a null value removes
            // the key, any missing extra is left out of the JSON handed to the React page.
            val teacherInfo = Constants.teacherInfo
            if (teacherInfo == null) return@setOnClickListener
            val params = JSONObject()
            try {
                params.put("teacherId", ""+teacherInfo.teacherId)
                params.put("userId", ""+teacherInfo.userId)
                params.put("classTypeId", classTypeId)
                params.put("classId", classId)
                params.put("lessonId", lessonId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            GSReactActivity.actionStart(mContext,"StudyingCondition",params.toString())
            GSStatisticUtil.collectClickLog("JSD_264","JSD_272");
        }

        //跳转续报情况
        ll_go_renewal.setOnClickListener{
            // Same guard as above. Without teacher info, the teacherId extra below could not be
            // built.
            if (Constants.teacherInfo == null) return@setOnClickListener
            val intent = Intent(mContext,CommunicationEditActivity::class.java)
            intent.putExtra("EXTRA_TITLE", "续报沟通");
            intent.putExtra("EXTRA_TYPE", 5);
            intent.putExtra("EXTRA_CLASSID", classId);
            intent.putExtra("student_name", studentName);
            intent.putExtra("studentId", studentId);
            intent.putExtra("teacherId", Constants.teacherInfo.teacherId.toString());
            intent.putExtra("avater", studentUrl);
            // Assigns the field itself, so later clicks also send "-1" until refreshRenewStatus
            // changes it.
            if(intend == null){
                intend = "-1"
            }
            intent.putExtra("renewType", intend);
            // recordId is either the value from the launch intent or the latest one passed to
            // refreshRenewStatus.
            intent.putExtra("recordId", recordId);
            mContext.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler touches fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCommmunicationEvent(refreshCommmunicationEvent : RefreshCommmunicationEvent) {
        LogUtil.i("开始检查：接收到RN升级成功事件")
        // Both tabs reload. A fragment that was never created is skipped by the safe call.
        personalFragment?.refreshList()
        element?.refreshList()
    }

    //刷新续报状态
    fun refreshRenewStatus(intend: String?,recordId:String?){
        // Uses the same code-to-label mapping as initView.
        if(intend != null) {
            when (intend) {
                "1" -> {
                    tv_communication_renewal.text = "已续报"
                }
                "2" -> {
                    tv_communication_renewal.text = "意愿强"
                }
                "3" -> {
                    tv_communication_renewal.text = "意愿一般"
                }
                "4" -> {
                    tv_communication_renewal.text = "意愿弱"
                }

                "5" -> {
                    tv_communication_renewal.text = "无意愿"
                }
            }
        }
        // The fields are replaced even when intend is null. In that case the label keeps its old
        // text, but the renewal button will send "-1".
        this.intend = intend
        this.recordId = recordId
    }
}
