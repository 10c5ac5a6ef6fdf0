/*
 * Checks that an IWXAPI made by WXAPIFactory passes an intent's extras to a handler. A response
 * written by SendMessageToWX.Resp.toBundle must reach onResp, and a request from Req.toBundle must
 * reach onReq. An intent without such extras reaches neither callback and makes handleIntent
 * return false. Each case uses a fresh RecordingHandler, whose fields stay null for any callback
 * that never ran.
 */
package com.tencent.mm.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXAPIFactoryTest {

    /**
     * Keeps the request and response it is given, so a test can read what handleIntent passed and
     * tell from a field left null which callback was skipped.
     */
    private static class RecordingHandler implements IWXAPIEventHandler {
        BaseReq req;
        BaseResp resp;

        @Override
        public void onReq(BaseReq req) {
            this.req = req;
        }

        @Override
        public void onResp(BaseResp resp) {
            this.resp = resp;
        }
    }

    /**
     * Made for each test instance against Robolectric's application, and both tests go only
     * through its handleIntent.
     */
    private final IWXAPI api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "app-id", false);

    @Test
    public void handleIntentPassesTheResponseOrRequestToTheHandler() {
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = -2;
        sent.errStr = "cancelled";
        sent.transaction = "img42";
        Bundle extras = new Bundle();
        // The intent carries nothing but these extras, so they alone must identify the message as
        // a response.
        sent.toBundle(extras);
        RecordingHandler handler = new RecordingHandler();

        assertTrue(api.handleIntent(new Intent().putExtras(extras), handler));
        assertEquals(-2, handler.resp.errCode);
        assertEquals("cancelled", handler.resp.errStr);
        assertEquals("img42", handler.resp.transaction);
        assertNull(handler.req);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage7";
        Bundle reqExtras = new Bundle();
        req.toBundle(reqExtras);
        RecordingHandler reqHandler = new RecordingHandler();

        // A second handler keeps the response case's fields from leaking into this check.
        assertTrue(api.handleIntent(new Intent().putExtras(reqExtras), reqHandler));
        assertEquals("webpage7", reqHandler.req.transaction);
        assertNull(reqHandler.resp);
    }

    @Test
    public void handleIntentWithoutWeChatExtrasCallsNothing() {
        RecordingHandler handler = new RecordingHandler();

        // An extra under an unrelated key is not enough to call either callback.
        assertFalse(api.handleIntent(new Intent().putExtra("other", 1), handler));
        assertNull(handler.req);
        assertNull(handler.resp);
    }
}
