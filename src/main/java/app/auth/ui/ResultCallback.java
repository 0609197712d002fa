/*
 * RealNameDialog calls onResult after saving a valid entry, passing the adult flag as success.
 */
package app.auth.ui;

public interface ResultCallback {
    void onResult(boolean success);
}
