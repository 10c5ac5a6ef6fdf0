/*
 * Decides at startup whether a saved teacher account can log in automatically, or whether the app
 * must open the login screen. startLogin only tries automatic login when stored phone and password
 * exist. checkAccount then refreshes the passport with the saved refresh token, requests account
 * data with the returned user id, and checks expiry, error codes, status and role. Successful and
 * fallback paths start a background thread that waits on the shared companion latch. Only after
 * that latch is released do they switch to the UI thread and open MainActivity or LoginActivity.
 */
package com.soldador.teacherapp.loading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.soldador.application.Constants
import com.soldador.base.TeacherBasePresenter
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.bean.TeacherInfoModel
import com.soldador.bean.event.ClassAddressBookEvent
import com.soldador.teacher.base.net.GSHttpResponse
import com.soldador.teacher.base.net.IService
import com.soldador.teacher.base.net.callback.GSBusinessRequest
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacherapp.service.AccountService
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.soldador.util.hook.HookHelper
import com.soldador.util.net.request.GSReq
import com.soldador.view.KickOutDialog
import com.soldador.view.dialog.ExpiredDialog
import com.solvadex.base.GSBaseActivity
import com.solvadex.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CountDownLatch

class LoginPresenter(context: Context, private val teacherInfo: TeacherInfoModel?) : TeacherBasePresenter(context) {
    /**
     * The constructor context must be a GSBaseActivity, or this cast throws ClassCastException; it
     * is used for starting activities, finishing, and posting to the UI thread.
     */
    private val context: GSBaseActivity = context as GSBaseActivity
    internal var password: String? = null
    /**
     * Creation time of the presenter, which is the baseline for both elapsed-time performance
     * logs.
     */
    private var mTime: Long = System.currentTimeMillis()


    /**
     * Exposes the shared latch so other code can count it down and release the waiting navigation
     * threads.
     */
    fun getCountDownLatch(): CountDownLatch {
        return countDownLatch
    }

    /**
     * If teacherInfo is null, or the phone or password is empty, no request is made and the login
     * screen opens once the latch is released.
     */
    fun startLogin() {
        if (this.teacherInfo != null) {
            val phoneStr = this.teacherInfo.telPhone
            // Kept in the field because the success path later hands it to goToMainActivity, which
            // stores it on the fresh account model.
            this.password = this.teacherInfo.password
            if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(this.password)) {
                checkAccount(phoneStr, this.password)
                return
            }
        }

