package com.soldador.util.net.request;

import com.soldador.application.WeexApplication;
import com.solvadex.utils.ToastUtil;

/**
 * The members of GSReq.ModelCallback. Declared in Java so that its Kotlin subclasses may take the
 * result and the error texts as nullable or not, as the callers do both.
 */
public abstract class ModelCallbackMembers<T> {

    public abstract void success(T result);

    public void successButErrorFlag(String errorflag, String msg) {
        ToastUtil.show(WeexApplication.getApplication(), msg);
    }

    public void error() {
        ToastUtil.showToast("网络错误");
    }
}
