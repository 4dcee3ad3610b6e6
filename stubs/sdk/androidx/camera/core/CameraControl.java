// Stand-in for CameraX (androidx.camera, not served here): controls of a bound camera (torch); with no device it only records the asked torch state.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);
}
