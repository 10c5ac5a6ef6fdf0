/*
 * Keeps one OkHttp WebSocket open to the class server for the AI interactive class screen. It
 * sends the teacher's commands as fastjson messages and turns server messages into calls on the
 * owning AIInteractiveActivity. Every message carries a "url" field: outgoing methods set it to a
 * route such as login, event command or the common router, and onMessage switches on it. Start-up
 * runs in order: connect opens the socket, onOpen sends the login, and the login reply asks for
 * class info and starts the heartbeat. Missed heartbeat replies lead to a reconnect or a
 * disconnect dialog. Listener callbacks hand most work to mHandler, so activity calls, dialogs and
 * the heartbeat chain run on that handler's thread.
 */
package com.soldador.teacherapp.aiInteractive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.soldador.application.Constants
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.request.STConstants
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.dialog.AIInteractiveSystemDialog
import com.soldador.teacherapp.aiInteractive.utils.getNotificationLargeIcon
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.net.NetUtils
import com.soldador.util.net.request.GSReq
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvadex.utils.ToastUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * Both constructor values are kept in the public fields below. A null mHandler turns every post
 * and postDelayed into a no-op, so the heartbeat chain and every call into the activity from
 * onMessage never run.
 */
class WebSocketHelper(context: AIInteractiveActivity, mHandler: Handler?) {
    private val TAG = "WebSocketHelper"
    /**
     * Route names sent as the top-level url and matched in onMessage. WS_GET_ROOM_INFO names the
     * classBegin route, not a query.
     */
    private val WS_LOGIN = "api/status/login"
    private val WS_JOIN = "api/status/join"
    private val WS_RECEIVE_FEEDBACK = "api/status/receiveFeedback"
    private val WS_CLASS_INFO = "api/aiclassInterop/classInfo"
    private val WS_GET_ROOM_INFO = "api/aiclassInterop/classBegin"
    private val WS_CURRENT_POINT = "api/aiclassInterop/currentPoint"
    private val WS_EVENT_BEGIN = "api/aiclassInterop/eventBegin"
    private val WS_EVENT_END = "api/aiclassInterop/eventEnd"
    private val WS_CLASS_END = "api/aiclassInterop/classEnd"
    private val WS_EVENT_COMMAND = "api/aiclassInterop/eventCommand"
    private val WS_ANSWER_STUDENT = "api/aiclassInterop/answerStudent"
    private val WS_INTERRUPT = "api/aiclassInterop/interrupt"
    private val WS_RECOVER = "api/aiclassInterop/recover"
    private val WS_HEARTBEAT = "api/status/heartBeat"
    private val WS_COMMON_ROUTER = "api/common/router"
    /**
     * The same router route with a leading slash; onMessage accepts both spellings.
     */
    private val WS_COMMON_ROUTER_ = "/api/common/router"

    private val WS_COMMON_COMMAND = "api/aiclassCommon/commonCommand"
    private val TASK_LIVE_STREAM_START = "LIVE_STREAM_START"
    private val TASK_LIVE_STREAM_END = "LIVE_STREAM_END"
    private val TASK_TEACHER_COUNTDOWN_CHANGE = "countdown_change"
    private val TAST_NOTICE_OFFLINE = "NOTICE_OFFLINE"
    /**
     * Sub-route names placed in the inner url of router messages, either sent by the ws* methods
     * below or matched in the router branch of onMessage.
     */
    private val CLASS_GROUP_INFO = "CLASS_GROUP_INFO"

    private val CLASS_GROUP_START = "CLASS_GROUP_START"
    private val CLASS_GROUP = "CLASS_GROUP"
    private val APP_CLASS_GROUP = "APP_CLASS_GROUP"
    private val END_CLASS_GROUP = "END_CLASS_GROUP"
    private val APP_CLASS_GROUP_DIVIDE_COMPLETE = "APP_CLASS_GROUP_DIVIDE_COMPLETE"
    private val ADD_SCORE = "ADD_SCORE"
    private val APP_VOICE_LOTTERY_SELECT_STU = "APP_VOICE_LOTTERY_SELECT_STU"
    private val APP_VOICELOTTERY_RECOVER = "APP_VOICE_LOTTERY_RECOVER"
    private val APP_VOICE_LOTTERY_NEXT = "APP_VOICE_LOTTERY_NEXT"
    private val VOICELOTTERY_RECOVER = "VOICE_LOTTERY_RECOVER"
    private val APP_VOICE_LOTTERY_SELECT_WORD = "APP_VOICE_LOTTERY_SELECT_WORD"
    private val VOICELOTTERY_INIT = "VOICE_LOTTERY_INIT"
    private val APP_VOICE_LOTTERY_RESULT = "APP_VOICE_LOTTERY_RESULT"
    private val APP_VOICE_LOTTERY_END = "APP_VOICE_LOTTERY_END"
    private val ROLE_PLAY_APP_SET_IS_CAN_OPERATE = "ROLE_PLAY_APP_SET_IS_CAN_OPERATE"
    private val ROLE_PLAY_APP_OPERATE_NEXT_ROUND_END = "ROLE_PLAY_APP_OPERATE_NEXT_ROUND_END"
    private val APP_THINK_TWICE_CHANGE_TIME = "APP_THINK_TWICE_CHANGE_TIME"
    private val END_TWICE_CHANGE = "END_TWICE_CHANGE"
    private val THINK_TWICE_CHANGE_TIME = "THINK_TWICE_CHANGE_TIME"

