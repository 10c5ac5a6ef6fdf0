/*
 * Shows a bottom dialog with a two-column grid of students, and sends the photo at uploadPath to
 * the one the teacher picks. Tapping send starts a chain: fetch an upload token through GSReq,
 * compress the image with Luban, upload it to Qiniu, then request its download URL. On success,
 * the URL is written onto the selected AllStudentBean, which is posted on EventBus before the
 * dialog closes. sendBtn is disabled for the whole chain, and each failure path turns it back on.
 * The adapter's selectedPosition is checked on tap and read again once the URL arrives.
 */
package com.soldador.teacherapp.aiInteractive.pictures

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.AllStudentBean
import com.soldador.util.GSStatisticUtil
import com.soldador.util.PasswordEncoder
import com.soldador.util.image.GlideUtils
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.ToastUtil
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The adapter is given this same studentListData object, so the grid and the final lookup in
 * requestDownloadUrl index one list.
 */
class SelectedStudentDialog(
    context: Context,
    var studentListData: ArrayList<AllStudentBean> = arrayListOf(),
    var uploadPath: String = ""
) : Dialog(context) {

    /**
     * Created on the first upload and reused by later sends; once it exists, the config built on
     * later calls is not used.
     */
    private var uploadManager: UploadManager? = null
    var sendBtn: TextView? = null
    var studentListAdapter: StudentListAdapter? = null

    init {
        // The content view is built inside the lambda given to setupDialogAttributesByBottom, so
        // studentListAdapter and sendBtn are assigned during construction.
        setupDialogAttributesByBottom {
            setContentView(prepareContentView())
        }
    }

    private fun prepareContentView(): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_take_pictures_select_student, null, false
        )
        val studentList = view.findViewById<RecyclerView>(R.id.studentList)
        studentListAdapter = StudentListAdapter(studentListData)
        studentList.layoutManager = GridLayoutManager(context, 2)
        studentList.adapter = studentListAdapter
        // With no item animator, the notifyItemChanged calls that toggle selection rebind rows
        // without the default change animation.
        studentList.itemAnimator = null

        sendBtn = view.findViewById(R.id.sendBtn)
        sendBtn?.setOnClickListener {
            // -1 is the adapter's "nothing selected" value, so sending needs a student to be
            // picked first.
            if (studentListAdapter?.selectedPosition == -1) {
                ToastUtil.showToast("请选择学员")
                return@setOnClickListener
            }
            GSStatisticUtil.collectClickLog("JSD_362", "JSD_363")
            uploadImage()
        }
        return view
    }

    /**
     * Logs a click statistic on every dismiss, including the automatic one after a successful
     * send.
     */
    override fun dismiss() {
        GSStatisticUtil.collectClickLog("JSD_362", "JSD_364")
        super.dismiss()
    }

    private fun uploadImage() {
        // Blocks repeat taps while the chain runs; the token-empty, compression-error,
        // server-flag, network-error and upload-failure paths re-enable it.
        sendBtn?.isEnabled = false
        GSReq.getOnWallQiNiuToken(object : GSReq.ModelCallback<JSONObject>() {
            override fun success(result: JSONObject?) {
                val token = result?.optString("upToken")
                // optString returns an empty string for a missing key, so a null result and an
                // absent token both end up here.
                if (TextUtils.isEmpty(token)) {
                    sendBtn?.isEnabled = true
                    ToastUtil.showToast("上传失败")
                    return
                }
                token?.let {
                    // Luban's ignoreBy(100) leaves files under 100 KB uncompressed; onSuccess then
                    // receives the file Luban produced or kept.
                    Luban.with(WeexApplication.getApplication()).load(File(uploadPath))
                        .ignoreBy(100)
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(file: File) {
                                LogUtils.e("压缩成功${file.path}-------${uploadPath}")
                                uploadQiNiu(token, file.path)
                            }

                            override fun onError(e: Throwable) {
                                sendBtn?.isEnabled = true
                                ToastUtil.showToast("上传失败")
                            }
                        }).launch()
                }
            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                super.successButErrorFlag(errorflag, msg)
                sendBtn?.isEnabled = true
            }

            override fun error() {
                super.error()
                sendBtn?.isEnabled = true
                ToastUtil.showToast("上传失败")
                GSStatisticUtil.collectClickLog("JSD_362", "JSD_365")
            }
        })
    }

    /**
     * 上传七牛
     */
    private fun uploadQiNiu(token: String, path: String) {
        // Both timeouts are in seconds.
        val config = Configuration.Builder()
            .connectTimeout(10)
            .responseTimeout(60)
            .build()
        if (uploadManager == null) {
            uploadManager = UploadManager(config)
        }

        // Qiniu reports progress as a fraction, which is scaled to a whole percent: 0.456 becomes
        // 45 and shows "上传中...45%".
        val opt = UploadOptions(null, null, true, { _, percent ->
            updateStatus((100 * percent).toInt())
            Log.i("qiniutest", "percent:$percent")
        }, null)
        // The object key is a SHA-based encoding of userId plus the local path. If the result is
        // longer than 80 characters, only its last 80 are kept: a 100-character result keeps
        // characters 20 to 99.
        var keyName = PasswordEncoder("image", "SHA").encode(Constants.userId + path)
        if (keyName.length > 80) {
            keyName = keyName.substring(keyName.length - 80)
        }

        // The file is stored under the "AIClass/" prefix. On failure, the UI updates in the
        // completion handler are posted to the main dispatcher.
        uploadManager?.put(
            path,
            "AIClass/$keyName",
            token,
            { key, info, resp ->
                if (info?.isOK == true) {
                    // The key reported back by Qiniu, not the local keyName, is used to request
                    // the download URL.
                    requestDownloadUrl(key!!)
                } else {
                    GlobalScope.launch(Dispatchers.Main) {
                        sendBtn?.isEnabled = true
                        ToastUtil.showToast("上传失败")
                        GSStatisticUtil.collectClickLog("JSD_362", "JSD_365")
                    }
                }
            },
            opt
        )
    }

    /**
     * 获取图片下载地址
     */
    private fun requestDownloadUrl(key: String) {
        GSReq.getQiNiuDownloadUrl(key, object : GSReq.ModelCallback<JSONObject>() {
            override fun success(result: JSONObject?) {
                val downloadUrl = result?.optString("downloadUrl", "")
                LogUtils.e("获取下载地址：${downloadUrl}")
                // Re-enabled before any check, so every outcome of this callback leaves the button
                // usable.
                sendBtn?.isEnabled = true

                if (TextUtils.isEmpty(downloadUrl)) {
                    ToastUtil.showToast("上传失败")
                    GSStatisticUtil.collectClickLog("JSD_362", "JSD_365")
                    return
                }
                // With an empty list, no event is posted, but the dialog still dismisses.
                if (studentListData.isNotEmpty()) {
                    // The index comes from the current selection, which may have been cleared
                    // during the upload, and it reads the same list the adapter was built from.
                    val student = studentListData.getOrNull(studentListAdapter?.selectedPosition ?: -1)
                    if (student == null) {
                        ToastUtil.showToast("请选择学员")
                        return
                    }
                    // The shared bean is changed in place, so subscribers receive the same object
                    // the grid shows, now carrying the URL.
                    student.url = downloadUrl!!
                    EventBus.getDefault().post(student)
                }
                dismiss()
            }

            override fun error() {
                super.error()
                sendBtn?.isEnabled = true
                ToastUtil.showToast("上传失败")
                GSStatisticUtil.collectClickLog("JSD_362", "JSD_365")
            }
        })
    }

    private fun updateStatus(percent: Int) {
        // Progress can reach 1.0, giving 100, which switches the label to the finished text.
        if (percent >= 100) {
            sendBtn?.text = "上传完毕"
        } else {
            sendBtn?.text = "上传中...$percent%"
        }
    }

    /**
     * Keeps a single selection over studentList and redraws only the rows whose state changes.
     */
    class StudentListAdapter(
        var studentList: ArrayList<AllStudentBean>
    ) : RecyclerView.Adapter<StudentListViewHolder>() {

        /**
         * Index of the chosen row, or -1 when none is chosen; SelectedStudentDialog reads it
         * directly.
         */
        var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentListViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_take_pictures_student, parent, false)
            return StudentListViewHolder(view)
        }

        override fun onBindViewHolder(holder: StudentListViewHolder, position: Int) {
            val student = studentList[position]

            // Tapping the selected row clears the selection. Tapping another row refreshes the old
            // one and selects the new one: with 3 selected, tapping 5 notifies 3, sets 5, then
            // notifies 5.
            holder.contentGroup.setOnClickListener {
                selectedPosition = if (position != selectedPosition) {
                    if (selectedPosition != -1) {
                        // 刷新原来点击item，更新状态
                        notifyItemChanged(selectedPosition)
                    }
                    position
                } else {
                    -1
                }
                // 刷新当前点击item，更新状态
                notifyItemChanged(position)
            }
            // Each bind recomputes the selected state, so recycled views never keep a stale
            // highlight.
            holder.contentGroup.isSelected = selectedPosition == position
            holder.tvUserName.text = student.studentName
            GlideUtils.loadImage(student.profilePicture, holder.imageAvatar)
        }

        override fun getItemCount(): Int {
            return studentList.size
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, for reuse on every bind.
     */
    class StudentListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentGroup: ConstraintLayout = itemView.findViewById(R.id.contentGroup)
        var imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        var tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
    }
}
