/*
 * Holds nullable data for AI essay correction: a teacher-set score stored as a string, plus lists
 * of students, classes, grades and composition types, each entry an id and name pair.
 */
package com.soldador.teacherapp.AIEssayCorrect.bean

class AIEssayInfo {
    var teacherSetUpScore:String?= null
    var studentList:List<Student>?= null
    var classList:List<ClassBean>?= null
    var gradeList:List<Grade>?= null
    var compositionTypeList:List<CompositionType>?= null

    /**
     * The nested types are inner classes, so each instance needs an enclosing AIEssayInfo to be
     * created.
     */
    inner class Student{
        var studentId:String?=null
        var studentName:String?=null
    }
    inner class ClassBean{
        var classId:String?=null
        var className:String?=null
    }
    inner class Grade{
        var gradeId:String?=null
        var gradeName:String?=null
    }
    inner class CompositionType{
        var compositionTypeId:String?=null
        var compositionTypeName:String?=null
    }


}
