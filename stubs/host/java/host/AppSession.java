/*
 * Part of the device stand-in (see AppHost): one session of the app under Robolectric.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import base.app.com.soldador.shakeconfigcenter.GSConfigManager;
import base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSession {

    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        StubBackend backend = new StubBackend(new File(System.getProperty("host.data", "stubs/backend/data")), out);
        int port = backend.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            pointAppAt("127.0.0.1:" + port, app);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launcher, -1);
            settle();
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
                out.println("> " + line);
                step(line);
                settle();
                print();
            }
        } finally {
            backend.stop();
        }
    }

    /** The app's own debug setting for its mock server. */
    static void pointAppAt(String hostAndPort, Application app) {
        SharedPreferenceUtil.getInstance().injectContext(app).setStringDataIntoSP("GSConfig", "MOCK_SERVER_IP", hostAndPort);
        GSConfigManager.useMock = true;
    }

    private void step(String line) {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "back":
                if (topDialog() != null) {
                    topDialog().onBackPressed();
                } else if (!stack.isEmpty()) {
                    top().onBackPressed();
                }
                break;
            case "click": {
                View view = find(parts.length > 1 ? parts[1] : "");
                if (view == null) {
                    out.println("no view " + (parts.length > 1 ? parts[1] : ""));
                } else {
                    // a view that takes no clicks itself (a list row's text) clicks the row around it
                    View target = view;
                    while (!target.isClickable() && target.getParent() instanceof View) {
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
            default:
                out.println("steps: click <id name> | type <id name> <text> | back | quit");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            // a system dialog's own views (button1 = positive, button2 = negative)
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            return null;
        }
        Dialog dialog = topDialog();
        View view = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null && !stack.isEmpty()) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        return view;
    }

    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                out.println("[host] nothing handles " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Intent explicit = new Intent(intent).setComponent(component);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, explicit).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            out.println("[host] no class " + component.getClassName());
        }
    }

    /**
     * Runs the main looper and the activity manager's part until the app is quiet. The app's clock
     * runs on while something is due within 5 s of it (a countdown, a splash timer), as it would
     * on a device, up to 10 s of waiting.
     */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean dueSoon = next > 0 && next - SystemClock.uptimeMillis() <= 5000;
            looper.idleFor(Duration.ofMillis(100));
            busy |= manageActivities();
            if (busy || dueSoon) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private boolean manageActivities() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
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
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                ActivityController<? extends Activity> controller = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                if (!activity.isDestroyed()) {
                    controller.pause().stop().destroy();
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

    private void print() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.println("[toast] " + toast);
            lastToast = toast;
        }
        if (stack.isEmpty()) {
            out.println("[screen] the app has no open screen");
            return;
        }
        out.println("[screen] " + top().getClass().getName());
        describe(top().getWindow().getDecorView(), "  ");
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            out.println("[dialog] " + dialog.getClass().getName());
            describe(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && (view.isClickable() || view instanceof EditText)) {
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
