/*
 * Serializable, all-nullable holder for a training status, training link and appeal failure
 * reason.
 */
package com.soldador.teacherapp.main.bean

import java.io.Serializable

class AppealingStatus: Serializable {
    /**
     * 培训状态：BC-已完成培训，未通过， NC-未完成培训，已报名，
     */

    var trainStatus: String? = null
    var trainingUrl: String? = null
    var appealFailReason: String? = null
}
