// Stand-in for CameraX (androidx.camera, not served here): a use case that can be bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
