/*
 * Shows a bottom-sheet answer card for one AnalysisHomeworkBean. newInstance stores the bean in
 * the arguments, and onCreate reads it back through initData and copies its list. onCreateDialog
 * then builds a six-column grid, hands that list to HomeworkListAdapter and sizes the sheet by the
 * item count. The adapter dismisses this fragment when a number is tapped. mList must be filled in
 * onCreate before onCreateDialog calls setNewData and checks its size.
 */
package com.soldador.teacherapp.native_hwk

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.application.Constants
import com.soldador.base.utils.ViewUtil
import com.soldador.teacherapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HomeworkListCardDialogFragment : BottomSheetDialogFragment() {

    private var dialog: BottomSheetDialog? = null
    private var mTopicListAdapter: HomeworkListAdapter? = null
    private var mEnglishVoiceDataBean: AnalysisHomeworkBean? = null
    /**
     * Owned by this fragment and handed to the adapter, it is filled once in initData.
     */
    private val mList = ArrayList<AnalysisHomeworkBean.HomeworkTab>()
    private var rootView: View? = null
    private var mBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        initData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val rootView = View.inflate(context, R.layout.fragment_homework_list_dialog, null)
        this.rootView = rootView
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        val title = rootView.findViewById<TextView>(R.id.tv_title)

        recyclerView.layoutManager = GridLayoutManager(context, 6)
        title.text = "答题卡     " + mEnglishVoiceDataBean?.studentName
        mTopicListAdapter = HomeworkListAdapter(this)
        // Each cell takes one of the six spans, so each row holds six numbers.
        mTopicListAdapter?.setSpanSizeLookup { _, _ -> 1 }
        recyclerView.adapter = mTopicListAdapter
        recyclerView.isNestedScrollingEnabled = false
        mTopicListAdapter?.setNewData(mList)

        dialog!!.setContentView(rootView)
        // The sheet container becomes rootView's parent only after setContentView, so this lookup
        // must come after that call.
        mBehavior = BottomSheetBehavior.from(rootView.parent as View)
        mBehavior!!.skipCollapsed = true
        mBehavior!!.isHideable = true
        mBehavior!!.setBottomSheetCallback(mBottomSheetBehaviorCallback)
        (dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?)?.apply {
            // With at most 12 items (two rows of six), the sheet is a fixed 220dp tall. For
            // example, 13 items get half the screen height instead.
            when {
                mList.size <= 12 -> {
                    layoutParams?.height = ViewUtil.dp2px(220f)
                }
                else -> {
                    layoutParams?.height = Constants.deviceInfoBean.getScreenHeight() * 1 / 2
                }
            }
        }

        // Posted so the height is read after layout, when rootView has been measured.
        rootView.post {
            mBehavior?.peekHeight = rootView.height
        }
        return dialog as BottomSheetDialog
    }

    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // As soon as a drag starts, the state is forced to collapsed, whose height is
                    // the peek height set in onCreateDialog.
                    BottomSheetBehavior.STATE_DRAGGING -> mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

    private fun initData() {
        // Fails unless the fragment was built by newInstance, since the bean must be in the
        // arguments under DATA.
        mEnglishVoiceDataBean = arguments!!.getSerializable(DATA) as AnalysisHomeworkBean
        mList.addAll(mEnglishVoiceDataBean!!.list)
    }


    companion object {
        private const val DATA = "data"
        /**
         * Use this factory instead of the constructor. The bean travels as a Serializable in the
         * arguments, which the framework restores when it recreates the fragment.
         */
        fun newInstance(data: AnalysisHomeworkBean): HomeworkListCardDialogFragment {
            val args = Bundle()
            val fragment = HomeworkListCardDialogFragment()
            args.putSerializable(DATA, data)
            fragment.arguments = args
            return fragment
        }
    }
}
