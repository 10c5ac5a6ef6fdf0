/*
 * Shows a cooperation-expiry reminder for the HomeTipBean passed in under EXTRA_STATUS_BEAN.
 * initView reads the bean's tipStatus and fills in the icon, title, reason text and button for
 * status "0", "1" or "3", and the button only runs the back path. On back, onBackPressed marks the
 * tip as read in SPUtils for status "0" or "1", posts an AccountAppealingStatus event on the
 * default EventBus, and then closes the screen.
 */
package com.soldador.teacherapp.main

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.BaseActivity
import com.soldador.base.view.BoldTextView
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.bean.HomeTipBean
import com.soldador.util.SPUtils
import org.greenrobot.eventbus.EventBus

/**
 * 合作到期提醒
 */
class DoubleTeacherExpiredActivity: BaseActivity(){

    companion object {
        /**
         * Intent extra key; callers must put a serializable HomeTipBean under it, because initView
         * and onBackPressed both cast the extra straight to HomeTipBean.
         */
        val EXTRA_STATUS_BEAN = "EXTRA_STATUS_BEAN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_double_teacher_expired)
        this.initView()
    }

    override fun onBackPressed() {
        val bean= intent.getSerializableExtra(EXTRA_STATUS_BEAN) as HomeTipBean
        // Only statuses "0" and "1" have a read flag, so a status "3" tip is never marked read;
        // for example, a bean with tipStatus "1" sets only the second flag to "1".
        if (bean.tipStatus=="0") {
            SPUtils.setDTExpired0ReadStatus("1")
        } else if (bean.tipStatus=="1") {
            SPUtils.setDTExpired1ReadStatus("1")
        }
        // Posted on every back press, whatever the status, so AccountAppealingStatus subscribers
        // can refresh.
        refreshAccountAppealingStatus()
        super.onBackPressed()
    }

    override fun initView() {
        super.initView()
        this.titleController.setTitleText("到期提醒")

        val bean = intent.getSerializableExtra(EXTRA_STATUS_BEAN) as HomeTipBean
        // Any tipStatus other than "0", "1" or "3" leaves the layout's default views and sets no
        // click listener on the button.
        if ("0" == bean.tipStatus) {
            this.findViewById<ImageView>(R.id.ivResultStatus).setBackgroundResource(R.mipmap.account_appeaiing_big_ongoing)
            this.findViewById<BoldTextView>(R.id.tvResult).text = "合作即将到期"
            this.findViewById<TextView>(R.id.tvResultReason).text = bean.tipContent
            this.findViewById<TextView>(R.id.tvAccountAppealing).text = "知道了"
            this.findViewById<TextView>(R.id.tvAccountAppealing).setOnClickListener {
                onBackPressed()
            }
        }else if ("1" == bean.tipStatus) {
            this.findViewById<ImageView>(R.id.ivResultStatus).setBackgroundResource(R.mipmap.account_appeaiing_big_ongoing)
            this.findViewById<BoldTextView>(R.id.tvResult).text = "合作已到期"
            this.findViewById<TextView>(R.id.tvResultReason).text = bean.tipContent
            this.findViewById<TextView>(R.id.tvAccountAppealing).text = "知道了"
            this.findViewById<TextView>(R.id.tvAccountAppealing).setOnClickListener {
                onBackPressed()
            }
        }else if ("3" == bean.tipStatus) {
            this.findViewById<ImageView>(R.id.ivResultStatus).setBackgroundResource(R.mipmap.account_appealing_big_failure)
            this.findViewById<BoldTextView>(R.id.tvResult).text = "合作已过期"
            this.findViewById<TextView>(R.id.tvResultReason).text = bean.tipContent
            this.findViewById<TextView>(R.id.tvAccountAppealing).text = "感谢陪伴江湖再见"
            this.findViewById<TextView>(R.id.tvAccountAppealing).setOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun refreshAccountAppealingStatus(){
        EventBus.getDefault().post(AccountAppealingResultActivity.AccountAppealingStatus())
    }
}