        goLoginActivityAwait()
    }

    //等待countDownLatch释放后，在主线程跳转登录页
    private fun goLoginActivityAwait() {
        // A separate thread is used because await blocks; calling it on the main thread would
        // freeze the UI until the latch opens.
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    countDownLatch.await()
                    LogUtil.d("countDownLatch+await" + countDownLatch.count)
                    context.runOnUiThread {
                        goLoginActivity(SPLASH_DISPLAY_LENGTH)
                        LogUtil.d("countDownLatch" + countDownLatch.count)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }.start()
    }

    /**
     * Opens the login screen and finishes the current activity so Back does not return to it;
     * unlike goLoginActivityAwait it does not wait on the latch.
     */
    private fun goLoginActivity(delayMillis: Int) {
        val intent = Intent(context, LoginActivity::class.java)
        calculateRemainTime()
        context.startActivity(intent)
        context.finish()
    }

    private fun checkAccount(user_name: String?, password: String?) {
        val refreshToken = SPUtils.getRefreshToken()
        // Without a refresh token no request is sent: timing is logged and the teacher is logged
        // out at once.
        if (TextUtils.isEmpty(refreshToken)) {
            calculateRemainTime()
            SchemeDispatcher.teacherLogout()
            return
        }
        // On success the returned string becomes the userId parameter of the AccountService.LOGIN
        // request.
        GSReq.POST_REFRESH_PASSPORT_LOGIN(object : GSReq.ModelCallback<String>() {
            override fun success(s: String) {
                val map = HashMap<String, String>()
                map["userId"] = s
                GSRequest.startRequest(AccountService.LOGIN, map, object : GSBusinessRequest() {

                    override fun onSuccess(request: GSBusinessRequest, service: IService, code: Int, response: GSHttpResponse<*>) {
                        val infoModel = response.body as TeacherInfoModel
                        // teacherInfo is non-null here because checkAccount is only reached from
                        // startLogin after its null check; an expired account with a role other
                        // than 3 sees the kick-out dialog, and dismissing it opens login.
                        if ("1" == (infoModel as TeacherInfoModel).accountIsExpired && teacherInfo!!.currentRole != 3) {
                            val view = KickOutDialog(context as Activity)
                            view.show()
                            view.setOnDismissListener { goLoginActivity(0) }
                        } else if ("100400003" == response.errorCode) {
                            ExpiredDialog(context as Activity, response.errorMessage, false).show()
                        } else if ("100400004" == response.errorCode) {
                            ExpiredDialog(context as Activity, response.errorMessage, false).show()
                        } else {
                            // Status 0 means the login was refused: the message is toasted and the
                            // teacher is logged out.
                            if (response.status == 0) {
                                ToastUtil.showToast(response.errorMessage)
                                calculateRemainTime()
                                SchemeDispatcher.teacherLogout()
                            } else {
                                val integerStringHashMap = LoginActivity.getIntegerStringHashMap(infoModel)

                                // The saved current role must be one of the account's roles,
                                // otherwise the available keys and the saved role are logged (for
                                // example "[1, 2]:3") before logout.
                                if (!integerStringHashMap.containsKey(teacherInfo!!.currentRole)) {

                                    GSStatisticUtil.collectPerformanceLog("212", "roleMap", integerStringHashMap.keys.toString() + ":" + teacherInfo.currentRole)
                                    calculateRemainTime()
                                    SchemeDispatcher.teacherLogout()
                                    return
                                } else {
                                    val finalInfoModel = infoModel
                                    LogUtil.d("countDownLatch" + countDownLatch.count)
                                    // Same wait-then-UI-thread pattern as goLoginActivityAwait,
                                    // ending in MainActivity instead.
                                    object : Thread() {
                                        override fun run() {
                                            super.run()
                                            try {
                                                countDownLatch.await()
                                                LogUtil.d("countDownLatch+await" + countDownLatch.count)
                                                context.runOnUiThread {
                                                    goToMainActivity(finalInfoModel, integerStringHashMap, password)
                                                    LogUtil.d("countDownLatch" + countDownLatch.count)
                                                }
                                            } catch (e: InterruptedException) {
                                                e.printStackTrace()
                                            }

                                        }
                                    }.start()
                                }
                            }
                        }
                        // Posted after every onSuccess branch except the missing-role case, which
                        // returns earlier.
                        EventBus.getDefault().post(ClassAddressBookEvent())
                    }

                    // A failed account request opens login right away, passing the failure text in
                    // the "msg" extra.
                    override fun onError(request: GSBusinessRequest, service: IService, code: Int, message: String) {
                        val intent2 = Intent(context, LoginActivity::class.java)
                        intent2.putExtra("msg", message)
                        calculateRemainTime()
                        context.startActivity(intent2)
                        context.finish()
                    }
                })

            }

            // A failed refresh falls back to the login screen, still waiting for the latch.
            override fun error() {
                goLoginActivityAwait()
            }

            override fun successButErrorFlag(errorflag: String, msg: String) {
                super.successButErrorFlag(errorflag, msg)
                goLoginActivityAwait()
            }

        })
    }

    /**
     * Logs milliseconds since creation as text; with mTime 1000 and a current time of 1350, "350"
     * is recorded under the splash-to-login key.
     */
    fun calculateRemainTime() {
        val fromSplashingActivityToLoginActivity = (System.currentTimeMillis() - mTime).toString()
        GSStatisticUtil.collectPerformanceLog("212", "fromSplashingActivityToLoginActivity", fromSplashingActivityToLoginActivity)
        LogUtil.d("fromSplashingActivityToLoginActivity==" + fromSplashingActivityToLoginActivity)
        HookHelper.printMethodStack()
    }

    /**
     * 跳转主页面
     */
    fun goToMainActivity(infoModel: TeacherInfoModel?, roleMap: HashMap<Int, String>, password: String?) {
        // Only teacher roles continue to the main page. The new model receives the password, the
        // role map and the saved current role before it is stored globally; other roles go back to
        // login.
        if (teacherInfo!!.isTeacherRole) {
            infoModel!!.password = password
            infoModel.roleMap = roleMap
            infoModel.currentRole = teacherInfo.currentRole
            Constants.updateTeacherInfo(infoModel)
            GSReq.userInfo(context, infoModel)
            judgeWhiteList()
        } else {
            goLoginActivityAwait()
        }
    }

    /**
     * Starts MainActivity, records splash-to-main time the same way calculateRemainTime does, then
     * finishes the current activity.
     */
    private fun judgeWhiteList() {
        val intent2 = Intent(context, MainActivity::class.java)
        context.startActivity(intent2)
        val fromSplashingActivityToMainActivity = (System.currentTimeMillis() - mTime).toString()
        GSStatisticUtil.collectPerformanceLog("212", "fromSplashingActivityToMainActivity", fromSplashingActivityToMainActivity)
        LogUtil.d("fromSplashingActivityToMainActivity" + fromSplashingActivityToMainActivity)
        context.finish()
    }

    /**
     * Opens the school master home page through the SchemeDispatcher singleton.
     */
    private fun gotoSchoolMasterPage(delayMillis: Int) {
        SchemeDispatcher.getInstance().gotoSchoolMasterHomePage(context)
    }

    companion object {
        /**
         * Static with count 1, so every presenter instance shares it; after one countDown it stays
         * open and later awaits return at once.
         */
        val countDownLatch = CountDownLatch(1)
        /**
         * Passed to goLoginActivity as its delay argument on the latch-wait path.
         */
        private val SPLASH_DISPLAY_LENGTH = 200
    }

}
