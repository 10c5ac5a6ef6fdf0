package com.soldador.teacherapp.HomeSchoolCommunication.bean

/**
 * One uploaded picture of a communication record, sent in FillContent.communicatePictures: the
 * 1-based position of the picture on the form and the storage key the upload returned.
 */
class UploadPic {
    var index: String? = null
    var key: String? = null
}
