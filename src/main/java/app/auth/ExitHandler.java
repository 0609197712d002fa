/*
 * Limit dialog callback that ignores the controller and ends the process with status -1.
 */
package app.auth;

import app.auth.ui.ExitCallback;

class ExitHandler implements ExitCallback {

    ExitHandler(AuthController controller) {
    }

    @Override
    public void exitApp() {
        System.exit(-1);
    }
}
