package com.soldador.bean

import java.io.Serializable

/**
 * 年级实体类
 */
class Grade : Serializable {
    /**
     * 年级id
     */
    /**
     * getGradeId:获取年级ID
     * @return gradeId
     */
    /**
     * setGradeId:赋值年级ID
     * @param gradeId
     */
    var gradeId: Int? = null

    /**
     * 年级code
     */
    /**
     * getGradeCode::获取年级代码
     * @return gradeCode
     */
    /**
     * setGradeCode:赋值年级代码
     * @param gradeCode
     */
    var gradeCode: String ? = null

    /**
     * 年级名称
     */
    /**
     * getGradeName: 获取年级名称
     * @return gradeName
     */
    /**
     * setGradeName:赋值年级名称
     * @param gradeName
     */
    var gradeName: String? = null
    /**
     * 上一个年级名称
     */
    /**
     * getUpGradeName:获取上一个年级名称
     * @return
     */
    /** setUpGradeName:赋值上年级名称
     * @param upGradeName
     */
    var upGradeName: String ? = null

    /**
     * No-argument constructor; every field starts as null.
     */
    constructor() : super() {}

    companion object {
        /**
         * Keep this at 1; changing it stops previously serialized Grade instances from
         * deserializing.
         */
        private val serialVersionUID: Long = 1
    }
}
