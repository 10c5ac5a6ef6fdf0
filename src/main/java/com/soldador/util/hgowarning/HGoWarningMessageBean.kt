/*
 * Empty body type the alarm request's JSON callback parses into.
 */
package com.soldador.util.hgowarning

class HGoWarningMessageBean()
