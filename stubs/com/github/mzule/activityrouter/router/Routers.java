/*
 * Stand-in for ActivityRouter (not served by Maven Central): opens the Activity that handles an
 * "ast://host/path?key=value&..." URL. The route table is the app manifest: each target Activity
 * declares an intent filter (ACTION_VIEW, CATEGORY_DEFAULT, scheme ast, its host and path), and
 * Android resolves the URL within this app. Every query parameter reaches the Activity as a string extra.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class Routers {
    private Routers() {
    }

    /** Starts the Activity of the URL; false (and nothing started) when no Activity handles it. */
    public static boolean open(Context context, String url) {
        Intent intent = resolve(context, url);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Like open, with the result coming back to activity's onActivityResult under requestCode. */
    public static boolean openForResult(Activity activity, String url, int requestCode) {
        Intent intent = resolve(activity, url);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    private static Intent resolve(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return null;
        }
        return intent;
    }
}
