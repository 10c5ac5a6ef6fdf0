/*
 * Turns a JSON response into ResultData. Only when its status equals STATUS_NORMAL is the body
 * string parsed a second time into clazz and stored as the body bean; otherwise the bean is left
 * unset.
 */
package com.soldador.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.soldador.bean.ResultData;

public class RemoteDataUtil {

    public static <T> ResultData<T> praseData(String jsonData, Class<T> clazz) throws Exception {
        ResultData<T> data = JSONObject.parseObject(jsonData, ResultData.class);
        Log.i("----", "praseData*******message==>" + data.getErrorMessage());
        if (ResultData.Companion.getSTATUS_NORMAL() == data.getStatus()) {
            String body = data.getBody();
            data.setBodyBean(JSONObject.parseObject(body, clazz));
        }
        return data;
    }
}
