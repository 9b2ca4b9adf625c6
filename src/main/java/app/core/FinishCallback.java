/*
 * No-argument callback, the type that ActivityCallbacks.showRationale takes.
 */
package app.core;

public interface FinishCallback {
    void onFinish();
}
