/*
 * Serializable holder for one answer option's label with its plain-text and HTML content.
 */
package com.soldador.view.workview.iface

import java.io.Serializable

class AnswerParsingBean : Serializable {
    var option: String? = ""
    var contentText: String? = ""
    var contentHtml: String? = ""
}
