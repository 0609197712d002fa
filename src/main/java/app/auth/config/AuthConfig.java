/*
 * Loads auth.properties from the class path into settings and opens the private "auth"
 * SharedPreferences, both in init, which must run before anything else here: the settings getters
 * return null until then, and getAuthInfo, setAuthInfo and getToken need preferences. A single
 * shared instance serves the whole process. The request classes read getServerUrl and getToken,
 * RealNameDialog writes its result through setAuthInfo, and AuthResult parses what getAuthInfo
 * returns.
 */
package app.auth.config;

import app.auth.ui.Logger;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

/**
 * The settings file auth.properties shipped on the class path, and what the SDK keeps on the
 * device: the cached real-name result and the install's login token.
 */
public class AuthConfig {
    private static final AuthConfig instance = new AuthConfig();
    private final Properties settings = new Properties();
    private SharedPreferences preferences;

    public static AuthConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        try (InputStream in = AuthConfig.class.getResourceAsStream("/auth.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The failure is only logged; settings keeps whatever had been read, and init still
            // goes on to open the preferences.
            Logger.log("AuthSDK", "auth.properties not loaded", e);
        }
        preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    public String getAuthMode() {
        return settings.getProperty("auth_mode");
    }

    public String getLimitMessage() {
        return settings.getProperty("limit_message");
    }

    public String getGuestMessage() {
        return settings.getProperty("guest_message");
    }

    public String getServerUrl() {
        return settings.getProperty("server_url");
    }

    /**
     * The cached real-name result as JSON text, or null when the player has none.
     */
    public String getAuthInfo() {
        return preferences.getString("auth_info", null);
    }

    public void setAuthInfo(String authInfo) {
        preferences.edit().putString("auth_info", authInfo).apply();
    }

    /**
     * Made once per install and kept, so the server sees the same player each time.
     */
    public String getToken() {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a second call in the same process finds and returns the token made by the first.
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
