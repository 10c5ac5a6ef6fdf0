/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's ConsultSource (com.qiyukf.unicorn.api, not served
 * by Maven Central): plain holder for where a consultation starts from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
