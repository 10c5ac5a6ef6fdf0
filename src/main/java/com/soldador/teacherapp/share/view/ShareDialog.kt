/*
 * Shows a full-screen dialog card with a class's QR code, name, time, teachers and invitation
 * code, and shares an image of that card to WeChat. The constructor inflates the layout, turns on
 * tap-to-dismiss and fills the views from the bean; the QR image comes from generateBitmap.
 * Tapping the share button copies an invitation text to the clipboard and blocks dismissal. After
 * 1.5 seconds it captures the card as a bitmap, compresses it on a worker thread and passes the
 * file path to WXEntryActivity before starting it for a result. Each compression outcome
 * re-enables dismissal through setShouldCancel(true).
 */
package com.soldador.teacherapp.share.view

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.share.ShareHwkPreviewActivity
import com.soldador.teacherapp.share.bean.ShareHwkPreviewBean
import com.soldador.teacherapp.wxapi.WXEntryActivity
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.view.CircleImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.solvadex.utils.BitmapUtil
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import com.solvadex.utils.customevent.OnNoDoubleClickListener
import java.io.File
import top.zibin.luban.OnCompressListener

/**
 * The Activity is kept beside the Dialog context because it is needed for runOnUiThread, the
 * clipboard service and startActivityForResult.
 */
class ShareDialog(private val context: Activity, shareBean: ShareHwkPreviewBean) : Dialog(context, R.style.WinDialog) {
    private var mBiClickListener: View.OnClickListener? = null
    private var mContentView: View? = null
    private val shareBean: ShareHwkPreviewBean

    companion object {
        private val CONTAINER_WIDTH_HEIGHT_DIP = 125
    }

