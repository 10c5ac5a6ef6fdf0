/*
 * Shows a bottom sheet listing the students of two groups so a teacher can pick students from one
 * group and award each of them one point. The sheet is built in onCreateDialog, which wires the
 * two lists, the select-all toggles and the send button, and then starts a timer that polls the
 * host AIInteractiveActivity until its group info is available. Once it is, the ranking request
 * fills listA, listB, bodyA and bodyB. Taps, select-all clicks and responses all update the shared
 * selectType and redraw the panels through setSelectCount and selectGroup. A successful send is
 * broadcast over the host's websocket and the ranking is reloaded.
 */
package com.soldador.teacherapp.aiInteractive.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.application.Constants
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.adapter.StudentAddPointAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupRankStudent
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvadex.utils.ToastUtil
import org.json.JSONArray
import org.json.JSONObject

class AddPointFragment : BottomSheetDialogFragment() {

    private var dialog: BottomSheetDialog? = null
    /**
     * Held so the drag callback can force the state; it is only assigned in onCreateDialog, so the
     * callback does nothing before then.
     */
    private var mBehavior: BottomSheetBehavior<*>? = null

    // Dragging the sheet snaps it back to the collapsed state
    private val mBottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newDragState: Int) {
            if (newDragState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    /**
     * Selection states kept in selectType: A or B means part of that group is chosen, the _ALL
     * values mean every student in it is, and SELECT_NOTHING means no one is. Only one group can
     * hold a selection at a time.
     */
    val SELECT_A = 1
    val SELECT_B = 2
    val SELECT_NOTHING = 3
    val SELECT_A_ALL = 4
    val SELECT_B_ALL = 5
    var selectType = SELECT_NOTHING

    var rvStudentGroupA: RecyclerView? = null
    var rvStudentGroupB: RecyclerView? = null

    var tvSendStudentCount: TextView? = null
    var tvSelectAllA: TextView? = null
    var tvSelectAllB: TextView? = null

    var tvGroupNameA: TextView? = null
    var tvGroupNameB: TextView? = null

    var tvTotalPointA: TextView? = null
    var tvTotalPointB: TextView? = null

    var btnSendPoint: Button? = null
    var bodyA: GroupRankStudent? = null
    var bodyB: GroupRankStudent? = null
    /**
     * Read from the arguments in initData; when true, student taps are ignored and both select-all
     * toggles are disabled once data loads.
     */
    var isCompleteAddPoint: Boolean = false
    private var rootView: View? = null
    private var monitorCountDown: MonitorCountDown? = null
    var rlGroupB: RelativeLayout? = null
    var rlGroupA: RelativeLayout? = null


    /**
     * The adapters keep references to these same lists, so the lists are cleared and refilled in
     * place and then followed by notifyDataSetChanged, never replaced.
     */
    val listA = ArrayList<GroupStudent.Student>()
    val listB = ArrayList<GroupStudent.Student>()
    val adapterA = StudentAddPointAdapter(listA, object : StudentAddPointAdapter.StudentAddedClickListener {
        override fun onItemClick(position: Int) {
            // Taps are ignored while group B holds a selection, which keeps a selection inside one
            // group.
            if (selectType == SELECT_B || selectType == SELECT_B_ALL || isCompleteAddPoint) {
                return
            } else {
                listA.get(position).choose = !listA.get(position).choose
                var selectCount = 0
                for (bean: GroupStudent.Student in listA) {
                    if (bean.choose) {
                        selectCount++
                    }
                }

                setSelectCount(selectCount)
                // The state comes from the count after the toggle. For example, with 4 students in
                // A, choosing the fourth gives 4 == size, so the state is SELECT_A_ALL; unchoosing
                // one gives 3, so it is SELECT_A; unchoosing all gives SELECT_NOTHING.
                if (selectCount == listA.size) {
                    selectType = SELECT_A_ALL
                } else if (selectCount > 0) {
                    selectType = SELECT_A
                } else if (selectCount == 0) {
                    selectType = SELECT_NOTHING
                }
                selectGroup(selectType)
            }
        }
    })

    val adapterB = StudentAddPointAdapter(listB, object : StudentAddPointAdapter.StudentAddedClickListener {
        override fun onItemClick(position: Int) {
            // Mirror of adapterA: taps are ignored while group A holds a selection or after points
            // are complete.
            if (selectType == SELECT_A || selectType == SELECT_A_ALL || isCompleteAddPoint) {
                return
            } else {
                listB.get(position).choose = !listB.get(position).choose
                var selectCount = 0
                for (bean: GroupStudent.Student in listB) {
                    if (bean.choose) {
                        selectCount++
                    }
                }

                setSelectCount(selectCount)
                if (selectCount == listB.size) {
                    selectType = SELECT_B_ALL
                } else if (selectCount > 0) {
                    selectType = SELECT_B
                } else if (selectCount == 0) {
                    selectType = SELECT_NOTHING
                }
                selectGroup(selectType)
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it belongs in onCreate and not in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onDestroy() {
        // Stops the polling timer so its onTick cannot call initDataView after the fragment is
        // destroyed. The timer also holds references to the activity and this fragment.
        monitorCountDown?.cancel()
        monitorCountDown = null
        super.onDestroy()
    }


    private fun setSelectCount(i: Int) {
        tvSendStudentCount?.text = "已选中 ${i} 人"
        // The send button is enabled only when at least one student is chosen.
        btnSendPoint?.isEnabled = i > 0
    }

    /**
     * Dims the group that is not selected and disables its select-all toggle. The active toggle
     * shows either the select-all label with the group name or, in an _ALL state, the cancel
     * label. In the partial states only the active toggle's text is rewritten, so the other keeps
     * its previous label.
     */
    private fun selectGroup(type: Int) {
        if (type == SELECT_NOTHING) {
            rlGroupB?.setBackgroundResource(R.drawable.bg_group_member)
            rlGroupA?.setBackgroundResource(R.drawable.bg_group_member)
            tvSelectAllB?.setEnabled(true)
            tvSelectAllA?.setEnabled(true)
            tvSelectAllA?.setText("全选" + bodyA?.groupName)
            tvSelectAllB?.setText("全选" + bodyB?.groupName)
        } else if (type == SELECT_B) {
            rlGroupB?.setBackgroundResource(R.drawable.bg_group_member)
            rlGroupA?.setBackgroundResource(R.drawable.bg_group_member_disable)
            tvSelectAllB?.setEnabled(true)
            tvSelectAllA?.setEnabled(false)

            tvSelectAllB?.setText("全选" + bodyB?.groupName)
        } else if (type == SELECT_A) {
            rlGroupB?.setBackgroundResource(R.drawable.bg_group_member_disable)
            rlGroupA?.setBackgroundResource(R.drawable.bg_group_member)

            tvSelectAllB?.setEnabled(false)
            tvSelectAllA?.setEnabled(true)


            tvSelectAllA?.setText("全选" + bodyA?.groupName)
        } else if (type == SELECT_A_ALL) {
            rlGroupB?.setBackgroundResource(R.drawable.bg_group_member_disable)
            rlGroupA?.setBackgroundResource(R.drawable.bg_group_member)

            tvSelectAllB?.setEnabled(false)
            tvSelectAllA?.setEnabled(true)

            tvSelectAllA?.setText("取消全选")
        } else if (type == SELECT_B_ALL) {
            rlGroupB?.setBackgroundResource(R.drawable.bg_group_member)
            rlGroupA?.setBackgroundResource(R.drawable.bg_group_member_disable)
            tvSelectAllB?.setEnabled(true)
            tvSelectAllA?.setEnabled(false)
            tvSelectAllB?.setText("取消全选")

        }

    }

    /**
     * Use the Bottom Sheet for the Dialog
     * @param savedInstanceState Bundle
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        dialog =
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rootView = View.inflate(context, R.layout.fragment_dialog_add_point, null)
        rvStudentGroupA = rootView?.findViewById(R.id.rvStudentGroupA)
        rvStudentGroupB = rootView?.findViewById(R.id.rvStudentGroupB)
        rvStudentGroupA?.setNestedScrollingEnabled(false)
        rvStudentGroupB?.setNestedScrollingEnabled(false)

        tvSendStudentCount = rootView?.findViewById(R.id.tvSendStudentCount)
        tvSelectAllA = rootView?.findViewById(R.id.tvSelectAllA)

        tvSelectAllB = rootView?.findViewById(R.id.tvSelectAllB)
        tvGroupNameB = rootView?.findViewById(R.id.tvGroupNameB)
        tvGroupNameA = rootView?.findViewById(R.id.tvGroupNameA)
        tvTotalPointB = rootView?.findViewById(R.id.tvTotalPointB)
        tvTotalPointA = rootView?.findViewById(R.id.tvTotalPointA)
        btnSendPoint = rootView?.findViewById(R.id.btnSendPoint)
        rlGroupB = rootView?.findViewById(R.id.rlGroupB)
        rlGroupA = rootView?.findViewById(R.id.rlGroupA)

        // The content view must be set before the next line, because the behavior is looked up on
        // the parent container that setContentView places rootView into.
        dialog?.setContentView(rootView!!)

        // BottomSheetBehavior.from throws if that parent's layout params do not carry a
        // BottomSheetBehavior.
        mBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        mBehavior?.skipCollapsed = true
        mBehavior?.isHideable = true
        mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)
        var layoutPerametes = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.layoutParams

        // The sheet takes 7/8 of the screen height, multiplied before dividing. For example, 1920
        // * 7 / 8 = 1680 px.
        layoutPerametes?.height = Constants.deviceInfoBean.screenHeight * 7 / 8
        // Posted so the height is read after layout. Setting the peek height to the full measured
        // height makes the collapsed state show the whole sheet.
        rootView?.post { mBehavior?.peekHeight = rootView?.height ?: 0 }


        rvStudentGroupA?.setLayoutManager(LinearLayoutManager(rvStudentGroupA?.getContext()))
        rvStudentGroupA?.setAdapter(adapterA)
        rvStudentGroupB?.setLayoutManager(LinearLayoutManager(rvStudentGroupB?.getContext()))
        rvStudentGroupB?.setAdapter(adapterB)
        // Toggles all of group A. From SELECT_A_ALL it clears every choice. From any other state
        // it reached while enabled (nothing chosen, or part of A chosen) it chooses everyone. For
        // an empty list this yields SELECT_A_ALL with a count of 0, which leaves the send button
        // disabled.
        tvSelectAllA?.setOnClickListener {
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_290")
            if (selectType == SELECT_A_ALL) {
                selectType = SELECT_NOTHING
                for (bean in listA) {
                    bean.choose = false
                }

                setSelectCount(0)
            } else {
                selectType = SELECT_A_ALL
                for (bean in listA) {
                    bean.choose = true
                }

                setSelectCount(listA.size)
            }
            adapterA.notifyDataSetChanged()
            selectGroup(selectType)

        }
        // Same toggle for group B, reached only when group A holds no selection, because
        // selectGroup disables this view otherwise.
        tvSelectAllB?.setOnClickListener {
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_291")
            if (selectType == SELECT_B_ALL) {
                selectType = SELECT_NOTHING

                for (bean in listB) {
                    bean.choose = false
                }
                setSelectCount(0)

            } else {
                selectType = SELECT_B_ALL

                for (bean in listB) {
                    bean.choose = true
                }

                setSelectCount(listB.size)
            }
            adapterB.notifyDataSetChanged()
            selectGroup(selectType)
        }
        // NoDoubleClickListener filters repeated taps on the send button.
        btnSendPoint?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_289")
                // The fragment assumes it is hosted by AIInteractiveActivity; any other host makes
                // this cast throw.
                val groupInteractive = context as AIInteractiveActivity
                // Sending goes ahead only when inVideoPlayingOrCountDownInteractive() returns true
                // and neither group-reward check returns true. Otherwise a toast is shown and
                // nothing is sent.
                if (!groupInteractive.inVideoPlayingOrCountDownInteractive()) {
                    ToastUtil.showToast("该互动进行中不能发积分")
                    return
                }
                if (groupInteractive.isGroupRewardFinished() || groupInteractive.isInGroupReward()) {
                    ToastUtil.showToast("课中分组互动已结束不能发积分")
                    return
                }
                // Any state other than the two A states sends group B with id "2", including
                // SELECT_NOTHING. In that state the button is normally disabled by setSelectCount.
                if (selectType == SELECT_A_ALL || selectType == SELECT_A) {
                    sendGroupData(listA, bodyA, "1")
                } else {
                    sendGroupData(listB, bodyB, "2")
                }
            }

        })
        initData()
        return dialog as BottomSheetDialog

    }

    /**
     * Builds one JSON entry per chosen student and posts them with groupInClass_addScore. Only a
     * successful callback notifies the host socket and reloads the ranking; no failure handling is
     * shown here.
     */
    private fun sendGroupData(list: ArrayList<GroupStudent.Student>, body: GroupRankStudent?, groupId: String) {
        val array = JSONArray()

        for (bean in list) {
            makeJsonObj(bean, array, groupId)
        }
        // Captured before the request so the socket call in the callback does not depend on the
        // fragment still being attached.
        val hostActivity = context as AIInteractiveActivity
        GSReq.groupInClass_addScore(array, object : GSReq.ModelCallback<String>() {
            override fun success(model: String?) {
                var jsonObject = JSONObject()
                jsonObject.put("groupName", body?.groupName)
                // True only when every student in the group was chosen. For example, choosing 3 of
                // 5 students gives 3 != 5, so the value is false.
                jsonObject.put("isAllIn", array.length() == list.size)
                jsonObject.put("groupId", groupId)
                jsonObject.put("userList", array)
                hostActivity.webSocketHelper.wsGroupAddScore(jsonObject)
                // The reload only runs while the fragment is still attached, because refresh casts
                // the context.
                if (context != null) {
                    refresh()
                }
                ToastUtil.showToast("积分已发放")
            }
        })


    }

    /**
     * Reloads the ranking after a send. It replaces both student lists and the point totals, then
     * clears the selection. Unlike initDataView, it does not reapply group names or the completion
     * lock on the toggles.
     */
    fun refresh() {
        var basicInfo = (context as AIInteractiveActivity).groupBasicInfo
        if (basicInfo == null) {
            return
        } else {
            GSReq.groupInClass_rank(
                basicInfo.courseId,
                basicInfo.classId,
                basicInfo.interactId,
                object : GSReq.ModelCallback<ArrayList<GroupRankStudent>>() {
                    override fun success(model: ArrayList<GroupRankStudent>?) {
                        // At least two groups are required. model[0] feeds group A, model[1] feeds
                        // group B, and any further entries are ignored.
                        if (model.isNullOrEmpty() || model.size < 2) {
                            return
                        }

                        val listAData = model[0]

                        val listBData = model[1]

                        listA.clear()
                        // The `!!` throws if the server returns a group without a userRankBOList.
                        listA.addAll(listAData?.userRankBOList!!)
                        adapterA.notifyDataSetChanged()


                        listB.clear()
                        listB.addAll(listBData?.userRankBOList!!)
                        adapterB.notifyDataSetChanged()
                        bodyA = listAData
                        bodyB = listBData
                        tvTotalPointA?.setText(listAData?.scoreSum)
                        tvTotalPointB?.setText(listBData?.scoreSum)

                        setSelectCount(0)
                        // The reloaded students arrive with their own choose values, while the UI
                        // is reset to show no selection.
                        selectType = SELECT_NOTHING

                        selectGroup(selectType)
                    }
                })
        }
    }

    /**
     * Appends one entry for a chosen student and skips unchosen ones. Each entry awards a fixed
     * score of "1". The picture and name are looked up in the host's basicStudentData by userId;
     * when the lookup fails they are null, and org.json's put then leaves those keys out.
     */
    private fun makeJsonObj(bean: GroupStudent.Student, jsonArray: JSONArray, groupId: String) {
        if (bean.choose) {
            val basicStudent =
                (context as AIInteractiveActivity).basicStudentData.get(bean.userId)
            val jsonObject = JSONObject()
            jsonObject.put("interactId", (context as AIInteractiveActivity).groupBasicInfo?.interactId)
            jsonObject.put("groupId", groupId)
            jsonObject.put("userId", bean.userId)
            jsonObject.put("score", "1")
            jsonObject.put("profilePicture", basicStudent?.profilePicture)
            jsonObject.put("userName", basicStudent?.userName)
            jsonArray.put(jsonObject)
        }
    }

    /**
     * Called at the end of onCreateDialog. It reads the completion flag and starts polling for the
     * host's group info instead of requesting data directly.
     */
    private fun initData() {
        if (arguments != null) {
            isCompleteAddPoint = arguments!!.getBoolean(EXTRA_COMPLETE)
        }
        // Ticks every 50 ms for at most 10 000 ms. The first tick that sees the info loads the
        // data; if none does, onFinish does nothing and the lists stay empty.
        monitorCountDown = MonitorCountDown(
            context as AIInteractiveActivity,
            this,
            10000,
            50
        )
        monitorCountDown?.start()
    }

    /**
     * Polling timer. Each tick logs the remaining time, and once groupBasicInfo is non-null it
     * cancels itself before calling initDataView, so the data is loaded once.
     */
    class MonitorCountDown(var context: AIInteractiveActivity, var addPointFragment: AddPointFragment, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            LogUtil.d("MonitorCountDown:" + millisUntilFinished + context.groupBasicInfo)
            if (context.groupBasicInfo != null) {
                this.cancel()
                addPointFragment.initDataView()
            }
        }

        override fun onFinish() {

        }

    }

    /**
     * First load of the sheet. It fills both lists, bodyA and bodyB, the group names, the
     * select-all labels and the totals. The toggles are enabled unless points were already
     * completed. It returns without a request while group info is null.
     */
    fun initDataView() {
        var basicInfo = (context as AIInteractiveActivity).groupBasicInfo
        if (basicInfo == null) {
            return
        } else {
            GSReq.groupInClass_rank(
                basicInfo.courseId,
                basicInfo.classId,
                basicInfo.interactId,
                object : GSReq.ModelCallback<ArrayList<GroupRankStudent>>() {
                    override fun success(model: ArrayList<GroupRankStudent>?) {
                        // Same two-group requirement and ordering as in refresh. Fewer than two
                        // groups leaves the sheet empty.
                        if (model.isNullOrEmpty() || model.size < 2) {
                            return
                        }

                        val listAData = model[0]

                        val listBData = model[1]

                        listA.clear()
                        listA.addAll(listAData?.userRankBOList!!)
                        adapterA.notifyDataSetChanged()


                        listB.clear()
                        listB.addAll(listBData?.userRankBOList!!)
                        adapterB.notifyDataSetChanged()
                        bodyA = listAData
                        bodyB = listBData
                        tvGroupNameA?.setText(listAData?.groupName)
                        tvGroupNameB?.setText(listBData?.groupName)
                        // Only the toggles are locked here; student taps are blocked separately by
                        // the isCompleteAddPoint checks in the adapters.
                        if (isCompleteAddPoint) {
                            tvSelectAllB?.setEnabled(false)
                            tvSelectAllA?.setEnabled(false)
                        } else {
                            tvSelectAllB?.setEnabled(true)
                            tvSelectAllA?.setEnabled(true)
                        }
                        tvSelectAllA?.setText("全选" + listAData?.groupName)
                        tvSelectAllB?.setText("全选" + listBData?.groupName)
                        tvTotalPointA?.setText(listAData?.scoreSum)
                        tvTotalPointB?.setText(listBData?.scoreSum)

                    }
                })
        }
    }


    companion object {
        private const val DATA_A = "data_a"
        private const val DATA_B = "data_b"
        private const val EXTRA_COMPLETE = "isCompleteAddPoint"

        /**
         * Creates the fragment with the two groups and the completion flag stored in its arguments.
         */
        fun newInstance(bodyA: GroupStudent?, bodyB: GroupStudent?, isCompleteAddPoint: Boolean): AddPointFragment {
            val fragment = AddPointFragment()
            val bundle = Bundle()
            bundle.putSerializable(DATA_A, bodyA)
            bundle.putSerializable(DATA_B, bodyB)
            bundle.putBoolean(EXTRA_COMPLETE, isCompleteAddPoint)
            fragment.arguments = bundle
            return fragment
        }
    }
}
