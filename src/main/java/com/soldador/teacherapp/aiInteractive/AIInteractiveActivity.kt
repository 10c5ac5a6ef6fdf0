/*
 * Runs the teacher's screen for an interactive lesson, showing the lesson's event list in a
 * RecyclerView under a header with the lesson clock. A WebSocketHelper created with this activity
 * carries the class connection. The public methods such as initClassInfo, beginClass, beginEvent,
 * endEvent, answerStudent and the voice, group and role-play handlers update the adapter rows, the
 * clock and the open dialogs. A Handler message repeats once per second to advance mCurrentTime,
 * and each tick calls updateItemStatus, which decides whether the first event is upcoming, open
 * soon or ongoing. One plain Dialog in mCurrentDialog and one bottom sheet in bottomSheetDialog
 * hold the popups, and dismissDialog closes both.
 */
package com.soldador.teacherapp.aiInteractive

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.BaseActivity
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.adapter.AIInteractiveAdapter
import com.soldador.teacherapp.aiInteractive.adapter.AIInteractiveQuickQAViewHolder
import com.soldador.teacherapp.aiInteractive.adapter.AIInteractiveSubjectiveQuestionViewHolder
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.bean.EventListType
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.dialog.AIInteractiveDialog
import com.soldador.teacherapp.aiInteractive.dialog.AIInteractiveSystemDialog
import com.soldador.teacherapp.aiInteractive.dialog.SettingDialog
import com.soldador.teacherapp.aiInteractive.fragment.AddPointFragment
import com.soldador.teacherapp.aiInteractive.fragment.GroupAndRewardFragment
import com.soldador.teacherapp.aiInteractive.fragment.SetGroupNameFragment
import com.soldador.teacherapp.aiInteractive.fragment.VoiceRewardFragment
import com.soldador.teacherapp.aiInteractive.utils.OnDoubleClickListener
import com.soldador.teacherapp.aiInteractive.utils.bindView
import com.soldador.teacherapp.aiInteractive.utils.setRightText
import com.soldador.teacherapp.aiInteractive.utils.toStringTime
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.soldador.util.net.request.GSReq
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import org.json.JSONObject

/**
 * Receives button taps from the adapter through AIInteractiveAdapterClickListener and turns most
 * of them into WebSocket messages. The adapter's first data item is always the event the clock and
 * status logic act on. Because a header view takes adapter position 0, that item is bound at
 * position 1, and the direct view lookups at position 1 depend on this.
 */
