/*
 * Response wrapper with status, error code and message, and a list of BodyBean class-type rows
 * that may be null.
 */
package com.soldador.bean

class ClassTypeBean {

    var status: Int = 0
    var errorCode: Int = 0
    var errorMessage: String? = null
    var body: List<BodyBean>? = null
  /**
   * Plain nested class, so instances need no outer ClassTypeBean.
   */
  class BodyBean {
         var classTypeId: Int = 0
         var superCourseware: Int = 0
         var selfStudy: Int = 0
         var classTypeCode: String? = null
         var classTypeName: String? = null
         var period: Int = 0
         var gradeId: Int = 0
         var subjectId: Int = 0
         var subjectProductId: Int = 0
         var source: String? = null
         var courseId: Int = 0
         var courseDetailId: Int = 0
         /**
          * Mutable flag, false on every new row.
          */
         var isSeled: Boolean = false
         var classTypeType: String? = null
    }
}
