/*
 * Shows a bottom dialog where a voice note is recorded by holding a button and saved against one
 * report's class, lesson and student, above a list of the notes already saved. Touches on the
 * record item go to onPressToSpeakBtnTouch, which starts EaseVoiceRecorder on press and stops it
 * on release, holding a screen wake lock in between. The recorder posts durations to
 * micImageHandler, which updates the timer label and stops the recording at maxDuration. A
 * finished recording goes through uploadVoice: fetch a token, upload the file, save its resource
 * key with the report ids, then refreshList reloads the list.
 */
package com.soldador.teacherapp.studyConditionReport

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.application.Constants
import com.soldador.base.onTaskSwitchToBackgroundEvent
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.voicemsg.EaseChatRowVoicePlayer
import com.soldador.teacherapp.correcthomework.voicemsg.EaseVoiceRecorder
import com.soldador.teacherapp.correcthomework.voicemsg.EaseVoiceRecorderView
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.util.hook.HookHelper
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.soldador.util.upload.Upload
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil

import org.json.JSONException
import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

class VoiceRecordDialog(context: Activity,reportBean: ReportBean,listener:ShouldSaveListener) : Dialog(context){
    /**
     * Supplies classId, lessonId and studentId to both the list fetch in refreshList and the save
     * request in uploadVoice.
     */
    var reportBean: ReportBean? = reportBean
    var tvRecord: TextView? = null
    private var rvVoice: RecyclerView? = null
    /**
     * Refilled by refreshList, which then notifies voiceAdapter; shouldShowRecordBtn reads its
     * size.
     */
    var voiceList =ArrayList<VoiceMsgBean.Voice>()
    var voiceAdapter = VoiceUploadAdapter(voiceList, "TYPE_CLASS", this)
    /**
     * Created in prepareContentView, acquired by startRecording and released by stopRecoding,
     * discardRecording or a failed start.
     */
    var wakeLock: PowerManager.WakeLock? = null
    private var activity:Activity = context
    /**
     * Path of the last recording that micImageHandler delivered on its own, so it does not deliver
     * the same file twice.
     */
    var voiceFilePath:String? = null
    private var resId = -1
    /**
     * Latest duration reported to micImageHandler through msg.arg1.
     */
    private var durationVoice = 0
    private var listener: ShouldSaveListener = listener

