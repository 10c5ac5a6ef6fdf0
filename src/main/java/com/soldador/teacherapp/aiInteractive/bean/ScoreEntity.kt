/*
 * Holds a name, icon URL and star count. resetData puts all three back to the constructor defaults
 * of empty strings and zero.
 */
package com.soldador.teacherapp.aiInteractive.bean

data class ScoreEntity(var name: String = "", var iconUrl: String = "", var stars: Int = 0) {

    fun resetData() {
        this.name = ""
        this.iconUrl = ""
        this.stars = 0
    }


}
