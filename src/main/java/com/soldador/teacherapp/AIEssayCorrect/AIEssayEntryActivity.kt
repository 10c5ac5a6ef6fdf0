/*
 * Screen that starts an essay-correction flow. Help and record buttons open React Native screens
 * through GSReactActivity, passing an empty JSON object as params. The go button opens a
 * multi-select image picker and forwards the chosen images to UploadEssayPicActivity. Every
 * onResume fetches the remaining count, stores it in remainCount and shows it in tv_remain_time.
 * The go button checks remainCount, so it follows the last successful fetch.
 */
package com.soldador.teacherapp.AIEssayCorrect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.util.net.request.GSReq
import com.google.gson.JsonObject
import com.solvadex.utils.ToastUtil
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.api.widget.Widget
import java.io.Serializable

class AIEssayEntryActivity : BaseActivity() {

    /**
     * Starts at 0, so the go button shows a toast and stops until a fetch succeeds; a null server
     * result sets it to null, which the check lets through.
     */
    var remainCount: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_essay_entry)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 使用帮助
        findViewById<TextView>(R.id.tv_help).setOnClickListener {
            val params = JsonObject()
            GSReactActivity.actionStart(this@AIEssayEntryActivity, "AIEssayHelp", params.toString())
        }

        // 修改记录
        findViewById<TextView>(R.id.tv_ai_essay_record).setOnClickListener {
            val params = JsonObject()
            GSReactActivity.actionStart(this@AIEssayEntryActivity, "AiCompositionChangeList", params.toString())
        }

        // 立即修改
        findViewById<ImageView>(R.id.iv_ai_essay_go).setOnClickListener {
            // 如果剩余次数为0，不可以
            if (null != remainCount && 0 == remainCount) {
                ToastUtil.showToast("\u5f53\u524d\u53ef\u7528\u6b21\u6570\u4e3a0")
                return@setOnClickListener
            }
            // 选择图片后跳转到上传图片页
            Album.image(mContext as Activity) // Image selection.
                .multipleChoice()
                .columnCount(4)
                .selectCount(5)
                .camera(true)
                .widget(Widget.newDarkBuilder(mContext).title("\u56fe\u5e93").build())
                .onResult { result ->
                    val intent = Intent(this@AIEssayEntryActivity, UploadEssayPicActivity::class.java)
                    // The picker result is cast to Serializable so putExtra can carry the whole
                    // list under the key DATA.
                    intent.putExtra("DATA", result as Serializable)
                    startActivity(intent)
                }
                .onCancel {

                }
                .start()

        }
    }

    /**
     * Runs on every resume, so the count refreshes after returning from the upload screen.
     */
    override fun onResume() {
        super.onResume()
        // 获取剩余次数
        getRemainTimesAPI()
    }

    // 获取整体剩余次数
    private fun getRemainTimesAPI() {
        GSReq.compositionCorrect_home(object : GSReq.ModelCallback<String?>() {
            override fun success(result: String?) {
                // toInt turns "3" into 3 but throws on non-numeric text; a null result stays null.
                remainCount = result?.toInt()
                findViewById<TextView>(R.id.tv_remain_time).setText("\u673a\u6784\u5269\u4f59\u6279\u6539\u6b21\u6570\u4e3a" + result + "\u6b21")
            }

            // On failure remainCount and the label keep their previous values.
            override fun error() {
                super.error()
                ToastUtil.showToast("\u7f51\u7edc\u9519\u8bef")
            }

            // Only delegates to the base class, so the count and label are left unchanged.
            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                super.successButErrorFlag(errorflag, msg)
            }
        })
    }
}
