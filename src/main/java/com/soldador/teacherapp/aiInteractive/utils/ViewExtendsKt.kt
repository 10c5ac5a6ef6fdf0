/*
 * Extension functions that style the views of the AI interactive event list by matching an integer
 * event type against the EventListType constants. For each event type they choose an icon (decoded
 * as a Bitmap for a notification or loaded as a Drawable for views), a title text size and colour,
 * a tag label with its background, or a status string. Every `when` is checked top to bottom and
 * the first matching branch wins, so a type named in two branches takes the earlier one. The
 * functions share no state and need no call order. Each one reads only its arguments and the
 * receiver's Context or resources, and nullable-receiver variants do nothing when the view is
 * null.
 */
package com.soldador.teacherapp.aiInteractive.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.EventListType
import com.soldador.teacherapp.aiInteractive.bean.EventListType.*

/**
 * Display　工具
 */

fun Context.getNotificationLargeIcon(eventType:Int?,title:String?):Bitmap{
    // Decodes a new Bitmap from resources on every call. An eventType that equals none of the
    // constants, such as an unknown code, falls through to the default icon. Unlike the Drawable
    // versions below, this table has no QuickQA branch, so QuickQA also gets the default icon
    // here.
    return  when {
                eventType == NullEvent.value -> { //倒计时
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_count_down)
                }
                eventType == NormalRedPacket.value -> { //普通节奏-红包
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_red_packet)
                }
                eventType == NormalQuestion.value -> { //普通节奏-回答问题
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_normal_question)
                }
                eventType == RandomQuestion.value -> { //随机提问
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_random_selection)
                }
                eventType == VoiceRedPacket.value -> { //节奏-语音红包
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_voice_red_packet)
                }
                eventType == VoiceQuestion.value -> { //集体语音跟读
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_voice_question)
                }
                eventType == VoiceGroupPK.value -> { //语音组队PK
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_voice_pk)
                }
                eventType == NormalGroupPK.value -> { //组队PK
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_pk)
                }
                eventType == VoiceQD.value -> { //语音齐答
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_voice_qd)
                }
                // Both MindKing codes map to one icon, so either value coming from the event list
                // shows the same picture.
                eventType == MindKing.value ||  eventType == MindKing2.value -> { //思维王者类型
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_king_mind)
                }
                eventType == HandUp.value -> {// 举手
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_hand_up)
                }
                eventType == RestEvent.value -> { // 课中休息
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_rest)
                }
                eventType == FinishClass.value -> {
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_finish_class)
                }
                // The two subjective codes share this branch and the title decides the icon. Only
                // a title exactly equal to the literal gets the subjective icon. Any other title,
                // including null or one with extra spaces, gets the objective icon.
                eventType == SubjectiveQuestion.value || eventType == SubjectiveQuestion2.value -> { // 主观题/客观题，用 title 区分
                    if(title == "主观题抢答") {

                        BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_subjective_question)
                    } else {

                        BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_objective_question)
                    }
                }

                eventType == EventListType.SpeakerTips.value -> {
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_speaker_tips)
                }
                eventType == EventListType.Reminding.value -> {
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_remind)
                }

                eventType == EventListType.HundredRespToACall.value -> {
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_hundredresponse)
                }
                // Dividing into groups and rewarding a group are shown with the same group icon.
                eventType == EventListType.GroupDivide.value || eventType == EventListType.GroupReward.value->{
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_group_in_class)
                }
                eventType == EventListType.VoiceReward.value->{
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_voice_reward)
                }

                eventType == EventListType.WordsRelay.value->{
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_word_relay)
                }

                eventType == EventListType.RolePlay.value ->{
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_role_play)
                }
                eventType == EventListType.ThinkTwice.value ->{
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_think_twice)
                }
                else -> {
                    // Fallback for every type not matched above, so the function always returns a
                    // Bitmap for any input.
                    BitmapFactory.decodeResource(this.resources,R.mipmap.icon_ai_interactive_default)
                }
    }

}

/**
 * Colours the text between the first '[' and the first ']' and strips every bracket from what is
 * shown. It assumes the first '[' comes before the first ']'. If the receiver is null, nothing
 * happens.
 */
