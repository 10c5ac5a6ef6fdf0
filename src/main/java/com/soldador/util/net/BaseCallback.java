package com.soldador.util.net;

import com.lzy.okgo.model.Response;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of GSRequestWrapper.post. T is the type the response body is parsed into (String keeps
 * the raw JSON); it is read from the subclass's type argument, e.g. new BaseCallback<GradeBean>()
 * { ... }. All methods but onRequestBefore run on the main thread.
 */
public abstract class BaseCallback<T> {

    /**
     * The type argument T, or Object when the subclass gives none.
     */
    public final Type mType;

    public BaseCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        while (!(superclass instanceof ParameterizedType) && superclass instanceof Class
                && superclass != BaseCallback.class && superclass != Object.class) {
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * Called on the caller's thread before the request is sent.
     */
    public abstract void onRequestBefore();

    public abstract void onFailure(Request request, Exception e);

    public abstract void onSucess(Response response, T t);

    /**
     * The request failed or its body did not parse as T; code is the HTTP status, or -1 without
     * a response.
     */
    public void onError(Response response, int code, Exception e) {
    }
}
