/*
 * Shows an operations consultant's avatar, name, phone number and QR code, fetched from the server
 * for the current teacher's institution, and offers actions on them. onCreate calls initView to
 * attach one shared click listener, then getData, whose response setData writes into the views.
 * setData also stores the QR code URL and the phone numbers as view tags. The click handlers later
 * read those tags to save the QR image or to copy or call a number. When a call first needs the
 * CALL_PHONE permission, pendingPhone carries the number from the click handler to
 * onPermissionsGranted.
 */
package com.soldador.schoolmaster.ui.mine

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.schoolmaster.bean.OperateData
import com.soldador.schoolmaster.dialog.BottomDialog
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.ACallBack
import com.soldador.view.CircleImageView
import com.github.mzule.activityrouter.router.Routers
import com.solvadex.utils.LOGGER
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BitmapCallback
import com.lzy.okgo.model.Response
import java.io.File
import java.io.FileNotFoundException

/**
 * 描述:运营顾问
 */

class OperateHelpActivity : BaseActivity() {
    /**
     * Shared by the four views wired in initView and dispatched on view id. Each branch reads data
     * only from view tags, so a click before setData has run finds null tags.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View) {
            when (view.id) {
                R.id.iv_image//保存图片
                -> {
                    // A new dialog is built on every click and kept in saveDialog so its inner
                    // listeners can dismiss it.
                    saveDialog = BottomDialog.Builder().setLayout(R.layout.dialog_save_pic)
                            .setViewEvent {
                                it.findViewById<View>(R.id.tv_save)?.setOnClickListener(object : NoDoubleClickListener() {
                                    override fun onNoDoubleClick(v: View?) {
                                        // The file name comes from the current time in
                                        // milliseconds, so a click at 1234 ms gives "1234.jpg"
                                        // inside an "image" folder under the external storage
                                        // root.
                                        val name = "${System.currentTimeMillis()}.jpg"
                                        val path = SDCardUtils.getSDCardPathByEnvironment() + File.separator + "image" + File.separator + name
                                        saveNetPic(path, object : ACallBack<Boolean> {
                                            override fun call(result: Boolean?) {
                                                // The result is nullable, and only an explicit true
                                                // goes on to the toast and the gallery steps; false
                                                // or null ends quietly.
                                                if (result == true) {
                                                    ToastUtils.getDefaultMaker().setGravity(-1, -1, -1)
                                                    ToastUtils.showShort("保存成功")
                                                    try {
                                                        // A FileNotFoundException here is only logged, and
                                                        // the scanner broadcast below is still sent for the
                                                        // same path.
                                                        MediaStore.Images.Media.insertImage(context.contentResolver, path, name, null)
                                                    } catch (e: FileNotFoundException) {
                                                        LOGGER.log(e)
                                                    }
                                                    val intent = Intent()
                                                    // Asks the media scanner to index the newly written
                                                    // file so it shows up in gallery apps.
                                                    intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                    intent.data = Uri.fromFile(File(path))
                                                    context.sendBroadcast(intent)
                                                }
                                            }

                                        })
                                        // Runs right after the asynchronous save starts, so the
                                        // dialog closes before the download result arrives.
                                        saveDialog?.dismiss()
                                    }
                                })
                                it.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                                    override fun onNoDoubleClick(v: View?) {
                                        saveDialog?.dismiss()
                                    }
                                })
                            }.apply(this@OperateHelpActivity)
                    saveDialog?.show()
                }
                R.id.tv_call_phone//拨打电话
                , R.id.tv_phone//拨打电话
                -> {
                    // Built the same way as the save dialog. The captured view is whichever of
                    // tv_call_phone or tv_phone was tapped, and its tag supplies the number.
                    callDialog = BottomDialog.Builder().setLayout(R.layout.dialog_call_phone)
                            .setViewEvent {
                                it.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                                    override fun onNoDoubleClick(v: View?) {
                                        callDialog?.dismiss()
                                    }
                                })
                                it.findViewById<View>(R.id.tv_copy)?.setOnClickListener(object : NoDoubleClickListener() {
                                    override fun onNoDoubleClick(v: View?) {
                                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        // A null tag makes the clip text null rather than failing.
                                        val mClip = ClipData.newPlainText("text", view.tag?.toString())
                                        clipboard.setPrimaryClip(mClip)
                                        ToastUtils.showShort("复制成功")
                                        callDialog?.dismiss()
                                    }
                                })
                                it.findViewById<View>(R.id.tv_call)?.setOnClickListener(object : NoDoubleClickListener() {
                                    override fun onNoDoubleClick(v: View?) {
                                        // With the permission already held, the number is dialled
                                        // at once. Otherwise it is saved in pendingPhone, because
                                        // the grant arrives later in onPermissionsGranted, which
                                        // has no access to the clicked view.
                                        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
                                            val intent = Intent(Intent.ACTION_CALL)
                                            intent.data = Uri.parse("tel:" + view.tag)
                                            startActivity(intent)
                                        } else {
                                            pendingPhone = view.tag?.toString()
                                            requestPermissions("需要电话权限", PERMISSION_REQUEST, Manifest.permission.CALL_PHONE)
                                        }
                                        // The dialog is dismissed on both branches, even while the
                                        // permission request is still pending.
                                        callDialog?.dismiss()
                                    }
                                })
                                // Shows the number that was tapped inside the dialog's own text
                                // view.
                                it.findViewById<TextView>(R.id.tv_phone)?.text = view.tag?.toString()
                            }.apply(this@OperateHelpActivity)
                    callDialog?.show()
                }
                R.id.toolbar_back//返回
                -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_operate_help)
        initView()
        getData()
    }

    /**
     * Sends insId as null when teacherInfo or its insId is missing. Only the success path is
     * overridden here.
     */
    private fun getData() {
        val params = HashMap<String, String?>()
        params["insId"] = teacherInfo?.insId?.toString()
        GSRequest.getRequest("https://schoolmaster.example/godfather/app/indexApp/getOperationalConsultantData", params, object : GSJsonCallback<OperateData>() {
            override fun onSuccess(body: OperateData) {
                // The response can arrive after the activity is gone, and touching its views then
                // would act on a destroyed activity.
                if (isDestroyed) {
                    return
                }
                setData(body)
            }
        })
    }

