/*
 * Builds the first kind of home-school communication record form inside a container view, collects
 * what the teacher enters, and packages it for submission. setUI must run first: it inflates the
 * layout, attaches it to the container, and wires click, star and text listeners. Those listeners
 * write into the public fields and re-check whether the submit button should be enabled.
 * getFillContent later reads the same fields, refuses a record under 50 characters, and returns a
 * FillContent, while getPics hands back the picture list that setUI gave to the upload adapter.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.controller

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
import com.soldador.teacherapp.HomeSchoolCommunication.CommunicationEditActivity
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.CommunicationUploadAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent
import com.soldador.teacherapp.R
import com.soldador.teacherapp.beikefunction.view.FeedbackStarLinearLayoutV3ForCommunication
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.view.EditTextScroll
import com.solvadex.utils.ToastUtil

/**
 * Implements ICommunicationView for the first record type; the activity, the container and the
 * submit button come from the caller, and this class only toggles the button's enabled state.
 */
class CommunicationViewFirst// 第一种记录方式
    (
        var context: CommunicationEditActivity,
        var ll_container: ViewGroup,
        var btn_communication_submit: Button,
    ) : ICommunicationView {
        var communicationContent: String? = ""// 沟通记录(表-first)
        var otherContent: String? = "" // 其他
        // Stays 0 until one of the three method views is tapped, and 0 counts as not filled in
        // both fill checks.
        var communicationType = 0// 沟通方式（1-电话 2-微信 3-面谈(线下)）(表-first)
        var recognitionStar = 0 // 表-first
        var satisfactionStar = 0 // 表-first
        // Null until setUI inflates the layout into it; every view lookup in setUI goes through
        // this root.
        private var inflate: ViewGroup? = null
        // All four inputs are required here: non-empty record text, both star ratings above 0 and
        // a chosen method. The other-content box and pictures are not checked. Every listener in
        // setUI feeds this result straight into the submit button's enabled state.
        private fun isAllBlankFilled(): Boolean {
            return !TextUtils.isEmpty(communicationContent) && recognitionStar > 0 && satisfactionStar > 0 && communicationType > 0
        }

    // True as soon as any one of the four required inputs is set; text typed only into the
    // other-content box does not count.
    override fun hasAnyBlankFilled() : Boolean{
        return !TextUtils.isEmpty(communicationContent) || recognitionStar > 0 || satisfactionStar > 0 || communicationType > 0
    }

        override fun setUI() {
            inflate = View.inflate(context, R.layout.communication_type_first, null) as ViewGroup
            ll_container.addView(inflate)
            val llRecognition =
                inflate!!.findViewById<FeedbackStarLinearLayoutV3ForCommunication>(R.id.ll_star_communication_recognition)
            val llSatisfaction =
                inflate!!.findViewById<FeedbackStarLinearLayoutV3ForCommunication>(R.id.ll_star_communication_satisfaction)
            val etsCommunication = inflate!!.findViewById<EditTextScroll>(R.id.ets_communication)
            val etsCommunicationOther =
                inflate!!.findViewById<EditTextScroll>(R.id.ets_communication_other)
            val tvCommunicationTextCount =
                inflate!!.findViewById<TextView>(R.id.tv_communication_text_count)
            val tvCommunicationTextCountOther =
                inflate!!.findViewById<TextView>(R.id.tv_communication_text_count_other)
            val tvFaceTo = inflate!!.findViewById<TextView>(R.id.tv_communication_facetoface)
            val tvPhone = inflate!!.findViewById<TextView>(R.id.tv_communication_phone)
            val tvWechat = inflate!!.findViewById<TextView>(R.id.tv_communication_wechat)
            val recyclerViewCommunication =
                inflate!!.findViewById<RecyclerView>(com.soldador.teacherapp.R.id.recyclerview_communication)

            // 沟通方式选择
            tvFaceTo.setOnClickListener {
                // Each of the three handlers marks its own view selected with white text, greys
                // out the other two and stores its code: face-to-face 3, phone 1, WeChat 2,
                // matching the legend on communicationType.
                tvFaceTo.isSelected = true
                tvFaceTo.setTextColor(Color.parseColor("#ffffff"))
                tvPhone.isSelected = false
                tvPhone.setTextColor(Color.parseColor("#9FA5B6"))
                tvWechat.isSelected = false
                tvWechat.setTextColor(Color.parseColor("#9FA5B6"))
                communicationType = 3
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }
            tvPhone.setOnClickListener {
                tvFaceTo.isSelected = false
                tvFaceTo.setTextColor(Color.parseColor("#9FA5B6"))
                tvPhone.isSelected = true
                tvPhone.setTextColor(Color.parseColor("#ffffff"))
                tvWechat.isSelected = false
                tvWechat.setTextColor(Color.parseColor("#9FA5B6"))
                communicationType = 1
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }
            tvWechat.setOnClickListener {
                tvFaceTo.isSelected = false
                tvFaceTo.setTextColor(Color.parseColor("#9FA5B6"))
                tvPhone.isSelected = false
                tvPhone.setTextColor(Color.parseColor("#9FA5B6"))
                tvWechat.isSelected = true
                tvWechat.setTextColor(Color.parseColor("#ffffff"))
                communicationType = 2
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }
            // Stars 1 to 5 map to a label shown in the text view the layout passes in. Any other
            // value shows an empty label but is still stored, so a 0 keeps the submit button
            // disabled.
            llRecognition.setListener2 { star, stv ->
                var s:String? = when (star) {
                    1 -> "非常不认可"
                    2 -> "不认可"
                    3 -> "较认可"
                    4 -> "认可"
                    5 -> "非常认可"
                    else -> ""
                }
                recognitionStar = star
                stv.text = s
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }
            // Same mapping for satisfaction with its own labels; the value lands in
            // satisfactionStar.
            llSatisfaction.setListener2 { star, stv ->
                var s:String? = when (star) {
                    1 -> "非常不满意"
                    2 -> "不满意"
                    3 -> "较满意"
                    4 -> "满意"
                    5 -> "非常满意"
                    else -> ""
                }
                satisfactionStar = star
                stv.text = s
                btn_communication_submit.isEnabled = isAllBlankFilled()
            }
            (etsCommunication.parent as ViewGroup).isFocusable = true
            (etsCommunication.parent as ViewGroup).isFocusableInTouchMode =
                true
            // Each edit of the main record text replaces communicationContent and re-evaluates the
            // submit button.
            etsCommunication.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    communicationContent = s.toString()
                    btn_communication_submit.isEnabled = isAllBlankFilled()
                    // From 450 characters on, the count is wrapped in red, so 460 shows a red 460
                    // followed by /500, while 120 shows plain 120/500. The 500 is only displayed
                    // here, not enforced.
                    if (s?.length ?: 0 >= 450) tvCommunicationTextCount.text = Html.fromHtml(
                        "<font color=#FF3737>" + s?.toString()?.length + "</font>/500"
                    ) else tvCommunicationTextCount.text =
                        "${s?.length}/500"
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            etsCommunicationOther.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Changes to the other-content box update only otherContent and its counter,
                    // never the submit button.
                    otherContent = s.toString()
                    if (s?.length ?: 0  >= 450) tvCommunicationTextCountOther.text = Html.fromHtml(
                        "<font color=#FF3737>" + s.toString().length + "</font>/500"
                    ) else tvCommunicationTextCountOther.text =
                        "${s?.length}/500"
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            //图片上传功能
            recyclerViewCommunication.layoutManager = GridLayoutManager(context, 4)
            // Spreads four thumbnails across the screen: leftover width divided by 6. For example,
            // a 1080 px screen with 240 px thumbnails gives (1080 − 4 × 240) / 6 = 20 px,
            // truncated to an int for the decoration.
            val space = ((ViewUtil.getScreenWidth(context).toFloat()
                    - context.resources.getDimension(R.dimen.item_thumbnail_width) * 4) / 6)
            recyclerViewCommunication.addItemDecoration(SpaceItemDecoration(space.toInt()))
            // Seeds the list with one entry that has an empty path and isAddIcon set, so the grid
            // starts with an add tile and getPics also returns this entry.
            picList.add(UploadEssayPicActivity().EssayPic("").apply { isAddIcon = true })
            recyclerViewCommunication.adapter = CommunicationUploadAdapter(picList)
        }

        // 上传图片
        var picList = ArrayList<UploadEssayPicActivity.EssayPic>()
        // Returns the same list object that setUI handed to the adapter, add-icon entry included.
        override fun getPics(): ArrayList<UploadEssayPicActivity.EssayPic>? {
            return picList
        }

        override fun getFillContent(): FillContent? {
            // 表-first
            val content = communicationContent
            // Text from the watcher is never null, and the field starts as an empty string, so an
            // untouched record has length 0 and is rejected too. For example, 49 characters shows
            // the toast and returns null.
            if (content != null && content.length < 50) {
                ToastUtil.showToast("沟通记录不少于50字~")
                return null
            }
            // Every value is sent as a string: recordType is fixed to "1" for this form, and the
            // method and stars become decimal strings such as "3"; otherContent needs the
            // qualified this so the field is read rather than the FillContent property.
            return FillContent().apply {
                otherContent = this@CommunicationViewFirst.otherContent
                communicateContent = communicationContent// 沟通记录(表-first)
                recordType = "1"
                communicatePath = communicationType.toString()// 沟通方式（1-电话 2-微信 3-面谈(线下)）(表-first)
                modelEvaluation = recognitionStar.toString()// 表-first
                mainTeacherEvaluation = satisfactionStar.toString() // 表-first
            }
        }
    }
