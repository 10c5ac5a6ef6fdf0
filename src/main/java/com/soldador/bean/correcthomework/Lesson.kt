package com.soldador.bean.correcthomework

/**
 * One lesson of a class in the homework-correction lesson list (TEACHER:api/app/correct/lessonList).
 * hkCorrectionStatus: 1 homework waiting to be corrected (notCorrectedCount copies), 2 all
 * corrected, 3 nothing to correct. needCorrectionHomeworkCount is the number of copies waiting for
 * error recovery, empty or "-1" when none.
 */
class Lesson {
    var id: String? = null
    var num: Int = 0
    var name: String? = null
    var hkCorrectionStatus: Int = 0
    var notCorrectedCount: String? = null
    var needCorrectionHomeworkCount: String? = null
}
