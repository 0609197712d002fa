/*
 * Parses the JSON text that RealNameDialog stores through AuthConfig.setAuthInfo into two flags;
 * instances come only from parse.
 */
package app.auth.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cached real-name result: {"real_name":bool,"adult":bool}.
 */
public class AuthResult {
    private final boolean realName;
    private final boolean adult;

    private AuthResult(boolean realName, boolean adult) {
        this.realName = realName;
        this.adult = adult;
    }

    /**
     * Returns null for null, empty or non-JSON text.
     */
    public static AuthResult parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // optBoolean yields false for a missing key, so {"real_name":false} gives both flags
            // false, and {"real_name":true} alone counts as not adult.
            return new AuthResult(json.optBoolean("real_name"), json.optBoolean("adult"));
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isRealName() {
        return realName;
    }

    public boolean isAdult() {
        return adult;
    }
}
