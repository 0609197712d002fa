/*
 * AuthRequest calls exactly one of these per execute, on the main thread.
 */
package app.auth.net;

/**
 * Receives the outcome of an AuthRequest on the main looper.
 */
public interface NetworkCallback {
    void onError(int errorCode, String errorMessage);

    void onSuccess(Object response);
}
