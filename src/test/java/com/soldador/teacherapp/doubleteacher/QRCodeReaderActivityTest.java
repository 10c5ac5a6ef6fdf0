package com.soldador.teacherapp.doubleteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

/**
 * The scanner reads a login QR code out of a camera preview frame and takes its parameters apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeReaderActivityTest {

    @Test
    public void decodesLoginCodeFromPreviewFrame() throws Exception {
        String text = "https://www.eduplatform.example/sweep?codeId=abc123&loginSystem=pc";
        int width = 640;
        int height = 480;
        // An NV21 frame: light grey luminance with the code's dark modules drawn into it.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 200);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * width + x + 170] = (byte) 20;
                }
            }
        }

        assertEquals(text, QRCodeReaderActivity.decodeFrame(frame, width, height));
        assertNull(QRCodeReaderActivity.decodeFrame(new byte[width * height * 3 / 2], width, height));

        Map<String, String> params = QRCodeReaderActivity.queryParameters(text);
        assertEquals("abc123", params.get("codeId"));
        assertEquals("pc", params.get("loginSystem"));
    }
}
