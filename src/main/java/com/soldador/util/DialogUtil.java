package com.soldador.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Plain confirmation dialogs.
 */
public class DialogUtil {

    public interface OnDialogButtonClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Builds (does not show) a dialog with a title, a message and two buttons; each button hands
     * the dialog to its listener. A null listener just closes the dialog.
     */
    public static AlertDialog getMyDialog(Context context, String title, String message,
                                          String positiveText, String negativeText,
                                          final OnDialogButtonClickListener positiveListener,
                                          final OnDialogButtonClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveListener != null) {
                        positiveListener.onClick((Dialog) dialog);
                    }
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick((Dialog) dialog);
                    }
                })
                .create();
    }
}
