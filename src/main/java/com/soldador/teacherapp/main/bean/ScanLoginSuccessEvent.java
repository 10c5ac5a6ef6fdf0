/*
 * Carries no data; its type alone is the message.
 */
package com.soldador.teacherapp.main.bean;

public class ScanLoginSuccessEvent {
}
