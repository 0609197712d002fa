/*
 * Runs the app's anti-addiction flow from one shared instance. After init registers the lifecycle
 * tracker, a resume schedules a delayed check. That check may fetch and authenticate a token, then
 * sort the stored auth info into a guest, real-name or session step. A valid session result starts
 * a one-second countdown of remainingSeconds on a Timer thread. An expired, failed or exhausted
 * session ends in the limit dialog or process exit, and every dialog goes to the last activity in
 * the list.
 */
package app.auth;

import app.auth.config.AuthConfig;
import app.auth.model.AuthResponse;
import app.auth.model.AuthResult;
import app.auth.net.AuthRequest;
import app.auth.net.SessionAuthRequest;
import app.auth.net.TokenAuthRequest;
import app.auth.ui.DialogManager;
import app.auth.ui.GuestDialog;
import app.auth.ui.LimitDialog;
import app.auth.ui.Logger;
import app.auth.ui.RealNameDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AuthController {
    private static volatile AuthController instance;
    List<Activity> activities = new ArrayList<>();
    /**
     * Set by the first scheduleCheck that gets past the dialog test and never cleared in these
     * classes, so later calls post nothing.
     */
    private boolean checkPending=false;
    private Application.ActivityLifecycleCallbacks activityCallbacks;
    private Context context;
    Handler handler;
    long remainingSeconds;
    /**
     * Cleared by DelayedCheckTask for a verified adult or by TokenRefreshHandler when a token
     * arrives.
     */
    boolean needTokenCheck=true;
    boolean timerRunning=false;
    Timer timer;

    synchronized void handleResult(AuthResponse result) {
        // A valid response only refreshes remainingSeconds while a timer runs, so a repeated
        // result resets the count without starting a second countdown.
        if (result != null && !result.isExpired()) {
            remainingSeconds = result.getRemainingSeconds();
            if (!timerRunning) {
                timerRunning = true;
                timer = new Timer();
                // The first tick runs after 1000 ms, then every 1000 ms.
                timer.schedule(new CountdownTask(this), 1000L, 1000L);
            }
        } else {
            showExitDialog();
        }
    }

    final void scheduleCheck() {
        try {
            // An exception here, for example from a null dialog, is swallowed and the check goes
            // ahead; only a dialog that is already showing stops it.
            Dialog dialog = DialogManager.getInstance().getCurrentDialog(getTopActivity());
            Logger.log("AuthSDK", dialog);
            if (dialog.isShowing()) {
                return;
            }
        } catch (Exception ignored) {
        }
        if (!checkPending) {
            checkPending = true;
            if (handler != null) {
                handler.postDelayed(new DelayedCheckTask(this), 500L);
            }
        }
    }

    void startTokenAuth(String token) {
        AuthRequest authRequest = new TokenAuthRequest(context, token);
        authRequest.setCallback(new RelogHandler(this));
        authRequest.execute();
    }

    final void checkAuthStatus() {
        DialogManager.getInstance().clearPending();
        String authMode = AuthConfig.getInstance().getAuthMode();
        // An empty mode or no_need_auth skips everything. Otherwise a missing record gets the
        // guest dialog, a non-real-name record the real-name dialog, and a real-name minor a
        // session check, while a real-name adult needs nothing.
        if (TextUtils.isEmpty(authMode)) {
            return;
        }
        if (TextUtils.equals(authMode, "no_need_auth")) {
            return;
        }
        AuthResult authResult = AuthResult.parse(AuthConfig.getInstance().getAuthInfo());
        if (authResult == null) {
            showGuestDialog();
            return;
        }
        if (!authResult.isRealName()) {
            showRealNameDialog();
            return;
        }
        if (!authResult.isAdult()) {
            startAuth();
        }
    }

    private Activity getTopActivity() {
        Logger.log("AuthSDK", activities);
        if (activities.isEmpty()) {
            return null;
        }
        // This is the last added activity, not the last resumed one.
        return activities.get(activities.size() - 1);
    }

    public static AuthController getInstance() {
        if (instance == null) {
            synchronized (AuthController.class) {
                if (instance == null) {
                    instance = new AuthController();
                }
            }
        }
        return instance;
    }

    final void showPendingDialog() {
        // Restores the dialog DialogManager marked as pending unless one of that class already
        // shows on the top activity. The mark is cleared first, and a LimitDialog is rebuilt
        // through showExitDialog.
        Class dialogClass = DialogManager.getInstance().getPendingDialogClass();
        if (dialogClass != null) {
            Dialog dialog = DialogManager.getInstance().getDialog(getTopActivity(), dialogClass);
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            DialogManager.getInstance().clearPending();
            if (dialogClass == RealNameDialog.class) {
                showRealNameDialog();
            } else if (dialogClass == GuestDialog.class) {
                showGuestDialog();
            } else if (dialogClass == LimitDialog.class) {
                showExitDialog();
            }
        }
    }

    final void showExitDialog() {
        Activity topActivity = getTopActivity();
        // With no live activity to show the limit dialog on, the process exits with status -1
        // instead.
        if (topActivity != null && !topActivity.isFinishing()) {
            AuthConfig config = AuthConfig.getInstance();
            String message = config.getLimitMessage();
            String limitText = !TextUtils.isEmpty(message)
                    ? message
                    : "根据未成年人防沉迷保护法，您今日不\n允许进行登陆，您可在周五，周六，周\n日及节假日20:00-21:00进行游戏。";
            DialogManager.getInstance().showLimitDialog(topActivity, limitText, new ExitHandler(this));
        } else {
            System.exit(-1);
        }
    }

    final void showRealNameDialog() {
        Activity topActivity = getTopActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            DialogManager.getInstance().showRealNameDialog(topActivity, new DialogResultHandler(this));
        }
    }

    private void showGuestDialog() {
        Activity topActivity = getTopActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            AuthConfig config = AuthConfig.getInstance();
            String message = config.getGuestMessage();
            String guestText = !TextUtils.isEmpty(message)
                    ? message
                    : "游客（未实名用户）请完成实名认证才\n可游戏。";
            DialogManager.getInstance().showGuestDialog(topActivity, guestText, new DialogActionHandler(this));
        }
    }

    final void recheckAuth() {
        // Called after a token request fails, it uses the stored record and starts a session check
        // only for a real-name minor.
        AuthResult authResult = AuthResult.parse(AuthConfig.getInstance().getAuthInfo());
        if (authResult != null) {
            if (authResult.isRealName()) {
                if (!authResult.isAdult()) {
                    startAuth();
                }
            }
        }
    }


    public void startAuth() {
        AuthRequest sessionAuthRequest = new SessionAuthRequest(context);
        sessionAuthRequest.setCallback(new AuthResponseHandler(this));
        sessionAuthRequest.execute();
    }

    public void init(Context context) {
        Logger.log("AuthSDK", "init");
        this.context = context;
        // The main looper makes delayed checks and the countdown's exit dialog run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        activityCallbacks = new ActivityLifecycleTracker(this);
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }
}
