/*
 * Base OkGo string callback that adds device, app and session headers to each request and turns
 * the raw HTTP reply into a string plus an org.json object. It then sends the outcome to the
 * abstract onResponseSuccess or onResponseError. convertResponse stores the status code, body text
 * and parsed JSON in fields that onSuccess later reads, so the two methods share per-request
 * state. Each outcome is also reported to GSLogUtil and PLog, with elapsed time measured from
 * onStart.
 */
package com.soldador.teacher.base.net.callback;

import android.text.TextUtils;

import com.renvitix.plog.PLog;
import com.soldador.application.Constants;
import com.soldador.teacher.base.request.STConstants;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacher.base.utils.sphelper.SPHelper;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.utils.LOGGER;
import com.gsbiloglib.log.GSLogUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsGsCallback<E> extends AbsCallback<String> {

    /**
     * Request URL, captured at the end of onStart and used as the key in every log call.
     */
    protected String mUrl;
    /**
     * Raw body text set by convertResponse. It is left unchanged when the reply has no body or
     * reading the body fails.
     */
    protected String stringResponse;
    protected JSONObject mJsonObjectResponse;
    /**
     * HTTP status from convertResponse. It is -1 when there was no response and is set to 0 by
     * onError after a timeout.
     */
    public int code;
    private long mStartTime;

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        mStartTime = System.currentTimeMillis();
        super.onStart(request);
        // Every request carries these headers. The ptaxxjsapp value is whatever the last
        // successful response returned, stored by onSuccess through SPHelper.setPTPC.
        Request head = request.headers("User-Agent",GSBaseConstants.deviceInfoBean.getSystemType()+"/"+ GSBaseConstants.deviceInfoBean.getSystemVersion()+"/"+ STConstants.deviceInfoBean.getAppVersion())
                .headers("appId",Constants.appId+"")
                .headers("X-Requested-With", "X-Requested-With")
                .headers("Content-Type", "application/json;charset=UTF-8")
                .headers("appVersion", STConstants.deviceInfoBean.getAppVersion())

                .headers("apiVersion", GSBaseConstants.apiVersion)
                .headers("systemType", GSBaseConstants.deviceInfoBean.getSystemType())
                .headers("systemVersion", GSBaseConstants.deviceInfoBean.getSystemVersion()+"")
                .headers("deviceId", GSBaseConstants.deviceInfoBean.getDeviceId())
                .headers("deviceType", GSBaseConstants.deviceInfoBean.getSystemType())
                .headers("channel", STConstants.channel)
                .headers("userId", STConstants.userId)

                .headers("itoken", STConstants.ssToken)
                .headers("ptaxxjsapp", SPHelper.getPTPC());

        // The token header is added only when a token exists. Otherwise the empty token value and
        // the URL are logged as a private statistic.
        if(!TextUtils.isEmpty(STConstants.getToken())){
            head.headers("token", STConstants.getMultiProcessUniqueToken());
        }else{
            GSLogUtil.collectPerformanceLog(AbsGsCallback.PerformanceType.PRIVATE_STATISTIC, "STConstants.getToken", STConstants.getToken()+"URL:"+request.getUrl());
        }
        // appId is set again after the chain. URLs containing interactweb/api get the fixed value
        // 4, and all others get Constants.appId as before.
        if(request.getUrl().contains("interactweb/api")){
            head.headers("appId", "4");
        }else{
            head.headers("appId", Constants.appId+"");
        }
        mUrl=request.getUrl();
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response == null) {
            onResponseError(null, -1, "net work error");
            GSLogUtil.collectPerformanceLog(AbsGsCallback.PerformanceType.HTTP_REQUEST_ERROR, mUrl, stringResponse);
            netFailPlog(stringResponse);
            LogUtil.w("=onSuccess=" + mUrl);
        } else {
            // Any 2xx code takes this branch, so a 204 does too, while a 404 goes to
            // onResponseError with the HTTP reason phrase.
            if (code >= 200 && code < 300) {
                // Records whether onResponseSuccess returned. An exception in the logging that
                // follows delivery is then only logged and does not also fire onResponseError.
                boolean delivered = false;
                try{
                    SPHelper.setPTPC(response.headers().get("ptaxxjsapp"));
                    onResponseSuccess(response, code, getResult());
                    delivered = true;
                    // A missing or zero status is logged as a business error with code 206; any
                    // other value logs the elapsed time instead.
                    if (mJsonObjectResponse.optInt("status", 0) == 0) {
                        netBusinessErrPlog(stringResponse);
                    } else {
                        netPLog();
                    }
                } catch(Exception e) {
                    GSLogUtil.collectPerformanceLog(AbsGsCallback.PerformanceType.HTTP_REQUEST_ERROR, mUrl, stringResponse);
                    LOGGER.log("=onSuccess=",e);
                    netParseErrPlog(stringResponse);
                    // Failures before delivery, such as a throwing onResponseSuccess, call the
                    // error hook with a fixed message; failures after delivery are only logged.
                    if (!delivered) {
                        onResponseError(response, code, "网络错误");
                    }
                }
            } else {
                onResponseError(response, code, response.message());
                GSLogUtil.collectPerformanceLog(AbsGsCallback.PerformanceType.HTTP_REQUEST_ERROR, mUrl, stringResponse);
                netFailPlog(stringResponse);
            }
        }
    }

    /**
     * 网络请求性能 - 正常
     */
    private void netPLog(){
        Map<String, Long> sqlLogMap = new HashMap<>();
        // Elapsed milliseconds since onStart: for example, a start at 1000 and a finish at 1350
        // records 350.
        sqlLogMap.put("time", (System.currentTimeMillis() - mStartTime));
        PLog.INSTANCE.netPlog(mUrl, String.valueOf(code), sqlLogMap);
    }

    /**
     * 网络请求性能 - timeout
     */
    private void netTimeoutPlog(String msg){
        PLog.INSTANCE.plog(201, mUrl, String.valueOf(code), msg);
    }

    /**
     * 网络请求性能 - 解析错误
     */
    private void netParseErrPlog(String msg){
        PLog.INSTANCE.plog(202, mUrl, String.valueOf(code), msg);
    }

    /**
     * 网络请求性能 - 失败
     */
    private void netFailPlog(String msg){
        PLog.INSTANCE.plog(203, mUrl, String.valueOf(code), msg);
    }

    /**
     * 网络请求性能 - 子类业务验证失败
     */
    private void netBusinessErrPlog(String msg){
        PLog.INSTANCE.plog(206, mUrl, String.valueOf(code), msg);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        String message=response.message();
        code = response.code();
        if(TextUtils.isEmpty(response.message())){
            message="网络错误";
        }
        // The hook sees the response's own code. Only afterwards is code set to 0 for a timeout,
        // so the timeout PLog entry records 0.
        onResponseError(response, code, message);
        if(response.getException() instanceof SocketTimeoutException){
            code=0;
            GSLogUtil.collectPerformanceLog(AbsGsCallback.PerformanceType.HTTP_REQUEST_TIME_OUT, mUrl, message);
            netTimeoutPlog(stringResponse);
        } else {
            GSLogUtil.collectPerformanceLog(AbsGsCallback.PerformanceType.HTTP_REQUEST_FAILED, mUrl, message);
            netFailPlog(stringResponse);
        }
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        if (response == null) {
            stringResponse = "";
            code = -1;
        } else {
            code = response.code();
            // OkHttp lets a body be read only once, so its text is kept in stringResponse for both
            // parsing and logging.
            if(response.body()!=null){
                try{
                    stringResponse=response.body().string();
                } catch(Exception e) {
                    LOGGER.log(getClass().getSimpleName(),e);
                }
            }
        }
        // parseResult runs on every path, even when no body was read. A failure is logged with
        // code 202 and swallowed, so the raw string is still returned and onSuccess decides the
        // outcome.
        try{
            parseResult();
        } catch(Exception e) {
            netParseErrPlog(stringResponse);
            LOGGER.log(getClass().getSimpleName(),e);
        }
        return stringResponse;
    }

    protected void parseResult() throws Throwable{
        // Throws for text that is not a JSON object, such as an empty string or an array;
        // convertResponse catches the exception.
        mJsonObjectResponse = new JSONObject(stringResponse);
    }

    /**
     * The default result is null; subclasses override this to hand a typed value to
     * onResponseSuccess.
     */
    protected E getResult() {
        return null;
    }

    public abstract void onResponseSuccess(Response response, int code, E result);

    public abstract void onResponseError(Response response, int code, String msg);

    /**
     * Returns true only for these exact strings. A null code or any other string, including the
     * same number with leading zeros, returns false.
     */
    public static boolean shouldRenewToken(String errorCode) {
        return "100300001".equals(errorCode) || "100300002".equals(errorCode) || "100300003".equals(errorCode)
                || "1003".equals(errorCode) || "1006".equals(errorCode) || "1007".equals(errorCode) || "1009".equals(errorCode)
                || "1012".equals(errorCode);
    }

    public static boolean shouldKickOut(String errorCode) {
        return "100400005".equals(errorCode) || "100400003".equals(errorCode) || "100400006".equals(errorCode);
    }

    /**
     * String codes passed to collectPerformanceLog.
     */
    public class PerformanceType {
        /**网络请求返回异常**/
        public static final String HTTP_REQUEST_ERROR = "1";
        /**网络请求超时**/
        public static final String HTTP_REQUEST_TIME_OUT = "3";
        /**网络请求失败**/
        public static final String HTTP_REQUEST_FAILED = "2";

        /**私有数据统计**/
        public static final String PRIVATE_STATISTIC = "212";

        private PerformanceType() {}
    }
}
