/*
 * Serializable base for response bodies; its parseJson does nothing unless a subclass overrides
 * it.
 */
package com.soldador.teacher.base.net;

import java.io.Serializable;

public class BaseBody implements Serializable {
    private static final long serialVersionUID = 11111L;

    public void parseJson(String s){

    }

}
