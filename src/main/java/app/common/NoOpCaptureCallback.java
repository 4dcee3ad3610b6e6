/*
 * Implements the camera2 capture callback with seven empty overrides, so it can be passed wherever
 * a capture request needs a callback while its start, progress, completion, failure, buffer-loss
 * and sequence events are all dropped. No state is kept, and because the class and its methods are
 * final, no subclass can add handling.
 */
package app.common;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

public final class NoOpCaptureCallback extends CameraCaptureSession.CaptureCallback {

	@Override
	public final void onCaptureBufferLost(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long frameNumber) {
	}

	@Override
	public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
	}

	@Override
	public final void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
	}

	@Override
	public final void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
	}

	@Override
	public final void onCaptureSequenceAborted(CameraCaptureSession cameraCaptureSession, int sequenceId) {
	}

	/**
	 * Sequence completion is also ignored, so a caller cannot learn from this object when the last
	 * frame of a burst has finished.
	 */
	@Override
	public final void onCaptureSequenceCompleted(CameraCaptureSession cameraCaptureSession, int sequenceId, long frameNumber) {
	}

	@Override
	public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameNumber) {
	}
}
