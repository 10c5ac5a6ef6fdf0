package com.soldador.bean.lessons

/**
 * One handout of a lesson (TEACHER:v1/bkApp/getHandouts). type 12 with jiangYiType "NORMAL" opens
 * the new DIY handout page, "PDF" the PDF viewer; extArgs carries what those screens need.
 */
class HandoutsResponseBean {
    var type: Int? = null
    var jiangYiType: String? = null
    var extArgs: ExtArgs? = null

    class ExtArgs {
        var id: String? = null
        var lessonId: String? = null
        var classTypeId: String? = null
        var subjectProductId: String? = null
        var num: String? = null
        var sign: String? = null
        var url: String? = null
        var saveName: String? = null
    }
}
