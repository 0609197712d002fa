/*
 * Adds only the /login path to AuthRequest; onSuccess receives the accepted JSON object itself.
 */
package app.auth.net;

import android.content.Context;

/**
 * Logs the player in with a token; the server accepts it with {"code":0}.
 */
public class TokenAuthRequest extends AuthRequest {

    public TokenAuthRequest(Context context, String token) {
        super(context, "/login", token);
    }
}
