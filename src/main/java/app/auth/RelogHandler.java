/*
 * Token authentication callback: success re-reads the auth state through checkAuthStatus, and an
 * error falls back to recheckAuth on the stored record.
 */
package app.auth;

import app.auth.net.NetworkCallback;

class RelogHandler implements NetworkCallback {

    final AuthController controller;

    RelogHandler(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        controller.recheckAuth();
    }

    @Override
    public void onSuccess(Object response) {
        controller.checkAuthStatus();
    }
}
