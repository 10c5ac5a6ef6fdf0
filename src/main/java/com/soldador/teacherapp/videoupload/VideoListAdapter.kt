/*
 * Shows each VideoBean as a row with its snapshot, size, duration, title, an uploaded badge and a
 * selection checkbox. What a row click does depends on the hosting VideoListActivity's delete
 * mode: in delete mode the click toggles the item's choose flag and notifies the listener, and
 * otherwise the item is filled with lesson and class fields from the activity and sent to
 * VideoDraftActivity. The showDeleteChooser flag sets checkbox visibility for every row, so
 * changing it needs a full redraw. The adapter casts mContext to VideoListActivity and assumes it
 * is hosted there.
 */
package com.soldador.teacherapp.videoupload

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoDoubleItemClickListener
import com.soldador.teacherapp.R
import com.soldador.view.CustomRoundAngleImageView
import java.text.SimpleDateFormat

/**
 * @Description 上传视频
 */
class VideoListAdapter (data: List<VideoBean>?): BaseQuickAdapter<VideoBean, BaseViewHolder>(
        R.layout.item_upload_video,
        data) {

    /**
     * convert reads this flag for every row. Set it through showDeleteChooser(Boolean), which also
     * redraws the list.
     */
    var showDeleteChooser: Boolean = false
    /**
     * Called after each toggle in delete mode with the clicked position. When it is null, the
     * toggle still happens but nothing is notified.
     */
    var listener: StudentAddedClickListener? = null

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

    constructor(data : List<VideoBean>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
    }

    init {
        onItemClickListener = object : NoDoubleItemClickListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The cast throws ClassCastException if the adapter is attached to any other
                // screen.
                val isDeleteMode = (mContext as VideoListActivity).isDeleteMode()

                //删除模式   点击列表选中
                if (isDeleteMode) {

                    setCheck(data, position)

                }else{
                    //非删除模式   点击列表 进入编辑页面
                    val intent = Intent(mContext, VideoDraftActivity::class.java)

                    val videoBean: VideoBean = this@VideoListAdapter.data[position]
                    intent.putExtra("videoPath", videoBean.videoPath)
                    intent.putExtra("draftVideoPath", videoBean.videoPath)
                    intent.putExtra("hasSavedFile", true)
                    intent.putExtra("fromVideo", "fromDraftList")
                    intent.putExtra("videoName", videoBean.name)
                    intent.putExtra("videoDuration", videoBean.duration)
                    videoBean.lessonId = (mContext as VideoListActivity).lessonId
                    videoBean.lessonName = (mContext as VideoListActivity).lessonName
                    videoBean.lessonNum = (mContext as VideoListActivity).lessonNum
                    videoBean.classTypeId = (mContext as VideoListActivity).classTypeId
                    videoBean.classId = (mContext as VideoListActivity).classId
                    videoBean.className = (mContext as VideoListActivity).className

                    // This is the same key VideoRecordActivity uses to pass the bean on to
                    // VideoDraftActivity.
                    intent.putExtra(VideoRecordActivity.EXTRA_VIDEO, videoBean)
                    mContext.startActivity(intent)
                }
            }

        }
    }

    /**
     * Returns true and changes nothing when the list is null. Otherwise it flips choose, redraws
     * every row so the checkbox shows the new state, then notifies the listener. A position
     * outside the list throws IndexOutOfBoundsException.
     */
    private fun setCheck(data: List<VideoBean>?, position: Int): Boolean {
        if (data == null) {
            return true
        }
        data[position].choose = !data[position].choose
        notifyDataSetChanged()

        listener?.onItemClick(position)

        return false
    }

    /**
     * Rows are recycled, so every view is set on each bind, and visibility is set for both the
     * shown and the hidden case.
     */
    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        val cbChoose = helper.getView<CheckBox>(R.id.cbChoose)
        val tvSize = helper.getView<TextView>(R.id.tvSize)
        val tvDuration = helper.getView<TextView>(R.id.tvDuration)
        val tvVideoTitle = helper.getView<TextView>(R.id.tvVideoTitle)
        val ivVideoSnapshot = helper.getView<CustomRoundAngleImageView>(R.id.ivVideoSnapshot)
        val tvAlreadyUpload = helper.getView<TextView>(R.id.tvAlreadyUpload)

        ImageLoaderUtils.setImageViewResource(ivVideoSnapshot, item.snapshotPath, R.mipmap.thumbnail_video)
        // fileSize is printed as stored, with only the MB suffix added and no conversion.
        tvSize.text = "大小 ${item.fileSize}MB"

        // The duration is taken as milliseconds. For example, 125000 becomes "02:05". Hours are
        // shown only when the duration reaches one hour.
        tvDuration.text = "时长 " + getLocalVideoDuration(item.duration.toLong())

        tvVideoTitle.text = item.name

        if(showDeleteChooser){
            cbChoose.visibility=View.VISIBLE
        }else{
            cbChoose.visibility=View.GONE
        }

        tvAlreadyUpload.visibility = if (item.isUploaded) View.VISIBLE else View.GONE

        // The checked state comes from item.choose, so a recycled row never keeps the previous
        // item's tick.
        cbChoose.isChecked = item.choose

    }

    /**
     *设置删除选择框的显示与隐藏
     */
    fun showDeleteChooser( shouldShow : Boolean) {

         showDeleteChooser = shouldShow

        // A full redraw is needed because the checkbox visibility of every visible row changes at
        // once.
        this .notifyDataSetChanged()

    }

    /**
     * The value is taken as a length in milliseconds and formatted as minutes and seconds, with
     * hours in front when it reaches one hour.
     */
    fun getLocalVideoDuration(duration: Long?): String{
        // The !! throws a NullPointerException on a null duration. For example, 3725000 ms gives
        // 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
        val totalSeconds = duration!! / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60

        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }
}