fun TextView?.setColorText(text:String, color:Int){
    this?.run {
        val startTag = text.indexOf('[')
        val endTag = text.indexOf(']')

        // Both brackets must be present. With only one bracket the text goes to the else branch
        // and is shown unchanged, bracket included.
        if(startTag != -1 && endTag != -1) {
            // Every bracket is removed, not just the first pair, so later bracketed parts lose
            // their brackets but are not coloured.
            val parseText = text.replace("[","").replace("]","") //去掉方括号
            val spannableString = SpannableString(parseText)
            val colorSpan = ForegroundColorSpan(color)
            // Removing '[' moves each later character one place left, so the span runs from
            // startTag to endTag-1. Example: "ab[cd]e" gives startTag 2 and endTag 5. The shown
            // text is "abcde" and the span 2..4 (end exclusive) colours "cd".
            spannableString.setSpan(colorSpan,startTag,endTag-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            this.text = spannableString
        } else {
            // With no bracket pair the raw text is set as is, with no span.
            this.text = text
        }
    }
}


/**
 * Puts an event icon on the left side of a TextView. It uses the same type-to-icon table as the
 * notification icon, plus a QuickQA entry. The title only matters for the two subjective codes. A
 * null receiver is ignored.
 */
fun TextView?.setLeftDrawale(eventType:Int,title:String){
    this?.run {
       val drawable = when {
                eventType == NullEvent.value -> { //倒计时
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_count_down)
                }
                eventType == NormalRedPacket.value -> { //普通节奏-红包
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_red_packet)
                }
                eventType == NormalQuestion.value -> { //普通节奏-回答问题
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_normal_question)
                }
                eventType == RandomQuestion.value -> { //随机提问
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_random_selection)
                }
                eventType == VoiceRedPacket.value -> { //节奏-语音红包
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_red_packet)
                }
                eventType == VoiceQuestion.value -> { //集体语音跟读
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_question)
                }
                eventType == VoiceGroupPK.value -> { //语音组队PK
                   context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_pk)
                }
                eventType == NormalGroupPK.value -> { //组队PK
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_pk)
                }
                eventType == VoiceQD.value -> { //语音齐答
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_qd)
                }
                eventType == MindKing.value||  eventType == MindKing2.value -> { //思维王者类型
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_king_mind)
                }
                eventType == HandUp.value -> {// 举手
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_hand_up)
                }
                eventType == RestEvent.value -> { // 课中休息
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_rest)
                }
                eventType == FinishClass.value -> {
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_finish_class)
                }
                // Same title rule as the other tables: only the exact literal selects the
                // subjective icon, and every other title selects the objective one.
                eventType == SubjectiveQuestion.value || eventType == SubjectiveQuestion2.value -> { // 主观题/客观题，用 title 区分
                    if(title == "主观题抢答") {

                        context.resources.getDrawable(R.mipmap.icon_ai_interactive_subjective_question)
                    } else {

                        context.resources.getDrawable(R.mipmap.icon_ai_interactive_objective_question)
                    }
                }
                eventType == QuickQA.value -> {
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_quick_qa)
                }

                eventType == EventListType.SpeakerTips.value -> {
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_speaker_tips)
                }
                eventType == EventListType.HundredRespToACall.value -> {
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_hundredresponse)
                }
                eventType == EventListType.Reminding.value -> {
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_remind)
                }

                eventType == EventListType.GroupDivide.value || eventType == EventListType.GroupReward.value->{
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_group_in_class) }

                eventType == EventListType.VoiceReward.value->{
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_reward)
                }
                eventType == EventListType.WordsRelay.value->{
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_word_relay)
                }
                eventType == EventListType.RolePlay.value ->{
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_role_play)
                }
                eventType == EventListType.ThinkTwice.value ->{
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_think_twice)
                }
                else -> {
                    context.resources.getDrawable(R.mipmap.icon_ai_interactive_default)
                }
            }

        // setCompoundDrawables draws a drawable only with the bounds set on it. The bounds here
        // are the drawable's minimum size, so the icon keeps its natural size.
        drawable?.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        // Only the left slot is filled. Passing null for the top, right and bottom slots removes
        // any drawables set there before.
        this.setCompoundDrawables(drawable,null,null,null)
    }
}


/**
 * Same icon table as setLeftDrawale, but it shows the icon in an ImageView. The receiver is
 * non-null here, so a null view cannot be passed.
 */
