/*
 * Shows a cancelable, title-less dialog fragment with a transparent window. A long press on its
 * image view opens a bottom sheet with three choices: save a bundled drawable as a PNG, open a web
 * page, or cancel. A separate button opens the same web page, and a close button dismisses the
 * dialog. onCreateDialog builds the Dialog, inflates the layout and wires every listener through
 * initView before returning it. The companion showDialog sets Constants.projectName first, then
 * creates and shows the fragment.
 */
package com.soldador.schoolmaster.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.application.Constants
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacherapp.R
import com.solvadex.utils.LOGGER
import com.gsbiloglib.log.GSLogUtil
import java.io.File
import java.io.FileNotFoundException

class StatementDialog : DialogFragment() {


    /**
     * Holds the bottom sheet built by the latest long press, so each of its buttons can dismiss
     * it; every long press replaces it with a new sheet.
     */
    var saveDialog: BottomDialog? = null
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        // Back press cancels the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false)
        // With a transparent window background, only the inflated layout's own drawing is visible.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val view: View = View.inflate(activity, R.layout.dialog_home_statement, null)
        dialog.setContentView(view)
        initView(view)
        initData()
        return dialog
    }

    private fun initView(view: View) {
        val iv_code=view.findViewById<View>(R.id.iv_code)
        // The listener returns true, which consumes the long press so no click follows it.
        iv_code.setOnLongClickListener{
            saveDialog=BottomDialog.Builder().setLayout(R.layout.dialog_save_pic).setViewEvent { iDialog ->
                iDialog.findViewById<View>(R.id.tv_save)?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // The file name is the current time in milliseconds plus ".png", so saves
                        // made at different moments get different names.
                        val path = System.currentTimeMillis().toString() + ".png"
                        // The target is an "image" folder under the external storage path that
                        // SDCardUtils returns.
                        val filePath = SDCardUtils.getSDCardPathByEnvironment() + File.separator + "image" + File.separator + path
                        // The toast, media-store insert and scan broadcast happen only when the
                        // save succeeds; a failed save just closes the sheet.
                        if (ImageUtils.save(
                                BitmapFactory.decodeResource(context?.resources, R.drawable.download),
                                filePath,
                                Bitmap.CompressFormat.PNG
                            )
                        ) {
                            ToastUtils.getDefaultMaker().setGravity(-1, -1, -1)
                            ToastUtils.showShort("保存成功")
                            try {
                                // Copies the saved file into the media store, using the file name
                                // as the title. A FileNotFoundException is only logged, and the
                                // scan broadcast below still runs.
                                MediaStore.Images.Media.insertImage(
                                    context?.contentResolver, filePath, path, null
                                )
                            } catch (e: FileNotFoundException) {
                                LOGGER.log(e)
                            }
                            // Asks the media scanner to index the new file so gallery apps can
                            // find it.
                            val intent = Intent()
                            intent.action = "android.intent.action.MEDIA_SCANNER_SCAN_FILE"
                            val uri = Uri.fromFile(File(filePath))
                            intent.data = uri
                            context?.sendBroadcast(intent)
                        }
                        // Runs whether or not the save succeeded.
                        saveDialog?.dismiss()
                    }
                })
                iDialog.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        saveDialog?.dismiss()
                    }
                })
                // Opens the same page as the download button, closes the sheet, then records the
                // same click event.
                iDialog.findViewById<View>(R.id.tv_coed)?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        //调到浏览器
                        val uri =
                            Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.soldador.masterapp&channel=0002160650432d595942&fromcase=60001")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                        saveDialog?.dismiss()
                        GSLogUtil.collectClickLog("ah_download","JSD_177","")
                    }
                })
            }.apply(context!!)
            // Shows the sheet that apply(context!!) just built.
            saveDialog?.show()
            true
        }

        // Opens the page in whichever app handles ACTION_VIEW, closes this dialog, then records a
        // click log.
        view.findViewById<View>(R.id.tv_download).setOnClickListener {
            //去下载
            val uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.soldador.masterapp&channel=0002160650432d595942&fromcase=60001")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            dismiss()
            GSLogUtil.collectClickLog("ah_download","JSD_177","")
        }
        // This close button's id is read from a different module's R class.
        view.findViewById<View>(com.renvitix.shortvideo.R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    private fun initData() {

    }

    companion object {
        val TYPE_THREE_PHRASE = "-1" //3个阶段都显示

        /**
         * Exceptions thrown by show are printed, not rethrown, and the new instance is returned
         * either way; its arguments bundle is empty.
         */
        fun showDialog(appCompatActivity: AppCompatActivity): StatementDialog {
            //先设置下项目来源
            Constants.projectName = "ata"
            val dialog = StatementDialog()
            val bundle = Bundle()
            dialog.arguments = bundle
            try {
                dialog.show(appCompatActivity.supportFragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return dialog
        }

    }

}
