/*
 * JSON callback that turns the object parsed by the base class into a GSHttpResponse whose body
 * Gson maps to the subclass's type argument E. parseResult copies errorCode, errorMessage and
 * status and builds the body. onResponseSuccess then chooses between onError, successButErrorFlag
 * and onSuccess. Both error paths show a toast by default.
 */
package com.soldador.teacher.base.net.callback;

import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacher.base.utils.LogUtil;
import com.google.gson.Gson;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GSJsonCallback<E> extends AbsGsCallback<GSHttpResponse<E>> {

    protected abstract void onSuccess(E data);

    private GSHttpResponse<E> result;

    @Override
    protected void parseResult() throws Throwable {
        super.parseResult();
        result = new GSHttpResponse<>();
        if(mJsonObjectResponse == null){
            return;
        }
        result.errorCode = mJsonObjectResponse.optString("errorCode", "");
        result.errorMessage = mJsonObjectResponse.optString("errorMessage", "");
        result.status = mJsonObjectResponse.optInt("status", 0);
        manageBody();
    }

    @SuppressWarnings("unchecked")
    private void manageBody() {
        // A missing body yields an empty string. A nested object or array comes back as its JSON
        // text, which Gson then maps.
        String bodyString = mJsonObjectResponse.optString("body");
        if (bodyString != null) {
            Gson gson = new Gson();
            result.body = gson.fromJson(bodyString, getBodyType());
            // Gson returns null for empty input, so a missing body is replaced by a new instance
            // of E when one can be created.
            if (result.body == null) {
                // 如果是解析数据失败，使用一个实例来兼容项目中一些数据判断null
                result.body = getBodyInstance();
            }
        }
    }

    @Override
    protected GSHttpResponse<E> getResult() {
        return result;
    }

    private Type getBodyType() {
        // The runtime class must extend GSJsonCallback directly with a concrete type argument, as
        // an anonymous new GSJsonCallback<Foo>(){} does; the type returned is then Foo.
        Type superClass = getClass().getGenericSuperclass();
        Type[] typeArguments = ((ParameterizedType) superClass).getActualTypeArguments();
        Type type = null;
        if (typeArguments != null && typeArguments.length > 0) {
            type = typeArguments[0];
        }
        return type;
    }

    private E getBodyInstance() {
        Type genType = getClass().getGenericSuperclass();
        Type params[] = ((ParameterizedType) genType).getActualTypeArguments();
        // This works only when E is a plain class. If instantiation fails it returns null, and the
        // body stays null.
        Class<E> clazz = (Class) params[0];
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public void onResponseSuccess(Response response, int code, GSHttpResponse<E> result) {
        // A body that is still null counts as an error: the server's errorMessage is shown and
        // onSuccess is not called.
        if (result.body == null) {
            if (result.errorMessage != null) {
                onError(response, code, result.errorMessage);
            } else {
                onError(response, code, "数据错误");
            }
            LogUtil.w("数据错误==code:" + code + "==" + getBodyInstance() + "=null");
            return;
        } else if (result.status == 0) {
            // errorCode is read as a number. "1003" becomes 1003, while a non-numeric value such
            // as "" falls back to the response code.
            int errorCode;
            try {
                errorCode = Integer.valueOf(result.errorCode);
            } catch (NumberFormatException e) {
                errorCode = code;
            }
            // A status of 0 shows the message through successButErrorFlag. Execution then
            // continues, so onSuccess still receives the body.
            successButErrorFlag(response, errorCode, result.errorMessage);
        }
        onSuccess(result.body);
    }

    public void onError(Response response, int code, String msg) {
        ToastUtil.show(GSBaseApplication.getApplication(), msg);
    }

    /**
     * 访问成功，但是打上status=0错误标志
     *
     * @param response
     * @param code
     * @param msg
     */
    public void successButErrorFlag(Response response, int code, String msg) {
        ToastUtil.show(GSBaseApplication.getApplication(), msg);
    }

    @Override
    public void onResponseError(Response response, int code, String msg) {
        // HTTP and parse failures from the base class end here and are shown as a toast unless
        // onError is overridden.
        onError(response, code, msg);
    }
}
