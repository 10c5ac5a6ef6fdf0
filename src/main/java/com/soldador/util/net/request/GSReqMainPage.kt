/*
 * Builds requests for teacher home-page endpoints and hands them to GSRequest, with each URL made
 * from Constants.BASEURL_TEACHER plus a private path constant. Some methods pass the caller's
 * GSJsonCallback straight through. Others wrap a GSStringCallback that reads the raw text as JSON
 * and treats status "1" as success. Any other status goes to successButErrorFlag with errorCode
 * and errorMessage, and transport failures call error(). The object keeps no mutable state. jump
 * is separate from the network calls: it opens VideoRecordActivity for a new, unnamed recording.
 */
package com.soldador.util.net.request

import android.app.Activity
import android.content.Intent

import com.alibaba.fastjson.JSON
import com.soldador.application.Constants
import com.soldador.bean.BookVersionBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.main.bean.AppealingStatus
import com.soldador.teacherapp.main.bean.HomeTipBean
import com.soldador.teacherapp.studyConditionReport.VoiceMsgBean
import com.soldador.teacherapp.videoupload.ReportResult
import com.soldador.teacherapp.videoupload.VideoBean
import com.soldador.teacherapp.videoupload.VideoRecordActivity
import com.soldador.util.DateUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * Describe：主页请求
 */
object GSReqMainPage {
    /**
     * Each path is relative and is only used after being appended to Constants.BASEURL_TEACHER.
     */
    private const val getAudioList = "learningReport/getAudioList"

    private const val saveOrUpdate = "learningReport/saveOrUpdate"

    private const val getHomeTips = "v1/api/home/getHomeTips"
    /**
     * @ param classId 班级ID
     * @ param lessonId 讲座ID
     * @ param studentId 学生ID
     */
    fun getAudioList(classId: String?, lessonId: String?, studentId: String?, callback: GSJsonCallback<VoiceMsgBean>) {
        // These parameters are sent as a JSON body. org.json drops a key when put is given null,
        // so a null ID is left out rather than sent as null.
        val  jsonObject = JSONObject()
        jsonObject.put("classId",classId)
        jsonObject.put("lessonId",lessonId)
        jsonObject.put("studentId",studentId)
        // The typed callback gets the response directly, and this method does no status check of
        // its own.
        GSRequest.startRequest(Constants.BASEURL_TEACHER + getAudioList,jsonObject,callback)
    }

