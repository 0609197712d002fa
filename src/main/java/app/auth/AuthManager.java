/*
 * Stores the application context in a static field and uses it to set up config, status reporting
 * and the auth controller, in that order. The attach method must run before anything reads
 * appContext. The enabled flag keeps its default of false because nothing in this class sets it,
 * so the controller's checks run.
 */
package app.auth;

import app.auth.config.AuthConfig;
import app.auth.service.StatusReporter;
import app.auth.ui.Logger;

import android.content.Context;

public class AuthManager {
    private static volatile AuthManager instance;
    private static Context appContext;
    private boolean enabled;


    public static void attach(Context context) {
        Logger.log("AuthSDK", "attach");
        AuthManager.getInstance().setAppContext(context.getApplicationContext());
        AuthManager.getInstance().initServices();
    }

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    protected void setAppContext(Context appContext) {
        AuthManager.appContext = appContext;
    }

    public void initServices() {
        AuthConfig.getInstance().init(appContext);
        StatusReporter.getInstance().init(appContext);
        AuthController.getInstance().init(appContext);
    }

    public boolean getEnabled() {
        return enabled;
    }
}
