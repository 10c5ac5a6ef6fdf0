/*
 * Part of the device stand-in (see AppHost): one session of the app under Robolectric.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.StubBackend;
import backend.StubStorage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import org.json.JSONException;
import org.json.JSONObject;
import com.github.mzule.activityrouter.router.Routers;
import base.app.com.soldador.shakeconfigcenter.GSConfigManager;
import base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaMetadataRetriever.class)
public class AppSession {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The app's services that run, by class. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The toasts already printed, of all the app showed. */
    private int toastsSeen;
    /** What the top screen's dialogs showed, in order, each change once: first what was printed last. */
    private final List<String> dialogTexts = new ArrayList<>();
    /** The dialog's texts printed last, which the next step doesn't print again as shown. */
    private String printed;
    /** The wall time up to which the app's clock has run. */
    private long clockAt;
    /** The file picker the app opened, until a pick step answers it. */
    private Intent picker;
    /** The camera app the app opened (an image capture), until a pick step takes the picture or back leaves it. */
    private Intent cameraApp;
    /** The SurfaceViews whose surface the display has made. */
    private final Set<SurfaceView> surfaces = new HashSet<>();

    @Test
    public void run() throws Exception {
        File data = new File(System.getProperty("host.data", "stubs/backend/data"));
        StubBackend backend = new StubBackend(data, out);
        int port = backend.start(0);
        StubStorage storage = new StubStorage(data, out);
        storage.start();
        HostNetwork.reach(storage);
        try {
            Application app = RuntimeEnvironment.getApplication();
            pointAppAt("127.0.0.1:" + port, app);
            reportFreeStorage();
            // a device refuses to bind a service the manifest doesn't declare (Umeng push's); Robolectric connects any
            ComponentName undeclared = new ComponentName(app, "undeclared.Service");
            shadowOf(app).setComponentNameAndServiceForBindService(undeclared, null);
            shadowOf(app).declareComponentUnbindable(undeclared);
            // the device's player: any sound the app plays is a silent 3 s clip
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launcher, -1);
            settle(0);
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                // the time the user took before this step passes on the app's clock too
                tick();
                out.println("> " + line);
                step(line);
                settle(0);
                print();
            }
        } finally {
            backend.stop();
            storage.stop();
        }
    }

    /** The app's own debug setting for its mock server. */
    static void pointAppAt(String hostAndPort, Application app) {
        SharedPreferenceUtil.getInstance().injectContext(app).setStringDataIntoSP("GSConfig", "MOCK_SERVER_IP", hostAndPort);
        GSConfigManager.useMock = true;
    }

    private void step(String line) throws InterruptedException {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "back":
                if (cameraApp != null) {
                    // the camera app left without a picture
                    shadowOf(top()).receiveResult(cameraApp, Activity.RESULT_CANCELED, null);
                    cameraApp = null;
                } else if (topDialog() != null) {
                    topDialog().onBackPressed();
                } else if (!stack.isEmpty()) {
                    top().onBackPressed();
                }
                break;
            case "click": {
                String what = line.substring("click".length()).trim();
                View view = find(what);
                if (view == null && what.matches(".+\\s\\d+")) {
                    // the n-th child of a named view (a star of a row), or the n-th item of a wheel
                    View parent = find(what.substring(0, what.lastIndexOf(' ')));
                    int n = Integer.parseInt(what.substring(what.lastIndexOf(' ') + 1));
                    if (parent instanceof WheelView && n >= 1 && n <= ((WheelView) parent).getAdapter().getItemsCount()) {
                        // a drag that ends on the item
                        ((WheelView) parent).setCurrentItem(n - 1);
                        ((WheelView) parent).onItemSelected();
                        break;
                    }
                    view = parent instanceof ViewGroup && n >= 1 && n <= ((ViewGroup) parent).getChildCount() ? ((ViewGroup) parent).getChildAt(n - 1) : null;
                }
                if (view == null) {
                    out.println("no view " + what);
                } else if (!view.isShown() || !view.isEnabled()) {
                    // a tap reaches only what is shown, and a disabled view takes it without acting
                    out.println("[host] " + what + " is " + (view.isShown() ? "disabled" : "not shown") + ": the tap does nothing");
                } else if (view.getWidth() == 0 || view.getHeight() == 0) {
                    // a view with nothing to show takes no room on the screen: no finger reaches it
                    out.println("[host] " + what + " has no size: the tap does nothing");
                } else {
                    // a view that takes no clicks itself (a list row's text) clicks the row around it
                    View target = view;
                    while (!target.isClickable() && target.getParent() instanceof View) {
                        if (target.getParent() instanceof AdapterView) {
                            // a row of a ListView: the list's item click
                            AdapterView<?> list = (AdapterView<?>) target.getParent();
                            int position = list.getPositionForView(target);
                            list.performItemClick(target, position, list.getItemIdAtPosition(position));
                            return;
                        }
                        target = (View) target.getParent();
                    }
                    (target.isClickable() ? target : view).performClick();
                }
                break;
            }
            case "type": {
                View view = find(parts.length > 1 ? parts[1] : "");
                if (view instanceof TextView) {
                    ((TextView) view).setText(parts.length > 2 ? parts[2] : "");
                } else {
                    out.println("no text field " + (parts.length > 1 ? parts[1] : ""));
                }
                break;
            }
            case "open":
                // a tapped link: the VIEW intent of the URL, resolved through the app's router
                if (!Routers.open(stack.isEmpty() ? RuntimeEnvironment.getApplication() : top(), parts.length > 1 ? parts[1] : "")) {
                    out.println("[host] nothing handles " + (parts.length > 1 ? parts[1] : ""));
                }
                break;
            case "pick": {
                // the camera app the app opened takes the file as its picture; else the system's file
                // picker hands it back to the screen that opened it; else the top screen's camera sees it
                File file = new File(line.substring("pick".length()).trim());
                Camera preview = stack.isEmpty() ? null : waitingCamera();
                if (picker == null && cameraApp == null && preview == null || stack.isEmpty() || !file.isFile()) {
                    out.println("no open picker or camera, or no file " + file);
                    break;
                }
                if (cameraApp != null) {
                    takePicture(file);
                    break;
                }
                if (picker == null) {
                    showFrame(preview, file);
                    break;
                }
                Uri uri = Uri.parse("content://host.files/" + Uri.encode(file.getName()));
                // the picker's provider reads the file each time it is opened, and names it
                shadowOf(top().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                    try {
                        return new java.io.FileInputStream(file);
                    } catch (java.io.FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
                RoboCursor named = new RoboCursor();
                named.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
                named.setResults(new Object[][] {{file.getName()}});
                shadowOf(top().getContentResolver()).setCursor(uri, named);
                shadowOf(top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
                picker = null;
                break;
            }
            case "push":
                push(line.substring("push".length()).trim());
                break;
            case "wait":
                // the user waits: the app's clock runs on with the wall clock
                settle((long) (1000 * Double.parseDouble(parts.length > 1 ? parts[1] : "1")));
                break;
            case "call": {
                String[] call = line.split("\\s+", 4);
                callModule(call.length > 1 ? call[1] : "", call.length > 2 ? call[2] : "", call.length > 3 ? call[3] : "[]");
                break;
            }
            default:
                out.println("steps: click <id name or shown text> [n-th child or wheel item] | type <id name> <text> | pick <file> | open <url> | push <message> | call <module> <method> [args] | wait <seconds> | back | quit");
        }
    }

    /**
     * The camera app takes the file as its picture: written to the intent's EXTRA_OUTPUT (a file,
     * or a content uri of the app's provider), else handed back small as the "data" bitmap.
     */
    private void takePicture(File file) {
        Uri output = cameraApp.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        if (output != null) {
            try (OutputStream to = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : top().getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), to);
            } catch (IOException e) {
                out.println("[host] the camera could not write " + output + ": " + e);
                return;
            }
        } else {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            int side = Math.max(picture.getWidth(), picture.getHeight());
            data.putExtra("data", Bitmap.createScaledBitmap(picture, picture.getWidth() * 160 / side, picture.getHeight() * 160 / side, true));
        }
        shadowOf(top()).receiveResult(cameraApp, Activity.RESULT_OK, data);
        cameraApp = null;
    }

    /** The top screen's camera while it shows its preview and waits for a frame, else null. */
    private Camera waitingCamera() {
        Camera camera = screenField(Camera.class);
        return camera != null && shadowOf(camera).isPreviewing() && ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null ? camera : null;
    }

    /**
     * The camera sees the picture: its next preview frame, NV21 at the preview size, holds the
     * picture's luminance scaled to that size, with neutral colour.
     */
    private void showFrame(Camera camera, File file) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int[] pixels = new int[size.width * size.height];
        Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getPath()), size.width, size.height, true).getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
        byte[] frame = new byte[pixels.length * 3 / 2];
        Arrays.fill(frame, pixels.length, frame.length, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            frame[i] = (byte) ((299 * Color.red(pixels[i]) + 587 * Color.green(pixels[i]) + 114 * Color.blue(pixels[i])) / 1000);
        }
        // a one-shot callback: the camera drops it as it hands over the frame
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        ReflectionHelpers.setField(shadowOf(camera), "previewCallback", null);
        callback.onPreviewFrame(frame, camera);
    }

    /**
     * A push message (the Umeng message JSON) as the push SDK hands it to the app: a custom message
     * to the app's message handler; a notification to that handler as it arrives, then to the
     * app's click handler as the user taps it.
     */
    private void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        try {
            UMessage message = new UMessage(new JSONObject(json));
            agent.getMessageHandler().handleMessage(app, message);
            if (!UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
                message.clickOrDismiss = true;
                agent.getNotificationClickHandler().handleMessage(app, message);
            }
        } catch (JSONException e) {
            out.println("no push message: " + e.getMessage());
        }
    }

    /**
     * A page's script calling a module the app registered with the Weex engine: the method of that
     * name, on a module of the page shown, with the JSON array's values as its arguments; a callback
     * argument prints what the module answers the page.
     */
    private void callModule(String module, String method, String args) {
        Map<String, Class<? extends WXModule>> modules = ReflectionHelpers.getStaticField(WXSDKEngine.class, "MODULES");
        Class<? extends WXModule> type = modules.get(module);
        Method target = null;
        for (Method m : type == null ? new Method[0] : type.getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                target = m;
            }
        }
        if (target == null || stack.isEmpty()) {
            out.println("[host] no module method " + module + "." + method);
            return;
        }
        com.alibaba.fastjson.JSONArray values = com.alibaba.fastjson.JSON.parseArray(args);
        Object[] given = new Object[target.getParameterCount()];
        for (int i = 0; i < given.length; i++) {
            Class<?> param = target.getParameterTypes()[i];
            Object value = i < values.size() ? values.get(i) : null;
            if (param == JSCallback.class) {
                given[i] = new JSCallback() {
                    @Override
                    public void invoke(Object data) {
                        String answer = com.alibaba.fastjson.JSON.toJSONString(data);
                        // a picture's base64 is cut short
                        out.println("[page] " + method + " answered: " + (answer.length() > 300 ? answer.substring(0, 300) + "… (" + answer.length() + " characters)" : answer));
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        invoke(data);
                    }
                };
            } else if (param == String.class && value != null && !(value instanceof String)) {
                given[i] = com.alibaba.fastjson.JSON.toJSONString(value);
            } else {
                given[i] = com.alibaba.fastjson.util.TypeUtils.cast(value, target.getGenericParameterTypes()[i], com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
            }
        }
        try {
            target.invoke(pageInstance().module(type), given);
        } catch (ReflectiveOperationException e) {
            out.println("[host] " + module + "." + method + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    /** The top screen's Weex instance (its page's), else one made for the screen. */
    private WXSDKInstance pageInstance() {
        WXSDKInstance instance = screenField(WXSDKInstance.class);
        return instance != null ? instance : new WXSDKInstance(top());
    }

    /** What a field of the top screen of that type holds, if one holds something. */
    private <T> T screenField(Class<T> type) {
        for (Class<?> c = top().getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    T value = ReflectionHelpers.getField(top(), field.getName());
                    if (value != null) {
                        return value;
                    }
                }
            }
        }
        return null;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The last shown dialog of the top screen that is still showing (one closed on top of another
     * uncovers it); a screen's dialogs go under the screens above it, as the window manager does.
     */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onTopScreen(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    private boolean onTopScreen(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || !stack.isEmpty() && context == top();
    }

    /** The view with that id name, else the shown text that reads so (a row of a list). */
    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            // a system dialog's own views (button1 = positive, button2 = negative)
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        Dialog dialog = topDialog();
        View dialogRoot = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
        View screenRoot = stack.isEmpty() ? null : top().getWindow().getDecorView();
        for (View root : new View[]{dialogRoot, screenRoot}) {
            View view = root == null ? null : id != 0 ? onScreen(root, id) : withText(root, idName);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || besideTheScreen(view)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view with this id that is on the screen (a pager's current page, not the pages beside
     * it), else one that is shown, else the first one with the id.
     */
    private static View onScreen(View root, int id) {
        List<View> all = new ArrayList<>();
        collect(root, id, all);
        for (View view : all) {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        for (View view : all) {
            if (view.isShown()) {
                return view;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                if (Intent.ACTION_CHOOSER.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())
                        || Intent.ACTION_PICK.equals(intent.getAction())) {
                    picker = intent;
                    out.println("[host] the file picker is open: pick <file>");
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                    // the device's camera app
                    cameraApp = intent;
                    out.println("[host] the camera is open: pick <image file>");
                } else {
                    out.println("[host] nothing handles " + intent);
                }
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Intent explicit = new Intent(intent).setComponent(component);
            if (reuseSingleTask(explicit)) {
                return;
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit);
            try {
                controller.setup();
            } catch (RuntimeException | LinkageError | AssertionError e) {
                // what can't run on this JVM (React Native's engine is native code): the screen closes
                out.println("[host] " + component.getClassName() + " could not start here: " + e);
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).start().resume();
                }
                return;
            }
            stack.add(controller);
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            out.println("[host] no class " + component.getClassName());
        }
    }

    /**
     * A singleTask screen already open takes the intent through onNewIntent, and the screens above
     * it close, as the activity manager does.
     */
    private boolean reuseSingleTask(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = stack.size() - 1; j > i; j--) {
                    close(stack.remove(j), j == stack.size());
                    requestCodes.remove(j);
                }
                stack.get(i).newIntent(intent).start().resume();
                return true;
            }
        }
        return false;
    }

    /** The device's free storage, as this machine's disk has it, where the app measures it (StatFs). */
    private static void reportFreeStorage() {
        File disk = new File(".").getAbsoluteFile();
        int total = (int) Math.min(disk.getTotalSpace() / 4096, Integer.MAX_VALUE);
        int free = (int) Math.min(disk.getUsableSpace() / 4096, Integer.MAX_VALUE);
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(dir, total, free, free);
        }
    }

    /**
     * Runs the main looper and the activity manager's part until the app is quiet (nothing to do
     * for 1 s, as a user waits for an answer), for at least minimum ms. The app's clock runs with
     * the wall clock; at the start, while the launcher screen shows, it runs on while something is
     * due within 5 s of it (the splash countdown), up to 10 s of waiting.
     */
    private void settle(long minimum) throws InterruptedException {
        long begun = System.currentTimeMillis();
        long quietSince = begun;
        long deadline = begun + minimum + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            long next = looper.getNextScheduledTaskTime().toMillis();
            // the app's start: on its launcher screen (the splash countdown)
            boolean starting = !stack.isEmpty() && top().getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
            boolean dueSoon = starting && next > 0 && next - SystemClock.uptimeMillis() <= 5000;
            watchDialogs();
            if (starting) {
                looper.idleFor(Duration.ofMillis(100));
                clockAt = System.currentTimeMillis();
            } else {
                tick();
            }
            watchDialogs();
            busy |= manageActivities();
            drawFrame();
            long now = System.currentTimeMillis();
            if (busy || dueSoon || now - begun < minimum) {
                quietSince = now;
            } else if (now - quietSince > 1000) {
                break;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the app's clock on by the wall time since it last ran. */
    private void tick() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clockAt)));
        clockAt = now;
    }

    /** Notes what the top screen's dialog shows now, so that a message gone by the step's end is printed too. */
    private void watchDialogs() {
        String shown = dialogShown();
        if (shown != null && (dialogTexts.isEmpty() || !dialogTexts.get(dialogTexts.size() - 1).equals(shown))) {
            dialogTexts.add(shown);
        }
    }

    /** The top dialog's class and visible texts, or null when it shows no text. */
    private String dialogShown() {
        Dialog dialog = topDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.getWindow() != null) {
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.isEmpty() ? null : dialog.getClass().getName() + " " + String.join(" | ", texts);
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !((TextView) view).getText().toString().trim().isEmpty()) {
            into.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Draws the top screen and its dialog (a bottom sheet) as the display would, which moves what
     * scrolls by itself (a pager turning).
     */
    private android.graphics.Bitmap frame;

    private void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        createSurfaces(top().getWindow().getDecorView());
        Dialog dialog = topDialog();
        for (View decor : new View[] {top().getWindow().getDecorView(), dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null}) {
            if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
                // a surface the window's size: native graphics draws only onto pixels
                if (frame == null || frame.getWidth() < decor.getWidth() || frame.getHeight() < decor.getHeight()) {
                    frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                }
                decor.draw(new Canvas(frame));
            }
        }
    }

    /**
     * A SurfaceView shown on the screen gets its surface, once, as the display makes it: its holder's
     * callbacks are told. Not a GL view: its surface is drawn by the device's GL, which the host hasn't.
     */
    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && !(view instanceof android.opengl.GLSurfaceView) && view.isShown() && view.getWidth() > 0 && surfaces.add((SurfaceView) view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            shadowOf((SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            createSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private boolean manageActivities() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (REQUEST_PERMISSIONS.equals(next.getAction()) && !stack.isEmpty()) {
                allow(next);
                changed = true;
                continue;
            }
            int requestCode = -1;
            if (!stack.isEmpty()) {
                // the same starts, with their request codes, in the same order
                ShadowActivity.IntentForResult forResult;
                while ((forResult = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    if (forResult.intent == next) {
                        requestCode = forResult.requestCode;
                        break;
                    }
                }
            }
            start(next, requestCode);
            changed = true;
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                ActivityController<? extends Activity> controller = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                if (!activity.isDestroyed()) {
                    close(controller, i == stack.size());
                }
                if (i > 0 && i == stack.size()) {
                    Activity below = stack.get(i - 1).get();
                    if (requestCode >= 0) {
                        ReflectionHelpers.callInstanceMethod(Activity.class, below, "onActivityResult",
                                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(activity).getResultCode()),
                                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(activity).getResultIntent()));
                    }
                    stack.get(i - 1).start().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Destroys a screen; only the top one is still resumed, the others were paused and stopped once already. */
    private static void close(ActivityController<? extends Activity> controller, boolean wasTop) {
        if (wasTop) {
            controller.pause().stop();
        }
        controller.destroy();
    }

    /** A service the app starts that its manifest declares: created once, then each start handed to it. */
    private void startService(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null) {
            return;
        }
        try {
            ServiceController<? extends Service> service = services.get(info.serviceInfo.name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
                service = Robolectric.buildService(type, intent).create();
                services.put(info.serviceInfo.name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            out.println("[host] no class " + info.serviceInfo.name);
        }
    }

    /** The system's permission dialog, answered as a user taps "allow". */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (names == null || asked == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        out.println("[host] allowed " + String.join(", ", names));
        // the answer comes back as the dialog's result, which also closes the screen's open request
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }

    private void print() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toast), "text");
            if (text == null && toast.getView() != null) {
                // a toast with a view of its own (utilcode's ToastUtils) holds its text in the message view
                View message = toast.getView().findViewById(android.R.id.message);
                text = message instanceof TextView ? ((TextView) message).getText().toString() : null;
            }
            if (text != null) {
                out.println("[toast] " + text);
            }
        }
        // what a dialog or HUD showed during the step and no longer shows
        String now = dialogShown();
        for (String shown : dialogTexts.subList(dialogTexts.isEmpty() || dialogTexts.get(0) != printed ? 0 : 1, dialogTexts.size())) {
            if (!shown.equals(now)) {
                out.println("[shown] " + shown);
            }
        }
        dialogTexts.clear();
        printed = now;
        if (now != null) {
            dialogTexts.add(now);
        }
        if (stack.isEmpty()) {
            out.println("[screen] the app has no open screen");
            return;
        }
        out.println("[screen] " + top().getClass().getName());
        describe(top().getWindow().getDecorView(), "  ");
        if (waitingCamera() != null) {
            out.println("[host] the screen's camera is open: pick <image file> as what it sees");
        }
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            out.println("[dialog] " + dialog.getClass().getName());
            describe(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** A laid-out view left or right of the window, such as a pager's neighbouring page. */
    private static boolean besideTheScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int windowWidth = view.getRootView().getWidth();
        return view.getWidth() > 0 && windowWidth > 0 && (at[0] >= windowWidth || at[0] + view.getWidth() <= 0);
    }

    private void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || besideTheScreen(view)) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && (view.isClickable() || view instanceof EditText || view instanceof WheelView)) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // framework or generated ids have no name
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (view instanceof EditText) {
            text = "[" + text + "]" + (((EditText) view).getHint() != null ? " (" + ((EditText) view).getHint() + ")" : "");
        }
        if (view instanceof WheelView && ((WheelView) view).getAdapter() != null) {
            // a wheel's items, the current one in brackets: click <wheel id> <n> picks the n-th
            WheelView wheel = (WheelView) view;
            List<String> items = new ArrayList<>();
            for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
                String item = String.valueOf(wheel.getAdapter().getItem(i));
                items.add(i == wheel.getCurrentItem() ? "[" + item + "]" : item);
            }
            text = String.join(" | ", items);
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            out.println(indent + (id.isEmpty() ? "" : id + " ") + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent);
            }
        }
    }
}
