package com.soldador.bean

/**
 * 教材版本（考区）列表响应。PrepareLessonsFragment puts a "全部" entry with id -1 in front of body,
 * so body is a mutable list.
 */
class BookVersionBean {

    var status: Int = 0
    var errorCode: Int = 0
    var errorMessage: String? = null
    var body: MutableList<BodyBean> = ArrayList()

    /**
     * Nested, not inner, so a BodyBean can be created on its own.
     */
    class BodyBean {
        var bookVersionId: Int = 0
        var bookVersionName: String? = null
    }
}
