/*
 * Receives FileDownloader callbacks for one courseware file and mirrors the result into the
 * adapter's courseDao. The row whose Kejianid equals the course note's id is set to state "2" on
 * completion and to "3" on error. Pending, paused and warn only log the url, and progress does
 * nothing. The listener keeps no state beyond the url, adapter and note given at construction.
 */
package com.soldador.teacherapp.adapter

import com.soldador.bean.CourseWareBeanDao
import com.soldador.bean.NewLessonInfoBean
import com.soldador.teacher.base.utils.LogUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

class CourseDownloadListener(private val url: String, private val adapter: LessonsListExpandableAdapter, private val courseNote: NewLessonInfoBean.BodyBean.CourseNotesBean) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        LogUtil.e("课件下载:pending:$url")
    }

    override fun completed(task: BaseDownloadTask) {
        // greenDAO's unique() expects at most one matching row and throws if several share this
        // Kejianid, whereas error takes the first row of the list.
        val unique = adapter.courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Kejianid.eq(courseNote.id)).unique()
        // With no matching row nothing is recorded and the completion is only logged.
        if (unique != null) {
            unique.state = "2"
            adapter.courseDao.update(unique)
        }
        LogUtil.e("课件下载:completed:$url")
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }


    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        LogUtil.e("课件下载:paused:$url")

    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        // Taking firstOrNull() tolerates both zero and several matching rows.
        val unique = adapter.courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Kejianid.eq(courseNote.id)).list().firstOrNull()
        if (unique != null) {
            unique.state = "3"
            adapter.courseDao.update(unique)
        }
        LogUtil.e("课件下载:error:" + e.cause)
    }

    override fun warn(task: BaseDownloadTask) {
        LogUtil.e("课件下载:warn:$url")
    }
}
