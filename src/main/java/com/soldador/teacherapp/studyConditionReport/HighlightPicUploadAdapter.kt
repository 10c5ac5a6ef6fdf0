/*
 * Grid adapter for one kind of picture slots, class or student, where each slot holds either a
 * picture or an add placeholder. Tapping a placeholder opens the Album picker. Each chosen file
 * fills the first placeholder and is uploaded in two steps: first a token request, then the file
 * upload. Tapping a filled slot opens BigPicAndDeleteActivity with its position and this adapter's
 * type. mContext must be a HighlightsActivity, because the adapter reads its video, student list
 * and class adapter, and drives its loading dialog and hasChanged flag.
 */
package com.soldador.teacherapp.studyConditionReport

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.application.Constants
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.util.net.request.GSReq
import com.soldador.util.upload.Upload
import com.soldador.view.CustomRoundAngleImageView
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import org.json.JSONObject

class HighlightPicUploadAdapter(picList: ArrayList<ReportBean.Picture>?, type: String) : BaseQuickAdapter<ReportBean.Picture, BaseViewHolder>(R.layout.item_highlight, picList) {
    /**
     * Compared with DelPicEvent's class and student constants to choose the marker rule and
     * whether the class grid is also refreshed.
     */
    var type: String = type //区分是班级照片、个人照片
    /**
     * Seeded with the first placeholder index before each batch and raised by one on every
     * successful upload; the batch is finished when it equals latestAddIconPosition.
     */
    var uploadSuccessCount = 0

