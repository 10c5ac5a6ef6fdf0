/*
 * Stand-in for the legacy WeChat SDK's BaseResp (com.tencent.mm.sdk.openapi, not served by Maven
 * Central): WeChat's answer to a request. errCode 0 is success, -2 user cancel, -4 denied.
 * toBundle/fromBundle carry its fields in the intent extras that IWXAPI.handleIntent reads.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    /** The transaction of the request this answers. */
    public String transaction;

    /** The command this response belongs to, e.g. 2 for SendMessageToWX. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(ConstantsAPI.KEY_COMMAND_TYPE, getType());
        bundle.putInt(ConstantsAPI.KEY_RESP_ERR_CODE, errCode);
        bundle.putString(ConstantsAPI.KEY_RESP_ERR_STR, errStr);
        bundle.putString(ConstantsAPI.KEY_RESP_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(ConstantsAPI.KEY_RESP_ERR_CODE);
        errStr = bundle.getString(ConstantsAPI.KEY_RESP_ERR_STR);
        transaction = bundle.getString(ConstantsAPI.KEY_RESP_TRANSACTION);
    }
}
