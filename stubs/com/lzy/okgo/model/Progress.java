/*
 * Stand-in for OkGo 3's com.lzy.okgo.model.Progress (not served by Maven Central): how far an upload
 * has got.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    /**
     * Bytes written so far divided by the body length: 0 to 1.
     */
    public float fraction;
}
