package com.solvadex.net.callback;

/**
 * The answer envelope {status, errorCode, errorMessage, body} as the base library hands it on;
 * message carries the server's errorMessage.
 */
public class GSHttpResponse<T> extends com.soldador.teacher.base.net.GSHttpResponse<T> {

    private static final long serialVersionUID = 11111L;

    public String message;
}
