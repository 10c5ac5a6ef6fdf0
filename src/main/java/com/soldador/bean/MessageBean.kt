package com.soldador.bean

/**
 * One page of the message centre (TEACHER:api/usermessage/v1/list, or the school-master list):
 * list holds the messages of the page; a page shorter than GSReq.pageSize is the last one.
 */
class MessageBean {

    var list: List<Msg> = ArrayList()

    /**
     * One message. readState 0 is unread, 1 read. businessTypes picks what a tap opens
     * ("correct", "ST_FEEDBACK", "afterClass_feedback", "foreign1v1", "manualPushCMS",
     * "grindReport"; empty = the web detail), extensionField is that target's JSON parameters and
     * businessItemTypes the resource kind of a "ST_FEEDBACK" message (1 PPT, 2 handout, 3 lesson
     * video, 4 class recording). hasContent 1 means a web detail page exists for messageId.
     */
    class Msg {
        var messageId: Long = 0
        var title: String? = null
        var descri: String? = null
        var pictureUrl: String? = null
        var sendTime: String? = null
        var typeName: String? = null
        var readState: Int = 0
        var hasContent: Int = 0
        var actionName: String? = null
        var actionUrl: String? = null
        var businessTypes: String? = null
        var businessItemTypes: String? = null
        var extensionField: String? = null
    }
}
