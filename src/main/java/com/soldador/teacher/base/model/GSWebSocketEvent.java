/*
 * Serializable pair of public int fields holding an event type code and its integer data.
 */
package com.soldador.teacher.base.model;

import java.io.Serializable;

public class GSWebSocketEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 事件类型
     */
    public int type;

    /**
     * 数据
     */
    public int data;
}