    /**
     * Fills the views and sets the tags that the click handlers depend on.
     */
    private fun setData(body: OperateData) {
        body.let { it ->
            if (it.avatarUrl.isNullOrEmpty().not())
                ImageLoaderUtils.setImageViewResource(findViewById<CircleImageView>(R.id.iv_user_head), it.avatarUrl)
            findViewById<TextView>(R.id.tv_teacher_name).text = it.name
            findViewById<TextView>(R.id.tv_phone).text = it.telephone
            // With no QR URL, only a placeholder background is set and the tag stays unset, so a
            // later save attempt ends in saveNetPic's failure toast.
            if (it.qrcodeUrl.isNullOrEmpty())
                findViewById<ImageView>(R.id.iv_image).setBackgroundResource(R.mipmap.empty_er)
            else {
                ImageLoaderUtils.setImageViewResource(findViewById<ImageView>(R.id.iv_image), it.qrcodeUrl)
                findViewById<ImageView>(R.id.iv_image)?.tag = it.qrcodeUrl
            }
            // tv_call_phone always carries this fixed number, while tv_phone carries the
            // consultant's number, both as text and as tag.
            findViewById<TextView>(R.id.tv_call_phone).tag = "400-555-0100"
            findViewById<TextView>(R.id.tv_phone).tag = it.telephone
        }
    }

    /**
     * Must run after setContentView, because every findViewById here assumes the layout is already
     * inflated.
     */
    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)
        findViewById<ImageView>(R.id.iv_image).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_call_phone).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.toolbar_title).text = "我的运营顾问"
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            // Only this request code is handled, and other grants are ignored.
            PERMISSION_REQUEST -> {
                val intent = Intent(Intent.ACTION_CALL)
                // After the permission is granted this dials the tag of the view that opened the
                // dialog.
                intent.data = Uri.parse("tel:" + pendingPhone)
                startActivity(intent)
            }
        }
    }

    /**
     * Kept as fields so listeners created inside the dialog builders can dismiss the dialog that
     * contains them.
     */
    var saveDialog: BottomDialog? = null
    var callDialog: BottomDialog? = null
    /**
     * Set only just before a CALL_PHONE request, and read when that request is granted.
     */
    private var pendingPhone: String? = null

    /**
     * 保存网络图片
     */
    fun saveNetPic(path: String, callBack: ACallBack<Boolean>) {
        // The tag is the QR URL written by setData. A missing or non-string tag becomes null here.
        val tag = findViewById<ImageView>(R.id.iv_image).tag as? String
        if (tag.isNullOrEmpty()) {
            ToastUtils.showShort("保存失败")
            return
        }
        // Only onSuccess is handled, so on a failed download the callback is never called and no
        // toast appears. Without a URL a failure toast is shown and nothing is requested.
        OkGo.get<Bitmap>(tag).execute(object : BitmapCallback() {
            override fun onSuccess(response: Response<Bitmap>) {
                val file = File(path)
                // ImageUtils.save writes the bitmap as JPEG to the given path and returns whether
                // the write succeeded. That boolean is passed straight to the callback.
                val save = ImageUtils.save(response.body(), file, Bitmap.CompressFormat.JPEG)
                callBack.call(save)
            }
        })
    }

    companion object {
        /**
         * Sent by the call handler with the permission request and matched in
         * onPermissionsGranted.
         */
        val PERMISSION_REQUEST = 111
        fun start(context: Context) {
            // Opens this screen through the router by URI rather than by an explicit Intent.
            Routers.open(context, "ast://schoolMaster/help")
        }
    }
}
