/*
 * Generic response envelope with an error code, error message, integer status and typed body. Only
 * parseObject does real work: it fills body from a JSON string via fastjson.
 */
package com.soldador.teacher.base.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSHttpResponse<T> implements Serializable {

    private static final long serialVersionUID = 11111L;

    public String errorCode;
    public String errorMessage;
    public int status;
    public T body;

    public void parseJsonObject(JSONObject object){

    }

    /**
     * Null or empty input, or any parse exception, leaves body unchanged.
     */
    public void parseObject(String jsonObject, Type type){
        if(!TextUtils.isEmpty(jsonObject)){
            try {
                body = JSON.parseObject(jsonObject,type);
            } catch (Exception e) {
            }
        }
    }

    public void parseJsonArray(JSONArray array){
    }

    /**
     * Any positive status counts as success; 0 and negative values do not.
     */
    public boolean isSuccess() {
        return status > 0;
    }
}
