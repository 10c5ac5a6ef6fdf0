package com.soldador.bean

import java.io.Serializable

/**
 * Body of the passport answers (ACCOUNT surrogates/passport/user/login, refresh, logout), filled
 * by Gson. The fields are read-only so callers can null-check and then use them.
 */
class PassportBean : Serializable {
    /** User id of the logged-in account; LoginPassportCallback hands it on to the login flow. */
    val userId: String? = null

    /** Telephone the account belongs to; kept in Constants.telephone for the login screen. */
    val telephone: String? = null

    /** Token used to renew the session (SPUtils.setRefreshToken). */
    val refreshToken: String? = null

    /** Session token returned by the refresh calls (SPHelper.setPTPC). */
    val ptoken: String? = null

    /** Session proof returned by the login call (SPHelper.setPTPC). */
    val axxProof: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
