/*
 * Shows the album pictures passed in the "DATA" extra as a five-column thumbnail grid with a large
 * preview, and on the scan button uploads each picture and sends its uploaded URL to a scan
 * request. The list always ends with an add-icon placeholder, so picture counts everywhere are
 * picList.size - 1. Each upload first fetches a token, then uploads the file, then requests a
 * scan. Scan results are stored by picture index, and once every picture has one, the map is
 * passed to AIEssayInfoActivity. The activity is registered with EventBus from onCreate to
 * onDestroy, so events can refresh the preview and count or close the screen.
 */
package com.soldador.teacherapp.AIEssayCorrect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.base.BaseActivity
import com.soldador.base.utils.ViewUtil
import com.soldador.base.view.GSLoadingDialogForAIEssay
import com.soldador.bean.ChoosePicEvent
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.AIEssayCorrect.adapter.EssayUploadAdapter
import com.soldador.teacherapp.AIEssayCorrect.bean.FinishUploadEssayActivityEvent
import com.soldador.teacherapp.AIEssayCorrect.bean.ScanResultBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.util.FileUtilsWrapper
import com.soldador.util.net.request.GSReq
import com.soldador.util.upload.Upload
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.AlbumFile

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadEssayPicActivity : BaseActivity() {
    /**
     * Real pictures followed by one trailing placeholder whose isAddIcon is true.
     */
    var picList = arrayListOf<EssayPic>()
    var loadingDialog : GSLoadingDialogForAIEssay? = null
    /**
     * Scan results keyed by the picture's index in picList, so a repeated result for the same
     * index replaces rather than adds, and the size counts distinct pictures done.
     */
    var scanResultList = HashMap<Int, ScanResultBean>()
    /**
     * Set by a scan error so that later successes from the same round are dropped; reset when a
     * new round starts.
     */
    var scanFailed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_essay_pic_upload)
        initView()
        // Registration follows initView, so event handlers find the views and picList already set
        // up.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Called at the start of a round and after each scan success, so the dialog shows results
     * collected so far out of the real picture count; it reuses one dialog instance.
     */
    override fun showLoadingProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = GSLoadingDialogForAIEssay(this)
        }
        loadingDialog?.setScanNum(scanResultList.size)
        loadingDialog?.setMaxNum(picList.size - 1)
        if (!loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    /**
     * Safe to call repeatedly or before any dialog exists; it only dismisses a showing dialog.
     */
    override fun dismissLoadingProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog?.isShowing!!) {
                loadingDialog?.dismiss()
            }
        }
    }

    var essayUploadAdapter : EssayUploadAdapter? = null

    /**
     * Chains three asynchronous steps for the picture at index i: token request, file upload with
     * that token, and a scan of the uploaded URL. Each failure path dismisses the dialog and shows
     * a toast.
     */
    fun uploadPic(imagePath: String, i: Int) {
        GSReq.customerFeedBack_getToken(teacherInfo, object : GSReq.ModelCallback<JSONObject>(){
            override fun success(info: JSONObject?) {
                try {
                    // getString throws JSONException when the key is absent, which sends control
                    // to the catch below instead of uploading.
                    info!!.getString("bussinessKey")
                    val token = info.optString("token")
                    Upload.upload(0, token, imagePath, true, false, object : Upload.UploadListener {
                        override fun uploadSuccess(info: String) {
                            try {
                                val jsonObject = JSONObject(info)
                                jsonObject.put("name", imagePath)
                                jsonObject.optString("key")
                                // The scan request takes the uploaded file's URL from the upload
                                // response, not the local path.
                                val path = jsonObject.optString("url")
                                GSReq.compositionCorrect_scan(path, object : GSJsonCallback<ScanResultBean>(){
                                    override fun onSuccess(response: ScanResultBean?) {
                                        if (scanFailed) return
                                        scanResultList[i] = response!!
                                        LogUtil.i("scanResultList.size" + scanResultList.size + "picList.size" + picList.size)
                                        showLoadingProgressDialog()
                                        // Completion check: with three pictures picList.size is 4,
                                        // so the third distinct index stored ends the round and
                                        // opens the result screen. Results can arrive in any order
                                        // because they are keyed by index.
                                        if (scanResultList.size == picList.size - 1) {
                                            dismissLoadingProgressDialog()
                                            val intent = Intent(this@UploadEssayPicActivity, AIEssayInfoActivity::class.java)
                                            // The HashMap travels as a Serializable extra.
                                            intent.putExtra("scanResultList", scanResultList)
                                            startActivity(intent)
                                        }
                                    }

                                    override fun onError(response: Response<String>?) {
                                        super.onError(response)
                                        // Dropping the results gathered so far; remaining
                                        // successes from this round are ignored.
                                        scanFailed = true
                                        scanResultList.clear()
                                        dismissLoadingProgressDialog()
                                        ToastUtil.showToast("识别失败，请重新拍照上传试试")
                                    }
                                })
                            } catch (e: JSONException) {
                                LOGGER.log(javaClass.simpleName, e)
                                dismissLoadingProgressDialog()
                                ToastUtil.showToast("上传失败")
                            }
                        }

                        override fun uploadError() {
                            ToastUtil.showToast("上传失败")
                            dismissLoadingProgressDialog()
                        }
                    })
                } catch (e: Exception) {
                    LOGGER.log(javaClass.simpleName, e)
                    dismissLoadingProgressDialog()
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

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The launching screen must supply this extra as an ArrayList of AlbumFile.
        val pathList = intent.getSerializableExtra("DATA") as java.util.ArrayList<AlbumFile>
        findViewById<TextView>(R.id.tv_go_scan).setOnClickListener {
            // A size of 1 means only the placeholder is present, so there is nothing to scan.
            if (picList.size == 1) {
                ToastUtil.showToast("请选择图片")
                return@setOnClickListener
            }
            showLoadingProgressDialog()
            // Clears results and the failure flag so a retry after an error starts from nothing.
            scanResultList.clear()
            scanFailed = false
            // Stops before the last element so the placeholder is never uploaded; every request
            // starts at once, without waiting for the others.
            for (i in 0 until picList.size - 1) {
                val essayPic = picList[i]
                val imagePath: String
                if (Upload.isContainChinese(essayPic.picPath)) {
                    //将带有中文字符的图片复制成不带中文字符的图片，再进行上传
                    val picFileName = "temp" + System.currentTimeMillis() + "_" + i + ".jpg"
                    val file = File(essayPic.picPath)
                    val copyFile = File(Environment.getExternalStorageDirectory(), picFileName)
                    FileUtilsWrapper.copyFile(file, copyFile)
                    imagePath = copyFile.toString()
                    uploadPic(imagePath, i)
                } else {
                    imagePath = essayPic.picPath
                    uploadPic(imagePath, i)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_thumbnail).layoutManager = GridLayoutManager(mContext, 5)
        val screenWidth = ViewUtil.getScreenWidth(mContext as Activity)
        val itemWidth = resources.getDimension(R.dimen.item_thumbnail_width)
        // Five columns leave six gaps, counting both edges: for a 1080 px screen and 180 px items,
        // (1080 - 900) / 6 gives 30 px per gap.
        val space = (screenWidth - itemWidth * 5) / 6
        findViewById<RecyclerView>(R.id.rv_thumbnail).addItemDecoration(SpaceItemDecoration(space.toInt()))
        if (!pathList.isEmpty()) {
            // The preview starts on the first selected picture.
            findViewById<ImageView>(R.id.iv_essay).setImageURI(Uri.fromFile(File(pathList[0].path)))
            for (albumFile in pathList) {
                val essayPic = UploadEssayPicActivity().EssayPic(albumFile.path)
                picList.add(essayPic)
            }
        }
        // Appended after all real pictures; every size - 1 calculation in this class depends on it
        // staying last.
        picList.add(UploadEssayPicActivity().EssayPic("").apply { isAddIcon = true })
        essayUploadAdapter = EssayUploadAdapter(picList)
        findViewById<RecyclerView>(R.id.rv_thumbnail).adapter = essayUploadAdapter
        // Button label shows the real picture count, without the placeholder.
        findViewById<TextView>(R.id.tv_go_scan).text = "去识别(" + (picList.size - 1) + ")"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoosePicEvent(event: ChoosePicEvent?) {
        // Shows the chosen picture in the preview and recounts the label from the current picList
        // size.
        findViewById<ImageView>(R.id.iv_essay).setImageURI(Uri.fromFile(File(event?.avatar)))
        findViewById<TextView>(R.id.tv_go_scan).text = "去识别(" + (picList.size - 1) + ")"
    }

    /**
     * Lets another screen close this one by posting the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishUploadEssayActivityEvent(event: FinishUploadEssayActivityEvent?) {
        finish()
    }

    /**
     * Returns null instead of throwing when the bitmap cannot be loaded.
     */
    fun getBitmapFromUri(mContext: Context, uri: Uri): Bitmap? {
        try {
            return MediaStore.Images.Media.getBitmap(mContext.contentResolver, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * One grid entry holding a picture path; the placeholder entry has an empty path and isAddIcon
     * set.
     */
    inner class EssayPic(var picPath: String) {
        var isAddIcon = false
        var isChoosed = false
    }

}
