/*
 * Checks the teacher's current password before letting them set a new one. The Next button stays
 * disabled until the field holds text. On click, the trimmed input is MD5-encoded and compared
 * with the password held by the inherited teacherInfo. Only a match opens NewPasswordActivity,
 * passing the phone number and the typed password as extras. Focus and text listeners switch the
 * field between plain and highlighted backgrounds.
 */
package com.soldador.teacherapp.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;

import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;
import com.soldador.util.PasswordEncoder;
import com.soldador.util.SVProgressHUD;
import com.soldador.view.CleanableEditText;
import com.solvadex.utils.ToastUtil;

/** 
 * <p class="detail">
 * 验证旧密码
 * </p>
 */
public class CheckOldPswActivity extends BaseActivity {
	private Button Getcode_next;
	private CleanableEditText checkCodeET;
	/**
	 * Encoder set up for MD5; its output has to be in the same form as the stored password for the
	 * comparison on click to succeed.
	 */
	private PasswordEncoder encoderMd5 = new PasswordEncoder("", "MD5");

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkoldpsw);
		initView();
		initListener();
	}

	protected void initView() {
		super.initView();
		getTitleController().setTitleText("修改密码");
		checkCodeET=findViewById(R.id.checkCodeET);
		Getcode_next=findViewById(R.id.Getcode_next);
		// Starts disabled; the text watcher below enables it once the field is non-empty.
		Getcode_next.setEnabled(false);
		
	}

	private void initListener() {
		getTitleController().getIv_title_left().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
			}
		});
		Getcode_next.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Trimmed here, although the watcher enables the button for any non-empty text, so
				// input made only of spaces enables the button but a click then does nothing.
				String str = checkCodeET.getText().toString().trim();
				if (!TextUtils.isEmpty(str))
				{
					String oldpsw = teacherInfo.getPassword();
					if (oldpsw != null) {
						// Compares the stored value with the MD5 encoding of the input, never with
						// the plain text.
						if (teacherInfo != null && oldpsw.equals(encoderMd5.encode(str))) {
							Intent intent = new Intent(CheckOldPswActivity.this, NewPasswordActivity.class);
							intent.putExtra("telPhone", teacherInfo.getTelPhone());
							// The plain old password travels as checkCode; NewPasswordActivity
							// sends it with a 1_ prefix in the reset request.
							intent.putExtra("checkCode", str);
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
						} else { 
							SVProgressHUD.showInfoWithStatus(CheckOldPswActivity.this, "原密码错误");
						}
					} else {
						ToastUtil.showToast("密码为空");
					}
				}
			}
			
		});
		checkCodeET.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext_highlight);
				} else {
					// On losing focus the highlight stays while the field has text; only an empty
					// field returns to the plain background.
					if (!TextUtils.isEmpty(checkCodeET.getText().toString())) {
						checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext_highlight);
					} else {
						checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext);
					}
				}
			}
		});

		checkCodeET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enabling depends on the untrimmed text, so a single space is enough to enable
				// the button.
				String str = checkCodeET.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					Getcode_next.setEnabled(true);
					checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext_highlight);
				} else {
					Getcode_next.setEnabled(false);
					checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(checkCodeET.getText().toString())) {
					checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext_highlight);
				} else {
					checkCodeET.setBackgroundResource(R.drawable.bg_login_edittext);
				}
			}
		});
	}
}
