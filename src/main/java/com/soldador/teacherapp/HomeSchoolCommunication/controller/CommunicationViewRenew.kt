/*
 * Builds the renewal communication form inside a supplied container and turns the teacher's
 * choices into a FillContent record. setUI inflates the layout, sets up three four-column option
 * grids and a character counter for the free-text box, then requests the first option lists for
 * the class, student and renewal type. The intention list fills the first grid. The direction and
 * reason grids are shown only when the response has entries for them. Each RenewAdapter gets a
 * reference back to this object. The public setOptionalView(IntentBean) updates the submit button
 * and fetches the direction and reason lists again for the given intention id. getFillContent
 * reads whatever the three adapters and the text box hold at that moment.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.controller

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity.EssayPic
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.RenewAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent
import com.soldador.teacherapp.HomeSchoolCommunication.bean.IntentList
import com.soldador.teacherapp.HomeSchoolCommunication.bean.IntentList.IntentBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.util.net.request.GSReq
import com.soldador.view.EditTextScroll
import com.solvadex.utils.LangUtil
import com.solvadex.utils.TypeValue

/**
 * Desc: 续报沟通记录的UI和逻辑
 */

class CommunicationViewRenew : ICommunicationView {
    /**
     * Used both to inflate the layout and as the Context for every RenewAdapter.
     */
    var context: Activity
    var ll_container: ViewGroup
    var btn_communication_submit: Button
    /**
     * The three adapters stay null until a response brings a non-empty list for them, so their
     * results in getFillContent are null until then.
     */
    var intentAdapter: RenewAdapter? = null
    var direction: RenewAdapter? = null
    var reason: RenewAdapter? = null
    /**
     * Starts as an empty string and is overwritten on each text change, including the change
     * caused by loading the saved remark.
     */
    var otherContent: String? = ""
    var picList = arrayListOf<EssayPic>()
    /**
     * These grid, header and divider views are null until setUI has run.
     */
    var rv_renew_reason: RecyclerView? = null
    var rv_renew_whereabouts: RecyclerView? = null
    var ll_renew_whereabouts: LinearLayout? = null
    var view_renew_whereabouts: View? = null
    var ll_renew_reason: LinearLayout? = null
    var view_renew_reason: View? = null
    /**
     * These three ids are passed unchanged to the initial option request.
     */
    var classID: String? = null
    var studentId: String? = null
    var renewType: String? = null

    constructor(context: Activity, ll_container: ViewGroup, btn_communication_submit: Button, classID: String?, studentId: String?, renewType: String?) {
        this.context = context
        this.ll_container = ll_container
        this.btn_communication_submit = btn_communication_submit
        this.classID = classID
        this.studentId = studentId
        this.renewType = renewType
    }

