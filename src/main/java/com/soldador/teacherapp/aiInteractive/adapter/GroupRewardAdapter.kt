/*
 * Binds each reward row of a group reward list, where a row is either a coin reward drawn from a
 * shared pool of coin amounts or a custom text reward. The pool `coins` is shared by all rows.
 * Binding a coin row removes its amount from the pool. Switching a row to custom returns its
 * amount. Picking a new amount puts the old one back and takes the new one out. Text edits and
 * wheel choices are written straight into each RewardBean, and getResult turns the rows into JSON
 * only when every row has content. setCoinList clears and refills the pool, so calling it after
 * rows are bound undoes the amounts they removed.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.RewardBean
import com.soldador.view.WheelDialogInt
import com.soldador.view.WheelDialogString
import com.solvadex.utils.LangUtil

import org.json.JSONArray
import org.json.JSONObject

class GroupRewardAdapter : BaseQuickAdapter<RewardBean, BaseViewHolder> {

    /**
     * Coin amounts not yet taken by any row; remove works by value and drops only the first
     * matching amount.
     */
    var coins: ArrayList<Int> = ArrayList()
    /**
     * Rebuilt on each amount tap: the row's current amount first, then every free amount in the
     * pool.
     */
    var toBeUsedCoins: ArrayList<Int> = ArrayList()
    val TAG = "GroupRewardAdapter"
    var listener: StudentAddedClickListener? = null

    constructor(data: MutableList<RewardBean>?) : super(R.layout.item_group_reward, data) {
    }

    constructor(data: MutableList<RewardBean>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: RewardBean) {

        val tvRewardType1 = helper.getView<TextView>(R.id.tv_reward_type1)
        val rlRewardLeft1 = helper.getView<RelativeLayout>(R.id.rl_reward_left1)
        val rlReward1 = helper.getView<RelativeLayout>(R.id.rl_reward1)
        val tvRewardLeft1 = helper.getView<TextView>(R.id.tv_reward_left1)


        val rlEditText1 = helper.getView<RelativeLayout>(R.id.rl_edittext1)

        val editText1 = helper.getView<EditText>(R.id.editText1)
        val tvLessonFeedbackTextCount1 = helper.getView<TextView>(R.id.tv_lesson_feedback_text_count1)
        val tvRewardName = helper.getView<TextView>(R.id.tvRewardName)
        val content = item.content
        // Rows are numbered from 1, so position 0 shows "奖励 1".
        tvRewardName.text = "奖励 ${helper.layoutPosition + 1}"
        (editText1.getTag(R.id.editText1) as? TextWatcher)?.let { editText1.removeTextChangedListener(it) }
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                item.content = s.toString()
                if (s?.length ?: 0 >= 20) {
                    tvLessonFeedbackTextCount1.text = Html.fromHtml("<font color=#FF3737>${s.toString().length}</font>/24")
                } else {
                    tvLessonFeedbackTextCount1.text = "${s?.length}/24"
                }
            }

        }
        editText1.addTextChangedListener(textWatcher)
        // The watcher is stored as a tag keyed by the view's own id, so the next bind can find and
        // remove it.
        editText1.setTag(R.id.editText1, textWatcher)
        // Type 1 is a coin reward and any other type is shown as custom; a coin row whose content
        // is not numeric makes toInt throw NumberFormatException.
        if (item.type == 1){
            tvRewardType1.text = "金币"
            rlRewardLeft1.visibility = View.VISIBLE
            rlEditText1.visibility = View.GONE
            tvRewardLeft1.text = content+"枚"
            if (content != null) {
                coins.remove(content.toInt())
            }
        }else{
            tvRewardType1.text = "自定义"
            rlRewardLeft1.visibility = View.GONE
            rlEditText1.visibility = View.VISIBLE
            // setText fires the watcher attached just above, which writes the same content back
            // and refreshes the counter.
            editText1.setText(content)
        }
        rlReward1.setOnClickListener {
            var list = ArrayList<String>()
            list.add("金币奖励")
            list.add("自定义奖励")
            WheelDialogString(object : WheelDialogString.ChooseSubjectListener {
                override fun onChooseed(s: String?) {
                    // Choosing the type already shown does nothing, because "金币奖励" contains "金币"
                    // and "自定义奖励" contains "自定义".
                    if (s?.contains(tvRewardType1.text) == true) return
                    if ("金币奖励"==s){
                        // With an empty pool the row stays a custom reward.
                        if (!LangUtil.isNotEmpty(coins)) return
                        rlRewardLeft1.visibility = View.VISIBLE
                        rlEditText1.visibility= View.GONE
                        tvRewardType1.text = "金币"
                        // The first free amount is taken from the pool.
                        if (LangUtil.isNotEmpty(coins)){
                            val coinStr = coins[0].toString()+"枚"
                            item.content = coins[0].toString()
                            tvRewardLeft1.text = coinStr
                            coins.remove(coins[0])
                        }
                        item.type = 1
                    }else{
                        rlRewardLeft1.visibility = View.GONE
                        rlEditText1.visibility= View.VISIBLE
                        tvRewardType1.text = "自定义"
                        // The row's amount is read from item.content, e.g. "5" gives 5, and
                        // returned to the pool.
                        val content = if (item.type == 1) item.content?.toIntOrNull() else null
                        // The text currently in the edit box becomes the row's content once it
                        // turns custom.
                        item.content = editText1.text.toString()
                        if (content != null) coins.add(content)
                        item.type = 2
                    }
                }
            }, mContext, list).show();
        }
        rlRewardLeft1.setOnClickListener {
            // The current amount is parsed back from the label, e.g. "5枚" gives 5.
            val content =  tvRewardLeft1.text.split("枚")[0].toInt()
            toBeUsedCoins.clear()
            toBeUsedCoins.add(content)
            toBeUsedCoins.addAll(coins)
            WheelDialogInt(object : WheelDialogInt.ChooseSubjectListener {
                override fun onChooseed(s: Int) {
                    // The old amount goes back into the pool before the chosen one leaves it;
                    // re-picking the same amount, e.g. 5 to 5, adds 5 and removes 5, so the pool
                    // ends up as it was.
                    coins.add(content)
                    coins.remove(s)
                    tvRewardLeft1.text = "$s"+"枚"
                    item.content = s.toString()
                }
            }, mContext, toBeUsedCoins).show();
        }
    }

    /**
     * A null result leaves the pool unchanged. Otherwise, if LangUtil.isNotEmpty accepts the
     * result, its elements are copied into the existing list, so later changes to result do not
     * touch the pool.
     */
    fun setCoinList(result: ArrayList<Int>?) {
        if (LangUtil.isNotEmpty(result) && result != null) {
            coins.clear()
            coins.addAll(result)
        }
    }

    /**
     * 获取数据
     */
    fun getResult(): JSONArray? {
        // Builds one object per row, in list order, holding id, type and content. The first row
        // with empty or null content makes the whole call return null rather than a partial array.
        var result = JSONArray()
        LogUtil.d(TAG+"getResult:"+data.size)
        for (item in data) {
            if (TextUtils.isEmpty(item.content)){
                return null
            }else{
                var json = JSONObject()
                json.put("id",item.id)
                json.put("type",item.type)
                json.put("content",item.content)
                result.put(json)
            }
        }
        return result
    }

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

}
