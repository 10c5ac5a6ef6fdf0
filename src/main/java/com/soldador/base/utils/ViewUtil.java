/*
 * Static helpers for UI work: running or posting Runnables through the application's current
 * activity, building a dialog with up to two buttons, showing toasts, converting between dp/sp and
 * pixels, reading screen sizes and widening a view's touch area. Most of the thread helpers look
 * up the current activity and return quietly when it is null or finishing, so callers get no sign
 * that nothing ran. The status bar height is computed once and cached in a static field. The unit
 * conversions read densities from the shared device-info object in Constants, so that object must
 * be filled before they are called.
 */
package com.soldador.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.solvadex.utils.TypeValue;

public class ViewUtil {
	/**
	 * Hands the runnable to the current activity's UI thread. A null runnable, or a null or
	 * finishing activity, drops it without running it.
	 */
	public static void runOnUiThread(final Runnable runnable) {
		if (null == runnable) {
			return;
		}
		final Activity activity = WeexApplication.getApplication().getCurrentActivity();
		if (null == activity || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(runnable);
	}

	/**
	 * Same as postDelayed with a zero delay, so the runnable is queued on the handler rather than
	 * run inline.
	 */
	public static void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}

	/**
	 * Posts through the handler owned by the current activity. The cast requires that activity to
	 * be a BaseActivity; any other type throws ClassCastException. A null handler, a null runnable
	 * or a negative delay is ignored.
	 */
	public static void postDelayed(Runnable runnable, int milliseconds) {
		BaseActivity activity = (BaseActivity) WeexApplication.getApplication().getCurrentActivity();
		if (null == activity || activity.isFinishing()) {
			return;
		}
		Handler handler = activity.getHandler();
		if (null == handler || null == runnable || milliseconds < 0) {
			return;
		}
		handler.postDelayed(runnable, milliseconds);
	}

	/**
	 * Both button texts are null here, so only the positive button shows, with the default label.
	 */
	public static void showDialog(String title, String content) {
		showDialog(title, content, null, null);
	}

	public static void showDialog(String title, String content, String positiveText, final View.OnClickListener positiveListener) {
		showDialog(title, content, positiveText, positiveListener, null, null);
	}

	/**
	 * Resolves the current activity and delegates; with no activity, or a finishing one, no dialog
	 * appears.
	 */
	public static void showDialog(String title, String content, String positiveText, final View.OnClickListener positiveListener, String negativeText, final View.OnClickListener negativeListener) {
		Activity context = (Activity) WeexApplication.getApplication().getCurrentActivity();
		if (null == context || context.isFinishing()) {
			return;
		}
		showDialog(context, title, content, positiveText, positiveListener, negativeText, negativeListener);
	}

