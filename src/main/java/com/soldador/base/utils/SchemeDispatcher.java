package com.soldador.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.easefun.polyvsdk.danmaku.StringUtils;
import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.bean.UserAuthorityBean;
import com.soldador.schoolmaster.ui.MasterMainActivity;
import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacher.base.net.IService;
import com.soldador.teacher.base.net.callback.GSBusinessRequest;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.soldador.teacherapp.login.LoginActivity;
import com.soldador.teacherapp.main.MainActivity;
import com.soldador.teacherapp.rn.GSReactActivity;
import com.soldador.teacherapp.service.AccountService;
import com.soldador.teacherapp.voice.VoiceCenterActivity;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.Utils;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.dialog.ExpiredDialog;
import com.github.mzule.activityrouter.router.Routers;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeDispatcher {
    public static final String AXX = "ast";
    /**
     * gotoRnPage appends the page URL right after this prefix.
     */
    public static final String SCHEME_RN = AXX + "://rnPage?url=";
    public static final String SCHEME = AXX + "://";
    /**
     * This request code is used when jumpPage falls back to opening a non-JSON scheme through the
     * router.
     */
    public final static int DEFAULT_REQUEST_CODE = 7758;
    private static SchemeDispatcher mInstance;
    public static final String EXTRA_CHANGE_ROLE = "EXTRA_CHANGE_ROLE";

    private SchemeDispatcher() {
    }

    /**
     * Lazily created singleton, synchronized so that two threads cannot build separate instances.
     * Only the instance methods need it, since most helpers are static.
     */
    public static synchronized SchemeDispatcher getInstance() {
        if (mInstance == null) {
            mInstance = new SchemeDispatcher();
        }
        return mInstance;
    }


    public static void jumpPage(GSBaseActivity activity, String scheme) {
        if (TextUtils.isEmpty(scheme) || activity == null) {
            return;
        }
        try{
            // Parsing decides the branch. A string that is not a JSON object throws, and control
            // goes to the router fallback in the catch.
            JSONObject json=new JSONObject(scheme);
            String pageName=json.optString("url","");
            // This check runs before the named pages. Any url containing "web.js" is prefixed with
            // Constants.H5FileHttpString, and the whole JSON object (now with messageType added)
            // is passed on. The page is started for a result with code 103.
            if(pageName.contains("web.js")){
                NoSchemeDispatcher.gotoWebPage(activity, Constants.H5FileHttpString + pageName, json);
            }else  if("gotoEnglishDetail".equals(pageName)//跳转到口语练习督促报告单
                    ||"gotoEnglishQuestion".equals(pageName)){//跳转到口语练习督促问题单
                String classId=json.optString("classId");
                String lessonId=json.optString("lessonId");
                String studentId=json.optString("studentId");
                String studentName=json.optString("studentName");
                String lessonNum=json.optString("lessonNum");
                // questionId is -1 when the key is absent. Missing string fields become empty
                // strings.
                int questionId=json.optInt("questionId",-1);
                // gotoEnglishDetail opens the student page ("口语练习  A" for studentName "A"),
                // gotoEnglishQuestion the question page ("口语练习  第3讲" for lessonNum "3").
                VoiceCenterActivity.actionStart("gotoEnglishQuestion".equals(pageName)?"question":null,studentName,lessonNum,
                        lessonId,classId,studentId,questionId,activity);
            } else {
                // Any other non-empty url is treated as an RN page name. An empty url does
                // nothing.
                if (!TextUtils.isEmpty(pageName)) {
                    GSReactActivity.Companion.actionStart(activity, pageName, "");
                }
            }
        } catch (JSONException e) {
            LogUtil.d("jumpPage="+scheme+"  : "+e);
            Routers.openForResult(activity, scheme, DEFAULT_REQUEST_CODE);
        }

    }

    public void jumpPage(Activity activity, String route, int requestCode) {
        // This instance variant passes the route straight to the router, without any JSON
        // handling.
        Routers.openForResult(activity, route, requestCode);
    }

    /**
     * 处理get请求
     *
     * @param params get请求参数
     */
    private static String buildMap(Map<String, String> params) {
        // Example: {"a":"1","b":""} gives "a=1&b=&". Every pair ends with "&", and the order
        // follows the map's key iteration. An empty map gives "".
        StringBuffer sb = new StringBuffer();
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(key + "=");
                if (StringUtils.isEmpty(params.get(key))) {
                    sb.append("&");
                } else {
                    sb.append(params.get(key) + "&");
                }
            }
        }
        return sb.toString();
    }


    public static void jumpPageRouter(GSBaseActivity activity, String routerString) {
        Routers.open(activity, routerString);
    }

    public static void jumpPage(Activity activity, String url, HashMap<String, String> params) {

        Routers.open(activity, url + "&" + buildMap(params));
    }

    public static void gotoRnPage(GSBaseActivity activity, String url, HashMap<String, String> params) {
        Routers.open(activity, SCHEME_RN + url + "&" + buildMap(params));
    }

    /**
     * 跳转至校长端首页
     * @param activity
     */
    public void gotoSchoolMasterHomePage(GSBaseActivity activity) {
        if (activity == null) return;
        // The shared project name is set before the new activity starts. The current activity is
        // then finished, so Back does not return to it.
        GSBaseConstants.projectName="aha";
        activity.startActivity(new Intent(activity, MasterMainActivity.class));
        activity.finish();

    }

    /**
     * 切换校长首页当前身份
     * @param activity
     */
    public void changeSchoolMasterRole(GSBaseActivity activity){
        if (activity == null) return;
        if(Constants.teacherInfo!=null){
            // Role 3 is stored and persisted before navigating. When no teacher info is loaded,
            // only the navigation happens.
            Constants.teacherInfo.setCurrentRole(3);
            Constants.updateTeacherInfo(Constants.teacherInfo);
        }
        gotoSchoolMasterHomePage(activity);
    }

    public void gotoTeacherHomePage(final BaseActivity activity, final TeacherInfoModel teacherInfoModel) {
        if (teacherInfoModel == null || activity == null) return;
        Map<String, String> loginParam = new HashMap<>();
        loginParam.put("institutionId", ""+ teacherInfoModel.getInsId());
        loginParam.put("userId", "" + teacherInfoModel.getUserId());
        // The dialog is dismissed in both onSuccess and onError.
        activity.showLoadingProgressDialog();
        GSRequest.startRequest(AccountService.LOGIN, loginParam, new GSBusinessRequest() {
            @Override
            public void onSuccess(GSBusinessRequest request, IService service, int taskId, GSHttpResponse response) {
                activity.dismissLoadingProgressDialog();
                // The expired flag on the body is checked before the error codes. If the role map
                // has key 3, the account is only marked expired locally. Otherwise the teacher is
                // logged out.
                if("1".equals(((TeacherInfoModel) response.body).getAccountIsExpired())){
                    ToastUtil.showToast(activity,activity.getString(R.string.account_expired), 1);
                    if(teacherInfoModel.getRoleMap().containsKey(3)){
                        teacherInfoModel.setAccountIsExpired("1");//更新本地字段避免以后老师端进去
                    }else {
                        teacherLogout();
                    }

                }else if("100400003".equals(response.errorCode)){
                    // Both of these error codes show the same ExpiredDialog with the server's
                    // message.
                    new ExpiredDialog(activity, response.errorMessage, false).show();
                }else if("100400004".equals(response.errorCode)){
                    new ExpiredDialog(activity, response.errorMessage, false).show();
                }else {
                    // On a normal login, the app navigates with the model's current role, finishes
                    // the calling activity and then requests the user info.
                    gotoTeacherHomePage(activity, teacherInfoModel.getCurrentRole());
                    activity.finish();
                    GSReq.INSTANCE.userInfo(activity, teacherInfoModel);
                }
            }

            @Override
            public void onError(GSBusinessRequest request, IService service, int taskId, String errorCode) {
                activity.dismissLoadingProgressDialog();
            }

        });



        // This starts right after the login request, without waiting for it. Its result updates
        // the user model list and the scan flag whatever the login outcome is.
        GSReq.INSTANCE.home_userAuthority(teacherInfoModel, new GSJsonCallback<UserAuthorityBean>() {
            @Override
            protected void onSuccess(UserAuthorityBean body) {
                Utils.setCurrentUserModelList(activity, body);
                teacherInfoModel.setScan(body.getIsScan());
            }
        });
    }


    /**
     * 跳转至老师端首页
     *
     * @param activity
     */
    public void gotoTeacherHomePage(GSBaseActivity activity, int currentRole) {
        if (activity == null) return;
        GSBaseConstants.projectName="ata";
        // Any existing MainActivity is finished first, so only the new one remains.
        ActivityCollector.getInstance().finishActivity(MainActivity.class);
        Intent intent = new Intent(activity, MainActivity.class);
        // Constants.teacherInfo is used without a null check, so it must already be set before
        // this call.
        Constants.teacherInfo.setCurrentRole(currentRole);
        Constants.updateTeacherInfo(Constants.teacherInfo);
        activity.startActivity(intent);
    }


    public void logout() {
        // Stored teacher info is cleared first. Login then opens through the router from the
        // current activity, or directly from the application when there is none. Finally every
        // collected activity is finished.
        Constants.updateTeacherInfo(null);
        Activity currentActivity = WeexApplication.getApplication().getCurrentActivity();
        if (currentActivity != null) {
            Routers.open(currentActivity, "ast://login");
        } else {
            Intent intent = new Intent(WeexApplication.getApplication(), LoginActivity.class);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WeexApplication.getApplication().startActivity(intent);
        }
        ActivityCollector.getInstance().finishAllActivity();

    }


    private static void teacherLogoutInner(){
        if(WeexApplication.getApplication().getCurrentActivity()!=null){
            Routers.open(WeexApplication.getApplication().getCurrentActivity(), "ast://login");
        }else {
            Intent intent = new Intent(WeexApplication.getApplication(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WeexApplication.getApplication().startActivity(intent);
        }
        // Unlike logout, this finishes only MainActivity and SecondDegradeActivity. Other open
        // activities stay.
        ActivityCollector.getInstance().finishActivity(MainActivity.class);
        ActivityCollector.getInstance().finishActivity(SecondDegradeActivity.class);
    }

    public static void teacherLogout(){
        try {
            StringBuilder stringBuilder=new StringBuilder();
            // Collects the first five frames of the current thread's stack, which include
            // teacherLogout's caller, and logs them. Any exception here is caught, so logout still
            // goes ahead.
            stringBuilder.append(Thread.currentThread().getStackTrace()[0]);
            stringBuilder.append(Thread.currentThread().getStackTrace()[1]);
            stringBuilder.append(Thread.currentThread().getStackTrace()[2]);
            stringBuilder.append(Thread.currentThread().getStackTrace()[3]);
            stringBuilder.append(Thread.currentThread().getStackTrace()[4]);
            LogUtil.i("teacherLogout"+stringBuilder);
            GSStatisticUtil.collectPerformanceLog("212","teacherLogout",stringBuilder.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Navigation and the server logout request run before the teacher info is cleared.
        teacherLogoutWithRequest();
        Constants.updateTeacherInfo(null);
    }

    public static void teacherLogoutWithRequest() {
        // The login screen is opened first, and then the server logout request is sent.
        teacherLogoutInner();
        //【登出接口】
        GSReq.INSTANCE.POST_LOGOUT_PASSPORT();
    }
}
