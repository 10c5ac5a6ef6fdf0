/*
 * Shows the locally recorded videos for one lesson and lets the teacher import an mp4 from the
 * gallery, record a new video, or delete several videos at once. actionStart passes the lesson
 * extras, and onCreate reads them, registers with EventBus, builds the views and loads the list
 * from AxxShortVideoManager. Each row is marked uploaded if its name is found in the SPUtils
 * upload map. Delete mode lives only in the title's right-hand text, so pageModeToDelete and
 * pageModeToNormal must change that text and the adapter's chooser together. A save event reloads
 * the list, onPause publishes lessonNum as the page result, and onDestroy unregisters from
 * EventBus.
 */
package com.soldador.teacherapp.videoupload

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvitix.shortvideo.AxxShortVideoManager
import com.renvitix.shortvideo.module.AxxShortVideoRecordVideo
import com.renvitix.shortvideo.module.AxxShortVideoSaveVideoEvent
import com.soldador.base.BaseActivity
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.LessonDetailActivity
import com.soldador.teacherapp.videoupload.dialog.DeleteDialog
import com.soldador.util.DateUtil
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.soldador.util.StorageManager
import com.solvadex.base.GSBaseConstants
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import kotlinx.android.synthetic.main.activity_upload_summary.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class VideoListActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen with the lesson context. Any extra may be null, and onCreate reads
         * each one back under the same key.
         */
        fun actionStart(
            context: Activity, classId: String?, lessonId: String?, lessonNum: String?,
            lessonName: String?, classTypeId: String?, className: String?
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("classId", classId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("lessonNum", lessonNum)
            intent.putExtra("lessonName", lessonName)
            intent.putExtra("classTypeId", classTypeId)
            intent.putExtra("className", className)
            context.startActivity(intent)
        }
    }

    /**
     * These fields are filled from the intent in onCreate, and getVideoBean copies them into the
     * bean given to the draft and record screens.
     */
    var classId: String? = ""
    var lessonId: String? = ""
    var lessonNum: String? = ""
    var lessonName = ""
    var classTypeId: String? = ""
    var className: String? = ""

    /**
     * Rows shown by adapterA. The code here changes this list in place with clear and addAll and
     * then notifies the adapter; it never assigns a new list.
     */
    var list = ArrayList<VideoBean>()
    /**
     * Every item click recomputes the delete button, so its enabled state and count follow the
     * current selection.
     */
    val adapterA = VideoListAdapter(list, object : VideoListAdapter.StudentAddedClickListener {
        override fun onItemClick(position: Int) {
            resetDeleteBtn()
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_upload_summary)
        classId = intent.getStringExtra("classId")
        lessonId = intent.getStringExtra("lessonId")
        lessonNum = intent.getStringExtra("lessonNum")
        // lessonName has a non-null type, so a missing extra becomes an empty string, while the
        // other fields may stay null.
        lessonName = intent.getStringExtra("lessonName") ?: ""
        classTypeId = intent.getStringExtra("classTypeId")
        className = intent.getStringExtra("className")
        // Registration lets onVideoFileSaved receive save events. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this)
        initView()
        initData()

    }

    /**
     * Rebuilds every row from the manager. The list is cleared first so that a reload after a save
     * event does not duplicate rows. A video counts as uploaded when its name appears among the
     * values of the upload-success map, whatever the key.
     */
    private fun initData() {
        list.clear()
        val uploadVideos = SPUtils.getVideoUploadSuccessMap()
        // newest recordings first
        for (item in AxxShortVideoManager.getInstance().recordVideoList.reversed()) {
            // The cast throws ClassCastException if the manager holds any other element type.
            val video = item as AxxShortVideoRecordVideo
            var bean = VideoBean()
            bean.videoPath = video.videoPath
            bean.snapshotPath = video.snapshotPath
            if (uploadVideos.containsValue(video.name)) {
                bean.isUploaded = true
            }
            bean.name = video.name
            bean.duration = video.duration
            bean.fileSize = video.fileSize

            val isRecordSuccess = video.isRecordSuccess
            list.add(bean)
        }
        adapterA.notifyDataSetChanged()
    }

    /**
     * The label counts the chosen rows. For example, two chosen rows give "删除「已选2 项」", and zero
     * chosen rows also disable the button.
     */
    internal fun resetDeleteBtn() {
        if (tvDelete != null) {
            tvDelete.isEnabled = hasSelected()
        }
        var choose = 0
        for (item in list) {
            if (item.choose) {
                choose++
            }
        }
        tvDelete.text = "删除「已选" + choose + " 项」"
    }

    /**
     * Returns on the first chosen row; an empty list gives false.
     */
    private fun hasSelected(): Boolean {
        for (item in list) {
            if (item.choose) {
                return true
            }
        }
        return false
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("上传视频 「第" + lessonNum + "讲」")

        // The toggle does nothing for an empty list, so delete mode never opens with nothing to
        // choose.
        titleController.setRightTitleText("批量删除") {
            if (list.size == 0) {
                return@setRightTitleText
            }
            if (isDeleteMode()) {
                pageModeToNormal()
            } else {
                pageModeToDelete()
            }
        }
        rvDraft.layoutManager = LinearLayoutManager(context)
        rvDraft.adapter = adapterA
        val footerView = View(this)
        adapterA.addFooterView(footerView)
        // A bare View has no layout params until it is added to a parent, so this read relies on
        // addFooterView having run first. The footer adds 80dp of blank space after the last row.
        val layoutParams = footerView.layoutParams
        layoutParams.height = TypeValue.dp2px(80f)
        footerView.layoutParams = layoutParams

        val view = View.inflate(this, R.layout.header_upload_summary, null);
        adapterA.addHeaderView(view)
        val ivLocalVideo = view.findViewById<ImageView>(R.id.ivLocalVideo)
        val ivRecord = view.findViewById<ImageView>(R.id.ivRecord)
        val ivQuestionMark = view.findViewById<ImageView>(R.id.ivQuestionMark)

        ivLocalVideo.setOnClickListener() {
            // The picker allows a single selection and no camera: selectCount(1) caps
            // multipleChoice at one file.
            Album.video(this.mContext)
                .multipleChoice()
                .columnCount(2)
                .selectCount(1)
                .camera(false)
                .widget(
                    Widget.newDarkBuilder(this.mContext)
                        .title("视频")
                        .build()
                )
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        if (result.size > 0) {

                            // Only the extension is checked, and case is ignored. So "a.MP4"
                            // passes and "a.mov" is rejected with a toast.
                            val suffix = result[0].path.toLowerCase()
                            if (!suffix.endsWith(".mp4")) {
                                ToastUtil.showToast("格式要求为MP4")
                                return
                            }

                            // The same path is sent as both videoPath and draftVideoPath, with
                            // hasSavedFile set to true and a bean holding only the lesson context.
                            val intent =
                                Intent(this@VideoListActivity.mContext, VideoDraftActivity::class.java)
                            intent.putExtra("videoPath", result[0].path)
                            intent.putExtra("draftVideoPath", result[0].path)
                            intent.putExtra("hasSavedFile", true)
                            intent.putExtra("EXTRA_VIDEO", getVideoBean())
                            this@VideoListActivity.mContext.startActivity(intent)
                        }
                    }
                })
                .onCancel {
                }
                .start()
            // The click is logged when the tap happens, before the picker returns anything.
            GSStatisticUtil.collectClickLog("JSD_321" , "JSD_343")
        }

        ivRecord.setOnClickListener() {
            // at least 1 GB of free space is required to record
            if (!StorageManager.isHasMoreAvaliableSpace(1073741824L)){
                ToastUtil.showToast("当前内存不足以录制一个视频")
                return@setOnClickListener
            }
            // At five or more recordings no new one is started. The dialog's confirm action
            // switches to delete mode only when the page is not already in delete mode.
            if (list.size >= 5) {
                val shouldSaveFragmentDialog =
                    DeleteDialog(this, object : DeleteDialog.ShouldSaveListener {
                        override fun onSave(dialog: DeleteDialog) {
                            if (titleController.tv_right.text != "取消") {
                                pageModeToDelete()
                            }
                            dialog.dismiss()
                        }

                        override fun onDoNotSave() {
                        }

                    }, R.layout.dialog_practice_delete_2)
                shouldSaveFragmentDialog.show()
                return@setOnClickListener
            }
            val intent = Intent(this, VideoRecordActivity::class.java)
            intent.putExtra("EXTRA_VIDEO", getVideoBean())
            // TextUtils.isEmpty also covers null, so the !! below cannot fail. For example, a
            // className of ten characters "ABCDEFGHIJ" becomes "ABCDEFGH" followed by the MMddHHmm
            // time, and an empty name gets the "未命名" prefix.
            val videoName = if (TextUtils.isEmpty(className)) {
                "未命名" + DateUtil.getCurrentTimeMMddHHmm()
            } else {
                if (className?.length!!>8){
                    className?.substring(0, 8) + DateUtil.getCurrentTimeMMddHHmm()
                }else{
                    className + DateUtil.getCurrentTimeMMddHHmm()
                }
            }
            intent.putExtra("EXTRA_VIDEO_NAME", videoName)
            LogUtil.d(TAG + "videoName=" + videoName)
            startActivity(intent)
            GSStatisticUtil.collectClickLog("JSD_321" , "JSD_342")
        }

        tvDelete.setOnClickListener() {
            val shouldSaveFragmentDialog =
                DeleteDialog(this, object : DeleteDialog.ShouldSaveListener {
                    override fun onSave(dialog: DeleteDialog) {
                        // Rows that are not chosen are kept. For each chosen row, the file is
                        // deleted through the manager and the first upload-map entry whose value
                        // equals the row's name is removed.
                        var newList = ArrayList<VideoBean>()
                        val videoUploadSuccessMap = SPUtils.getVideoUploadSuccessMap()
                        for (item in list) {
                            if (!item.choose) {
                                newList.add(item)
                            } else {
                                AxxShortVideoManager.getInstance().deleteRecordVideo(item.videoPath)
                                for (key in videoUploadSuccessMap.keys){
                                    if (videoUploadSuccessMap[key]==item.name){
                                        videoUploadSuccessMap.remove(key)
                                        // The break ends the pass over keys right after removal,
                                        // so the loop does not continue over a key set it has just
                                        // changed.
                                        break
                                    }
                                }
                            }
                        }
                        // The map is saved once, after all chosen rows are processed.
                        SPUtils.setVideoUploadSuccessList(videoUploadSuccessMap)
                        list.clear()
                        list.addAll(newList)
                        adapterA.notifyDataSetChanged()
                        dialog.dismiss()
                        // This runs after the list is replaced, so the button shows a count of
                        // zero and is disabled before delete mode closes.
                        resetDeleteBtn()
                        pageModeToNormal()
                    }

                    override fun onDoNotSave() {
                    }

                })
            shouldSaveFragmentDialog.show()
        }

        ivQuestionMark.setOnClickListener(){
            LessonDetailActivity.showPopupWindow(it, this, R.layout.upload_info)
        }

        requestPermission()

        // If the saved current video belongs to this lesson and class type, the page jumps
        // straight to UploadVideoActivity and finishes. With no saved video, the check passes only
        // when lessonId and classTypeId are both null.
        val videoCurrent = SPUtils.getVideoCurrent()
        if(videoCurrent?.lessonId == lessonId && videoCurrent?.classTypeId == classTypeId){
            val intent = Intent(this, UploadVideoActivity::class.java)
            intent.putExtra("EXTRA_VIDEO", videoCurrent)
            startActivity(intent)
            finish()
        }

    }

    fun isDeleteMode(): Boolean {
        // Delete mode is read from the title text, so any change to the "取消" label must also be
        // made in onSave of the record dialog and in pageModeToDelete.
        return titleController.tv_right.text == "取消"
    }

    private fun requestPermission() {
        // Only permissions not yet granted are requested, under request code 1000. If both are
        // granted, nothing is requested.
        val permissions = ArrayList<String>()
        if (!hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
        if (!hasPermissions(Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA)
        }
        if (permissions.size > 0) {
            requestPermissions("申请权限", 1000, *permissions.toTypedArray())
        }
    }

    /**
     * Each call builds a new bean that carries only the lesson context and no video fields.
     */
    internal fun getVideoBean(): VideoBean {
        val videoBean = VideoBean()
        videoBean.classTypeId = classTypeId
        videoBean.lessonName = lessonName
        videoBean.lessonNum = lessonNum
        videoBean.lessonId = lessonId
        videoBean.classId = classId
        videoBean.className = className
        return videoBean
    }

    internal fun pageModeToDelete() {
        adapterA.showDeleteChooser(true)
        titleController.setRightTitleText("取消")
        tvDelete.visibility = View.VISIBLE
    }

    internal fun pageModeToNormal() {
        titleController.setRightTitleText("批量删除")
        adapterA.showDeleteChooser(false)
        tvDelete.visibility = View.GONE
    }

    /**
     * 针对同一课次的不同视频名要不一样
     * @param lessonName
     * @return
     */
    private fun getUniqueLessonName(lessonName: String): String {
        // Counts the rows whose name contains lessonName and turns the count into a suffix. For
        // example, two matches give "(3)", while zero or more than four matches give an empty
        // string.
        var diffNum = 0
        for (item in list) {
            var name = item.name
            if (name.contains(lessonName)) {
                diffNum++
            }
        }
        return when (diffNum) {
            1 -> "(2)"
            2 -> "(3)"
            3 -> "(4)"
            4 -> "(5)"
            else -> ""
        }
    }

    /**
     * Runs on the main thread and rebuilds every row, so any selection made in delete mode is
     * cleared when a save event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoFileSaved(event: AxxShortVideoSaveVideoEvent) {
        initData()
    }

    override fun onPause() {
        super.onPause()
        // The result is published each time the page goes to the background, not only when it
        // closes.
        setPageResult()
    }

    private fun setPageResult() {
        val jsonObject = JSONObject()
        // This gives JSON like {"lessonNum":"3"}. With org.json, putting a null value removes the
        // key, so a null lessonNum gives "{}".
        jsonObject.put("lessonNum", lessonNum)

        GSBaseConstants.setPageResult(jsonObject.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