fun ImageView.setAiIconDrawable(eventType:Int,title:String){
    val drawable = when {
        eventType == NullEvent.value -> { //倒计时
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_count_down)
        }
        eventType == NormalRedPacket.value -> { //普通节奏-红包
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_red_packet)
        }
        eventType == NormalQuestion.value -> { //普通节奏-回答问题
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_normal_question)
        }
        eventType == RandomQuestion.value -> { //随机提问
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_random_selection)
        }
        eventType == VoiceRedPacket.value -> { //节奏-语音红包
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_red_packet)
        }
        eventType == VoiceQuestion.value -> { //集体语音跟读
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_question)
        }
        eventType == VoiceGroupPK.value -> { //语音组队PK
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_pk)
        }
        eventType == NormalGroupPK.value -> { //组队PK
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_pk)
        }
        eventType == VoiceQD.value -> { //语音齐答
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_qd)
        }
        eventType == MindKing.value||  eventType == MindKing2.value -> { //思维王者类型
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_king_mind)
        }
        eventType == HandUp.value -> {// 举手
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_hand_up)
        }
        eventType == RestEvent.value -> { // 课中休息
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_rest)
        }
        eventType == FinishClass.value -> {
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_finish_class)
        }
        eventType == SubjectiveQuestion.value || eventType == SubjectiveQuestion2.value -> { // 主观题/客观题，用 title 区分
            if(title == "主观题抢答") {

                context.resources.getDrawable(R.mipmap.icon_ai_interactive_subjective_question)
            } else {

                context.resources.getDrawable(R.mipmap.icon_ai_interactive_objective_question)
            }
        }
        eventType == QuickQA.value -> {
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_quick_qa)
        }

        eventType == EventListType.SpeakerTips.value -> {
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_speaker_tips)
        }
        eventType == EventListType.HundredRespToACall.value -> {
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_hundredresponse)
        }
        eventType == EventListType.Reminding.value -> {
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_remind)
        }

        eventType == EventListType.GroupDivide.value || eventType == EventListType.GroupReward.value->{
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_group_in_class) }

        eventType == EventListType.VoiceReward.value->{
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_voice_reward)
        }
        eventType == EventListType.WordsRelay.value->{
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_word_relay)
        }
        eventType == EventListType.RolePlay.value ->{
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_role_play)
        }
        eventType == EventListType.ThinkTwice.value ->{
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_think_twice)
        }
        else -> {
            context.resources.getDrawable(R.mipmap.icon_ai_interactive_default)
        }
    }
    // setImageDrawable sizes the image itself, so no bounds are set here, unlike the compound
    // drawable above.
    this.setImageDrawable(drawable)
}


/**
 * Styles a title by state. Expanded titles get 16sp text in a colour chosen by event type.
 * Collapsed titles get 14sp in the neutral grey whatever the type.
 */
