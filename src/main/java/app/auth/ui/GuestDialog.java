/*
 * Shows the guest message with two buttons that both report to the DialogCallback;
 * setCancelable(false) keeps the back key and outside touches from closing it.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells a guest to finish real-name auth: the player can only quit or go on to it.
 */
public class GuestDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DialogCallback callback;

    public GuestDialog(Activity activity, String message, DialogCallback callback) {
        super(activity);
        this.callback = callback;
        setMessage(message);
        setButton(BUTTON_NEGATIVE, "退出游戏", this);
        setButton(BUTTON_POSITIVE, "去实名认证", this);
        setCancelable(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_NEGATIVE) {
            callback.exitApp();
        } else {
            // Dismissed before retryAuth runs, so the guest dialog is already closed when
            // retryAuth shows whatever comes next.
            dismiss();
            callback.retryAuth();
        }
    }
}
