/*
 * Video upload success, failure and progress callbacks, each defaulting to a no-op.
 */
package com.renvitix.shortvideo.listener

interface AxxShortVideoUploadListener {
    fun onUploadVideoSuccess(path: String) {}
    fun onUploadVideoFailed(code: Int, msg: String?) {}
    fun onUploadProgress(objectKey: String?, progress: Double) {}
}
