package com.soldador.teacherapp.AIEssayCorrect.bean

import java.io.Serializable

/**
 * Text recognised on one essay page by compositionCorrect/scan. Serializable because the results
 * go to AIEssayInfoActivity as an Intent extra.
 */
class ScanResultBean : Serializable {
    var title: String? = null
    var content: String? = null
}
