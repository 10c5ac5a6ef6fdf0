/*
 * Handles the handout-list response for a lesson and opens the matching viewer. When the response
 * holds exactly one handout of type 12, its jiangYiType picks the screen. "NORMAL" opens
 * NewDiyHandoutsActivity with a URL built from the handout's extArgs and cookie values. "PDF"
 * opens PDFOnlineLoadingActivity with file and lesson extras. Any other case, including an empty
 * list, several handouts or another type, opens the handout.web.js page with the params given at
 * construction. Both success and error first dismiss the progress HUD when it is showing on a
 * BaseActivity.
 */
package com.soldador.teacherapp.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.utils.NoSchemeDispatcher
import com.soldador.bean.NewLessonInfoBean
import com.soldador.bean.lessons.HandoutsResponseBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.request.STConstants
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.beikefunction.NewDiyHandoutsActivity
import com.soldador.teacherapp.beikefunction.PDFOnlineLoadingActivity
import com.soldador.util.SVProgressHUD
import com.lzy.okgo.model.Response
import java.net.URLEncoder

class HandoutClickCallback(private val context: Activity,
                           private val item: NewLessonInfoBean.BodyBean,
                           private val params: HashMap<String, Any>) : GSJsonCallback<List<HandoutsResponseBean>>() {
    override fun onSuccess(body: List<HandoutsResponseBean>) {
        // The HUD is only checked on a BaseActivity, so other activities skip the dismissal.
        if (context is BaseActivity && SVProgressHUD.isShowing(context)) {
            SVProgressHUD.dismiss(context)
        }
        if (body.size == 1) {
            // type!! throws if the single handout carries no type.
            if (body[0].type!! == 12) {
                if (TextUtils.equals(body[0].jiangYiType, "NORMAL")) {
                    // Only the two cookie parts are URL-encoded, each on its own, and they are
                    // joined by a raw space. A null extArgs field is appended as the text "null".
                    // For example, id 5, subjectProductId 7 and num 3 give
                    // "lessonId=5&subjectProductId=7&lessonNum=3&sign=…".
                    val newDiyHandOutUrl = StringBuilder()
                        .append(STConstants.NEW_DIY_JIANGYI_BASE_URL + "lessonId=")
                        .append(body[0].extArgs?.id)
                        .append("&subjectProductId=")
                        .append(body[0].extArgs?.subjectProductId)
                        .append("&lessonNum=")
                        .append(body[0].extArgs?.num)
                        .append("&sign=")
                        .append(body[0].extArgs?.sign)
                        .append("&cookie=")
                        .append(URLEncoder.encode("ptpc=" + SPHelper.getPTPC() + ";", "UTF-8"))
                        .append(" ")
                        .append(URLEncoder.encode("ptpcUserId=" + Constants.userId, "UTF-8"))
                        .toString()
                    NewDiyHandoutsActivity.start(context, newDiyHandOutUrl)
                } else if (TextUtils.equals(body[0].jiangYiType, "PDF")) {
                    val url = body[0].extArgs?.url
                    val intent = Intent(context, PDFOnlineLoadingActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("urlString", url)
                    bundle.putString("saveName", body[0].extArgs?.saveName)
                    intent.putExtras(bundle)
                    intent.putExtra("lessonId", body[0].extArgs?.lessonId)
                    // kejianIds comes from the lesson item rather than the response, so jiaoans
                    // must be non-null and non-empty or this line throws.
                    intent.putExtra("kejianIds", "" + item.jiaoans!![0].id)
                    intent.putExtra("classTypeId", body[0].extArgs?.classTypeId ?: null)
                    intent.putExtra("newDiyFlag", item.newDiyFlag)
                    context.startActivity(intent)
                } else {
                    NoSchemeDispatcher.gotoWebPage(context, Constants.H5FileHttpString + "handout.web.js", params)
                }
            } else {
                NoSchemeDispatcher.gotoWebPage(context, Constants.H5FileHttpString + "handout.web.js", params)
            }
        } else {
            NoSchemeDispatcher.gotoWebPage(context, Constants.H5FileHttpString + "handout.web.js", params)

        }
    }

    override fun onError(response: Response<*>?, code: Int, message: String?) {
        // The base handling runs first, and then the HUD is dismissed so that it does not stay on
        // screen after a failed request.
        super.onError(response, code, message)
        if (context is BaseActivity && SVProgressHUD.isShowing(context)) {
            SVProgressHUD.dismiss(context)
        }
    }
}