    private val APP_RACE_AGAIN="APP_RACE_AGAIN"
    private val RACE_STAR="RACE_STAR"
    private val RACE_AGAIN="RACE_AGAIN"

    private val QUICK_ASK_ANSWER_WEB_TO_APP = "QUICK_ASK_ANSWER_WEB_TO_APP"
    private val QUICK_ASK_ANSWER_APP_TO_WEB = "QUICK_ASK_ANSWER_APP_TO_WEB"

    private val WS_STUDENT_SCORE = "api/aiclassInterop/studentScore"

    /**
     * The activity that receives every parsed message and also supplies isFinishing, isDestroyed
     * and the notification service.
     */
    var context: AIInteractiveActivity = context
    private var mSocket: WebSocket? = null
    /**
     * Delay between sending a heartbeat and checking whether a reply came back. With 4000 ms, two
     * silent checks in a row mean about 8 seconds without a reply before a reconnect.
     */
    private val WS_HEARTBEAT_TIME = 4000L
    /**
     * createTime of the latest heartbeat reply. The check runnable compares it with
     * lastHeartBeatTime, the value seen at the previous check, so equal values mean no new reply
     * since then.
     */
    private var currHeartBeatTime: Long = 0
    private var lastHeartBeatTime: Long = 0
    private var wsHeartBeatRunnable: Runnable? = null
    var mHandler: Handler? = mHandler
    var i = 0
    /**
     * Consecutive checks that found no new reply. It is reset to 0 by every heartbeat reply, by
     * onOpen and by onFailure.
     */
    private var ws_heartbeat_fail_count = 0
    /**
     * Room id from the latest classBegin message; an empty string until one arrives.
     */
    private var mRoomId = ""

    companion object {
        private const val HEART_BEAT_RATE: Long = 2 * 1000
        const val idVibrateNotification = "ai_teacher_app_vibrate"
        const val idMuteNotification = "ai_teacher_app"
        /**
         * Serializes any object with a fresh Gson instance, not with the fastjson encoding the ws*
         * senders use.
         */
        fun buildRequestParams(params: Any): String {
            return Gson().toJson(params)
        }
    }


    /**
     * Only starts the connection; nothing is sent until onOpen fires and sends the login.
     */
    fun connect() {
        startWebSocket()

    }

