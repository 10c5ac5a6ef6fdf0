/*
 * Holds an answer option with its content as HTML and plain text.
 */
package soldador.com.learn.bean.homework.parsing

import java.io.Serializable

class AnswerBean : Serializable {
    var option:String? = ""
    var contentHtml:String? = ""
    var contentText:String? = ""
}
