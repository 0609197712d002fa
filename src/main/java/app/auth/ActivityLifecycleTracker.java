/*
 * Keeps the controller's activity list in step with the Android lifecycle and starts the auth
 * check on each resume. Created and resumed activities are added only when absent, and destroyed
 * ones are removed with their dialogs released. Pause, start and stop only log; save-state does
 * nothing.
 */
package app.auth;

import app.auth.ui.DialogManager;
import app.auth.ui.Logger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final AuthController controller;

    ActivityLifecycleTracker(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.log("AuthSDK", "onActivityCreated", activity);
        // The contains check keeps each activity once, so a later resume never moves it and the
        // last entry stays the most recently added one.
        if (!controller.activities.contains(activity)) {
            controller.activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log("AuthSDK", "onActivityDestroyed", activity);
        controller.activities.remove(activity);
        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.release(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log("AuthSDK", "onActivityPaused", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log("AuthSDK", "onActivityResumed", activity);
        if (!controller.activities.contains(activity)) {
            controller.activities.add(activity);
        }
        // When AuthManager reports enabled, every check below is skipped. Otherwise a resume
        // schedules the token check until needTokenCheck is cleared, and after that it only
        // restores a pending dialog.
        if (AuthManager.getInstance().getEnabled()) {
            return;
        }
        if (controller.needTokenCheck) {
            controller.scheduleCheck();
        } else {
            controller.showPendingDialog();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log("AuthSDK", "onActivityStarted", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log("AuthSDK", "onActivityStopped", activity);
    }
}
