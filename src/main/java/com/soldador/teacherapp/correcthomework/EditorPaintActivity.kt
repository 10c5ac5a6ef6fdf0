/*
 * Runs a screen where a teacher draws corrections over a student's homework image and saves them.
 * initView loads the stored correction image if there is one, otherwise the student's answer, and
 * wires the toolbar buttons to the painting view. The view reports its drawn and undone lists back
 * through a listener, and those lists decide whether back, cancel or confirm prompts, finishes,
 * clears or uploads. Confirming exports the canvas to a JPEG on external storage, fetches an
 * upload token, uploads the file, saves the returned key against the answer record, returns the
 * result to the caller and then logs a statistics event.
 */
package com.soldador.teacherapp.correcthomework

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.lorrilio.pinchzoomcanvasview.CDrawable

import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.bean.correcthomework.CorrectBean
import com.soldador.teacherapp.R
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.soldador.util.upload.Upload
import com.soldador.view.dialog.SaveDialog
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.customevent.OnNoDoubleClickListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_editor_paint.*

import org.json.JSONException
import org.json.JSONObject

class EditorPaintActivity : BaseActivity() {

    /**
     * Looked up by findViewById in initView, while the other buttons come from the synthetic
     * layout properties, so it must not be touched before initView runs.
     */
    private lateinit var btn_correct_rotate: ImageButton

    /**
     * Filled from the "Record" intent extra. Its correctAnswer is cleared when the delete dialog
     * is confirmed, so later checks see it as having no stored correction.
     */
    @JvmField
    var record: CorrectBean.StudentHomeworkAnswerRecord? = null

    /**
     * Both lists are assigned only by the painting view's sync listener. hasPainted and
     * saveImgAndUpload read them, so they stay null until the view first reports.
     */
    var currDrawableList: ArrayList<CDrawable>? = null
    var currRedoList: ArrayList<CDrawable>? = null

    var firstVisibleRotate = false

    private var isPenMode = true

