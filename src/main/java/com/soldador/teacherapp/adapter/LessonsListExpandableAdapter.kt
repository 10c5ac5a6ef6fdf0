package com.soldador.teacherapp.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.easefun.polyvsdk.PolyvDownloadProgressListener
import com.easefun.polyvsdk.PolyvDownloaderErrorReason
import com.easefun.polyvsdk.PolyvDownloader
import com.easefun.polyvsdk.PolyvDownloaderManager
import com.easefun.polyvsdk.Video
import com.easefun.polyvsdk.demo.IjkVideoActivity
import com.easefun.polyvsdk.demo.download.PolyvDownloadInfo
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.BaseActivity
import com.soldador.base.utils.NoSchemeDispatcher
import com.soldador.bean.ClassInfoBean
import com.soldador.bean.ClassInfoBeanDao
import com.soldador.bean.ClassTypeBean
import com.soldador.bean.CourseWareBean
import com.soldador.bean.CourseWareBeanDao
import com.soldador.bean.LessonInfoBean
import com.soldador.bean.LessonInfoBeanDao
import com.soldador.bean.NewLessonInfoBean
import com.soldador.bean.PolyVideoBean
import com.soldador.bean.PolyVideoBeanDao
import com.soldador.bean.TermBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.beikefunction.PDFOnlineLoadingActivity
import com.soldador.teacherapp.beikefunction.PPTH5WebViewActivity
import com.soldador.teacherapp.beikefunction.ReadTestZhentiActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.DialogUtil
import com.soldador.util.FileUtilsWrapper
import com.soldador.util.PasswordEncoder
import com.soldador.util.SPUtils
import com.soldador.util.SVProgressHUD
import com.soldador.util.Utils
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LOGGER
import com.solvadex.utils.LangUtil
import com.solvadex.utils.net.NetworkUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.text.DecimalFormat
import java.util.HashMap
import org.json.JSONObject

/**
 * The context must be an Activity, because init casts it and the cast throws otherwise. A null
 * list gives zero groups through getGroupCount, but addList and removeAll dereference it with !!.
 */
class LessonsListExpandableAdapter(context: Context, private val list: MutableList<NewLessonInfoBean.BodyBean>?, private val callBack: ClassTypeCallBack, private val termSelectCallBack: TermSelectCallBack?) : BaseExpandableListAdapter() {
    private var termList: List<TermBean.BodyBean>? = null
    /**
     * Kept as an Activity so that startActivity, runOnUiThread and the MainActivity and
     * BaseActivity casts can be used directly.
     */
    private val context: Activity
    private val classDao: ClassInfoBeanDao
    private val lessonDao: LessonInfoBeanDao
    val courseDao: CourseWareBeanDao
    /**
     * Read and written from the Polyv load and progress callbacks through the poly_adapter
     * reference in downLoadPlovyVideo.
     */
    val polyDao: PolyVideoBeanDao

    /**
     * All four DAOs come from the one application-wide daoSession, so rows written here are seen
     * by any other code that uses that session.
     */
    init {
        classDao = WeexApplication.getApplication().daoSession.classInfoBeanDao
        lessonDao = WeexApplication.getApplication().daoSession.lessonInfoBeanDao
        courseDao = WeexApplication.getApplication().daoSession.courseWareBeanDao
        polyDao = WeexApplication.getApplication().daoSession.polyVideoBeanDao
        this.context = context as Activity
    }

