/*
 * Shows a grid of picked picture thumbnails whose list ends with an add-icon entry. Tapping that
 * entry opens the Album picker, and picked files are inserted just before it, so the icon stays
 * last. The picker limit of 5 minus the current list size, together with hiding an add icon at
 * position 4, keeps the visible grid at five cells or fewer. currentPostion follows the last
 * tapped position and is shifted when a picture is deleted. Every change calls
 * notifyDataSetChanged, which rebinds all rows.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.schoolmaster.widgets.CustomRoundAngleImageView
import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity
import com.soldador.teacherapp.R
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

class CommunicationUploadAdapter(picList: ArrayList<UploadEssayPicActivity.EssayPic>) : BaseQuickAdapter<UploadEssayPicActivity.EssayPic, BaseViewHolder>(R.layout.item_pic_thumbnail_communication, picList) {

    /**
     * Adapter position of the last tapped entry; deletes before or at it move it down by one.
     */
    var currentPostion = 0
    companion object {
        const val EXTRA_STUDENT_POSITION="EXTRA_STUDENT_POSITION"
    }
    init {
        setOnItemClickListener { adapter, view, position ->
            if (position != 4) {
                mData.size
            }
        }
    }
    override fun convert(helper: BaseViewHolder, item: UploadEssayPicActivity.EssayPic) {
        // With four pictures at positions 0–3, the add icon sits at 4 and its content is hidden,
        // so no more can be added.
        if (helper.layoutPosition == 4 && item.isAddIcon) {
            helper.getView<View>(R.id.fl_content).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.fl_content).visibility = View.VISIBLE
        }
        // The add-icon entry shows a placeholder image and opens the picker. A picture entry loads
        // picPath and gets a visible delete button.
        val picImage: CustomRoundAngleImageView = helper.getView(R.id.iv_pic_short)
        val ivDelete: ImageView = helper.getView(R.id.iv_delete)
        val fl_bg: View = helper.getView(R.id.fl_bg)
        if (item.isAddIcon) {
            ivDelete.visibility = View.GONE
            picImage.setImageResource(R.mipmap.bg_upload_add_pic)
            picImage.setOnClickListener {
                // The picker limit counts the add icon in mData. For example, 2 pictures plus the
                // icon gives a size of 3, so at most 2 more can be picked, reaching 4 pictures.
                Album.image(mContext)
                        .multipleChoice()
                        .columnCount(4)
                        .selectCount(5 - mData.size)
                        .camera(true)
                        .widget(Widget
                                .newDarkBuilder(mContext)
                                .title("图库")
                                .build())
                        .onResult(object : Action<ArrayList<AlbumFile>> {
                            override fun onAction(result: ArrayList<AlbumFile>) {

                                for (albumFile in result) {
                                    val essayPic = UploadEssayPicActivity().EssayPic(albumFile.path)
                                    // Inserting at size - 1 puts each file just before the add
                                    // icon. Because the size grows on each pass, the picked order
                                    // is kept.
                                    mData.add(mData.size - 1, essayPic)
                                }
                                // Records the add icon's position as it was when tapped, before
                                // the insertions shifted it.
                                currentPostion = helper.layoutPosition
                                notifyDataSetChanged()
                            }
                        })
                        .onCancel { }
                        .start()
            }
        } else {
            ivDelete.visibility = View.VISIBLE
            ImageLoaderUtils.setImageViewResource(picImage, item.picPath)
            picImage.setOnClickListener {
                currentPostion = helper.layoutPosition
                notifyDataSetChanged()


            }
        }

        ivDelete.setOnClickListener {
            // remove drops the first entry equal to item. currentPostion then moves down when it
            // is at or after the removed row, except when both are 0. For example, a current
            // position of 3 and a deleted row 1 give 2, and deleting row 0 while at 0 leaves 0.
            this.mData.remove(item)
            if (!(currentPostion == 0 && helper.layoutPosition == 0)
                    && currentPostion >= helper.layoutPosition)
                currentPostion--
            notifyDataSetChanged()
        }
    }

}
