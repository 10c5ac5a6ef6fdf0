/*
 * Declares BaseDialog as an empty class with no members or body.
 */
package com.soldador.base

class BaseDialog
