/*
 * Shows a list of messages as rows that can be clicked, each with a title, time, type, optional
 * description, optional picture and an unread dot. getView fills a recycled row through
 * ViewHolder, then calls setAction for the action strip. It then picks the row's click handler
 * from the message's businessTypes. Every handler except the empty-type one first calls readMsg.
 * readMsg reports the message as read to the server, and on success sets readState, redraws the
 * list and posts an update event. urlType is set from outside and is shared by readMsg and
 * goToWebPage.
 */
package com.soldador.teacherapp.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.soldador.application.Constants
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoSchemeDispatcher
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.bean.MessageBean
import com.soldador.bean.MessageBean.Msg
import com.soldador.bean.NewLessonInfoBean
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.LessonDetailActivity
import com.soldador.teacherapp.hy.SecondWebActivity
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.util.net.request.GSReq
import com.solvadex.base.GSBaseActivity
import com.solvadex.utils.LOGGER
import com.solvadex.utils.update.bean.UpdateEventBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * mList may start as null. getCount then reports zero rows, and setData creates the list on the
 * first append.
 */
class MessageNewAdapter(val mContext: Activity, private var mList: MutableList<Msg>?) : BaseAdapter() {

    /**
     * Passed as-is to the mark-read request, and a value of 1 adds pageType "schoolmaster" to the
     * detail-page parameters. Set it before rows are clicked so both calls see the same value.
     */
    private var urlType = 0

    fun setUrlType(type: Int) {
        urlType = type
    }

