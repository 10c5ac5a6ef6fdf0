/*
 * Stand-in for the legacy WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi, not served by Maven
 * Central): a request sent to or received from WeChat. toBundle/fromBundle carry its fields in
 * the intent extras that IWXAPI.handleIntent reads.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {

    /** Identifies one request; the response carries it back. */
    public String transaction;

    /** The command this request belongs to, e.g. 2 for SendMessageToWX. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(ConstantsAPI.KEY_COMMAND_TYPE, getType());
        bundle.putString(ConstantsAPI.KEY_REQ_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(ConstantsAPI.KEY_REQ_TRANSACTION);
    }
}