    /**
     * Queried on every click rather than once at construction. Video clicks and downloads
     * therefore use the class type that is selected at the moment of the click.
     */
    interface ClassTypeCallBack {
        fun getClassType(): ClassTypeBean.BodyBean
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    /**
     * Returns null because getChildView builds its row from the group's bean in list, not from a
     * child object.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Every lesson has exactly one child: the row that holds all of its action buttons.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    //显示父item
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored and a new view is inflated on every call. Because of this, the
        // gray colours set conditionally below never carry over to a row that does not need them.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_parent_preparelessons_fg, null)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_size = itemView.findViewById<TextView>(R.id.ad_tv_datasize)
        val bean = list!![groupPosition]
        tv_name.setText(bean.lessonName)

        val tv_serial = itemView.findViewById<TextView>(R.id.tv_serial)
        // The serial number is 1-based, so groupPosition 0 is shown as "1".
        tv_serial.setText("" + (groupPosition + 1))
        // Only the first entry of each of the three lists is counted. For example, a course note
        // of 2097152 bytes plus a handout of 1048576 bytes gives 3145728, which is shown as
        // "3.00M".
        var fileSize = 0
        if (bean.courseNotes.size > 0) {
            fileSize += bean.courseNotes[0].length
        }
        if (bean.jiaoans.size > 0) {
            fileSize += bean.jiaoans[0].length
        }
        if (bean.videos.size > 0) {
            fileSize += bean.videos[0].length
        }
        // DIY lessons hide the size. INVISIBLE rather than GONE keeps the space in the row layout.
        if (TextUtils.equals(bean.source, "DIY")) {
            tv_size.setVisibility(View.INVISIBLE)
        } else {
            tv_size.setVisibility(View.VISIBLE)
            val dcFormat = DecimalFormat("0.00")
            tv_size.setText(dcFormat.format(fileSize * 1.0 / 1024 / 1024) + "M")
        }

        //添加标记
        if (!bean.courseNotes.isEmpty() || !bean.jiaoans.isEmpty() || !bean.videos.isEmpty()) {
            //有下载内容
        } else {
            if (bean.classRecordStatus == null || bean.classRecordStatus!!.toInt() != 1) {
                tv_serial.setTextColor(context.resources.getColor(R.color.down_color_gray02))
                tv_name.setTextColor(context.resources.getColor(R.color.down_color_gray03))
                tv_size.setTextColor(context.resources.getColor(R.color.down_color_gray02))
            }
        }
        return itemView
    }

    //显示数据 子item
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // Like the group row, the child row is rebuilt on every call. Each listener below captures
        // the bean for this groupPosition.
        val convertView = LayoutInflater.from(context).inflate(R.layout.item_child_preparelessons_fg, null)
        val bean = list!![groupPosition]
        val mllPdf = convertView.findViewById<View>(R.id.ll_pdf)  //教案
        // Each button is shown only when its backing list is non-empty. A click on a shown button
        // therefore usually finds at least one entry.
        mllPdf.visibility = if (bean.jiaoans != null && bean.jiaoans.size > 0) View.VISIBLE else View.GONE
        val mllH5 = convertView.findViewById<View>(R.id.ll_h5)  //课件
        mllH5.visibility = if (bean.courseNotes != null && bean.courseNotes.size > 0) View.VISIBLE else View.GONE

        if (bean.courseNotes != null && bean.courseNotes.size > 0) {
            // When superCourseware equals 1, the courseware button is labelled "超级课件". Any other
            // value gives the plain "课件" label.
            if (1 == bean.superCourseware) {
                (convertView.findViewById<View>(R.id.tv_course_ware_name) as TextView).setText("超级课件")
            } else {
                (convertView.findViewById<View>(R.id.tv_course_ware_name) as TextView).setText("课件")
            }
        }

        val mllArea = convertView.findViewById<View>(R.id.ll_area) as RelativeLayout // 选择考区
        // isExamAreaStatus controls the exam-area button. The change-area link beneath it is
        // hidden once isExamSetStatus is true, that is, once an area has been set.
        mllArea.setVisibility(if (bean.isExamAreaStatus) View.VISIBLE else View.GONE)
        val tv_change_area = convertView.findViewById<View>(R.id.tv_change_area) as TextView
        tv_change_area.setVisibility(if (bean.isExamSetStatus) View.GONE else View.VISIBLE)
        if ("DIY" == bean.source) {
            val tv_zhenti_name = convertView.findViewById<TextView>(R.id.tv_zhenti_name)
            // Only DIY lessons relabel the exam button. A null examAreaName falls back to the
            // generic "考区真题" text.
            tv_zhenti_name.setText(if (bean.examAreaName == null) "考区真题" else bean.examAreaName)
        }
        val mllVideo = convertView.findViewById<View>(R.id.ll_video) //视频
        mllVideo.visibility = if (bean.videos != null && bean.videos.size > 0) View.VISIBLE else View.GONE
        //课前阅读
        val mllPre = convertView.findViewById<View>(R.id.ll_pre)
        // The pre-class recording button uses the same classRecordStatus == 1 test as the gray-out
        // in getGroupView, so a grayed lesson never shows this button.
        mllPre.visibility = if (bean.classRecordStatus != null && bean.classRecordStatus!!.toInt() == 1) View.VISIBLE else View.GONE

        //添加item点击事件 ---------------------------------------start-----------------------------
        mllPdf.setOnClickListener {
            if (termSelectCallBack != null) {
                termSelectCallBack.onItemClick(1)
            }
            clickHandout(bean, context)
        }

        mllH5.setOnClickListener {
            clickPPT(bean, termSelectCallBack, context, null)
        }

        mllArea.setOnClickListener {
            // 1. 点击“考区真题”按钮
            if (bean.zhentis.size > 1) {
                if (termSelectCallBack != null) {
                    termSelectCallBack.onItemClick(3)
                }
                val intent = Intent(context, ReadTestZhentiActivity::class.java)
                intent.putExtra("jc_id", bean.id)
                intent.putExtra("zt_id", "" + bean.zhentis[1])
                intent.putExtra("url", "https://courseware.example" + bean.zhentis[0])
                context.startActivity(intent)
            } else {
                // A null examAreaName becomes an empty prefix, so the hint still reads correctly.
                SVProgressHUD.showInfoWithStatus(context, (bean.examAreaName ?: "") + "本讲次暂无真题")
            }

        }
        //修改考区
        tv_change_area.setOnClickListener {
            if (termSelectCallBack != null) {
                termSelectCallBack.onItemClick(3)
            }
            // The dialog only informs the user: the negative button is hidden and the positive
            // button just dismisses it.
            val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.WinDialog)).create()
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.dialog_exit, null)
            val dialog_tv_positive = view.findViewById(R.id.dialog_tv_positive) as TextView
            dialog_tv_positive.setOnClickListener { dialog.dismiss() }
            dialog_tv_positive.text = "好的"
            val dialog_tv_content = view.findViewById(R.id.dialog_tv_content) as TextView
            val message = "请登录网页版示例平台，点击备课-" + bean.subjectProductName + "，进入本班型任意讲次设置考区。"
            dialog_tv_content.text = message
            view.findViewById<View>(R.id.dialog_tv_negative).visibility = View.GONE
            dialog.show()
            // setContentView is called after show() so the custom layout replaces the content that
            // AlertDialog installs when it is first shown.
            dialog.setContentView(view)
        }

        mllVideo.setOnClickListener {
            // The class type id is read from callBack at click time and passed as a string.
            clickLessonVideo(bean, termSelectCallBack, context, "" + callBack.getClassType().classTypeId, groupPosition)
        }

        mllPre.setOnClickListener {
            // Unlike the lesson video button, this path goes through judgeEnviroment, which only
            // checks connectivity before playback is offered.
            clickClassReallityVideo(bean, termSelectCallBack, context, groupPosition, "" + callBack.getClassType().classTypeId)
        }

        convertView.findViewById<View>(R.id.ll_download).setOnClickListener { onClickDownload(bean) }

        //外教课件
        val ll_online_teacher = convertView.findViewById<View>(R.id.ll_online_teacher)
        // The foreign-teacher button appears only when waijiaos has at least one entry. Its click
        // handler reads only index 0.
        ll_online_teacher.visibility = if (bean.waijiaos != null && bean.waijiaos.size > 0) View.VISIBLE else View.GONE
        convertView.findViewById<View>(R.id.ll_online_teacher).setOnClickListener {
            // judgeEnviroment returns true only when the list is non-empty, the device is
            // connected, and filePath is non-empty. The filePath check is skipped for lessons
            // where isNewDiy is true. Each failing check shows its own hint.
            if (judgeEnviroment(bean.waijiaos, bean.waijiaos[0].filePath, context, bean.isNewDiy)) {
                val saveName = bean.waijiaos[0].saveName
                // The suffix is the text after the last dot. "a.b.html" gives "html". A name with
                // no dot gives lastIndexOf -1, so the whole name becomes the suffix and is
                // rejected below.
                val suffix = saveName.substring(saveName.toString().lastIndexOf(".") + 1)
                if (suffix == "html") {
                    if (termSelectCallBack != null) {
                        termSelectCallBack.onItemClick(4)
                    }
                    val intent = Intent(context, PPTH5WebViewActivity::class.java)
                    intent.putExtra("SOURCE_TYPE", "ONLINE_TEACHER")
                    val bundle = Bundle()
                    // The URL is the resource host plus filePath plus "/html5.html", followed by a
                    // query string. For the 语文 subject the control bar goes at the bottom with a
                    // comment width of 0.5; every other subject gets the control bar on the right.
                    var url = Constants.ResourceHttpString + bean.waijiaos[0].filePath + "/html5.html"
                    context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                    if (SPUtils.getTeacherSubject() == "语文") {
                        // The key comes from PasswordEncoder with the MD5 algorithm, applied to a
                        // constant prefix joined to the device's current network IP. It therefore
                        // changes whenever that IP changes.
                        val key = PasswordEncoder("", "MD5").encode("KEY_SALT_PLACEHOLDER" + NetworkUtil.getNetIp(context))!!
                        url = url + "?playStatus=2&authorityComment=1&controlPosition=bottom&commentWidth=0.5&key=" + key

                    } else {
                        val key = PasswordEncoder("", "MD5").encode("KEY_SALT_PLACEHOLDER" + NetworkUtil.getNetIp(context))!!
                        url = url + "?playStatus=2&authorityComment=1&controlPosition=right&key=" + key
                    }
                    // supervideo mirrors superCourseware: 1 only when superCourseware is exactly
                    // 1, otherwise 0.
                    if (1 == bean.superCourseware) {
                        bundle.putSerializable("url", url + "&platform=teacherApp&supervideo=1")
                    } else {
                        bundle.putSerializable("url", url + "&platform=teacherApp&supervideo=0")
                    }
                    bundle.putSerializable("dic", "")
                    intent.putExtras(bundle)
                    intent.putExtra("lessonId", "" + bean.id)
                    // Builds a comma-joined list of all handout ids. For ids 7 and 9 the result is
                    // "7,9"; with no handouts it stays empty. The loop variable shadows the outer
                    // bean.
                    var kejianIds = ""
                    if (bean.jiaoans != null && bean.jiaoans.size > 0) {
                        for (bean in bean.jiaoans) {
                            if (kejianIds == "") {
                                kejianIds += bean.id
                            } else {
                                kejianIds += "," + bean.id
                            }
                        }
                    }
                    intent.putExtra("kejianIds", kejianIds)
                    intent.putExtra("classId", "" + bean.classTypeId)
                    context.startActivity(intent)
                } else {
                    // Any foreign-teacher file other than html is rejected with a format hint.
                    SVProgressHUD.showInfoWithStatus(context, "课件格式错误")
                }
            }
        }


        //添加item点击事件 ---------------------------------------end--------------------------------

        return convertView
    }

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    override fun getGroupCount(): Int {
        // A null or empty list gives zero groups, so getGroupView and getChildView are never asked
        // for a row in that case.
        return if (list == null || list.size < 1) 0 else list!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Ids are list positions, which shift when addList or removeAll changes the list, so they are
     * not reported as stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Neither addList nor removeAll notifies observers. The list view changes only after
     * notifyDataSetChanged is called on this adapter.
     */
    fun addList(list: List<NewLessonInfoBean.BodyBean>) {
        this.list!!.addAll(list)
    }

