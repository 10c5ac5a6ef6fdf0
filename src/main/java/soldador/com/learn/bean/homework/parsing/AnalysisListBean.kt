/*
 * Holds one analysis as plain text and as HTML, both empty by default.
 */
package soldador.com.learn.bean.homework.parsing

import java.io.Serializable

class AnalysisListBean : Serializable {
    var analysisText:String? = ""
    var analysisHtml:String? = ""
}
