/*
 * Shows a bottom sheet listing the CreateBean entries of a CreateCommunicationBean for one
 * student. newInstance puts the bean and the class and student identifiers into the arguments, and
 * onCreate calls initData to read them and copy the bean's list into mList. onCreateDialog then
 * builds a RecyclerView whose CreateAdapter receives this fragment, the identifiers and mList. As
 * in the call sheet, the sheet's peek height is set to the content height, and drags are turned
 * back into the collapsed state.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.CreateAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CreateCommunicationBean
import com.soldador.teacherapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CommunicationCardDialogFragment : BottomSheetDialogFragment() {

    private var rootView: View? = null
    private var dialog: BottomSheetDialog? = null
    private var mTopicListAdapter: CreateAdapter? = null
    private var mBehavior: BottomSheetBehavior<*>? = null
    private var mEnglishVoiceDataBean: CreateCommunicationBean? = null
    /**
     * Filled once in initData; it stays empty when the bean or its list is null, and the sheet
     * then shows no rows.
     */
    private val mList = ArrayList<CreateCommunicationBean.CreateBean>()
    private var studentId: String?= null
    private var studentName: String?= null
    private var classId: String?= null
    private var studentUrl: String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the dialog exists so the transparent sheet theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        initData()
    }


    /**
     * 底部自动弹起
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rootView = View.inflate(context, R.layout.fragment_communication_card, null)
        val mRlvTopicList = rootView?.findViewById<RecyclerView>(R.id.recycler_view)
        val tvClose = rootView?.findViewById<TextView>(R.id.tv_close)
        mRlvTopicList?.layoutManager = LinearLayoutManager(context)
        // Built after initData has run, so the adapter gets the identifiers read from the
        // arguments; any of them may still be null.
        mTopicListAdapter = CreateAdapter(this, classId, studentName, studentId, studentUrl)
        mRlvTopicList?.adapter = mTopicListAdapter
        // Stops the list's scrolling from being passed as nested scroll to the enclosing bottom
        // sheet.
        mRlvTopicList?.isNestedScrollingEnabled = false
        mTopicListAdapter?.setNewData(mList)
        dialog?.setContentView(rootView)

        // Valid only after setContentView has placed rootView inside the sheet container, whose
        // layout params carry the behavior.
        mBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        mBehavior?.skipCollapsed = true
        mBehavior?.isHideable = true
        mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)


        /**
         * 将折叠高度设为内容的实际高度
         */
        rootView?.post { mBehavior?.peekHeight = rootView?.height ?: 0 }
        tvClose?.setOnClickListener {
            dismiss()
        }

        return dialog as BottomSheetDialog
    }

    companion object {
        private const val DATA = "data"

        fun newInstance(data: CreateCommunicationBean?, classId: String?,
                        studentName: String?, studentId: String?,
                        studentUrl: String?): CommunicationCardDialogFragment {

            val bundle = Bundle()
            // The bean must be Serializable for this to compile; it is read back with
            // getSerializable in initData.
            bundle.putSerializable(DATA, data)
            // These strings go in with putSerializable and are read back with getString under the
            // same keys, so the key names must match on both sides.
            bundle.putSerializable("classId", classId)
            bundle.putSerializable("studentUrl", studentUrl)
            bundle.putSerializable("studentName", studentName)
            bundle.putSerializable("studentId", studentId)

            val javaDemoSheet = CommunicationCardDialogFragment()
            javaDemoSheet.arguments = bundle
            return javaDemoSheet
        }
    }

    /**
     * 此方法用于初始化数据
     */
    private fun initData() {

        // The nullable cast lets missing arguments or a missing bean yield null rather than throw.
        mEnglishVoiceDataBean =
            arguments?.getSerializable(DATA) as CreateCommunicationBean?

        classId = arguments?.getString("classId")
        studentUrl = arguments?.getString("studentUrl")
        studentName = arguments?.getString("studentName")
        studentId = arguments?.getString("studentId")


        // Both null checks guard the addAll, so a missing bean or list leaves mList empty instead
        // of failing.
        if (mEnglishVoiceDataBean != null) {

            if (mEnglishVoiceDataBean!!.list != null) {
                mList.addAll(mEnglishVoiceDataBean!!.list!!)
            }

        }

    }

    /**
     * 底部弹起Bottom的状态
     */
    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                        bottomSheet: View,
                        @BottomSheetBehavior.State newState: Int
                ) {
                    // Turns any drag into the collapsed state; with skipCollapsed and hideable
                    // set, this keeps the sheet at its content height.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }


}
