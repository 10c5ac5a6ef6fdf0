/*
 * Builds the daily-communication form inside the host container and turns its input into a
 * FillContent for submission. setUI inflates the layout, wires three mutually exclusive channel
 * tabs and two text fields, and seeds the picture grid. The listeners write communicateContent,
 * otherContent and communicationType, which the check and export methods then read. The host's
 * submit button is enabled only while the main text is non-empty and a channel is chosen, and
 * getFillContent also rejects main text under 50 characters. Until setUI runs, the fields keep
 * their defaults and picList is empty.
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
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.base.utils.ViewUtil
import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.CommunicationUploadAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.view.EditTextScroll
import com.solvadex.utils.ToastUtil

import java.util.ArrayList

/**
 * Description:
 * 日常沟通
 */
class CommunicationViewDaily(
        var context: Activity,
        var ll_container: ViewGroup,
        var btn_communication_submit: Button
) :
        ICommunicationView {


    //沟通内容
    var communicateContent: String? = ""
    //其他要点
    var otherContent: String? = ""
    //沟通类型
    var communicationType = 0

    var recognitionStar = 0
    var satisfactionStar = 0

    /**
     * The same list instance is handed to the adapter in setUI and returned by getPics, so callers
     * see whatever the adapter holds, including the add-icon entry appended in setUI.
     */
    var picList = arrayListOf<UploadEssayPicActivity.EssayPic>()

    /**
     * Returns the live list rather than a copy.
     */
    override fun getPics(): ArrayList<UploadEssayPicActivity.EssayPic> {
        return picList
    }

    override fun setUI() {
        val view = View.inflate(context, R.layout.communication_type_daily, null)
        ll_container.addView(view)
        val ets_communication: EditTextScroll =
                view.findViewById<EditTextScroll>(R.id.ets_communication)
        val ets_communication_other: EditTextScroll =
                view.findViewById<EditTextScroll>(R.id.ets_communication_other)
        val tv_communication_text_count: TextView =
                view.findViewById<TextView>(R.id.tv_communication_text_count)
        val tv_communication_text_count_other: TextView =
                view.findViewById<TextView>(R.id.tv_communication_text_count_other)
        val tv_faceToFace: TextView =
                view.findViewById<TextView>(R.id.tv_communication_facetoface)
        val tv_phone: TextView =
                view.findViewById<TextView>(R.id.tv_communication_phone)
        val tv_wechat: TextView =
                view.findViewById<TextView>(R.id.tv_communication_wechat)
        val rvPics = view.findViewById<RecyclerView>(R.id.rv_daily_communication_pics)
        // Each tab selects itself and deselects the other two, sets the text colors to match, and
        // stores its code in communicationType (3 here, 1 for phone, 2 for WeChat). It then
        // rechecks the submit button, because the type is half of isAllBlankFilled.
        tv_faceToFace.setOnClickListener {
            tv_faceToFace.isSelected = true
            tv_faceToFace.setTextColor(Color.parseColor("#ffffff"))
            tv_phone.isSelected = false
            tv_phone.setTextColor(Color.parseColor("#9FA5B6"))
            tv_wechat.isSelected = false
            tv_wechat.setTextColor(Color.parseColor("#9FA5B6"))
            communicationType = 3
            btn_communication_submit.isEnabled = isAllBlankFilled()
        }
        tv_phone.setOnClickListener {
            tv_faceToFace.isSelected = false
            tv_faceToFace.setTextColor(Color.parseColor("#9FA5B6"))
            tv_phone.isSelected = true
            tv_phone.setTextColor(Color.parseColor("#ffffff"))
            tv_wechat.isSelected = false
            tv_wechat.setTextColor(Color.parseColor("#9FA5B6"))
            communicationType = 1
            btn_communication_submit.isEnabled = isAllBlankFilled()
        }
        tv_wechat.setOnClickListener {
            tv_faceToFace.isSelected = false
            tv_faceToFace.setTextColor(Color.parseColor("#9FA5B6"))
            tv_phone.isSelected = false
            tv_phone.setTextColor(Color.parseColor("#9FA5B6"))
            tv_wechat.isSelected = true
            tv_wechat.setTextColor(Color.parseColor("#ffffff"))
            communicationType = 2
            btn_communication_submit.isEnabled = isAllBlankFilled()
        }
        (ets_communication.parent as ViewGroup).isFocusable = true
        (ets_communication.parent as ViewGroup).isFocusableInTouchMode = true

        ets_communication.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, so communicateContent and the button state always follow the
            // text. The counter switches to colored markup at 450 characters: 449 shows plain
            // "449/500", while 450 shows the number wrapped in a font tag.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                communicateContent = s.toString()
                btn_communication_submit.isEnabled = isAllBlankFilled()
                if ((s?.length ?: 0) >= 450) {
                    tv_communication_text_count.text = Html.fromHtml(
                            "<font color=#FF3737>" + s.toString().length + "</font>" + "/500"
                    )
                } else {
                    tv_communication_text_count.text = "${s?.length}/500"
                }
            }

        })

        ets_communication_other.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Unlike the main field, this one leaves the submit button alone, because otherContent
            // is not required by either fill check.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                otherContent = s.toString()
                if ((s?.length ?: 0) >= 450) {
                    tv_communication_text_count_other.text = Html.fromHtml(
                            "<font color=#FF3737>" + s.toString().length + "</font>" + "/500"
                    )
                } else {
                    tv_communication_text_count_other.text = "${s?.length}/500"
                }
            }
        })

        rvPics.layoutManager = GridLayoutManager(context, 4)
        // Divides the width left after four thumbnails by 6 to get the spacing. For example, a
        // 1080px screen with 200px thumbnails gives (1080 - 800) / 6 = 46.67, which toInt
        // truncates to 46.
        val rvSpace = (ViewUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.item_thumbnail_width) * 4) / 6
        rvPics.addItemDecoration(SpaceItemDecoration(rvSpace.toInt()))
        // Placeholder entry with an empty path and isAddIcon set. Since picList starts empty, it
        // becomes the first item. Calling setUI twice would add a second layout and a second
        // placeholder.
        val pic = UploadEssayPicActivity().EssayPic("")
        pic.isAddIcon = true
        picList.add(pic)
        rvPics.adapter = CommunicationUploadAdapter(picList)
    }

    /**
     * Shows a toast and returns null when the main text is shorter than 50 characters: 49
     * characters gives null, 50 gives a FillContent. The initial "" has length 0 and is rejected.
     * A null value skips the check because let is not run.
     */
    override fun getFillContent(): FillContent? {


        communicateContent?.let {
            if (it.length < 50){
                ToastUtil.showToast("沟通记录不少于50字~")
                return null
            }
        }
        val fillContent = FillContent()
        fillContent.communicateContent = communicateContent
        fillContent.otherContent = otherContent
        // recordType is fixed for this form. communicatePath carries the channel code as text, and
        // is "0" if no tab was ever chosen.
        fillContent.recordType = "2"
        fillContent.communicatePath = communicationType.toString()
        return fillContent
    }

    /**
     * True if either the main text or a channel is set. otherContent and the pictures are not
     * considered.
     */
    override fun hasAnyBlankFilled(): Boolean {
        if (
                !TextUtils.isEmpty(communicateContent) ||
                communicationType > 0
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * Both the main text and a channel are required. This result alone drives the submit button's
     * enabled state from the tab and main-text listeners.
     */
    private fun isAllBlankFilled():Boolean{
        if (
                !TextUtils.isEmpty(communicateContent) &&
                communicationType > 0
        ) {
            return true
        } else {
            return false
        }
    }
}
