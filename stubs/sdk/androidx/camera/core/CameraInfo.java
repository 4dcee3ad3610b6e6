// Stand-in for CameraX (androidx.camera, not served here): state of a bound camera (torch: 0 off, 1 on).
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<Integer> getTorchState();
}
