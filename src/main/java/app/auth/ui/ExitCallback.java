/*
 * LimitDialog calls exitApp whenever its only button is pressed.
 */
package app.auth.ui;

public interface ExitCallback {
    void exitApp();
}