class AIInteractiveActivity : BaseActivity(), View.OnClickListener,
    AIInteractiveAdapter.AIInteractiveAdapterClickListener {

    private val mLlTitle: LinearLayout by bindView(R.id.ll_title)
    private val mIvBack: ImageView by bindView(R.id.iv_back)
    private val mIvGoHelp: ImageView by bindView(R.id.iv_go_help)

    private val mTvTitleTime: TextView by bindView(R.id.tv_title_time)
    val mRvInteractive: RecyclerView by bindView(R.id.rv_interactive)

    /**
     * Created on first use and given this activity and mHandler. initData's connect() is normally
     * that first use, and webSocketHelper below exposes the same instance.
     */
    val mWebSocketHelper: WebSocketHelper by lazy {
        WebSocketHelper(this, mHandler)
    }

    /**
     * Starts with no data and takes this activity as its click listener. Rows are filled later by
     * refreshData in initClassInfo.
     */
    private val mAdapter: AIInteractiveAdapter  = AIInteractiveAdapter(null, this);
    private var classinfo: ClassInfo? = null
    /**
     * The event and status last passed to sendNotification, or last set by beginEvent.
     * onTaskSwitchToBackground re-sends them.
     */
    var currentEvent : ClassInfo.EventList?=null
    /**
     * Holds EVENT_OPEN_SOON, EVENT_ONGOING or 0. updateItemStatus writes 0 while the first event
     * is more than a minute away or still ahead of the clock.
     */
    var currentEventStatus:Int = 0
    /**
     * Inflated once against the RecyclerView for layout params but not attached. It is reused each
     * time the list becomes empty.
     */
    private val mEmptyView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.empty_finish_all, mRvInteractive, false)
    }

    /**
     * Lesson clock in seconds. It is written by timer ticks and also by fixCurrentPoint,
     * beginEvent and initClassInfo, so any write takes effect on the next tick.
     */
    @Volatile
    private var mCurrentTime = 0
    /**
     * Lesson length in seconds from initClassInfo. The clock is capped at this value.
     */
    private var mTotalTime = 0
    /**
     * Whether the lesson title in the header is shown. The expand/collapse toggle flips it after
     * each animation starts.
     */
    private var isExpanded = false
    /**
     * Gates the VS button. It is set from onLesson in initClassInfo and set to true in beginClass.
     */
    var isClassBegin = false;
    /**
     * The one plain Dialog currently owned by the activity: the rating dialog or the end-event
     * confirmation. Replacing it does not dismiss the old one unless the code does so first.
     */
    private var mCurrentDialog: Dialog? = null
    /**
     * The only message code the timer handler reacts to. Removing it cancels the pending tick.
     */
    private val COUNT_DOWN_MSG = 10001
    /**
     * Each tick adds one second and clamps at the total. For example, 3599 of 3600 becomes 3600,
     * and later ticks stay at 3600. It then redraws the header, queues the next tick one second
     * later and only then reevaluates the first event. A pause found in updateItemStatus can
     * therefore remove the tick just queued.
     */
    private val mAIInteractiveHandler = Handler(Handler.Callback { msg ->
        if (msg.what == COUNT_DOWN_MSG) {
            mCurrentTime++
            if (mCurrentTime > mTotalTime) {
                mCurrentTime = mTotalTime
            }
            refreshHeaderTime(mCurrentTime, mTotalTime)
            startCountDown(false)
            // Runs after the next tick is queued, so stopCountDown and endEvent inside it act on
            // that queued message.
            updateItemStatus()

        }
        return@Callback true
    })

    val webSocketHelper: WebSocketHelper
        get() = mWebSocketHelper

    /**
     * Header view added to the adapter in initView. initClassInfo later looks up the title and
     * expand controls inside it.
     */
    var inflate :View? = null;
    /**
     * The order matters: views and adapter exist before initData opens the socket, whose replies
     * fill the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_interactive)
        initView()
        initData()
        initListener()
    }

    /**
     * Applies the saved keep-screen-on preference ("1" means on), which setScreenOn also writes.
     * It also shows the help reminder dot until the help dialog has been opened once, and sets up
     * the header, adapter, notification channels and VS button.
     */
    override fun initView() {
        super.initView()
        LogUtil.d("getScreenSettingStatus=${SPUtils.getScreenSettingStatus()}")
        if("1"==SPUtils.getScreenSettingStatus()){
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }else{
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if ("0" == SPUtils.getAIInteractiveSettingReadStatus()){
            findViewById<ImageView>(R.id.iv_go_help_remind).setVisibility(View.VISIBLE)
        }else{
            findViewById<ImageView>(R.id.iv_go_help_remind).setVisibility(View.GONE)
        }
        inflate = View.inflate(this, R.layout.item_ai_interactive_header, null);
        // The header must be added before binding so it occupies position 0 from the start.
        mAdapter.addHeaderView(inflate)
        // The guard keeps a second call from rebinding an adapter that is already attached.
        if (mRvInteractive.adapter == null) {
            mRvInteractive.layoutManager = LinearLayoutManager(this)
            mAdapter.bindToRecyclerView(mRvInteractive)
            // With the BaseQuickAdapter header/footer-with-empty setting, the header stays visible
            // above the empty view while the footer does not.
            mAdapter.setHeaderFooterEmpty(true, false);
        }
        requestNotificationPermission()
        val goVs: ImageView = findViewById(R.id.iv_go_vs)
        goVs.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                // Before the lesson starts the VS button only shows a toast. After it starts, a
                // tap asks the server to start grouping.
                if( isClassBegin){
                    mWebSocketHelper.wsGroupStart()
                }else{
                   ToastUtil.showToast("此功能在开始上课后开启")
                }
            }
        })
    }

    private fun initListener() {
        mIvBack.setOnClickListener {
            finish()
        }
        // Opening the help dialog records it as read, so the reminder dot stays hidden on later
        // launches.
        mIvGoHelp.setOnClickListener {
            SettingDialog(this,0, "").show()
            SPUtils.setAIInteractiveSettingReadStatus("1")
            findViewById<ImageView>(R.id.iv_go_help_remind).setVisibility(View.GONE)
        }
        // A double tap on the title bar jumps the list back to its top row, which is the header.
        mLlTitle.setOnTouchListener(object : OnDoubleClickListener(object : OnDoubleClickListener.DoubleClickCallback {
            override fun onDoubleClick() {
                mRvInteractive.scrollToPosition(0)
            }
        }) {})
    }

    private fun initData() {
        mWebSocketHelper.connect()
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    /**
     * Removing all handler messages stops the clock chain, so no tick touches views after
     * destruction. Dialogs are closed as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebSocketHelper.close()
        mAIInteractiveHandler.removeCallbacksAndMessages(null)
        dismissDialog()
    }

    /**
     * Truncates the server time toward zero, so 125.9 becomes 125. The header only shows the new
     * value on the next tick.
     */
    fun fixCurrentPoint(eventId: Int,currentPoint: Double) {
        LogUtil.d("AIInteractiveActivity fixCurrentPoint $currentPoint")
        mCurrentTime = currentPoint.toInt()
    }

    /**
     * If the adapter marks this event as one that pauses the clock, the pending tick is dropped
     * and the clock freezes. endEvent restarts it. A currentPoint of 0 means the local clock is
     * kept.
     */
    fun beginEvent(eventId: Int, currentPoint: Int = 0) {
        LogUtil.d("AIInteractiveActivity beginEvent eventId= $eventId+currentPoint = $currentPoint")
        if (mAdapter.isPasueCountDown(eventId)) {
            mAIInteractiveHandler.removeMessages(COUNT_DOWN_MSG)
        }
        mAdapter.beginEvent(eventId)
        currentEventStatus = EVENT_ONGOING
        if (currentPoint != 0) {
            mCurrentTime = currentPoint
            refreshHeaderTime(mCurrentTime, mTotalTime)
        }
        // The event just begun is assumed to be the adapter's first item, and that item becomes
        // currentEvent.
        if( LangUtil.isNotEmpty(mAdapter.data)){
            val first = mAdapter.data.first()
            currentEvent = first
        }
        LogUtil.d("currentEvent beginEvent"+currentEvent?.title +"currentEventStatus"+currentEventStatus)
        val eventType = currentEvent?.eventType
        // For a group-divide event, grouping is requested automatically unless a bottom sheet is
        // already open.
        if(eventType == EventListType.GroupDivide.value &&
            !isFragmentDialogShowing()
        ){
            mWebSocketHelper.wsGroupStart();
        }
    }

    /**
     * Kotlin binds the elvis operator tighter than ===, so this is true only when a bottom sheet
     * exists and its dialog is showing. A missing sheet or dialog gives false.
     */
    private fun isFragmentDialogShowing(): Boolean {
        return bottomSheetDialog?.dialog?.isShowing ?: false === true
    }

    /**
     * Closes both popups, restarts the clock at once if this event had paused it, and removes the
     * event from the list. The empty view appears when nothing is left.
     */
    fun endEvent(eventId: Int) {
        LogUtil.d("AIInteractiveActivity endEvent $eventId")
        dismissDialog()
        if (mAdapter.isPasueCountDown(eventId)) {
            startCountDown(true)
        }
        mAdapter.endEvent(eventId)
        if (mAdapter.data.isEmpty()) {
            mAdapter.setEmptyView(mEmptyView)
        }
    }

    /**
     * Clears every row and shows the empty view. The clock is not stopped here.
     */
    fun endClass() {
        LogUtil.d("AIInteractiveActivity endClass ")
        mAdapter.clearData()
        mAdapter.setEmptyView(mEmptyView)

    }

    /**
     * When the app goes to the background, the last known event and status are handed to
     * sendNotification.
     */
    override fun onTaskSwitchToBackground() {
        super.onTaskSwitchToBackground()
        mWebSocketHelper.sendNotification(currentEvent,currentEventStatus)
    }

    /**
     * First resets the row to the student with zero stars. Then it finds the event's type in the
     * adapter list and returns if the id is not listed. Non-subjective events with a score of 0
     * open the rating dialog, while other scores are written as stars. Subjective events use the
     * star field instead.
     */
    fun answerStudent(eventId:Int,data:JSONObject){
        updateStarAndStudent(eventId, data,0)
        val profilePicture = data.optString("profilePicture")
        val studentName = data.optString("studentName")
        val score:String = data.optString("score")
        // -1 is the "not found" marker. If an id appears more than once, the last match wins.
        var eventType = -1;
        mAdapter.data.forEach { list ->
            if(list.eventId == eventId){
                eventType = list.eventType
            }
        }
        if(eventType==-1){
            return
        }
        if(eventType != EventListType.SubjectiveQuestion.value && eventType != EventListType.SubjectiveQuestion2.value){
            // An empty score leaves only the zero-star reset made above.
            if( score.isNotEmpty()){

                if(score.toInt()==0){
                    // Any open dialog is dismissed before mCurrentDialog is replaced, so only one
                    // dialog is shown at a time.
                    if(mCurrentDialog?.isShowing ?: false ==true){
                        mCurrentDialog?.dismiss()
                    }
                    // Saving a rating writes the chosen star count to the row and reports it
                    // through the socket with the student id from the same message.
                    val mShouldSaveListener= object :  AIInteractiveDialog.ShouldSaveListener{
                        override fun onSave(startNum: Int) {
                            updateStarAndStudent(eventId,data, startNum = startNum)
                            mWebSocketHelper.wsEventEvaluate(eventId, data.optString("studentId"),startNum)
                        }

                        override fun onDoNotSave() {
                        }
                    }
                    mCurrentDialog = AIInteractiveDialog(this,eventType, studentName,profilePicture,eventId,mShouldSaveListener).apply {
                        show()
                    }

                }else{
                    // The dialog is hidden, not dismissed, so mCurrentDialog still refers to it.
                    if(mCurrentDialog?.isShowing ?: false ==true){
                        mCurrentDialog?.hide()
                    }
                    updateStarAndStudent(eventId, data, startNum = score.toInt())
                }
            }
        }else{
            // A non-zero star means the server already rated the answer. A missing star counts as
            // "0" and asks the teacher to rate it.
            if(data.optString("star","0")!="0"){
                raceStats(eventId,data)
                if(mCurrentDialog?.isShowing ?: false ==true){
                    mCurrentDialog?.hide()
                }
            }else{
                if(mCurrentDialog?.isShowing ?: false ==true){
                    mCurrentDialog?.dismiss()
                }
                val mShouldSaveListener= object :  AIInteractiveDialog.ShouldSaveListener{
                    override fun onSave(startNum: Int) {
                        updateStarAndStudent(eventId,data, startNum = startNum)
                        // For subjective events the rating is saved by HTTP request with the class
                        // info, instead of the socket evaluate message used above.
                        GSReq.topicInteract_judgementStar(classinfo,startNum.toString(),data.optString("studentId"),eventId.toString())
                    }

                    override fun onDoNotSave() {
                    }
                }
                mCurrentDialog = AIInteractiveDialog(this,eventType, studentName,profilePicture,eventId,mShouldSaveListener).apply {
                    show()
                }
            }
            // Position 1 is the first event row. The Next button is enabled only when that row is
            // bound as a subjective-question holder.
            val holder = mRvInteractive.findViewHolderForAdapterPosition(1)
            if(holder is AIInteractiveSubjectiveQuestionViewHolder){
                // Storing the flag on the model keeps the button enabled when the row is rebound.
                // The posted change updates the view already on screen.
                mAdapter.data.first().isNextBtnEnable=true;
                val view = mRvInteractive.findViewHolderForAdapterPosition(1);
                view as AIInteractiveSubjectiveQuestionViewHolder
                view.itemView.post {
                    view.mTvNext.isEnabled=true;
                }
            }
        }
    }

    /**
     * Hides any rating dialog and writes the server's star count. A missing star defaults to "0",
     * which shows zero stars.
     */
    fun raceStats(eventId: Int,data:JSONObject) {
        if(mCurrentDialog?.isShowing ?: false ==true){
            mCurrentDialog?.hide()
        }
        LogUtil.e("star:"+data+"star:"+data.optString("star","0"))
        val star = data.optString("star","0")
        updateStarAndStudent(eventId, data, startNum = star.toInt())
    }

    /**
     * Hides any open rating dialog and lets the adapter reset the subjective row for a new round.
     */
    fun raceAgain(eventId: Int) {
        if(mCurrentDialog?.isShowing ?: false ==true){
            mCurrentDialog?.hide()
        }
        mAdapter.updateSubjectiveQuestionRaceAgain(eventId)
    }

    /**
     * Writes a student and star count into the row for eventId. An empty name is replaced by a
     * fixed placeholder label.
     */
    private fun updateStarAndStudent(eventId: Int, data: JSONObject,startNum: Int){
        val profilePicture = data.optString("profilePicture")
        var studentName = data.optString("studentName")

        if(studentName.isEmpty()){
            studentName = "未识别"
        }

        mAdapter.updateStarAndStudent(eventId, false, studentName, profilePicture, startNum)
    }

    /**
     * The first tick fires at once. Calling this while a tick is already queued starts a second
     * chain.
     */
    fun beginClass() {
        LogUtil.d("AIInteractiveActivity beginClass ")
        startCountDown(true)
        isClassBegin = true;
    }

    /**
     * Passing true sends a tick now and false sends it after 1000 ms. Either way each handled tick
     * queues its own successor.
     */
    private fun startCountDown(isNow: Boolean) {
        if (isNow) {
            mAIInteractiveHandler.sendEmptyMessage(COUNT_DOWN_MSG)
        } else {
            mAIInteractiveHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000)
        }
    }

    /**
     * Removes the queued tick. Because ticks only reschedule themselves when handled, this ends
     * the chain until startCountDown runs again.
     */
    private fun stopCountDown() {
        mAIInteractiveHandler.removeMessages(COUNT_DOWN_MSG)
    }

    /**
     * Compares the clock with the first event's beginTime. At or after it, the row shows ongoing
     * (2). Zero to sixty seconds before it, the row shows open soon (1) with the seconds left.
     * Earlier than that, the row shows upcoming (3). For example, beginTime 300 with the clock at
     * 250 gives 50 seconds, and with the clock at 200 gives upcoming. A changed status triggers
     * sendNotification.
     */
    private fun updateItemStatus() {
        if (mAdapter.data.isNullOrEmpty()) {
            return
        }
        val first = mAdapter.data.first()
        var eventStatus = 0;
        val beginTime = first.beginTime.toInt()
        if (mCurrentTime >= beginTime) {
            // Both the visible TextView at position 1 and the adapter state are updated. The view
            // reflects the change right away, and rebinding keeps it.
            val itemView = mRvInteractive.layoutManager?.findViewByPosition(1)
            val tvRight = itemView?.findViewById<TextView>(R.id.tv_right)
            tvRight?.let {
                it.setRightText(
                    2,
                    first.beginTime.toInt(),
                    0
                )
            }

            mAdapter.refreshFirstItemStatus(
                2,
                0
            )
            // While a role-play event is ongoing, this asks for its state on every tick.
            if(first.eventType == EventListType.RolePlay.value){
                mWebSocketHelper.wsRolePlayNextOrEnd("get")
            }
            // An event flagged as paused freezes the clock once it starts. This removes the tick
            // the handler had just queued.
            if (first.isPause) {
                stopCountDown()
            }
            eventStatus = EVENT_ONGOING;

        } else {
            // Always positive in this branch. Values up to 60 count as open soon.
            val beginInTime = beginTime - mCurrentTime
            if (beginInTime in 0..60) {
                val itemView = mRvInteractive.layoutManager?.findViewByPosition(1)
                val tvRight = itemView?.findViewById<TextView>(R.id.tv_right)
                tvRight?.let {
                    it.setRightText(
                        1,
                        first.beginTime.toInt(),
                        beginInTime
                    )
                }
                mAdapter.refreshFirstItemStatus(
                    1,
                    beginInTime
                )
                eventStatus = EVENT_OPEN_SOON;

            } else {
                val itemView = mRvInteractive.layoutManager?.findViewByPosition(1)
                val tvRight = itemView?.findViewById<TextView>(R.id.tv_right)
                tvRight?.let {
                    it.setRightText(
                        3,
                        first.beginTime.toInt(),
                        0
                    )
                }
                mAdapter.refreshFirstItemStatus(
                    3,
                    0
                )

            }
        }

        // A notification goes out only when the status changes, not on every tick.
        if(currentEventStatus !=eventStatus){
            mWebSocketHelper.sendNotification(first,eventStatus)
        }
        currentEvent = first
        currentEventStatus = eventStatus;
        LogUtil.d("currentEvent"+currentEvent?.title +"currentEventStatus"+currentEventStatus)
        // For example, beginTime 300 and duration 60 give 360. Only speaker-tips events end
        // themselves here when the clock reaches that time, and endEvent removes the row.
        val itemEndTime = beginTime + first.duration
        if (mCurrentTime >= itemEndTime
            && first.eventType == EventListType.SpeakerTips.value
        ) {
            LogUtil.i(
                "mCurrentTime==" + mCurrentTime + "itemEndTime==" + itemEndTime +
                        "first.fragmendDuration.toInt()" + first.fragmendDuration.toInt() +
                        "first.beginTime.toInt()" +
                        first.beginTime.toInt()
            )
            endEvent(first.eventId)
        }
    }


    /**
     * Resets the screen from a full class snapshot. It stops the clock, loads times and the
     * header, and trims events already passed. The clock restarts only when the lesson is on,
     * after one second. During an active event it restarts from no earlier than that event's
     * beginTime.
     */
    fun initClassInfo(classinfo:ClassInfo) {
        LogUtil.e("class:"+classinfo)
        // Clears any running tick chain, so a later startCountDown does not run alongside an old
        // one.
        mAIInteractiveHandler.removeCallbacksAndMessages(null)
        this.classinfo = classinfo;
        classinfo?.data?.let {
            isClassBegin = it.onLesson;
        }
        GSReq.ai_obtainToken(classinfo)
        mTotalTime = classinfo.data.totalTime.toInt()
        mCurrentTime = classinfo.data.currentPoint.toInt()
        refreshHeaderTime(mCurrentTime, mTotalTime)

        // The header was inflated in initView. If it is missing, the title and toggle setup below
        // is skipped.
        val inflate = inflate;
        val mTvLessionTitle: TextView? = inflate?.findViewById(R.id.tv_lession_title)
        val mTvExpandOrCollapse: TextView? = inflate?.findViewById(R.id.tv_collapse_or_expand)

        if(mTvLessionTitle!=null){
            mTvLessionTitle?.let {
                it.setText(
                    getString(
                        R.string.text_ai_interactive_title,
                        classinfo.data.lessonInfo?.lessonNum,
                        classinfo.data.lessonInfo?.lessonName,
                        classinfo.data.lessonInfo?.classHour,
                    )
                )
            }
        }

        if(mTvExpandOrCollapse!=null){
            mTvExpandOrCollapse?.let { tvExpand ->
                tvExpand.setOnClickListener {
                    // Collapsing hides the title, shrinks the header background to 220dp and
                    // animates both side icons back from 150px down and ±60° to rest over 300 ms.
                    // Expanding does the reverse at 255dp.
                    if (isExpanded) {
                        mTvLessionTitle?.setVisibility(View.GONE)
                        tvExpand.text = getString(R.string.text_ai_interactive_expand)
                        val drawable =
                            resources.getDrawable(R.mipmap.icon_ai_interactive_expand)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvExpand.setCompoundDrawables(drawable, null, null, null)
                        findViewById<FrameLayout>(R.id.view_header_bg).layoutParams.height =
                            TypeValue.dp2px(220f)
                        val recoverSet = AnimatorSet()
                        val animator11 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_left),
                            "translationY",
                            150f,
                            0f
                        )
                        val animator12 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_left),
                            "rotation",
                            60f,
                            0f
                        )


                        val animator21 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_right),
                            "translationY",
                            150f,
                            0f
                        )
                        val animator22 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_right),
                            "rotation",
                            -60f,
                            0f
                        )
                        recoverSet.play(animator11)
                            .with(animator12)
                            .with(animator21)
                            .with(animator22)
                        recoverSet.duration = 300L
                        recoverSet.start()

                    } else {
                        // Only expanding is logged as a click.
                        GSStatisticUtil.collectClickLog("JSD_219", "JSD_220")
                        mTvLessionTitle?.setVisibility(View.VISIBLE)
                        tvExpand.text =
                            getString(R.string.text_ai_interactive_collapse)
                        val drawable: Drawable =
                            resources.getDrawable(R.mipmap.icon_ai_interactive_collapse)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvExpand.setCompoundDrawables(drawable, null, null, null)
                        findViewById<FrameLayout>(R.id.view_header_bg).layoutParams.height =
                            TypeValue.dp2px(255f)
                        val set = AnimatorSet()

                        val animator11 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_left),
                            "translationY",
                            0f,
                            150f
                        )
                        val animator12 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_left),
                            "rotation",
                            0f,
                            60f
                        )


                        val animator21 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_right),
                            "translationY",
                            0f,
                            150f
                        )
                        val animator22 = ObjectAnimator.ofFloat(
                            findViewById<ImageView>(R.id.iv_header_icon_right),
                            "rotation",
                            0f,
                            -60f
                        )
                        set.play(animator11)
                            .with(animator12)
                            .with(animator21)
                            .with(animator22)
                        set.duration = 300L
                        set.start()
                    }
                    isExpanded = !isExpanded
                }
            }
        }




        // An empty or missing list shows the empty view but still falls through to the
        // voice-reward and role-play checks.
        if (classinfo.data.eventList.isNullOrEmpty()) {
            mAdapter.setEmptyView(mEmptyView)
        } else {
            showVSBtn(classinfo.data.eventList)
            LogUtil.d("AIInteractiveActivity initClassInfo before currentEventId= ${classinfo.data.currentEventId} size=${classinfo.data.eventList.size}")
            // Drops events before currentEventId. The current one is kept only while it is in
            // progress, and the loop stops there. For example, ids [5,6,7] with current id 6 give
            // [7], or [6,7] when inInteractive is set. If the id is absent, every item is removed.
            if (classinfo.data.currentEventId>=0){
                val iterator = classinfo.data.eventList.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    if (bean.eventId == classinfo.data.currentEventId) {
                        if (!classinfo.data.inInteractive) {// 如果正处于互动中则保留当前项
                            iterator.remove()
                        }
                        break
                    } else {
                        iterator.remove()
                    }
                }
            }
            LogUtil.d("AIInteractiveActivity initClassInfo after currentEventId= ${classinfo.data.currentEventId} size=${classinfo.data.eventList.size}")

            // When the lesson is not in progress the list is shown but no clock is started.
            if (classinfo.data.onLesson) {
                if (classinfo.data.eventList.isEmpty()) {
                    mAdapter.setEmptyView(mEmptyView)
                    // Returning here also skips the voice-reward recovery and the role-play query
                    // below.
                    return
                }
                if (classinfo.data.inInteractive) {
                    // Marks the kept event as ongoing so the adapter and isInVoiceReward see it
                    // that way.
                    classinfo.data.eventList.first().status = 2;
                    if(!classinfo.data.eventList.first().isPause){
                        // Takes the later of server time and the event start. Server time 120 with
                        // beginTime 180 gives 180.
                        mCurrentTime = calibrateCurrentTime(
                            classinfo.data.currentPoint.toInt(),
                            classinfo.data.eventList.first().beginTime.toInt()
                        )
                        startCountDown(false)
                    }
                    // Requests the current answer or quick-QA state for the event that was already
                    // running.
                    getAnswerStudent(classinfo.data.eventList.first())
                }else{
                    startCountDown(false)
                }

                // Rows are replaced only after status and time are adjusted, so the first bind
                // shows the final state.
                mAdapter.refreshData(classinfo.data.eventList)

            } else {
                mAdapter.refreshData(classinfo.data.eventList)
            }
        }
        // Runs after refreshData because isInVoiceReward reads the adapter's first row.
        if (isInVoiceReward()){
            mWebSocketHelper.wsVoiceLotteryRecover()
        }
        if (!classinfo.data.eventList.isNullOrEmpty()) {
            LogUtil.d("classinfo.data.eventList.first()"+classinfo.data.eventList.first())
            if(classinfo.data.eventList.first().status == 2&&
                classinfo.data.eventList.first().eventType== EventListType.RolePlay.value){
                mWebSocketHelper.wsRolePlayNextOrEnd("get")
            }
        }
    }

    /**
     * Shows the VS button if any event is a group divide. Nothing here hides it again.
     */
    private fun showVSBtn(eventList: List<ClassInfo.EventList>?) {
        eventList?.let {
            for(item in eventList){
                if(item.eventType == EventListType.GroupDivide.value){
                    val imageView:ImageView = findViewById(R.id.iv_go_vs)
                    imageView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Asks the server for the latest answer state of an event already in progress. Subjective
     * events do so only when titled with the fixed race-answer title. Hand-up and random-question
     * events always do. Quick QA uses its own request.
     */
    private fun getAnswerStudent(data: ClassInfo.EventList) {
        if (data.eventType == EventListType.SubjectiveQuestion.value || data.eventType == EventListType.SubjectiveQuestion2.value) {
            if(data.title == "主观题抢答")
            mWebSocketHelper.wsGetAnswerStudent(data.eventId)
        }else
        if (data.eventType == EventListType.HandUp.value || data.eventType == EventListType.RandomQuestion.value) {
            mWebSocketHelper.wsGetAnswerStudent(data.eventId)
        }else{
            if(data.eventType == EventListType.QuickQA.value){
                mWebSocketHelper.wsSendGetQuickInfo()
            }
        }
    }

    /**
     * Renders both times with toStringTime into an HTML string resource, so markup in the resource
     * is applied.
     */
    private fun refreshHeaderTime(currentTime: Int, totalTime: Int) {
        val endTime = totalTime.toStringTime()
        val startTime = currentTime.toStringTime()
        mTvTitleTime.text =
            Html.fromHtml(resources.getString(R.string.text_ai_interactive_time, startTime, endTime))
    }


    override fun onItemClick(position: Int, data: ClassInfo.EventList) {
        mAdapter.refreshItemClick(position, data)
        mAdapter.isHeaderViewAsFlow
    }

    /**
     * Think-twice events use their own add/reduce message with a boolean, while other events send
     * the event id.
     */
    override fun onAddTimeClick(position: Int, data: ClassInfo.EventList) {
        if (data.eventType == EventListType.ThinkTwice.value) {
            mWebSocketHelper.wsEventThinkTwiceAddTime(true)
        } else {
            mWebSocketHelper.wsEventAddTime(data.eventId)
        }

    }

    override fun onReduceTimeClick(position: Int, data: ClassInfo.EventList) {
        if (data.eventType == EventListType.ThinkTwice.value) {
            mWebSocketHelper.wsEventThinkTwiceAddTime(false)
        } else {
            mWebSocketHelper.wsEventReduceTime(data.eventId)
        }
    }

    /**
     * Asks for confirmation first. Only the right button sends the end message, chosen by event
     * type, and group divide and group reward share one message. The dialog is stored in
     * mCurrentDialog so dismissDialog can close it.
     */
    override fun onEndClick(position: Int, data: ClassInfo.EventList) {
        mCurrentDialog = AIInteractiveSystemDialog(this,
            "INTERACTIVE_FINISHED",
            object : AIInteractiveSystemDialog.ClickBtnListener {
                override fun onRightBtnClick() {
                    if (data.eventType == EventListType.GroupDivide.value
                        || data.eventType == EventListType.GroupReward.value
                    ) {
                        mWebSocketHelper.wsGroupDivideEnd()
                    }  else if (data.eventType == EventListType.VoiceReward.value) {
                        mWebSocketHelper.wsVoiceRewardEnd()
                    } else if (data.eventType == EventListType.RolePlay.value) {
                        mWebSocketHelper.wsRolePlayNextOrEnd("end")
                    } else if (data.eventType == EventListType.ThinkTwice.value) {
                        mWebSocketHelper.wsEventThinkTwiceEndEvent()
                    }else if (data.eventType == EventListType.QuickQA.value) {
                        mWebSocketHelper.wsEndQuickQA()
                    } else {
                        mWebSocketHelper.wsEventEnd(data.eventId)
                    }
                }

                override fun onLeftBtnClick() {
                }

            }).apply {
            show()
        }
    }

    /**
     * Advances by event type. Subjective race events ask for the next question. Other subjective
     * events and all remaining types reselect a student and blank the row's student and stars
     * locally.
     */
    override fun onNextClick(position: Int, data: ClassInfo.EventList) {
        if (data.eventType == EventListType.VoiceReward.value) {
            mWebSocketHelper.wsVoiceLotteryNext()
        } else if (data.eventType == EventListType.RolePlay.value) {
            mWebSocketHelper.wsRolePlayNextOrEnd("nextRound")
        } else if (data.eventType == EventListType.SubjectiveQuestion.value
            || data.eventType == EventListType.SubjectiveQuestion2.value
        ) {
            if(data.title == "主观题抢答"){
                mWebSocketHelper.wsSubjectiveQuestionNext(data.eventId)
            }else{
                mWebSocketHelper.wsEventReSelect(data.eventId)
                mAdapter.updateStarAndStudent(data.eventId, true, "", "", 0)
            }
        } else {
            mWebSocketHelper.wsEventReSelect(data.eventId)
            mAdapter.updateStarAndStudent(data.eventId, true, "", "", 0)
        }
    }

    /**
     * Closes the plain dialog and the bottom sheet if either is showing.
     */
    private fun dismissDialog() {
        if (mCurrentDialog?.isShowing ?: false === true) {
            mCurrentDialog?.dismiss()
        }
        if (isFragmentDialogShowing()) {
            bottomSheetDialog?.dismiss()
        }
    }

    /**
     * Reads index 0, so the adapter must hold at least one event. Appending the current millis
     * makes each returned value different.
     */
    fun getCurrentEvent_2(): CharSequence {
        val first = mAdapter.data[0]
        return "${first.title}${System.currentTimeMillis()}"
    }

    override fun sendStatisticLog() {
        GSStatisticUtil.collectPageLog("JSD_219")
    }

    /**
     * Creates two high-importance silent channels on API 26+, one vibrating and one not. Creating
     * a channel whose id already exists adds no duplicate. If notifications are off for the app,
     * it then shows a non-cancelable prompt that can open the system notification settings.
     */
    private fun requestNotificationPermission(){
        val manager =
            this.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= 26) {
            val mChannel = NotificationChannel( "ai_teacher_app_vibrate", "AI好课振动",  //通道名称，会显示在通知设置里面
                NotificationManager.IMPORTANCE_HIGH //设置通知重要性级别
            )
            mChannel.setSound(null,null);//设置无声音
            mChannel.enableVibration(true); //设置震动
            // Android reads this as wait 1000 ms, vibrate 1000 ms, then pause 1300 ms.
            mChannel.setVibrationPattern(longArrayOf(1000, 1000, 1300))
            Log.i(TAG, mChannel.toString())
            manager!!.createNotificationChannel(mChannel) //创建通知通道
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val mChannel = NotificationChannel( "ai_teacher_app", "AI好课",  //通道名称，会显示在通知设置里面
                NotificationManager.IMPORTANCE_HIGH //设置通知重要性级别
            )
            mChannel.setSound(null,null);//设置无声音
            mChannel.enableVibration(false); //设置震动
            // A single zero entry gives a pattern with no vibration, matching
            // enableVibration(false).
            mChannel.setVibrationPattern(longArrayOf(0))
            Log.i(TAG, mChannel.toString())
            manager!!.createNotificationChannel(mChannel) //创建通知通道
        }

        // Checks the app-level switch only. Per-channel settings are not checked.
        val isEnable: Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()
        if(!isEnable){
            AlertDialog.Builder(this)
                .setTitle("提示") //弹窗标题
                //弹窗内容
                .setMessage("为了保证较好的上课体验，请打开爱学习教师的通知权限，并启用AI好课和AI好课振动的锁屏显示、状态栏显示、横幅显示，打开AI好课振动的振动提醒")
                .setCancelable(false) //禁止外部点击
                //负按钮
                .setNegativeButton(
                    "取消"
                ) { dialog, which -> dialog.cancel() }
                //正按钮
                .setPositiveButton(
                    "去设置"
                ) { dialog, which ->
                    dialog.cancel()
                    val intent = Intent()
                    // Picks a settings intent by API level. 26+ uses the official package extra,
                    // 21-25 use the same action with package and uid extras, and older levels open
                    // the app details page.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE,packageName)
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra("app_package", packageName)
                        intent.putExtra("app_uid", applicationInfo.uid)
                    } else if (Build.VERSION.SDK_INT == 19) {
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.data = Uri.parse("package:$packageName")
                    } else if (Build.VERSION.SDK_INT >= 15) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", packageName, null)
                    }
                    startActivity(intent)
                }
                .create()
                .apply {
                    // AlertDialog buttons exist only once the dialog is shown, so the text colors
                    // are set after show().
                    show()
                    getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

                }
        }
    }

    /**
     * The bottom sheet most recently shown by this activity. isFragmentDialogShowing and
     * dismissDialog both rely on it.
     */
    var bottomSheetDialog : BottomSheetDialogFragment?=null;
    /**
     * Set from outside through setGroupInfo. It is only stored here.
     */
    var groupBasicInfo:GroupStudent?=null;
    /**
     * Set to true by setCompleteRewardSetting. Nothing in this class resets it.
     */
    var isCompleteRewardSetting : Boolean = false;
    var isCompleteAddPoint : Boolean = false;

    /**
     * Grouping is finished when no group-divide event remains in the list. In that case, or while
     * a sheet is open, it opens the add-point sheet if nothing is showing, and otherwise shows a
     * toast. The sheet's flag is false only when a group-reward event remains but is not the
     * ongoing first row. Before grouping is done, it opens the group-and-reward sheet.
     */
    fun completeGroup(groupStudentListA: GroupStudent?, groupStudentListB: GroupStudent?) {
        if(isGroupDivideFinished()||isFragmentDialogShowing()){
            // shouldShowAddPointFragment checks for a non-empty list first, which keeps
            // isInGroupReward from indexing an empty list.
            if(shouldShowAddPointFragment()&&!isFragmentDialogShowing()){
                if(!isGroupRewardFinished()&&!isInGroupReward()){
                    var addPointFragment:AddPointFragment? = AddPointFragment.newInstance(groupStudentListA,groupStudentListB,false);
                    bottomSheetDialog = addPointFragment
                    addPointFragment?.show(supportFragmentManager,"dialog")
                }else{
                    var addPointFragment:AddPointFragment? = AddPointFragment.newInstance(groupStudentListA,groupStudentListB,true);
                    bottomSheetDialog = addPointFragment
                    addPointFragment?.show(supportFragmentManager,"dialog")
                }
            }else{
                ToastUtil.showToast("该互动进行中不能发积分")
            }
        }else{
            var groupAndRewardFragment:GroupAndRewardFragment? = GroupAndRewardFragment.newInstance(groupStudentListA,groupStudentListB);
            bottomSheetDialog = groupAndRewardFragment
            groupAndRewardFragment?.show(supportFragmentManager,"dialog")
        }
        // Rebuilds the userId-to-student map from both groups. A userId appearing in both keeps
        // group B's entry.
        basicStudentData.clear()
        if (!groupStudentListA?.userIdList.isNullOrEmpty()){
            for (info:GroupStudent.Student in groupStudentListA?.userIdList!!){
                info?.let {
                    basicStudentData.put(info.userId, info);
                }
            }
        }
        if (!groupStudentListB?.userIdList.isNullOrEmpty()){
            for (info in groupStudentListB?.userIdList!!){
                info?.let {
                    basicStudentData.put(info.userId, info);
                }
            }
        }

    }

    var basicStudentData = HashMap<String,GroupStudent.Student>()
    /**
     * A list with fewer than two students is rejected with a toast. A null list passes the check.
     * Otherwise the student map is rebuilt and the group-name sheet opens unless a sheet is
     * already showing.
     */
    fun jumpGroup(groupStudentList: GroupStudent?) {
        if(groupStudentList?.userIdList != null && groupStudentList.userIdList!!.size < 2){
            ToastUtil.showToast("签到人数不足，无法使用此功能")
            return
        }
        basicStudentData.clear()
        if (!groupStudentList?.userIdList.isNullOrEmpty()){
            for (info in groupStudentList?.userIdList!!){
                info?.let {
                    basicStudentData.put(info.userId, info);
                }
            }
        }
        LogUtil.d(TAG+"userIdList.size"+groupStudentList?.userIdList?.size)
        if(!isFragmentDialogShowing()){
            var groupNameFragment:SetGroupNameFragment? = SetGroupNameFragment.newInstance(groupStudentList);
            bottomSheetDialog = groupNameFragment
            groupNameFragment?.show(supportFragmentManager,"dialog");
        }

    }

    fun setCompleteRewardSetting() {
        isCompleteRewardSetting = true;
    }

    /**
     * True only when events remain and none of them is a group divide.
     */
    fun shouldShowAddPointFragment(): Boolean {
        return !mAdapter.data.isNullOrEmpty() && isGroupDivideFinished()
    }

    /**
     * True unless the first event is a real event (not NullEvent) with status 2. Requires at least
     * one event.
     */
    fun inVideoPlayingOrCountDownInteractive():Boolean{
       return  !(mAdapter.data[0].eventType != EventListType.NullEvent.value
               && mAdapter.data[0].status == 2);

    }

    /**
     * True when no group-divide event remains. An empty list also gives true.
     */
    private fun isGroupDivideFinished(): Boolean {
        mAdapter.data.forEach {
            if(it.eventType == EventListType.GroupDivide.value){
                return false
            }
        }
        return true
    }
    fun isGroupRewardFinished(): Boolean {
        mAdapter.data.forEach {
            if(it.eventType == EventListType.GroupReward.value){
                return false;
            }
        }
        return true
    }

    /**
     * True when the first event is an ongoing group reward. Indexes 0 without checking, so callers
     * must ensure the list is not empty.
     */
    fun isInGroupReward(): Boolean {
        if(mAdapter.data[0].eventType == EventListType.GroupReward.value
            && mAdapter.data[0].status == 2){
            return true;
        }
        return  false;
    }

    /**
     * Like isInGroupReward for voice rewards, but an empty list returns false instead of failing.
     */
    fun isInVoiceReward(): Boolean {
        if(mAdapter.data.isNotEmpty()&&mAdapter.data[0].eventType == EventListType.VoiceReward.value
            && mAdapter.data[0].status == 2){
            return true;
        }
        return  false;
    }

    fun setGroupInfo(fromJson:GroupStudent?) {
        groupBasicInfo = fromJson;
    }

    /**
     * Does nothing while a sheet is open or when the data is null. "main" and "showToast" write
     * the selected student into the first row, "showWords" and "showStudents" open the
     * voice-reward sheet, and other stages are ignored.
     */
    fun voiceLottery(groupStudentList: GroupStudent?) {
        if(!isFragmentDialogShowing()&&groupStudentList!=null){

            when(groupStudentList.stage){
                "main"->{
                    if(groupStudentList.selectMan!=null){
                        updateItemStudent(groupStudentList.selectMan!!);
                    }
                }
                "showWords"->{
                    val voiceRewardFragment =  VoiceRewardFragment.newInstance(groupStudentList);
                    bottomSheetDialog = voiceRewardFragment
                    voiceRewardFragment?.show(supportFragmentManager,"dialog")
                }
                "showToast"->{
                    ToastUtil.showToast("当前选中学生互动中")
                    if(groupStudentList.selectMan!=null){
                        updateItemStudent(groupStudentList.selectMan!!);
                    }
                }
                "showStudents"->{
                    val voiceRewardFragment =  VoiceRewardFragment.newInstance(groupStudentList);
                    bottomSheetDialog = voiceRewardFragment
                    voiceRewardFragment?.show(supportFragmentManager,"dialog")
                }


            }
        }

    }

    /**
     * Writes the selected student with zero stars into the first row. It does nothing if the name
     * or picture is null.
     */
    fun updateItemStudent(selectMan: GroupStudent.Student) {
        var studentName:String? = selectMan.studentName;
        var profilePicture = selectMan.profilePicture;
        if(studentName == null || profilePicture == null){
            return;
        }
        mAdapter.data.first().let {
            mAdapter.updateStarAndStudent(it.eventId,false,studentName,profilePicture,0)
        }
    }

    /**
     * True when the payload names a selected student with a student id.
     */
    private fun isHasChoosedStu(groupStudentList: GroupStudent?):Boolean{
       return groupStudentList?.selectMan?.studentId != null;
    }

    /**
     * Opens the voice-reward sheet directly, with the same no-sheet-open and non-null guard as
     * voiceLottery.
     */
    fun voiceLotteryInit(groupStudentList: GroupStudent?) {
        if(!isFragmentDialogShowing()&&groupStudentList!=null){
            val voiceRewardFragment =  VoiceRewardFragment.newInstance(groupStudentList);
            bottomSheetDialog = voiceRewardFragment
            voiceRewardFragment?.show(supportFragmentManager,"dialog")
        }
    }

    /**
     * Applies the keep-screen-on flag now and saves "1" or "0", which initView reads on the next
     * launch.
     */
    fun setScreenOn(isChecked: Boolean) {
        if (isChecked) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            SPUtils.setScreenSettingStatus("1")
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            SPUtils.setScreenSettingStatus("0")
        }
    }

    /**
     * Acts only when the first row is a role-play event. The flag is stored on the model for
     * rebinds, and the visible Next and End buttons and the status label at position 1 are updated
     * at once.
     */
    fun rolePlayEnable(optBoolean: Boolean) {
        LogUtil.d("rolePlayEnable"+optBoolean)
        if(mAdapter.data.isNullOrEmpty()){
            return;
        }
        if(mAdapter.data.first().eventType == EventListType.RolePlay.value){
            mAdapter.data.first().isEnableBtn = optBoolean
            mRvInteractive.layoutManager?.findViewByPosition(1)?.findViewById<TextView>(R.id.tv_next)?.isEnabled = optBoolean
            mRvInteractive.layoutManager?.findViewByPosition(1)?.findViewById<TextView>(R.id.tv_end)?.isEnabled = optBoolean
            mRvInteractive.layoutManager?.findViewByPosition(1)?.findViewById<TextView>(R.id.tv_right)?.text = if (optBoolean) "展示奖励" else "进行中..."
        }
    }

    /**
     * Updates only when the first event is quick QA and its row is bound as the quick-QA holder.
     * The payload is stored as a JSON string and the row is rebound so the holder can redraw from
     * it.
     */
    fun changeQuickQAItem(data : JSONObject) {
        if(mAdapter.data.isNullOrEmpty()){
            return;
        }
        LogUtil.e("快问快答：1$data")
        if(mAdapter.data.first().eventType == EventListType.QuickQA.value){
            LogUtil.e("快问快答：2")
            val holder = mRvInteractive.findViewHolderForAdapterPosition(1)
            if(holder is AIInteractiveQuickQAViewHolder){
                LogUtil.e("快问快答：3")
                mAdapter.data.first().quickDataJson = data.toString()
                mAdapter.notifyItemChanged(1)
            }
        }
    }

    /**
     * Returns the larger value, so the clock never starts before the current event's beginTime.
     */
    private fun calibrateCurrentTime(realTime: Int, beginTime: Int): Int {
        if(beginTime>realTime){
            return beginTime
        }else{
            return realTime
        }
    }

    /**
     * Status codes passed to sendNotification and kept in currentEventStatus. 1 matches the
     * open-soon row state and 2 matches ongoing.
     */
    companion object {
        val EVENT_OPEN_SOON = 1
        val EVENT_ONGOING = 2
    }
}
