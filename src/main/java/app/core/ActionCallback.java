/*
 * Single no-argument callback, the type that ActivityCallbacks.checkPermission takes.
 */
package app.core;

public interface ActionCallback {
    void onAction();
}
