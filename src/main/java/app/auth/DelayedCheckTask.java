/*
 * Runs on the main handler 500 ms after scheduleCheck. A stored record for a real-name adult ends
 * token checking at once. Any other record, or none, requests a token whose arrival goes to
 * TokenRefreshHandler.
 */
package app.auth;

import app.auth.config.AuthConfig;
import app.auth.model.AuthResult;
import app.auth.service.RequestDispatcher;

class DelayedCheckTask implements Runnable {

    final AuthController controller;

    DelayedCheckTask(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        AuthResult result = AuthResult.parse(AuthConfig.getInstance().getAuthInfo());
        if (result != null && result.isRealName() && result.isAdult()) {
            this.controller.needTokenCheck = false;
            return;
        }
        RequestDispatcher.getInstance().requestToken(new TokenRefreshHandler(this));
    }
}
