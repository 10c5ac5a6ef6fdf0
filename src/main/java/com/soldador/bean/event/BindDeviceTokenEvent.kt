/*
 * EventBus payload for the push device token posted by GSUmengManager.
 */
package com.soldador.bean.event

/**
 * 绑定设备token
 */
class BindDeviceTokenEvent {
    var deviceToken: String? = null
}
