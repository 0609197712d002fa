package app.auth;

import app.auth.ui.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks once per second on the Timer thread. remainingSeconds is the play time left.
 */
class CountdownTask extends TimerTask {

    final AuthController controller;

    CountdownTask(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Holds the controller's lock, as handleResult does on the main thread.
        synchronized (controller) {
            controller.remainingSeconds--;
            // Example: starting at 3, the first run at 1 s gives 2, then 1 at 2 s, and 0 at 3 s,
            // which posts the exit dialog.
            if (controller.remainingSeconds < 1L) {
                Logger.postDelayed(controller.handler, new ExitDialogTask(this), 0L);
                Timer timer = controller.timer;
                // timerRunning guards against cancelling twice and lets handleResult start a new
                // timer later.
                if (timer != null && controller.timerRunning) {
                    controller.timerRunning = false;
                    timer.cancel();
                }
            }
        }
    }
}
