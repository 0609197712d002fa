/*
 * Immutable pair that SessionAuthRequest builds from an accepted /session answer and hands to
 * onSuccess; nothing here checks that expired and remainingSeconds agree.
 */
package app.auth.model;

/**
 * The server's session answer: whether play time is over, and how many seconds are left.
 */
public class AuthResponse {
    private final boolean expired;
    private final long remainingSeconds;

    public AuthResponse(boolean expired, long remainingSeconds) {
        this.expired = expired;
        this.remainingSeconds = remainingSeconds;
    }

    public boolean isExpired() {
        return expired;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }
}
