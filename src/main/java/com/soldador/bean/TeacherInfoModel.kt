/*
 * Mutable model of a teacher account built on BaseBody, holding identity, credentials, institution
 * details, a role list and assorted flags. isTeacherRole is derived from currentRole by comparing
 * it with the role constants in the companion object.
 */
package com.soldador.bean

import com.soldador.teacher.base.net.BaseBody

import java.util.HashMap

class TeacherInfoModel : BaseBody() {
    /**
     * 登陆后返回的老师编码
     */
    var teacherCode: String? = null
    /**
     * 登陆后返回的老师名称
     */
    var teacherName: String? = null
    /**
     * 登陆后返回的userId
     */
    var userId: Int = 0

    var teacherId: Int = 0
    /**
     * 登陆后返回的老师权限
     */
    var teacherAuth: List<String>? = null

    var roles: List<RolesBean>? = null

    var roleMap: HashMap<Int, String>? = null
    /**
     * 当前接口返回的老师角色
     */
    var currentRole: Int = 0

    /**
     * Deprecated field. isTeacherRole reads currentRole rather than this field, though toString
     * still prints it.
     */
    @Deprecated("")
    var roleType: Int = 0

    /**
     * True only when currentRole is 1 (DOUBLE_TEACHER_ROLE_ID) or 2 (TEACHER_ROLE_ID).
     * MASTER_ROLE_ID (3), 0 or any other value gives false, so currentRole 3 yields false.
     */
    val isTeacherRole: Boolean
        get() = currentRole == TEACHER_ROLE_ID || currentRole == DOUBLE_TEACHER_ROLE_ID

    /**
     * 登陆后返回的service_session + "," + token
     */
    var tokenAndSessionId: String? = null

    var labels: List<String>? = null

    var sex: Int = 0

    var status: Int = 0

    var identity: String? = null

    var telPhone: String? = null

    var password: String? = null

    var hasDtSubClass: Int = 0

    var hasManager: Int = 0

    var hasNormalClass: Int = 0

    var isNovice: Int = 0

    var isMain: Int = 0

    var insId: Int = 0

    var insCode: String? = null

    var insName: String? = null

    var insType: Int = 0

    var accountIsExpired: String? = null

    var isScan: Int = 0

    var isInWhiteList: Int = 0

    var userInfo: UserInfo? = null

    var avatar: String? = null

    /**
     * Prints only the code, name, userId, authorities, roleMap, currentRole, roleType and
     * tokenAndSessionId. Roles, password, phone, institution and the other fields are left out.
     */
    override fun toString(): String {
        return ("TeacherInfoModel{" +
                "teacherCode='" + teacherCode + '\''.toString() +
                ", teacherName='" + teacherName + '\''.toString() +
                ", userId=" + userId +
                ", teacherAuth=" + teacherAuth +
                ", roleMap=" + roleMap +
                ", currentRole=" + currentRole +
                ", roleType=" + roleType +
                ", tokenAndSessionId='" + tokenAndSessionId + '\''.toString() +
                '}'.toString())
    }

    /**
     * Entry of the roles list, pairing a numeric id with a role name.
     */
    class RolesBean {
        var id: Int = 0
        var roleName: String? = null
    }

    companion object {

        private val serialVersionUID = 5634423463918940614L
        /**
         * 双教身份信息
         */
        const val DOUBLE_TEACHER_ROLE_ID = 1
        /**
         * 老师身份信息
         */
        const val TEACHER_ROLE_ID = 2
        /**
         * 校长身份信息
         */
        const val MASTER_ROLE_ID = 3
    }
}