    /**
     * Initializers and init blocks run top to bottom, so this runs before micImageHandler,
     * recorderCallback, maxDuration and voiceRecorder below are set; prepareContentView therefore
     * only wires listeners that reach them on later touches.
     */
    init {

        setContentView(prepareContentView())

        //初始化窗口属性
        setCancelable(true)
        val window = window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.BOTTOM)

    }
    private fun prepareContentView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_studycondition_voice_record, null, true)
        tvRecord = view.findViewById(R.id.tvRecord)

        rvVoice = view.findViewById(R.id.rvVoice)
        rvVoice?.adapter = voiceAdapter
        rvVoice?.layoutManager = LinearLayoutManager(context)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val rlVoiceItem = view.findViewById<RelativeLayout>(R.id.rlVoiceItem)
        val rlRecord = view.findViewById<RelativeLayout>(R.id.rlRecord)
        val rlRecording = view.findViewById<RelativeLayout>(R.id.rlRecording)
        tvCancel.setOnClickListener { dismiss() }
        refreshList()
        // Every touch on the record item goes here; v is that item, and the completion callback
        // disables it before uploading.
        rlVoiceItem?.setOnTouchListener{ v: View, motionEvent: MotionEvent ->

            onPressToSpeakBtnTouch(v, rlRecording, rlRecord, motionEvent,object : EaseVoiceRecorderView.EaseVoiceRecorderCallback{
                override fun onVoiceRecordComplete(voiceFilePath: String?, voiceTimeLength: Int) {
                    HookHelper.printMethodStack()
                    //录音成功，上传录音接口，并刷新recycleview
                    rlVoiceItem.isEnabled = false
                    switchToNormalStatus(rlRecording, rlRecord)
                    uploadVoice(v, voiceFilePath, voiceTimeLength)
                }
            })
        }
        rlVoiceItem?.setOnClickListener(null)
        val accessResultCorrectness: String = "需要录音权限"
        // Asks once at dialog creation; the result is delivered to the hosting activity under
        // LoginActivity.PERMISSION_REQUEST.
        if (!hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            requestPermissions(accessResultCorrectness, LoginActivity.PERMISSION_REQUEST, Manifest.permission.RECORD_AUDIO)
        }

        //录音时使用的wakeLock
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager!!.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "teacher:app")
        return view
    }

    protected fun hasPermissions(vararg permissions: String?): Boolean {
        // Returns true when no permission is passed or the SDK is below 23; otherwise returns
        // EasyPermissions' answer. Example: RECORD_AUDIO on SDK 30 returns whatever
        // EasyPermissions reports.
        return permissions.isNotEmpty() && Build.VERSION.SDK_INT >= 23 && EasyPermissions.hasPermissions(activity, *permissions) || !(permissions.isNotEmpty() && Build.VERSION.SDK_INT >= 23)
    }

    protected fun requestPermissions(text: String, requestCode: Int, vararg permissions: String?) {
        // With no permissions there is nothing to ask for, so no request is made.
        if (permissions.isNullOrEmpty()) {
            return
        }
        EasyPermissions.requestPermissions(activity, text, requestCode, *permissions)
    }

    /**
     * Stores recorderCallback so micImageHandler can also report an automatic stop at maxDuration.
     * Returning true keeps the following MOVE and UP events coming to this listener.
     */
    fun onPressToSpeakBtnTouch(pressBtn: View, recordingView: View, recordView: View, event: MotionEvent,recorderCallback: EaseVoiceRecorderView.EaseVoiceRecorderCallback?): Boolean {
        // 按住说话的点击事件
        this.recorderCallback = recorderCallback
        // When the adapter's removeDeleteMode returns true for this event, the touch is left
        // unhandled and no recording starts.
        if (voiceAdapter.removeDeleteMode(event)) {
            return false
        }
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtil.d("onPressToSpeakBtnTouch+MotionEvent.ACTION_DOWN")
                //点击按住说话的按钮，如果还有没播完的留言，就停止播放
                switchToRecordStatus(recordingView, recordView)
                try {
                    val player = EaseChatRowVoicePlayer.getInstance(context)
                    if (player.isPlaying) {
                        player.stop()
                    }
                    pressBtn.isPressed = true
                    // If starting throws, the button goes back to unpressed; startRecording
                    // already handles its own failures.
                    startRecording()
                } catch (e: Exception) {
                    pressBtn.isPressed = false
                }
                true
            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil.d("onPressToSpeakBtnTouch+MotionEvent.ACTION_MOVE")
                true
            }
            MotionEvent.ACTION_UP -> {
                pressBtn.isPressed = false
                switchToNormalStatus(recordingView,recordView)
                try {
                    // Stopping returns the length that the existing comment below maps to send,
                    // permission toast, nothing, or too short.
                    val length = stopRecoding()
                    LogUtil.d("onPressToSpeakBtnTouch+MotionEvent.ACTION_UP" + length)
                    // Results map as follows: 401 means no record permission, other values above 1 are sent, -1
                    // (a zero length, see stopRecoding) shows nothing, and any other value, e.g.
                    // 1, is too short.
                    if (length > 1 && length != 401) {
                        if (recorderCallback != null) recorderCallback.onVoiceRecordComplete(voiceRecorder.voiceFilePath, length)
                    } else if (length == 401) { // 录音没有权限
                        Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show()
                    } else if (length != -1) {
                        ToastUtil.showToast("说话时间太短")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show()
                }
                true
            }
            else -> {
                // Any other action, such as ACTION_CANCEL, discards the recording instead of
                // sending it, and the event is reported unhandled.
                discardRecording()
                false
            }
        }
    }

    /**
     * The wake lock is taken first so the screen stays on while recording. If the recorder fails
     * to start, the lock is released, the partial recording is discarded and a failure toast is
     * shown.
     */
    private fun startRecording() {
        try {
            if (wakeLock != null) {
                wakeLock!!.acquire()
            }
            voiceRecorder.startRecording(context)
        } catch (e: Exception) {
            e.printStackTrace()
            if (wakeLock!!.isHeld) {
                if (wakeLock != null) {
                    wakeLock!!.release()
                }
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording()
            }
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show()
            return
        }
    }

    /**
     * Converts the recorder's length, turning 0 into -1 so ACTION_UP shows no toast; e.g. 0
     * becomes -1 and 5 stays 5. The wake lock is released after the recorder has stopped.
     */
    fun stopRecoding(): Int {
        var length = voiceRecorder.stopRecoding()
        if (length == 0) { //等于0的时候当做没录进去
            length = -1
        }
        if (wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
        return length
    }

    /**
     * Releases the wake lock and drops an in-progress recording. Errors from the recorder are
     * ignored, so a cancelled gesture never shows an error.
     */
    fun discardRecording() {
        if (wakeLock!!.isHeld) {
            if (wakeLock != null) {
                wakeLock!!.release()
            }
        }
        try {
            if (voiceRecorder.isRecording) {
                voiceRecorder.discardRecording()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the recording indicator in place of the idle record prompt; switchToNormalStatus
     * reverses it.
     */
    private fun switchToRecordStatus(rlRecording: View?, rlRecord: View?) {
        rlRecording?.visibility = View.VISIBLE
        rlRecord?.visibility = View.GONE
    }

    private fun switchToNormalStatus(rlRecording: View?, rlRecord: View?) {
        rlRecording?.visibility = View.GONE
        rlRecord?.visibility = View.VISIBLE

    }

    /**
     * Three chained requests: get an upload token, upload the file with it, then save the returned
     * key with the report ids. rlResultCorrectness is the record item disabled by the caller, and
     * each handled failure enables it again.
     */
    private fun uploadVoice(rlResultCorrectness: View, voiceFilePath: String?, voiceTimeLength: Int){
        GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject?>() {
            override fun success(jsonObject: JSONObject?) {
                try {
                    // getString throws JSONException when the key is missing, which the outer
                    // catch turns into re-enabling the button.
                    val bussinessKey = jsonObject!!.getString("bussinessKey")
                    val token = jsonObject.optString("token")
                    Upload.upload(0, token, voiceFilePath, true, false, object : Upload.UploadListener {
                        override fun uploadSuccess(result: String) {
                            try {
                                val jsonObjectUpload = JSONObject(result)
                                jsonObjectUpload.put("name", voiceFilePath);
                                val resourceKey = jsonObjectUpload.optString("key")
                                val _url = jsonObjectUpload.optString("url")
                                // Save body: the three report ids, type "4", and an audio object
                                // holding the length and the uploaded resource key.
                                val jsonObjectReq = JSONObject()
                                jsonObjectReq.put("classId", reportBean?.classId)
                                jsonObjectReq.put("lessonId", reportBean?.lessonId)
                                jsonObjectReq.put("studentId", reportBean?.studentId)
                                jsonObjectReq.put("type", "4")
                                val jsonObjectAudio = JSONObject()
                                jsonObjectAudio.put("audioLength", voiceTimeLength)
                                jsonObjectAudio.put("resourceKey", resourceKey)
                                jsonObjectReq.put("audio", jsonObjectAudio)
                                // Enabled before the save is sent, so the save's own outcome does
                                // not affect the button.
                                rlResultCorrectness.isEnabled = true
                                GSReqMainPage.saveOrUpdate(jsonObjectReq, object : GSReq.ModelCallback<String?>() {
                                    override fun success(result: String?) {
                                        // A successful save reloads this list and asks
                                        // HighlightsActivity to refresh its page.
                                        refreshList()
                                        HighlightsActivity.refreshH5()
                                    }

                                })
                            } catch (e: JSONException) {
                                LOGGER.log(this::class.java.simpleName, e)
                                rlResultCorrectness.isEnabled = true
                            }
                        }

                        override fun uploadError() {
                            HookHelper.printMethodStack()
                            ToastUtil.showToast("上传失败")
                            rlResultCorrectness.isEnabled = true
                        }
                    })
                } catch (e: JSONException) {
                    LOGGER.log(this::class.java.simpleName, e)
                    rlResultCorrectness.isEnabled = true
                }
            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                super.successButErrorFlag(errorflag, msg)
                rlResultCorrectness.isEnabled = true
            }

            override fun error() {
                super.error()
                rlResultCorrectness.isEnabled = true
            }
        })
    }

    /**
     * Fetches the saved notes for this report's ids. When the result has entries, it replaces
     * voiceList, redraws the adapter and updates the record item's visibility.
     */
    private fun refreshList() {
        GSReqMainPage.getAudioList(reportBean?.classId,reportBean?.lessonId, reportBean?.studentId, object : GSJsonCallback<VoiceMsgBean>() {
            override fun onSuccess(voiceMsgBean: VoiceMsgBean) {
                voiceList.clear()
                val voices = voiceMsgBean.list
                if (voices == null || voices.isEmpty()) {
                    return
                }
                voiceList.addAll(voices)
                voiceAdapter.notifyDataSetChanged()
                shouldShowRecordBtn()
            }
        })
    }

    fun shouldShowRecordBtn(){
        // Hides the record item from three notes upward; e.g. two notes keep it visible, three
        // hide it.
        if (voiceList.size > 2) {
            findViewById<RelativeLayout>(R.id.rlVoiceItem).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlVoiceItem).visibility = View.VISIBLE
        }
    }

    /**
     * Registered only while the dialog is attached to a window; stops voice playback when the app
     * goes to the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskSwitchToBackgroundEvent(event: onTaskSwitchToBackgroundEvent) {
        val intruction = EaseChatRowVoicePlayer.getInstance(activity)
        if (intruction.isPlaying) {
            intruction.stop()
        }
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the dialog. Each message carries the elapsed duration in arg1, shown as e.g.
     * 12''/60''.
     */
    protected var micImageHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) { //更新界面上的录音时长
            durationVoice = msg.arg1
            LogUtil.i("msg.arg1" + msg.arg1)
            findViewById<TextView>(R.id.tvVoiceLengthMax).text = "${durationVoice.toString()}\'\'/60\'\'"
            // At maxDuration the recording stops without a finger release, and the callback is
            // called here instead of from ACTION_UP.
            if (durationVoice >= maxDuration) {
                stopRecoding()
                LogUtil.i("isRecording===stopRecoding" + msg + "==msg.arg1===" + msg.arg1)
                if (recorderCallback != null) {
                    // If this path was already delivered, nothing is done; otherwise the path is
                    // stored and the callback receives it with the duration.
                    if (voiceRecorder.voiceFilePath == voiceFilePath){//同一个录音文件已经回调过，不再回调
                    }else{
                        voiceFilePath = voiceRecorder.voiceFilePath
                        recorderCallback?.onVoiceRecordComplete(voiceFilePath, durationVoice)
                    }
                }
            }
            if (durationVoice > maxDuration - 10) {
            }
        }
    }
    protected var recorderCallback: EaseVoiceRecorderView.EaseVoiceRecorderCallback? = null
    /**
     * Limit checked by micImageHandler; the label text keeps a fixed 60 regardless of this value.
     */
    internal var maxDuration = 60
    /**
     * Declared after micImageHandler so the handler is already set when it is passed in.
     */
    val voiceRecorder: EaseVoiceRecorder = EaseVoiceRecorder(micImageHandler)

    /**
     * Pairs with onDetachedFromWindow so EventBus delivers events only while the dialog is shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    interface ShouldSaveListener{
        fun onSave(voiceRecordDialog: VoiceRecordDialog)
        fun onDoNotSave()
    }
}
