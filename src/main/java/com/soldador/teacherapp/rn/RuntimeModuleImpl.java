/*
 * Implements the runtime module's fetch hook by logging the options and passing them, together
 * with the React Native callbacks, to RequestUtil.fetch.
 */
package com.soldador.teacherapp.rn;

import com.facebook.react.bridge.Callback;
import com.soldador.rn.base.module.GSReactRuntimeModule;
import com.soldador.teacher.base.utils.LogUtil;

public class RuntimeModuleImpl implements GSReactRuntimeModule.RuntimeModule {

    @Override
    public void onRNFetch(final String options, Callback success, Callback fail) {
        LogUtil.i("onRNFetch"+ options);
        RequestUtil.fetch(options, success, fail);
    }
}
