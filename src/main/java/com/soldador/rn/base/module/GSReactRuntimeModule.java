package com.soldador.rn.base.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.soldador.rn.base.GSBaseReactModule;
import com.soldador.teacher.base.utils.LogUtil;

/**
 * Runtime services for JS pages, as the module "GsRuntime". gsFetch sends a request through the
 * app's own network stack: the options string (url, method, headers, param) goes to the
 * RuntimeModule the app sets, which answers through success or fail.
 */
public class GSReactRuntimeModule extends GSBaseReactModule {

    /** Does the work behind the module's JS methods; set by the app when it registers the module. */
    public interface RuntimeModule {
        void onRNFetch(String options, Callback success, Callback fail);
    }

    private RuntimeModule mRuntimeModule;

    public GSReactRuntimeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "GsRuntime";
    }

    public void setRuntimeModule(RuntimeModule runtimeModule) {
        mRuntimeModule = runtimeModule;
    }

    @ReactMethod
    public void gsFetch(String options, Callback success, Callback fail) {
        if (mRuntimeModule == null) {
            LogUtil.e("gsFetch without a runtime module: " + options);
            if (fail != null) {
                fail.invoke("no runtime module");
            }
            return;
        }
        mRuntimeModule.onRNFetch(options, success, fail);
    }
}
