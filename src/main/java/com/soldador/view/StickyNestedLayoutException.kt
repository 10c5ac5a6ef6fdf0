/*
 * Unchecked exception that carries only an error message.
 */
package com.soldador.view

//异常



   class StickyNestedLayoutException : RuntimeException {
       constructor(error: String) : super(error) {
   }}
