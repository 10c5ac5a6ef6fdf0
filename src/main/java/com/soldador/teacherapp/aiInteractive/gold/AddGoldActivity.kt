/*
 * Lets a teacher pick gold labels and students, send the gold through AddGoldViewModel, and then
 * lock the send button for ten seconds. Label data arrives through dataSources, is split by
 * setupData into firstItemList (horizontal adapter) and secondItemList (the four tv views), and
 * both lists feed checkSelectStatus, which sums checked coins and counts selected students. A
 * successful send posts an EventBus event and starts a countdown driven by timeHandler. The unlock
 * time is stored in SPUtils, so a reopened screen resumes the countdown. The senBtnIsEnable flag
 * decides whether checkSelectStatus may touch the button at all.
 */
package com.soldador.teacherapp.aiInteractive.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.BaseActivity
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.AllStudentBean
import com.soldador.teacherapp.aiInteractive.bean.EventAddGoldSuccess
import com.soldador.teacherapp.main.parseState
import com.soldador.teacherapp.main.setTitleText
import com.soldador.teacherapp.main.setWhiteStatus
import com.soldador.teacherapp.network.bean.addgold.AddGoldLabelListBean
import com.soldador.teacherapp.network.bean.addgold.LabelItemBean
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.google.gson.Gson
import com.solvadex.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_add_gold.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 自定义发放金币
 */
class AddGoldActivity : BaseActivity() {

    /**
     * Seconds elapsed in the ten-second cooldown; postTime stops ticking once this reaches 10.
     */
    private var nowTime = 0 //计时器秒数
    /**
     * While false (cooldown running or a send in flight), checkSelectStatus returns early and
     * leaves the button text and enabled state alone.
     */
    private var senBtnIsEnable = false
    /**
     * Created with the activity, so timeRunnable runs on the main thread and can update
     * btnSendGold directly.
     */
    private val timeHandler = Handler()

