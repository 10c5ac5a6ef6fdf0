/*
 * Integer and string constants for manager state, home tabs and a new-message key.
 */
package com.soldador.schoolmaster.net

object Constant {
    const val noManager=0

    //首页tab
    const val tab_data=1
    const val tab_school=2


    const val change_tab=2

    //新消息
    const val NewMessage="newmessage"
}
