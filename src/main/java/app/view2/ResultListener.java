/*
 * A callback that receives one boolean outcome through onResult.
 */
package app.view2;

public interface ResultListener {
    void onResult(boolean result);
}