    /**
     * @ param json 保存学习报告内容
     */
    fun saveOrUpdate(json: JSONObject, callback: GSReq.ModelCallback<String>) {
        // The caller supplies the whole report body, and this method only turns the reply into
        // success, flagged error or error.
        GSRequest.startRequest(Constants.BASEURL_TEACHER + saveOrUpdate,json,object :GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                val mResult = JSONObject(result)
                // optString returns "" for a missing status, so a reply without status takes the
                // failure branch. For example, {"status":"0","errorCode":"E1"} leads to
                // successButErrorFlag("E1", "").
                if ("1" == mResult.optString("status")){
                    // Success carries an empty string because nothing from the reply is passed on.
                    callback.success("")
                } else {
                    callback.successButErrorFlag(mResult.optString("errorCode"),mResult.optString("errorMessage"))
                }
            }

            // The HTTP code and message are not forwarded, so the caller only learns that the
            // request failed.
            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                callback.error()
            }
        })
    }


    /**
     *  获取首页提示信息
     */
    fun getHomeTips(callback: GSJsonCallback<ArrayList<HomeTipBean>>) {
        // The endpoint gets an empty parameter map, so the request depends only on the URL and the
        // callback.
        var map = HashMap<String,String>()
        GSRequest.startRequest(Constants.BASEURL_TEACHER + getHomeTips,0,map,callback)
    }

    private const val getBookVersionList = "bkApp/bookVersion/getBookVersionList"

    /**
     * 获取教材的大版本列表（基础数据）
     *
     * @param gradeId gradeId 年级id
     * @param subjectId subjectId
     * @param period period 大版本
     */
    fun getBookVersionList(gradeId: String?, subjectId: String?, period: String?, callback: GSReq.ModelCallback<BookVersionBean>) {
        val map = HashMap<String,String?>()
        map["gradeId"] = gradeId
        map["subjectId"] = subjectId
        map["period"] = period
        // This is the only method in this object that uses getRequest with parameters instead of
        // startRequest.
        GSRequest.getRequest(Constants.BASEURL_TEACHER+ getBookVersionList,map,object :GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                val mResult = JSONObject(result)
                if ("1" == mResult.optString("status")){
                    // The whole response text is parsed, envelope included, not just a body field,
                    // so BookVersionBean is filled from the top-level JSON.
                    val bookVersionBean:BookVersionBean = JSON.parseObject(result, BookVersionBean::class.java)
                    callback.success(bookVersionBean)
                } else {
                    callback.successButErrorFlag(mResult.optString("errorCode"),mResult.optString("errorMessage"))
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                callback.error()
            }
        })
    }

    private const val getTrainStatus = "api/train/getTrainStatus"

    /**
     * 获取申诉状态
     */
    fun getTrainStatus(callback: GSReq.ModelCallback<AppealingStatus>) {
        val map = HashMap<String,String>()
        // It sends an empty map, so the status returned is whatever the server links to the
        // current session.
        GSRequest.getRequest(Constants.BASEURL_TEACHER+ getTrainStatus,map,object :GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                val mResult = JSONObject(result)
                if ("1" == mResult.optString("status")){
                    // Only the body field is parsed into AppealingStatus, unlike
                    // getBookVersionList, which parses the full reply.
                    val bean:AppealingStatus = JSON.parseObject(mResult.optString("body"), AppealingStatus::class.java)
                    callback.success(bean)
                } else {
                    callback.successButErrorFlag(mResult.optString("errorCode"),mResult.optString("errorMessage"))
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                callback.error()
            }
        })
    }

    private const val appealTrain = "api/train/appealTrain"

    /**
     * 提交申诉
     *
     * @param selfTelPhone selfTelPhone 本人教务电话
     * @param reason reason 申诉原因
     * @param trainTelPhone trainTelPhone 带班教务电话
     * @param pictureKey pictureKey
     */
    fun appealTrain(selfTelPhone: String?, reason: String?, trainTelPhone: String?, pictureKey: String?, callback: GSReq.ModelCallback<String>) {
        val map = HashMap<String,String?>()
        map["trainTelPhone"] = trainTelPhone
        map["selfTelPhone"] = selfTelPhone
        map["reason"] = reason
        map["pictureKey"] = pictureKey
        // The four form values go through the startRequest overload that takes an extra boolean,
        // which the other calls here do not pass.
        GSRequest.startRequest(Constants.BASEURL_TEACHER+ appealTrain,1,map,true,object:GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                val mResult = JSONObject(result)
                if ("1" == mResult.optString("status")){
                    // The caller receives only the appealStatus string nested inside body, not the
                    // whole body object.
                    val appealStatue = mResult.optJSONObject("body").optString("appealStatus")
                    callback.success(appealStatue)
                } else {
                    callback.successButErrorFlag(mResult.optString("errorCode"),mResult.optString("errorMessage"))
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                callback.error()
            }
        })
    }


    private const val uploadDtGrindVideo = "api/app/teachingTask/v1/uploadDtGrindVideo"

    /**
     * 上传成功视频信息
     *
     * @param classId 班级ID
     * @param lessonId 讲座ID
     * @param vid 视频ID
     */
    fun uploadDtGrindVideo(classId: String?, lessonId: String?, vid: String?, videoDuration:String?,videoPoster:String?, callback: GSReq.ModelCallback<String>) {
        val map = HashMap<String,String?>()
        map["classId"] = classId
        map["lessonId"] = lessonId
        map["vid"] = vid
        // videoType is fixed to "1" for every upload sent through this method, whatever the caller
        // passes.
        map["videoType"] = "1"
        map["videoDuration"] = videoDuration
        // videoDuration and videoPoster are passed through as given, and no check is made on their
        // format here.
        map["videoPoster"] = videoPoster
        GSRequest.startRequest(Constants.BASEURL_TEACHER+ uploadDtGrindVideo,1,map,object:GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                val mResult = JSONObject(result)
                if ("1" == mResult.optString("status")){
                    // On success the caller gets an empty string, which only confirms that the
                    // server accepted the video record.
                    callback.success("")
                } else {
                    callback.successButErrorFlag(mResult.optString("errorCode"),mResult.optString("errorMessage"))
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                callback.error()
            }
        })
    }

    private const val getDtGrindVideoInfo = "api/app/teachingTask/getDtGrindVideoInfo"

    /**
     * 查询是否存在视频点评信息
     *
     * @param classId
     * @param lessonId
     * @param teacherId
     */
    fun getDtGrindVideoInfo(classId: String?, lessonId: String?, teacherId: String?, callback: GSJsonCallback<ReportResult>) {
        val map = HashMap<String,String?>()
        map["classId"] = classId
        map["lessonId"] = lessonId
        map["teacherId"] = teacherId
        // Unlike uploadDtGrindVideo, the caller's typed callback receives the ReportResult with no
        // status unwrapping here.
        GSRequest.startRequest(Constants.BASEURL_TEACHER+ getDtGrindVideoInfo,1,map,callback)
    }


    /**
     * The context must be an Activity, so startActivity works without adding a new-task flag.
     */
    fun jump(context: Activity) {
        val intent = Intent(context, VideoRecordActivity::class.java)

        // A fresh, empty VideoBean is put in the intent, so the recording screen always starts
        // with no earlier video data.
        val videoBean = VideoBean()
        intent.putExtra("EXTRA_VIDEO",videoBean)

        // The name is the fixed prefix plus DateUtil's current-time string. Two calls within the
        // same time unit that string resolves to get the same name.
        var videoName = "未命名"+DateUtil.getCurrentTimeMMddHHmm()

        intent.putExtra("EXTRA_VIDEO_NAME", videoName)

        LogUtil.d("videoName=$videoName")
        context.startActivity(intent)
    }
}
