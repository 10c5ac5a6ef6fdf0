/*
 * Builds a teacher account-appeal screen that shows one of two layouts, chosen by the class type
 * in the fragment arguments. The info layout only sends the user on to a page given by the host
 * activity's intent. The form layout mirrors three inputs (account, phone, reason) into fields and
 * enables the submit button once all three are non-empty. Submitting strips spaces from the
 * account and phone, requires at least 11 characters in each, and then calls appealTrain. When a
 * picture was picked, it first fetches an upload token, uploads the image and sends the returned
 * key as the picture URL.
 */
package com.soldador.teacherapp.main.fragment

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.soldador.application.Constants
import com.soldador.base.BaseFragment
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.base.view.BoldTextView
import com.soldador.schoolmaster.widgets.CustomRoundAngleImageView
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.AccountAppealingResultActivity
import com.soldador.util.AutoSeparateTextWatcher
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.soldador.util.upload.Upload
import com.solvadex.base.GSBaseActivity
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AccountAppealingFragment : BaseFragment() {
    /**
     * Mirrors the account input, written by its watcher; isAllBlankFilled reads it, so it starts
     * empty rather than null to keep the button disabled until typing begins.
     */
    var contentAccount: String? = ""
    var contentPhone: String? = ""
    var contentReason: String? = ""
    /**
     * Read from the arguments on every access, so it holds the value passed to newInstance even
     * after the fragment is recreated.
     */
    val classType: String? get() = arguments?.getString(EXTRA_CLASS_TYPE)
    /**
     * Empty means no picture is chosen; submission checks this to decide between a plain appeal
     * and upload-then-appeal.
     */
    var imgPath: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any value other than TYPE_INFO, including null and TYPE_FILLING_BLANK, gets the form
        // layout.
        return if (TYPE_INFO == classType) {
            inflater.inflate(R.layout.fragment_account_appealing_info, container, false) as ViewGroup
        } else {
            inflater.inflate(R.layout.fragment_account_appealing, container, false) as ViewGroup
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initView()
    }

    private fun initView() {
        // Repeats the layout test from onCreateView so that the setup matches the inflated views;
        // the other branch would find none of its ids in the info layout.
        if (TYPE_INFO == classType) {
            this.initInfo()
        } else {
            this.initAccountAppealing()
        }
    }

    private fun initInfo() {
        // Relies on the info layout, where the view lookups succeed once onViewCreated has run.
        view?.findViewById<BoldTextView>(R.id.tv_info)!!.text = Html.fromHtml(context?.getString(R.string.account_appealing_info))
        view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.text = "报名培训"
        // In this layout the button is always enabled, because there are no inputs to wait for.
        view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.isEnabled = true
        view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val params = HashMap<String, String>()
                params["teacherId"] = Constants.teacherInfo.teacherId.toString()
                // The target page comes from the host activity's intent extra EXTRA_URL, not from
                // the fragment arguments, with the current teacherId added as a parameter.
                SchemeDispatcher.jumpPage(activity as GSBaseActivity?, activity?.intent?.getStringExtra(EXTRA_URL), params)
                GSStatisticUtil.collectClickLog("JSD_309", "JSD_311")
            }
        })
    }

    private fun initAccountAppealing() {
        view?.findViewById<EditText>(R.id.etAppealingReason)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Updates the reason mirror before recomputing the button state, so the check sees the
            // new text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                contentReason = s.toString()
                view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.isEnabled = isAllBlankFilled()
                // Elvis binds tighter than >=, so a null text counts as length 0; from 25
                // characters on the count turns red, e.g. 26 characters shows a red 26 followed by
                // /30.
                if (s?.length ?: 0 >= 25) {
                    view?.findViewById<TextView>(R.id.tv_lesson_feedback_text_count)!!.text = Html.fromHtml("<font color=#FF3737>${s.toString().length}</font>/30")
                } else {
                    view?.findViewById<TextView>(R.id.tv_lesson_feedback_text_count)!!.text = s?.length.toString() + "/30"
                }
            }
        })
        // The account and phone fields use separator-inserting watchers, which is why getPhone
        // later removes spaces before checking the length.
        setTextWatcher()

        view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_thumbnail)!!.setOnClickListener { this.setClick() }
        // Deleting resets everything the picker changed: it hides the preview and delete icon,
        // restores the add-picture background, re-arms the picker and clears imgPath so that
        // submission skips the upload.
        view?.findViewById<ImageView>(R.id.iv_delete)!!.setOnClickListener {
            view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_thumbnail)!!.setImageDrawable(null)
            view?.findViewById<ImageView>(R.id.iv_delete)!!.visibility = View.GONE
            view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_thumbnail)!!.setOnClickListener { this.setClick() }
            view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_bg)!!.visibility = View.GONE
            view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_thumbnail)!!.setBackgroundResource(R.mipmap.icon_arrow_add_pic_text)
            imgPath = ""
        }

        view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                GSStatisticUtil.collectClickLog("JSD_309", "JSD_310")
                // The account is checked before the phone, so only the first bad field is
                // reported; e.g. an account typed as 123 4567 890 strips to 10 characters and is
                // rejected.
                if (getPhone(view?.findViewById(R.id.etAppealingAccount)).length < 11) {
                    ToastUtil.showToast("参培账号输入有误")
                } else if (getPhone(view?.findViewById(R.id.etAppealingPhone)).length < 11) {
                    ToastUtil.showToast("联系电话输入有误")
                } else {
                    // A non-empty imgPath sends the request through the token and upload chain,
                    // and the resulting key becomes the picture argument.
                    if (!TextUtils.isEmpty(imgPath)) {
                        uploadImgAndAppeal()
                    } else {
                        // Without a picture the appeal is sent directly with an empty picture
                        // value, and no progress indicator is shown.
                        GSReqMainPage.appealTrain(
                            getPhone(view?.findViewById<EditText>(R.id.etAppealingPhone)),
                            contentReason,
                            getPhone(view?.findViewById(R.id.etAppealingAccount)),
                            "",
                            object : GSReq.ModelCallback<String>() {
                                override fun success(result: String?) {
                                    // Only a result of 1 shows the success toast; the event is
                                    // posted and the screen is closed for any successful response.
                                    if ("1" == result) {
                                        ToastUtil.showToast("恭喜您，账号申诉已通过")
                                    }
                                    val event = AccountAppealingResultActivity.AccountAppealingStatus()
                                    EventBus.getDefault().post(event)
                                    activity?.onBackPressed()
                                }
                            }
                        )
                    }

                }
            }
        })
    }

    private fun setClick() {
        // Selection is capped at one file, so onAction reads only the first entry.
        Album.image(mContext)
            .multipleChoice()
            .columnCount(4)
            .selectCount(1)
            .camera(true)
            .widget(
                Widget.newDarkBuilder(mContext)
                    .title("图库")
                    .build()
            )
            .onResult(object : Action<ArrayList<AlbumFile>> {

                override fun onAction(result: ArrayList<AlbumFile>) {
                    // Stores the picked path so that submission knows an upload is needed.
                    imgPath = result[0].path
                    view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_thumbnail)!!.setImageURI(Uri.fromFile(File(result[0].path)))
                    view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_bg)!!.visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.iv_delete)!!.visibility = View.VISIBLE
                    // The picture can only be chosen again after it has been deleted
                    view?.findViewById<CustomRoundAngleImageView>(R.id.iv_pic_thumbnail)!!.setOnClickListener {
                    }
                }
            })
            .onCancel {
            }
            .start()
    }

    private fun uploadImgAndAppeal() {
        // Checks first so that a second submit does not stack another indicator on top of one
        // already showing.
        if (!SVProgressHUD.isShowing(activity)) {
            SVProgressHUD.show(activity)
        }
        GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject>() {
            override fun success(jsonObject: JSONObject?) {
                try {
                    // getString throws when the key is missing; the catch below then logs the
                    // error and hides the indicator, so the upload never starts.
                    jsonObject!!.getString("bussinessKey")
                    Upload.upload(0, jsonObject.optString("token"), imgPath, false, false, object : Upload.UploadListener {
                        override fun uploadSuccess(s: String) {
                            LogUtil.i("getUploadLogListener+uploadSuccess$s")
                            val jsonObject = JSONObject(s)//Response
                            // The upload response is parsed as JSON and its key field is passed to
                            // appealTrain as the picture value.
                            val uploaded_url: String = jsonObject.optString("key")
                            GSReqMainPage.appealTrain(getPhone(view?.findViewById<EditText>(R.id.etAppealingPhone)),
                                contentReason,
                                getPhone(view?.findViewById(R.id.etAppealingAccount)),
                                uploaded_url,
                                object : GSReq.ModelCallback<String>() {
                                    override fun success(result: String?) {
                                        if ("1" == result) {
                                            ToastUtil.showToast("恭喜您，账号申诉已通过")
                                        }
                                        // The indicator is hidden before the event is posted and
                                        // the screen is closed.
                                        SVProgressHUD.dismiss(activity)
                                        val event = AccountAppealingResultActivity.AccountAppealingStatus()
                                        EventBus.getDefault().post(event)
                                        activity?.onBackPressed()
                                    }

                                    // Both failure callbacks keep the default handling from the
                                    // base class and then hide the indicator, leaving the user on
                                    // the form.
                                    override fun successButErrorFlag(errorflag: String?, msg: String?) {
                                        super.successButErrorFlag(errorflag, msg)
                                        SVProgressHUD.dismiss(activity)
                                    }

                                    override fun error() {
                                        super.error()
                                        SVProgressHUD.dismiss(activity)
                                    }
                                }
                            )
                        }

                        override fun uploadError() {
                            ToastUtil.showToast("上传失败")
                            SVProgressHUD.dismiss(activity)
                        }
                    })
                } catch (e: Exception) {
                    LOGGER.log(javaClass.simpleName, e)
                    SVProgressHUD.dismiss(activity)
                }
            }

            // A failed token request shows a network-error toast and hides the indicator; nothing
            // is uploaded.
            override fun error() {
                super.error()
                ToastUtil.showToast("网络错误")
                SVProgressHUD.dismiss(activity)
            }
        })
    }

    /**
     * Works like trim (it drops characters at or below a space from both ends) and then removes
     * every inner space; e.g. " 123 4567 8901 " becomes "12345678901", length 11. Empty text gives
     * end -1, so the loop is skipped and the result is "".
     */
    fun getPhone(cet: EditText?): String {
        val s: String
        val text: Editable = cet!!.text!!
        val start = 0
        val end = text.length - 1
        var middle: Int
        var index: Int
        middle = start
        index = end
        var startFlag = false
        // Trim leading and trailing whitespace/control characters
        while (middle <= index) {
            // Before the first non-blank character is found the scan reads from the front; after
            // that it reads from the back.
            val startChar: Int = if (startFlag) text[index].toInt() else text[middle].toInt()
            val isStartSign = startChar <= ' '.toInt()
            if (!startFlag) {
                if (!isStartSign) {
                    startFlag = true
                } else {
                    // If every character is blank, middle passes index and the substring is empty.
                    middle++
                }
            } else {
                if (!isStartSign) {
                    break
                }
                index--
            }
        }
        // index + 1 is used because subSequence excludes its end bound.
        s = text.subSequence(middle, index + 1).toString()
        return s.replace(" ", "")
    }

    private fun setTextWatcher(){
        val accountWatcher = object : AutoSeparateTextWatcher(view?.findViewById(R.id.etAppealingAccount)) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The mirror keeps the separator spaces; it serves only the non-empty test, while
                // getPhone reads the EditText directly for validation.
                contentAccount = s.toString()
                view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.isEnabled = isAllBlankFilled()
            }

            override fun afterTextChanged(s: Editable) {
                // Calls the parent's afterTextChanged, which is where separators are applied.
                super.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        }
        // A space separator matches the spaces that getPhone strips before checking the length.
        accountWatcher.setSeparator(' ')

        view?.findViewById<EditText>(R.id.etAppealingAccount)!!.addTextChangedListener(accountWatcher)

        val phoneWatcher = object : AutoSeparateTextWatcher(view?.findViewById(R.id.etAppealingPhone)) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                contentPhone = s.toString()
                view?.findViewById<TextView>(R.id.tvAccountAppealing)!!.isEnabled = isAllBlankFilled()
            }

            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        }
        phoneWatcher.setSeparator(' ')

        view?.findViewById<EditText>(R.id.etAppealingPhone)!!.addTextChangedListener(phoneWatcher)
    }
    /**
     * The button is enabled only when reason, account and phone are all non-empty; picking a
     * picture does not affect it.
     */
    private fun isAllBlankFilled(): Boolean = !TextUtils.isEmpty(contentReason) && !TextUtils.isEmpty(contentAccount) && !TextUtils.isEmpty(contentPhone)
    companion object {
        val TYPE_INFO = "1"
        val TYPE_FILLING_BLANK = "0"
        val EXTRA_URL = "EXTRA_URL"
        val EXTRA_CLASS_TYPE = "EXTRA_CLASS_TYPE"
        // classType goes into the arguments, which the system keeps when it recreates the
        // fragment, since onCreateView reads it to choose the layout.
        fun newInstance(classType: String): AccountAppealingFragment {
            val fragment = AccountAppealingFragment()
            fragment.arguments = Bundle().apply { putString(EXTRA_CLASS_TYPE, classType) }
            return fragment
        }
    }
}
