/*
 * GuestDialog calls exitApp from its negative button, and retryAuth from the other after
 * dismissing itself.
 */
package app.auth.ui;

public interface DialogCallback {
    void exitApp();

    void retryAuth();
}
