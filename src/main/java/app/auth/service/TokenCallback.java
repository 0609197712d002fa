/*
 * RequestDispatcher.requestToken passes the install's login token here, synchronously.
 */
package app.auth.service;

public interface TokenCallback {
    void onToken(String token);
}
