/*
 * Hosts a Weex page built from Constants.H5FileHttpString plus "homeworkAnalysis.web.js" inside
 * the fragment_third layout. It forwards the "params" fragment argument to that page as the
 * "selected" entry of the global event "switchTabRefresh". The event is sent from two places: in
 * refreshUI before the page loads, which only reaches an existing instance, and in onRenderSuccess
 * once the page has rendered. mInstance, mContainer, mUrl and renderSuccess are state held by
 * BaseMainPageFragment.
 */
package com.soldador.teacherapp.native_hwk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldador.application.Constants;
import com.soldador.base.BaseMainPageFragment;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class HomeworkFragment extends BaseMainPageFragment {

    public HomeworkFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the fragment returns the view itself.
        // It is stored in mContainer and given to setContainer before refreshUI runs.
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_third, container, false);
        setContainer(mContainer);
        mUrl = Constants.H5FileHttpString+ "homeworkAnalysis.web.js";
        refreshUI(mUrl);
        return mContainer;
    }



    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    public void refreshUI(String string) {
        Bundle bundle = getArguments();
        LogUtil.d("HomeworkFragment mInstance"+mInstance);
        LogUtil.d("HomeworkFragment renderSuccess"+renderSuccess);
        // With no arguments no event is sent and the page is only loaded.
        if (bundle != null) {
            String params = bundle.getString("params");
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("selected", params);
            LogUtil.d("HomeworkFragment" + params);
            // When mInstance is still null, as on the first load, this call does nothing and the
            // value arrives later through onRenderSuccess.
            sentEventToH5(dataMap);
        }
        loadWXPage(string);
    }

    public void sentEventToH5(Map<String, Object> dataMap) {
        if (mInstance != null)
            mInstance.fireGlobalEventCallback("switchTabRefresh", dataMap);
    }

    /**
     * Sends "beforeSwitchTabRefresh" with the caller's map and, like sentEventToH5, does nothing
     * while no instance exists.
     */
    public void sentEventToH5UnSelect(Map<String, Object> dataMap) {
        if (mInstance != null)
            mInstance.fireGlobalEventCallback("beforeSwitchTabRefresh", dataMap);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int i, int i1) {
        super.onRenderSuccess(instance, i, i1);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String params = bundle.getString("params");
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("selected", params);
            LogUtil.d("HomeworkFragment" + params);
            // Repeats the refreshUI event after rendering, so a page that did not exist yet when
            // refreshUI ran still gets the selected value.
            mInstance.fireGlobalEventCallback("switchTabRefresh", dataMap);
        }
    }


    /**
     * Before a render has succeeded this does nothing. After it, a first child shorter than the
     * container is stretched to the container's height; for example, a child of 800 inside a
     * container of 1200 gets lp.height = 1200.
     */
    public void resizeWebView() {
        //在onRenderSuccess之前取得的mContainer.getHeight()有可能不会等于设置的weex布局区域的高度，需要处理
        if (renderSuccess) {
            View v = mContainer.getChildAt(0);
            if (v != null && v.getHeight() < mContainer.getHeight()) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = mContainer.getHeight();
                v.setLayoutParams(lp);
            }

        }
    }
}
