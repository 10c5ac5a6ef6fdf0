package com.soldador.bean

import java.io.Serializable

/**
 * 班型实体类
 */
class Classtype : Serializable {
    /**
     * 班型Id
     */
    /**
     * getClassTypeId:获取班型Id
     * @return  classTypeId
     */
    /**
     * setClassTypeId:赋值班型Id
     * @param classTypeId
     */
    var classTypeId: Int? = null
    /**
     * 班型代码
     */
    /**
     * getClassTypeCode:获取班型代码
     *
     * @return classTypeCode
     */
    /** setClassTypeCode:赋值班型代码
     * @param classTypeCode
     */
    var classTypeCode: String ? = null
    /**
     * 班型名称
     */
    /**
     * getClassTypeName:获取班型名称
     * @return  classTypeName
     */
    /**
     * setClassTypeName:赋值班型名称
     * @param classTypeName
     */
    var classTypeName: String? = null
    /**
     * 班型学部id
     */
    /**
     * getPeriod: 获取班型学部id
     * @return  period
     */
    /**
     * setPeriod: 赋值班型学部id
     * @param period
     */
    var period: Int? = null
    /**
     * 年级id
     */
    /**
     * getGradeId:获取班型年级id
     * @return gradeId
     */
    /**
     * setGradeId:赋值班型年级id
     * @param gradeId
     */
    var gradeId: Int? = null
    /**
     * 科目id
     */
    /**
     * getSubjectId:获取班型科目id
     * @return subjectId
     */
    /**
     * setSubjectId:赋值班型科目id
     * @param subjectId
     */
    var subjectId: Int? = null
    /**
     * 科目子类id
     */
    /**
     * getSubjectProductId:获取班型科目子类id
     * @return subjectProductId
     */
    /**
     * setSubjectProductId:赋值班型科目子类id
     * @param subjectProductId
     */
    var subjectProductId: Int? = null

    /**
     * classTypeCode and classTypeName must be non-null here, though the properties are nullable;
     * the Int ids may be null.
     */
    constructor(classTypeId: Int?, classTypeCode: String, classTypeName: String, period: Int?, gradeId: Int?, subjectId: Int?, subjectProductId: Int?) : super() {
        this.classTypeId = classTypeId
        this.classTypeCode = classTypeCode
        this.classTypeName = classTypeName
        this.period = period
        this.gradeId = gradeId
        this.subjectId = subjectId
        this.subjectProductId = subjectProductId
    }

    /**
     * Leaves every field null, for callers that fill the fields after creating the object.
     */
    constructor() : super()

    companion object {

        // Keep this at 1; changing it stops instances serialized before the change from
        // deserializing.
        private val serialVersionUID: Long = 1
    }
}
