package com.soldador.teacherapp.videoupload.event

/**
 * Posted when a lesson video has finished uploading to Qiniu; path is the uploaded file's key there.
 */
class EventUploadSuccess(var path: String?) {
}
