/*
 * Guest dialog callback: exit ends the process with status -1, and retry moves on to the real-name
 * dialog.
 */
package app.auth;

import app.auth.ui.DialogCallback;

class DialogActionHandler implements DialogCallback {

    final AuthController controller;

    DialogActionHandler(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void exitApp() {
        System.exit(-1);
    }

    @Override
    public void retryAuth() {
        controller.showRealNameDialog();
    }
}
