/*
 * An empty marker class with no fields or methods of its own.
 */
package com.soldador.teacherapp.videoupload.event

class EventUploadWithoutWifi {
}
