/*
 * Receives the outcome of a third-party login: the user's id, name, avatar and token, or an error
 * message.
 */
package com.soldador.util.share;

public interface LoginCallBack {

    void onSuccess(String openid,String name,String url,String accessToken);
    void onFailed(String err);

}
