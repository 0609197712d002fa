/*
 * Posted by CountdownTask so the limit dialog appears on the handler's thread, not the Timer
 * thread.
 */
package app.auth;

class ExitDialogTask implements Runnable {

    final CountdownTask countdownTask;

    ExitDialogTask(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        countdownTask.controller.showExitDialog();
    }
}
