/*
 * Event object carrying an optional Bitmap; avatar stays null until assigned.
 */
package com.soldador.bean

import android.graphics.Bitmap

class AvatarUploadSuccessEvent {
    var avatar: Bitmap? = null
}
