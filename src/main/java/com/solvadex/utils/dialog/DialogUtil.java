/*
 * Builds one AlertDialog at a time from an inflated layout and routes its clicks and its show and
 * dismiss events to an AbsAdapter. Callers use the shared instance: first one of the create
 * overloads, which all funnel into the seven-argument create, then show(AbsAdapter). show hands
 * the inflated view to the adapter, shows the dialog and sets its width as a fraction of the
 * screen width. A new create first dismisses the previous dialog, and dismiss clears the dialog,
 * context and view, so only the latest dialog is tracked. With auto-dismiss on, a delayed runnable
 * closes the dialog 1500 ms after it is shown.
 */
package com.solvadex.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.solvadex.R;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseConstants;

/**
 * 描述:针对普通样式的对话框
 */

@SuppressWarnings("all")
public final class DialogUtil implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private AlertDialog mAlertDialog;
    private Context mContext;
    private AbsAdapter mAbsAdapter;
    /**
     * Static and bound to the looper of the thread that initializes the class; it is used only to
     * post and remove the auto-dismiss runnable.
     */
    private static Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Single shared instance, so every create overwrites the fields below for all callers.
     */
    private static DialogUtil mDialogUtil = new DialogUtil();
    /**
     * Fraction of the screen width applied after showing; for example, 0.8 on a 1080 px screen
     * gives 864 px.
     */
    private float default_sw = 0.8f;
    private boolean isAutoDismiss = false;
    private View mView;
    /**
     * Kept so dismiss can cancel the pending post; it is null when no auto-dismiss is pending.
     */
    private Runnable mAutoDismissRunnable;

    public static DialogUtil getInstance() {
        return mDialogUtil;
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId) {
        // Resolves to spring style, not cancelable, not closed by an outside touch, 80% width and
        // no auto-dismiss.
        return create(context, R.style.dialog_spring_style, layoutId, false, 0.8f);
    }

    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancleable, boolean outside, float screenWidthOccupancy, boolean isAutoDismiss) {
        return create(context, R.style.dialog_spring_style, layoutId, cancleable, outside, screenWidthOccupancy, isAutoDismiss);
    }

    /**
     * 样式资源Id
     *
     * @param context
     * @param layoutId R.layout.xxx
     * @param styledId R.style.xxx
     * @return
     */
    public DialogUtil create(Context context, @LayoutRes int layoutId, @StyleRes int styledId) {
        return create(context, styledId, layoutId, false, 0.8f);
    }

    /**
     * 是否可取消
     *
     * @param context
     * @param layoutId   R.layout.xxx
     * @param cancelable false表示点击返回键和周围无效果
     * @return
     */
    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, 0.8f);
    }

    /**
     * @param context               activity context
     * @param layoutId              R.layout.xxx
     * @param screenWidthOccupancy: 6f/8f
     * @return
     */
    public DialogUtil create(Context context, @LayoutRes int layoutId, float screenWidthOccupancy) {
        return create(context, R.style.dialog_spring_style, layoutId, false, screenWidthOccupancy);
    }

    /**
     * @param context                activity context
     * @param layoutId               R.layout.xxx
     * @param cancelable             false->点击返回键和周围无效果
     * @param canceledOnTouchOutside
     * @return
     */
    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable, boolean canceledOnTouchOutside) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, canceledOnTouchOutside, 0.8f, false);
    }

    /**
     * @param context
     * @param layoutId
     * @param cancelable
     * @param canceledOnTouchOutside
     * @param screenWidthOccupancy   默认为0.8f
     * @return
     */
    public DialogUtil create(Context context, @LayoutRes int layoutId, boolean cancelable, boolean canceledOnTouchOutside, float screenWidthOccupancy) {
        return create(context, R.style.dialog_spring_style, layoutId, cancelable, canceledOnTouchOutside, screenWidthOccupancy, false);
    }

    /**
     * 用于新手指引对话框
     *
     * @param context
     * @param layoutId
     * @return
     */
    public DialogUtil createGuide(Context context, @LayoutRes int layoutId) {
        // Guide dialogs span the full screen width and close on the back key or an outside tap.
        return create(context, R.style.GSBL_BaseDialogStyle, layoutId, true, true, 1.0f, false);
    }

    /**
     * @param context
     * @param styledId
     * @param layoutId
     * @param cancelable
     * @param screenWidthOccupancy   默认为0.8f
     * @return
     */
    public DialogUtil create(Context context, @StyleRes int styledId, @LayoutRes int layoutId, boolean cancelable, float screenWidthOccupancy) {
        return create(context, styledId, layoutId, cancelable, false, screenWidthOccupancy, false);
    }

    /**
     * @param context
     * @param styleId
     * @param layoutId
     * @param cancelable
     * @param outside
     * @param screenWidthOccupancy :6f/8f
     * @return
     */
    public DialogUtil create(Context context, @StyleRes int styleId, @LayoutRes int layoutId, boolean cancelable, boolean outside, float screenWidthOccupancy, boolean isAutoDismiss) {
        //必须在主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Can't create DialogUtil inside thread");
        }
        // Closes the previous dialog and cancels its timer before the fields are overwritten, so
        // no older dialog stays on screen without a reference.
        dismiss();
        default_sw = screenWidthOccupancy;
        mContext = context;
        this.isAutoDismiss = isAutoDismiss;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, styleId);
        // Inflated with no parent; the view is kept for the adapter in show.
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        builder.setView(mView);
        builder.setCancelable(cancelable);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(outside);
        return this;
    }

    /**
     * @param absAdapter
     */
    public void show(AbsAdapter absAdapter) {
        // show needs a create first; after a dismiss the dialog is null, so this does nothing
        // until create is called again.
        if (mAlertDialog == null) {
            return;
        }
        mAbsAdapter = absAdapter;
        // The adapter receives the view before bindListener is called with this instance.
        absAdapter.setView(mView);
        mAbsAdapter.bindListener(this);
        setListener();
        show();
        // Width is set even when show() returned early because the dialog was already showing.
        setAttributes(this.default_sw);
    }


    /**
     * 显示对话框
     */
    private void show() {
        // Guarding against a second show also stops a second timer from being posted.
        if (mAlertDialog == null || mAlertDialog.isShowing()) {
            return;
        }

        mAlertDialog.show();
        if (isAutoDismiss) {
            mAutoDismissRunnable = createAutoDismissRunnable();
            // When it fires, the runnable calls dismiss, which also clears the fields.
            mHandler.postDelayed(mAutoDismissRunnable, 1500);
        }
    }

    private Runnable createAutoDismissRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    public void dismiss() {
        // The timer is removed before the showing check, so a pending runnable cannot close a
        // dialog created later.
        if (mAutoDismissRunnable != null) {
            mHandler.removeCallbacks(mAutoDismissRunnable);
            mAutoDismissRunnable = null;
        }
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            return;
        }
        try {
            // A GSBaseActivity that is finishing or destroyed skips the dismiss call; any other
            // context is dismissed directly, and exceptions are swallowed.
            if (mContext instanceof GSBaseActivity) {
                if (!((GSBaseActivity)mContext).isFinishing() && !((GSBaseActivity)mContext).isDestroyed()) {
                    mAlertDialog.dismiss();
                }
            } else {
                mAlertDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // Runs whenever the dialog was showing, even if the dismiss call was skipped or threw.
            mAlertDialog = null;
            mContext = null;
            mView = null;
        }
    }

    private void setAttributes(float sw) {
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pixel width is the screen width from GSBaseConstants times the fraction, truncated to
        // int.
        params.width = (int) (GSBaseConstants.deviceInfoBean.getScreenWidth() * sw);
        window.setAttributes(params);
    }

    private void setListener() {
        // Registered before show() so the adapter's onShow is reached on the first display.
        mAlertDialog.setOnDismissListener(this);
        mAlertDialog.setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ibBack view closes the dialog here; any other click goes to the adapter along with
        // this instance.
        if (v.getId() == R.id.ibBack) {
            dismiss();
            return;
        }
        mAbsAdapter.onClick(v, this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fields are cleared only when the dismissed dialog is the current one, so a dialog
        // replaced by a newer create cannot wipe the newer references.
        if (dialog == mAlertDialog) {
            mAlertDialog = null;
            mContext = null;
            mView = null;
        }
        mAbsAdapter.onDismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Forwards the show event to the adapter passed to show.
        mAbsAdapter.onShow();
    }
}
