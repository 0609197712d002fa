/*
 * log turns items[0] into the tag with String.valueOf and joins the rest with single spaces, so
 * log("A", "b", 1) writes tag A with message "b 1" at debug level; postDelayed only forwards to
 * the handler.
 */
package app.auth.ui;

import android.os.Handler;
import android.util.Log;

/**
 * Debug log: the first item is the tag, the rest are joined into the message.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(Object... items) {
        StringBuilder message = new StringBuilder();
        for (int i = 1; i < items.length; i++) {
            message.append(i > 1 ? " " : "").append(items[i]);
        }
        Log.d(String.valueOf(items[0]), message.toString());
    }

    public static void postDelayed(Handler handler, Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
