/*
 * Shows a ranked preview of students' oral English homework results and lets the teacher share it
 * as an image. onCreate reads the class and lesson ids from the launching intent. It then requests
 * share data under the SHARE_ENGLISH_HOMEWORK type and fills a RecyclerView through
 * ShareOralEnglishAdapter, along with the class and lesson name labels. The title's right action
 * draws fl_share_view into a bitmap, compresses it on a new thread, registers the file path with
 * WXEntryActivity.setShareBitmap and starts WXEntryActivity for result. A progress HUD covers that
 * capture and compression, and each listener outcome dismisses it.
 */
package com.soldador.teacherapp.share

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
import com.soldador.teacherapp.share.adapter.ShareOralEnglishAdapter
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

class ShareOralEnglishPractiseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and the request, since both look views up by id.
        setContentView(R.layout.activity_share_oral_english_practise)
        // These extras are read with the private keys in the companion object, so a launcher must
        // use the same strings.
        val shareKey = intent.getStringExtra(EXTRA_SHARE_TYPE)
        val classId = intent.getStringExtra(EXTRA_SHARE_CLASSID)
        val lessonId = intent.getStringExtra(EXTRA_SHARE_LESSONID)
        initView()
        requestDataAndSetUI(shareKey, classId, lessonId)
        titleController.setTitleText("榜单预览")
        // The Weixin check runs before the HUD is shown, so the early return leaves nothing to
        // dismiss.
        titleController.setRightTitleText("分享到微信") { view ->
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(ShareOralEnglishPractiseActivity::class.java), "at_RankPrvw_Share", "OralR")
            if (!AppInfo.isWeixinAvilible(mContext)) {
                ToastUtil.show(mContext, "系统检测到您当前还未安装微信，暂时无法分享")
                return@setRightTitleText
            }
            val intent = Intent(mContext, WXEntryActivity::class.java)
            intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK")
            SVProgressHUD.show(mContext)
            // Capture runs here on the main thread and compression on a worker thread. On
            // success, the HUD shown above is dismissed in the post below.
            // loadBitmapFromView returns null only when fl_share_view is absent from the layout.
            val bitmap = loadBitmapFromView(findViewById<RelativeLayout>(R.id.fl_share_view))
            // Compression is kept off the main thread; the callbacks below go back through
            // runOnUiThread or View.post before touching the HUD or starting an activity.
            object : Thread() {
                override fun run() {
                    BitmapUtil.comp(this@ShareOralEnglishPractiseActivity, bitmap!!, object : OnCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File?) {
                            if (file == null || !file.exists()) {
                                ToastUtil.showToast("压缩失败")
                                runOnUiThread { SVProgressHUD.dismiss(mContext) }
                            } else {
                                // The compressed file's path is registered before WXEntryActivity
                                // is started in the post below.
                                WXEntryActivity.setShareBitmap(file.toString())
                                val shareContainer: LinearLayout? = findViewById(R.id.ll_share_container)
                                // View.post queues the launch and then the HUD dismissal on the
                                // main thread, in that order.
                                shareContainer!!.post { mContext.startActivityForResult(intent, REQUESTCODE_SHARE); SVProgressHUD.dismiss(mContext) }
                            }
                        }

                        override fun onError(e: Throwable) {
                            runOnUiThread { SVProgressHUD.dismiss(mContext); ToastUtil.showToast("压缩失败") }
                        }
                    })

                }
            }.start()
        }

    }


    /**
     * Builds a new adapter and a vertical LinearLayoutManager on each call; it is reached only
     * when the student list is non-empty.
     */
    private fun manageAdapter(studentList: List<ShareHomeworkBean.Student>, mRvOralEnglish: RecyclerView) {
        val adapter = ShareOralEnglishAdapter(studentList)
        mRvOralEnglish.layoutManager = LinearLayoutManager(this)
        mRvOralEnglish.adapter = adapter
    }

    companion object {
        /**
         * Request code passed to startActivityForResult when WXEntryActivity is launched.
         */
        val REQUESTCODE_SHARE = 123
        private val EXTRA_SHARE_TYPE = "shareKey"
        private val EXTRA_SHARE_CLASSID = "classId"
        private val EXTRA_SHARE_LESSONID = "lessonId"

        /**
         * Draws the view into a new RGB_565 bitmap of its current size. RGB_565 has no alpha and
         * takes 2 bytes per pixel, so a 1080×1920 view needs about 4 MB. Bitmap.createBitmap
         * throws if the view's width or height is 0, as it is before layout.
         */
        @JvmStatic
        fun loadBitmapFromView(v: View?): Bitmap? {
            if (v == null)
                return null
            val screenshot: Bitmap
            screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565)
            val c = Canvas(screenshot)
            c.translate((-v.getScrollX()).toFloat(), (-v.getScrollY()).toFloat())
            v.draw(c)
            return screenshot
        }
    }

    /**
     * 排名 class名 课次名
     */
    private fun requestDataAndSetUI(shareKey: String?, classId: String, lessonId: String) {
        // The share type string is fixed here; the name labels are set whether or not the student
        // list is empty, while the list is bound only when it has entries.
        GSReq.share_shareInfo("SHARE_ENGLISH_HOMEWORK", classId, lessonId, null, object : GSJsonCallback<ShareHomeworkBean>() {
            override fun onSuccess(body: ShareHomeworkBean) {
                if (LangUtil.isNotEmpty(body.studentList)) {
                    val students = body.studentList
                    val mRvOralEnglish = findViewById<View>(R.id.rv_oral_english) as RecyclerView
                    manageAdapter(students, mRvOralEnglish)
                }
                val tv_share_class_name = findViewById<View>(R.id.tv_share_class_name) as BoldTextView
                tv_share_class_name.text = body.className
                val tv_share_lesson_name = findViewById<View>(R.id.tv_share_lesson_name) as TextView
                tv_share_lesson_name.text = body.lessonName
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
