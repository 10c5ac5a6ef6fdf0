package com.soldador.teacher.base.net.callback;

/**
 * Hands the raw response text to onResponseSuccess; the caller parses it.
 */
public abstract class GSStringCallback extends AbsGsCallback<String> {

    @Override
    protected String getResult() {
        return stringResponse;
    }
}
