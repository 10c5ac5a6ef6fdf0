/*
 * Shows a preview of a class's concentration ranking fetched from the server and shares a snapshot
 * of it to WeChat. onCreate reads the class and lesson ids from the intent and starts the request,
 * whose callback fills the RecyclerView and the header texts. The title's right button checks that
 * WeChat is installed and shows a progress HUD. It then draws the share layout into a bitmap on
 * the main thread and compresses it on a new thread. Finally it posts back to the UI thread to
 * hand the file path to WXEntryActivity and launch it for a result. The HUD is dismissed in the
 * success, empty-file and error callbacks.
 */
package com.soldador.teacherapp.share

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.view.BoldTextView
import com.soldador.bean.ShareHomeworkBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.share.adapter.ShareHwkConcentrationAdapter
import com.soldador.teacherapp.wxapi.WXEntryActivity
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.BitmapUtil
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil

import java.io.File

import top.zibin.luban.OnCompressListener

class ShareHwkConcentrationActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_homework_concentration)
        var shareType = intent.getStringExtra(EXTRA_SHARE_TYPE)
        val classId = intent.getStringExtra(EXTRA_SHARE_CLASSID)
        val lessonId = intent.getStringExtra(EXTRA_SHARE_LESSONID)
        initView()
        requestDataAndSetUI(shareType, classId, lessonId)
        titleController.setTitleText("榜单预览")
        titleController.setRightTitleText("分享到微信") { v ->
            GSStatisticUtil.collectClickLog(
                    StatisticsDictionary.getNativePageId(ShareHwkConcentrationActivity::class.java), "at_RankPrvw_Share", "PrepR")

            // Returning early here means no HUD is shown and no bitmap is built when WeChat is
            // missing.
            if (!AppInfo.isWeixinAvilible(mContext)) {
                ToastUtil.show(mContext, "系统检测到您当前还未安装微信，暂时无法分享")
                return@setRightTitleText
            }
            val intent = Intent(mContext, WXEntryActivity::class.java)
            intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK")
            SVProgressHUD.show(mContext)
            // Render the share view here on the main thread, compress it off it, then open the WeChat share screen
            val bitmap = loadBitmapFromView(findViewById<View>(R.id.fl_share_view) as RelativeLayout)
            Thread(Runnable {
                // loadBitmapFromView returns null only for a null view, and the cast above already
                // throws on one, so the assertion holds.
                BitmapUtil.comp(this@ShareHwkConcentrationActivity, bitmap!!, object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {
                        // A null or missing output file counts as a failure and gets the same
                        // toast as onError.
                        if (file != null && file.exists()) {
                            // The image reaches the share screen through this static setter as a
                            // path, so it must be set before the activity starts.
                            WXEntryActivity.setShareBitmap(file.toString())
                            // post queues the block on the view's UI thread whatever thread the
                            // callback arrives on, so the launch and HUD dismissal stay on the
                            // main thread.
                            findViewById<LinearLayout>(R.id.ll_share_container)!!.post {
                                mContext.startActivityForResult(intent, REQUESTCODE_SHARE)
                                SVProgressHUD.dismiss(mContext)
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_share_container)!!.post {
                                SVProgressHUD.dismiss(mContext)
                                ToastUtil.showToast("压缩失败")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        findViewById<LinearLayout>(R.id.ll_share_container)!!.post {
                            SVProgressHUD.dismiss(mContext)
                            ToastUtil.showToast("压缩失败")
                        }
                    }
                })
            }).start()
        }
    }

    /**
     * Builds a new adapter and a vertical LinearLayoutManager on each call; it is only called when
     * the list passes the emptiness check.
     */
    private fun manageAdapter(studentList: List<ShareHomeworkBean.Student>?, rv: RecyclerView) {
        val adapter = ShareHwkConcentrationAdapter(studentList)
        val manager = LinearLayoutManager(this)
        rv.layoutManager = manager
        rv.adapter = adapter

    }

    private fun requestDataAndSetUI(shareType: String?, classId: String, lessonId: String) {
        GSReq.share_shareInfo("SHARE_CONCENTRATION", classId, lessonId, null, object : GSJsonCallback<ShareHomeworkBean>() {
            override fun onSuccess(body: ShareHomeworkBean) {
                // The list is bound only when LangUtil.isNotEmpty accepts it, while the header
                // texts below are set either way.
                if (LangUtil.isNotEmpty(body.studentList))
                    manageAdapter(body.studentList, findViewById(R.id.rv_student_concentration))
                (findViewById<View>(R.id.tv_share_class_name) as BoldTextView).text = body.className
                (findViewById<View>(R.id.tv_share_lesson_name) as TextView).text = "第" + body.lessonNum + "讲   " + body.lessonName
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private val EXTRA_SHARE_TYPE = "shareKey"
        private val EXTRA_SHARE_CLASSID = "classId"
        private val EXTRA_SHARE_LESSONID = "lessonId"
        /**
         * Passed to startActivityForResult when launching the WeChat share screen.
         */
        val REQUESTCODE_SHARE = 123

        /**
         * 加载绘制view
         *
         * @param v view
         * @return bitmap
         */
        @JvmStatic
        fun loadBitmapFromView(v: View?): Bitmap? {
            if (v == null) {
                return null
            }
            // Bitmap.createBitmap throws for a zero width or height, so the view must already be
            // laid out.
            val width = v.width
            val height = v.height
            // RGB_565 keeps no alpha and uses 2 bytes per pixel, so a 1080x1920 view takes about
            // 4.1 MB, and transparent areas come out black.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // This mirrors the offset a parent applies when drawing the view, so the bitmap shows
            // the currently scrolled region.
            canvas.translate(-v.scrollX.toFloat(), -v.scrollY.toFloat())
            v.draw(canvas)
            return bitmap
        }
    }
}
