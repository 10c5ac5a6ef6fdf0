/*
 * Shows a bottom-sheet answer card that lists voice-homework questions in a six-column grid,
 * grouped by topic type, with a full-width header row above each non-empty group. newInstance
 * stores the data bean in the fragment arguments. onCreate applies the style and calls initData,
 * which reads the bean back, splits the questions into WORD, SENT and PRED groups, prepends a
 * marker bean to each group and concatenates the groups into mList. onCreateDialog then builds the
 * view and binds mList to the adapter, so initData must run first. The host activity has to be a
 * VoiceCenterActivity, because the title is read from it.
 */
package com.soldador.teacherapp.voice

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.application.Constants
import com.soldador.teacherapp.R
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceDataBean
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean
import com.soldador.view.voice.status.TYPE
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

//语音作业答题卡
class TopicListDialogFragment : BottomSheetDialogFragment() {
    companion object {

        private const val DATA = "data"

        /**
         * Storing the bean as a Serializable argument lets it survive fragment re-creation;
         * initData reads it back under the same key.
         */
        fun newInstance(data: EnglishVoiceDataBean): TopicListDialogFragment {
            val fragment = TopicListDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dialog: BottomSheetDialog? = null

    private var rootView: View? = null

    private var mBehavior: BottomSheetBehavior<*>? = null

    //顶层的数据
    private var mEnglishVoiceDataBean: EnglishVoiceDataBean? = null
    private var mTopicListAdapter: TopicListAdapter? = null
    /**
     * Flattened display list: for each non-empty group, a marker bean with topicType -1, -2 or -3
     * comes first, followed by that group's questions.
     */
    private var mList: ArrayList<EnglishVoiceQuestionsBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //强制使用自定义的样式
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        // This runs before onCreateDialog, so mList is already filled when it is handed to the
        // adapter.
        initData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rootView = View.inflate(context, R.layout.fragment_topic_list_dialog, null)
        val recycler_view = rootView?.findViewById<RecyclerView>(R.id.recycler_view)
        val tv_title = rootView?.findViewById<TextView>(R.id.tv_title)
        // Six columns per row; the span lookup below widens the marker rows to all six.
        recycler_view?.layoutManager = GridLayoutManager(context, 6)

        // Casts the host activity; the title is either the class statistics label or the
        // answer-card label followed by the student name.
        tv_title?.text = if ((activity as VoiceCenterActivity).isQuestionStatisticPage()) "班级答题统计" else "答题卡     " + (activity as VoiceCenterActivity).getStudentName()

        mTopicListAdapter = TopicListAdapter(this@TopicListDialogFragment)
        // Example: for mList = [marker -1, word, word, marker -2, sent] the spans are 6, 1, 1, 6,
        // 1, so each marker starts its own row.
        mTopicListAdapter?.setSpanSizeLookup { gridLayoutManager, position ->
            //标题占6（1行）
            //item占1（1列）
            if (mList[position].topicType < 0) 6 else 1
        }
        recycler_view?.adapter = mTopicListAdapter
        recycler_view?.isNestedScrollingEnabled = false

        mTopicListAdapter?.setNewData(mList)

        dialog?.setContentView(rootView)

        // The content view's parent only exists after setContentView, so this line must come after
        // it.
        mBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        mBehavior?.skipCollapsed = true
        mBehavior?.isHideable = true
        mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)

        //定义高度
        val frameLayout = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val layoutParams = frameLayout?.layoutParams
        // Integer arithmetic: a screenHeight of 1920 gives a sheet height of 960.
        layoutParams?.height = 1 * Constants.deviceInfoBean.screenHeight / 2

        // Posted so the height is read after layout; before layout it would be 0.
        rootView?.post(Runnable {
            mBehavior?.peekHeight = rootView?.height ?: 0
        })

        rootView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { v -> dismiss() }

        return dialog as BottomSheetDialog
    }

    /**
     * Whenever a drag starts, the sheet is pushed back to the collapsed state, which uses the peek
     * height taken from the laid-out content.
     */
    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    //数组要分类
    private fun initData() {
        // If the argument is missing this is null, every group stays empty and mList ends up
        // empty.
        mEnglishVoiceDataBean = arguments?.getSerializable(DATA) as EnglishVoiceDataBean?
        val list_1 = ArrayList<EnglishVoiceQuestionsBean>()
        val list_2 = ArrayList<EnglishVoiceQuestionsBean>()
        val list_3 = ArrayList<EnglishVoiceQuestionsBean>()
        mEnglishVoiceDataBean?.run {
            val questionsCount = questionsCount
            if (questionsCount > 0) {
                // Reads questionsCount entries from questions. A question whose topicType is not
                // WORD, SENT or PRED is left out.
                for (position in 0 until questionsCount) {
                    val question =
                            questions[position]
                    val topicType = question.topicType
                    if (topicType == TYPE.WORD.topicType) {
                        list_1.add(questions[position])
                    } else if (topicType == TYPE.SENT.topicType) {
                        list_2.add(questions[position])
                    } else if (topicType == TYPE.PRED.topicType) {
                        list_3.add(questions[position])
                    }
                }
            }
        }


        // A marker is added only to a non-empty group; its negative topicType is what the span
        // lookup tests.
        if (list_1.size != 0) {
            val bean = EnglishVoiceQuestionsBean()
            bean.topicType = -1
            list_1.add(0, bean)
        }
        if (list_2.size != 0) {
            val bean = EnglishVoiceQuestionsBean()
            bean.topicType = -2
            list_2.add(0, bean)
        }
        if (list_3.size != 0) {
            val bean = EnglishVoiceQuestionsBean()
            bean.topicType = -3
            list_3.add(0, bean)
        }

        // Groups are appended in the fixed order WORD, SENT, PRED.
        mList.addAll(list_1)
        mList.addAll(list_2)
        mList.addAll(list_3)
    }
}
