/*
 * requestToken calls back at once on the caller's thread, before it returns, with AuthConfig's
 * stored token, so AuthConfig.init must have run.
 */
package app.auth.service;

import app.auth.config.AuthConfig;

/**
 * Hands out the install's login token.
 */
public class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void requestToken(TokenCallback callback) {
        callback.onToken(AuthConfig.getInstance().getToken());
    }
}
