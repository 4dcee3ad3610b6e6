/*
 * Wraps one target object and an integer kind, and forwards calls from several callback interfaces
 * to that target, casting it to whatever type the chosen method or kind needs. The frame, back and
 * output-buffer methods ignore the kind, and each always casts the target to a single type.
 * invoke, runAsyncAction and apply branch on the kind to choose both the cast and the call. A
 * caller must pair each kind with a target of the matching type, because a mismatch only fails
 * with a ClassCastException when the method runs, not at construction.
 */
package app.common

import android.hardware.camera2.CaptureRequest
import androidx.media3.common.Metadata
import androidx.media3.decoder.VideoDecoderOutputBuffer
import androidx.media3.decoder.av1.Gav1Decoder
import camera.CaptureConfigBuilder
import camera.CaptureProcessorPipeline
import camera.FrameListener
import camera.FrameProxy
import app.math2.MiscUtils
import camera.ProcessingImageReader
import app.math2.PropertyAccessException
import camera.SurfaceRequestInfo
import capture.RepeatingRequestWaiter
import concurrent.PendingFuture
import decoder.OutputBuffer
import decoder.OutputBufferOwner
import engine.PlaybackSnapshot
import executors.ExecutorProvider
import functions.MapFunction
import futures.AsyncResolver
import futures.ConfigRequest
import lifecycle.BackCallback
import media.ListenerEvent
import options.OptionBundle
import output.SurfaceOutputCloser
import player.OutputDevice
import player.PlaybackSettings
import player.PlayerListener
import player.TrackInfo
import player.VideoSizeInfo
import preview.StreamState
import preview.TextureViewRenderer
import requests.CaptureCompleteTracker
import surfaces.DeferredSurface
import text.Captions
import java.util.Collections

class CallbackAdapter(val target: Any?, val kind: Int) : AsyncResolver, MapFunction, FrameListener, BackCallback, OutputBufferOwner, ListenerEvent {
    override fun rebound(complex: FrameProxy?) {
        (target as FrameListener).rebound(complex)
    }
    override fun onBack() {
        (target as androidx.fragment.app.r1_2).a()
    }
    /**
     * Notifies the given listener, which must be a PlayerListener, about the target's value. Kinds
     * 22 to 27 each map to one event, and any other kind is treated as a video size change. Kind
     * 24 reuses onSettingsChanged but takes the settings from the snapshot's info rather than from
     * the target itself.
     */
    override fun invoke(l: Any?) {
        when(kind){
            22 -> (l as PlayerListener).onSettingsChanged(target as PlaybackSettings)
            23 -> (l as PlayerListener).onTrackInfoChanged(target as TrackInfo)
            24 -> (l as PlayerListener).onSettingsChanged((target as PlaybackSnapshot).info.playbackSettings)
            25 -> (l as PlayerListener).onMetadata(target as Metadata)
            26 -> (l as PlayerListener).onCaptions(target as Captions)
            27 -> (l as PlayerListener).onDeviceChanged(target as OutputDevice)
            else -> (l as PlayerListener).onVideoSizeChanged(target as VideoSizeInfo)
        }
    }
    /**
     * Takes the ConfigRequest as the completer for the target's pending work and returns a label
     * naming that work. Any kind without its own branch, such as 4, 7, 8, 9 or 11, falls to the
     * else branch and requires a TextureViewRenderer target.
     */
    override fun runAsyncAction(a1: ConfigRequest): Any {
        when(kind){
            0 -> {
                target as ActivityLifecycleCallback
                // The request goes to the target's executor rather than running here, so this
                // label is returned before the session config update runs.
                target.executor.execute(androidx.appcompat.app.n0_2(2,target, a1))
                return "updateSessionConfigAsync"
            }
            1 -> {
                target as AdManager
                val z = target.session.precaptureControl
                // When precapture control is inactive, the request fails at once with an exception
                // and no capture is submitted.
                if(!z.isActive) {
                    a1.fail(PropertyAccessException("Camera is not active.", 0))
                }
                else{
                    // Builds one capture on the control's template that uses the repeating surface
                    // and sets the AE precapture trigger to START. The request is wrapped in a
                    // CompleterCallback attached to that capture.
                    val h1 = CaptureConfigBuilder()
                    h1.templateType = z.template
                    h1.useRepeatingSurface = true
                    val c = OptionBundle(3)
                    c.put(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
                    h1.addOptions(c.build())
                    h1.addCallback(CompleterCallback(a1,1))
                    z.requestSink.submit(Collections.singletonList(h1.build()))
                }
                // This flag is set in both branches, including when the inactive camera has
                // already failed the request.
                target.result.isTriggered = true
                return "AePreCapture"
            }
            2 -> {
                target as ResultWaiter
                target.completer = a1
                return "waitFor3AResult"
            }
            3 -> {
                (target as TorchRequest).control.torchControl.enableTorch(a1, true)
                return "TorchOn"
            }
            5 -> {
                target as RepeatingRequestWaiter
                target.startCompleter = a1
                return "WaitForRepeatingRequestStart[$target]"
            }
            6 -> {
                target as CaptureProcessorPipeline
                // Here the completer is stored while holding the target's lock, as kinds 10 and 13
                // also do. Kinds 2, 5, 12 and 15 assign it without locking.
                synchronized(target.lock) {
                    target.closeCompleter = a1
                }
                return "CaptureProcessorPipeline-close"
            }
            10 -> {
                target as ProcessingImageReader
                synchronized(target.lock) {
                    target.closeCompleter = a1
                }
                return "ProcessingImageReader-close"
            }
            12 -> {
                target as CaptureCompleteTracker
                target.completer = a1
                return "CaptureCompleteFuture"
            }
            13 -> {
                target as DeferredSurface
                synchronized(target.lock) {
                    target.terminationCompleter = a1
                }
                return "DeferrableSurface-termination($target)"
            }
            14 -> {
                target as PendingFuture
                // Links the pending future to the request through MiscUtils, using the direct
                // executor so forwarding runs on whichever thread finishes the future.
                MiscUtils.bindFuture(false, target, a1, ExecutorProvider.directExecutor())
                return "nonCancellationPropagating[$target]"
            }
            15 -> {
                target as SurfaceOutputCloser
                target.closeCompleter = a1
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                target as TextureViewRenderer
                target.nextFrameCompleter.set(a1)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }
    override fun releaseOutputBuffer(j: OutputBuffer) {
        (target as Gav1Decoder).k((j) as VideoDecoderOutputBuffer)
    }
    /**
     * Both branches ignore the argument. Kind 11 returns the surface request's stored result, and
     * every other kind switches the view model to the STREAMING state and returns null.
     */
    override fun apply(o: Any?): Any? {
        when(kind){
            11 -> {
                target as SurfaceRequestInfo
                return target.result
            }
            else -> {
                (target as HistoryViewModel).setStreamState(StreamState.STREAMING)
                return null
            }
        }
    }
}
