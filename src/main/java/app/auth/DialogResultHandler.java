/*
 * Real-name dialog callback that always clears the pending dialog, then starts a session check
 * only when the result is failure.
 */
package app.auth;

import app.auth.ui.DialogManager;
import app.auth.ui.ResultCallback;

class DialogResultHandler implements ResultCallback {

    final AuthController controller;

    DialogResultHandler(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean success) {
        DialogManager.getInstance().clearPending();
        if (!success) {
            controller.startAuth();
        }
    }
}
