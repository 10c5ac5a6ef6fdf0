/*
 * Exposes progress and status HUD calls to Weex scripts, each run on the UI thread and drawn by
 * SVProgressHUD against the instance's context.
 */
package com.soldador.weex.module;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.util.SVProgressHUD;
import com.taobao.weex.annotation.JSMethod;

public class SoldadorMBP extends GSWXModule {
    @JSMethod(uiThread = true)
    public void showSuccessHUD(String str){
        LogUtil.e("ttttttstr:"+str);
        SVProgressHUD.showSuccessWithStatus(mWXSDKInstance.getContext(),str);
    }
    @JSMethod(uiThread = true)
    public void showErrorHUD(String str){
        LogUtil.e("ttttttstr:"+str);
        SVProgressHUD.showErrorWithStatus(mWXSDKInstance.getContext(),str);
    }
    @JSMethod(uiThread = true)
    public void showMessageHUD(String msgJson){
        LogUtil.e("ttttttstr:"+msgJson);
        JSONObject jsonObject;
        // A string that fails to parse, or that parses to null, is shown as-is in an error HUD
        // instead.
        try {
            jsonObject = JSONObject.parseObject(msgJson);
        } catch (JSONException e) {
            jsonObject = null;
        }
        if(jsonObject==null){
            SVProgressHUD.showErrorWithStatus(mWXSDKInstance.getContext(),msgJson);
        }else {
            String msg = jsonObject.getString("msg");
            // An empty msg shows a bare spinner; a missing msg key yields null, which is not "",
            // so it takes the progress branch with a black mask.
            if("".equals(msg)){
                SVProgressHUD.show(mWXSDKInstance.getContext());
            }else {
                SVProgressHUD.showWithProgress(mWXSDKInstance.getContext(),msg, SVProgressHUD.SVProgressHUDMaskType.Black);
            }
        }
    }
    @JSMethod(uiThread = true)
    public void showClickableMessageHUD(String str){
        // The argument is only logged; the HUD shows no text.
        LogUtil.e("ttttttstr:"+str);
        SVProgressHUD.show(mWXSDKInstance.getContext());
    }
    @JSMethod(uiThread = true)
    public void hideHUD(){
        SVProgressHUD.dismiss(mWXSDKInstance.getContext());
    }
}
