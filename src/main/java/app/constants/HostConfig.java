package app.constants;

public class HostConfig {
    /**
     * Request code of the permission request.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;
}
