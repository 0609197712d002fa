/*
 * The host's Application calls AuthManager.attach in onCreate, after super.onCreate, once per
 * process start.
 */
package app.example;

import app.auth.AuthManager;

import android.app.Application;

/**
 * The host's part: a game attaches the SDK when its Application starts.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AuthManager.attach(this);
    }
}
