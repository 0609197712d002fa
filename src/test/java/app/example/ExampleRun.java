/*
 * Builds one plain Activity under ExampleApp, then for 30 rounds advances the main looper 100 ms
 * and sleeps 100 ms, about 3 s of each, before printing the latest dialog's class and, when it has
 * one, its message text.
 */
package app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * Starts the example host with a plain Activity against the server at server_url, lets it run for
 * a few seconds and prints the dialog the SDK shows. Not part of the test run: name it to run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        Robolectric.buildActivity(Activity.class).setup();
        // The real sleeps give the SDK's request threads time to reach the server while the paused
        // looper is advanced.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without an android.R.id.message view, such as RealNameDialog with its own
        // layout, prints only its class name.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        System.out.println("SDK dialog: " + (dialog == null ? "none" : dialog.getClass().getSimpleName())
                + (message == null ? "" : "\n" + message.getText()));
    }
}
