/*
 * Turns off further token checks as soon as a token arrives, then authenticates it through the
 * controller.
 */
package app.auth;

import app.auth.service.TokenCallback;

class TokenRefreshHandler implements TokenCallback {

    final DelayedCheckTask task;

    TokenRefreshHandler(DelayedCheckTask task) {
        this.task = task;
    }

    @Override
    public void onToken(String token) {
        task.controller.needTokenCheck = false;
        task.controller.startTokenAuth(token);
    }
}