fun TextView?.setTitleStatus(isExpand:Boolean,eventType: Int,title: String){
    this?.run {
        if(isExpand){
            textSize =16f
            when {
                // SpeakerTips is matched in this first branch, so it takes this colour before the
                // later RestEvent branch that also names it is checked.
                eventType == NullEvent.value || eventType == EventListType.SpeakerTips.value-> setTextColor(context.resources.getColor(R.color.color_F09647))
                // Random questions and group division share one blue. VoiceQD on the next line
                // uses a different blue resource.
                eventType == RandomQuestion.value|| eventType == EventListType.GroupDivide.value-> setTextColor(context.resources.getColor(R.color.color_50B0F8))
                eventType == VoiceQD.value-> setTextColor(context.resources.getColor(R.color.color_51B2EF))
                eventType == NormalRedPacket.value-> setTextColor(context.resources.getColor(R.color.color_EA5658))
                eventType == VoiceRedPacket.value-> setTextColor(context.resources.getColor(R.color.color_EB4B52))
                eventType == NormalQuestion.value ||  eventType == EventListType.HandUp.value -> setTextColor(context.resources.getColor(R.color.color_8559F6))
                // All four competitive types share one colour: both MindKing codes and both group
                // PK types.
                eventType == MindKing.value || eventType == MindKing2.value ||  eventType == EventListType.NormalGroupPK.value || eventType == EventListType.VoiceGroupPK.value -> setTextColor(context.resources.getColor(R.color.color_EE79A0))
                eventType == RestEvent.value|| eventType == EventListType.SpeakerTips.value -> setTextColor(context.resources.getColor(R.color.color_50B1EF))
                eventType == EventListType.GroupReward.value -> setTextColor(context.resources.getColor(R.color.color_FA8553))
                eventType == EventListType.VoiceReward.value -> setTextColor(context.resources.getColor(R.color.color_FF1142))
                eventType == EventListType.WordsRelay.value -> setTextColor(context.resources.getColor(R.color.color_FF3377))
                eventType == EventListType.RolePlay.value -> setTextColor(context.resources.getColor(R.color.color_049FE1))
                // ThinkTwice and HundredRespToACall use the same colour resource in separate
                // branches.
                eventType == EventListType.ThinkTwice.value -> setTextColor(context.resources.getColor(R.color.color_815EE6))
                eventType == EventListType.HundredRespToACall.value -> setTextColor(context.resources.getColor(R.color.color_815EE6))
                eventType == EventListType.QuickQA.value-> setTextColor(context.resources.getColor(R.color.color_FF8800))

                // The expanded colour for the two subjective codes again depends on the exact
                // title literal. A match gives the red shade, and any other title gives the blue
                // one.
                eventType == SubjectiveQuestion.value || eventType == SubjectiveQuestion2.value -> { // 主观题/客观题，用 title 区分
                    if(title == "主观题抢答") {

                        setTextColor(context.resources.getColor(R.color.color_EB4B52))
                    } else {

                        setTextColor(context.resources.getColor(R.color.color_3378FF))
                    }
                }
                else -> setTextColor(context.resources.getColor(R.color.color_4F5571))
            }

        }else{
            // The collapsed state ignores eventType and title and always resets to the smaller
            // size and neutral colour, so the view returns to a known look when it is reused.
            textSize =14f
            setTextColor(context.resources.getColor(R.color.color_4F5571))
        }
    }
}

//分组的标签字件展示
fun TextView?.setTitleTagStatus(isExpand:Boolean,eventType: Int,title: String){
    // Expanded and collapsed take the same path, so the tag's look depends only on eventType. The
    // title argument is not read.
    this?.run {
        if(isExpand){
            setTitleTagStytle(eventType,this)
        }else{
            setTitleTagStytle(eventType,this)
        }
    }
}


//分组的样式
private fun setTitleTagStytle(eventType: Int,tv:TextView){
    // GroupReward gets the orange text, the pink rounded background and the reward label.
    // GroupDivide below gets blue text, the blue background and the grouping label.
    if( eventType == EventListType.GroupReward.value ){
        tv.setTextColor(tv.context.resources.getColor(R.color.color_FA8553))
        tv.setBackgroundResource(R.drawable.corners_group_title_tag_pink)
        tv.text = "奖励"

    }else  if(eventType == EventListType.GroupDivide.value){
        tv.setTextColor(tv.context.resources.getColor(R.color.color_49BCF5))
        tv.setBackgroundResource(R.drawable.corners_group_title_tag_blue)
        tv.text = "分组"

    }else{
        // Any other type only resets the text colour. The background and text are left as they
        // were, so a reused view keeps whatever tag content it had before.
        tv.setTextColor(tv.context.resources.getColor(R.color.color_4F5571))
    }
}


/**
 * Fills a status text by numeric type. Type 1 shows a countdown built from countDownTime, and type
 * 2 shows the focus message. Every other value, including 0 and negatives, shows beginTime
 * formatted by toStringTime. A null receiver is ignored.
 */
fun TextView?.setRightText(type:Int,beginTime:Int,countDownTime:Int?){
    this?.run {
        var context = this.context
        when (type) {
            1->{//倒计时
                // The countdown string resource is formatted with countDownTime and then parsed
                // with Html.fromHtml, so markup inside the resource is rendered rather than shown
                // as text.
                text =  Html.fromHtml(context?.getString(R.string.text_ai_interactive_count_down,countDownTime))
            }
            2->{ //正在专注
                // Only the fixed focus text is shown. Neither beginTime nor countDownTime is read
                // in this branch.
                text = context?.getString(R.string.text_ai_interactive_focus)
            }
            else->{//开始时间
                // beginTime is turned into a string by toStringTime before it goes into the
                // begin-time format resource. countDownTime is not read in this branch.
                text = context?.getString(R.string.text_ai_interactive_begin_time,beginTime.toStringTime())

            }
        }
    }
}
