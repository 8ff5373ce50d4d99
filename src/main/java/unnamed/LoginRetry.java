package unnamed;

/**
 * Sends the login of the stored account again: once when the engine's wait countdown
 * (BackgroundLoader.secondsLeft) runs out, and every five minutes while recentEvents is set.
 */
public final class LoginRetry {
    private static LoginRetry instance;

    /** Set while a login is awaited and should be repeated. */
    public boolean recentEvents;
    /** When the login was last sent. */
    public long lastRequestTime;

    public static LoginRetry instance() {
        if (instance == null) {
            instance = new LoginRetry();
        }
        return instance;
    }

    public void update() {
        lastRequestTime = System.currentTimeMillis();
        ActionSender.getInstance().login(LoginScreen.username, LoginScreen.password, "2.5.1");
    }
}
