/*
 * Rewards students with coins: requestLabelList loads the label options into dataSources, and
 * sendGold posts the selected students and checked labels, putting the outcome in sendGoldResult.
 * sendGold reads its labels from firstItemList and secondItemList, which nothing here fills, so
 * they must be posted before it is called.
 */
package com.soldador.teacherapp.aiInteractive.gold

import androidx.lifecycle.MutableLiveData
import com.soldador.application.Constants
import com.soldador.baselib.net.base.BaseViewModel
import com.soldador.baselib.net.base.ResultState
import com.soldador.baselib.net.base.request
import com.soldador.teacherapp.aiInteractive.bean.AllStudentBean
import com.soldador.teacherapp.network.bean.addgold.AddGoldLabelListBean
import com.soldador.teacherapp.network.bean.addgold.AddGoldResult
import com.soldador.teacherapp.network.bean.addgold.LabelItemBean
import com.soldador.teacherapp.network.daTiQiApiService
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class AddGoldViewModel : BaseViewModel() {

    var dataSources: MutableLiveData<ResultState<AddGoldLabelListBean>> = MutableLiveData()

    /**
     * Read only when sendGold runs; if both lists are still null, the request goes out with an
     * empty labels array.
     */
    var firstItemList: MutableLiveData<ArrayList<LabelItemBean>> = MutableLiveData()
    var secondItemList: MutableLiveData<ArrayList<LabelItemBean>> = MutableLiveData()

    /**
     * Holds the state of the latest sendGold call.
     */
    var sendGoldResult: MutableLiveData<ResultState<AddGoldResult>> = MutableLiveData()

    // 获取打赏标签列表
    fun requestLabelList() {
        request({ daTiQiApiService.getAddGoldLabelList() }, dataSources)
    }

    // 打赏金币
    fun sendGold(studentList: ArrayList<AllStudentBean>, classId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("teacherId", Constants.teacherInfo.teacherId)
        jsonObject.put("classId", classId)

        val userIdArray = JSONArray()
        // Only students with isSelect set are sent; if none are selected, userIds is an empty
        // array.
        for (studentItemBean in studentList) {
            if (studentItemBean.isSelect) {
                userIdArray.put(studentItemBean.userId)
            }
        }
        jsonObject.put("userIds", userIdArray)

        val labelArray = JSONArray()
        // A null list is skipped. Checked labels from the first list come before those from the
        // second, and each becomes an object like {"id": ..., "coin": ...}.
        firstItemList.value?.let {
            for (labelItemBean in it) {
                if (labelItemBean.isCheck) {
                    // This name hides the request object only inside the loop, so the array still
                    // reaches the outer object.
                    val jsonObject = JSONObject()
                    jsonObject.put("id", labelItemBean.id)
                    jsonObject.put("coin", labelItemBean.coin)
                    labelArray.put(jsonObject)
                }
            }
        }
        secondItemList.value?.let {
            for (labelItemBean in it) {
                if (labelItemBean.isCheck) {
                    val jsonObject = JSONObject()
                    jsonObject.put("id", labelItemBean.id)
                    jsonObject.put("coin", labelItemBean.coin)
                    labelArray.put(jsonObject)
                }
            }
        }
        jsonObject.put("labels", labelArray)

        // Sends the whole object as JSON text with the application/json content type.
        val body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
        request({ daTiQiApiService.sendGold(body) }, sendGoldResult)
    }
}
