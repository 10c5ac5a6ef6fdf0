/*
 * Open base class that gives subclasses a mutable selection flag, which starts as false.
 */
package com.soldador.bean

open class SelectedBean {
    var isSelected = false
}