	public static void showDialog(final Activity context, final String title, final String content, final String positiveText, final View.OnClickListener positiveListener, final String negativeText, final View.OnClickListener negativeListener) {
		// A null content is rejected even when a title is given, but an empty content is not.
		if (null == content || context.isFinishing()) {
			return;
		}
		// Needs title or content to be non-empty: title "Note" with content "" passes, while both
		// empty returns. Building is then sent to the UI thread, so this may be called from any
		// thread.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			return;
		}

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDialogOnUiThread(context, title, content, positiveText, positiveListener, negativeText, negativeListener);
			}
		});
	}

	/**
	 * Null or empty text is ignored. The toast uses the application context but is only shown
	 * through runOnUiThread, so it is dropped when there is no live current activity.
	 */
	public static void showToast(final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(WeexApplication.getApplication(), text, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	/**
	 * Must run on the UI thread. It fills the shared dialog layout, hides the title and content
	 * views when their text is empty, and wires each button to call its listener first and then
	 * dismiss.
	 */
	private static void showDialogOnUiThread(final Activity context, final String title, final String content, final String positiveText, final View.OnClickListener positiveListener, final String negativeText, final View.OnClickListener negativeListener) {
		final Dialog dialog = new Dialog(context, R.style.WinDialog);
		dialog.setContentView(com.renvitix.shortvideo.R.layout.ui_default_dialog);
		// Back press and outside touch cannot close it, so one of the buttons is the only way out;
		// the defaulting below keeps at least one visible.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView tvTitle = dialog.findViewById(com.renvitix.shortvideo.R.id.tv_title);
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}

		TextView tvContent = dialog.findViewById(com.renvitix.shortvideo.R.id.tv_content);
		if (TextUtils.isEmpty(content)) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		}

		String okText = positiveText;
		// A fixed default label is used only when both texts are empty. With positive "" and
		// negative "No", the positive button is hidden and only the negative row shows.
		if (TextUtils.isEmpty(okText) && TextUtils.isEmpty(negativeText)) {
			okText = "确定";
		}

		final Button btnOk = dialog.findViewById(com.renvitix.shortvideo.R.id.btn_positive);
		if (TextUtils.isEmpty(okText)) {
			btnOk.setVisibility(View.GONE);
		} else {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != positiveListener) {
						positiveListener.onClick(v);
					}
					// Dismisses after the listener returns, whether or not a listener was given.
					dialog.dismiss();
				}
			});
			btnOk.setText(okText);
		}

		View llNavigate = dialog.findViewById(com.renvitix.shortvideo.R.id.ll_navigate);
		final Button btnCancel = dialog.findViewById(com.renvitix.shortvideo.R.id.btn_negative);
		// Hides the whole negative row container, not just the button, and attaches the click
		// handler only when there is text.
		if (TextUtils.isEmpty(negativeText)) {
			llNavigate.setVisibility(View.GONE);
		} else {
			llNavigate.setVisibility(View.VISIBLE);
			btnCancel.setText(negativeText);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != negativeListener) {
						negativeListener.onClick(v);
					}
					dialog.dismiss();
				}
			});
		}

		dialog.show();
	}

	/**
	 * Cached status bar height in pixels; 0 or less means it has not been computed yet.
	 */
	private static int statusBarHeight;

	public static int getStatusBarHeight() {
		// Looks up the platform status_bar_height dimension. When the resource is missing it falls
		// back to 20dp, for example 20 * 3.0 + 0.5 = 60.5, giving 60px at density 3.0.
		if (statusBarHeight <= 0) {
			WeexApplication application = WeexApplication.getApplication();
			int resourceId = application.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = application.getResources().getDimensionPixelSize(resourceId);
			} else {
				statusBarHeight = dp2px(20);
			}
		}
		return statusBarHeight;
	}

	/**
	 * Adds 0.5 before the int cast to round to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
	 * 28. The cast truncates toward zero, so this rounding only holds for non-negative results.
	 */
	public static int dp2px(final float dpValue) {
		final float scale = Constants.deviceInfoBean.getDensity();
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same rounding as dp2px, but scaled by the scaled density from the device info.
	 */
	public static int sp2px(final float dpValue) {
		final float scale = Constants.deviceInfoBean.getScaledDensity();
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2sp(final float pxValue) {
		final float fontScale = Constants.deviceInfoBean.getScaledDensity();
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Inverse of dp2px: 28px at density 2.75 gives 10.18 + 0.5, which truncates to 10.
	 */
	public static int px2dp(final float pxValue) {
		final float scale = Constants.deviceInfoBean.getDensity();
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Searches drawable first and mipmap second in the app's own package; returns 0 when the name
	 * is in neither.
	 */
	public static int getImageDrawableResId(Context context, String name) {
		int drawable = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (drawable == 0) {
			drawable = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
		}
		return drawable;
	}

	/**
	 * Returns {width, height} in pixels from the default display of the activity's window manager.
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return new int[]{metric.widthPixels, metric.heightPixels};
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		LogUtil.d("getScreenWidth" + metric.xdpi + "===" + metric.ydpi);
		return metric.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	/**
	 * Same width, read through the context's window service for callers that hold no activity.
	 */
	public static int getScreenWidth(final Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	public static int getScreenHeight(final Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	/**
	 * Posted so it runs after layout, when getHitRect gives the view's real bounds in its parent.
	 * The rect grows by the radius on every side and is installed on the parent. A parent holds
	 * only one TouchDelegate, so a later call for a sibling replaces this one.
	 */
	public static void setTouchDelegate(final View toBeDelegated, final int expandRadiusInPx) {
		toBeDelegated.post(new Runnable() {
			@Override
			public void run() {
				final Rect rect = new Rect();
				toBeDelegated.getHitRect(rect);
				rect.bottom += expandRadiusInPx;
				rect.top -= expandRadiusInPx;
				rect.left -= expandRadiusInPx;
				rect.right += expandRadiusInPx;
				((View) toBeDelegated.getParent()).setTouchDelegate(new TouchDelegate(rect, toBeDelegated));
			}
		});
	}

	public static void setTouchDelegateDP(final View toBeDelegated, final int dp) {
		// Converts dp to pixels once, before posting, then expands the same way as
		// setTouchDelegate.
		final int expandRadiusInPx = TypeValue.dp2px(dp);
		toBeDelegated.post(new Runnable() {
			@Override
			public void run() {
				final Rect rect = new Rect();
				toBeDelegated.getHitRect(rect);
				rect.bottom += expandRadiusInPx;
				rect.top -= expandRadiusInPx;
				rect.left -= expandRadiusInPx;
				rect.right += expandRadiusInPx;
				((View) toBeDelegated.getParent()).setTouchDelegate(new TouchDelegate(rect, toBeDelegated));
			}
		});
	}

	/**
	 * Widens only the left and right edges, by a pixel amount, and keeps the laid-out vertical hit
	 * area.
	 */
	public static void setTouchDelegateLeftAndRight(final View toBeDelegated, final int leftAndRight) {
		toBeDelegated.post(new Runnable() {
			@Override
			public void run() {
				final Rect rect = new Rect();
				toBeDelegated.getHitRect(rect);
				rect.left -= leftAndRight;
				rect.right += leftAndRight;
				((View) toBeDelegated.getParent()).setTouchDelegate(new TouchDelegate(rect, toBeDelegated));
			}
		});
	}

	/**
	 * Installs the delegate on the grandparent so the enlarged area is not limited to the parent's
	 * bounds.
	 */
	public static void setTouchDelegateInGrandparent(final View toBeDelegated, final int expandRadiusInPx) {
		toBeDelegated.post(new Runnable() {
			@Override
			public void run() {
				final Rect rect = new Rect();
				// The rect is in the parent's coordinates, so it is shifted by the parent's
				// position to line up in the grandparent.
				toBeDelegated.getHitRect(rect);
				final View parent = (View) toBeDelegated.getParent();
				rect.offset(parent.getLeft(), parent.getTop());
				// With hit rect (10,10,50,50), the parent at left 100 and top 200, and radius 8,
				// the rect becomes (102,202,158,258) in grandparent coordinates.
				rect.bottom += expandRadiusInPx;
				rect.top -= expandRadiusInPx;
				rect.left -= expandRadiusInPx;
				rect.right += expandRadiusInPx;
				((View) toBeDelegated.getParent().getParent()).setTouchDelegate(new TouchDelegate(rect, toBeDelegated));
			}
		});
	}
}
