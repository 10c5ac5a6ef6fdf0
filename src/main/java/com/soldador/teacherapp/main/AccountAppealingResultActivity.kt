/*
 * Shows the result of a submitted account appeal from an AppealingStatus passed in the intent,
 * choosing one of three layouts by its trainStatus string. For "1" and "2" the button only calls
 * onBackPressed. For "3" the button reopens the appeal screen with the status's training URL and
 * closes this one. Pressing back posts an AccountAppealingStatus event on the default EventBus so
 * subscribers can refresh.
 */
package com.soldador.teacherapp.main

import android.content.Intent
import android.os.Bundle
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.bean.AppealingStatus
import com.soldador.teacherapp.main.fragment.AccountAppealingFragment
import kotlinx.android.synthetic.main.activity_account_appealing_result.*
import org.greenrobot.eventbus.EventBus

/**
 * 账号申诉提交结果页
 */

class AccountAppealingResultActivity : BaseActivity() {

	companion object {
		val EXTRA_STATUS_BEAN = "EXTRA_STATUS_BEAN"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_account_appealing_result)
		initView()
	}

	/**
	 * super finishes the activity before the event is posted; the "1" and "2" buttons come through
	 * here, but the "3" button calls finish() directly and posts no event.
	 */
	override fun onBackPressed() {
		super.onBackPressed()
		refreshAccountAppealingStatus()
	}

	override fun initView() {
		super.initView()
		titleController.setTitleText("申诉流程")

		// The cast throws if the extra is missing or holds another type; any trainStatus other
		// than "1", "2" or "3" leaves the layout's default views untouched.
		val status = intent.getSerializableExtra(EXTRA_STATUS_BEAN) as AppealingStatus
		when (status.trainStatus) {
			"1" -> {
				ivResultStatus.setBackgroundResource(R.mipmap.account_appealing_big_success)
				tvResult.text = "审核成功或您已参培"
				tvResultReason.text = "恭喜您，审核通过！\n快联系管理员为您建班排课吧"
				tvAccountAppealing.text = "知道了"
				tvAccountAppealing.setOnClickListener { onBackPressed() }
			}
			"2" -> {
				ivResultStatus.setBackgroundResource(R.mipmap.account_appeaiing_big_ongoing)
				tvResult.text = "审核中"
				tvResultReason.text = "将在24小时内完成\n请耐心等待"
				tvAccountAppealing.text = "知道了"
				tvAccountAppealing.setOnClickListener { onBackPressed() }
			}
			"3" -> {
				ivResultStatus.setBackgroundResource(R.mipmap.account_appealing_big_failure)
				tvResult.text = "审核失败"
				// The server-supplied failure reason is appended on its own line after the fixed
				// text.
				tvResultReason.text = "审核未通过，原因如下：\n${status.appealFailReason}"
				tvAccountAppealing.text = "再次申诉或报名培训"
				tvAccountAppealing.setOnClickListener {
					val intent = Intent(this, AccountAppealingActivity::class.java)
					// The training URL travels under the fragment's EXTRA_URL key, so
					// AccountAppealingActivity must pass it on for the fragment to read it.
					intent.putExtra(AccountAppealingFragment.EXTRA_URL, status?.trainingUrl)
					startActivity(intent)
					finish()
				}
			}
		}
	}

	private fun refreshAccountAppealingStatus() {
		EventBus.getDefault().post(AccountAppealingStatus())
	}

	/**
	 * The event carries no data; subscribers react to its type alone.
	 */
	class AccountAppealingStatus
}
