package com.soldador.bean

/**
 * 老师可教科目：one entry of bkApp/getSubject. id is what is stored as "subject_id"; name is shown in
 * the prepare-lessons title and the subject wheel.
 */
class SubjectBean {
    var id: Int = 0
    var name: String? = null
}
