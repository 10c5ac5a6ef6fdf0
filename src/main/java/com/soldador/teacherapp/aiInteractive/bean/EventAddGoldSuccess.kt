/*
 * Wraps a JSONObject payload in a typed class without parsing any of its fields.
 */
package com.soldador.teacherapp.aiInteractive.bean

import org.json.JSONObject

data class EventAddGoldSuccess(
    var dataJson: JSONObject
)
