/*
 * A mutable holder for a nullable string and a nullable double.
 */
package com.soldador.teacherapp.videoupload.event

class EventUploadProgressInner(var s: String?, var v: Double?) {
}
