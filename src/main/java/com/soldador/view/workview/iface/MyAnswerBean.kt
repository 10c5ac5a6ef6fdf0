/*
 * Serializable key and plain-text content pair for one answer.
 */
package com.soldador.view.workview.iface

import java.io.Serializable

class MyAnswerBean : Serializable {
    var key: String? = ""

    var contentText: String? = ""
}