    private val addGoldViewModel: AddGoldViewModel by viewModels()
    /**
     * Holds tv1..tv4 in order, so index i here matches index i of the view model's secondItemList
     * in updateSecondList.
     */
    private val secondItemList = ArrayList<TextView>()
    private var addGoldFirstHeaderAdapter: AddGoldFirstHeaderAdapter? = null
    private var addGoldStudentListAdapter: AddGoldStudentListAdapter? = null
    /**
     * Replaced in initStudentList by the list from the intent; selection lives in each bean's
     * isSelect flag.
     */
    private var studentListData = ArrayList<AllStudentBean>()
    /**
     * Preference key whose value is the epoch second at which sending is allowed again, stored as
     * a string.
     */
    private val SEND_BTN_ENABLE_TIME_KEY = "SEND_BTN_ENABLE_TIME_KEY"  //发送后10s可以再次点击的时间
    companion object {
        fun start(
            context: Context,
            studentList: ArrayList<AllStudentBean>,
            classId: String
        ) {
            // The student list travels as a Serializable extra and is cast back in
            // initStudentList.
            val intent = Intent(context, AddGoldActivity::class.java)
            intent.putExtra("studentList", studentList)
            intent.putExtra("classId", classId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        setContentView(R.layout.activity_add_gold)
        setTitleText("发放金币")
        initRightMenu()
        initSecondItemList()
        initStudentList()
        // Observers are registered before requestLabelList so the label response is handled.
        initObserve()
        // resetBtnStatus must run before checkSelectStatus, because the check does nothing until
        // senBtnIsEnable is set.
        resetBtnStatus()
        checkSelectStatus()
        addGoldViewModel.requestLabelList()
    }

    private val secondClickListener = View.OnClickListener {
        // Every branch yields the clicked view's selected state, so the label bean's isCheck
        // mirrors the view; a null bean (labels not loaded) is skipped.
        val isSelected: (LabelItemBean?) -> Unit = { bean ->
            bean?.isCheck = when (it) {
                tv1 -> {
                    it.isSelected
                }

                tv2 -> {
                    it.isSelected
                }

                tv3 -> {
                    it.isSelected
                }

                else -> {
                    it.isSelected
                }
            }
        }
        when (it) {
            tv1 -> {
                // The toggle happens before the lambda runs, so the bean receives the new state.
                tv1.isSelected = !tv1.isSelected
                val itemList = addGoldViewModel.secondItemList.value
                isSelected.invoke(itemList?.get(0))
            }

            tv2 -> {
                tv2.isSelected = !tv2.isSelected
                val secondItemList = addGoldViewModel.secondItemList.value
                isSelected.invoke(secondItemList?.get(1))
            }

            tv3 -> {
                tv3.isSelected = !tv3.isSelected
                val secondItemList = addGoldViewModel.secondItemList.value
                isSelected.invoke(secondItemList?.get(2))
            }

            tv4 -> {
                tv4.isSelected = !tv4.isSelected
                val secondItemList = addGoldViewModel.secondItemList.value
                isSelected.invoke(secondItemList?.get(3))
            }
        }
        GSStatisticUtil.collectClickLog("JSD_219", "JSD_373")
        checkSelectStatus()
    }

    private fun initObserve() {
        addGoldViewModel.dataSources.observe(this) {
            parseState(it, {
                // setupData only posts lists; the observers below do the view work.
                setupData(it)
            }, {
                ToastUtil.showToast(it.errorMsg)
            })
        }
        addGoldViewModel.secondItemList.observe(this) {
            updateSecondList(it)
        }

        addGoldViewModel.firstItemList.observe(this) {
            // The adapter is built on the first non-null list; later posts, such as from
            // resetGoldSelected, only trigger a notify and a recount.
            initFirstItemList()
            checkSelectStatus()
            addGoldFirstHeaderAdapter?.notifyDataSetChanged()
        }

        //发放成功
        addGoldViewModel.sendGoldResult.observe(this) {
            parseState(it, {
                if (it.code == 1) { //发放成功
                    // The event is posted before the countdown starts, so it reads the selections
                    // that were actually sent; they are cleared only when the countdown ends.
                    sendSuccessMessage(it.interactId)
                    sendBtnCountdown()
                } else {
                    ToastUtil.showToast(it.description)
                    // resetBtnStatus sets senBtnIsEnable back to true when no cooldown is stored,
                    // so the following check can re-enable the button.
                    resetBtnStatus()
                    checkSelectStatus()
                }

            }, {
                ToastUtil.showToast(it.errorMsg)
                // The reposted firstItemList reaches its observer after resetBtnStatus has set the
                // flag, so that observer's checkSelectStatus updates the button.
                resetGoldSelected()
                resetBtnStatus()
            })

        }
    }

    fun sendBtnCountdown() {
        // Example: a success at epoch second 1000 stores 1010 as the unlock time.
        var secondsTime = (System.currentTimeMillis() / 1000) + 10
        SPUtils.putString(this, SEND_BTN_ENABLE_TIME_KEY, secondsTime.toString())
        nowTime = 0
        btnSendGold.text = "发放金币（10s后操作）"
        postTime()
    }

    private fun initSecondItemList() {
        secondItemList.add(tv1)
        secondItemList.add(tv2)
        secondItemList.add(tv3)
        secondItemList.add(tv4)
        tv1.setOnClickListener(secondClickListener)
        tv2.setOnClickListener(secondClickListener)
        tv3.setOnClickListener(secondClickListener)
        tv4.setOnClickListener(secondClickListener)

        btnSendGold.setOnClickListener {
            // Disabling both the button and the flag keeps checkSelectStatus from re-enabling it
            // while the request is pending.
            btnSendGold.isEnabled = false
            senBtnIsEnable = false
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_371")
            val classId = intent.getStringExtra("classId")
            addGoldViewModel.sendGold(studentListData, classId)
        }
    }

    private fun initFirstItemList() {
        // Guard so the adapter and layout manager are set up only once.
        if (addGoldFirstHeaderAdapter == null) {
            val firstItemList = addGoldViewModel.firstItemList.value
            if (firstItemList != null) {
                addGoldFirstHeaderAdapter = AddGoldFirstHeaderAdapter(
                    addGoldViewModel,
                    firstItemList
                )
                goldItemList.layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                goldItemList.adapter = addGoldFirstHeaderAdapter
            }
        }
    }

    /**
     * 初始化头部右侧的按钮
     */
    private fun initRightMenu() {
        findViewById<TextView>(R.id.btnRightText).apply {
            text = "重置"
            visibility = View.VISIBLE
            setOnClickListener {
                resetGoldSelected()
            }
        }
    }

    /**
     * Clears view state, label beans and student flags in place, then reposts the label lists so
     * their observers refresh the adapter, texts and button.
     */
    fun resetGoldSelected() {
        tv4.isSelected = false
        tv3.isSelected = false
        tv2.isSelected = false
        tv1.isSelected = false

        val firstList = addGoldViewModel.firstItemList.value
        val secondList = addGoldViewModel.secondItemList.value

        firstList?.forEach {
            it.isCheck = false
        }
        secondList?.forEach {
            it.isCheck = false
        }
        //刷新数据源
        addGoldViewModel.firstItemList.postValue(firstList)
        // Before any label came the list is null, which updateSecondList can't take.
        secondList?.let { addGoldViewModel.secondItemList.postValue(it) }
        //学生列表
        studentListData.forEach {
            it.isSelect = false
        }
        addGoldStudentListAdapter?.notifyDataSetChanged()
    }

    fun setupData(data: AddGoldLabelListBean) {
        // With no usable labels nothing is posted, so both lists stay null and the gold total
        // stays 0.
        if (data.usableLabels.isEmpty())
            return
        val firstList = ArrayList<LabelItemBean>()
        val secondList = ArrayList<LabelItemBean>()
        data.usableLabels.forEach {
            // Type 1 labels go to the horizontal list; every other type goes to the four fixed
            // views.
            if (it.type == 1)
                firstList.add(it)
            else {
                secondList.add(it)
            }
        }
        addGoldViewModel.firstItemList.postValue(firstList)
        addGoldViewModel.secondItemList.postValue(secondList)
    }

    private fun updateSecondList(secondList: ArrayList<LabelItemBean>) {
        // Only the first four labels get a view. Example: size 6 gives 3, size 2 gives 1 (indices
        // 0..1), size 0 gives -1 and an empty loop; views past the list are left unchanged.
        val len = if (secondList.size >= 4) 3 else secondList.size - 1
        for (index in 0..len) {
            secondItemList[index].text = "+${secondList[index].coin}"
            secondItemList[index].visibility = View.VISIBLE
        }
    }

    private fun initStudentList() {
        // The adapter receives this same list instance, so selection flags set through either one
        // are visible to checkSelectStatus.
        val students = intent.getSerializableExtra("studentList") as ArrayList<AllStudentBean>
        studentListData = students
        addGoldStudentListAdapter = AddGoldStudentListAdapter(students)
        addGoldStudentListAdapter?.selectAllStudentListener = object :
            AddGoldStudentListAdapter.SelectAllStudentListener {
            // Select-all writes the flag to both lists and recounts itself, because
            // notifyDataSetChanged only reaches onChanged, which just logs.
            override fun selectAll(isSelect: Boolean) {
                studentListData.forEach {
                    it.isSelect = isSelect
                }
                addGoldStudentListAdapter?.data?.forEach {
                    it.isSelect = isSelect
                }
                checkSelectStatus()
                addGoldStudentListAdapter?.notifyDataSetChanged()
            }

        }
        addGoldStudentListAdapter?.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                LogUtil.e("onchange")
            }

            // Per-item changes from the adapter arrive here and refresh the gold total and the
            // button.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                checkSelectStatus()
            }

        })
        val manager = GridLayoutManager(this, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The first and last positions span both columns, and the rest sit two per row.
                // Example: with 6 items, positions 0 and 5 are full width.
                if (position == 0 || position == addGoldStudentListAdapter!!.itemCount - 1) {
                    return 2
                }
                return 1
            }
        }
        // With no item animator, item changes are redrawn without animation.
        studentList.itemAnimator = null
        studentList.layoutManager = manager
        studentList.adapter = addGoldStudentListAdapter
    }

    private fun checkSelectStatus() {
        // During the cooldown the button keeps its countdown text.
        if (!senBtnIsEnable) {
            return
        }
        var selectStudentCount = 0 //已经选中的学生数量
        var selectGoldCount = 0 //已经选中的金币数量

        studentListData.forEach {
            if (it.isSelect)
                selectStudentCount += 1
        }

        addGoldViewModel.firstItemList.value?.forEach {
            if (it.isCheck)
                selectGoldCount += it.coin
        }


        addGoldViewModel.secondItemList.value?.forEach {
            if (it.isCheck)
                selectGoldCount += it.coin
        }
        // Example: labels of 5 and 10 coins checked but no student selected gives text with 15 and
        // a disabled button; with no coins the text has no number.
        if ((selectGoldCount == 0) || (selectStudentCount == 0)) {
            if (selectGoldCount == 0) {
                btnSendGold.text = "发送金币"
            } else {
                btnSendGold.text = "发送金币($selectGoldCount)"
            }

            btnSendGold.isEnabled = false
        } else {
            btnSendGold.text = "发送金币($selectGoldCount)"
            btnSendGold.isEnabled = true
        }
    }

    /**
     * Builds the event payload: selected students and checked labels from both lists, each turned
     * into JSON by Gson, plus the interactId from the server.
     */
    fun sendSuccessMessage(interactId: Int) {
        val jsonObject = JSONObject()
        val jsonArr = JSONArray()//被勾选的学生

        studentListData.forEach {
            if (it.isSelect) {
                jsonArr.put(JSONObject(Gson().toJson(it)))
            }
        }
        jsonObject.put("studentList", jsonArr)

        val jsonArrayLabel = JSONArray()
        addGoldViewModel.firstItemList.value?.forEach { //选中的标签1
            if (it.isCheck)
                jsonArrayLabel.put(JSONObject(Gson().toJson(it)))
        }
        addGoldViewModel.secondItemList.value?.forEach {//选中的标签2
            if (it.isCheck)
                jsonArrayLabel.put(JSONObject(Gson().toJson(it)))
        }
        jsonObject.put("labels", jsonArrayLabel)
        jsonObject.put("interactId", interactId)

        //发放成功
        EventBus.getDefault().post(EventAddGoldSuccess(jsonObject))
    }

    /**
     * One tick per second: increments the elapsed count, shows the seconds left, and reschedules
     * through postTime.
     */
    private val timeRunnable = Runnable {
        nowTime++
        btnSendGold.text = "发放金币（${10 - nowTime}s后操作）"
        postTime()
    }

    private fun postTime() {
        // At ten seconds the selections are cleared and the button is released; otherwise the next
        // tick is scheduled one second later.
        if (nowTime >= 10) {
            resetGoldSelected()
            senBtnIsEnable = true
            checkSelectStatus()
            return
        }
        timeHandler.postDelayed(timeRunnable, 1000)
    }

    //重置发送按钮状态
    fun resetBtnStatus() {
        // With no stored time the default "0" parses to 0, and the else branch enables sending.
        val sendDurTimeStr = SPUtils.getString(this, SEND_BTN_ENABLE_TIME_KEY, "0")
        //上一次点击发送之后可以再次点击的时间
        val sendDurTimeSeconds: Long = sendDurTimeStr.toLong()
        //当前时间（秒）
        val nowTimeSeconds = System.currentTimeMillis() / 1000

        // Example: unlock time 1010 and now 1004 leaves 6 seconds, so nowTime becomes 4 and the
        // ticks continue from there.
        if (sendDurTimeSeconds > 0 && sendDurTimeSeconds - nowTimeSeconds > 0) { //还在点击冷却时间内
            nowTime = 10 - (sendDurTimeSeconds - nowTimeSeconds).toInt() // nowTime counts the seconds gone
            postTime()
        } else {
            senBtnIsEnable = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending ticks so the runnable no longer touches views after destroy; the stored
        // unlock time stays for the next instance.
        timeHandler.removeCallbacksAndMessages(null)
    }
}