    /**
     * Request code passed to requestPermissions in initView and matched again in
     * onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_WRITE = 104
    /**
     * Set once at load from whether a correction image existed. Unlike record.correctAnswer, the
     * delete dialog does not clear it, which lets saveImgAndUpload tell "deleted an earlier
     * correction" apart from "never had one".
     */
    private var hasCorrectedAnnswer = false
    @JvmField
    var studentCode: String? = ""
    /**
     * Bounds for the double-tap zoom toggle. Their midpoint, 2.0 with these values, decides the
     * direction.
     */
    var MAX_SCALE = 3.0f
    var MIN_SCALE = 1.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_paint)
        // Called here by hand after setContentView, because initView reads views from the layout
        // just set.
        initView()
    }

    override fun initView() {
        super.initView()
        // The permission request is asynchronous, so loading carries on at once and the outcome
        // only shows up in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                MY_PERMISSIONS_REQUEST_WRITE
            )
        }

        record = intent.getSerializableExtra("Record") as CorrectBean.StudentHomeworkAnswerRecord?
        studentCode = intent.getSerializableExtra("EXTRA_STUDENT_CODE") as String?
        if (!TextUtils.isEmpty(record?.correctAnswer)) {
            ImageLoaderUtils.setImageViewResource(view_paint, record?.correctAnswer)
            hasCorrectedAnnswer = true
        } else {
            ImageLoaderUtils.setImageViewResource(view_paint, record?.answer)
            hasCorrectedAnnswer = false
        }

        btn_correct_rotate = findViewById(R.id.btn_correct_rotate)
        btn_correct_color.setOnClickListener(clickListener)
        btn_correct_undo.setOnClickListener(clickListener)
        btn_correct_delete.setOnClickListener(clickListener)
        btn_correct_rotate.setOnClickListener(clickListener)
        btn_correct_redo.setOnClickListener(clickListener)
        btn_correct_confirm.setOnClickListener(clickListener)
        iv_correct_cancel.setOnClickListener(clickListener)
        view_paint.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {

            override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                // A double-tap gesture sends several events, and acting only on ACTION_UP makes
                // the zoom toggle run once per double tap.
                if (e?.actionMasked != MotionEvent.ACTION_UP) return true
                // Example with MIN 1 and MAX 3: at scale 1.5, which is below 2, it zooms to 3; at
                // scale 2.5 it returns to 1.
                if (view_paint.scale < (MIN_SCALE + MAX_SCALE) / 2) {
                    view_paint.setScale(MAX_SCALE, true)
                } else {
                    view_paint.setScale(MIN_SCALE, true)
                }
                return true
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                return true
            }
        })

        // Puts the screen in pen mode from the start, so the colour button's first press switches
        // pen mode off.
        setPaintMode()

        // Runs on every global layout pass, not just the first, calling setRotationBy with a zero
        // delta each time.
        view_paint.viewTreeObserver.addOnGlobalLayoutListener {
            view_paint.setRotationBy(0f)
        }
        view_paint.setSyncButtonStatusListener { drawableList, redoList ->
            btn_correct_undo.isEnabled = drawableList.size != 0
            btn_correct_redo.isEnabled = redoList.size != 0
            // Delete also stays enabled when nothing is drawn but a stored correction exists, so
            // that correction can still be removed.
            btn_correct_delete.isEnabled = drawableList.size != 0 || !TextUtils.isEmpty(record?.correctAnswer)

            currDrawableList = drawableList
            currRedoList = redoList
        }
    }


    override fun onBackPressed() {
        backpress(SaveDialog.CORRECT_BACK)
    }

    /**
     * type picks the outcome. With CORRECT_BACK, save uploads and don't-save finishes. With
     * CORRECT_CANCEL, save only finishes and don't-save does nothing in this code. With nothing
     * painted, either type falls through to the superclass back handling.
     */
    private fun backpress(type: String) {

        if (hasPainted()) {
            SaveDialog(this, type, object : SaveDialog.ShouldSaveListener {
                override fun onSave() {
                    if (SaveDialog.CORRECT_BACK == type) {
                        saveImgAndUpload()
                    } else {
                        finish()
                    }
                }

                override fun onDoNotSave() {
                    if (SaveDialog.CORRECT_BACK == type) {
                        finish()
                    }
                }
            }).show()
        } else {
            super.onBackPressed()
        }
    }

    private fun hasPainted(): Boolean {
        // True when either the drawn list or the redo list is non-empty, so strokes that were all
        // undone still count as painted.
        return currRedoList?.size != 0 || currDrawableList?.size != 0
    }

    fun saveImgAndUpload() {

        // no drawable, regard as cancel
        view_paint.interactionMode = 1
        view_paint.update()
        try {
            // Cases: no stored correction and an empty drawn list means either the earlier
            // correction was deleted (send an empty key, result DELETE) or nothing was ever drawn
            // (just finish). Otherwise an empty list keeps the stored correction and finishes, and
            // any strokes are exported and uploaded. A null list compares unequal to 0 here, so it
            // reaches the upload branch.
            if (TextUtils.isEmpty(record?.correctAnswer) && currDrawableList?.size == 0) {
                if (hasCorrectedAnnswer) {
                    // the earlier correction was deleted: save an empty one
                    GSReq.savePaintingCorrect(
                        record?.studentHomeworkAnswerId, "",
                        record?.id,
                        object : GSReq.ModelCallback<String>() {
                            override fun success(result: String?) {
                                ToastUtil.showToast("点评成功")
                                val intent = Intent()
                                intent.putExtra("EXTRA_URL", result)
                                setResult(EditorFragment.DELETE, intent)
                                finish()
                            }

                            override fun error() {
                                super.error()
                            }
                        })
                } else {
                    if (currDrawableList?.size == 0) {
                        finish()
                    } else {
                        uploadImg(saveImage())
                    }
                }
            } else {
                if (currDrawableList?.size == 0) {
                    finish()
                } else {
                    uploadImg(saveImage())
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast("保存失败")
        }
    }

    private fun uploadImg(imagePath: String) {
        // The progress HUD and the disabled confirm button block a second submission while
        // requests are in flight. Every failure path below undoes both through dissmissAndEnable.
        if (!SVProgressHUD.isShowing(this)) SVProgressHUD.show(this)
        btn_correct_confirm?.isEnabled = false
        GSReq.customerFeedBack_getToken(teacherInfo, object : GSReq.ModelCallback<JSONObject>() {
            override fun success(resultJson: JSONObject?) {
                try {
                    // getString throws JSONException when the key is missing, which skips the
                    // upload and goes to the catch that re-enables the button.
                    resultJson!!.getString("bussinessKey")
                    val token = resultJson.optString("token")
                    Upload.upload(
                        0,
                        token,
                        imagePath,
                        true,
                        false,
                        object : Upload.UploadListener {
                            override fun uploadSuccess(responseString: String) {
                                try {
                                    val jsonObject = JSONObject(responseString)
                                    jsonObject.put("name", imagePath)
                                    val file_key = jsonObject.optString("key")
                                    val file_url = jsonObject.optString("url")
                                    // The key from the upload response, not the local path, is
                                    // what gets stored against the answer record.
                                    GSReq.savePaintingCorrect(
                                        record?.studentHomeworkAnswerId, file_key,
                                        record?.id,
                                        object : GSReq.ModelCallback<String>() {
                                            override fun success(result: String?) {
                                                ToastUtil.showToast("点评成功")
                                                val intent = Intent()
                                                intent.putExtra(
                                                    "EXTRA_URL",
                                                    result
                                                )
                                                intent.putExtra(
                                                    "EXTRA_FILE_PATH",
                                                    imagePath
                                                )
                                                // The caller receives both the server result and the
                                                // local file path of the exported JPEG.
                                                setResult(RESULT_OK, intent)
                                                finish()
                                                dissmissAndEnable()

                                                // The statistics payload is built after finish. If
                                                // any put fails, the exception is logged and the
                                                // event is still sent with whatever fields were
                                                // added.
                                                val map = JSONObject()
                                                try {
                                                    map.put(
                                                        "class_code",
                                                        CorrectActivity.getIntentParam().getClassCode()
                                                    )
                                                    map.put(
                                                        "lesson_num",
                                                        CorrectActivity.getIntentParam().getLessonNum()
                                                    )
                                                    map.put("student_code", studentCode)
                                                    map.put(
                                                        "topic_index",
                                                        CorrectActivity.getIntentParam()
                                                            .getTopicIndex()
                                                    )
                                                    map.put("content", result)
                                                } catch (e: Exception) {
                                                    LOGGER.log(e)
                                                }

                                                GSStatisticUtil.collectClickLog(
                                                    CorrectActivity::class.java,
                                                    "at_Paint_UploadNotes",
                                                    map.toString()
                                                )
                                            }

                                            override fun error() {
                                                super.error()
                                                dissmissAndEnable()
                                            }
                                        })
                                } catch (e: JSONException) {
                                    LOGGER.log(javaClass.simpleName, e)
                                    dissmissAndEnable()
                                }

                            }

                            override fun uploadError() {
                                ToastUtil.showToast("上传失败")
                                dissmissAndEnable()
                            }
                        })

                } catch (e: JSONException) {
                    LOGGER.log(javaClass.simpleName, e)
                    dissmissAndEnable()
                }

            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                super.successButErrorFlag(errorflag, msg)
                dissmissAndEnable()
            }

            override fun error() {
                super.error()
                dissmissAndEnable()
            }
        })
    }

    /**
     * Reverses the busy state set at the start of uploadImg. Both calls are null-safe or tolerant,
     * so it can run after finish.
     */
    fun dissmissAndEnable() {
        SVProgressHUD.dismiss(this)
        btn_correct_confirm?.isEnabled = true
    }

    private fun setPaintMode() {
        // Called both at start-up and when the colour button leaves non-pen mode, keeping the icon
        // and isPenMode in step with the view.
        view_paint?.setPenMode(4)
        btn_correct_color.setImageResource(R.mipmap.correct_pen)
        isPenMode = true
    }

    /**
     * Every toolbar button and the cancel icon share this listener, which filters out repeated
     * taps using the interval it was built with.
     */
    private val clickListener = object : OnNoDoubleClickListener(100) {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.btn_correct_color -> {
                    // Toggles between pen mode and the view's other interaction mode, swapping the
                    // icon to match.
                    if (isPenMode) {
                        view_paint.interactionMode = 1
                        btn_correct_color.setImageResource(R.mipmap.correct_pen_disable)
                        isPenMode = false
                    } else {
                        setPaintMode()
                    }
                }
                R.id.btn_correct_undo -> view_paint.undo()
                R.id.btn_correct_confirm -> saveImgAndUpload()
                R.id.btn_correct_delete -> {
                    showCustomDialog()
                }
                R.id.iv_correct_cancel -> backpress(SaveDialog.CORRECT_CANCEL)
                R.id.btn_correct_rotate -> {
                    view_paint.setRotationBy(90f)
                }
                R.id.btn_correct_redo -> view_paint.redo()
            }
        }
    }

    private fun showCustomDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("删除后所有操作将丢失，确认删除吗？")
        builder.setPositiveButton("确定") { _, _ ->
            if (!TextUtils.isEmpty(record?.correctAnswer)) {
                ImageLoaderUtils.setImageViewResource(view_paint, record?.answer)
                record?.correctAnswer = null
            }
            // Runs in both cases, clearing strokes drawn in this session.
            view_paint.reset()
        }
        builder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        builder.create().show()
    }


    @Throws(IOException::class)
    private fun saveImage(): String {

        // The name is PIZHU_ followed by the time to the second, so two exports in the same second
        // write to the same file and the later one replaces the earlier.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val file = "PIZHU_$timeStamp"
        val path = Environment.getExternalStorageDirectory()

        if (!path.exists()) {
            if (!path.mkdir()) {
                throw IOException()
            }
        }

        val exportFile = File(path, "$file.jpg")

        val exportStream = FileOutputStream(exportFile)
        // Writes the view's canvas bitmap at full JPEG quality. The returned string points at the
        // same file as exportFile.
        view_paint.canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, exportStream)
        exportStream.flush()
        exportStream.close()
        return "$path/$file.jpg"
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE) {
            // Only the first result is checked, which matches the single permission requested. A
            // denial only shows a notice, and the screen stays open.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //用户拒绝权限
                Toast.makeText(this, "权限被禁止,可能会造成部分功能无法使用,可在设置->权限管理中重新开启该权限", Toast.LENGTH_SHORT).show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
