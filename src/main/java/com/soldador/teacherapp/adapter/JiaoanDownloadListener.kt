/*
 * Tracks one teaching-plan download from FileDownloader and records its result in the same
 * courseDao table that CourseDownloadListener uses. The plan's id is matched against Kejianid.
 * Completion sets the first matching row to state "2" and error sets it to "3". Pending, paused
 * and warn only log the url, and progress does nothing. Unlike the courseware listener, this one
 * logs before it updates the row.
 */
package com.soldador.teacherapp.adapter

import com.soldador.bean.CourseWareBeanDao
import com.soldador.bean.NewLessonInfoBean
import com.soldador.teacher.base.utils.LogUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

class JiaoanDownloadListener(private val url: String, private val adapter: LessonsListExpandableAdapter, private val courseNote: NewLessonInfoBean.BodyBean.JiaoansBean) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        LogUtil.e("教案下载:pending:$url")
    }

    override fun completed(task: BaseDownloadTask) {
        LogUtil.e("教案下载:completed:$url")
        // Takes the first of possibly several matching rows, as error does.
        val unique = adapter.courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Kejianid.eq(courseNote.id)).list().firstOrNull()
        if (unique != null) {
            unique.state = "2"
            adapter.courseDao.update(unique)
        }
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }


    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        LogUtil.e("教案下载:paused:$url")
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        // The error message is appended directly after the url with no separator.
        LogUtil.e("教案下载:error:$url" + e.message)
        val unique = adapter.courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Kejianid.eq(courseNote.id)).list().firstOrNull()
        // With no matching row the failure is only logged and no state is stored.
        if (unique != null) {
            unique.state = "3"
            adapter.courseDao.update(unique)
        }
    }

    override fun warn(task: BaseDownloadTask) {
        LogUtil.e("教案下载:warn:$url")
    }
}
