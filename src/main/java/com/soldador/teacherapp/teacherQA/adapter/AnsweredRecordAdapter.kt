/*
 * Lists the answer records for one student Q&A item, using item_teacher_answer_record. convert
 * picks the thumbnail, the labels and the "answer again" control from qAstatus and type. The click
 * handler in init reuses those same two fields to decide the tap action. Status 1 shows a toast
 * asking the user to pull down to refresh. Status 0 opens AnswerDetailActivity with the record's
 * ids and thumbnail, after logging a click statistic. Any other status does nothing.
 */
package com.soldador.teacherapp.teacherQA.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.AnswerDetailActivity
import com.soldador.teacherapp.teacherQA.bean.AnswerDetailBean
import com.soldador.util.GSStatisticUtil
import com.solvadex.utils.ToastUtil

class AnsweredRecordAdapter(list: List<AnswerDetailBean.AnswerDetai>?,studentQAId:String) : BaseQuickAdapter<AnswerDetailBean.AnswerDetai, BaseViewHolder>(R.layout.item_teacher_answer_record, list){
    private val studentQAId:String

    init {
        this.studentQAId=studentQAId
        // Taps are handled only for status 1 and status 0. Deleted records, which get the else
        // thumbnail in convert, ignore taps.
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val aswer = data[i]
            if(aswer.qAstatus==1){
                ToastUtil.showToast("回答中，下拉刷新试试~")
            }else if(aswer.qAstatus==0){
                val intent = Intent(mContext,AnswerDetailActivity::class.java)
                intent.putExtra(AnswerDetailActivity.EXTRA_USERID, aswer.userId)
                intent.putExtra(AnswerDetailActivity.EXTRA_QAId, aswer.qAId)
                intent.putExtra(AnswerDetailActivity.EXTRA_TYPE, aswer.type)
                intent.putExtra(AnswerDetailActivity.EXTRA_thumbnailUrl, aswer.thumbnailUrl)
                // Records of type "1" get the show-button flag false and every other type gets
                // true, so the detail screen hides its action for those records. For example, type
                // "1" leads to EXTRA_SHOW_BTN=false.
                if("1" == aswer.type){//教师回答
                    intent.putExtra(AnswerDetailActivity.EXTRA_SHOW_BTN, false)
                }else{
                    intent.putExtra(AnswerDetailActivity.EXTRA_SHOW_BTN, true)
                }
                // The statistic is logged only on the path that opens the detail screen.
                GSStatisticUtil.collectClickLog("JSD_215","JSD_233")
                (mContext as Activity).startActivity(intent)
            }

        }
    }

    override fun convert(helper: BaseViewHolder, item: AnswerDetailBean.AnswerDetai) {
        val qaThumbnail = helper.getView<ImageView>(R.id.ivTeacherQAAvatar)
        val detailThumbnail = helper.getView<ImageView>(R.id.ivTeacherQAThumbnail)
        val myAnswer = helper.getView<TextView>(R.id.tvTeacherQAMyAnswer)
        val qaData = helper.getView<TextView>(R.id.tvTeacherQAData)
        val answerAgain = helper.getView<TextView>(R.id.tvTeacherQAAnswerAgain)
        val questionTitle = helper.getView<TextView>(R.id.tvTeacherQATitle)
        // Status 1 uses a fixed "answering" image and 0 loads the remote thumbnail with a video
        // placeholder. Every other value, such as 2, gets the deleted image.
        if(1== item.qAstatus){//回答中
            detailThumbnail.setImageResource(R.mipmap.thumbnail_answering)
        }else if(item.qAstatus==0){//已回答
            ImageLoaderUtils.setImageViewResource(detailThumbnail, item.thumbnailUrl, R.mipmap.thumbnail_video)
        }else{//已删除
            detailThumbnail.setImageResource(R.mipmap.thumbnail_already_delete)
        }
        ImageLoaderUtils.setImageViewResource(qaThumbnail, item.iconUrl, R.mipmap.icon_default_head)
        // Type "1" rows show a fixed label and never the "answer again" control. Other rows show
        // the user name instead.
        if("1" == item.type){//教师回答不展示
            myAnswer.text="我的回答"
            answerAgain.visibility=View.GONE
        }else{
            // Status 2 hides "answer again". Statuses 0 and 1 show it.
            if(2== item.qAstatus){//不能再回答
                answerAgain.visibility=View.GONE
            }else{
                answerAgain.visibility=View.VISIBLE
            }
            myAnswer.text=item.userName
        }
        qaData.text=item.dateStr
        // An empty or null title hides the title view, so the row layout collapses instead of
        // keeping a blank line.
        if(!TextUtils.isEmpty(item.qATitle)){
            questionTitle.text= item.qATitle
            questionTitle.visibility=View.VISIBLE
        }else{
            questionTitle.visibility=View.GONE
        }
    }
}
