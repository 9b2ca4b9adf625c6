package app.core;

/**
 * Runs once the player has agreed to the privacy policy.
 */
public interface LoginCallback {
    /**
     * Runs at once when agreement was already stored, otherwise after the player agrees.
     */
    void onLogin();
}
