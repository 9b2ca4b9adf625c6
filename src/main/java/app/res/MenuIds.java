package app.res;

/**
 * Layout ids of the policy dialog and the first-run consent panel.
 */
public class MenuIds {
    public static final int policyDialog = R.layout.policy_dialog;
    public static final int consentDialog = R.layout.consent_dialog;
}
