/*
 * Has one negative button, and any click calls exitApp; since the dialog cannot be cancelled by
 * the back key or an outside touch, that button is the player's only way out of it.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells a minor that play time is over; the only way on is to quit.
 */
public class LimitDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final ExitCallback callback;

    public LimitDialog(Activity activity, String message, ExitCallback callback) {
        super(activity);
        this.callback = callback;
        setMessage(message);
        setButton(BUTTON_NEGATIVE, "退出游戏", this);
        setCancelable(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.exitApp();
    }
}
