/*
 * Takes a new password twice, validates it and sends it to the reset request along with the old
 * password passed in by CheckOldPswActivity. One shared text watcher enables the confirm button
 * only while both fields hold non-blank text. A confirm click may first show a one-time SaveDialog
 * tip before calling setNewPassword. A successful response stores the MD5 of the new password and
 * logs the teacher out.
 */
package com.soldador.teacherapp.mysetting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.login.LoginActivity;
import com.soldador.util.PasswordEncoder;
import com.soldador.util.SPUtils;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.ToastWrapper;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.CleanableEditText;
import com.soldador.view.dialog.SaveDialog;
import com.solvadex.utils.LOGGER;

import java.util.HashMap;
import java.util.Map;

/** 
 * <p class="detail">
 * 设置新密码
 * </p>
 */
public class NewPasswordActivity extends BaseActivity implements OnClickListener {
	private CleanableEditText password;
	private CleanableEditText repassword;
	private Button password_OK;
	/**
	 * Holds the submitted password so the asynchronous success callback encodes the same value
	 * that was sent.
	 */
	private String newPassword;
	private TeacherInfoModel teacher;
	private PasswordEncoder encoderMd5 = new PasswordEncoder("", "MD5");

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newpasswordactivity);
		initView();
		setListener();
		// Run once after the listeners are attached so the button starts disabled while both
		// fields are empty.
		setPassOKbtn();
	}

	protected void initView() {
		super.initView();
		getTitleController().setTitleText("重置密码");
		password = findViewById(R.id.Password);
		repassword = findViewById(R.id.rePassword);
		password_OK = findViewById(R.id.Password_ok);
	}

	private void setListener() {
		password_OK.setOnClickListener(this);
		getTitleController().getIv_title_left().setOnClickListener(this);
		password.addTextChangedListener(pwdWatcher);
		repassword.addTextChangedListener(pwdWatcher);
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					password.setBackgroundResource(R.drawable.bg_login_edittext_highlight);
				} else {
					setpasswordGrayView();
				}
			}
		});
		repassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					repassword.setBackgroundResource(R.drawable.bg_login_edittext_highlight);
				} else {
					setrepasswordGrayView();
				}
			}
		});
	}

	/**
	 * Both branches set the plain background, so a field losing focus is shown unhighlighted
	 * whatever it contains.
	 */
	public void setpasswordGrayView() {
		if (!TextUtils.isEmpty(password.getText().toString())) {
			password.setBackgroundResource(R.drawable.bg_login_edittext);
		} else {
			password.setBackgroundResource(R.drawable.bg_login_edittext);
		}
	}

	public void setrepasswordGrayView() {
		if (!TextUtils.isEmpty(repassword.getText().toString())) {
			repassword.setBackgroundResource(R.drawable.bg_login_edittext);
		} else {
			repassword.setBackgroundResource(R.drawable.bg_login_edittext);
		}
	}

	/**
	 * Enables the button and returns true only when both trimmed fields are non-empty; for example
	 * "abc" and "   " leave it disabled. The callers shown ignore the return value.
	 */
	public boolean setPassOKbtn() {
		String passwordText = password.getText().toString().trim();
		String repasswordText = repassword.getText().toString().trim();
		if (!TextUtils.isEmpty(passwordText) && !TextUtils.isEmpty(repasswordText)) {
			password_OK.setEnabled(true);
			return true;
		} else {
			password_OK.setEnabled(false);
			return false;
		}
	}

	TextWatcher pwdWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			setPassOKbtn();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Password_ok:
			String password_str = password.getText().toString().trim();
			// Checks run in this order and stop at the first failure: a 7-character entry such as
			// 1234567 gets the length message even if the repeat also differs.
			if (password_str.length() < 8) {
				dialog("密码不能少于8位");
				return;
			} else if (!LoginActivity.Companion.isCorrectPSW(password_str)) {
				dialog("请输入8-18位包含数字和字母的密码");
				return;
			}
			// The repeat is trimmed too, so trailing spaces in either field do not cause a
			// mismatch.
			if (!password_str.equals(repassword.getText().toString().trim())) {
				dialog("两次输入密码不相同");
				return;
			}

			// "0" means the tip is unread; either dialog choice stores "1", and choosing not to
			// save sends no request at all.
			if ("0".equals(SPUtils.getChangePasswordTipReadStatus())) {
				final SaveDialog saveDialog = new SaveDialog(this, SaveDialog.Companion.getPASSWORD(), new SaveDialog.ShouldSaveListener() {
					@Override
					public void onSave() {
						setNewPassword();
						SPUtils.setChangePasswordTipReadStatus("1");
					}

					@Override
					public void onDoNotSave() {
						SPUtils.setChangePasswordTipReadStatus("1");
					}
				});
				saveDialog.show();
			} else {
				setNewPassword();
			}
			break;
		case R.id.iv_title_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}

	private void setNewPassword() {
		newPassword = password.getText().toString().trim();

		Map<String, String> map = new HashMap<>();
		map.put("telephone", teacherInfo.getTelPhone());
		map.put("password", newPassword);
		map.put("confirmPwd", newPassword);
		// The old password from the checkCode extra gets a 1_ prefix, so abc12345 is sent as
		// 1_abc12345.
		map.put("checkCode", "1_" + getIntent().getStringExtra("checkCode"));
		GSReq.INSTANCE.POST_RESETPSW(map, new GSReq.ModelCallback<String>() {
			@Override
			public void success(String json) {
				try {
					GSHttpResponse response = JSON.parseObject(json, GSHttpResponse.class);
					// Status 0 counts as failure and shows the server's errorMessage; any other
					// status counts as success.
					if (response.status == 0) {
						ToastWrapper.myToast(NewPasswordActivity.this.getHandler(), NewPasswordActivity.this, response.errorMessage);
					} else {
						// Keeps the locally stored password in the MD5 form that
						// CheckOldPswActivity compares against.
						teacherInfo.setPassword(encoderMd5.encode(newPassword));
						Constants.updateTeacherInfo(teacherInfo);
						onResetSuccess();
					}
				} catch (Exception e) {
					// Parsing or handling failures are only logged, so the user sees no message.
					LOGGER.log(getClass().getSimpleName(), e);
				}
			}

			@Override
			public void error() {
				ToastWrapper.myToast(handler, context, "网络访问失败，请检查网络连接");
			}
		});
	}

	protected void dialog(String s) {
		SVProgressHUD.showInfoWithStatus(this, s);
	}

	private void onResetSuccess() {
		// Posted to the UI thread because the network callback's thread is not fixed here; logout
		// follows right after the success HUD.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SVProgressHUD.showSuccessWithStatus(NewPasswordActivity.this, "新密码设置成功");
				SchemeDispatcher.teacherLogoutWithRequest();
			}
		});
	}
}
