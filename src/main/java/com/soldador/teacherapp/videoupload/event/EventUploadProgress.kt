/*
 * A mutable event holding a progress string and a pause flag.
 */
package com.soldador.teacherapp.videoupload.event

class EventUploadProgress(var progress: String, var isPause: Boolean) {
}