    /**
     * Sent by onOpen. The server's WS_LOGIN reply acknowledges it, requests class info and starts
     * the heartbeat. The requestId is the same fixed text on every login.
     */
    fun wsLogin() {
        val json = JSONObject().apply {
            put("url", WS_LOGIN)
            put("requestId", "teacherApp_001")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("operateType", 0)
                put("token", SPHelper.getPTPC())
                put("loginSystem", "mobile-3")

                put("teacherId", Constants.userId)
            })
        }
        // While mSocket is still null, as before the first onOpen, the message is dropped without
        // notice. The same holds for every sender below.
        mSocket?.send(JSON.toJSONString(json))
        // 日志中不输出 token
        LogUtil.d("WebSocketHelper 开始登陆：" + WS_LOGIN)
    }

    /**
     * Class ids come from MainActivity's static fields and the lesson fields from classInfo. A
     * null classInfo or missing lessonInfo yields null entries, which fastjson's default
     * serialization leaves out of the text.
     */
    private fun wsJoin(classInfo: ClassInfo?) {
        val json = JSONObject().apply {
            put("url", WS_JOIN)
            put("key", Constants.userId)
            put("deviceType", 2)
            put("data", JSONObject().apply {
                put("insId", 0)
                put("insName", 0)
                put("mainClassId", MainActivity.mainClassId)
                put("subClassId", MainActivity.smallClassId)

                put("lessonId", classInfo?.data?.lessonInfo?.lessonId)
                put("lessonName", classInfo?.data?.lessonInfo?.lessonName)
                put("teacherId", Constants.userId)
                put("teacherName", Constants.userId)
                put("operateType", "1")
                put("meetId", "1")
                put("deviceSN", "")
                put("unitType", "Android")
                put("token", SPHelper.getPTPC())
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        // 日志中不输出 token
        LogUtil.d("WebSocketHelper 开始wsJoin：" + WS_JOIN)
    }

    /**
     * Acknowledges a server message by echoing its requestId and naming the route in data.url.
     * onMessage calls it for the login and classBegin messages.
     */
    private fun wsReceiveFeedback(requestId: String, url: String) {
        val json = JSONObject().apply {
            put("url", WS_RECEIVE_FEEDBACK)
            put("requestId", requestId)
            put("data", JSONObject().apply {
                put("url", url)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 响应反馈：" + JSON.toJSONString(json))
    }

    /**
     * Sends one heartbeat and arms the check for it. The runnable posted 4000 ms later decides
     * whether a reply arrived and, if so, calls this method again, so the heartbeat is a
     * self-renewing chain rather than a fixed timer.
     */
    private fun wsSendHeartBeat() {
        val json = JSONObject().apply {
            put("deviceType", 7)
            put("key", Constants.userId)
            put("url", WS_HEARTBEAT)

        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 发送心跳：" + JSON.toJSONString(json))

        // 清除上一次的心跳任务，要在发送新任务前
        if (wsHeartBeatRunnable != null) {
            // Removing the old check first leaves only one pending runnable. This matters because
            // this method is entered from the login reply, from onFailure and from the runnable
            // itself.
            mHandler?.removeCallbacks(wsHeartBeatRunnable)
        }
        wsHeartBeatRunnable = createSendHeartBeatRunnable()
        mHandler?.postDelayed(wsHeartBeatRunnable, WS_HEARTBEAT_TIME)
        //网络未连接时弹出断线提示
        if (!NetUtils.isNetworkConnected(context)) {
            mHandler?.post {
                showDisconnectDialog()
            }
        }
    }


    /**
     * Event commands share one shape: the eventCommand route, the event id and a numeric command.
     * This one sends command 3 with no param. A null eventId is left out of the text by fastjson's
     * default settings.
     */
    fun wsEventEnd(eventId: Int?) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("command", 3)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 互动命令：" + JSON.toJSONString(json))
    }

    /**
     * Same shape with command 1 and a param value of 30; wsEventReduceTime differs only in sending
     * command 2.
     */
    fun wsEventAddTime(eventId: Int?) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("command", 1)
                put("param", JSONObject().apply {
                    put("value", 30)
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 互动命令：" + JSON.toJSONString(json))
    }


    /**
     * Router messages nest a second object. The outer url is the common router, and the inner one
     * names the sub-route, with dataType and sendType both "2" and the teacher id as key. Here the
     * payload carries a time of "30" and isAdd "1" or "0".
     */
    fun wsEventThinkTwiceAddTime(isAdd: Boolean) {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_THINK_TWICE_CHANGE_TIME)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", JSONObject().apply {
                    put("time", "30")
                    put("isAdd", if (isAdd) "1" else "0")
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }


    /**
     * Router message with no inner data object, only the END_TWICE_CHANGE sub-route.
     */
    fun wsEventThinkTwiceEndEvent() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", END_TWICE_CHANGE)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }


    fun wsEventReduceTime(eventId: Int?) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("command", 2)
                put("param", JSONObject().apply {
                    put("value", 30)
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 互动命令：" + JSON.toJSONString(json))
    }

    /**
     * Command 4 for the given event, with no param block.
     */
    fun wsEventReSelect(eventId: Int?) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("command", 4)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 互动命令：" + JSON.toJSONString(json))
    }

    /**
     * Command 5 carries a param naming the student and the value passed in by the caller.
     */
    fun wsEventEvaluate(eventId: Int?, studentId: String, value: Int) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("command", 5)
                put("param", JSONObject().apply {
                    put("studentId", studentId)
                    put("value", value)
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 互动命令：" + JSON.toJSONString(json))
    }


    /**
     * Adds an operate name beside command "6", which is sent as text here rather than as a number.
     */
    fun wsGetAnswerStudent(eventId: Int?) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("operate", "getAnswerStudent")
                put("command", "6")
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper wsGetAnswerStudent：" + JSON.toJSONString(json))
    }


    // 获取直播信息
    private fun wsGetRoomInfo() {
        // Goes to the classInfo route. The reply is handled by the WS_CLASS_INFO branch of
        // onMessage, which hands the parsed ClassInfo to initClassInfo.
        val json = JSONObject().apply {
            put("url", WS_CLASS_INFO)
            put("requestId", "teacherApp_002")
            put("key", Constants.userId)
            put("deviceType", 7)
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 获取房间的信息：" + JSON.toJSONString(json))
    }


    //分组开始
    fun wsGroupStart() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", CLASS_GROUP_START)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", JSONObject().apply {
                    put("start", true)
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组开始：" + JSON.toJSONString(json))
    }


    /**
     * The caller's array becomes the inner data unchanged, so its element layout is whatever the
     * caller built.
     */
    fun wsGroupDivide(groupBOList: JSONArray) {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_CLASS_GROUP)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", groupBOList)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组开始：" + JSON.toJSONString(json))
    }


    //分组设置完成
    fun wsGroupDivideComplete() {
        // Unlike the other router senders, the "complete" flag sits beside the inner url rather
        // than inside a nested data object.
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_CLASS_GROUP_DIVIDE_COMPLETE)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("complete", "true")
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组开始：" + JSON.toJSONString(json))
    }


    fun wsGroupDivideEnd() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", END_CLASS_GROUP)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组开始：" + JSON.toJSONString(json))
    }


    /**
     * The org.json object is re-parsed from its text into fastjson form, so it nests as a JSON
     * object and is not written as a quoted string.
     */
    fun wsGroupAddScore(jsonObject: org.json.JSONObject) {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", ADD_SCORE)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", JSON.parse(jsonObject.toString()))
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    /**
     * JSON.toJSON turns the Student bean into a fastjson tree through its getters, so the inner
     * data is an object of its properties.
     */
    fun wsVoiceLotterySelectStu(student: GroupStudent.Student) {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_VOICE_LOTTERY_SELECT_STU)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", JSON.toJSON(student))
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    /**
     * The given fastjson object is placed as the inner data as it is.
     */
    fun wsVoiceLotteryResult(jsonObject: JSONObject) {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_VOICE_LOTTERY_RESULT)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", jsonObject)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    fun wsVoiceLotteryRecover() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_VOICELOTTERY_RECOVER)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    fun wsVoiceLotteryNext() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_VOICE_LOTTERY_NEXT)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }


    fun wsVoiceRewardEnd() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", APP_VOICE_LOTTERY_END)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }


    /**
     * The caller's text becomes the inner data; no check limits it to particular values.
     */
    fun wsRolePlayNextOrEnd(type: String) {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", ROLE_PLAY_APP_OPERATE_NEXT_ROUND_END)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("data", type)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    /**
     * Logs before sending, unlike the other senders. The operate field reuses the APP_RACE_AGAIN
     * name with command "7".
     */
    fun wsSubjectiveQuestionNext(eventId: Int?) {
        val json = JSONObject().apply {
            put("url", WS_EVENT_COMMAND)
            put("requestId", "teacherApp_003")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("eventId", eventId)
                put("operate", APP_RACE_AGAIN)
                put("command", "7")
            })
        }
        LogUtil.d("WebSocketHelper 主观题再来一次：" + JSON.toJSONString(json))
        mSocket?.send(JSON.toJSONString(json))
    }

    //快问快答结束互动
    fun wsEndQuickQA() {
        // Both quick Q&A senders use one sub-route. The inner data text, "end" here and "get" in
        // wsSendGetQuickInfo, is what tells them apart.
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", QUICK_ASK_ANSWER_APP_TO_WEB)
                put("data", "end")
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 快问快答结束互动：" + JSON.toJSONString(json))
    }

    //快问快答获取数据
    fun wsSendGetQuickInfo() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_ROUTER)
            put("data", JSONObject().apply {
                put("url", QUICK_ASK_ANSWER_APP_TO_WEB)
                put("data", "get")
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 快问快答结束互动：" + JSON.toJSONString(json))
    }


    /**
     * Check that runs WS_HEARTBEAT_TIME after each heartbeat. Trace: replies stop after createTime
     * 500 was stored, so the next check finds curr == last == 500. The count becomes 1 and another
     * heartbeat goes out. The check after that makes it 2, closes the socket and posts
     * startWebSocket without sending again. The chain then resumes only through the login reply
     * after onOpen, or through onFailure.
     */
    private fun createSendHeartBeatRunnable(): Runnable {
        return Runnable {
            if (currHeartBeatTime == lastHeartBeatTime) {
                ws_heartbeat_fail_count = ws_heartbeat_fail_count + 1
                LogUtil.d("$TAG==fail_ws_heartbeat_fail_count${ws_heartbeat_fail_count}currHeartBeatTime$currHeartBeatTime")
                //心跳失败两次，重新连接
                if (2 == ws_heartbeat_fail_count) {
                    mSocket?.close(1000, "退出直播间，正常关闭")//关掉sokcet链接
                    LogUtil.d("WebSocketHelper==fail 失败两次")
                    mHandler?.post {
                        startWebSocket()
                    }
                } else if (4 == ws_heartbeat_fail_count) {
                    mSocket?.close(1000, "退出直播间，正常关闭")//关掉sokcet链接
                    LogUtil.d("WebSocketHelper==fail 弹弹窗")
                    mHandler?.post {
                        showDisconnectDialog()
                    }
                } else {
                    lastHeartBeatTime = currHeartBeatTime
                    wsSendHeartBeat()
                }
            } else {
                lastHeartBeatTime = currHeartBeatTime
                wsSendHeartBeat()
            }

        }
    }

    /**
     * The one disconnect dialog, created the first time it is needed and reused afterwards.
     */
    var dialogSystem: AIInteractiveSystemDialog? = null

    /**
     * Does nothing while the activity is finishing or the dialog is already visible. Callers reach
     * it through the handler: the heartbeat check, the no-network test and the interrupt message.
     */
    internal fun showDisconnectDialog() {
        if (!context.isFinishing) {
            if (dialogSystem == null) {
                dialogSystem = AIInteractiveSystemDialog(context, "INTERACTIVE_DISCONNECT", object : AIInteractiveSystemDialog.ClickBtnListener {
                    // The right button hands this helper to a DisconnectStatusCallback for
                    // GSReq.AIOpenWindow; the left one leaves the activity through onBackPressed.
                    override fun onRightBtnClick() {
                        GSReq.AIOpenWindow(DisconnectStatusCallback(this@WebSocketHelper))
                    }

                    override fun onLeftBtnClick() {
                        context.onBackPressed()
                    }

                })
            }
            if (!dialogSystem!!.isShowing) {
                dialogSystem?.show()
            }
        }
    }


    /**
     * Builds a new client on every call, with 3-second read, write and connect timeouts, and opens
     * the socket at STConstants.BASEURL_WS. mSocket keeps pointing at the previous socket until
     * the new onOpen replaces it.
     */
    internal fun startWebSocket() {
        mOkHttpClient = OkHttpClient.Builder()
                //设置读取超时时间
                .readTimeout(3, TimeUnit.SECONDS)
                //设置写的超时时间
                .writeTimeout(3, TimeUnit.SECONDS)
                //设置连接超时时间
                .connectTimeout(3, TimeUnit.SECONDS)
                // the config centre's mock server, as every other request of the app
                .addInterceptor(GSRequest.MOCK_SERVER_INTERCEPTOR)
                .build()
        val request = Request.Builder().url(STConstants.BASEURL_WS).build()
        val listener = EchoWebSocketListener()
        mOkHttpClient.newWebSocket(request, listener)
        // 关闭调度器的线程池
        mOkHttpClient.dispatcher().executorService().shutdown()
    }

    /**
     * Set by startWebSocket; reading it before the first connect throws
     * UninitializedPropertyAccessException, as Kotlin's lateinit does.
     */
    internal lateinit var mOkHttpClient: OkHttpClient


    /**
     * Receives socket events on OkHttp's own threads. Branches that touch the activity, the dialog
     * or the heartbeat chain post to mHandler, while counters and marks are written directly on
     * the callback thread.
     */
    internal inner class EchoWebSocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            // Stored before the finishing check, so a socket closed here at once is still the one
            // close() and the senders see. Code 1000 is the WebSocket protocol's normal-closure
            // code.
            this@WebSocketHelper.mSocket = webSocket
            if (context.isFinishing || context.isDestroyed) {
                webSocket.close(1000, "退出直播间，正常关闭")
                return
            }
            LogUtil.d("WebSocketHelper 连接成功！")
            // A fresh connection starts with no missed heartbeats. The heartbeat itself restarts
            // only when the login reply arrives.
            ws_heartbeat_fail_count = 0
            wsLogin()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            LogUtil.d("服务器端发送来的信息：$text")
            // Messages that arrive while the activity is finishing or destroyed are dropped
            // without parsing.
            if (context.isFinishing || context.isDestroyed) return
            try {
                LogUtil.d("WebSocketHelper onMessage： $text")
                // Any parse error or missing field below throws into the catch at the end, for
                // example a null data object reached through optJSONObject. The message is then
                // dropped after logging.
                val jsonObject = org.json.JSONObject(text)
                val wsKey = jsonObject.optString("url")
                when (wsKey) {
                    // Login reply: acknowledge it, ask for class info and start the heartbeat
                    // chain on the handler. After onOpen, this branch is the only place the
                    // heartbeat starts.
                    WS_LOGIN -> {
                        LogUtil.d("WebSocketHelper 登录响应 $text")
                        val requestId = jsonObject.optString("requestId")
                        wsReceiveFeedback(requestId, WS_LOGIN)
                        wsGetRoomInfo()
                        mHandler?.post { wsSendHeartBeat() }
                    }
                    WS_CLASS_INFO -> {
                        LogUtil.d("WebSocketHelper 获取上课详情classInfo $text")
                        val requestId = jsonObject.optString("requestId")
                        // Gson reads the whole message text into ClassInfo. The null guard skips
                        // the activity call when parsing gives nothing.
                        val classInfo = Gson().fromJson<ClassInfo>(text, object : TypeToken<ClassInfo>() {}.type)
                        mHandler?.post {
                            if (classInfo == null) return@post
                            context.initClassInfo(classInfo)
                        }
                    }
                    WS_GET_ROOM_INFO -> {
                        LogUtil.d("WebSocketHelper 获取直播间信息响应 $text")
                        val requestId = jsonObject.optString("requestId")
                        // Without a data object this line throws before the acknowledgement, so no
                        // feedback goes out and beginClass is not called.
                        val roomId = jsonObject.optJSONObject("data").optString("roomId")
                        mRoomId = roomId
                        wsReceiveFeedback(requestId, WS_GET_ROOM_INFO)
                        mHandler?.post { context.beginClass() }
                    }
                    WS_CLASS_END -> {
                        LogUtil.d("WebSocketHelper 课程结束 ")
                        mHandler?.post { context.endClass() }
                    }
                    WS_CURRENT_POINT -> {
                        // optInt gives 0 for a missing fragmentId and optDouble gives NaN for a
                        // missing currentPoint; both reach fixCurrentPoint as they are.
                        val fragmentId = jsonObject.optJSONObject("data").optInt("fragmentId")
                        val currentPoint =
                                jsonObject.optJSONObject("data").optDouble("currentPoint")
                        mHandler?.post { context.fixCurrentPoint(fragmentId, currentPoint) }
                    }
                    WS_EVENT_BEGIN -> {
                        val eventId = jsonObject.optJSONObject("data").optInt("eventId")
                        // Here currentPoint is read as an int, so 12.7 arrives as 12 and a missing
                        // value as 0.
                        val currentPoint = jsonObject.optJSONObject("data").optInt("currentPoint")
                        mHandler?.post { context.beginEvent(eventId, currentPoint) }
                    }
                    WS_EVENT_END -> {
                        val eventId = jsonObject.optJSONObject("data").optInt("eventId")
                        mHandler?.post {
                            context.endEvent(eventId)
                        }
                    }
                    WS_ANSWER_STUDENT -> {
                        // Answer and score messages both reach answerStudent with the whole data
                        // object and its eventId.
                        val eventId = jsonObject.optJSONObject("data").optInt("eventId")
                        val data = jsonObject.optJSONObject("data")
                        LogUtil.e("收到消息：WS_ANSWER_STUDENT$data")
                        mHandler?.post {
                            context.answerStudent(eventId, data)
                        }
                    }
                    WS_STUDENT_SCORE -> {
                        val data = jsonObject.optJSONObject("data")
                        val eventId = data.optInt("eventId")
                        LogUtil.e("收到消息：WS_STUDENT_SCORE$jsonObject")
                        mHandler?.post {
                            context.answerStudent(eventId, data)
                        }
                    }

                    // Messages on these two routes are accepted and ignored.
                    WS_EVENT_COMMAND -> {
                    }
                    WS_RECOVER -> {
                    }
                    // An interrupt from the server shows the disconnect dialog directly, outside
                    // the heartbeat count.
                    WS_INTERRUPT -> {
                        mHandler?.post {
                            showDisconnectDialog()
                        }
                    }


                    WS_COMMON_ROUTER, WS_COMMON_ROUTER_ -> {
                        LogUtil.d("WebSocketHelper WS_COMMON_ROUTER $text")
                        // optString returns the text of data whether the server sent it as a
                        // nested object or as a JSON string, so re-parsing works for both forms.
                        // The inner url then selects the branch.
                        val jsonObjectChild = org.json.JSONObject(jsonObject.optString("data"))
                        val url = jsonObjectChild.optString("url")
                        if (url == CLASS_GROUP) {
                            // "complete" needs at least two entries in data, read as two groups;
                            // "jump" reads only the first. Fewer entries throw, and the message is
                            // dropped in the catch.
                            if ("complete" == jsonObjectChild.optString("operation")) {
                                val group = Gson().fromJson(jsonObjectChild.optJSONArray("data").get(0).toString(), GroupStudent::class.java)
                                val other = Gson().fromJson(jsonObjectChild.optJSONArray("data").get(1).toString(), GroupStudent::class.java)
                                mHandler?.post { context.completeGroup(group, other) }
                            } else if ("jump" == jsonObjectChild.optString("operation")) {
                                val group = Gson().fromJson(jsonObjectChild.optJSONArray("data").get(0).toString(), GroupStudent::class.java)
                                mHandler?.post { context.jumpGroup(group) }
                            }
                        } else if (url == CLASS_GROUP_INFO) {
                            // The inner object is parsed again from the same text. Gson then reads
                            // its own data field, object or string, into GroupStudent; the two
                            // voice lottery branches below follow the same pattern.
                            val jsonObjectChild = org.json.JSONObject(jsonObject.optString("data"))
                            val group = Gson().fromJson(jsonObjectChild.optString("data"), GroupStudent::class.java)
                            mHandler?.post { context.setGroupInfo(group) }
                        } else if (url == VOICELOTTERY_RECOVER) {
                            val jsonObjectChild = org.json.JSONObject(jsonObject.optString("data"))
                            val group = Gson().fromJson(jsonObjectChild.optString("data"), GroupStudent::class.java)
                            mHandler?.post { context.voiceLottery(group) }
                        } else if (url == VOICELOTTERY_INIT) {
                            val jsonObjectChild = org.json.JSONObject(jsonObject.optString("data"))
                            val group = Gson().fromJson(jsonObjectChild.optString("data"), GroupStudent::class.java)
                            mHandler?.post { context.voiceLotteryInit(group) }
                        } else if (url == ROLE_PLAY_APP_SET_IS_CAN_OPERATE) {
                            val jsonObjectChild = org.json.JSONObject(jsonObject.optString("data"))
                            // optBoolean gives false when the inner data is missing or not a
                            // boolean, so rolePlayEnable then receives false.
                            mHandler?.post { context.rolePlayEnable(jsonObjectChild.optBoolean("data")) }
                        } else if (url == QUICK_ASK_ANSWER_WEB_TO_APP) {
                            val jsonObjectChild = jsonObject.optString("data", "")
                            val dataObject = org.json.JSONObject(jsonObjectChild).apply { }
                            // optJSONObject gives null when the inner data is missing or not an
                            // object, and that null is passed on to changeQuickQAItem.
                            mHandler?.post { context.changeQuickQAItem(dataObject.optJSONObject("data")) }
                        } else if (url == THINK_TWICE_CHANGE_TIME) {
                            // A status of 0 shows the failure toast, and so does a missing status,
                            // since optInt defaults to 0. Other values do nothing.
                            val status = org.json.JSONObject(jsonObject.optString("data")).apply { }.optInt("status")
                            mHandler?.post {
                                if (status == 0) {
                                    ToastUtil.showToast("倒计时不足，操作失败")
                                }
                            }
                        } else if (url == RACE_STAR) {
                            val jsonObjectChild = jsonObject.optString("data", "")
                            val dataObject = org.json.JSONObject(jsonObjectChild).apply { }
                            // The whole inner object goes to raceStats together with its eventId,
                            // which is 0 when missing; RACE_AGAIN passes only the eventId.
                            val eventId = dataObject.optInt("eventId")
                            mHandler?.post { context.raceStats(eventId, dataObject) }
                        } else if (url == RACE_AGAIN) {
                            val jsonObjectChild = jsonObject.optString("data", "")
                            val eventId = org.json.JSONObject(jsonObjectChild).apply { }.optInt("eventId")
                            mHandler?.post { context.raceAgain(eventId) }
                        }
                    }


                    WS_HEARTBEAT -> {
                        LogUtil.d("WebSocketHelper 心跳响应 $text")
                        // Each reply stores its createTime as the mark the heartbeat check
                        // compares, and clears the missed count.
                        currHeartBeatTime = jsonObject.optLong("createTime")
                        ws_heartbeat_fail_count = 0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.d("WebSocketHelper exception websocket: $e")
            }
        }

        /**
         * Close events only log. Reconnecting is driven by the heartbeat check, not by these
         * callbacks.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            LogUtil.d("WebSocketHelper closed:$reason")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            LogUtil.d("WebSocketHelper closing:$reason")
        }

        /**
         * A failed connect or dropped socket resets the count and restarts the heartbeat chain on
         * the handler. If no replies come, the second silent check then reconnects.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            LogUtil.d("WebSocketHelper== failure: ${t.message}")
            if (context.isFinishing || context.isDestroyed) return
            ws_heartbeat_fail_count = 0
            mHandler?.post { wsSendHeartBeat() }
        }
    }

    /**
     * Posts a status-bar notice only while isHasSwitchToForeground is false. EVENT_OPEN_SOON gets
     * the vibrating channel; every other status gets the silent one.
     */
    fun sendNotification(event: ClassInfo.EventList?, eventStatus: Int) { //应用在后台时发送通知栏通知
        if (!context.isHasSwitchToForeground) {
            if (eventStatus == AIInteractiveActivity.EVENT_OPEN_SOON) { //即将开始会震动
                createVibrateNotification(eventStatus, event)
            } else {
                createMuteNotification(eventStatus, event)
            }

        }
    }


    private fun createVibrateNotification(
            event_status: Int,
            event: ClassInfo.EventList?,
    ) {
        // A null event or title shows as the word null in this text, as Kotlin string templates
        // do.
        val ticker = "${event?.title}，即将开始..."
        val title: String = "AI好课上课中，点击返回"
        val desc: String = ticker
        val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        var channel: NotificationChannel? = null
        // Channels exist only from API 26; on older versions setDefaults alone supplies the
        // vibration and no channel id is set.
        if (Build.VERSION.SDK_INT >= 26) {
            channel = NotificationChannel(idVibrateNotification, "AI好课振动", NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            channel.enableVibration(true) //震动
            // The pattern waits 1000 ms, vibrates for 1000 ms, then pauses for 1300 ms.
            channel.vibrationPattern = longArrayOf(1000, 1000, 1300)
            Log.i(TAG, channel.toString())
            systemService!!.createNotificationChannel(channel)
        }

        // Both notice builders open AIInteractiveActivity with request code 12121 and
        // FLAG_UPDATE_CURRENT, so they share one PendingIntent.
        val builder = Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(desc)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.app)
                .setAutoCancel(false)
                .setOngoing(true) //常驻->顶部（状态栏）->再进入app才能取消
                .setLargeIcon(
                        context.getNotificationLargeIcon(
                                event?.eventType,
                                event?.title
                        )
                )
                .setContentIntent(
                        PendingIntent.getActivity(
                                context, 12121, Intent(
                                context,
                                AIInteractiveActivity::class.java
                        ), PendingIntent.FLAG_UPDATE_CURRENT
                        )
                )
        builder.setDefaults(Notification.DEFAULT_VIBRATE)

        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(idVibrateNotification)
        }
        val notification = builder.build()
        // Both builders post with id 123, so each new notice replaces the previous one instead of
        // stacking.
        systemService!!.notify(123, notification)

        LogUtil.d(TAG + "sendNotification===" + desc + event_status)
    }

    private fun createMuteNotification(
            event_status: Int,
            event: ClassInfo.EventList?,
    ) {
        // Only EVENT_ONGOING gets a text; any other status sends an empty content line.
        val desc: String =
                if (event_status == AIInteractiveActivity.EVENT_ONGOING) "${event?.title}，进行中..." else {
                    ""
                }
        val title: String = "AI好课上课中，点击返回"
        val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        var channel: NotificationChannel? = null
        if (Build.VERSION.SDK_INT >= 26) {
            channel = NotificationChannel(idMuteNotification, "AI好课", NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            channel.enableVibration(false) //不震动
            channel.vibrationPattern = longArrayOf(0)
            Log.i(TAG, channel.toString())
            systemService!!.createNotificationChannel(channel)

        }
        val builder = Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(desc)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.app)
                .setAutoCancel(false)
                .setOngoing(true) //常驻->顶部（状态栏）->再进入app才能取消
                .setLargeIcon(
                        context.getNotificationLargeIcon(
                                event?.eventType,
                                event?.title
                        )
                )
                .setContentIntent(
                        PendingIntent.getActivity(
                                context, 12121, Intent(
                                context,
                                AIInteractiveActivity::class.java
                        ), PendingIntent.FLAG_UPDATE_CURRENT
                        )
                )
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(idMuteNotification)
        }

        val notification = builder.build()
        systemService!!.notify(123, notification)
        LogUtil.d(TAG + "sendNotification===" + desc + event_status)

    }

    /**
     * Removes the pending heartbeat check, closes the socket with the normal code and cancels
     * every notification the app posted. This includes the ongoing ones that setAutoCancel(false)
     * keeps.
     */
    fun close() {
        mHandler?.removeCallbacks(wsHeartBeatRunnable)
        mSocket?.close(1000, "退出直播间，正常关闭")
        val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        systemService?.cancelAll()
    }


    /**
     * Common commands go on the aiclassCommon route and repeat the route and key inside data. The
     * four adjust methods differ only in command and changeSize: the minus ones send "2" and the
     * plus ones "1", each with a size of "5" or "1".
     */
    fun wsEventMinus5() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_COMMAND)
            put("requestId", "teacherApp_002")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("url", WS_COMMON_COMMAND)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("command", "2")
                put("param", JSONObject().apply {
                    put("changeSize", "5")
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    fun wsEventMinus1() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_COMMAND)
            put("requestId", "teacherApp_002")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("url", WS_COMMON_COMMAND)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("command", "2")
                put("param", JSONObject().apply {
                    put("changeSize", "1")
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }


    fun wsEventPlus5() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_COMMAND)
            put("requestId", "teacherApp_002")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("url", WS_COMMON_COMMAND)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("command", "1")
                put("param", JSONObject().apply {
                    put("changeSize", "5")
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }

    /**
     * Same as wsEventPlus5 with a size of "1", but sends without a log line.
     */
    fun wsEventPlus1() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_COMMAND)
            put("requestId", "teacherApp_002")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("url", WS_COMMON_COMMAND)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("command", "1")
                put("param", JSONObject().apply {
                    put("changeSize", "1")
                })
            })
        }
        mSocket?.send(JSON.toJSONString(json))
    }

    /**
     * Command "3" on the common route, with no param block.
     */
    fun wsEventFinishClass() {
        val json = JSONObject().apply {
            put("url", WS_COMMON_COMMAND)
            put("requestId", "teacherApp_002")
            put("key", Constants.userId)
            put("deviceType", 7)
            put("data", JSONObject().apply {
                put("url", WS_COMMON_COMMAND)
                put("dataType", "2")
                put("sendType", "2")
                put("key", Constants.userId)
                put("command", "3")
            })
        }
        mSocket?.send(JSON.toJSONString(json))
        LogUtil.d("WebSocketHelper 分组发送积分：" + JSON.toJSONString(json))
    }
}
