/*
 * Lists the modes PLogManager accepts; RELEASE is its default.
 */
package com.renvitix.plog

enum class PlogMode {
    DEBUG,
    RELEASE,

    /**
     * 不使用Plog
     */
    DISABLE
}