    fun removeAll() {
        list!!.clear()
    }

    private fun onClickDownload(item: NewLessonInfoBean.BodyBean) {
        if (TextUtils.equals(item.source, "DIY") && termSelectCallBack!!.termPosition == "寒假") {
            val time_msg_dialog = android.app.AlertDialog.Builder(context, R.style.selectorDialog).create()
            val layoutInflater = LayoutInflater.from(context)
            // The dialog cannot be cancelled with back or an outside touch. Only the positive
            // button closes it.
            time_msg_dialog.setCancelable(false)
            val contentView = layoutInflater.inflate(R.layout.diydowndialog, null)
            val dialog_btn_positive = contentView.findViewById(R.id.dialog_btn_positive) as TextView
            dialog_btn_positive.setOnClickListener { time_msg_dialog.dismiss() }
            // Any exception from show or setContentView is logged, and the click then has no
            // further effect.
            try {
                time_msg_dialog.show()
                time_msg_dialog.setContentView(contentView)
            } catch (e: Exception) {
                LOGGER.log(javaClass.simpleName, e)
            }

        } else {
            if (TextUtils.equals(item.source, "DIY")) {
                val toast = Toast.makeText(context, "本班型暂不支持下载", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast.show()
            } else {
                toDownload(item)
            }
        }

    }

    /**
     * With no network nothing is written and a hint is shown. Otherwise the lesson is looked up by
     * id in lessonDao, and a found row ends the call with an "already downloaded" hint.
     */
    fun toDownload(item: NewLessonInfoBean.BodyBean) {
        if (NetworkUtil.isNetworkConnected(context)) {
            // A lesson is downloaded at most once, keyed by lesson id in lessonDao. The lesson row
            // is written before any download starts and is removed again when nothing is queued.
            if (lessonDao.queryBuilder().where(LessonInfoBeanDao.Properties.Lessonid.eq(item.id)).list().size < 1) {

                // The class type is read once, so the class row and the lesson row both use the
                // same classTypeId.
                val classType = callBack.getClassType()
                //添加班型(去重)
                if (classDao.queryBuilder().where(ClassInfoBeanDao.Properties.ClassTypeId.eq(classType.classTypeId)).list().size < 1) {
                    classDao.insert(ClassInfoBean(null, classType.classTypeId, classType.classTypeCode, classType.classTypeName, classType.period, classType.gradeId, classType.subjectId, classType.subjectProductId))
                }
                //插入数据
                val lessonRow = LessonInfoBean(null, classType.classTypeId, item.id, item.lessonName)
                // The inserted instance is kept so that the same row can be deleted below when no
                // task starts.
                lessonDao.insert(lessonRow)
                // -1 means no task was started. It stays -1 when there are no course notes, or
                // when startCourseDownload skips the first note.
                var hasCoursePdf = -1
                if (item.courseNotes != null && item.courseNotes.size > 0) {
                    val coursePdf = item.courseNotes[0]
                    hasCoursePdf = startCourseDownload(coursePdf).toInt()
                    if (coursePdf != null && hasCoursePdf != -1) {
                        // A CourseWareBean row is written only for a started task. Its local path
                        // is built from filePath with ".mob", the same path that
                        // startCourseDownload passed to the downloader.
                        courseDao.insert(CourseWareBean(null, item.id, coursePdf.id, coursePdf.noteName, coursePdf.saveName, coursePdf.realName, coursePdf.type.toInt(), coursePdf.filePath, FileUtilsWrapper.getBeiKeSaveFilePath(context, coursePdf.filePath, ".mob"), "1", coursePdf.length))
                    }
                }

                var hasJiaoanPdf = -1
                if (item.jiaoans != null && item.jiaoans.size > 0) {
                    val jiaoanPdf = item.jiaoans[0]
                    hasJiaoanPdf = startJiaoanDownload(jiaoanPdf).toInt()
                    if (hasJiaoanPdf != -1 && jiaoanPdf != null) {
                        // The handout's local path is built from saveName without its extension
                        // plus ".oo", matching the path used in startJiaoanDownload.
                        courseDao.insert(CourseWareBean(null, item.id, jiaoanPdf.id, jiaoanPdf.noteName, jiaoanPdf.saveName, jiaoanPdf.realName, jiaoanPdf.type.toInt(), jiaoanPdf.filePath, FileUtilsWrapper.getBeiKeSaveFilePath(context, jiaoanPdf.saveName.substring(0, jiaoanPdf.saveName.lastIndexOf(".")), ".oo"), "1", jiaoanPdf.length))
                    }
                }

                var hasPloy = -1
                if (item.videos != null && item.videos!!.size > 0) {
                    if (!TextUtils.isEmpty((item.videos as List<NewLessonInfoBean.BodyBean.VideosBean>)[0].polyvId)) {
                        // hasPloy is set before the asynchronous video load runs. A non-empty
                        // polyvId alone therefore keeps the lesson row, even if the video never
                        // loads.
                        hasPloy = 1
                        downLoadPlovyVideo(context as MainActivity, item.id, item.classTypeId, item.videos!![0].polyvId)
                    }
                }

                // Example: a DIY-server lesson whose only content is a course note with an http
                // saveName gets -1 from startCourseDownload. With no handouts or videos, its
                // lesson row is removed and the "nothing uploaded" hint is shown.
                if (hasCoursePdf == -1 && hasJiaoanPdf == -1 && hasPloy == -1) {
                    lessonDao.delete(lessonRow)
                    SVProgressHUD.showInfoWithStatus(context, "此课节没有上传任何课件")
                } else {
                    (context as MainActivity).redPoint.visibility = View.VISIBLE
                    val edit = (context as BaseActivity).userInfo.edit()
                    edit.putBoolean("have_not_read", true)
                    edit.commit()
                    SVProgressHUD.showSuccessWithStatus(context, "本课节开始下载")

                }
            } else {
                SVProgressHUD.showInfoWithStatus(context, "本课节信息已经下载")
            }
        } else {
            SVProgressHUD.showInfoWithStatus(context, "无网络")
        }
    }

    /**
     * 开始下载课件
     */
    private fun startCourseDownload(courseNote: NewLessonInfoBean.BodyBean.CourseNotesBean?): Long {
        // The task id returned by FileDownloader is used as the flag, and -1 means nothing was
        // started. A note whose saveName is a full http or https URL is skipped. For example,
        // filePath "/a/b" downloads from the resource host plus "/a/b.mob".
        var flag = (-1).toLong()
        if (courseNote != null && !isNewDiyServer(courseNote)) {
            val filedownloadurl = Constants.ResourceHttpString + courseNote.filePath + ".mob"
            val path = FileUtilsWrapper.getBeiKeSaveFilePath(context, courseNote.filePath, ".mob")
            // Every listener callback is empty, so completion and errors are not tracked here.
            // Only the CourseWareBean row records the task.
            flag = FileDownloader.getImpl().create(filedownloadurl)
                    .setPath(path)
                    .setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                        override fun completed(task: BaseDownloadTask?) {}

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {}

                        override fun warn(task: BaseDownloadTask?) {}
                    })
                    .start().toLong()
        }

