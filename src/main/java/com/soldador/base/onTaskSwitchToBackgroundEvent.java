/*
 * Holds no fields or logic, only an empty public constructor.
 */
package com.soldador.base;

/**
 * Description:任务切入后台
 */

public class onTaskSwitchToBackgroundEvent {
    public onTaskSwitchToBackgroundEvent() {
    }
}
