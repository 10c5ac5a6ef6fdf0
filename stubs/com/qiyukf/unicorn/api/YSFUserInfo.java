/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's YSFUserInfo (com.qiyukf.unicorn.api, not served by
 * Maven Central): plain holder for the visitor's id and profile data (a JSON array string).
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
