/*
 * Each showX method builds its dialog and passes it to show, which shows it before recording it,
 * so getCurrentDialog and getDialog only see dialogs whose show call has been made. Records are
 * kept per Activity until release drops them and dismisses what was recorded; pendingDialogClass
 * is one value across all activities, set by every show and cleared only by clearPending.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the SDK's dialogs and remembers, per activity, the last one of each class and the last one
 * shown, and the class of the dialog still waiting for the player (the pending dialog).
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    /**
     * Keyed by dialog class, so a second dialog of the same class on one activity replaces the
     * first here without dismissing it.
     */
    private final Map<Activity, Map<Class, Dialog>> dialogs = new HashMap<>();
    private final Map<Activity, Dialog> currentDialogs = new HashMap<>();
    /**
     * One value for the whole process rather than per activity: the class of whatever was shown
     * last, on any activity.
     */
    private Class pendingDialogClass;

    public static DialogManager getInstance() {
        return instance;
    }

    public void showGuestDialog(Activity activity, String message, DialogCallback callback) {
        show(activity, new GuestDialog(activity, message, callback));
    }

    public void showRealNameDialog(Activity activity, ResultCallback callback) {
        show(activity, new RealNameDialog(activity, callback));
    }

    public void showLimitDialog(Activity activity, String message, ExitCallback callback) {
        show(activity, new LimitDialog(activity, message, callback));
    }

    private void show(Activity activity, Dialog dialog) {
        dialog.show();
        if (!dialogs.containsKey(activity)) {
            dialogs.put(activity, new HashMap<Class, Dialog>());
        }
        dialogs.get(activity).put(dialog.getClass(), dialog);
        currentDialogs.put(activity, dialog);
        pendingDialogClass = dialog.getClass();
    }

    public Class getPendingDialogClass() {
        return pendingDialogClass;
    }

    public void clearPending() {
        pendingDialogClass = null;
    }

    public Dialog getDialog(Activity activity, Class dialogClass) {
        Map<Class, Dialog> shown = dialogs.get(activity);
        return shown == null ? null : shown.get(dialogClass);
    }

    public Dialog getCurrentDialog(Activity activity) {
        return currentDialogs.get(activity);
    }

    /**
     * Dismisses every dialog still recorded for the activity, showing or not; a dialog already
     * replaced in the map is not reached.
     */
    public void release(Activity activity) {
        currentDialogs.remove(activity);
        Map<Class, Dialog> shown = dialogs.remove(activity);
        if (shown != null) {
            for (Dialog dialog : shown.values()) {
                dialog.dismiss();
            }
        }
    }
}
