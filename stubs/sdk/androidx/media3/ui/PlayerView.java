// Stand-in for AndroidX Media3 (androidx.media3, not served here): the player view: holds the player (handing it to
// the controller views inside it), a surface view and the controller state.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private Player player;
    private SurfaceView surfaceView;
    private boolean useController = true;
    private boolean controllerVisible;
    private ControllerVisibilityListener controllerVisibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As Media3's: the player goes to the controller(s) the layout puts inside this view. */
    public void setPlayer(Player player) {
        this.player = player;
        passPlayer(this, player);
    }

    private static void passPlayer(android.view.ViewGroup group, Player player) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PlayerControlView) ((PlayerControlView) child).setPlayer(player);
            else if (child instanceof android.view.ViewGroup) passPlayer((android.view.ViewGroup) child, player);
        }
    }

    public Player getPlayer() {
        return player;
    }

    public View getVideoSurfaceView() {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return surfaceView;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) hideController();
    }

    public boolean getUseController() {
        return useController;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void showController() {
        if (!useController || controllerVisible) return;
        controllerVisible = true;
        if (controllerVisibilityListener != null) controllerVisibilityListener.onVisibilityChanged(VISIBLE);
    }

    public void hideController() {
        if (!controllerVisible) return;
        controllerVisible = false;
        if (controllerVisibilityListener != null) controllerVisibilityListener.onVisibilityChanged(GONE);
    }

    public boolean isControllerFullyVisible() {
        return controllerVisible;
    }

    private int controllerShowTimeoutMs = 5000;
    private CharSequence customErrorMessage;

    /** How long the controller stays after the last touch; 0 or less keeps it up. */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    /** A message shown over the video instead of the player's own error; null clears it. */
    public void setCustomErrorMessage(CharSequence message) {
        customErrorMessage = message;
    }

    public CharSequence getCustomErrorMessage() {
        return customErrorMessage;
    }
}
