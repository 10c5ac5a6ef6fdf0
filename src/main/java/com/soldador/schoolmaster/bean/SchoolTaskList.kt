/*
 * Serializable task data: a tip plus two Tsm groups, each a flag and a list of TsmBean items.
 */
package com.soldador.schoolmaster.bean

import java.io.Serializable
import java.util.ArrayList

class SchoolTaskList : Serializable{
    var tip :String ? = null
    var tsm : Tsm ? = null
    var cts : Tsm ? = null
    class Tsm : Serializable{
        var flag :Boolean = false
        var list :ArrayList<TsmBean> ? = null
    }
    class TsmBean(name: String, var iconType: Int) : Serializable {
        var name: String? = name
        var id : Int = 0
        var description: String? = null
        /**
         * Values below 1, including the default 0, read back as 1, so index math on it stays
         * non-negative.
         */
        var logoType = 0
            get() {
                if (field < 1) {
                    return 1
                }
                return field
            }
        var orderIndex = 0
        var taskComplete: Boolean = false

    }
}
