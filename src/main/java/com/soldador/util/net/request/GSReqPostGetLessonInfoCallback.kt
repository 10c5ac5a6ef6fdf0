/*
 * Parses the lesson-info reply manually. It checks status "1", then uses Gson to turn the "body"
 * text into a list of NewLessonInfoBean.BodyBean. Other statuses go to successButErrorFlag, and
 * malformed JSON or a failed request goes to modelCallback.error.
 */
package com.soldador.util.net.request

import com.soldador.bean.NewLessonInfoBean
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvadex.utils.LOGGER
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject

class GSReqPostGetLessonInfoCallback(private val modelCallback: GSReq.ModelCallback<ArrayList<NewLessonInfoBean.BodyBean>>): GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        try {
            val jsonObject = JSONObject(result)
            // Any status other than the string "1" is treated as a server-side error.
            if ("1" == jsonObject.optString("status")) {

                // optString returns the body as JSON text, whether it arrived as an array or a
                // string, and Gson then parses that text.
                val body = jsonObject.optString("body")

                // The anonymous TypeToken keeps the generic list type for Gson. A plain class
                // token would lose the BodyBean element type.
                val list = Gson().fromJson<ArrayList<NewLessonInfoBean.BodyBean>>(body, object : TypeToken<ArrayList<NewLessonInfoBean.BodyBean>>() {}.type)
                modelCallback.success(list)

            } else {
                // This branch reports "errorCode" as the flag, while sibling callbacks pass
                // "status".
                modelCallback.successButErrorFlag(
                    jsonObject.optString("errorCode"),
                    jsonObject.optString("errorMessage"))
            }
        } catch (e: JSONException) {
            // Invalid JSON is logged and reported through modelCallback.error().
            LOGGER.log(javaClass.simpleName, e)
            modelCallback.error()
        }
    }

    /**
     * The code and message from a failed request are not forwarded to the caller.
     */
    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        modelCallback.error()
    }
}
