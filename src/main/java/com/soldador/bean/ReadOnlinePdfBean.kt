/*
 * Holds a lesson's id, name and number as Strings.
 */
package com.soldador.bean

class ReadOnlinePdfBean {
    var lessonId: String? = null
    var lessonName: String? = null
    var lessonNum: String? = null

    /**
     * Takes non-null values, though the fields stay nullable.
     */
    constructor(lessonId: String, lessonName: String, lessonNum: String) {
        this.lessonId = lessonId
        this.lessonName = lessonName
        this.lessonNum = lessonNum
    }

    /**
     * Leaves all three null.
     */
    constructor() {}
}
