/*
 * A single shared instance keeps the Context given to init, each call replacing the one before.
 */
package app.auth.service;

import android.content.Context;

/**
 * Keeps the application context for status reports.
 */
public class StatusReporter {
    private static final StatusReporter instance = new StatusReporter();
    private Context context;

    public static StatusReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
