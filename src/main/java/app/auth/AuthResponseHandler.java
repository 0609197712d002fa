/*
 * Sends the session request outcome back to the controller. An error shows the limit dialog, and a
 * success is cast to AuthResponse and passed to handleResult.
 */
package app.auth;

import app.auth.model.AuthResponse;
import app.auth.net.NetworkCallback;

class AuthResponseHandler implements NetworkCallback {

    final AuthController controller;

    AuthResponseHandler(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        controller.showExitDialog();
    }

    @Override
    public void onSuccess(Object response) {
        controller.handleResult((AuthResponse) response);
    }
}
