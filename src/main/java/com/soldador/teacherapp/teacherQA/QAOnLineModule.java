/*
 * Declares an empty class with no fields or methods.
 */
package com.soldador.teacherapp.teacherQA;

public class QAOnLineModule {
}