    override fun convert(helper: BaseViewHolder, item: ReportBean.Picture) {
        val imageView: CustomRoundAngleImageView = helper.getView(R.id.ivPic)
        val picIv: ImageView = helper.getView(R.id.imgStar)
        val addIconView: View = helper.getView(R.id.ivAddIcon)
        if (item.isAddIcon) {
            addIconView.visibility = View.VISIBLE
            // Clearing the drawable keeps a recycled view from showing an old picture behind the
            // add icon.
            imageView.setImageDrawable(null)
        } else {
            addIconView.visibility = View.GONE
            // picPath is set only for pictures picked here; an empty path means a picture already
            // on the server, shown from sourceUrl.
            if (TextUtils.isEmpty(item.picPath)) {
                //查看的时候传入图片地址
                ImageLoaderUtils.setImageViewResource(imageView, item.sourceUrl, R.mipmap.teacherqa_thumbnail)
            } else {
                //新增的时候传入本地图片地址
                ImageLoaderUtils.setImageViewResource(imageView, item.picPath)
            }
        }
        // A filled first class slot gets the marker only when there is no video thumbnail and the
        // first student slot is still a placeholder, that is, no student picture exists.
        if (DelPicEvent.TYPE_CLASS_PIC == type) {//班级照片
            LogUtil.d("DelPicEvent.TYPE_CLASS_PIC==" + helper.layoutPosition)
            //无视频且无个人照片时，第一张照片显示标记
            val video = (mContext as HighlightsActivity).video
            if (video?.thumbNailUrl != null) {
                picIv.visibility = View.GONE
            } else if ((mContext as HighlightsActivity).studentPicList[0].isAddIcon && isFirstPic(helper, item)) {
                picIv.visibility = View.VISIBLE
            } else {
                picIv.visibility = View.GONE
            }
        }
        // A filled first student slot gets the marker whenever there is no video thumbnail.
        if (DelPicEvent.TYPE_STUDENT_PIC == type) {//个人照片
            LogUtil.d("DelPicEvent.TYPE_STUDENT_PIC==" + helper.layoutPosition)
            //有视频时不显示，无视频时显示「第一张照片」
            val video = (mContext as HighlightsActivity).video
            if (video?.thumbNailUrl != null) {
                picIv.visibility = View.GONE
            } else if (isFirstPic(helper, item)) {
                picIv.visibility = View.VISIBLE
            } else {
                picIv.visibility = View.GONE
            }
        }
        if (item.isAddIcon) {
            imageView.setOnClickListener {
                // The picker allows 3 minus the first placeholder index, so with slots 0 and 1
                // filled only one more picture can be picked.
                Album.image(mContext)
                        .multipleChoice()
                        .columnCount(4)
                        .selectCount(3 - this.latestAddIconPosition)
                        .camera(true)
                        .widget(Widget.newDarkBuilder(mContext).title("图库").build())
                        .onResult {
                            (mContext as HighlightsActivity).showLoadingProgressDialog()
                            // Example: one slot filled and two files picked gives a count of 1;
                            // the loop fills slots 1 and 2, so latestAddIconPosition becomes 3;
                            // two successes raise the count to 3 and end the batch.
                            uploadSuccessCount = this.latestAddIconPosition
                            for (file in it) {
                                // Read again for each file: marking the previous slot as filled
                                // moves the first placeholder forward, so each file takes the next
                                // slot.
                                val latestAddIconPosition = this.latestAddIconPosition
                                LogUtil.d("latestAddIconPosition=" + latestAddIconPosition)
                                val picture = mData[latestAddIconPosition]
                                picture.picPath = file.path
                                // Slots are marked filled before any upload finishes, so the
                                // completion check in uploadInner already sees the whole batch.
                                picture.isAddIcon = false
                                upload(file, picture)
                            }
                        }
                        .onCancel {
                        }
                        .start()
            }
        } else {
            imageView.setOnClickListener {
                val intent = Intent(mContext, BigPicAndDeleteActivity::class.java)
                if (TextUtils.isEmpty(item.picPath)) {
                    intent.putExtra(BigPicAndDeleteActivity.EXTRA_MEDIA_URL, item.sourceUrl)
                } else {
                    intent.putExtra(BigPicAndDeleteActivity.EXTRA_MEDIA_URL, item.picPath)
                }
                // layoutPosition is the value that DelPicEvent later carries back as the slot to
                // delete.
                intent.putExtra(BigPicAndDeleteActivity.EXTRA_POSITION, helper.layoutPosition)
                intent.putExtra(BigPicAndDeleteActivity.EXTRA_TYPE, type)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Moving the emptied slot to the end keeps filled slots together at the front, which
     * latestAddIconPosition relies on. Student changes also refresh the class grid, because the
     * class marker depends on the student list.
     */
    private fun releaseSlot(essayPic: ReportBean.Picture) {
        essayPic.picPath = ""
        essayPic.isAddIcon = true
        mData.remove(essayPic)
        mData.add(essayPic)
        notifyDataSetChanged()
        if (DelPicEvent.TYPE_STUDENT_PIC == type) {
            (mContext as HighlightsActivity).classAdapter.notifyDataSetChanged()
        }
    }

    /**
     * True only for a filled slot at position 0.
     */
    private fun isFirstPic(helper: BaseViewHolder, item: ReportBean.Picture): Boolean {
        return helper.layoutPosition == 0 && !item.isAddIcon
    }

    private fun upload(aly: AlbumFile, essayPic: ReportBean.Picture) {
        GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject>() {
            override fun success(jsonObject: JSONObject?) {
                try {
                    // getString throws when bussinessKey is absent, which sends the response to
                    // the catch branch.
                    jsonObject!!.getString("bussinessKey")
                    val token = jsonObject.optString("token")
                    //单图片上传
                    uploadInner(token, aly.path, essayPic)

                } catch (e: Exception) {
                    LOGGER.log(this.javaClass.simpleName, e)
                    (mContext as HighlightsActivity).dismissLoadingProgressDialog()
                }

            }

            override fun error() {
                super.error()
                ToastUtil.showToast("网络错误")
                (mContext as HighlightsActivity).dismissLoadingProgressDialog()
                releaseSlot(essayPic)
            }
        })
    }

    private fun uploadInner(uploadToken: String, path: String, essayPic: ReportBean.Picture) {
        Upload.uploadCompatChineseName(uploadToken, path, false, false, object : Upload.UploadListener {
            override fun uploadSuccess(resultJson: String) {
                uploadSuccessCount += 1
                LogUtil.i("getUploadLogListener+uploadSuccess==" + uploadSuccessCount + "===" + latestAddIconPosition + "====" + resultJson)
                // The key and url from the result JSON become the picture's sourceKey and
                // sourceUrl.
                val obj = JSONObject(resultJson)
                val key = obj.optString("key")
                val url = obj.optString("url")
                essayPic.sourceKey = key
                essayPic.sourceUrl = url
                // Earlier successes in a batch only store values; the dialog closes and the grid
                // redraws when the last one arrives.
                if (uploadSuccessCount == latestAddIconPosition) {
                    (mContext as HighlightsActivity).dismissLoadingProgressDialog()
                    notifyDataSetChanged()
                    //个人照片上传成功后通知班级照片刷新
                    if (DelPicEvent.TYPE_STUDENT_PIC == type) {
                        val adapter = (mContext as HighlightsActivity).classAdapter
                        adapter.notifyDataSetChanged()
                    }
                }
                (mContext as HighlightsActivity).hasChanged = true
            }

            // The slot is turned back into a placeholder and moved behind the filled slots.
            override fun uploadError() {
                (mContext as HighlightsActivity).dismissLoadingProgressDialog()
                ToastUtil.showToast("上传失败")
                releaseSlot(essayPic)
            }
        })
    }

    /**
     * Index of the first placeholder, or 3 when none is left. While filled slots stay in front,
     * this also equals the number of filled slots.
     */
    private val latestAddIconPosition: Int
        get() {
            for (i in 0 until data.size) {
                if (data[i].isAddIcon) return i
            }
            return 3
        }
}
