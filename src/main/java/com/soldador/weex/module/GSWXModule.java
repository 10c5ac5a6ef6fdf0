/*
 * Gives Weex modules a shared helper returning the activity that the application object reports as
 * current.
 */
package com.soldador.weex.module;

import android.app.Activity;

import com.soldador.application.WeexApplication;
import com.taobao.weex.common.WXModule;

public class GSWXModule extends WXModule {
    protected Activity getCurrentActivity(){
        return WeexApplication.getApplication().getCurrentActivity();
    }
}
