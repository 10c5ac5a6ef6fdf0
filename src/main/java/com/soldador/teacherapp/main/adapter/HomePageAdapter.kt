/*
 * Builds the home list of class cards, each with three task tabs (correct, study and pre-lesson),
 * whose rows are fetched per card from the server. The top-level fetchers wrap GSRequest: each
 * sends the class id, unpacks the status/body envelope and reports through a (success, data,
 * message) callback. HomePageAdapter creates a HomeClassHolder for class items, and onBindView
 * wires up the binding, a fresh inner task adapter and the switch animation. refreshCard picks the
 * request from the card's current tab and writes results back onto the ClassListResp, so tab state
 * lives on the data item rather than on the holder. Each fetch passes the class id string as
 * taskNum, the same string refreshCard gives to OkGo.cancelTag.
 */
package com.soldador.teacherapp.main.adapter

import com.soldador.application.Constants
import com.soldador.teacher.base.net.GSHttpResponse
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.main.bean.ClassListResp
import com.soldador.teacherapp.main.bean.CorrectTaskResp
import com.soldador.teacherapp.main.bean.PreLessonTaskResp
import com.soldador.teacherapp.main.bean.StudyTaskResp
import com.google.gson.Gson

import org.json.JSONObject
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.databinding.ItemHomeClassBinding
import com.soldador.teacherapp.main.bean.TabIndex
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.OkGo

/**
 * Only this fetcher also sends teacherSelectClass, taken from the adapter's setter.
 */
fun getStudyTask(data: ClassListResp, teacherSelectClass: String, callback: (Boolean, StudyTaskResp?, String?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${data.classId}", "teacherSelectClass" to teacherSelectClass)
    val taskNum = "${data.classId}"

    GSRequest.startRequest(Constants.BASEURL_TEACHER + studyTask, 1, parameterMap, taskNum, object : GSStringCallback() {
        override fun onResponseSuccess(response: com.lzy.okgo.model.Response<*>?, code: Int, result: String?) {
            // A null result invokes no callback at all, so the card keeps whatever it last showed.
            if (result != null) {
                val json = JSONObject(result)
                // A missing status counts as 0 and therefore as failure; a missing errorMessage
                // becomes an empty string.
                val status = json.optInt("status", 0)
                val msg = json.optString("errorMessage")
                if (status == 1) {
                    val bodyStr = json.optString("body")
                    // The body is read back as text and parsed a second time into the response
                    // type; callers treat resp as nullable even when success is true.
                    val resp = Gson().fromJson(bodyStr, StudyTaskResp::class.java)
                    callback.invoke(true, resp, null)
                } else {
                    callback.invoke(false, null, msg)
                }
            }
        }

        // Transport errors report the library's message, and the data slot is null.
        override fun onResponseError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
            callback.invoke(false, null, message)
        }
    })
}

/**
 * Same envelope handling as getStudyTask, but only classId is sent.
 */
fun getPreLessonTask(data: ClassListResp, callback: (Boolean, PreLessonTaskResp?, String?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${data.classId}")
    val taskNum = "${data.classId}"

    GSRequest.startRequest(Constants.BASEURL_TEACHER + preLessonTask, 0, parameterMap, taskNum, object : GSStringCallback() {
        override fun onResponseSuccess(response: com.lzy.okgo.model.Response<*>?, code: Int, result: String?) {
            if (result != null) {
                val json = JSONObject(result)
                val status = json.optInt("status", 0)
                val msg = json.optString("errorMessage")
                if (status == 1) {
                    val bodyStr = json.optString("body")
                    val resp = Gson().fromJson(bodyStr, PreLessonTaskResp::class.java)
                    callback.invoke(true, resp, null)
                } else {
                    callback.invoke(false, null, msg)
                }
            }
        }

        override fun onResponseError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
            callback.invoke(false, null, message)
        }
    })
}

/**
 * Same envelope handling as getPreLessonTask, parsed into CorrectTaskResp.
 */