        return flag
    }

    /**
     * 开始下载教案
     */
    private fun startJiaoanDownload(courseNote: NewLessonInfoBean.BodyBean.JiaoansBean?): Long {
        var flag = (-1).toLong()
        if (courseNote != null) {
            // Example: filePath "/x" and saveName "plan.pdf" download from the host plus
            // "/x/plan.pdf" and are saved under a path built from "plan" with ".oo".
            val filedownloadurl = Constants.ResourceHttpString + courseNote.filePath + "/" + courseNote.saveName
            val path = FileUtilsWrapper.getBeiKeSaveFilePath(context, courseNote.saveName.substring(0, courseNote.saveName.lastIndexOf(".")), ".oo")
            LogUtil.e("tttttt:pathjiaoan:" + path)
            flag = FileDownloader.getImpl().create(filedownloadurl)
                    .setPath(path)
                    .setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                        override fun completed(task: BaseDownloadTask?) {}

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {}

                        override fun warn(task: BaseDownloadTask?) {}
                    })
                    .start().toLong()
        }

        return flag
    }

    /**
     * The video's metadata is loaded asynchronously. A null video ends the call silently. A vid
     * that already has a PolyVideoBean row gets only the "added to queue" toast, posted through
     * runOnUiThread so it shows whichever thread delivers the callback.
     */
    private fun downLoadPlovyVideo(activity: Activity, lessoninfoid: Int, classTypeId: Int, vid: String?) {
        // Holds the adapter so that the lambda and the local listener class can reach polyDao.
        val poly_adapter = this
        Video.loadVideo(vid, Video.OnVideoLoaded { video ->
            if (video == null) {
                return@OnVideoLoaded
            }
            // The same value, 1, is passed to getFileSize and to getPolyvDownloader, so the stored
            // file size matches the stream that is downloaded.
            val initVideoBean = PolyvDownloadInfo(vid, video.duration, video.getFileSize(1), 1)
            // The title first holds a "choose quality" status. Speed callbacks then replace it
            // with a rate, and a finished download replaces it with the "watch" text.
            initVideoBean.title = "请选择下载品质"
            if (poly_adapter.polyDao.queryBuilder().where(PolyVideoBeanDao.Properties.Vid.eq(vid)).list().size < 1) {
                val bean = PolyVideoBean(null, "" + classTypeId, "" + lessoninfoid, initVideoBean.vid, initVideoBean.duration, initVideoBean.filesize, initVideoBean.bitrate, initVideoBean.percent, initVideoBean.title, initVideoBean.total, initVideoBean.speed, "1")

                val videoSqliteMappingId = poly_adapter.polyDao.insert(bean)
                val downloader: PolyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid!!, 1)
                // A named local class, so that the speed listener at 503 can forward into the same
                // object that updates bean.
                class PolyvDownloadProgressListener_Impl : PolyvDownloadProgressListener {

                    override fun onDownload(current: Long, total: Long) {
                        // percent receives the raw current value and total the raw total, not a
                        // ratio. Each progress callback writes the row.
                        bean.percent = current.toInt()
                        bean.total = total.toInt()
                        poly_adapter.polyDao.update(bean)
                        // When current reaches total, speed is reset to 0 and the finished title
                        // is stored in a second update.
                        if (current == total) {
                            bean.percent = current.toInt()
                            bean.speed = 0
                            //下载完成且大小一致
                            bean.title = "请观看下载视频"

                            poly_adapter.polyDao.update(bean)
                        }
                    }

                    override fun onDownloadSuccess() {}

                    override fun onDownloadFail(reason: PolyvDownloaderErrorReason) {}

                    // This Int overload is not part of PolyvDownloadProgressListener. It is
                    // reached only through the speed listener set at 503.
                    fun onDownload(bytesPerSecond: Int) {
                        bean.speed = bytesPerSecond
                        // The value is bytes per second divided by 1024. For example, 3072 B/s
                        // is shown as "3.0 kb/秒".
                        bean.title = DecimalFormat("0.0").format(bytesPerSecond / 1024.0) + " kb/秒"
                        poly_adapter.polyDao.update(bean)
                    }
                }
                val listener = PolyvDownloadProgressListener_Impl()
                downloader.setPolyvDownloadProressListener(listener)
                downloader.setPolyvDownloadSpeedListener { listener.onDownload(it) }
                // Both listeners are attached before start(), so the first progress and speed
                // events are written to the row.
                downloader.start()
            } else {
                activity.runOnUiThread { Toast.makeText(activity, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show() }
            }
        })
    }

    companion object {
        /**
         * 课前阅读
         */
        fun clickClassReallityVideo(item: NewLessonInfoBean.BodyBean, termSelectCallBack: TermSelectCallBack?, context: Activity, groupPosition: Int, classTypeId: String) {
            if (judgeEnviroment(item.shilus, context)) {
                if (termSelectCallBack != null) {
                    termSelectCallBack.onItemClick(6)
                }
                if (NetworkUtil.isWifiConnected(context)) {
                    // The lesson id passed on is item.id as a string.
                    polybeikeshiluVdieoAdapter(item, groupPosition, context, classTypeId, item.id.toString())
                } else if (Utils.getSPInstance(context).getBoolean("2G", false)) {
                    polybeikeshiluVdieoAdapter(item, groupPosition, context, classTypeId, item.id.toString())
                } else {
                    DialogUtil.getMyDialog(context,
                            "提示",
                            "当前为4G网络环境，您确定要播放视频？", "确定", "取消", { dialog ->
                        dialog.dismiss()
                        polybeikeshiluVdieoAdapter(item, groupPosition, context, classTypeId, item.id.toString())
                    }

                    ) { dialog -> dialog.dismiss() }.show()
                }
            }
        }

        /**
         * 备课视频
         */
        fun clickLessonVideo(item: NewLessonInfoBean.BodyBean, termSelectCallBack: TermSelectCallBack?, context: Activity, classTypeId: String, groupPosition: Int) {
            // Only a non-empty videos list is checked here; there is no connectivity check. The
            // Wi-Fi, "2G" preference and confirmation dialog sequence matches
            // clickClassReallityVideo.
            if (item.videos != null && item.videos!!.size > 0) {
                if (termSelectCallBack != null) {
                    termSelectCallBack.onItemClick(5)
                }
                if (NetworkUtil.isWifiConnected(context)) {
                    polybeikeVdieo(item, groupPosition, context, classTypeId)
                } else if (Utils.getSPInstance(context).getBoolean("2G", false)) {
                    polybeikeVdieo(item, groupPosition, context, classTypeId)
                } else {
                    DialogUtil.getMyDialog(context,
                            "提示",
                            "当前为4G网络环境，您确定要播放视频？", "确定", "取消", { dialog ->
                        dialog.dismiss()
                        polybeikeVdieo(item, groupPosition, context, classTypeId)
                    }

                    ) { dialog -> dialog.dismiss() }.show()
                }
            } else {
                SVProgressHUD.showInfoWithStatus(context, "视频未上传")
            }
        }

        /**
         * @param extensionField 可带 pageNum，作为 slideNum 拼到课件地址上
         */
        fun clickPPT(item: NewLessonInfoBean.BodyBean, termSelectCallBack: TermSelectCallBack?, context: Activity, extensionField: JSONObject?) {
            //2. 点击“课件”按钮
            if (judgeEnviroment(item, item.courseNotes, item.courseNotes[0].filePath, context, item.isNewDiy)) {
                if (termSelectCallBack != null) {
                    termSelectCallBack.onItemClick(2)
                }
                val intent = Intent(context, PPTH5WebViewActivity::class.java)
                val bundle = Bundle()
                // The URL is built before the DIY branch, so the sign request below only appends
                // to it.
                var url = getPptServerUrl(context, item, extensionField, item.isNewDiy)

                bundle.putSerializable("dic", "")
                intent.putExtra("SOURCE_TYPE", item.source)
                intent.putExtra("lessonId", "" + item.id)
                intent.putExtra("classTypeId", "" + item.classTypeId)
                var kejianIds = ""
                if (item.jiaoans != null && item.jiaoans!!.size > 0) {
                    for (bean in item.jiaoans!!) {
                        if (kejianIds == "") {
                            kejianIds += bean.id
                        } else {
                            kejianIds += "," + bean.id

                        }
                    }
                }
                intent.putExtra("kejianIds", kejianIds)
                intent.putExtra("classId", "" + item.classTypeId)
                // A DIY lesson that is not self-study needs a sign, fetched asynchronously by the
                // first note's cwUuid. The activity is started only from success. The URL already
                // carries a query string, so "&sign=" is appended.
                if ("DIY" == item.source && item.selfStudy == 0) {
                    GSReq.getCoursewareSign(item.courseNotes!![0].cwUuid, object : GSReq.ModelCallback<String>() {
                        override fun success(sign: String?) {
                            val url = url + "&sign=" + sign
                            bundle.putSerializable("url", url)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    })
                } else {
                    bundle.putSerializable("url", url)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }

            }
        }

        /**
         * pdf教案
         */
        fun clickHandout(item: NewLessonInfoBean.BodyBean, context: Activity) {
            try {

                if (TextUtils.equals(item.source, "DIY")) {
                    // A DIY lesson whose first handout has an empty saveName opens a web handout
                    // instead of a file. That happens either through a getHandouts request or
                    // through gotoWebPage with the same parameters, and the method then returns.
                    if (item.jiaoans.size > 0
                            && TextUtils.isEmpty((item.jiaoans as List<NewLessonInfoBean.BodyBean.JiaoansBean>)[0].saveName)) {
                        val param = HashMap<String, Any>()
                        param.put("lessonId", "" + item.id)
                        param.put("lessonName", item.lessonName)
                        param.put("lessonNum", "" + item.num)
                        param.put("classTypeId", "" + item.classTypeId)
                        param.put("newDiyFlag", "" + item.newDiyFlag)
                        val subjectId = SPUtils.getInt(WeexApplication.getApplication(), "subject_id", 0)
                        if (item.isNewDiy && subjectId == 3 || subjectId == 4) {
                            if (context is BaseActivity) {
                                // The progress HUD is shown only when the context is a
                                // BaseActivity.
                                SVProgressHUD.show(context)
                            }

                            GSReq.getHandouts(item.id.toString(), HandoutClickCallback(context, item, param))
                        } else {
                            NoSchemeDispatcher.gotoWebPage(context, Constants.H5FileHttpString + "handout.web.js", param)
                        }
                        return
                    }
                }
                val url = item.jiaoans!![0].url!!
                //判断文件类型
                if (url.endsWith("pdf")) {
                    val intent = Intent(context, PDFOnlineLoadingActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("urlString", url)
                    bundle.putSerializable("item", item.jiaoans!![0])
                    intent.putExtras(bundle)
                    intent.putExtra("lessonId", "" + item.id)
                    intent.putExtra("kejianIds", "" + item.jiaoans!![0].id)
                    intent.putExtra("classTypeId", item.classTypeId.toString())
                    intent.putExtra("newDiyFlag", item.newDiyFlag)
                    context.startActivity(intent)
                } else {
                    SVProgressHUD.showInfoWithStatus(context, "教案格式错误")
                }
            } catch (e: Exception) {
                LOGGER.log(LessonsListExpandableAdapter::class.java.javaClass.simpleName, e)
            }
        }

        /**
         * The list argument is not used. Only connectivity decides the result.
         */
        private fun judgeEnviroment(list: List<*>?, context: Activity): Boolean {
            if (NetworkUtil.isConnected(context)) {
                return true
            } else {
                SVProgressHUD.showInfoWithStatus(context, "请检查网路连接")
            }
            return false
        }

        /**
         * The checks run in order: the list is non-empty, the device is connected, then path is
         * non-empty unless isNewDiy. Only the first failing check's hint is shown.
         */
        private fun judgeEnviroment(list: List<*>?, path: String?, context: Activity, isNewDiy: Boolean): Boolean {
            if (judgeFile(list, context)) {
                if (NetworkUtil.isConnected(context)) {
                    if (isNewDiy) {
                        return true
                    }
                    if (!TextUtils.isEmpty(path)) {
                        return true
                    } else {
                        SVProgressHUD.showInfoWithStatus(context, "无效资源")
                    }
                } else {
                    SVProgressHUD.showInfoWithStatus(context, "请检查网路连接")
                }
            }
            return false
        }

        /**
         * Same checks as the overload above, but a self-study lesson (selfStudy 1) returns true
         * before any of them.
         */
        private fun judgeEnviroment(item: NewLessonInfoBean.BodyBean, list: List<*>?, path: String?, context: Activity, isNewDiy: Boolean): Boolean {
            if (item.selfStudy == 1) {
                //自习课不需要校验
                return true
            }
            if (judgeFile(list, context)) {
                if (NetworkUtil.isConnected(context)) {
                    if (isNewDiy) {
                        return true
                    }
                    if (!TextUtils.isEmpty(path)) {
                        return true
                    } else {
                        SVProgressHUD.showInfoWithStatus(context, "无效资源")
                    }
                } else {
                    SVProgressHUD.showInfoWithStatus(context, "请检查网路连接")
                }
            }
            return false
        }

        /**
         * There are four URL bases. A self-study lesson returns saveName as is, with no query. A
         * DIY lesson uses the player URL when isNewDiy is true, saveName itself when it is an http
         * or https URL, and otherwise the courseware host plus filePath plus saveName. A non-DIY
         * lesson uses the resource host plus filePath plus "/html5.html".
         */
        private fun getPptServerUrl(context: Context, item: NewLessonInfoBean.BodyBean, extensionField: JSONObject?, isNewDiy: Boolean): String? {
            if (item.selfStudy == 1) {
                return item.courseNotes!![0].saveName
            }
            var url: String?
            var slideNumberUrlArgus: String? = null
            if (TextUtils.equals("DIY", item.source)) {
                if (isNewDiy) {
                    url = "https://slide.example/static-v2/player.html?deck=" + item.courseNotes!![0].saveName
                } else if (isNewDiyServer(item.courseNotes!![0])) {
                    url = getDiyNewServerUrl(item.courseNotes!![0])
                } else {
                    if (extensionField != null) {
                        // optString returns an empty string when pageNum is absent, so
                        // "&slideNum=" is appended with an empty value whenever extensionField is
                        // given.
                        slideNumberUrlArgus = extensionField.optString("pageNum")
                    }
                    url = "https://courseware.example" + item.courseNotes[0].filePath.toString() + item.courseNotes[0].saveName
                }
            } else {
                url = Constants.ResourceHttpString + item.courseNotes[0].filePath + "/html5.html"
            }
            // The new DIY player URL already contains "?deck=", so its parameters start with "&".
            // Every other base starts them with "?".
            var separator = "?"
            if (isNewDiy) {
                separator = "&"
            }
            if (SPUtils.getTeacherSubject() == "语文") {
                val key = PasswordEncoder("", "MD5").encode("KEY_SALT_PLACEHOLDER" + NetworkUtil.getNetIp(context))!!
                url = url + separator + "playStatus=2&authorityComment=1&controlPosition=bottom&commentWidth=0.5&key=" + key
            } else {
                val key = PasswordEncoder("", "MD5").encode("KEY_SALT_PLACEHOLDER" + NetworkUtil.getNetIp(context))!!
                url = url + separator + "playStatus=2&authorityComment=1&controlPosition=right&key=" + key
            }
            // Example: a non-DIY, non-语文 lesson with superCourseware 0 gives host + filePath +
            // "/html5.html?playStatus=2&authorityComment=1&controlPosition=right&key=K&platform=teacherApp&supervideo=0".
            if (1 == item.superCourseware) {
                url = "$url&platform=teacherApp&supervideo=1"
            } else {
                url = "$url&platform=teacherApp&supervideo=0"
            }
            if (null != slideNumberUrlArgus) {
                url += "&slideNum=" + slideNumberUrlArgus
            }
            return url
        }

        private fun getDiyNewServerUrl(courseNotesBean: NewLessonInfoBean.BodyBean.CourseNotesBean): String? {
            // For DIY-server notes, saveName already holds the full URL.
            return courseNotesBean.saveName
        }

        private fun isNewDiyServer(courseNotesBean: NewLessonInfoBean.BodyBean.CourseNotesBean?): Boolean {
            return courseNotesBean != null
                    && courseNotesBean.saveName != null
                    && (courseNotesBean.saveName.startsWith("http://") || courseNotesBean.saveName.startsWith("https://"))
        }

        /**
         * A null or empty list shows the "file not uploaded" hint and returns false.
         */
        private fun judgeFile(list: List<*>?, context: Activity): Boolean {
            if (list != null && list.size > 0) {
                return true
            } else {
                SVProgressHUD.showInfoWithStatus(context, "文件未上传")
            }
            return false
        }

        /*-------------------------------polyVieo----------------------------------------*/

        //播放备课video
        fun polybeikeVdieo(item: NewLessonInfoBean.BodyBean, position: Int, context: Activity, classTypeId: String) {
            val intent = Intent(context, IjkVideoActivity::class.java)
            run {
                intent.putExtra("isDIY", if (TextUtils.equals(item.source, "DIY")) 1 else 0)
                intent.putExtra("playMode", 4)
                intent.putExtra("playType", 1)
                intent.putExtra("poly", "1")
                intent.putExtra("startNow", true)
                intent.putExtra("VIDEO_TYPE", "备课")
                intent.putExtra("value", item.videos!![0].polyvId)
                val bundle = Bundle()
                bundle.putInt("num", item.videos!!.size)
                bundle.putString("jiangciname", "" + (position + 1) + " " + item.lessonName)
                bundle.putString("lessonId", "" + item.id)
                bundle.putString("classTypeId", classTypeId)
                bundle.putInt("local", 0)
                val size = item.videos!!.size
                if (size >= 1) {
                    var i = 0
                    while (i < size) {
                        val num = i + 1
                        bundle.putString("shilu$num", item.videos!![i].polyvId)
                        i++
                    }
                }
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }

        /**
         * 播放实录
         */
        fun polybeikeshiluVdieoRN(item: NewLessonInfoBean.BodyBean, context: Activity, videoTypeFromBackend: String, lessonId: String) {
            polybeikeshiluVdieo(item, -1, context, item.classTypeId.toString(), videoTypeFromBackend, lessonId)
        }

        //播放实录Video
        private fun polybeikeshiluVdieoAdapter(item: NewLessonInfoBean.BodyBean, position: Int, context: Activity, classTypeId: String, lessonId: String) {
            polybeikeshiluVdieo(item, position, context, classTypeId, "1", lessonId)
        }

        //播放实录Video，position 为 -1 时讲次名不带序号
        private fun polybeikeshiluVdieo(item: NewLessonInfoBean.BodyBean, position: Int, context: Activity, classTypeId: String, videoTypeFromBackend: String, lessonId: String) {
            val intent = Intent(context, IjkVideoActivity::class.java)
            run {
                intent.putExtra("playMode", 4)
                intent.putExtra("playType", 1)
                intent.putExtra("poly", "1")
                // value is set only when shilus is non-empty. The bundle below reads shilus with
                // !!, so the list must be non-null.
                if (LangUtil.isNotEmpty(item.shilus)) {
                    intent.putExtra("value", item.shilus!![0].polyvId)
                }
                intent.putExtra("startNow", true)
                intent.putExtra("VIDEO_TYPE", "实录")
                intent.putExtra("videoTypeFromBackend", videoTypeFromBackend)
                intent.putExtra("lessonNum", videoTypeFromBackend)
                val bundle = Bundle()
                bundle.putInt("num", item.shilus!!.size)

                bundle.putString("classTypeId", classTypeId)
                if (position == -1) {
                    bundle.putString("jiangciname", item.lessonName)
                } else {
                    bundle.putString("jiangciname", "" + (position + 1) + " " + item.lessonName)
                }
                // When item.id is 0, the lessonId argument is used instead of the item's own id.
                if (TextUtils.isEmpty(item.id.toString()) || item.id == 0) {
                    bundle.putString("lessonId", lessonId)
                } else {
                    bundle.putString("lessonId", item.id.toString())
                }
                bundle.putString("source", item.source)
                bundle.putInt("local", 0)
                val size = item.shilus!!.size

                if (size >= 1) {
                    var i = 0
                    while (i < size) {
                        val num = i + 1
                        bundle.putString("shilu$num", item.shilus!![i].polyvId)
                        // Unlike the lesson video path, each recording also sends its id as
                        // shiluID1 through shiluIDN, in step with the shilu keys.
                        bundle.putString("shiluID$num", "" + item.shilus!![i].id)
                        i++
                    }
                }
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    /**
     * termPosition is compared with "寒假" in onClickDownload to choose the DIY dialog. onItemClick
     * receives the click codes sent from the child row and the companion functions.
     */
    interface TermSelectCallBack {
        val termPosition: String
        fun onItemClick(typeId: Int)
    }


}
