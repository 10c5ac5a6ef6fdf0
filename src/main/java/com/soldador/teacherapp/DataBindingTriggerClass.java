package com.soldador.teacherapp;

/**
 * don't touch me.<br/>
 * I am a flag for DataBinding。<br/>
 * <em><strong>This class is automatically generated in this module</strong></em>
 */
public class DataBindingTriggerClass {
}
