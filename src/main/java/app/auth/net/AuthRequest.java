/*
 * Base for the SDK's HTTP calls: a subclass fixes the path and token, the caller sets a
 * NetworkCallback and calls execute, and the same object then serves as the Runnable on both the
 * network thread and the main looper. fetch leaves either response or errorCode and errorMessage
 * in the fields, and the second run reads them on the main thread, so exactly one callback method
 * is called per execute.
 */
package app.auth.net;

import app.auth.config.AuthConfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * A GET of {server_url}{path}?token=T whose JSON answer is accepted when its code is 0. The
 * request runs on its own thread; the callback is called on the main looper.
 */
public abstract class AuthRequest implements Runnable {
    protected final Context context;
    private final String path;
    private final String token;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NetworkCallback callback;
    private Object response;
    private int errorCode;
    private String errorMessage;

    protected AuthRequest(Context context, String path, String token) {
        this.context = context;
        this.path = path;
        this.token = token;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        new Thread(this).start();
    }

    /**
     * Turns an accepted answer into what onSuccess receives.
     */
    protected Object parse(JSONObject json) throws JSONException {
        return json;
    }

    /**
     * Runs twice: on the request thread it fetches and posts itself to the main looper, where it
     * hands the outcome to the callback.
     */
    @Override
    public void run() {
        // On the plain thread made by execute myLooper is null, so this branch is taken there; the
        // post brings run back on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fetch();
            handler.post(this);
        } else if (errorMessage == null) {
            callback.onSuccess(response);
        } else {
            callback.onError(errorCode, errorMessage);
        }
    }

    private void fetch() {
        HttpURLConnection connection = null;
        try {
            // For path /login and token T the URL is server_url followed directly by
            // "/login?token=" and the URL-encoded T; nothing is inserted between server_url and
            // the path.
            URL url = new URL(AuthConfig.getInstance().getServerUrl() + path + "?token="
                    + URLEncoder.encode(token, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            // A non-200 status becomes the error code, so a 500 answer gives onError(500, "HTTP
            // 500").
            if (status != 200) {
                fail(status, "HTTP " + status);
                return;
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter makes next return the whole body as one token; an empty body makes
            // next throw, which the catch turns into error -1.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            int code = json.getInt("code");
            // An HTTP 200 answer can still be refused by a non-zero code, whose message, or ""
            // when absent, goes to onError.
            if (code != 0) {
                fail(code, json.optString("message"));
                return;
            }
            response = parse(json);
        } catch (Exception e) {
            // Bad URLs, timeouts, non-JSON bodies, a missing code key and exceptions thrown by a
            // subclass's parse all end here with code -1 and the exception's text.
            fail(-1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }
}
