/*
 * Shows essay picture thumbnails plus an add tile, framing the one at currentPostion as selected.
 * Tapping the add tile opens the Album picker and inserts the chosen files; tapping or deleting a
 * picture moves the selection. Each path posts a ChoosePicEvent with a picture path over EventBus
 * and redraws the whole list, so the frame follows the contents.
 */
package com.soldador.teacherapp.AIEssayCorrect.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.bean.ChoosePicEvent
import com.soldador.schoolmaster.widgets.CustomRoundAngleImageView
import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity
import com.soldador.teacherapp.R
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.api.widget.Widget

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * description: 作文上传页面缩略图适配器
 */
class EssayUploadAdapter(picList: ArrayList<UploadEssayPicActivity.EssayPic>) : BaseQuickAdapter<UploadEssayPicActivity.EssayPic, BaseViewHolder>(R.layout.item_pic_thumbnail, picList) {
    /**
     * Index of the framed thumbnail, shared by the picker, tap and delete handlers below.
     */
    var currentPostion = 0
    override fun convert(helper: BaseViewHolder, item: UploadEssayPicActivity.EssayPic) {

        // Hides the add tile once it reaches index 5: with 2 pictures plus the tile the picker
        // allows 6 - 3 = 3 more, after which the tile sits at index 5.
        if (helper.layoutPosition == 5 && item.isAddIcon) {
            helper.getView<View>(R.id.fl_content).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.fl_content).visibility = View.VISIBLE
        }
        val ivStdImg = helper.getView<CustomRoundAngleImageView>(R.id.iv_std_img)
        val ivDel = helper.getView<ImageView>(R.id.iv_del)
        val flBg = helper.getView<View>(R.id.fl_bg)
        if (item.isAddIcon!!) {
            ivDel.visibility = View.GONE
            ivStdImg.setImageResource(R.mipmap.icon_arrow_add_pic)
            ivStdImg.setOnClickListener {
                Album.image(mContext)
                        .multipleChoice()
                        .columnCount(4)
                        .selectCount(6 - mData.size)
                        .camera(true)
                        .widget(
                                Widget.newDarkBuilder(mContext)
                                        .title("图库")
                                        .build())
                        .onResult {
                            for (albumFile in it) {
                                // Each picked file goes in just before the current last entry, so
                                // that entry stays at the end.
                                mData.add(mData.size - 1, UploadEssayPicActivity().EssayPic(albumFile.path))
                            }
                            // The add tile's old position now holds the first picked picture,
                            // matching it[0] posted below.
                            currentPostion = helper.layoutPosition
                            notifyDataSetChanged()
                            val choosePicEvent = ChoosePicEvent()
                            choosePicEvent.avatar = it[0].path
                            EventBus.getDefault().post(choosePicEvent)
                        }
                        .onCancel { }
                        .start()
            }
        } else {
            ivDel.visibility = View.VISIBLE
            ImageLoaderUtils.setImageViewResource(ivStdImg, item.picPath)
            ivStdImg.setOnClickListener {
                val choosePicEvent = ChoosePicEvent()
                choosePicEvent.avatar = item.picPath
                EventBus.getDefault().post(choosePicEvent)
                currentPostion = helper.layoutPosition
                notifyDataSetChanged()
            }

        }
        ivDel.setOnClickListener {
            mData.remove(item)
            // Removal shifts later items down one, so a selection at or after the removed index
            // moves back: selected 3, deleting 1 gives 2 (same picture), deleting 3 gives 2 (the
            // previous one). Deleting index 0 while 0 is selected keeps 0, now the next entry.
            if (!(currentPostion == 0 && helper.layoutPosition == 0)) {
                if (currentPostion >= helper.layoutPosition) {
                    currentPostion--
                }
            }
            val choosePicEvent = ChoosePicEvent()
            choosePicEvent.avatar = mData[currentPostion].picPath
            EventBus.getDefault().post(choosePicEvent)
            notifyDataSetChanged()
        }
        // A lone entry gets no frame, whatever currentPostion is.
        if (mData.size == 1) {
            flBg.background = null
        } else if (currentPostion == helper.layoutPosition) {
            flBg.background = mContext.resources.getDrawable(R.drawable.corner_thumbnail)
        } else {
            flBg.background = null
        }
    }

    init {
        onItemClickListener = OnItemClickListener { _, _, i ->
            if (i == 4) {
                return@OnItemClickListener
            } else if (i < mData.size) {

            }
        }
    }

    companion object {
        const val EXTRA_STUDENT_POSITION = "EXTRA_STUDENT_POSITION"
    }
}
