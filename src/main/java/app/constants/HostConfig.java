package app.constants;

public class HostConfig {
    /**
     * Request code of the permission request.
     */
    public static final int RETRY_LIMIT = 1001;
}