    /**
     * Appends to the current rows rather than replacing them, so calling it twice with the same
     * page shows those messages twice.
     */
    fun setData(list: List<Msg>) {
        if (mList == null) {
            mList = ArrayList()
        }
        mList!!.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    override fun getItem(position: Int): Any {
        return mList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rows are recycled, so every visibility, text and click listener is set again on each bind.
     * Leaving any of them unset would leak the previous message's state into this row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view: View
        var holder: ViewHolder
        // On a fresh inflate, the child views are looked up once and stored in the tag. On reuse,
        // the holder is read back from convertView's tag instead of calling findViewById again.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_msg_all, parent, false)
            holder = ViewHolder()
            holder.tv_msg_action_name = view.findViewById<TextView>(R.id.tv_msg_action_name)
            holder.tv_msg_description = view.findViewById<TextView>(R.id.tv_msg_description)
            holder.iv_msg_img = view.findViewById<ImageView>(R.id.iv_msg_img)
            holder.tv_msg_send_time = view.findViewById<TextView>(R.id.tv_msg_send_time)
            holder.tv_msg_title = view.findViewById<TextView>(R.id.tv_msg_title)
            holder.tv_msg_type_name = view.findViewById<TextView>(R.id.tv_msg_type_name)
            holder.ll_msg_action_name = view.findViewById<LinearLayout>(R.id.ll_msg_action_name)
            holder.iv_msg_read_status = view.findViewById<ImageView>(R.id.iv_msg_read_status)
            view.tag = holder
        } else {
            view = convertView!!
            holder = convertView.tag as ViewHolder
        }
        var msg: MessageBean.Msg = mList!![position]

        setAction(holder, msg)

        if (TextUtils.isEmpty(msg.descri)) {
            holder.tv_msg_description!!.visibility = View.GONE
        } else {
            holder.tv_msg_description!!.visibility = View.VISIBLE
            holder.tv_msg_description!!.text = msg.descri
        }

        if (TextUtils.isEmpty(msg.pictureUrl)) {
            holder.iv_msg_img!!.visibility = View.GONE
        } else {
            holder.iv_msg_img!!.visibility = View.VISIBLE
            ImageLoaderUtils.setImageViewResource(holder.iv_msg_img, msg.pictureUrl, R.mipmap.message_default)
        }
        // readState 0 means unread and shows the dot. readMsg later uses this dot's visibility,
        // not readState, to decide whether to send the read request.
        if (msg.readState == 0) {
            holder.iv_msg_read_status!!.visibility = View.VISIBLE
        } else {
            holder.iv_msg_read_status!!.visibility = View.GONE
        }
        holder.tv_msg_title!!.text = msg.title
        holder.tv_msg_send_time!!.text = msg.sendTime
        holder.tv_msg_type_name!!.text = msg.typeName

        // With no businessTypes, the row falls back to goToWebPage. That method does its own
        // readMsg call, so this branch does not call readMsg directly.
        if (TextUtils.isEmpty(msg.businessTypes)) {//默认的点击事件
            view.setOnClickListener {
                goToWebPage(holder, msg)
            }
        } else if ("correct" == msg.businessTypes) {
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
                // Parsed with org.json, whose getString throws when classId or lessonId is
                // missing. The catch then logs it, and no lesson page opens.
                if (!TextUtils.isEmpty(msg.extensionField)) {
                    try {
                        val jsonObject = JSONObject(msg.extensionField)
                        val classId = jsonObject.getString("classId")
                        val lessonId = jsonObject.getString("lessonId")
                        val param = LessonDetailActivity.Param()
                        param.lessonId = lessonId
                        param.classId = classId
                        if (Constants.teacherInfo != null) {
                            // Prefixing with an empty string turns the numeric teacherId into the
                            // String that Param expects. When teacherInfo is null, teacherId is
                            // left unset.
                            param.teacherId = "" + Constants.teacherInfo.teacherId
                        }
                        LessonDetailActivity.actionStart(mContext, param)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        } else if ("ST_FEEDBACK" == msg.businessTypes) { //备课反馈
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
                goPrepareLessonPages(holder, msg)
            }
        } else if ("afterClass_feedback" == msg.businessTypes) {
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
                val extensionField = msg.extensionField
                val extensionFieldMap: HashMap<String, String> = HashMap<String, String>()
                // When the extension field parses to null, the click ends here after marking the
                // message read, and no page opens.
                val extensionFieldJsonObj = JSON.parseObject(extensionField) ?: return@setOnClickListener

                val classId: String = extensionFieldJsonObj.getString("classId")
                extensionFieldMap.put("classId", classId)
                val lessonId: String = extensionFieldJsonObj.getString("lessonId")
                extensionFieldMap.put("lessonId", lessonId)
                val lessonNum: String = extensionFieldJsonObj.getString("lessonNum")
                extensionFieldMap.put("lessonNum", lessonNum)

                // Opens the "DoubleTeachTask" page with classId, lessonId and lessonNum copied
                // from the extension JSON as strings.
                SchemeDispatcher.gotoRnPage(mContext as GSBaseActivity, "DoubleTeachTask", extensionFieldMap)
            }
        } else if ("foreign1v1" == msg.businessTypes){//外教1v1
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
                val extensionField = msg.extensionField
                val extensionFieldMap: HashMap<String, String> = HashMap<String, String>()
                val extensionFieldJsonObj = JSON.parseObject(extensionField)
                LogUtil.i("foreign1v1")
                val classStatus: String = extensionFieldJsonObj.getString("classStatus")
                extensionFieldMap.put("classStatus", classStatus)
                val classId: String = extensionFieldJsonObj.getString("classId")
                extensionFieldMap.put("classId", classId)
                val className: String = extensionFieldJsonObj.getString("className")
                extensionFieldMap.put("className", className)
                val time: String = extensionFieldJsonObj.getString("time")
                extensionFieldMap.put("time", time)

                // Opens the "ForeignTeacher1v1" page with classStatus, classId, className and time
                // taken from the extension JSON.
                SchemeDispatcher.gotoRnPage(mContext as GSBaseActivity, "ForeignTeacher1v1", extensionFieldMap)

            }
        } else if ("manualPushCMS" == msg.businessTypes) {//CMS后台
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
                val extensionField = msg.extensionField
                val extensionFieldJsonObj = JSON.parseObject(extensionField)
                // jumpPage needs a GSBaseActivity, so with any other host activity the click only
                // marks the message read.
                if (mContext is GSBaseActivity) {
                    SchemeDispatcher.jumpPage(mContext as GSBaseActivity, extensionFieldJsonObj.getString("link"))
                }
                LogUtil.i("manualPushCMS")
            }
        } else if ("grindReport" == msg.businessTypes) {//测评报告
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
                val extensionField = msg.extensionField
                val extensionFieldJsonObj = JSON.parseObject(extensionField)
                LogUtil.i("foreign1v1")
                val classId: String = extensionFieldJsonObj.getString("classId")
                val lessonId: String = extensionFieldJsonObj.getString("lessonId")
                val teacherId: String = extensionFieldJsonObj.getString("teacherId")
                //拼接测评报告url
                val url = "https://datiqi.example/operation/mobile-ceping.html#/"+"?classId=$classId&lessonId=$lessonId&teacherId=$teacherId&time=${System.currentTimeMillis()}"
                // The query carries classId, lessonId and teacherId from the extension JSON, plus
                // the current time in milliseconds, so each open builds a distinct URL.
                WebViewActivity.startWebActivity(mContext, url,"测评报告")
            }
        } else {
            // Message types not matched above get a handler that only marks the message read.
            view.setOnClickListener { _ ->
                readMsg(holder, msg)
            }
        }
        return view
    }

    /**
     * Reads classTypeId and the lessonNum, which counts from 1, from the extension field. It
     * fetches that class type's lessons, then opens one resource of the chosen lesson according to
     * businessItemTypes. A null extension field is parsed as an empty string, so it lands in the
     * JSONException catch.
     */
    fun goPrepareLessonPages(viewHolder: ViewHolder, message: Msg) {
        readMsg(viewHolder, message)
        try {
            val jsonObject = JSONObject(message.extensionField ?: "")
            val classTypeId = jsonObject.optString("classTypeId")
            val lessonNum = jsonObject.optInt("lessonNum")
            // The lesson list arrives asynchronously, so everything that follows runs in the
            // callback and not on the click itself.
            GSReq.POST_GETLESSONINFO(classTypeId, object : GSReq.ModelCallback<ArrayList<NewLessonInfoBean.BodyBean>>() {
                override fun success(body: ArrayList<NewLessonInfoBean.BodyBean>?) {
                    try {
                        val viewBusinessType = message.businessItemTypes
                        if (TextUtils.isEmpty(viewBusinessType)) {
                            return
                        }
                        // Chooses the resource: 1 opens the slides, 2 the handout, 3 the lesson
                        // video and 4 the recorded class video. For example, lessonNum 3 with type
                        // "2" opens the handout of body[2]. Other values do nothing. A non-numeric
                        // type, a null body or an index out of range is caught and logged below.
                        when (Integer.valueOf(viewBusinessType)) {
                            1 ->
                                LessonsListExpandableAdapter.clickPPT(body!![lessonNum - 1], null, mContext, jsonObject)
                            2 ->         // 讲义
                                LessonsListExpandableAdapter.clickHandout(body!![lessonNum - 1], mContext)
                            3 ->
                                LessonsListExpandableAdapter.clickLessonVideo(body!![lessonNum - 1], null, mContext, classTypeId, lessonNum - 1)
                            4 ->
                                LessonsListExpandableAdapter.clickClassReallityVideo(body!![lessonNum - 1], null, mContext, lessonNum - 1, classTypeId)
                        }
                    } catch (e: Exception) {
                        LOGGER.log(javaClass.simpleName, e)
                    }
                }
            })
        } catch (e: JSONException) {
            LOGGER.log(javaClass.simpleName, e)
        }
    }

    /**
     * When hasContent is 1, it opens the shared H5 message-detail page for this messageId with a
     * white title bar. Otherwise, if an action name exists, it opens actionUrl titled with the
     * message title. Failing both, only the read request is sent.
     */
    fun goToWebPage(viewHolder: ViewHolder, message: Msg) {
        readMsg(viewHolder, message)
        if (message.hasContent == 1) {
            val url = Constants.H5FileHttpString + "messagedetail.web.js"
            val params: MutableMap<String, Any> = HashMap()
            params.put("messageId", message.messageId)
            if (urlType == 1){
                params.put("pageType", "schoolmaster")
            }
            params.put("titleBarColor", "white")
            NoSchemeDispatcher.gotoWebPage(mContext, url, params)
        } else if (!TextUtils.isEmpty(message.actionName)) {
            SecondWebActivity.startWebActivity(mContext, message.actionUrl, message.title)
        }
    }

    /**
     * The request is sent only while this row's unread dot is showing, so rows that already look
     * read cost no network call.
     */
    fun readMsg(viewHolder: ViewHolder, message: Msg) {
        if (viewHolder.iv_msg_read_status!!.visibility != View.GONE) { //只在未读之时，执行以下操作
            GSReq.usermessage_readMsg(urlType, message.messageId.toString(), object : GSReq.ModelCallback<Int>() {
                override fun success(result: Int?) {
                    // On success, readState is updated in place and the list is redrawn, which
                    // hides the dot. The event with code 5 lets other listeners refresh their
                    // counts.
                    message.readState = 1
                    notifyDataSetChanged()
                    EventBus.getDefault().post(UpdateEventBean(5))
                }
            })
        }
    }

    /**
     * There are three cases. A non-empty actionName shows that label and opens actionUrl if one is
     * present. Otherwise hasContent 1 shows a fixed label that leads to goToWebPage. Otherwise the
     * strip is hidden.
     */
    fun setAction(viewHolder: ViewHolder, message: Msg) {
        if (!TextUtils.isEmpty(message.actionName)) {
            viewHolder.ll_msg_action_name!!.visibility = (View.VISIBLE)
            viewHolder.tv_msg_action_name!!.text = message.actionName

            if (!TextUtils.isEmpty(message.actionUrl)) {
                viewHolder.ll_msg_action_name!!.setOnClickListener {
                    readMsg(viewHolder, message)
                    SecondWebActivity.startWebActivity(mContext, message.actionUrl, message.title)
                }
            } else {
                // Clears any listener left on this recycled row, so a label with no URL cannot
                // open another message's link.
                viewHolder.ll_msg_action_name!!.setOnClickListener(null)
            }
        } else if (message.hasContent == 1) {
            viewHolder.ll_msg_action_name!!.visibility = (View.VISIBLE)
            viewHolder.tv_msg_action_name!!.text = "查看详情"
            viewHolder.ll_msg_action_name!!.setOnClickListener {
                goToWebPage(viewHolder, message)
            }
        } else {
            viewHolder.ll_msg_action_name!!.visibility = (View.GONE)
        }
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups. Its fields are
     * filled in getView when the row is inflated.
     */
    class ViewHolder {
        var tv_msg_action_name: TextView? = null
        var tv_msg_description: TextView? = null
        var iv_msg_img: ImageView? = null
        var tv_msg_send_time: TextView? = null
        var tv_msg_title: TextView? = null
        var tv_msg_type_name: TextView? = null
        var ll_msg_action_name: LinearLayout? = null
        var iv_msg_read_status: ImageView? = null
        var rlBtn: RelativeLayout? = null
    }
}
