/*
 * Shows which roles the account holds and either hands the chosen role back to the caller or
 * switches the active role itself. initView shows a button only when teacherInfo's roleMap holds
 * its key (3 master, 1 double teacher, 2 teacher), marks the current role and sets the title. The
 * generated view binder routes button clicks to onClick. The SettingActivity.EXTRA_FROM extra
 * picks the mode: missing or empty means the login flow, and "MineFragment" alone allows leaving
 * with back.
 */
package com.soldador.teacherapp.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.schoolmaster.dialog.StatementDialog
import com.soldador.teacherapp.R
import com.soldador.teacherapp.mysetting.SettingActivity
import com.solvadex.utils.ToastUtil

/**
 * 账户身份选择页面
 */
class ChooseRoleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_role)
        ButterKnife.bind(this)
        initView()
    }

    override fun initView() {
        super.initView()
        // A null teacherInfo or roleMap makes the chain yield null, and null == true is false, so
        // the button is hidden.
        if (Constants.teacherInfo?.roleMap?.containsKey(3) == true) {
            findViewById<ImageView>(R.id.btnMaster).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.btnMaster).visibility = View.GONE
        }

        if (Constants.teacherInfo?.roleMap?.containsKey(1) == true) {
            findViewById<ImageView>(R.id.btnDoubleTeacher).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.btnDoubleTeacher).visibility = View.GONE
        }

        if (Constants.teacherInfo?.roleMap?.containsKey(2)==true) {
            findViewById<ImageView>(R.id.btnTeacher).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.btnTeacher).visibility = View.GONE
        }

        // At most one current-role marker is made visible; a null or other role shows none.
        when(Constants.teacherInfo?.currentRole) {
            1 -> {
                findViewById<View>(R.id.llCurrentDoubleTeacher).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<View>(R.id.llCurrentMaster).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<View>(R.id.llCurrentTeacher).visibility = View.VISIBLE
            }
        }

        if(isFromLoginActivity()) {
            findViewById<TextView>(R.id.tv_choose_title).text ="请选择登录账户身份"
        } else {
            findViewById<TextView>(R.id.tv_choose_title).text ="请选择账户身份"
        }
    }

    /**
     * Kept internal so ChooseRoleActivity$$ViewBinder can call it from the same module.
     */
    internal fun onClick(view: View) {
        // Stays 0 if the view id matches none of the branches, and 0 is then returned or assigned
        // like a real role.
        var roleType = 0
        when (view.id) {
            R.id.btnDoubleTeacher ->{
                // An expired account ("1") blocks both teacher roles with a toast, while the
                // master button never yields a role and only opens StatementDialog.
                if ("1" == teacherInfo.accountIsExpired) {
                    ToastUtil.showToast(getString(R.string.account_expired))
                    return
                }
                roleType =  1
            }
            R.id.btnTeacher -> {
                if ("1" == teacherInfo.accountIsExpired) {
                    ToastUtil.showToast(getString(R.string.account_expired))
                    return
                }
                roleType =  2
            }
            R.id.btnMaster -> {
                StatementDialog.showDialog(this)
                return
            }
        }

        // In the login flow the caller receives RESULT_OK with the "roleType" extra and does the
        // switching itself.
        if (isFromLoginActivity()) {
            val intent = Intent()
            intent.putExtra("roleType", roleType)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            // Picking the role already active just closes the screen without navigating.
            if (roleType == teacherInfo.currentRole) {
                finish()
                return
            }

            // currentRole is updated before navigating; here roleType can only be 0, 1 or 2
            // because btnMaster returned earlier, and 1 and 2 open the same home page.
            teacherInfo.currentRole = roleType
            when (roleType) {
                1 -> SchemeDispatcher.getInstance().gotoTeacherHomePage(this, teacherInfo)
                2 -> SchemeDispatcher.getInstance().gotoTeacherHomePage(this, teacherInfo)
                3 -> SchemeDispatcher.getInstance().changeSchoolMasterRole(this)
            }
        }
    }

    /**
     * 是否是登陆界面进入本页面
     */
    private fun isFromLoginActivity(): Boolean {
        // True when the extra is absent or empty, so any caller that omits EXTRA_FROM is treated
        // as the login flow.
        return TextUtils.isEmpty(intent.getStringExtra(SettingActivity.EXTRA_FROM))
    }

    /**
     * 是否从MineFragment切换角色进入
     */
    private fun isFromMineFragment(): Boolean {
        return TextUtils.equals("MineFragment", intent.getStringExtra(SettingActivity.EXTRA_FROM))
    }

    /**
     * Back is swallowed for every other entry, so those callers must leave through a role button.
     */
    override fun onBackPressed() {
        if (isFromMineFragment()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ButterKnife.unbind(this)
    }
}
