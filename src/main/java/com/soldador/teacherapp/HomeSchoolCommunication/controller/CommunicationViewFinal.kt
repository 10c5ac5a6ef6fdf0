/*
 * Builds a home-school communication record form inside the caller's container and keeps the
 * submit button in step with what has been typed or picked. setUI inflates the layout, then
 * attaches listeners that copy each field into the properties below, update the character counters
 * and limit the score fields. getFillContent later checks those same properties and packs them
 * into a FillContent, and getPics returns the picture list that the upload adapter also holds.
 * setUI must run first, because until then no property follows user input.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.controller

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity
import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity.EssayPic
import com.soldador.teacherapp.HomeSchoolCommunication.CommunicationEditActivity
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.CommunicationUploadAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.view.EditTextScroll
import com.solvadex.utils.ToastUtil

/**
 * A type of 4 selects the final layout and hint, and any other value selects the midterm ones; the
 * value is also returned as recordType.
 */
class CommunicationViewFinal(
    var context: CommunicationEditActivity,
    var ll_container: ViewGroup,
    var btn_communication_submit: Button,
    var type: Int
) : ICommunicationView {


    /**
     * Stays null until setUI inflates it, and the !! reads below rely on that assignment coming
     * first.
     */
    private var inflate: ViewGroup? = null

    // 通信方式
    var communicationType = 0
    /**
     * min and max bound both score fields in setLimit; setting either one to -1 turns range
     * clamping off but keeps the one-decimal rule.
     */
    var min = 0
    var max = 300
    /**
     * Starts as an empty string rather than null, so the 50-character check in getFillContent
     * applies even if nothing was typed.
     */
    var communicationContent: String? = ""
    var otherContent: String? = ""

    /**
     * Scores are kept as raw text and are parsed only in getFillContent.
     */
    var str_student_score = ""
    var str_paper_score = ""
    /**
     * This is the same list instance handed to the adapter, so changes made there are visible
     * through getPics.
     */
    var picList = ArrayList<EssayPic>()
    override fun setUI() {
        if (type == 4)
            inflate = View.inflate(context, R.layout.communication_type_final, null) as ViewGroup
        else
            inflate = View.inflate(context, R.layout.communication_type_midterm, null) as ViewGroup
        ll_container.addView(inflate)

        val et_communication = inflate!!.findViewById<EditTextScroll>(R.id.ets_communication)
        if (type == 4) {
            et_communication.setHint(context.resources.getString(R.string.communication_hint_final))
        } else {
            et_communication.setHint(context.resources.getString(R.string.communication_hint_midterm))
        }
        val ets_communication_other = inflate!!.findViewById<EditTextScroll>(R.id.ets_communication_other)
        val et_paper_score = inflate!!.findViewById<EditText>(R.id.et_paper_score)
        val et_student_score = inflate!!.findViewById<EditText>(R.id.et_student_score)
        val tv_communication_text_count = inflate!!.findViewById<TextView>(R.id.tv_communication_text_count)
        val tv_communication_text_count_other = inflate!!.findViewById<TextView>(R.id.tv_communication_text_count_other)
        val tv_communication_facetoface = inflate!!.findViewById<TextView>(R.id.tv_communication_facetoface)
        val tv_communication_phone = inflate!!.findViewById<TextView>(R.id.tv_communication_phone)
        val tv_communication_wechat = inflate!!.findViewById<TextView>(R.id.tv_communication_wechat)

        val recyclerView = inflate!!.findViewById<RecyclerView>(R.id.recyclerView)

        // These three listeners act as a radio group and set the codes 3 face to face, 1 phone and
        // 2 wechat; the starting 0 means nothing is chosen and keeps submit disabled.
        tv_communication_facetoface.setOnClickListener {
            tv_communication_facetoface.isSelected = true
            tv_communication_facetoface.setTextColor(Color.parseColor("#ffffff"))
            tv_communication_phone.isSelected = false
            tv_communication_phone.setTextColor(Color.parseColor("#9FA5B6"))
            tv_communication_wechat.isSelected = false
            tv_communication_wechat.setTextColor(Color.parseColor("#9FA5B6"))
            communicationType = 3
            btn_communication_submit.isEnabled = isAllBlankFilled()
        }
        tv_communication_phone.setOnClickListener {
            tv_communication_facetoface.isSelected = false
            tv_communication_facetoface.setTextColor(Color.parseColor("#9FA5B6"))
            tv_communication_phone.isSelected = true
            tv_communication_phone.setTextColor(Color.parseColor("#ffffff"))
            tv_communication_wechat.isSelected = false
            tv_communication_wechat.setTextColor(Color.parseColor("#9FA5B6"))
            communicationType = 1
            btn_communication_submit.isEnabled = isAllBlankFilled()
        }
        tv_communication_wechat.setOnClickListener {
            tv_communication_facetoface.isSelected = false
            tv_communication_facetoface.setTextColor(Color.parseColor("#9FA5B6"))
            tv_communication_phone.isSelected = false
            tv_communication_phone.setTextColor(Color.parseColor("#9FA5B6"))
            tv_communication_wechat.isSelected = true
            tv_communication_wechat.setTextColor(Color.parseColor("#ffffff"))

            communicationType = 2
            btn_communication_submit.isEnabled = isAllBlankFilled()
        }

        //1、设置父布局focusable
        (et_communication.parent as ViewGroup).isFocusable = true
        //2、设置父布局isFocusableInTouchMode
        (et_communication.parent as ViewGroup).isFocusableInTouchMode = true
        et_communication.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(str: CharSequence?, start: Int, p2: Int, p3: Int) {
                communicationContent = str.toString()
                btn_communication_submit.isEnabled = isAllBlankFilled()
                // From 450 characters up, the count is drawn in red, so 449 shows plain "449/500"
                // and 450 shows a red count; the /500 is display text only and this watcher caps
                // nothing.
                if (str?.length ?: 0 >= 450) {
                    tv_communication_text_count.text =
                        Html.fromHtml("<font color=#FF3737>" + str.toString().length + "</font>" + "/500")
                } else {
                    tv_communication_text_count.text = "${str?.length}" + "/500"
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        // The supplementary text is stored but never affects whether submit is enabled.
        ets_communication_other.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(str: CharSequence?, start: Int, p2: Int, p3: Int) {
                otherContent = str.toString()
                if (str?.length ?: 0 >= 450) {
                    tv_communication_text_count_other.text =
                        Html.fromHtml("<font color=#FF3737>" + str.toString().length + "</font>" + "/500")
                } else {
                    tv_communication_text_count_other.text = "${str?.length}" + "/500"
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        // A local captured by the student-score watcher, holding the text before each edit so
        // setLimit can roll back to it; the paper watcher keeps its own copy as a field.
        var beforeText: String? = null
        et_student_score.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s.toString()
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, p2: Int, p3: Int) {
                val str = p0.toString()

                // setLimit may call setText, which fires this watcher again, so the score is read
                // back from the field afterwards to pick up any corrected value.
                setLimit(p0, start, beforeText, et_student_score)

                str_student_score = et_student_score.text.toString()
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })


        et_paper_score.addTextChangedListener(object : TextWatcher {

            var beforeText: String? = null;

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s.toString()
            }

            override fun onTextChanged(
                p0: CharSequence?,
                start: Int,
                p2: Int,
                p3: Int
            ) {
                val str = p0.toString()
                setLimit(p0, start, beforeText, et_paper_score)

                str_paper_score = et_paper_score.text.toString()
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // The gap is the screen width minus four thumbnails, split six ways; with a 1080 px screen
        // and 200 px thumbnails that is (1080 - 800) / 6 = 46 px.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // 动态设置每个 item 的间距
        val totalWidth = ViewUtil.getScreenWidth(context as Activity)
        val thumbnailWidth = context.resources.getDimension(R.dimen.item_thumbnail_width) // item的宽度（dp转换为像素）
        val totalSpacing = totalWidth.toFloat() - (4 * thumbnailWidth) // 总间距
        val spacing = (totalSpacing / 6).toInt() // 剩余间距均分
        recyclerView.addItemDecoration(SpaceItemDecoration(spacing))
        // A placeholder marked as the add icon is the list's only entry at the start, so the grid
        // always shows an add slot.
        val essayPic = UploadEssayPicActivity().EssayPic("")
        essayPic.isAddIcon = true
        picList.add(essayPic)
        recyclerView.adapter = CommunicationUploadAdapter(picList)
    }

    /**
     * An edit that leaves more than one digit after the first dot is rolled back to beforeText,
     * with the cursor clamped to the restored length, so typing 4 after "12.3" restores "12.3".
     * The value is then clamped to the range, so "350" becomes "300" with the default max. Text
     * that is not a number, such as "." or an emptied field, throws NumberFormatException, which
     * is logged and leaves the text as it is. The parameter name is reused for whichever field is
     * passed in.
     */
    private fun setLimit(str: CharSequence?, start: Int, beforeText: String?, et_student_score: EditText) {
        val str = str.toString()
        if (start >= 0) {
            // 小数点后最多保留一位，否则恢复为修改前的内容
            if (str.contains(".") && str.split(".").size > 1 && (str.split(".")[1].length > 1)) {
                et_student_score.setText(beforeText)
                et_student_score.setSelection(minOf(start, et_student_score.text.length))
            }

            // Range clamping is skipped when either bound is -1.
            if (min == -1 || max == -1) return
            try {
                val floatValue = str.toFloat()
                if (floatValue > max)
                    et_student_score.setText(max.toString())
                else if (floatValue < min)
                    et_student_score.setText(min.toString())
            } catch (e: NumberFormatException) {
                LogUtil.e("ontextchanged==" + e)
            }
        }
    }

    override fun getPics(): ArrayList<EssayPic> {
        return picList
    }

    /**
     * Returns null after showing a toast when the input fails a check. A score string that does
     * not parse as a float also fails the check.
     */
    override fun getFillContent(): FillContent? {
        // Both scores must parse and the paper score must not be below the student score, so paper
        // 100 with student 120 is rejected.
        val paper_score = str_paper_score.toFloatOrNull()
        val student_score = str_student_score.toFloatOrNull()
        if (paper_score == null || student_score == null || paper_score < student_score) {
            ToastUtil.showToast("成绩填写有误~")
            return null
        }
        // Content under 50 characters is rejected; only a null value would skip this check.
        if (communicationContent != null && communicationContent!!.length < 50) {
            ToastUtil.showToast("沟通记录不少于50字~")
            return null
        }
        val fillContent = FillContent()
        fillContent.otherContent = otherContent
        fillContent.communicateContent = communicationContent
        // A whole-number entry such as "95" comes back as "95.0", because the parsed Float is
        // turned back into a string.
        fillContent.paperScore = paper_score.toString()
        fillContent.studentScore = student_score.toString()
        fillContent.recordType = type.toString()
        fillContent.communicatePath = communicationType.toString()
        return fillContent
    }

    /**
     * This returns true if any one of content, either score or a chosen contact method is set; the
     * supplementary text and the pictures are not counted.
     */
    override fun hasAnyBlankFilled(): Boolean? {
        return !TextUtils.isEmpty(communicationContent)
                || !TextUtils.isEmpty(str_paper_score)
                || !TextUtils.isEmpty(str_student_score) || communicationType > 0
    }

    /**
     * This checks the same four inputs, but all of them are required, and it tests only for
     * emptiness; score order and content length are left to getFillContent.
     */
    private fun isAllBlankFilled(): Boolean {
        return !TextUtils.isEmpty(communicationContent)
                && !TextUtils.isEmpty(str_paper_score)
                && !TextUtils.isEmpty(str_student_score) && communicationType > 0
    }
}
