/*
 * Hosts the parent-communication edit screen. It reads class, student, teacher and record ids from
 * the launching intent, picks one ICommunicationView implementation by the EXTRA_TYPE value, and
 * lets that object build the form and report what was filled in. On submit, the form content is
 * stamped with the ids and each picture is uploaded after its own token request. Once every upload
 * has succeeded, the content goes to one of two GSReq save calls, chosen by renewType and type. A
 * successful save finishes the screen, stores a page result and posts a refresh event, while the
 * keyboard listener slides the scroll view up and back.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView

import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.utils.GSSoftKeyboardManager
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.ViewUtil
import com.soldador.base.view.BoldTextView
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent
import com.soldador.teacherapp.HomeSchoolCommunication.bean.RefreshCommmunicationEvent
import com.soldador.teacherapp.HomeSchoolCommunication.bean.UploadPic
import com.soldador.teacherapp.HomeSchoolCommunication.controller.CommunicationViewDaily
import com.soldador.teacherapp.HomeSchoolCommunication.controller.CommunicationViewFinal
import com.soldador.teacherapp.HomeSchoolCommunication.controller.CommunicationViewFirst
import com.soldador.teacherapp.HomeSchoolCommunication.controller.CommunicationViewRenew
import com.soldador.teacherapp.HomeSchoolCommunication.controller.ICommunicationView
import com.soldador.teacherapp.R
import com.soldador.util.FileUtilsWrapper
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import com.soldador.util.upload.Upload
import com.soldador.view.CircleImageView
import com.solvadex.base.GSBaseConstants
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.customevent.OnNoDoubleClickListener

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class CommunicationEditActivity : BaseActivity(), GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener {


    /**
     * Built in onCreate before initView runs; onKeyboardShow dereferences it with !!, so keyboard
     * callbacks rely on it being set there.
     */
    private var mKeyboardManager: GSSoftKeyboardManager? = null

    /**
     * Intent extra keys, plus the EXTRA_TYPE values 1 to 5 that initView maps onto form
     * controllers; TYPE_MIDTERM and TYPE_FINAL share CommunicationViewFinal and are told apart
     * only by the type passed in.
     */
    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_CLASSID = "EXTRA_CLASSID"
        const val EXTRA_student_name = "student_name"
        const val EXTRA_studentId = "studentId"
        const val EXTRA_teacherId = "teacherId"
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_avater = "avater"
        const val EXTRA_renewType = "renewType"
        const val TYPE_FIRST = 1
        const val TYPE_DAILY = 2
        const val TYPE_MIDTERM = 3
        const val TYPE_FINAL = 4
        const val TYPE_RENEW = 5
        const val EXTRA_recordId = "recordId"
    }

    /**
     * Read from the intent in initView and kept here because reqSubmit, reached later from upload
     * callbacks, needs it to choose between the update and save-or-update requests.
     */
    var renewType: String? = null
    /**
     * Stays null when EXTRA_TYPE is missing or outside 1..5; every use goes through ?., so then no
     * form is built, back press falls through to the default, and submit returns early.
     */
    var communicationView: ICommunicationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_communication_edit)

        mKeyboardManager = GSSoftKeyboardManager.build(this, this)
        initView()
    }

    override fun onBackPressed() {


        // The confirmation dialog appears only when the form reports a filled blank; its onSave
        // closes the screen, while onDoNotSave leaves the user on it.
        if (communicationView?.hasAnyBlankFilled() == true) {
            CommunicationSaveDialog(this, object : CommunicationSaveDialog.ShouldSaveListener {
                override fun onDoNotSave() {
                }

                override fun onSave() {
                    finish()
                }
            }).show()
        } else {
            super.onBackPressed()
        }
    }

    override fun initView() {
        super.initView()

        // A title that already contains the suffix literal is shown as is; otherwise the suffix is
        // appended, so it does not appear twice.
        if (intent.getStringExtra(EXTRA_TITLE).contains("沟通"))
            titleController.setTitleText(intent.getStringExtra(EXTRA_TITLE))
        else
            titleController.setTitleText(intent.getStringExtra(EXTRA_TITLE) + "沟通")

        val classId = intent.getStringExtra(EXTRA_CLASSID)
        val studentName = intent.getStringExtra(EXTRA_student_name)
        val studentId = intent.getStringExtra(EXTRA_studentId)
        val avatar = intent.getStringExtra(EXTRA_avater)
        val teacherId = intent.getStringExtra(EXTRA_teacherId)
        renewType = intent.getStringExtra(EXTRA_renewType)
        val recordId = intent.getStringExtra(EXTRA_recordId)

        findViewById<BoldTextView>(R.id.tv_student_name).text = studentName + "的家长"
        ImageLoaderUtils.setImageViewResource(findViewById<CircleImageView>(R.id.iv_avatar), avatar, R.mipmap.icon_default_head2)

        // Defaults to -1 when the extra is absent, which matches no branch below.
        val type = intent.getIntExtra(EXTRA_TYPE, -1)


        // Each branch logs its own page statistic code and builds its controller over the same
        // container and submit button; only TYPE_RENEW also receives classId, studentId and
        // renewType.
        when (type) {
            TYPE_FIRST -> {
                GSStatisticUtil.collectPageLog("JSD_265")
                communicationView = CommunicationViewFirst(this, findViewById<LinearLayout>(R.id.ll_container), findViewById<Button>(R.id.btn_communication_submit))
            }
            TYPE_DAILY -> {
                GSStatisticUtil.collectPageLog("JSD_266")
                communicationView = CommunicationViewDaily(this, findViewById<LinearLayout>(R.id.ll_container), findViewById<Button>(R.id.btn_communication_submit))
            }
            TYPE_MIDTERM -> {
                GSStatisticUtil.collectPageLog("JSD_267")
                communicationView = CommunicationViewFinal(this, findViewById<LinearLayout>(R.id.ll_container), findViewById<Button>(R.id.btn_communication_submit), TYPE_MIDTERM)
            }
            TYPE_FINAL -> {
                GSStatisticUtil.collectPageLog("JSD_268")
                communicationView = CommunicationViewFinal(this, findViewById<LinearLayout>(R.id.ll_container), findViewById<Button>(R.id.btn_communication_submit), TYPE_FINAL)
            }
            TYPE_RENEW -> {
                GSStatisticUtil.collectPageLog("JSD_270")
                communicationView = CommunicationViewRenew(this, findViewById<LinearLayout>(R.id.ll_container), findViewById<Button>(R.id.btn_communication_submit),classId,studentId,renewType)
            }
        }



        communicationView?.setUI()

        findViewById<Button>(R.id.btn_communication_submit).setOnClickListener(object : OnNoDoubleClickListener(3000) {
            override fun onNoDoubleClick(v: View) {

                var uploadList: ArrayList<UploadPic> = ArrayList()
                // A null FillContent from the controller, or a missing controller, ends the click
                // with no request and no uploads.
                val fillContent: FillContent? = communicationView?.getFillContent() ?: return

                // These ids come from the intent values captured in initView, not from the form
                // itself.
                fillContent!!.classId = classId
                fillContent!!.studentId = studentId
                fillContent!!.teacherId = teacherId
                fillContent!!.recordId = recordId
                var picList = communicationView?.getPics()
                // A list with zero or one entry has nothing to upload, so the content is submitted
                // at once; with size 4, indices 0..2 are uploaded and totalCount is 3.
                if (picList == null || picList!!.size <= 1) {
                    reqSubmit(renewType, fillContent!!)
                    return
                }

                // the last entry of the list is not uploaded
                for (i in 0 until picList!!.size - 1) {
                    // Paths flagged by Upload.isContainChinese are first copied to a temp file in
                    // external storage, and the copy's path is uploaded instead; the millisecond
                    // timestamp plus the index keep the names apart within one click.
                    if (Upload.isContainChinese(picList!![i].picPath)) {
                        val tempFileName = "temp" + System.currentTimeMillis() + "_" + i + ".jpg"
                        val file = File(picList!![i].picPath)
                        val temp = File(Environment.getExternalStorageDirectory(), tempFileName)
                        FileUtilsWrapper.copyFile(file, temp)
                        // All calls share one uploadList and one totalCount, so the submit happens
                        // in whichever callback brings the list to that count.
                        uploadPic(temp.toString(), i, uploadList, picList.size - 1, fillContent!!)
                    } else {
                        uploadPic(picList!![i].picPath, i, uploadList, picList.size - 1, fillContent!!)
                    }
                }
            }


        })

    }

    /**
     * Serialises {"refresh":"familySchoolStudentList"} and hands the string to
     * GSBaseConstants.setPageResult.
     */
    private fun setPageResult() {
        val jObject = JSONObject()
        jObject.put("refresh", "familySchoolStudentList")
        GSBaseConstants.setPageResult(jObject.toString())
    }

    internal fun reqSubmit(renewType: String?, fillContent: FillContent) {
        // The update request is used only when renewType parses to a positive number and the
        // screen was opened as TYPE_RENEW. For example, renewType "2" with type 5 updates, while
        // renewType "0" or type 2 goes to saveOrUpdate. A non-numeric renewType makes parseInt
        // throw NumberFormatException.
        if (renewType != null && Integer.parseInt(renewType) > 0 && intent.getIntExtra(CommunicationEditActivity.EXTRA_TYPE, -1) == CommunicationEditActivity.TYPE_RENEW) {
            GSReq.teacherParent_Update(fillContent, object : GSReq.ModelCallback<String>() {
                // On success, the screen finishes, the page result is stored and a
                // RefreshCommmunicationEvent is posted on the default EventBus for its
                // subscribers.
                override fun success(result: String?) {
                    ToastUtil.showToast("提交成功")
                    finish()
                    setPageResult()
                    EventBus.getDefault().post(RefreshCommmunicationEvent())
                }

                override fun error() {
                    super.error()
                    ToastUtil.showToast("提交失败，请重试~")
                }
            })
        } else {
            GSReq.teacherParent_saveOrUpdate(fillContent, object : GSReq.ModelCallback<String>() {
                override fun success(result: String?) {
                    ToastUtil.showToast("提交成功")
                    finish()
                    setPageResult()
                    EventBus.getDefault().post(RefreshCommmunicationEvent())
                }

                // Only delegates to the base handling; no toast is shown here.
                override fun successButErrorFlag(errorflag: String, msg: String) {
                    super.successButErrorFlag(errorflag, msg)
                }

                override fun error() {
                    super.error()
                    ToastUtil.showToast("提交失败，请重试~")
                }
            })
        }
    }

    /**
     * Uploads one picture in two steps: it fetches a token and business key for teacherInfo, then
     * passes the token to Upload.upload. Each success appends an UploadPic with the response key
     * and a 1-based index. When the list reaches totalCount, the key and list are written into
     * fillContent and reqSubmit runs. Entries are appended in callback order, so index, not list
     * position, records which picture each one is.
     */
    fun uploadPic(imagePath: String, i: Int, uploadList: ArrayList<UploadPic>, totalCount: Int, fillContent: FillContent) {
        GSReq.customerFeedBack_getToken(teacherInfo, object : GSReq.ModelCallback<JSONObject>() {
            override fun success(jsonObject: JSONObject?) {
                try {
                    // getString throws when bussinessKey is absent, and a null jsonObject fails at
                    // !!; both land in the outer catch, which logs and shows the upload-failed
                    // toast.
                    val bussinessKey = jsonObject!!.getString("bussinessKey")
                    Upload.upload(0, jsonObject!!.optString("token"), imagePath, true, false, object : Upload.UploadListener {
                        override fun uploadSuccess(response: String) {
                            try {
                                val bodyObject = JSONObject(response)
                                val key = bodyObject.optString("key")
                                val url = bodyObject.optString("url")
                                val uploadPic = UploadPic()
                                // For example, i = 0 gives index "1".
                                uploadPic.index = (i + 1). toString()
                                uploadPic.key = key
                                uploadList.add(uploadPic)
                                // The upload that completes last supplies recordBusinessKey from
                                // its own token response before submitting.
                                if (uploadList.size == totalCount) {
                                    fillContent.recordBusinessKey = bussinessKey
                                    fillContent.communicatePictures = uploadList
                                    reqSubmit(renewType, fillContent)
                                }
                            } catch (e: JSONException) {
                                LOGGER.log(javaClass.simpleName, e)
                            }

                        }

                        // A failed upload only shows a toast; the list then never reaches
                        // totalCount, so nothing is submitted for this click.
                        override fun uploadError() {
                            ToastUtil.showToast("上传失败")
                        }
                    })
                } catch (e: Exception) {
                    LOGGER.log(javaClass.simpleName, e)
                    ToastUtil.showToast("上传失败")
                }
            }

            override fun error() {
                super.error()
                ToastUtil.showToast("网络错误")
                dismissLoadingProgressDialog()
            }
        })
    }

    /**
     * Shifts the scroll view up when the keyboard height plus a fixed 435dp would pass the screen
     * height. For example, an 800px keyboard plus 1305px (435dp at 3x) on a 1920px screen gives an
     * offset of 185, so the view animates to translationY -185 over 100ms. With a zero or negative
     * offset, nothing moves.
     */
    override fun onKeyboardShow() {
        val y = mKeyboardManager!!.getSoftKeyboardHeight() + ViewUtil.dp2px(435f)
        val offset = y.toFloat() - Constants.deviceInfoBean.screenHeight
        val location = IntArray(2)
        findViewById<ScrollView>(R.id.scroll_view).getLocationOnScreen(location)

        if (offset > 0) {
            ObjectAnimator.ofFloat(findViewById<ScrollView>(R.id.scroll_view), "translationY", findViewById<ScrollView>(R.id.scroll_view).translationY, -offset).setDuration(100).start()
        }
    }

    /**
     * Animates back to 0 only when a shift is in place, so a hide with no prior shift starts no
     * animation.
     */
    override fun onKeyboardHide() {
        if (findViewById<ScrollView>(R.id.scroll_view).translationY != 0f) {
            ObjectAnimator.ofFloat(findViewById<ScrollView>(R.id.scroll_view), "translationY", findViewById<ScrollView>(R.id.scroll_view).translationY, 0f).setDuration(100).start()
        }
    }
}
