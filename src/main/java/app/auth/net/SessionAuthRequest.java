/*
 * Builds the /session request with the install's token, read from AuthConfig when the object is
 * constructed, so AuthConfig.init must have run first.
 */
package app.auth.net;

import app.auth.config.AuthConfig;
import app.auth.model.AuthResponse;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how much play time the install's player has left; success hands on an AuthResponse.
 */
public class SessionAuthRequest extends AuthRequest {

    public SessionAuthRequest(Context context) {
        super(context, "/session", AuthConfig.getInstance().getToken());
    }

    @Override
    protected Object parse(JSONObject json) throws JSONException {
        // A missing expired or remaining_seconds key makes getBoolean or getLong throw, which
        // fetch reports as error -1 instead of success.
        return new AuthResponse(json.getBoolean("expired"), json.getLong("remaining_seconds"));
    }
}