fun getCorrectTask(data: ClassListResp, callback: (Boolean, CorrectTaskResp?, String?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${data.classId}")
    val taskNum = "${data.classId}"

    GSRequest.startRequest(Constants.BASEURL_TEACHER + correctTask, 0, parameterMap, taskNum, object : GSStringCallback() {
        override fun onResponseSuccess(response: com.lzy.okgo.model.Response<*>?, code: Int, result: String?) {
            if (result != null) {
                val json = JSONObject(result)
                val status = json.optInt("status", 0)
                val msg = json.optString("errorMessage")
                if (status == 1) {
                    val bodyStr = json.optString("body")
                    val resp = Gson().fromJson(bodyStr, CorrectTaskResp::class.java)
                    callback.invoke(true, resp, null)
                } else {
                    callback.invoke(false, null, msg)
                }
            }
        }

        override fun onResponseError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
            callback.invoke(false, null, message)
        }
    })
}

/**
 * Uses a typed JSON callback instead of manual parsing. A null classId or lessonId is sent as the
 * text "null" through string interpolation. On error, the message is dropped and only false and
 * null reach the caller.
 */
fun insertHomeTaskStatus(classId: Int?, lessonId: Int?, taskNum: String, callback: (Boolean, GSHttpResponse<Any>?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${classId}", "lessonId" to "$lessonId", "taskNum" to taskNum)

    GSRequest.startRequest(Constants.BASEURL_TEACHER + insertHomeTaskStatus, parameterMap, object : GSJsonCallback<GSHttpResponse<Any>>() {
        override fun onSuccess(body: GSHttpResponse<Any>) {
            callback.invoke(true, body)
        }

        override fun onError(response: com.lzy.okgo.model.Response<*>, code: Int, message: String) {
            callback.invoke(false, null)
        }
    })
}

/**
 * Relative paths, each appended to Constants.BASEURL_TEACHER by the functions above.
 */
const val preLessonTask = "v1/api/home/getBeiKeTask"
const val correctTask = "v1/api/home/getCorrectTask"
const val studyTask = "v1/api/home/getStudySituationTask"
const val insertHomeTaskStatus = "v1/api/home/insertHomeTaskStatus"

class HomePageAdapter(
    data: MutableList<ClassListResp>?,
    private val listener: OnTaskItemClickListener?
) : BaseMultiItemQuickAdapter<ClassListResp, BaseViewHolder>(data) {

    companion object {
        /**
         * Items must carry this itemType to get a HomeClassHolder; other types fall back to
         * default holder creation, and convert skips them.
         */
        const val HOME_ITEM_TYPE_CLASS = 0x65
    }

    /**
     * When this is "1", every bind forces the pre-lesson tab, and the binding also receives the
     * value.
     */
    private var mAuth = ""
    /**
     * Used only by the study-task request.
     */
    private var teacherSelectClass = ""

    fun getListener(): OnTaskItemClickListener? {
        return listener;
    }

    fun setAuth(auth: String) {
        mAuth = auth
    }

    fun setTeacherSelectClass(teacherSelectClass: String) {
        this.teacherSelectClass = teacherSelectClass
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            HOME_ITEM_TYPE_CLASS -> {
                val binding = ItemHomeClassBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Binding-backed holder, which convert later casts back to HomeClassHolder.
                HomeClassHolder(binding)
            }
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    inner class HomeClassHolder(val binding: ItemHomeClassBinding) :
        BaseViewHolder(binding.root) {
        /**
         * Inflated at most once per holder, using the root only for layout params without
         * attaching to it; refreshEmptyView detaches it from any earlier parent before reusing it.
         */
        private val emptyView by lazy {
            LayoutInflater.from(binding.root.context)
                .inflate(
                    R.layout.item_home_page_task_empty,
                    binding.root as ViewGroup,
                    false
                )
        }

        /**
         * Same lazy pattern as emptyView, used by refreshFailView.
         */
        private val failView by lazy {
            LayoutInflater.from(binding.root.context)
                .inflate(
                    R.layout.item_home_page_task_fail,
                    binding.root as ViewGroup,
                    false
                )
        }

        /**
         * Holds the listener from the previous bind so that a recycled holder removes it before
         * adding a new one, instead of piling up listeners.
         */
        private var switchListener: Animator.AnimatorListener? = null

        @SuppressLint("NotifyDataSetChanged")
        fun onBindView(data: ClassListResp, listener: OnTaskItemClickListener?) {
            binding.itemData = data
            // This overrides any tab the user chose whenever the card is bound again.
            if (mAuth == "1") {
                data.currentTabIndex = TabIndex.PRE_LESSON.value
            }
            binding.auth = mAuth
            // A new handler is made on each bind, so its tap-throttle timer starts fresh.
            binding.listener = HomePageHandles(holder = this)
            binding.rvTask.layoutManager = LinearLayoutManager(binding.root.context)
            //添加任务的Adapter
            binding.rvTask.adapter = HomePageTaskAdapter(null).apply {
                setOnItemClickListener { _, _, i ->
                    listener?.onTaskItemClick(data, adapterPosition, i)
                }
            }
            switchListener?.let { binding.lavSwitch.removeAnimatorListener(it) }
            binding.lavSwitch.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Both end and cancel pin the animation to its last frame, so the switch never
                    // rests halfway.
                    binding.lavSwitch.progress = 1f
                }

                override fun onAnimationCancel(animation: Animator?) {
                    binding.lavSwitch.progress = 1f
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            }.also { switchListener = it })
            // Only open cards make a network request.
            if (data.isOpen) {
                refreshCard(data)
            }
            binding.lavSwitch.speed = 3f
            // Applies the binding at once, so the lottieStatus and tab views are correct before
            // the recycled row is drawn.
            binding.executePendingBindings()
        }

        /**
         * 刷新卡片
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refreshCard(data: ClassListResp) {
            //取消该班级所有网络请求
            OkGo.getInstance().cancelTag(data.classId.toString())
            // Runs before the request, so the tab shadow switches at once even if the fetch fails.
            setElevation(data)
            //通过tab的状态来判断要获取哪类任务的请求
            when (data.currentTabIndex) {
                TabIndex.CORRECT.value -> {
                    // The callback drops its result if the holder has since been rebound to
                    // another item, because a recycled holder can outlive its request.
                    getCorrectTask(data) { success, resp, msg ->
                        if (binding.itemData !== data) return@getCorrectTask
                        if (success) {
                            // The lesson count is shown whenever the call succeeds, even if the
                            // task list is empty.
                            refreshLessonNum(
                                binding.root.context,
                                data.currentTabIndex,
                                resp?.lessonNum
                            )
                            // A non-empty list is stored on the item and shown. A null or empty
                            // list clears the stored response and shows the empty view.
                            if (resp?.correctTask.isNullOrEmpty().not()) {
                                data.correctTaskResp = resp
                                (binding.rvTask.adapter as HomePageTaskAdapter).refreshData(
                                    data.currentTabIndex,
                                    resp!!.correctTask!!
                                )
                            } else {
                                data.correctTaskResp = null
                                refreshEmptyView()
                            }
                        } else {
                            // On failure the item's stored response is cleared and the fail view
                            // is shown, and tapping it retries.
                            ToastUtil.show(binding.root.context, msg)
                            data.correctTaskResp = null
                            refreshFailView(data)
                        }
                    }
                }
                // Same flow as the correct tab, using studySituationTask and studyTaskResp.
                TabIndex.STUDY.value -> {
                    getStudyTask(data, teacherSelectClass) { success, resp, msg ->
                        if (binding.itemData !== data) return@getStudyTask
                        if (success) {
                            refreshLessonNum(
                                binding.root.context,
                                data.currentTabIndex,
                                resp?.lessonNum
                            )
                            if (resp?.studySituationTask.isNullOrEmpty().not()) {
                                data.studyTaskResp = resp
                                (binding.rvTask.adapter as HomePageTaskAdapter).refreshData(
                                    data.currentTabIndex,
                                    resp!!.studySituationTask!!
                                )
                            } else {
                                data.studyTaskResp = null
                                refreshEmptyView()

                            }
                        } else {
                            ToastUtil.show(binding.root.context, msg)
                            data.studyTaskResp = null
                            refreshFailView(data)
                        }
                    }
                }
                // Same flow again, using beiKeTask and preLessonTaskResp.
                TabIndex.PRE_LESSON.value -> {
                    getPreLessonTask(data) { success, resp, msg ->
                        if (binding.itemData !== data) return@getPreLessonTask
                        if (success) {
                            refreshLessonNum(
                                binding.root.context,
                                data.currentTabIndex,
                                resp?.lessonNum
                            )
                            if (resp?.beiKeTask.isNullOrEmpty().not()) {
                                data.preLessonTaskResp = resp
                                (binding.rvTask.adapter as HomePageTaskAdapter).refreshData(
                                    data.currentTabIndex,
                                    resp!!.beiKeTask!!
                                )
                            } else {
                                data.preLessonTaskResp = null
                                refreshEmptyView()

                            }
                        } else {
                            ToastUtil.show(binding.root.context, msg)
                            data.preLessonTaskResp = null
                            refreshFailView(data)
                        }
                    }
                }
            }
        }

        /**
         * 设置当前tab的阴影
         */
        @SuppressLint("ObsoleteSdkInt")
        private fun setElevation(data: ClassListResp) {
            LogUtil.i("setElevation" + data.currentTabIndex)
            // The selected tab is raised by 2dp and the others are set to 0; below Lollipop no
            // elevation is changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.llTabCorrect.elevation =
                    ViewUtil.dp2px(if (data.currentTabIndex == TabIndex.CORRECT.value) 2F else 0F).toFloat()
                binding.llTabPreLesson.elevation =
                    ViewUtil.dp2px(if (data.currentTabIndex == TabIndex.PRE_LESSON.value) 2F else 0F).toFloat()
                binding.llTabStudy.elevation =
                    ViewUtil.dp2px(if (data.currentTabIndex == TabIndex.STUDY.value) 2F else 0F).toFloat()
            }
        }

        /**
         * 刷新空View
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refreshEmptyView() {
            (binding.rvTask.adapter as HomePageTaskAdapter).data.clear()
            (binding.rvTask.adapter as HomePageTaskAdapter).notifyDataSetChanged()
            (emptyView.parent as? ViewGroup)?.removeView(emptyView)
            (binding.rvTask.adapter as HomePageTaskAdapter).emptyView = emptyView
        }

        /**
         * 刷新失败View
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refreshFailView(data: ClassListResp) {
            (binding.rvTask.adapter as HomePageTaskAdapter).data.clear()
            (binding.rvTask.adapter as HomePageTaskAdapter).notifyDataSetChanged()
            (failView.parent as? ViewGroup)?.removeView(failView)
            (binding.rvTask.adapter as HomePageTaskAdapter).emptyView = failView
            // The click listener is replaced on each failure, so a retry always reloads the item
            // that failed most recently.
            failView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    refreshCard(data)
                }
            })
        }

        /**
         * 设置节次数量
         */
        fun refreshLessonNum(
            context: Context,
            tabIndex: Int,
            lessonNum: Int?
        ) {
            // Only the given tab's label and its view are made visible. Nothing is hidden here, so
            // labels shown for other tabs stay visible.
            when (tabIndex) {
                TabIndex.CORRECT.value -> {
                    binding.tvCorrectLessonNum.text =
                        context.getString(R.string.text_home_lesson_num, lessonNum)
                    binding.tvCorrectLessonNum.visibility = View.VISIBLE
                    binding.viewCorrect.visibility = View.VISIBLE
                }
                TabIndex.STUDY.value -> {
                    binding.tvStudyLessonNum.text =
                        context.getString(R.string.text_home_lesson_num, lessonNum)
                    binding.tvStudyLessonNum.visibility = View.VISIBLE
                    binding.viewStudy.visibility = View.VISIBLE
                }
                TabIndex.PRE_LESSON.value -> {
                    binding.tvPreLessonLessonNum.text =
                        context.getString(R.string.text_home_lesson_num, lessonNum)
                    binding.tvPreLessonLessonNum.visibility = View.VISIBLE
                    binding.viewPreLesson.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The cast relies on onCreateDefViewHolder having made a HomeClassHolder for this type; other
     * item types are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: ClassListResp?) {
        when (item?.itemType) {
            HOME_ITEM_TYPE_CLASS -> {
                (helper as HomeClassHolder).onBindView(item!!, getListener())
            }
        }
    }

    /**
     * position is the card's adapter position; taskPosition is the row index inside that card's
     * task list.
     */
    interface OnTaskItemClickListener {
        fun onTaskItemClick(data: ClassListResp, position: Int, taskPosition: Int)
    }
}
