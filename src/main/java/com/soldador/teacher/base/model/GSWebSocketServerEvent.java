/*
 * Serializable event record holding a uuid, a fromServer flag and a type, with the current and
 * total page kept as strings.
 */
package com.soldador.teacher.base.model;

import java.io.Serializable;

public class GSWebSocketServerEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uuid;
    public boolean fromServer;
    public String type;
    public String currentPage; // 当前页
    public String totalPage; // 总页码
}
