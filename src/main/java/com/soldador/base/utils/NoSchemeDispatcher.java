/*
 * Static helpers that open SecondDegradeActivity with a "url" extra and a JSON "data" extra. Other
 * helpers show or hide the loading dialog on whichever activity ActivityCollector reports as
 * current. Each gotoWebPage variant creates an empty payload when data is null, sets messageType
 * to 0 and then serialises it. The Map variants use fastjson and the JSONObject variant uses
 * org.json.
 */
package com.soldador.base.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.LOGGER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoSchemeDispatcher {
    /**
     * The private constructor means the class is only used through its static methods.
     */
    private NoSchemeDispatcher() {
    }



    public static void gotoWebPage(final Activity activity, String url, Map<String,Object> data) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SecondDegradeActivity.class);
        intent.putExtra("url", url);
        if(data==null){
            data=new HashMap<>();
        }
        // This writes into the caller's own map, so a map passed in comes back with messageType
        // set to 0.
        data.put("messageType",0);
        intent.putExtra("data", JSON.toJSONString(data));
        activity.startActivity(intent);
    }

    public static void gotoWebPage(final Activity activity, String url, JSONObject data) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SecondDegradeActivity.class);
        intent.putExtra("url", url);
        if(data==null){
            data=new JSONObject();
        }
        try {
            data.put("messageType",0);
        } catch (JSONException e) {
            LOGGER.log(NoSchemeDispatcher.class.getClass().getSimpleName(), e);
        }
        intent.putExtra("data", data.toString());
        // Unlike the first Map overload, this one starts for a result with the fixed request code
        // 103, so the caller's onActivityResult sees that code.
        activity.startActivityForResult(intent,103);
    }

    public static void gotoWebPage(final Activity activity, String url, Map<String,Object> data, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SecondDegradeActivity.class);
        intent.putExtra("url", url);
        if(data==null){
            data=new HashMap<>();
        }
        data.put("messageType",0);
        intent.putExtra("data", JSON.toJSONString(data));
        // This builds the same payload as the first overload, but the caller chooses the request
        // code.
        activity.startActivityForResult(intent, requestCode);
    }




    public static void showLoadingDialog(){
        GSBaseActivity activity = ActivityCollector.getInstance().getCurrentActivity();
        if(activity==null)return;
        // Only a BaseActivity owns the loading dialog, so any other current activity is skipped
        // without notice.
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).showLoadingProgressDialog();
        }
    }

    public static void dismissLoadingDialog(){
        GSBaseActivity activity = ActivityCollector.getInstance().getCurrentActivity();
        if(activity==null)return;
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).dismissLoadingProgressDialog();
        }
    }
}
