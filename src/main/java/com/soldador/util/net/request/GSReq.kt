/*
 * Collects the teacher app's server calls into one singleton. Most methods put their arguments
 * into a HashMap form or a JSONObject body and pass it, with an endpoint from Constants, to
 * GSRequest.startRequest or getRequest along with a callback. Some methods hand the caller's
 * GSJsonCallback or GSStringCallback straight through. Others wrap a ModelCallback in a callback
 * that reads the reply envelope: status "1" goes to success(), any other status to
 * successButErrorFlag, and a parse or transport failure to error(). Shared mutable fields throttle
 * logout, token refresh and unread-count requests, and remember the last homework correction so an
 * identical one is not sent again.
 */
package com.soldador.util.net.request

import android.content.Context
import android.text.TextUtils

import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.TopStudentDataBean
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.bean.AIClassStatusBean
import com.soldador.bean.AfterClassFeedbackBean
import com.soldador.bean.AxxCodeBean
import com.soldador.bean.MessageBean
import com.soldador.bean.ModuleListBean
import com.soldador.bean.NewLessonInfoBean
import com.soldador.bean.PassportBean
import com.soldador.bean.PlayListBeanV2
import com.soldador.bean.PolyvVideoBean
import com.soldador.bean.ShareHomeworkBean
import com.soldador.bean.SubjectBean
import com.soldador.bean.SubjectStatisticsBean
import com.soldador.bean.TeacherInfoModel
import com.soldador.bean.UserAuthorityBean
import com.soldador.bean.correcthomework.ClassStatisticalBean
import com.soldador.bean.correcthomework.CorrectBean
import com.soldador.bean.correcthomework.Lesson
import com.soldador.bean.doubleteacher.PerformanceAppraisalBean
import com.soldador.bean.lessons.HandoutsResponseBean
import com.soldador.bean.prepareLesson.AILessonList
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacher.base.net.callback.LoginTokenMananger
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.AIEssayCorrect.bean.AIEssayInfo
import com.soldador.teacherapp.AIEssayCorrect.bean.ScanResultBean
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CommunicationListBean
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CreateCommunicationBean
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent
import com.soldador.teacherapp.HomeSchoolCommunication.bean.IntentList
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.bean.GroupRankStudent
import com.soldador.teacherapp.aiInteractive.bean.RewardBean
import com.soldador.teacherapp.correcthomework.CorrectActivity
import com.soldador.teacherapp.correcthomework.LessonDetailActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacherapp.main.bean.BannerList
import com.soldador.teacherapp.main.bean.LessonListBean
import com.soldador.teacherapp.main.bean.StudyInfoClassListBean
import com.soldador.teacherapp.native_hwk.AnalysisHomeworkBean
import com.soldador.teacherapp.teacherQA.bean.AnswerDetailBean
import com.soldador.teacherapp.teacherQA.bean.StudentAnswerBean
import com.soldador.teacherapp.teacherQA.bean.TeacherNotAnswerBean
import com.soldador.teacherapp.teacherQA.bean.TeacherQABean
import com.soldador.util.SPUtils
import com.soldador.view.voice.bean.databean.EnglishHomeworkStudentListBean
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceDataBean
import com.google.gson.Gson
import com.solvadex.base.GSBaseConstants
import com.solvadex.utils.LOGGER
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.net.NetworkUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlin.jvm.JvmStatic

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GSReq {

    const val LOGIN = "login"
    const val FORGET = "forget_password"
    const val MODIFY = "modify"
    /**
     * Page size that getUsermessageList sends. It is mutable, so a change here applies to every
     * later message-list request; the other paged calls use their own fixed sizes.
     */
    var pageSize = 10
    /**
     * The toString() text of the last correction sent by correctHomework. A later call whose
     * student produces the same text is dropped. Only correctHomework sets this private field, and
     * nothing here resets it.
     */
    private var student: String? = null
    /**
     * Relative path that getGrindToken appends to Constants.BASEURL_TEACHER, unlike most
     * endpoints, which come whole from Constants.
     */
    private val getGrindToken = "api/app/teachingTask/getGrindToken"
    /**
     * Take-pictures (on wall) endpoints of the AI class, on the DATIQI host like the other
     * interaction calls.
     */
    private val getOnWallQiNiuToken = "interactweb/api/takePictures/getQiNiuToken"
    private val getQiNiuDownloadUrl = "interactweb/api/takePictures/getDownloadUrl"
    /**
     * Minimum gap in milliseconds between two POST_REFRESH_PASSPORT requests. A call within 5000
     * ms of the last one sent is dropped.
     */
    val MIN_CLICK_DELAY_TIMEPOST_REFRESH_PASSPORT = 5000
    /**
     * Minimum gap in milliseconds used by both POST_LOGOUT_PASSPORT and
     * usermessage_getUnReadMsgNum. Each keeps its own last-time field, so one throttle never
     * blocks the other.
     */
    val MIN_CLICK_DELAY_TIME = 2000
    /**
     * Time in ms of the last refresh actually sent. It starts at 0, so the first call always
     * passes the 5000 ms check.
     */
    private var lastRequestTimePOST_REFRESH_PASSPORT = 0L

    /**
     * Reads a whole asset file as UTF-8 text and parses it with Gson into clazz. It returns null
     * when the application object is null, or when opening or reading the asset throws
     * IOException. Only IOException is caught, so an exception thrown by Gson while parsing
     * reaches the caller. The buffer is sized from available() and filled by a single read() call.
     */
    @JvmStatic
    fun <T> analysisTrackData(fileName: String, clazz: Class<T>):T? {
        val application = WeexApplication.getApplication()
        if (application != null) {
            var inputStream: InputStream?
            try {
                inputStream = application.assets.open(fileName)
                // A null stream falls back to a length of 0, which gives an empty buffer and an
                // empty string to parse.
                val lenght = inputStream?.available()?:0
                val buffer = ByteArray(lenght)
                inputStream?.read(buffer)
                inputStream?.close()
                val c=Charset.forName("utf-8")
                val s=String(buffer,c)
                return Gson().fromJson<T>(s, clazz)

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    abstract class ModelCallback<in T> : ModelCallbackMembers<@UnsafeVariance T>()

    /**
     * Sends an empty parameter map. The raw reply goes to the caller's string callback without any
     * parsing here.
     */
    @JvmStatic
    fun getAIBeiKeStatus(callback: GSStringCallback) {
        val postParamMap = HashMap<String, String>()
        GSRequest.startRequest(Constants.getAIBeiKeStatus, postParamMap, callback)
    }

    @JvmStatic
    fun getAILessonList(classId: String?, callback: GSJsonCallback<LessonListBean>) {
        val map = HashMap<String, String?>()
        map.put("classId", classId)
        GSRequest.startRequest(Constants.getAILessonList, map, callback)
    }

    @JvmStatic
    fun getClassRecordVideos(lessonId: String?, callback: GSJsonCallback<PlayListBeanV2>) {
        val map = HashMap<String, String?>()
        map.put("lessonId", lessonId)
        GSRequest.startRequest(Constants.getClassRecordVideos, map, callback)
    }

    @JvmStatic
    fun getAIVideo(lessonId: String?, classId: String?, callback: GSJsonCallback<PlayListBeanV2>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map["lessonId"] = lessonId
        map["classId"] = classId
        GSRequest.startRequest(Constants.getAIVideo, map, callback)
    }

    @JvmStatic
    fun getSubjectGradePeriodClassList(subjectId: String?, gradeId: String?,
                                       periodId: String?, callback: GSJsonCallback<AILessonList>) {
        // The three filter ids are sent unchecked, and the reply is parsed into AILessonList by
        // the caller's callback.
        val map = HashMap<String, String?>()
        map.put("subjectId", subjectId)
        map.put("gradeId", gradeId)
        map.put("periodId", periodId)
        GSRequest.startRequest(Constants.getSubjectGradePeriodClassList, map, callback)
    }

    /**
     * The same three ids go into the form and are also passed to HomeworkAnalysisDetailCallback's
     * constructor, together with the caller's callback. The studentIdFromH5 value is sent under
     * the key "studentId".
     */
    fun getHomeworkAnalysisDetail(lessonId: String, classId: String, studentIdFromH5: String,
                                  callback: ModelCallback<AnalysisHomeworkBean>) {
        val postParamMap = HashMap<String, String>()
        postParamMap["classId"] = classId
        postParamMap["lessonId"] = lessonId
        postParamMap["studentId"] = studentIdFromH5
        GSRequest.startRequest(Constants.getHomeworkAnalysisDetail, postParamMap, HomeworkAnalysisDetailCallback(classId, lessonId, studentIdFromH5, callback))
    }

    /**
     * On status "1" the success value is body.correctPictureUrl. Any other status, and also a
     * transport failure, goes to successButErrorFlag with an empty error code, so callers can only
     * tell these cases apart by the message. Only a JSON parse failure reaches error().
     */
    @JvmStatic
    fun savePaintingCorrect(studentHomeworkAnswerId: String?, correctPictureUrl: String?, answerRecordId: String?,
                            modelCallback: ModelCallback<String>) {
        val map = HashMap<String, String?>()
        map["studentHomeworkAnswerId"] = studentHomeworkAnswerId
        map["correctPictureUrl"] = correctPictureUrl
        map["answerRecordId"] = answerRecordId
        GSRequest.startRequest(Constants.savePaintingCorrect, map, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                try {
                    // Non-JSON reply text makes the JSONObject constructor throw JSONException,
                    // which the catch below logs and turns into error().
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("status")) {
                        modelCallback.success(jsonObject.optJSONObject("body").optString("correctPictureUrl"))
                    } else {
                        modelCallback.successButErrorFlag("", jsonObject.optString("errorMessage"))
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    modelCallback.error()
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                // A transport or HTTP failure is reported as a flagged result carrying the
                // message, not through error().
                modelCallback.successButErrorFlag("", message)
            }
        })
    }

    /**
     * Success passes the body as a string. A server error status passes errorCode and errorMessage
     * on. Transport failures and unparseable replies both end in error().
     */
    @JvmStatic
    fun delTeacherSpeakComment(studentHomeworkAnswerId: String, modelCallback: ModelCallback<String>) {
        val map = HashMap<String, String>()
        map["studentHomeworkAnswerId"] = studentHomeworkAnswerId
        GSRequest.startRequest(Constants.delTeacherSpeakComment, map, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("status")) {
                        modelCallback.success(jsonObject.optString("body"))
                    } else {
                        modelCallback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    modelCallback.error()
                }
            }

            override fun onResponseError(response: Response<*>, code: Int, message: String) {
                modelCallback.error()
            }
        })
    }

    /**
     * The ids are turned into text with toString() after a safe call. A null teacherInfo or a null
     * field therefore sends the literal text "null" rather than leaving the key out.
     */
    @JvmStatic
    fun customerFeedBack_getToken(teacherInfo: TeacherInfoModel?, modelCallback: ModelCallback<JSONObject>) {
        val map = HashMap<String, String>()
        map["userId"] = teacherInfo?.userId.toString()
        map["teacherId"] = teacherInfo?.teacherId.toString()
        GSRequest.startRequest(Constants.customerFeedBack_getToken, map, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("status")) {
                        modelCallback.success(jsonObject.optJSONObject("body"))
                    } else {
                        modelCallback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    modelCallback.error()
                }
            }

            override fun onResponseError(response: Response<*>, code: Int, message: String) {
                modelCallback.error()
            }
        })
    }

    /**
     * Sends no parameters to BASEURL_TEACHER plus the relative path. The reply handling matches
     * bodyObjectCallback, written inline.
     */
    @JvmStatic
    fun getGrindToken(modelCallback: ModelCallback<JSONObject>) {
        val map = HashMap<String, String>()
        GSRequest.startRequest(Constants.BASEURL_TEACHER + getGrindToken, map, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("status")) {
                        modelCallback.success(jsonObject.optJSONObject("body"))
                    } else {
                        modelCallback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    modelCallback.error()
                }
            }

            override fun onResponseError(response: Response<*>, code: Int, message: String) {
                modelCallback.error()
            }
        })
    }

    /**
     * Qiniu upload token for a photo put on the wall; success gets the body, which holds "upToken".
     */
    @JvmStatic
    fun getOnWallQiNiuToken(modelCallback: ModelCallback<JSONObject>) {
        // A new empty map and a new callback object are made on each call, so concurrent requests
        // do not share state.
        GSRequest.startRequest(Constants.BASEURL_DATIQI + getOnWallQiNiuToken, HashMap<String, String>(),
                bodyObjectCallback(modelCallback))
    }

    /**
     * Download address of an uploaded photo by its Qiniu key; success gets the body, which holds
     * "downloadUrl".
     */
    @JvmStatic
    fun getQiNiuDownloadUrl(key: String, modelCallback: ModelCallback<JSONObject>) {
        val map = HashMap<String, String>()
        map["key"] = key
        GSRequest.startRequest(Constants.BASEURL_DATIQI + getQiNiuDownloadUrl, map, bodyObjectCallback(modelCallback))
    }

    /**
     * status "1" hands on the body object; another status gives successButErrorFlag, and a network
     * or parse failure gives error().
     */
    private fun bodyObjectCallback(modelCallback: ModelCallback<JSONObject>) = object : GSStringCallback() {
        override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
            try {
                val jsonObject = JSONObject(result)
                if ("1" == jsonObject.optString("status")) {
                    // optJSONObject returns null when body is missing or is not an object, so
                    // success() can receive null here.
                    modelCallback.success(jsonObject.optJSONObject("body"))
                } else {
                    modelCallback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
                }
            } catch (e: JSONException) {
                LOGGER.log(javaClass.simpleName, e)
                modelCallback.error()
            }
        }

        override fun onResponseError(response: Response<*>, code: Int, message: String) {
            modelCallback.error()
        }
    }

    /**
     * The type parameter is fixed to "1". On status "1" the success value is the server's
     * errorMessage field, not the body, so callers receive whatever text the server put there.
     */
    @JvmStatic
    fun teacherComment(studentHomeworkAnswerId: String?, commentContent: String?, audioLength: String?,
                       modelCallback: ModelCallback<String>) {
        val map = HashMap<String, String?>()
        map["studentHomeworkAnswerId"] = studentHomeworkAnswerId
        map["type"] = "1"
        map["commentContent"] = commentContent
        map["audioLength"] = audioLength
        GSRequest.startRequest(Constants.teacherComment, map, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("status")) {
                        modelCallback.success(jsonObject.optString("errorMessage"))
                    } else {
                        modelCallback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    modelCallback.error()
                }
            }

            override fun onResponseError(response: Response<*>, code: Int, message: String) {
                modelCallback.error()
            }
        })
    }


    /**
     * Empty parameter map; the caller's callback parses the reply into AIClassStatusBean.
     */
    @JvmStatic
    fun AIOpenWindow(callback: GSJsonCallback<AIClassStatusBean>) {
        val postParamMap = HashMap<String, String>()
        GSRequest.startRequest(Constants.AIOpenWindow, postParamMap, callback)
    }

    /**
     * The image is sent as a base64 string under the key "image". TeacherImageCallback reads the
     * reply and reports to the caller's ModelCallback.
     */
    fun teacherImage(base64: String?, callback:ModelCallback<String>) {
        val map = HashMap<String, String?>()
        map.put("image", base64)
        GSRequest.startRequest(Constants.teacherImage, map, TeacherImageCallback(callback))
    }

    /**
     * classType goes out under the key "type".
     */
    fun teacherQA_classList(classType: String?, callback: GSJsonCallback<TeacherQABean>) {
        val map = HashMap<String, String?>()
        map.put("type", classType)
        GSRequest.startRequest(Constants.teacherQA_classList, map, callback)
    }

    /**
     * Page size is fixed at "10" here and does not use the pageSize field. pageNum is joined to a
     * string, so a null pageNum sends the text "null".
     */
    fun teacherQA_noQADetails(classId: String?, pageNum: Int?, callback: GSJsonCallback<TeacherNotAnswerBean>) {
        val map = HashMap<String, String?>()
        map.put("classId", classId)
        map.put("pageSize", "10")
        map.put("pageNum", "" + pageNum)
        GSRequest.startRequest(Constants.teacherQA_noQADetails, map, callback)
    }

    fun teacherQA_getTeacherQAList(classId: String?, callback: GSJsonCallback<StudentAnswerBean>) {
        val map = HashMap<String, String?>()
        map.put("classId", classId)
        GSRequest.startRequest(Constants.teacherQA_getTeacherQAList, map, callback)
    }

    fun teacherQA_getQAstudentRecord(studentQAId: String?, callback: GSJsonCallback<AnswerDetailBean>) {
        val map = HashMap<String, String?>()
        map.put("studentQAId", studentQAId)
        GSRequest.startRequest(Constants.teacherQA_getQAstudentRecord, map, callback)
    }

    /**
     * Keys are sent exactly as spelled: "QAId" here, but "qAId" in teacherQA_createQAResult.
     * QAPlaybackUrlCallback turns the reply into a string for the caller.
     */
    fun teacherQA_getQAPlaybackUrl(qaId: String?, userId: String?, type: String?, callback: ModelCallback<String>) {
        val map = HashMap<String, String?>()
        map.put("QAId", qaId)
        map.put("userId", userId)
        map.put("type", type)
        GSRequest.startRequest(Constants.teacherQA_getQAPlaybackUrl, map, QAPlaybackUrlCallback(callback))
    }


    /**
     * CreateOnlineQACallback reads the reply and reports a JSONObject to the caller.
     */
    fun teacherQA_createOnlineQA(studentQAId: String?, callback: ModelCallback<JSONObject> ) {
        val map = HashMap<String, String?>()
        map.put("studentQAId", studentQAId)
        GSRequest.startRequest(Constants.teacherQA_createOnlineQA, map, CreateOnlineQACallback(callback))
    }

    /**
     * studentQAId goes out under "qAId" and type under "createStatus". No caller callback is
     * taken, so only CreateQAResultCallback sees the result.
     */
    fun teacherQA_createQAResult(studentQAId: String?, type: String?) {
        val map = HashMap<String, String?>()
        map.put("qAId", studentQAId)
        map.put("createStatus", type)
        GSRequest.startRequest(Constants.teacherQA_createQAResult, map, CreateQAResultCallback())
    }

    /**
     * cwUuid is sent unchecked; GSReqGetCoursewareSignCallback turns the reply into a string for
     * the caller.
     */
    fun getCoursewareSign(cwUuid: String?, callback: ModelCallback<String>) {
        val map = HashMap<String, String?>()
        map.put("cwUuid", cwUuid)
        GSRequest.startRequest(Constants.getCoursewareSign, map, GSReqGetCoursewareSignCallback(callback))
    }

    /**
     * pictureBase is sent under the key "url", and the caller's callback parses the reply into
     * ScanResultBean.
     */
    fun compositionCorrect_scan(pictureBase: String?, callback: GSJsonCallback<ScanResultBean>) {
        val map = HashMap<String, String?>()
        map.put("url", pictureBase)
        GSRequest.startRequest(Constants.compositionCorrect_scan, map, callback)
    }

    fun compositionCorrect_home(callback: ModelCallback<String>) {
        // Sends an empty map. GSReqCompositionCorrectHomeCallback delivers a string result to the
        // caller.
        val map = HashMap<String, String?>()
        GSRequest.startRequest(Constants.compositionCorrect_home, map, GSReqCompositionCorrectHomeCallback(callback))
    }

    fun compositionCorrect_correct(studentName: String?, gradeId: String?, articleType: String?, title: String?, content: String?, classId: String?, studentId: String?, setUpScore: String?,
                                   callback: ModelCallback<String>) {
        // All eight essay fields are sent as given, nulls included.
        val map = HashMap<String, String?>()
        map.put("gradeId", gradeId)
        map.put("articleType", articleType)
        map.put("title", title)
        map.put("content", content)
        map.put("classId", classId)
        map.put("studentId", studentId)
        map.put("studentName", studentName)
        map.put("setUpScore", setUpScore)
        // Uses the five-argument startRequest with method 1 and a true flag, the same combination
        // the login calls use. What the flag means is decided inside GSRequest.
        GSRequest.startRequest(Constants.compositionCorrect_correct, 1, map, true, GSReqCompositionCorrectCorrectCallback(callback))
    }

    fun compositionCorrect_modify(classId: String?, callback: GSJsonCallback<AIEssayInfo>) {
        val map = HashMap<String, String?>()
        map.put("classId", classId)
        GSRequest.startRequest(Constants.compositionCorrect_modify, map, callback)
    }

    //智能助手 登录
    fun QR_CODE_LOGIN(map: HashMap<String, String>, codeId: String?, token: String?, callback: ModelCallback<String>) {
        // The normal and forced QR login differ only in this one flag. qrCodeLogin adds every
        // other field.
        val params = HashMap<String, String?>()
        //不强制登陆
        params.put("coerceKickOut", "false")
        qrCodeLogin(params, codeId, token, map, callback)
    }

    //智能助手 强制登录
    fun QR_CODE_FORCE_LOGIN(map: HashMap<String, String>, codeId: String?, token: String?, callback: ModelCallback<String>) {
        val params = HashMap<String, String?>()
        //强制登陆
        params.put("coerceKickOut", "true")
        qrCodeLogin(params, codeId, token, map, callback)
    }

    /**
     * putAll runs last, so an entry in map named codeId, token or coerceKickOut replaces the value
     * set before it. For example, a map holding "token" to "a" overrides the token argument. The
     * request uses method 1 and the true flag.
     */
    private fun qrCodeLogin(params: HashMap<String, String?>, codeId: String?, token: String?, map: HashMap<String, String>, callback: ModelCallback<String>) {
        params.put("codeId", codeId)
        params.put("token", token)
        params.putAll(map)
        GSRequest.startRequest(Constants.QR_CODE_LOGIN, 1, params, true, QrCodeLoginCallback(callback))
    }

    fun lectureSummary_quote(lessonId: String?, classTypeId: String?, classId: String?,
                             callback: ModelCallback<String>) {
        // The three ids are sent unchecked; LectureSummaryQuoteCallback reports a string to the
        // caller.
        val map = HashMap<String, String?>()
        map.put("lessonId", lessonId)
        map.put("classTypeId", classTypeId)
        map.put("classId", classId)
        GSRequest.startRequest(Constants.lectureSummary_quote, map, LectureSummaryQuoteCallback(callback))

    }

    fun lectureSummary_saveOrUpdate(classId: String?, lessonId: String?,
                                    classTypeId: String?, content: String?,
                                    callback: ModelCallback<String>) {
        // The summary content is sent as plain form text next to the three ids.
        // LectureSummarySaveOrUpdateCallback reports the result.
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("classId", classId)
        map.put("lessonId", lessonId)
        map.put("classTypeId", classTypeId)
        map.put("content", content)
        GSRequest.startRequest(Constants.lectureSummary_saveOrUpdate, map, LectureSummarySaveOrUpdateCallback(callback))
    }

    fun teacherParent_createCommunicate(classId: String?, studentId: String?,
                                        callback: GSJsonCallback<CreateCommunicationBean>) {
        // Both ids are sent as given, and the caller's callback parses the reply into
        // CreateCommunicationBean.
        val params = HashMap<String, String?>()
        params.put("classId", classId)
        params.put("studentId", studentId)
        GSRequest.startRequest(Constants.teacherParent_createCommunicate, params, callback)
    }

    fun teacherParent_studentDetails(classId: String?, studentId: String?,
                                     type: String?, pageNum: Int?, callback: GSJsonCallback<CommunicationListBean>) {
        val params: HashMap<String, String?> = HashMap<String, String?>()
        params.put("classId", classId)
        params.put("studentId", studentId)
        params.put("type", type)
        //分页大小默认为5
        params.put("pageSize", "5")
        // Calling toString() on a null pageNum gives the text "null", which is then sent as the
        // page number.
        params.put("pageNum", pageNum.toString())
        GSRequest.startRequest(Constants.teacherParent_studentDetails, params, callback)
    }

    fun teacherParent_Update(content: FillContent?, callback: ModelCallback<String>) {
        // Gson serializes the FillContent, and the text is parsed back into a JSONObject so that
        // the JSON-body overload of startRequest is used. For a null content Gson writes "null",
        // which JSONObject rejects with a JSONException that reaches the caller.
        val form = JSONObject(Gson().toJson(content))
        GSRequest.startRequest(Constants.teacherParent_update, form, TeacherParentUpdateCallback(callback))
    }

    fun teacherParent_saveOrUpdate(content: FillContent?, callback: ModelCallback<String>) {
        val gson = Gson()
        // Same Gson-to-JSONObject conversion as teacherParent_Update, but to the save endpoint and
        // with its own result callback.
        val jsonObject = JSONObject(gson.toJson(content))
        GSRequest.startRequest(Constants.teacherParent_save, jsonObject, TeacherParentSaveOrUpdateCallback(callback))
    }

    fun teacherParent_renewList(renewType: String?, callback: GSJsonCallback<IntentList>) {
        // Only renewType is sent; the reply is parsed into IntentList.
        val params: HashMap<String, String?> = HashMap<String, String?>()
        params.put("renewType", renewType)
        GSRequest.startRequest(Constants.teacherParent_renewList, params, callback)

    }

    fun teacherParent_goRenew(classId: String?, studentId: String?, renewType: String?, callback: GSJsonCallback<IntentList>) {
        // Same result type as teacherParent_renewList, but narrowed to one class and student.
        val params: HashMap<String, String?> = HashMap<String, String?>();
        params.put("classId", classId);
        params.put("studentId", studentId);
        params.put("renewType", renewType);
        GSRequest.startRequest(Constants.teacherParent_goRenew, params, callback);
    }

    /**
     * Builds a nested JSON body from three objects. goldCoinDetailBO holds the star count and the
     * student, userBO holds Constants.userId, and interactBO holds the event id with a fixed type.
     * The courseKey joins MainActivity.mainClassId and the lesson id with "#". For example, main
     * class 12 and lesson 34 give "12#34", and a null classInfo gives "12#null".
     */
    fun topicInteract_judgementStar(classInfo: ClassInfo?, star: String?, studentId: String?, eventId: String?) {
        val postParamMap = JSONObject() //最外层 post 参数
        val goldCoinDetailBO = JSONObject() //goldCoinDetailBO
        val userBO = JSONObject() //userBO
        val interactBO = JSONObject() //interactBO

        goldCoinDetailBO.put("star", star) //star
        goldCoinDetailBO.put("userId", studentId) //studentId
        // org.json's put with a null value removes the key, so a missing smallClassId, star or
        // studentId leaves that field out of the body entirely.
        val classKey = classInfo?.data?.lessonInfo?.smallClassId
        goldCoinDetailBO.put("classKey", classKey)
        goldCoinDetailBO.put("courseKey", MainActivity.mainClassId + "#" + classInfo?.data?.lessonInfo?.lessonId) //courseKey


        userBO.put("userId", Constants.userId)

        interactBO.put("interactId", eventId) //topic eventId
        interactBO.put("type", "2") //前端 写死 "2"

        postParamMap.put("goldCoinDetailBO", goldCoinDetailBO) //goldCoinDetailBO
        postParamMap.put("userBO", userBO) //userBO
        postParamMap.put("interactBO", interactBO) //interactBO

        // No caller callback is taken; only JudgementStarCallback sees the reply.
        GSRequest.startRequest(Constants.topicInteract_judgementStar, postParamMap, JudgementStarCallback())
    }


    /**
     * Sends role "1", userKey from Constants.userId, and a courseKey in the same
     * mainClassId#lessonId form as topicInteract_judgementStar. Only GSReqAiObtainTokenCallback
     * sees the result.
     */
    fun ai_obtainToken(classInfo: ClassInfo?) {
        val postParamMap = JSONObject() //最外层 post 参数
        postParamMap.put("role", "1")
        postParamMap.put("userKey", Constants.userId)
        postParamMap.put("courseKey", MainActivity.mainClassId + "#" + classInfo?.data?.lessonInfo?.lessonId)//主班id和课次id 用 # 隔开
        GSRequest.startRequest(Constants.ai_obtainToken, postParamMap, GSReqAiObtainTokenCallback())
    }

    /**
     * 开始分组
     */
    fun groupInClass_start(courseId: String?, classId: String?, callback: ModelCallback<String>) {
        // The body has the shape {"interactBO": {courseId, classId, type "4"}}. Null ids drop out
        // of interactBO because put with null removes the key.
        val postParamMap = JSONObject() //最外层 post 参数
        val interactBO = JSONObject() //interactBO
        interactBO.put("courseId", courseId)
        interactBO.put("classId", classId)
        interactBO.put("type", "4")//固定参数 4
        postParamMap.put("interactBO", interactBO)
        GSRequest.startRequest(Constants.groupInClass_start, postParamMap, GroupInClassStartCallback(callback))
    }

    /**
     * 加星接口
     */
    fun groupInClass_addScore(params: JSONArray, callback: ModelCallback<String>) {
        // The caller builds the array entries; they are sent unchanged under goldCoinDetailBOList.
        val postParamMap = JSONObject() //最外层 post 参数
        postParamMap.put("goldCoinDetailBOList", params)
        GSRequest.startRequest(Constants.groupInClass_addScore, postParamMap, GroupInClassAddScoreCallback(callback))
    }

    /**
     * 分组排名
     */
    fun groupInClass_rank(courseId: String?, classId: String?, interactId: String?, callback: ModelCallback<ArrayList<GroupRankStudent>>) {
        // Sent through GSRequest.getRequest rather than startRequest, like the other groupInClass
        // reads. GroupInClassRankCallback produces the list of GroupRankStudent.
        val map = HashMap<String, String?>()
        map.put("courseId", courseId)
        map.put("classId", classId)
        map.put("interactId", interactId)
        GSRequest.getRequest(Constants.groupInClass_rank, map, GroupInClassRankCallback(callback))
    }


    /**
     * 分组
     */
    @Throws(JSONException::class)
    fun groupInClass_group(courseId: String, classId: String, interactId: String, groupBOList: JSONArray?, callback: ModelCallback<String>) {
        // @Throws declares the JSONException that put may raise. A null groupBOList leaves that
        // key out of the body, since put with null removes it.
        val postParamMap = JSONObject() //最外层 post 参数
        val interactBO = JSONObject() //interactBO
        interactBO.put("interactId", interactId)
        interactBO.put("courseId", courseId)
        interactBO.put("classId", classId)
        postParamMap.put("interactBO", interactBO)
        postParamMap.put("groupBOList", groupBOList)
        GSRequest.startRequest(Constants.groupInClass_group, postParamMap, GroupInClassGroupCallback(callback))
    }


    /**
     * 缓存奖励信息
     */
    fun groupInClass_cacheReward(interactId: String?, rewardMapList: JSONArray?, callback: ModelCallback<String>) {
        // A null interactId or rewardMapList drops that key from the body.
        val postParamMap = JSONObject() //最外层 post 参数
        postParamMap.put("interactId", interactId)
        postParamMap.put("rewardMapList", rewardMapList)
        GSRequest.startRequest(Constants.groupInClass_cacheReward, postParamMap, GroupInClassCacheRewardCallback(callback))
    }

    /**
     * 分组时，获取默认配置星星
     * type  4
     */
    fun groupInClass_getDefaultConfigReward(callback: ModelCallback<ArrayList<Int>>) {
        // The same endpoint serves two configs. Type "4" here returns the default star values as a
        // list of Int, while type "3" in groupInClass_getDefaultConfig returns the mapping as a
        // JSONArray. Only this value and the callback tell them apart.
        val map = HashMap<String, String?>()
        map.put("type", "4")
        GSRequest.getRequest(Constants.groupInClass_getDefaultConfig, map, GroupInClassDefaultConfigRewardCallback(callback))
    }

    /**
     * 分组时，获取默认配置映射关系 type  3
     */
    fun groupInClass_getDefaultConfig(callback: ModelCallback<JSONArray>) {
        val map = HashMap<String, String?>()
        map.put("type", "3") //分组时，获取默认配置映射关系 type  3 写死
        GSRequest.getRequest(Constants.groupInClass_getDefaultConfig, map, GroupInClassDefaultConfigCallback(callback))

    }
    /**
     * 查询奖励
     */
    fun groupInClass_obtainReward(courseId:String?,interactId: String?,callback: ModelCallback<ArrayList<RewardBean>>){
        // Both ids are sent through getRequest; GroupInClassObtainRewardCallback produces the list
        // of RewardBean.
        val map = HashMap<String, String?>()
        map.put("courseId",courseId)
        map.put("interactId",interactId)
        GSRequest.getRequest(Constants.groupInClass_obtainReward,map,GroupInClassObtainRewardCallback(callback))

    }

    fun bkApp_getSubject(teacherInfo: TeacherInfoModel?, modelCallback: ModelCallback<ArrayList<SubjectBean>>) {
        // String templates turn a null teacherInfo or a null field into the text "null". For
        // example, a missing insId sends insId=null instead of leaving the key out.
        val map: HashMap<String, String> = HashMap<String, String>()
        map.put("insId", "${teacherInfo?.insId}")
        map.put("teacherId", "${teacherInfo?.teacherId}")
        map.put("userId", "${teacherInfo?.userId}")
        GSRequest.startRequest(Constants.POST_GETSUBJECT, map, GSReqBkAppGetSubjectCallback(modelCallback))

    }

    /**
     * 获取banner广告图接口
     */
    fun banner_getData(type: Int, callback: GSJsonCallback<BannerList>) {
        val map = HashMap<String, String>()
        // The Int type is turned into text by concatenation, so 2 is sent as "2".
        map.put("type", "" + type)
        GSRequest.getRequest(Constants.banner_getData, map, callback)

    }

    /**
     * 获取模块列表接口
     */
    fun home_moduleList(teacherInfo: TeacherInfoModel?, callback: GSJsonCallback<ModuleListBean>): Boolean {
        // Returns false without sending when teacherInfo is null or roleMap is empty, and true
        // once the request has been started. Callers can use this to know whether the callback
        // will ever fire.
        if (teacherInfo == null) {
            return false
        }
        val map = HashMap<String, String>()
        map.put("institutionId", "" + teacherInfo.insId)
        map.put("userId", "" + teacherInfo.userId)
        if (LangUtil.isEmpty(teacherInfo.roleMap)) {
            return false
        }
        // teacherAuth is the roleMap entry for currentRole. A role with no entry gives null, which
        // is sent as the text "null".
        map.put("teacherAuth", "" + teacherInfo.roleMap!!.get(teacherInfo.currentRole))
        GSRequest.getRequest(Constants.home_moduleList, map, callback)
        return true
    }

    fun mySetting_isLoveSchool(teacherInfo: TeacherInfoModel?, callback: GSStringCallback) {
        // A null teacherInfo sends nothing, and the callback is then never called.
        if (teacherInfo == null) {
            return
        }
        val map = HashMap<String, String>()
        map.put("institutionId", "" + teacherInfo.insId)

        GSRequest.startRequest(Constants.mySetting_isLoveSchool, map, callback)
    }

    /**
     * 获取权限列表接口
     */
    fun home_userAuthority(teacherInfo: TeacherInfoModel?, callback: GSJsonCallback<UserAuthorityBean>) {
        // As in mySetting_isLoveSchool, a null teacherInfo means no request and no callback.
        if (teacherInfo == null) {
            return
        }
        val map = HashMap<String, String>()
        map.put("institutionId", "" + teacherInfo.insId)
        map.put("userId", "" + teacherInfo.userId)
        GSRequest.startRequest(Constants.home_userAuthority, map, callback)
    }


    fun POST_RESETPSW(params: Map<String, String>, callback: ModelCallback<String>) {
        // The caller builds the whole form; GSReqPostResetPswCallback reports a string result.
        GSRequest.startRequest(Constants.POST_RESETPSW, params, GSReqPostResetPswCallback(callback))
    }

    fun POST_RESETPSW_DO(params: Map<String, String>?, callback: ModelCallback<String>) {
        // The params map may be null here and is passed on to GSRequest unchanged.
        GSRequest.startRequest(Constants.POST_RESETPSW_DO, params, GSReqPostResetPswDoCallback(callback))
    }

    fun queryStudentDetail(params: Map<String, String>?, callback: GSStringCallback) {
        // The caller's params are forwarded as they are, and the raw reply goes to the caller's
        // string callback.
        GSRequest.startRequest(Constants.POST_STUDENTDETAIL, params, callback)
    }

    fun queryStudentList(params: Map<String, String>?, callback: GSStringCallback) {
        GSRequest.startRequest(Constants.POST_QUERYSTUDENTLIST, params, callback)
    }

    /**
     * A call less than MIN_CLICK_DELAY_TIME (2000 ms) after the last one sent is dropped with a
     * log line. For example, calls at 10000 and 11500 ms give a gap of 1500, so the second
     * returns. The stored token from SPHelper.getPTPC is sent, and no caller callback exists, so
     * only GSReqPostLogoutPassportCallback sees the outcome.
     */
    fun POST_LOGOUT_PASSPORT() {
        //退出登录
        val currentTimeMillis = Calendar.getInstance().getTimeInMillis()
        if (currentTimeMillis - POST_LOGOUT_PASSPORTTime < MIN_CLICK_DELAY_TIME) {
            LogUtil.i("too fast request POST_LOGOUT_PASSPORT" + (currentTimeMillis - POST_LOGOUT_PASSPORTTime))
            return
        }
        // The stamp is set before sending, so a request that fails still blocks a retry for 2000
        // ms.
        POST_LOGOUT_PASSPORTTime = currentTimeMillis
        val map = HashMap<String, String>()
        map.put("token", SPHelper.getPTPC())
        GSRequest.startRequest(Constants.POST_LOGOUT_PASSPORT, map, GSReqPostLogoutPassportCallback())
    }

    /**
     * Starts at 0, so the first logout always passes the throttle.
     */
    private var POST_LOGOUT_PASSPORTTime = 0L

    /**
     * The phone number goes out as "username". On status "1" the success value is the server's
     * errorMessage text. On any other status the status value itself, not errorCode, is handed
     * over as the code.
     */
    @JvmStatic
    fun validate_code(phoneNum: String?, callback: ModelCallback<String>) {
        val map = HashMap<String, String?>()
        map["username"] = phoneNum
        GSRequest.startRequest(Constants.validate_code, map, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("status")) {
                        callback.success(jsonObject.optString("errorMessage"))
                    } else {
                        callback.successButErrorFlag(jsonObject.optString("status"), jsonObject.optString("errorMessage"))
                    }
                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    callback.error()
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
                callback.error()
            }
        })
    }

    fun verificationCode(telephone: String?, businessType: String, callback: ModelCallback<String>) {
        // businessType is required and non-null, while telephone may be null.
        // VerificationCodeCallback reports a string to the caller.
        val map = HashMap<String, String?>()
        map["telephone"] = telephone
        map["businessType"] = businessType
        GSRequest.startRequest(Constants.verificationCode, map, VerificationCodeCallback(callback))
    }

    /**
     * Returns without calling back when either argument is null. This path sends loginType "1",
     * and the verification-code path sends "2"; loginPassport adds everything else.
     */
    fun POST_LOGIN_PASSPORT(password: String?, telephone: String?, callback: ModelCallback<String>) {
        //账号密码登录
        if (password == null || telephone == null) {
            return
        }
        val map = HashMap<String, String?>()
        map.put("password", password)
        map.put("loginType", "1")
        loginPassport(map, telephone, callback)
    }

    fun POST_LOGIN_PASSPORT_VERIFICATION_CODE(validateCode: String?, telephone: String?, callback: ModelCallback<String>) {
        //验证码登录
        if (validateCode == null || telephone == null) {
            return
        }
        val map = HashMap<String, String?>()
        map.put("validateCode", validateCode)
        map.put("loginType", "2")
        loginPassport(map, telephone, callback)
    }

    /**
     * Completes the form shared by both login modes. It adds the telephone as username, the value
     * from NetworkUtil.getNetIp, and the deviceId from GSBaseConstants.deviceInfoBean. It also
     * adds fixed values for userType "3", platformId "2" and loginSystem "mobile-3". The request
     * uses method 1 and the true flag.
     */
    private fun loginPassport(params: HashMap<String, String?>, telephone: String?, callback: ModelCallback<String>) {
        params.put("username", telephone)
        val ip: String = NetworkUtil.getNetIp(WeexApplication.getApplication())
        params.put("ip", ip)
        params.put("userType", "3")
        val deviceId: String = GSBaseConstants.deviceInfoBean.deviceId
        params.put("device", deviceId)
        params.put("platformId", "2")
        params.put("loginSystem", "mobile-3")
        GSRequest.startRequest(Constants.POST_LOGIN_PASSPORT, 1, params, true, LoginPassportCallback(callback))
    }

    /**
     * Does nothing when no refresh token is stored. Otherwise it sends at most one request per
     * 5000 ms. For example, a call at 20000 ms after one at 17000 ms sees a gap of 3000 and
     * returns. No caller callback exists; only GSReqPostRefreshPassportCallback handles the reply.
     */
    fun POST_REFRESH_PASSPORT() {
        val map = HashMap<String, String>()
        if (TextUtils.isEmpty(SPUtils.getRefreshToken())) {
            return
        }
        val currentTimeMillis = Calendar.getInstance().getTimeInMillis()
        if (currentTimeMillis - lastRequestTimePOST_REFRESH_PASSPORT < MIN_CLICK_DELAY_TIMEPOST_REFRESH_PASSPORT) {
            LogUtil.i("too fast request POST_REFRESH_PASSPORT" + (currentTimeMillis - lastRequestTimePOST_REFRESH_PASSPORT))
            return
        }
        LogUtil.i(" usermessage_getUnReadMsgNum" + (currentTimeMillis - lastRequestTimePOST_REFRESH_PASSPORT))
        // The stamp is taken before sending, so a failed refresh still blocks the next attempt for
        // the full 5000 ms.
        lastRequestTimePOST_REFRESH_PASSPORT = currentTimeMillis
        map.put("refreshToken", SPUtils.getRefreshToken())
        map.put("token", SPHelper.getPTPC())
        GSRequest.startRequest(Constants.POST_REFRESH_PASSPORT, map, GSReqPostRefreshPassportCallback())
    }

    /**
     * Unlike POST_REFRESH_PASSPORT it has no throttle and no empty-token check, and it reports
     * back to the caller through GSReqPostRefreshPassportLoginCallback.
     */
    fun POST_REFRESH_PASSPORT_LOGIN(callback: ModelCallback<String>) {
        //刷新passport
        val map = HashMap<String, String>()
        map.put("refreshToken", SPUtils.getRefreshToken())
        map.put("token", SPHelper.getPTPC())
        GSRequest.startRequest(Constants.POST_REFRESH_PASSPORT, map, GSReqPostRefreshPassportLoginCallback(callback))
    }

    /**
     * 同步刷新passport，成功后回调新的token，失败则退出登录
     */
    fun POST_REFRESH_PASSPORT_LOGIN_SYNC(cb: LoginTokenMananger.SuccessCallback) {
        // OkGo's execute() runs the request synchronously, so this blocks the calling thread until
        // the reply arrives; Android forbids such network calls on the main thread. The request is
        // tagged "passport". Exceptions from execute() or from parsing are not caught here and
        // reach the caller.
        val map = HashMap<String, String>()
        map.put("refreshToken", SPUtils.getRefreshToken())
        map.put("token", SPHelper.getPTPC())
        val body: ResponseBody? = OkGo.post<String>(Constants.POST_REFRESH_PASSPORT).tag("passport")
                .params(map).execute().body()
        val s = body?.string()
        val jsonObject = JSONObject(s)
        if ("1" == jsonObject.optString("status")) {
            // On success both tokens are stored first. The callback runs only when the new ptoken
            // is non-null, although the stored values are replaced either way.
            val bean = Gson().fromJson(jsonObject.optString("body"), PassportBean::class.java)
            SPUtils.setRefreshToken(bean.refreshToken)
            SPHelper.setPTPC(bean.ptoken)
            if (bean.ptoken != null) {
                cb.onSuccess(bean.ptoken!!)
            }
            LogUtil.d("POST_REFRESH_PASSPORT_LOGIN_SYNC")
        } else {
            // Any status other than "1" logs the teacher out through SchemeDispatcher, with no
            // callback.
            SchemeDispatcher.teacherLogout()
        }
    }

    /**
     * 获取班级列表数据
     */
    fun learning_getClassList(teacherInfo: TeacherInfoModel, classType: String?, pageNum:Int,
                              callback: ModelCallback<StudyInfoClassListBean>) {
        // Returns with no request and no callback when classType is null, or when
        // MainActivity.moduleListBean has not been set. In the second case the map built so far is
        // simply discarded.
        if (classType == null) {
            return
        }
        val map = HashMap<String, String?>()
        map.put("pageSize", "5")
        map.put("teacherId", teacherInfo.teacherId.toString())
        map.put("pageNum", "" + pageNum)
        map.put("type", classType)
        val moduleListBean = MainActivity.moduleListBean
        if (moduleListBean == null) {
            return
        }
        // isDoubleClass comes from the module list held statically by MainActivity, so that list
        // must be loaded there before this call can send.
        map.put("isDoubleClass", moduleListBean.isDoubleClass.toString())

        GSRequest.startRequest(Constants.learning_getClassList, map, LearningGetClassListCallback(callback))
    }

    /**
     * 作业列表
     */
    fun studentHomeworkAnswerList(callback: GSJsonCallback<CorrectBean>, paramOrigin: CorrectActivity.IntentParam) {
        // All five filter values come from the activity's IntentParam, and nulls are put in as
        // they are.
        val map = HashMap<String, String?>()
        map.put("classId", paramOrigin.classId)
        map.put("lessonId", paramOrigin.lessonId)
        map.put("questionId", paramOrigin.questionId)
        map.put("childContentId", paramOrigin.childContentId)
        map.put("status", paramOrigin.status)
        GSRequest.startRequest(Constants.studentHomeworkAnswerList, map, callback)
    }

    /**
     * 完整作业数据
     */
    fun getCorrectResult(callback: GSJsonCallback<*>, classId: String?, lessonId: String?,
                         questionId: String?, childContentId: String?) {
        // Accepts a callback of any result type; the four ids are sent unchecked.
        val map = HashMap<String, String?>()
        map.put("classId", classId)
        map.put("lessonId", lessonId)
        map.put("questionId", questionId)
        map.put("childContentId", childContentId)
        GSRequest.startRequest(Constants.getCorrectResult, map, callback)

    }

    /**
     * 获取班级统计数据
     */
    fun getCorrectStatisticalData(callback: GSJsonCallback<*>, classId: String,
                                  teacherId: String, lessonId: String?) {
        val map = HashMap<String, String?>()
        map.put("classId", classId)
        map.put("teacherId", teacherId)
        // A null lessonId leaves the key out instead of sending it, so the request then carries
        // only classId and teacherId.
        if (lessonId != null) {
            map.put("lessonId", lessonId)
        }
        GSRequest.startRequest(Constants.getCorrectStatisticalData, map, callback)

    }

    /**
     * 获取课时列表
     */
    fun getLessonList(callback: GSJsonCallback<ArrayList<Lesson>>, classId: String, classTypeId: String) {
        val map = HashMap<String, String?>()
        // Both parameters are already non-null strings; the concatenation does not change them.
        map.put("classId", "" + classId)
        map.put("classTypeId", "" + classTypeId)
        GSRequest.startRequest(Constants.getLessonList, map, callback)
    }

    /**
     * 批改/标错/已阅
     * 同一份数据连续提交时只请求一次
     */
    fun correctHomework(student: CorrectBean.StudentHomeWorkAnswerCorrectList?, callback: GSStringCallback) {
        // A null student sends nothing. An identical repeat, judged by toString(), also returns
        // silently. In both cases the callback of the dropped call is never invoked.
        if (student == null) {
            return
        }
        if (student.toString() == GSReq.student) {
            return
        }
        // The text is stored before the request, so a failed send still blocks resending the same
        // data until a different student value goes through.
        GSReq.student=student.toString()
        val map = HashMap<String, String?>()
        map.put("studentHomeworkAnswerId", student.studentHomeworkAnswerId)
        // correctResult "-1" is left out of the form; any other value, null included, is put in.
        if ("-1" != student.correctResult) {
            map.put("correctResult", student.correctResult)
        }
        // errorType codes are joined with a trailing comma, so [3, 7] gives "3,7,". A null or
        // empty list gives the empty string, which is still sent.
        val sb = StringBuilder()
        if (student.errorType != null) {
            for (code in student.errorType!!) {
                sb.append(code).append(",")
            }
        }
        map.put("errorTypeCode", sb.toString())
        val teacherInfo = Constants.teacherInfo
        // A null Constants.teacherInfo sends teacherId as the text "null".
        map.put("teacherId", teacherInfo?.teacherId.toString())
        GSRequest.startRequest(Constants.correctHomework, map, callback)

    }

    /**
     * 保存作业点评
     */
    fun teachingSaveComment(param: HashMap<String, String>, callback: GSStringCallback) {
        // userId and teacherId travel in the URL query while param goes in the form. The request
        // uses method 1 and the true flag.
        GSRequest.startRequest(Constants.save_Comment + addUserInfo(param), 1, param, true, callback)
    }

    /**
     * 留言，录音上传
     */
    fun saveCommentRecode(param: HashMap<String, String>, callback: GSStringCallback) {

        // Same URL query as teachingSaveComment, but through the default three-argument
        // startRequest.
        GSRequest.startRequest(Constants.saveCommentRecode + addUserInfo(param), param, callback)
    }

    /**
     * 获取老师作业点评记录
     */
    fun getCommentRecord(param: HashMap<String, String>, callback: GSStringCallback) {
        // Uses method 0 with the four-argument startRequest; the ids also travel in the URL query.
        GSRequest.startRequest(Constants.getCommentRecord + addUserInfo(param), 0, param, callback)
    }

    /**
     * 拼接用户id和老师id的查询参数
     */
    fun addUserInfo(param: HashMap<String, String>): String {
        // Builds a query string that starts with "?". For example, userId 5 and teacherId 9 give
        // "?userId=5&teacherId=9", and a null teacherInfo gives "?userId=null&teacherId=null".
        return "?userId=" + Constants.teacherInfo?.userId + "&teacherId=" + Constants.teacherInfo?.teacherId
    }

    /**
     * 用户信息
     */
    fun userInfo(context: Context, teacherInfo: TeacherInfoModel) {
        // Method 0 with no parameters; context and teacherInfo go only to UserInfoCallback.
        GSRequest.startRequest(Constants.userInfo, 0, null, UserInfoCallback(context, teacherInfo))
    }

    fun getClassStatisticalData(p: LessonDetailActivity.Param, callback: GSJsonCallback<ClassStatisticalBean>) {
        // Both ids come from the activity's Param; the reply is parsed into ClassStatisticalBean.
        val map = HashMap<String, String>()
        map.put("classId", p.classId)
        map.put("lessonId", p.lessonId)
        GSRequest.startRequest(Constants.getClassStatisticalData, map, callback)
    }

    fun getUsermessageList(urlType: Int, page: Int, callback: GSJsonCallback<MessageBean>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("pageNum", "" + page)
        map["pageSize"] = "" + pageSize
        map.put("userId", Constants.userId)
        var url = Constants.usermessage_list
        // urlType 1 switches to a fixed absolute URL; every other value keeps
        // Constants.usermessage_list.
        if (urlType == 1) {
            url = "https://portal.example/godfather/headmaster/app/usermessage/ios/list"
        }
        GSRequest.startRequest(url, map, callback)


    }

    /**
     * Time of the last unread-count request that was sent; it throttles only
     * usermessage_getUnReadMsgNum.
     */
    private var lastRequestTime = 0L

    /**
     * Sends at most one call per 2000 ms, with the stamp set before sending. A dropped call never
     * reaches modelCallback. urlType 1 uses method 0 and a URL ending in the user id; any other
     * value uses method 1 and Constants.usermessage_getUnReadMsgNum.
     */
    fun usermessage_getUnReadMsgNum(urlType: Int, modelCallback: ModelCallback<Int>) {
        val currentTimeMillis = Calendar.getInstance().getTimeInMillis()
        if (currentTimeMillis - lastRequestTime < MIN_CLICK_DELAY_TIME) {
            LogUtil.i("too fast request usermessage_getUnReadMsgNum" + (currentTimeMillis - lastRequestTime))
            return
        }
        LogUtil.i(" usermessage_getUnReadMsgNum" + (currentTimeMillis - lastRequestTime))
        lastRequestTime = currentTimeMillis
        val map: HashMap<String, String> = HashMap<String, String>()
        // userId goes into the map only when non-null. For urlType 1 the id is still joined into
        // the URL, as "null" if it is missing.
        if (Constants.userId != null) {
            map["userId"] = Constants.userId
        }
        val httpMethod: Int = if (urlType == 1) {
            0
        } else {
            1
        }
        val url: String
        if (urlType != 1) {
            url = Constants.usermessage_getUnReadMsgNum
        } else {
            url = "https://portal.example/godfather/headmaster/app/usermessage/unread/" + Constants.userId
        }
        GSRequest.startRequest(url, httpMethod, map, UnReadMsgNumCallback(modelCallback))
    }

    fun usermessage_readMsg(urlType: Int, messageIds: String, modelCallback: ModelCallback<Int>) {
        val map: HashMap<String, String> = HashMap<String, String>()
        val userId: String = Constants.userId
        map["userId"] = userId
        // messageIds is sent as one string, so the caller chooses how to join several ids.
        map["messageIds"] = messageIds
        // The default URL serves urlType 1, and any other value switches to
        // Constants.usermessage_readMsg. The test is inverted compared with getUsermessageList,
        // but the mapping is the same.
        var url = "https://portal.example/godfather/headmaster/app/usermessage/ios/read"
        if (urlType != 1) {
            url = Constants.usermessage_readMsg
        }
        GSRequest.startRequest(url, map, ReadMsgCallback(modelCallback))
    }

    fun record_assistantList(classId: String, lessonId: String, modelCallback: ModelCallback<ArrayList<SubjectStatisticsBean>>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        // Both ids are required non-null; AssistantListCallback produces the list of
        // SubjectStatisticsBean.
        map.put("classId", classId)
        map.put("lessonId", lessonId)
        GSRequest.startRequest(Constants.record_assistantList, map, AssistantListCallback(modelCallback))
    }

    /**
     * 月份绩效考核
     */
    fun assessPerMonth(yearMonth: String, callback: GSJsonCallback<PerformanceAppraisalBean>) {
        // yearMonth is passed through unchecked. teacherId and insId come from
        // Constants.teacherInfo and become the text "null" when it is null.
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("yearMonth", yearMonth)
        val teacherInfo = Constants.teacherInfo
        map.put("teacherId", teacherInfo?.teacherId.toString())
        map.put("insId", teacherInfo?.insId.toString())
        GSRequest.startRequest(Constants.dtAssess_perMonth, map, callback)
    }


    /**
     * 获取直播信息
     */
    fun POST_GETLESSONINFO(classTypeId: String, modelCallback: ModelCallback<ArrayList<NewLessonInfoBean.BodyBean>>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map["classTypeId"] = classTypeId
        // userId and institutionId are read from Constants.teacherInfo at call time, so they
        // follow the current login.
        map["userId"] = Constants.teacherInfo.userId.toString()
        map["institutionId"] = Constants.teacherInfo.insId.toString()
        GSRequest.startRequest(Constants.POST_GETLESSONINFO, map, GSReqPostGetLessonInfoCallback(modelCallback))
    }


    /**
     * 讲义
     */
    fun getHandouts(lessonId: String, gsJsonCallback: GSJsonCallback<List<HandoutsResponseBean>>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        // Only lessonId is sent; the caller's callback parses the reply into a list of
        // HandoutsResponseBean.
        map["lessonId"] = lessonId
        GSRequest.startRequest(Constants.POST_GETHANDOUTS, map, gsJsonCallback)
    }

    /**
     * 获取单词内容题
     *
     */
    fun englishHomework_getQuestionStatisticalData(lessonId: String, classId: String, modelCallback: ModelCallback<EnglishVoiceDataBean>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map["classId"] = classId
        map["lessonId"] = lessonId
        // GSReqEnglishHomeworkGetQuestionStatisticalDataCallback turns the reply into an
        // EnglishVoiceDataBean for the caller.
        GSRequest.startRequest(Constants.englishHomework_getQuestionStatisticalData,map, GSReqEnglishHomeworkGetQuestionStatisticalDataCallback(modelCallback))

    }

    /**
     * 获取学生答题信息列表
     */
    fun englishHomework_studentTopicInfoList(classId: String,lessonId:String,studentId:String, modelCallback: ModelCallback<EnglishVoiceDataBean>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map["classId"] = classId
        map["lessonId"] = lessonId
        map["studentId"] = studentId
        // Uses the same result type as the question statistics call but its own callback, narrowed
        // to one student.
        GSRequest.startRequest(Constants.englishHomework_studentTopicInfoList,map, GSReqEnglishHomeworkStudentTopicInfoListCallback(modelCallback))

    }


    /**
     *
     * 按题目获取答案列表（排名）
     */
    fun englishHomework_getAnswerResultByRank(classId: String,lessonId:String,questionId:String,rank:String, callback: GSJsonCallback<EnglishHomeworkStudentListBean>) {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map["classId"] = classId
        map["lessonId"] = lessonId
        map["questionId"] = questionId
        // rank is passed as a string exactly as given, together with the question it ranks.
        map["rank"] = rank
        GSRequest.startRequest(Constants.englishHomework_getAnswerResultByRank,map, callback)

    }

    /**
     * 获取分享信息
     * passLine 为空时不传
     */
    fun share_shareInfo(shareType:String,classId: String,lessonId:String,passLine: String?, callback: GSJsonCallback<ShareHomeworkBean>) {
        val postParamMap: HashMap<String, String?> = HashMap()
        postParamMap["classId"] = classId
        postParamMap["lessonId"] = lessonId
        // shareType goes out under the key "shareKey".
        postParamMap["shareKey"] = shareType
        if(passLine!=null){
            postParamMap["passLine"]=passLine
        }
        GSRequest.startRequest(Constants.share_shareInfo, postParamMap, callback)

    }

     /**
      * 获取磨课视频信息
      */
    @JvmStatic
    fun teachingTask_getGrindVideo(lessonId: String?,callback:GSJsonCallback<PolyvVideoBean>){
        val map: HashMap<String, String?> = HashMap()
        // A null lessonId is still put into the map; the reply is parsed into PolyvVideoBean.
        map["lessonId"] = lessonId
        GSRequest.startRequest(Constants.teachingTask_getGrindVideo,map,callback)
    }

    /**
     * 上报磨课视频时长，不处理返回结果
     */
    @JvmStatic
    fun teachingTask_dtGrindVideoResult(lessonId: String?,classId: String?,grindTime: String?,videoType:String?){
        val map: HashMap<String, String?> = HashMap()
        map["lessonId"] = lessonId
        map["classId"] = classId
        map["grindTime"] = grindTime
        map["videoType"]=videoType
        // The null callback means no code here sees whether the report succeeded or failed.
        GSRequest.startRequest(Constants.teachingTask_dtGrindVideoResult,map,null)

    }

    /**
     *课后反馈-保存反馈数据-提交反馈
     */
    fun saveAfterClassFeedback(classId: String?, lessonId: String?, courseDifficultyStar: String?,
                               studentMasterStar:String?,speakerTeachingStar:String?,feedbackContent:String?,
                               submitted:String?, modelCallback: ModelCallback<String>) {
        // All seven values are nullable and sent as given; submitted is passed as a string, not a
        // Boolean.
        val map: HashMap<String, String?> = HashMap()
        map["classId"] = classId
        map["lessonId"] = lessonId
        map["courseDifficultyStar"] = courseDifficultyStar//难度
        map["studentMasterStar"] = studentMasterStar//知识掌握
        map["speakerTeachingStar"] = speakerTeachingStar//老师评分
        map["feedbackContent"] = feedbackContent//评价
        map["submitted"] = submitted//提交
        GSRequest.startRequest(Constants.saveAfterClassFeedback,map, SaveAfterClassFeedbackCallback(modelCallback))

    }

    /**
     * 获取课后反馈
     */
    fun getAfterClassFeedback(classId: String?, lessonId: String?,callback: GSJsonCallback<AfterClassFeedbackBean>){
        val postParamMap: HashMap<String, String?> = HashMap()
        // Both ids are sent as given; the reply is parsed into AfterClassFeedbackBean.
        postParamMap["classId"] = classId
        postParamMap["lessonId"] = lessonId
        GSRequest.startRequest(Constants.getAfterClassFeedback,postParamMap,callback)

    }

    fun getPassportAxxCode(callback: GSJsonCallback<AxxCodeBean>){
        val postParamMap: HashMap<String, String?> = HashMap()
            // Sends the stored token from SPHelper.getPTPC, using method 1 and the true flag like
            // the login calls.
            postParamMap["token"] = SPHelper.getPTPC()
        GSRequest.startRequest(Constants.POST_GET_USER_AXX_CODE,1,postParamMap, true,callback)
    }

    /**
     *分享打卡获取打卡数据列表独立接口
     */
    fun getPunchCardDataSources(callback: GSJsonCallback<TopStudentDataBean>){
        // No parameters: method 0, a null map and the true flag.
        GSRequest.startRequest(Constants.GET_PUNCH_CARD_DATA,0, null, true,callback)
    }
}
