/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi, not served by Maven Central):
 * command types and the intent-extra keys under which requests and responses travel.
 */
package com.tencent.mm.sdk.openapi;

final class ConstantsAPI {

    static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    static final String KEY_COMMAND_TYPE = "wx.command_type";
    static final String KEY_REQ_TRANSACTION = "wx.req.transaction";
    static final String KEY_RESP_ERR_CODE = "wx.resp.err_code";
    static final String KEY_RESP_ERR_STR = "wx.resp.err_str";
    static final String KEY_RESP_TRANSACTION = "wx.resp.transaction";
    static final String KEY_SEND_SCENE = "wx.send.scene";

    private ConstantsAPI() {
    }
}
