/*
 * Shows a preview of one lesson's completion list, fetches share data for it, and shares a
 * snapshot of the preview through WXEntryActivity. onCreate reads the class and lesson ids from
 * the intent, then starts the request. The request's callback fills two four-column student grids,
 * one for students who completed and one for those who did not, and sets the class and lesson
 * names. The right title action runs in three steps: it captures the share view on the main
 * thread, compresses the bitmap on a new thread, then posts back to the main thread to launch
 * WXEntryActivity. It shows the progress HUD before compressing, and the success and error
 * callbacks dismiss it on the main thread.
 */
package com.soldador.teacherapp.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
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
import com.soldador.teacherapp.share.adapter.ShareCourseCompletionAdapter
import com.soldador.teacherapp.wxapi.WXEntryActivity
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.BitmapUtil
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil

import java.io.File

import kotlin.jvm.JvmStatic

import top.zibin.luban.OnCompressListener

class ShareCourseCompletionActivity: BaseActivity(){

    companion object {
        /**
         * These keys name the intent extras that onCreate reads.
         */
        private const val EXTRA_SHARE_TYPE = "shareKey"
        private const val EXTRA_SHARE_CLASSID = "classId"
        private const val EXTRA_SHARE_LESSONID = "lessonId"
        /**
         * This request code is passed to startActivityForResult when the share screen opens.
         */
        val REQUESTCODE_SHARE=123


        // Draws the view, shifted by its scroll offset, into an RGB_565 bitmap.
        @JvmStatic
        fun loadBitmapFromView(v: View?): Bitmap? {
            if (v == null) {
                return null
            }
            var screenshot: Bitmap? = null
            // An unlaid view has width or height 0, so createBitmap throws; the catch prints it
            // and null is returned. RGB_565 uses 2 bytes per pixel and no alpha, so a 1080x1920
            // view takes 4,147,200 bytes.
            try {
                screenshot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.RGB_565)
                val c = Canvas(screenshot)
                // Calling draw directly does not apply the view's own scroll. Shifting by the
                // negative offset puts the visible area at the bitmap origin: with scrollY 200,
                // content 200px down lands at the top.
                c.translate((-v.scrollX).toFloat(), (-v.scrollY).toFloat())
                v.draw(c)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return screenshot
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_course_completion)
        val shareType = intent.getStringExtra(EXTRA_SHARE_TYPE)
        val classId = intent.getStringExtra(EXTRA_SHARE_CLASSID)
        val lessonId = intent.getStringExtra(EXTRA_SHARE_LESSONID)
        initView()
        // The data arrives asynchronously, so the grids and names stay empty until the callback
        // runs.
        requestDataAndSetUI(shareType,classId,lessonId)
        titleController.setTitleText("榜单预览")
        titleController.setRightTitleText("分享到微信"){
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(ShareCourseCompletionActivity::class.java), "at_RankPrvw_Share","TCR")
            // The share only proceeds when isWeixinAvilible returns true; otherwise a toast is
            // shown and no HUD appears.
            val isInstall = AppInfo.isWeixinAvilible(mContext)
            if (isInstall){
                val intent = Intent(mContext, WXEntryActivity::class.java)
                intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK")
                SVProgressHUD.show(mContext)
                // Capture the share view here on the main thread, compress it off the main
                // thread, then open the share screen.
                val bitmap =
                    loadBitmapFromView(findViewById<View>(R.id.fl_share_view) as RelativeLayout)
                object : Thread() {
                    override fun run() {
                        BitmapUtil.comp(this@ShareCourseCompletionActivity, bitmap!!, object: OnCompressListener {
                            override fun onSuccess(file: File?) {
                                if (file != null && file.exists()) {
                                    // The compressed file path is handed to WXEntryActivity
                                    // through a static setter before the activity is started.
                                    WXEntryActivity.setShareBitmap(file.toString())
                                    // The compress callback may run off the main thread, so the
                                    // launch and the HUD dismissal are posted to a view's queue.
                                    findViewById<LinearLayout?>(R.id.ll_share_container)!!.post(Runnable {
                                        mContext.startActivityForResult(intent, REQUESTCODE_SHARE)
                                        SVProgressHUD.dismiss(mContext)
                                    })
                                } else {
                                    ToastUtil.showToast("压缩失败")
                                }
                            }
                            override fun onError(e:  Throwable) {
                                // The error path also hops to the main thread to dismiss the HUD
                                // before showing the toast.
                                findViewById<LinearLayout?>(R.id.ll_share_container)!!.post(Runnable {
                                    SVProgressHUD.dismiss(mContext)
                                    ToastUtil.showToast("压缩失败")
                                })

                            }
                            override fun onStart() {}
                        })

                    }
                }.start()
            }else{
                ToastUtil.show(mContext,"系统检测到您当前还未安装微信，暂时无法分享")
            }




        }
    }


    private fun manageAdapter(
        unCorrectList: List<ShareHomeworkBean.Student>,
        rv: RecyclerView
    ) {
        val adapter = ShareCourseCompletionAdapter(unCorrectList)
        // There are four students per row, so a list of 10 fills rows of 4, 4 and 2.
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapter
        val spacing: Int = ViewUtil.dp2px(15F)
        // Each call adds one more decoration, with a 15dp gap converted to pixels.
        rv.addItemDecoration(SpaceItemDecoration(spacing))
    }

    private fun requestDataAndSetUI(shareType: String?,classId: String,lessonId: String) {
        // The type sent is always the fixed string SHARE_SPECIALCLASS, whatever shareType holds.
        GSReq.share_shareInfo(
            "SHARE_SPECIALCLASS",
            classId,
            lessonId,
            null,
            object : GSJsonCallback<ShareHomeworkBean>() {
                override fun onSuccess(body: ShareHomeworkBean) {
                    // A non-empty list fills its grid; an empty one hides that section's header
                    // image and leaves the grid without an adapter.
                    if (LangUtil.isNotEmpty(body.completeStudentList)) {
                        manageAdapter(
                            body.completeStudentList,
                            findViewById<View>(R.id.rv_student_completion_done) as RecyclerView
                        )
                    }else
                        findViewById<ImageView>(R.id.iv_student_completion_done_top).visibility = View.GONE

                    if (LangUtil.isNotEmpty(body.unCompleteStudentList)) {
                        manageAdapter(
                            body.unCompleteStudentList,
                            findViewById<View>(R.id.rv_student_completion_undone) as RecyclerView
                        )
                    }else
                        findViewById<ImageView>(R.id.iv_student_completion_undone_top).visibility = View.GONE

                    // The class and lesson names are set whether or not either list has students.
                    findViewById<BoldTextView>(R.id.tv_share_class_name).text = body.className

                    findViewById<TextView>(R.id.tv_share_lesson_name).text = body.lessonName

                }
            })
    }


    /**
     * The share result is only forwarded to super, so returning from WXEntryActivity changes
     * nothing on this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
