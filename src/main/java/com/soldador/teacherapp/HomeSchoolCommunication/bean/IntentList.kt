/*
 * Holds three lists of IntentBean options and a remark. The lists can only be read from outside
 * through getters, while the remark also has a setter.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.bean

class IntentList {
    private var intendList: List<IntentBean>? = null
    private var directionList: List<IntentBean>? = null
    private var reasonList: List<IntentBean>? = null
    private var remark: String? = null

    fun getIntendList(): List<IntentBean>? {
        return intendList
    }

    fun getDirectionList(): List<IntentBean>? {
        return directionList
    }

    fun getReasonList(): List<IntentBean>? {
        return reasonList
    }

    fun getRemark(): String? {
        return remark
    }

    fun setRemark(remark: String?) {
        this.remark = remark
    }

    /**
     * As an inner class, each IntentBean keeps a reference to an IntentList and must be created
     * through one. Its choose flag is what RenewAdapter flips between 0 and 1.
     */
    inner class IntentBean {
        var id: Int = 0
        var content: String? = null
        var choose: Int = 0
    }
}
