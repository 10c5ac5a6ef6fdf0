/*
 * Shows the reward settings for in-class groups in a list and submits them. When the view is
 * built, a countdown timer polls the host activity every 50 ms for up to 10 s until its
 * groupBasicInfo is set. It then loads default coin values, and either fetches the stored rewards
 * for a known interaction id or first starts a new interaction and fetches rewards for the id it
 * returns. Fetched rewards replace the contents of the shared list behind the adapter. The finish
 * button validates the adapter's result and sends it with an interaction id. On success it tells
 * the activity and dismisses the dialog that hosts the pager.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.adapter.GroupRewardAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.bean.RewardBean
import com.soldador.teacherapp.aiInteractive.fragment.GroupAndRewardFragment
import com.soldador.teacherapp.aiInteractive.fragment.SetGroupNameFragment
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.customevent.OnNoDoubleClickListener

import org.json.JSONObject

class GroupRewardPager(val context: Context, val viewPager: ViewPager) : BasePager() {
    /**
     * The adapter's backing data: fetch callbacks clear and refill this same list, then notify the
     * adapter, so the adapter's reference never changes.
     */
    val list = ArrayList<RewardBean>()
    /**
     * Item clicks are given a listener with an empty body, so a click has no effect here.
     */
    val adapter = GroupRewardAdapter(list, object : GroupRewardAdapter.StudentAddedClickListener {
        override fun onItemClick(position: Int) {

        }
    })

    /**
     * Holds the interaction id returned by groupInClass_start, used on submit when the activity's
     * groupBasicInfo has no positive interactId.
     */
    var tempInteractId: String? = null
    /**
     * Reads the json property with Gson, not the data argument, and hands the GroupStudent to the
     * pager at index 2. The adapter must be a SetGroupNameFragment.InteractivePageAdapter and that
     * pager a MemberListPager, or the casts throw ClassCastException.
     */
    fun classGroupInfo(data: JSONObject) {
        LogUtil.d("AIInteractiveActivity " + "endClass ")
        val gson = Gson()
        val groupStudent = gson.fromJson(json, object : TypeToken<GroupStudent>() {

        }.type) as GroupStudent

        val p = (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter).getPager(2) as MemberListPager
        p.initData(groupStudent)
    }

    /**
     * JSON with interactId, courseId, classId, type and a userIdList of seven student entries, in
     * the shape GroupStudent is parsed from.
     */
    var json = "{\n" +
            "        \"interactId\":\"互动Id\",\n" +
            "        \"courseId\":\"课程id\",\n" +
            "        \"classId\":\"小班id\",\n" +
            "        \"type\":\"类型，课中分组为4\",\n" +
            "        \"userIdList\":[\n" +
            "            {\n" +
            "                \"name\":\"学生姓名\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            },{\n" +
            "                \"name\":\"大时代\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            },{\n" +
            "                \"name\":\"大时代\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            },{\n" +
            "                \"name\":\"大时代\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            },{\n" +
            "                \"name\":\"大时代aaaaa\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            },{\n" +
            "                \"name\":\"大时代大叔大婶大所大所大\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            },{\n" +
            "                \"name\":\"大时代大叔大婶大\",\n" +
            "                \"profilePicture\":\"学生头像\",\n" +
            "                \"stuId\":\"学生id\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }"

    /**
     * Each call inflates a new view and starts a new timer, so calling it twice starts two polling
     * timers.
     */
    override fun getView(): ViewGroup {
        val view = View.inflate(context, R.layout.pager_interactive_reward, null) as ViewGroup
        val rvGroupReward = view.findViewById<RecyclerView>(R.id.rvGroupReward)
        val tvCompleteSetting = view.findViewById<TextView>(R.id.tvCompleteSetting)
        //禁止recyclerView滚动
        rvGroupReward.isNestedScrollingEnabled = false
        rvGroupReward.layoutManager = LinearLayoutManager(view.context)
        rvGroupReward.adapter = adapter
        // The cast requires the host of the view to be an AIInteractiveActivity.
        val context = view.context as AIInteractiveActivity
        // 10000 ms total at 50 ms per tick gives up to about 200 polls. onFinish is empty, so if
        // groupBasicInfo never appears, no data is ever requested.
        MonitorCountDown(context, this, 10000, 50).start()

        tvCompleteSetting.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_288")
                //检查数据
                val coinList = adapter.getResult()
                // A null result from getResult stops the submit and shows a toast, so no request
                // is made.
                if (coinList == null) {
                    ToastUtil.showToast("请检查并完成对所有奖励的设置")
                    return
                }

                //请求数据
                val interactId =
                    if ((view.context as AIInteractiveActivity).groupBasicInfo?.interactId == null) {
                        // The id falls back to tempInteractId when the activity's id is null or
                        // not positive. For example, "0" sends tempInteractId, while "57" sends
                        // "57".
                        tempInteractId
                    } else if ((view.context as AIInteractiveActivity).groupBasicInfo?.interactId!!.toInt() <= 0) {
                        tempInteractId
                    } else {
                        (view.context as AIInteractiveActivity).groupBasicInfo?.interactId
                    }
                // Marking the setting complete and dismissing the dialog happen only inside
                // success.
                GSReq.groupInClass_cacheReward(
                    interactId,
                    coinList,
                    object : GSReq.ModelCallback<String>() {
                        override fun success(result: String) {
                            val context = view.context as AIInteractiveActivity
                            context.setCompleteRewardSetting()
                            dismissDialogFragment()
                        }

                    })

            }
        })
        return view
    }

    /**
     * Runs once the timer sees groupBasicInfo. The default-coin request and the reward request are
     * independent, so either may finish first.
     */
    private fun requestAndSetData(info: GroupStudent) {
        //请求默认金币list
        GSReq.groupInClass_getDefaultConfigReward(object : GSReq.ModelCallback<ArrayList<Int>>() {
            override fun success(result: ArrayList<Int>) {
                adapter?.setCoinList(result)
            }

        })
        // A positive id means the interaction already exists. For example, "12" fetches the
        // rewards for courseId and "12" directly, while null or "0" starts a new interaction.
        if (info.interactId != null && info.interactId!!.toInt() > 0) {
            GSReq.groupInClass_obtainReward(info.courseId,
                info.interactId,
                object : GSReq.ModelCallback<ArrayList<RewardBean>>() {
                    override fun success(result: ArrayList<RewardBean>?) {
                        // Clearing before addAll makes each response replace the list rather than
                        // append to it. A null result leaves the list empty.
                        this@GroupRewardPager.list.clear()
                        if (result != null) {
                            this@GroupRewardPager.list.addAll(result)
                        }
                        this@GroupRewardPager.adapter.notifyDataSetChanged()
                    }
                })

        } else {
            // The reward fetch is nested in the start callback so it waits for the new id. That id
            // is also saved so that submit can use it.
            GSReq.groupInClass_start(
                info.courseId,
                info.classId,
                object : GSReq.ModelCallback<String>() {
                    override fun success(result: String?) {
                        tempInteractId = result
                        GSReq.groupInClass_obtainReward(info.courseId,
                            result,
                            object : GSReq.ModelCallback<ArrayList<RewardBean>>() {
                                override fun success(result: ArrayList<RewardBean>?) {
                                    this@GroupRewardPager.list.clear()
                                    if (result != null) {
                                        this@GroupRewardPager.list.addAll(result)
                                    }
                                    this@GroupRewardPager.adapter.notifyDataSetChanged()
                                }
                            })
                    }
                })
        }
    }

    /**
     * Nothing in this class assigns these views. setGroupName uses safe calls, so null views are
     * skipped.
     */
    var tvGroupA: TextView? = null
    var tvGroupB: TextView? = null

    /**
     * Needs the pager's adapter to be a GroupAndRewardFragment.GroupAndRewardPageAdapter, and
     * closes the dialog fragment that adapter holds.
     */
    internal fun dismissDialogFragment() {
        val mAdapter =
            viewPager?.adapter as GroupAndRewardFragment.GroupAndRewardPageAdapter
        mAdapter.dialogFragment.dismiss()
    }


    fun setGroupName(groupA: String, groupB: String) {
        tvGroupA?.setText(groupA)
        tvGroupB?.setText(groupB)

    }


    /**
     * Polls the activity on each tick instead of being notified when groupBasicInfo is set.
     */
    class MonitorCountDown(
        var context: AIInteractiveActivity,
        var pager: GroupRewardPager,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            LogUtil.d("MonitorCountDown:GroupRewardPager:" + millisUntilFinished + context.groupBasicInfo)
            if (context.groupBasicInfo != null) {
                // Cancelling before the request ensures requestAndSetData runs at most once per
                // timer.
                cancel()
                pager.requestAndSetData(context.groupBasicInfo!!)
            }
        }

        override fun onFinish() {
        }

    }

    /**
     * The body is empty, so the passed list is ignored.
     */
    public fun initData(list: ArrayList<GroupStudent.Student>) {
    }
}
