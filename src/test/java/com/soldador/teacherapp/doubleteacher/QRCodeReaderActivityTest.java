/*
 * Feeds the scanner a made-up NV21 camera frame with a real QR code drawn into it, then follows
 * where the decoded text leads. Sweep codes lead to a login confirmation, unknown text to the
 * error page, and classroom codes to the class picker. Each test starts with a teacher written
 * into Constants, and login tests write canned answers for the sweep login and scan-result
 * endpoints, then search the recorded requests. The helpers chain together: frameOf builds the
 * bytes, scan pushes them through the scanner's camera preview callback and returns the next
 * started intent, and confirmLogin builds the login screen from that intent and taps login.
 */
package com.soldador.teacherapp.doubleteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static backend.AppTestSupportKt.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacherapp.R;
import com.soldador.util.Utils;
import com.soldador.view.dialog.ForceLoginDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import backend.StubBackendRule;

/**
 * The scanner reads a login QR code out of a camera preview frame and takes its parameters apart;
 * scan-to-login then runs against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeexApplication.class)
public class QRCodeReaderActivityTest {

    /**
     * The frame size matches the camera's 640x480 preview and is also what decodeFrame is given
     * directly.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    /**
     * The teacher is written straight into Constants before every test, with no login request.
     */
    @Before
    public void signedInTeacher() {
        TeacherInfoModel teacher = new TeacherInfoModel();
        teacher.setUserId(10001);
        teacher.setTeacherId(20001);
        teacher.setInsId(1);
        teacher.setInsName("第一中学");
        teacher.setTeacherName("王老师");
        teacher.setTeacherAuth(Collections.singletonList("2"));
        Constants.updateTeacherInfo(teacher);
    }

    /** An NV21 frame: light grey luminance with the code's dark modules drawn into it. */
    private static byte[] frameOf(String text) throws WriterException {
        // NV21 holds a WIDTH*HEIGHT luminance plane followed by interleaved chroma at a quarter
        // resolution, WIDTH*HEIGHT/2 bytes, so 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Only the luminance plane is filled; the chroma bytes stay zero.
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 200);
        // The writer scales the code, with its quiet zone, into a 300x300 matrix.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    // Offsets of 170 and 90 centre the 300x300 code in the frame, since
                    // (640-300)/2 = 170 and (480-300)/2 = 90; dark modules are 20 against a
                    // background of 200.
                    frame[(y + 90) * WIDTH + x + 170] = (byte) 20;
                }
            }
        }
        return frame;
    }

    /**
     * Shows the scanner, whose surface is then made, and has its camera hand it one preview frame
     * (the camera's 640x480) holding the code; returns the screen it opens.
     */
    private static Intent scan(String text) throws Exception {
        QRCodeReaderActivity reader = Robolectric.buildActivity(QRCodeReaderActivity.class).setup().get();
        // surfaceCreated is called by hand so the scanner sets up mCamera, which the next line
        // reads by reflection.
        reader.surfaceCreated(((SurfaceView) reader.findViewById(R.id.sv_qr_reader_preview)).getHolder());
        // The shadow camera hands the frame to the preview callback the scanner registered, as a
        // real preview frame would arrive.
        shadowOf(ReflectionHelpers.<Camera>getField(reader, "mCamera")).invokePreviewCallback(frameOf(text));
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        // Decoding and starting the next screen may happen on a later looper pass, so the test
        // polls until an intent appears.
        idleUntil(() -> (started[0] = shadowOf(reader).getNextStartedActivity()) != null);
        return started[0];
    }

    private static QRCodeLoginActivity confirmLogin(Intent fromScanner) throws Exception {
        QRCodeLoginActivity activity = Robolectric.buildActivity(QRCodeLoginActivity.class, fromScanner).setup().get();
        // the double-tap guard keeps the last click time across tests, while each test's clock
        // starts anew
        Field lastClickTime = Utils.class.getDeclaredField("lastClickTime");
        // The field is private and static, so it is opened for reflection and set with a null
        // receiver.
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0L);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void decodesLoginCodeFromPreviewFrame() throws Exception {
        String text = "https://www.eduplatform.example/sweep?codeId=abc123&loginSystem=pc";
        // A frame holding the code decodes to exactly its text; a frame of all zero bytes decodes
        // to null.
        assertEquals(text, QRCodeReaderActivity.decodeFrame(frameOf(text), WIDTH, HEIGHT));
        assertNull(QRCodeReaderActivity.decodeFrame(new byte[WIDTH * HEIGHT * 3 / 2], WIDTH, HEIGHT));

        // The query string splits into a map of parameter names to values.
        Map<String, String> params = QRCodeReaderActivity.queryParameters(text);
        assertEquals("abc123", params.get("codeId"));
        assertEquals("pc", params.get("loginSystem"));
    }

    @Test
    public void accountOnlineElsewhereIsLoggedInByForce() throws Exception {
        // The first login answer refuses with error code 11036, which should bring up
        // ForceLoginDialog.
        backend.write("surrogates/passport/user/sweep/login.json",
                "{\"status\":0,\"errorCode\":\"11036\",\"errorMessage\":\"账号已在别处登录\"}");
        Intent login = scan("https://www.eduplatform.example/sweep?codeId=abc123&loginSystem=pc");
        assertEquals(QRCodeLoginActivity.class.getName(), login.getComponent().getClassName());

        QRCodeLoginActivity activity = confirmLogin(login);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForceLoginDialog);
        // The answer is rewritten before the dialog is confirmed, so the forced retry succeeds and
        // the login screen finishes.
        backend.write("surrogates/passport/user/sweep/login.json", "{\"status\":1}");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_save).performClick();
        idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        String requests = backend.requests();
        // The first request sends coerceKickOut as "false" and the forced retry as "true", both as
        // quoted JSON strings.
        assertTrue(requests.contains("\"coerceKickOut\":\"false\""));
        assertTrue(requests.contains("\"coerceKickOut\":\"true\""));
        assertTrue(requests.contains("\"codeId\":\"abc123\""));
        // a PC login asks for no location and reports none
        assertTrue(!requests.contains("/api/app/scanQrCode/scanResult"));
    }

    @Test
    public void clientLoginReportsTheScanWithTheLocation() throws Exception {
        // Location permissions are granted up front so a client login can read a location to
        // report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        backend.write("surrogates/passport/user/sweep/login.json", "{\"status\":1}");
        backend.write("api/app/scanQrCode/scanResult.json", "{\"status\":1}");
        // A loginSystem other than pc takes the client path, which reports the scan after logging
        // in.
        QRCodeLoginActivity activity = confirmLogin(scan("https://www.eduplatform.example/sweep?codeId=xyz789&loginSystem=ptaxxaiclass"));
        idleUntil(() -> backend.requests().contains("/api/app/scanQrCode/scanResult"));

        assertTrue(activity.isFinishing());
        String requests = backend.requests();
        assertTrue(requests.contains("qrcode=xyz789"));
        // Only the presence of the longitude parameter is checked, not its value.
        assertTrue(requests.contains("longitude="));
    }

    @Test
    public void unusableCodeIsShownByTheErrorPage() throws Exception {
        // Text that is no known kind of code goes to the error page.
        Intent next = scan("not a code of ours");
        assertEquals(ZxingErrorDataActivity.class.getName(), next.getComponent().getClassName());
        ZxingErrorDataActivity page = Robolectric.buildActivity(ZxingErrorDataActivity.class, next).setup().get();
        // The error page shows the raw decoded text, and its back button finishes it.
        assertEquals("not a code of ours", ((TextView) page.findViewById(R.id.tv_zxing_error_data)).getText().toString());
        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void classroomCodeOpensTheClassPickerInScanMode() throws Exception {
        // A classroom code opens the picker in scan mode and passes isFaceTeach on as the int 1.
        Intent next = scan("https://www.eduplatform.example/classroom?qrcode=room7&isFaceTeach=1");
        assertEquals(ClassRoomDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("ext"));
        assertEquals(1, next.getIntExtra("isFaceTeach", -1));
        // The scanner stores the code's qrcode parameter in Constants.qrcode for the later
        // scan-result request.
        assertEquals("room7", Constants.qrcode);
    }
}
