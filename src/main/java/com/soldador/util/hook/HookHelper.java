package com.soldador.util.hook;

import android.app.Instrumentation;

import com.soldador.teacher.base.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Diagnostics that look into how the app is being called.
 */
public class HookHelper {

    /**
     * Logs the call stack that led to the caller, one frame a line, starting with the caller.
     */
    public static void printMethodStack() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder("method stack:");
        // 0 is getStackTrace, 1 is this method.
        for (int i = 2; i < stack.length; i++) {
            sb.append("\n\tat ").append(stack[i]);
        }
        LogUtil.d(sb.toString());
    }

    /**
     * Logs the Instrumentation the process's ActivityThread attaches activities with (read through
     * reflection on android.app.ActivityThread, which only works up to API 27), followed by the
     * call stack. Throws when the framework fields cannot be reached.
     */
    public static void attachBaseContext() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivityThread.setAccessible(true);
        Object activityThread = currentActivityThread.invoke(null);
        Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
        instrumentationField.setAccessible(true);
        Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThread);
        LogUtil.d("attachBaseContext instrumentation: "
                + (instrumentation == null ? "null" : instrumentation.getClass().getName()));
        printMethodStack();
    }
}
