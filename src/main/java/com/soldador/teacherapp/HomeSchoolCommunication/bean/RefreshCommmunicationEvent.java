/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.bean;

public class RefreshCommmunicationEvent {

}
