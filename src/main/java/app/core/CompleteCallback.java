/*
 * Callback that receives an integer result code when an operation completes.
 */
package app.core;

public interface CompleteCallback {
    void onComplete(int resultCode);
}
