/*
 * Shows a preview of a class's ranking of students who did and did not prepare a lesson, then
 * shares a snapshot of it. onCreate reads three string extras and passes them to one server
 * request, whose success callback fills up to two student grids and sizes the background views.
 * The right title button draws the share view into a bitmap on the UI thread and compresses it on
 * a worker thread. It then stores the file path through WXEntryActivity.setShareBitmap and posts
 * back to the UI thread to start that activity and hide the progress HUD.
 */
package com.soldador.teacherapp.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ViewUtil
import com.soldador.base.view.BoldTextView
import com.soldador.bean.ShareHomeworkBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.teacherapp.share.adapter.ShareHwkPreviewAdapter
import com.soldador.teacherapp.wxapi.WXEntryActivity
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.BitmapUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import top.zibin.luban.OnCompressListener
import java.io.File

class ShareHwkPreviewActivity : BaseActivity() {
    companion object {
        private const val EXTRA_SHARE_TYPE = "shareKey"
        private const val EXTRA_SHARE_CLASSID = "classId"
        private const val EXTRA_SHARE_LESSONID = "lessonId"
        /**
         * Request code passed to startActivityForResult when sharing; onActivityResult below does
         * nothing with it beyond calling super.
         */
        val REQUESTCODE_SHARE = 0x7b

        @JvmStatic
        fun loadBitmapFromView(v: View?): Bitmap? {
            if(v == null) return null
            val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.RGB_565)
            val c = Canvas(bitmap)
            c.translate((-v.scrollX).toFloat(), (-v.scrollY).toFloat())
            v.draw(c)
            return bitmap
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_homework_pre)
        // All three values go unchanged into the share_shareInfo request.
        val shareType = intent.getStringExtra(EXTRA_SHARE_TYPE)
        val classId = intent.getStringExtra(EXTRA_SHARE_CLASSID)
        val lessonId = intent.getStringExtra(EXTRA_SHARE_LESSONID)