    init {
        this.shareBean = shareBean
        // setContentView must run before setShouldCancel and prepareContentView, since both look
        // up views with findViewById. Any exception is printed and swallowed, so the dialog can be
        // left partly filled.
        try {
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null)
            setContentView(mContentView!!)
            setShouldCancel(true)
            prepareContentView()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The flag controls the back key, outside touches and a click handler on the root
     * rl_dialog_share. With false, the root gets a no-op listener, so taps on the background do
     * nothing instead of dismissing.
     */
    fun setShouldCancel(shouldCancel: Boolean) {
        if (shouldCancel) {
            this@ShareDialog.findViewById<RelativeLayout>(R.id.rl_dialog_share).setOnClickListener { v -> dismiss() }
        } else {
            this@ShareDialog.findViewById<RelativeLayout>(R.id.rl_dialog_share).setOnClickListener { v -> }
        }
        setCancelable(shouldCancel)
        setCanceledOnTouchOutside(shouldCancel)
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 125 dp at density 2.0
     * gives 250.5, which becomes 250.
     */
    protected fun dp2px(dp: Float): Int {
        val scale = context!!.getResources().getDisplayMetrics().density
        return (dp * scale + 0.5f).toInt()
    }

    fun setBiClickListener(listener: View.OnClickListener) {
        mBiClickListener = listener
    }

    private fun prepareContentView() {
        // The QR code is drawn 260 dp square. If studentAppUrl is null or empty, the bitmap is
        // null and the image view is left blank.
        val bitmap = generateBitmap(shareBean.studentAppUrl, TypeValue.dp2px(260f), TypeValue.dp2px(260f))
        LogUtil.d("generateBitmap" + bitmap + "shareBean?.studentAppUrl" + shareBean.studentAppUrl)
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
        findViewById<TextView>(R.id.tv_class_name).text = shareBean.className
        findViewById<TextView>(R.id.tv_course_time).text = "上课时间：" + shareBean.time
        // Joins the teacher names with "+", using the name only when the nickname is empty.
        // Nicknames "A" and "" with name "B" give "A+B+", which dropLast(1) trims to "A+B".
        var teacher = ""
        val teacherNamePhoneVoList = shareBean.teacherNamePhoneVoList
        if (teacherNamePhoneVoList != null) {
            for (teacherNamePhoneVo in teacherNamePhoneVoList) {
                teacher += (if (TextUtils.isEmpty(teacherNamePhoneVo.nickname)) {
                    teacherNamePhoneVo.name
                } else {
                    teacherNamePhoneVo.nickname
                }) + "+"
            }
            findViewById<TextView>(R.id.tv_teacher_name).text = "主讲教师：" + teacher.dropLast(1)
            val invitationCode = shareBean.invitationCode
            // The displayed code is cut to six characters, so "ABCDEFGH" shows as "ABCDEF...". The
            // invitation code and avatar are only set when the teacher list is non-null.
            findViewById<TextView>(R.id.tv_invite_code).text = if (invitationCode != null && invitationCode.length > 6) {
                invitationCode.substring(0, 6) + "..."
            } else {
                invitationCode
            }

            // The avatar shows the first teacher's portrait, with icon_default_head as the
            // fallback resource.
            if (!LangUtil.isEmpty(teacherNamePhoneVoList)) {
                context.runOnUiThread(Runnable {
                    ImageLoaderUtils.setImageViewResource(
                        findViewById<View>(R.id.iv_student_icon) as CircleImageView,
                        teacherNamePhoneVoList!![0].portraitPath,
                        R.mipmap.icon_default_head
                    )
                })
            }
        }
        findViewById<TextView>(R.id.tv_share_to_wechat).setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                GSStatisticUtil.collectClickLog("at525", "at525_ShareInvCode", "")
                if (!AppInfo.isWeixinAvilible(context)) {
                    ToastUtil.show(context, "系统检测到您当前还未安装微信，暂时无法分享")
                    return
                }
                // The clipboard text carries the full invitation code, not the shortened form
                // shown on the card.
                val tipMsg = "各位同学快加入班级吧![太阳]在学生端app输入班级邀请码即可~  班级邀请码：" + shareBean.invitationCode
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tipMsg))
                ToastUtil.showToast("已为您生成邀请文案，可直接在微信粘贴~")
                // Dismissal is blocked until compression reports success or failure, so the card
                // stays on screen while it is captured.
                setShouldCancel(false)

                //启动微信分享页面
                val intent = Intent(context, WXEntryActivity::class.java)
                intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK")
                findViewById<TextView>(R.id.tv_share_to_wechat).postDelayed(Runnable() {
                    SVProgressHUD.show(context)
                    // The shared image is a capture of the dialog's own card, so it carries the
                    // QR code, class name, time, teachers and shortened code set in
                    // prepareContentView. It is drawn here on the main thread.
                    val bitmap = ShareHwkPreviewActivity.loadBitmapFromView(findViewById<ConstraintLayout>(R.id.cl_dialog_share))
                    // Compression runs on a new thread. The UI calls in its callbacks are posted
                    // to the share button's queue so they run on the main thread.
                    val thread = object : Thread() {
                        override fun run() {
                            BitmapUtil.comp(context, bitmap!!, object : OnCompressListener {
                                override fun onStart() {
                                }

                                override fun onSuccess(file: File?) {
                                    if (file != null && file.exists()) {
                                        // The file path is stored in WXEntryActivity before the
                                        // intent is started.
                                        WXEntryActivity.setShareBitmap(file.toString())
                                        findViewById<TextView>(R.id.tv_share_to_wechat).post {
                                            // The result comes back to the host Activity's
                                            // onActivityResult with REQUESTCODE_SHARE.
                                            context.startActivityForResult(intent, ShareHwkPreviewActivity.REQUESTCODE_SHARE)
                                            SVProgressHUD.dismiss(context)
                                        }
                                        setShouldCancel(true)
                                    } else {
                                        ToastUtil.showToast("压缩失败")
                                        findViewById<TextView>(R.id.tv_share_to_wechat).post {
                                            SVProgressHUD.dismiss(context)
                                        }
                                        setShouldCancel(true)
                                    }
                                }

                                // On error, only the progress indicator is dismissed; unlike a
                                // missing file, no toast is shown.
                                override fun onError(e: Throwable) {
                                    findViewById<TextView>(R.id.tv_share_to_wechat).post {
                                        SVProgressHUD.dismiss(context)
                                    }
                                    setShouldCancel(true)
                                }
                            })
                        }
                    }
                    thread.start()
                }, 1500)
            }
        })
    }

    /**
     * @param content:内容
     * @param width:二维码宽度
     * @param height二维码高度
     * @return 二维码Bitmap
     */
    private fun generateBitmap(content: String?, width: Int, height: Int): Bitmap? {
        // Null or empty content returns null without encoding.
        if (TextUtils.isEmpty(content)) return null
        val qrCodeWriter = QRCodeWriter()
        val hints = HashMap<EncodeHintType, Any>()
        // The UTF-8 character set lets non-ASCII characters in the content be encoded.
        hints[EncodeHintType.CHARACTER_SET] = "utf-8" //字符编码

        try {
            val encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            for (i in 0 until height) {
                for (j in 0 until width) {
                    // BitMatrix.get takes column then row, while pixels is row-major. With width
                    // 520, the point x=3, y=2 lands at index 2*520+3 = 1043. Set modules become
                    // 0x00000000, which is black because RGB_565 drops alpha; other modules become
                    // -1 (0xFFFFFFFF), which is white.
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000
                    } else {
                        pixels[i * width + j] = -0x1
                    }
                }
            }
            // The stride equals the width because each row is packed without padding.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        return null
    }

    public override fun show() {
        super.show()

        // Attributes are changed after super.show(). The card is made full-size with bottom
        // gravity and zero decor padding, and BottomAnim sets the window's enter and exit
        // animation.
        val window = this@ShareDialog.getWindow()
        val lp = window!!.attributes
        lp!!.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.setWindowAnimations(R.style.BottomAnim)
        window!!.attributes = lp
    }

    /**
     * This only delegates to Dialog.dismiss.
     */
    override fun dismiss() {
        super.dismiss()
    }
}
