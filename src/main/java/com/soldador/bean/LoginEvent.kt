/*
 * Event carrying an Int status, zero unless assigned.
 */
package com.soldador.bean

class LoginEvent {
    var status : Int = 0
}
