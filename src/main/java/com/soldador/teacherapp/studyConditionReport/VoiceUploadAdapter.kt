/*
 * Shows recorded voice clips as rows that can be played, stopped or deleted, with delete taking
 * two steps: the delete icon reveals a confirm label, and confirming removes the clip locally and
 * then posts the change to the server. One flag, isInDeleteMode, is shared by every row. While it
 * is set, the next tap on a row or delete icon, or a touch passed to removeDeleteMode(event), only
 * leaves delete mode instead of doing its usual action. Playback goes through the shared
 * EaseChatRowVoicePlayer instance, and the start/stop animation methods switch a row between its
 * playing and idle look.
 */
package com.soldador.teacherapp.studyConditionReport

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.voicemsg.EaseChatRowVoicePlayer
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage

import org.json.JSONObject

class VoiceUploadAdapter(picList: ArrayList<VoiceMsgBean.Voice>?, var type: String, var dialog: VoiceRecordDialog) :
        BaseQuickAdapter<VoiceMsgBean.Voice, BaseViewHolder>(R.layout.item_voice, picList) {

    /**
     * Covers the whole adapter, not one row: any row's delete icon sets it, and confirming a
     * delete or either removeDeleteMode overload clears it.
     */
    var isInDeleteMode = false

    override fun convert(helper: BaseViewHolder, item: VoiceMsgBean.Voice) {

        val rlVoice = helper.getView<View>(R.id.rlVoice)
        val tvVoiceLength = helper.getView<TextView>(R.id.tvVoiceLength)
        val ivVoiceDelete = helper.getView<ImageView>(R.id.ivVoiceDelete)
        val ivVoicePlay = helper.getView<ImageView>(R.id.ivVoicePlay)
        val tvVoiceConfirmDelete = helper.getView<TextView>(R.id.tvVoiceConfirmDelete)
        // Rows are reset to the idle delete icon only when delete mode is off; while it is on,
        // visibilities stay as last set, so the row that entered delete mode keeps its confirm
        // label.
        if (!isInDeleteMode){
            tvVoiceConfirmDelete.visibility = View.GONE
            ivVoiceDelete.visibility = View.VISIBLE
        }
        rlVoice.visibility = View.VISIBLE
        // An audioLength of 12, for example, is shown as 12''.
        tvVoiceLength.text = "${item.audioLength}''"

        ivVoiceDelete.setOnClickListener {
            // A tap while delete mode is active only cancels it and redraws all rows.
            if (removeDeleteMode()) return@setOnClickListener
            tvVoiceConfirmDelete.visibility = View.VISIBLE
            ivVoiceDelete.visibility = View.GONE
            isInDeleteMode = true
        }
        tvVoiceConfirmDelete.setOnClickListener {
            val easeChatRowVoicePlayer = EaseChatRowVoicePlayer.getInstance(mContext)
            if (easeChatRowVoicePlayer!!.isPlaying) {
                easeChatRowVoicePlayer.stop()
                stopVoicePlayAnimation(tvVoiceLength, ivVoiceDelete, ivVoicePlay, rlVoice)
            }
            // The row is removed and redrawn before the request is sent, so it disappears whatever
            // the server answers; only a successful reply refreshes the H5 page.
            mData.remove(item)
            dialog.shouldShowRecordBtn()
            isInDeleteMode = false
            notifyDataSetChanged()
            val body = JSONObject()
            body.put("classId", dialog.reportBean?.classId)
            body.put("lessonId", dialog.reportBean?.lessonId)
            body.put("studentId", dialog.reportBean?.studentId)
            body.put("reportId", dialog.reportBean?.mongoReportId)
            // The request names the removed clip by teacherSpeakId and audioLength under type "9",
            // with the report ids taken from the dialog's reportBean.
            body.put("type", "9")
            val audio = JSONObject()
            audio.put("audioLength", item.audioLength)
            audio.put("teacherSpeakId", item.teacherSpeakId)
            body.put("audio", audio)
            GSReqMainPage.saveOrUpdate(body, object : GSReq.ModelCallback<String>() {
                override fun success(data: String?) {
                    HighlightsActivity.refreshH5()
                }
            })
        }
        rlVoice.setOnClickListener {
            if (removeDeleteMode()) return@setOnClickListener
            val easeChatRowVoicePlayer = EaseChatRowVoicePlayer.getInstance(mContext)
            LogUtil.d("rlVoiceItem==$easeChatRowVoicePlayer-=====${easeChatRowVoicePlayer?.isPlaying}")
            // While any clip is playing, tapping a row only stops playback; it never starts this
            // row's clip in the same tap.
            if ((easeChatRowVoicePlayer?.isPlaying) == true) {
                easeChatRowVoicePlayer.stop()
                stopVoicePlayAnimation(tvVoiceLength, ivVoiceDelete, ivVoicePlay, rlVoice)
            } else {
                // Clips with no audioUrl are ignored.
                if (item.audioUrl != null) {
                    playVoice(item.audioUrl!!, tvVoiceLength, ivVoiceDelete, ivVoicePlay, rlVoice)
                    startVoicePlayAnimation(tvVoiceLength, ivVoiceDelete, ivVoicePlay, rlVoice)
                }
            }
        }
    }

    fun removeDeleteMode() : Boolean {
        if (isInDeleteMode) {
            isInDeleteMode = false
            notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * While delete mode is on, this reports every event as consumed but clears the flag only on
     * ACTION_UP, so the whole gesture is swallowed and the list redraws once, when the finger
     * lifts.
     */
    fun removeDeleteMode(event: MotionEvent): Boolean{
        if (isInDeleteMode){
            if (event.action == MotionEvent.ACTION_UP) {
                isInDeleteMode = false
                notifyDataSetChanged()
            }
            return true
        }
        return false
    }

    private fun playVoice(audioUrl: String, tvVoiceLength: TextView, ivVoiceDelete: ImageView, iv_voice: ImageView, layout: View){
        // The completion lambda restores this row's idle look when the clip finishes.
        EaseChatRowVoicePlayer.getInstance(mContext)?.play(audioUrl){
            stopVoicePlayAnimation(tvVoiceLength, ivVoiceDelete, iv_voice, layout)
        }
    }
    /**
     * During playback the delete icon is hidden; stopVoicePlayAnimation shows it again.
     */
    fun startVoicePlayAnimation(tvVoiceLength: TextView, ivVoiceDelete: ImageView, iv_voice: ImageView, rlVoice: View) {
        tvVoiceLength.setTextColor(mContext.resources.getColor(R.color.fff))
        ivVoiceDelete.visibility = View.GONE
        iv_voice.setImageResource(R.mipmap.icon_voice_pause)
        rlVoice.setBackgroundResource(R.drawable.corners_blue_btn_4)
    }

    fun stopVoicePlayAnimation(tvVoiceLength: TextView, ivVoiceDelete: ImageView, iv_voice: ImageView, rlVoice: View) {
        tvVoiceLength.setTextColor(mContext.resources.getColor(R.color.ff222B3D))
        ivVoiceDelete.visibility = View.VISIBLE
        iv_voice.setImageResource(R.mipmap.icon_voice_polygon)
        rlVoice.setBackgroundResource(R.drawable.corners_white_btn_4)
    }
}