        initView()
        requestDataAndSetUI(shareType, classId, lessonId)
        titleController.setTitleText("榜单预览")
        titleController.setRightTitleText("分享到微信") {

            GSStatisticUtil.collectClickLog(
                StatisticsDictionary.getNativePageId(ShareHwkPreviewActivity::class.java),
                "at_RankPrvw_Share",
                "PrepR"
            )
            // Checked before the HUD is shown, so an early return never leaves a spinner on
            // screen.
            if (!AppInfo.isWeixinAvilible(mContext)) {
                ToastUtil.show(mContext, "系统检测到您当前还未安装微信，暂时无法分享");
                return@setRightTitleText
            }
            val intent = Intent(mContext, WXEntryActivity::class.java)
            intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK")
            // The HUD is dismissed on each outcome below: success, a missing file, and onError.
            SVProgressHUD.show(mContext)
            // A null view yields a null bitmap, and the `!!` below then throws on the worker
            // thread.
            val srcBitmap = loadBitmapFromView(findViewById<RelativeLayout>(R.id.fl_share_view))
            object : Thread() {
                override fun run() {
                    // Every UI action in these callbacks goes through a post on
                    // ll_share_container. This makes it run on the main thread whichever thread
                    // calls the listener.
                    BitmapUtil.comp(this@ShareHwkPreviewActivity, srcBitmap!!, object : OnCompressListener{
                        override fun onSuccess(file: File?) {
                            // A null or nonexistent result file is handled the same way as
                            // onError.
                            if(file != null && file.exists()) {
                                // The path is stored statically before WXEntryActivity starts, so
                                // that activity can read it once it is launched.
                                WXEntryActivity.setShareBitmap(file.toString())
                                val ll_share_container : LinearLayout = findViewById(R.id.ll_share_container)
                                ll_share_container.post {
                                    mContext.startActivityForResult(intent, REQUESTCODE_SHARE)
                                    SVProgressHUD.dismiss(mContext)
                                }
                            } else findViewById<LinearLayout>(R.id.ll_share_container).post {
                                ToastUtil.showToast("压缩失败")
                                SVProgressHUD.dismiss(mContext)
                            }
                        }

                        // Nothing is needed at start because the HUD is already showing.
                        override fun onStart() {}

                        override fun onError(e: Throwable) {
                            findViewById<LinearLayout>(R.id.ll_share_container).post {
                                ToastUtil.showToast("压缩失败")
                                SVProgressHUD.dismiss(mContext)
                            }
                        }
                    })

                }
            }.start()
        }
    }

    /**
     * Each call creates a 4-column grid and adds a new spacing decoration. The spacing is the
     * screen width minus five item widths, split into six gaps. For example, width 1080 and item
     * 180 give 180, then 30 px per gap.
     */
    private fun manageAdapter(unCorrectList: List<ShareHomeworkBean.Student>, rv: RecyclerView) {
        val adapter = ShareHwkPreviewAdapter(unCorrectList)
        val layoutManager = GridLayoutManager(this, 4)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        val width = ViewUtil.getScreenWidth(this)
        val h = width - resources.getDimension(R.dimen.item_to_be_correct_question_width) * 5
        rv.addItemDecoration(SpaceItemDecoration((h/6).toInt()))
    }

    /**
     * A null list and an empty list are treated alike.
     */
    fun <E> isEmpty(list: Collection<E>?): Boolean {
        return list == null || list.size == 0
    }


    private fun requestDataAndSetUI(shareType: String, classId: String, lessonId: String) {
        GSReq.share_shareInfo(shareType, classId, lessonId, null, object : GSJsonCallback<ShareHomeworkBean>() {
            override fun onSuccess(body: ShareHomeworkBean) {
                //未预习学生的数据展示
                if (isEmpty(body.unPreviewStudentList)) {
                    // An empty list hides the whole section: header image, top, body and bottom.
                    findViewById<ImageView>(R.id.iv_share_not_preview).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_share_not_preview_top).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.iv_share_not_preview_body).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_share_not_preview_btm).visibility = View.GONE
                } else {
                    manageAdapter(body.unPreviewStudentList, findViewById(R.id.rv_student_not_preview))
                }

                //已预习学生的数据展示
                if (isEmpty(body.previewStudentList)) {
                    findViewById<ImageView>(R.id.iv_share_preview).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_share_preview_top).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.iv_share_preview_body).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_share_preview_btm).visibility = View.GONE
                    // With no prepared students, the other section's header is pushed down to 0.58
                    // of the screen width, e.g. 1080 gives 626 px.
                    val iv_share_not_preview:ImageView = findViewById(R.id.iv_share_not_preview)
                    (iv_share_not_preview.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        val width = ViewUtil.getScreenWidth(this@ShareHwkPreviewActivity)
                        val newMarginTop = (width * 0.58f).toInt()
                        topMargin = newMarginTop
                    }

                } else {
                    manageAdapter(body.previewStudentList, findViewById(R.id.rv_student_preview))
                }

                //底部信息栏
                findViewById<BoldTextView>(R.id.tv_share_class_name).text = body.className
                // The lesson number and name share one line, separated by three spaces.
                findViewById<TextView>(R.id.tv_share_lesson_name).text =
                        "第${body.lessonNum}讲   ${body.lessonName}"

                //内容栏填充
                val placeHoder: View = findViewById(R.id.v_place_holder)
                // The placeholder height is 0.28 of the screen width, e.g. 1080 gives 302 px.
                placeHoder.layoutParams.height = (ViewUtil.getScreenWidth(this@ShareHwkPreviewActivity) * 0.28f).toInt()
                (findViewById<ImageView>(R.id.iv_share_preview).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    val width =  ViewUtil.getScreenWidth(this@ShareHwkPreviewActivity)
                    val newMarginTop =  (width * 0.58f).toInt()
                    topMargin = newMarginTop
                }

                //如果版式的高度比下方背景色的高度还低，要将背景色补上
                val v_share_hinder_bg = findViewById<View>(R.id.v_share_hinder_bg)
                // Posting defers this until after the next layout pass, so the measured heights
                // read inside it are valid.
                v_share_hinder_bg.post {
                   // t is the screen height minus 46 dp plus the status bar height.
                   val t =  ViewUtil.getScreenHeight(this@ShareHwkPreviewActivity) - TypeValue.dp2px(46f) + ViewUtil.getStatusBarHeight()
                    // l is the larger of t and the content's measured height. With t 2000 and
                    // content 1800, l is 2000. Subtracting a former background of 1200 gives the
                    // lower background 800.
                    val l = if(t > findViewById<LinearLayout>(R.id.ll_share_container).measuredHeight) t else findViewById<LinearLayout>(R.id.ll_share_container).measuredHeight
                    findViewById<View>(R.id.v_share_hinder_bg).layoutParams.height = l - findViewById<ImageView>(R.id.v_share_former_bg).measuredHeight
                    // requestLayout is needed because only the layoutParams height was changed.
                    findViewById<View>(R.id.v_share_hinder_bg).requestLayout()
                }


            }

        })
    }


    /**
     * Only the superclass handling runs, so the share result is not acted on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