    /**
     * Must run before any getter is used, since it creates the views and starts the request that
     * creates the adapters.
     */
    override fun setUI() {
        // The view is inflated without a parent and then attached, so no layout params come from
        // ll_container while it is inflated.
        val view = View.inflate(context, R.layout.communication_type_renew, null)
        ll_container.addView(view)
        val ets_communication_other = view.findViewById<EditTextScroll>(R.id.ets_communication_other)
        val tv_communication_text_count_other = view.findViewById<TextView>(R.id.tv_communication_text_count_other)
        val rv_renew_intention = view.findViewById<RecyclerView>(R.id.rv_renew_intention)
        rv_renew_reason =           view.findViewById<RecyclerView>(R.id.rv_renew_reason)
        rv_renew_whereabouts = view.findViewById<RecyclerView>(R.id.rv_renew_whereabouts)
        ll_renew_whereabouts = view.findViewById<LinearLayout>(R.id.ll_renew_whereabouts)
        view_renew_whereabouts = view.findViewById<View>(R.id.view_renew_whereabouts)
        ll_renew_reason = view.findViewById<LinearLayout>(R.id.ll_renew_reason)
        view_renew_reason = view.findViewById<View>(R.id.view_renew_reason)
        rv_renew_intention.layoutManager = GridLayoutManager(context, 4)
        // 每行4个73dp的选项，剩余宽度平分为5份间距
        val marginWidth = (ViewUtil.getScreenWidth(context) - (4 * TypeValue.dp2px(73f))) / 5
        rv_renew_intention.addItemDecoration(SpaceItemDecoration(marginWidth))
        rv_renew_whereabouts?.layoutManager = GridLayoutManager(context, 4)
        rv_renew_whereabouts?.addItemDecoration(SpaceItemDecoration(marginWidth))
        rv_renew_reason?.layoutManager = GridLayoutManager(context, 4)
        rv_renew_reason?.addItemDecoration(SpaceItemDecoration(marginWidth))

        ets_communication_other.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // From 450 characters the count turns red. For example, 460 characters shows a red
            // "460" followed by "/500", while 120 characters shows plain "120/500".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                otherContent = s.toString()
                if ((s?.length ?: 0) >= 450) {
                    tv_communication_text_count_other.text = Html.fromHtml(String.format("<font color=#FF3737>%s</font>/500", s.toString().length))
                } else {
                    tv_communication_text_count_other.text = String.format("%s/500", s?.length)
                }
            }

        })
        // The response is handled asynchronously, so the grids and the button state change only
        // after it arrives.
        GSReq.teacherParent_goRenew(classID, studentId, renewType, object : GSJsonCallback<IntentList>() {
            override fun onSuccess(result: IntentList) {
                // If the intention list is empty, intentAdapter stays null, getResult yields null,
                // and the submit button below stays disabled.
                if (LangUtil.isNotEmpty(result.getIntendList())) {
                    intentAdapter = RenewAdapter(context, 10, this@CommunicationViewRenew)
                    intentAdapter?.setNewData(result.getIntendList())
                    rv_renew_intention.adapter = intentAdapter
                }
                // Setting the saved remark fires the text watcher, which fills otherContent and
                // the counter with the same text.
                ets_communication_other.setText(result.getRemark())
                setOptionalView(result, rv_renew_whereabouts, ll_renew_whereabouts, view_renew_whereabouts, rv_renew_reason, ll_renew_reason, view_renew_reason)
                // TextUtils.isEmpty treats null and "" alike, so the button is enabled only when
                // the intention adapter reports a non-empty result.
                val s = intentAdapter?.getResult()
                btn_communication_submit.isEnabled = !TextUtils.isEmpty(s)
            }
        })
    }

    /**
     * Returns the field itself, so callers see and share later changes to the list.
     */
    override fun getPics(): ArrayList<EssayPic> {
        return picList
    }

    /**
     * Depends only on the intention selection. Direction, reason and free text are not checked,
     * and the result is never null.
     */
    override fun hasAnyBlankFilled(): Boolean? {
        return !TextUtils.isEmpty(intentAdapter?.getResult())
    }

    /**
     * recordType is fixed to "5" for this form. Reason and direction stay null when their lists
     * never arrived.
     */
    override fun getFillContent(): FillContent {
        val fillContent = FillContent()
        fillContent.reason = reason?.getResult()
        fillContent.direction = direction?.getResult()
        fillContent.intend = intentAdapter?.getResult()
        fillContent.otherContent = otherContent
        fillContent.recordType = "5"
        return fillContent;
    }

    /**
     * Handles the header, divider and grid of each optional group as one unit. A non-empty list
     * installs a new adapter, which replaces any earlier selection. An empty list hides the group
     * and clears the old adapter's data, so choices from a previous intention do not stay visible.
     */
    private fun setOptionalView(intentListData: IntentList, rv_renew_whereabouts: RecyclerView?, ll_renew_whereabouts: LinearLayout?, view_renew_whereabouts: View?, rv_renew_reason: RecyclerView?, ll_renew_reason: LinearLayout?, view_renew_reason: View?) {
        if (LangUtil.isNotEmpty(intentListData.getDirectionList())) {
            direction = RenewAdapter(context, 11, this)
            direction?.setNewData(intentListData.getDirectionList())
            rv_renew_whereabouts?.adapter = direction
            ll_renew_whereabouts?.visibility = View.VISIBLE
            view_renew_whereabouts?.visibility = View.VISIBLE
            rv_renew_whereabouts?.visibility = View.VISIBLE
        } else {
            ll_renew_whereabouts?.visibility = View.GONE
            view_renew_whereabouts?.visibility = View.GONE
            rv_renew_whereabouts?.visibility = View.GONE
            direction?.setNewData(null)
        }
        if (LangUtil.isNotEmpty(intentListData.getReasonList())) {
            reason = RenewAdapter(context, 12, this)
            reason?.setNewData(intentListData.getReasonList())
            rv_renew_reason?.adapter = reason
            ll_renew_reason?.visibility = View.VISIBLE
            view_renew_reason?.visibility = View.VISIBLE
            rv_renew_reason?.visibility = View.VISIBLE
        } else {
            ll_renew_reason?.visibility = View.GONE
            view_renew_reason?.visibility = View.GONE
            rv_renew_reason?.visibility = View.GONE
            reason?.setNewData(null)
        }
    }

    /**
     * Updates the submit button from the current intention selection before the request returns,
     * because the intention adapter alone decides it.
     */
    fun setOptionalView(data: IntentBean?) {
        val id = data?.id
        val s = intentAdapter?.getResult()
        btn_communication_submit.isEnabled = !TextUtils.isEmpty(s)
        // Only the direction and reason lists from this response are used. The intention grid
        // keeps its existing adapter and data.
        GSReq.teacherParent_renewList(id.toString(), object : GSJsonCallback<IntentList>() {

            override fun onSuccess(result: IntentList) {
                setOptionalView(result, rv_renew_whereabouts, ll_renew_whereabouts, view_renew_whereabouts, rv_renew_reason, ll_renew_reason, view_renew_reason)
            }
        })
    }
}
