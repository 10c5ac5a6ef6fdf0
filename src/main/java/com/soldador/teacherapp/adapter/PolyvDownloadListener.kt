/*
 * Receives Polyv progress callbacks for one video. On success it stamps the bean with polyId and
 * state "2" and saves it through the adapter's polyDao. On failure it only shows a toast and
 * leaves the stored row as it was.
 */
package com.soldador.teacherapp.adapter

import android.app.Activity
import android.widget.Toast
import com.easefun.polyvsdk.PolyvDownloadProgressListener
import com.easefun.polyvsdk.PolyvDownloaderErrorReason
import com.soldador.bean.PolyVideoBean

class PolyvDownloadListener(private val polyEnty: PolyVideoBean, private val polyId: Long, private val adapter: LessonsListExpandableAdapter, private val activity: Activity) : PolyvDownloadProgressListener {

    private var total: Long = 0

    override fun onDownloadSuccess() {
        polyEnty.tabid = polyId
        polyEnty.state = "2"
        adapter.polyDao.update(polyEnty)
    }

    override fun onDownloadFail(errorReason: PolyvDownloaderErrorReason) {
        Toast.makeText(activity, "备课视频无效", Toast.LENGTH_SHORT).show()
    }

    override fun onDownload(current: Long, total: Long) {

        // Only the latest total is kept, and the current byte count is dropped.
        this.total = total

    }
}
