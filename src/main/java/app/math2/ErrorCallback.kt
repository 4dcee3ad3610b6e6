/*
 * Tears down and rebuilds one use case's session pipeline after an error, and type picks which
 * kind: 0 a surface use case, 1 an image capture use case, anything else a stream use case.
 * onError casts id and listener to the classes that match type, so a mismatched pair fails there
 * with a ClassCastException. Each branch that rebuilds builds a new session config from
 * imagePipeline, the cast config and size, hands it to updateSessionConfig and then calls
 * notifyReset. If isCurrentCamera(imagePipeline) is false, nothing is rebuilt.
 */
package app.math2

import android.util.Size
import camera.CaptureConfig
import camera.ErrorListener
import camera.StreamConfig
import camera.SurfaceConfig
import logging.LogUtils
import util.MathUtils
import java.util.Locale

class ErrorCallback(
        id: UseCaseBase,
        imagePipeline: String,
        listener: Any,
        size: Size,
        @JvmField val type: Int
) : ErrorListener {
    @JvmField val id: UseCaseBase
    /**
     * Held as Any and cast in onError: SurfaceConfig for type 0, CaptureConfig for type 1,
     * StreamConfig for any other type.
     */
    @JvmField val listener: Any
    @JvmField val imagePipeline: String
    @JvmField val size: Size

    init {
        this.id = id
        this.imagePipeline = imagePipeline
        this.listener = listener
        this.size = size
    }

    override fun onError() {
        when (type) {
            0 -> {
                val textureBase = id as SurfaceUseCase
                val prepare = listener as SurfaceConfig
                kotlin.jvm.internal.p_2.g()
                // The surface is closed and the field cleared before the processor reset, so the
                // field no longer refers to a closed surface.
                val surface = textureBase.surface
                if (surface != null) {
                    surface.close()
                    textureBase.surface = null
                }
                textureBase.processor.reset()
                // The rebuild runs only while imagePipeline still names the current camera;
                // otherwise the use case stays torn down.
                if (textureBase.isCurrentCamera(imagePipeline)) {
                    textureBase.updateSessionConfig(textureBase.buildSurfacePipeline(imagePipeline, prepare, size).build())
                    textureBase.notifyReset()
                }
            }
            1 -> {
                val textureBase = id as ImageCaptureUseCase
                val imageUrl = imagePipeline
                val listener = listener as CaptureConfig
                val size = size
                val processor = textureBase.captureProcessor
                var pending: List<Any?> = emptyList()
                if (processor != null) {
                    // The queue is copied and emptied under processor.lock, so the requests
                    // outlive clearPipeline and can be offered again; with no processor, pending
                    // stays empty and nothing is replayed.
                    synchronized(processor.lock) {
                        pending = ArrayList<Any?>(processor.pendingRequests)
                        processor.pendingRequests.clear()
                    }
                }
                textureBase.clearPipeline()
                if (textureBase.isCurrentCamera(imageUrl)) {
                    // The new builder is stored on the use case first and built only after the
                    // replay loop, so the replayed requests are queued before the session config
                    // is built.
                    textureBase.sessionBuilder = textureBase.buildCapturePipeline(imageUrl, listener, size)
                    // Queue each pending capture request again.
                    if (textureBase.captureProcessor != null) {
                        // Each earlier request is replayed with its original request data.
                        for (requestData in pending) {
                            MathUtils.checkRequest(requestData)
                            // The processor is read again from the use case after the rebuild, not
                            // taken from the earlier local; the null check above guards the !!.
                            val imageCapture = textureBase.captureProcessor!!
                            synchronized(imageCapture.lock) {
                                @Suppress("UNCHECKED_CAST")
                                (imageCapture.pendingRequests as java.util.Queue<Any?>).offer(requestData)
                                // The formatted message is not used; only the log level check follows.
                                String.format(Locale.US, "Send image capture request [current, pending] = [%d, %d]",
                                    0, imageCapture.pendingRequests.size)
                                LogUtils.checkLevel(3, "ImageCapture")
                                // processNext runs once per replayed request while the lock is
                                // held; three pending requests give three offers, each followed by
                                // one processNext call.
                                imageCapture.processNext()
                            }
                        }
                    }
                    textureBase.updateSessionConfig(textureBase.sessionBuilder.build())
                    textureBase.notifyReset()
                }
            }
            else -> {
                val textureBase = id as StreamUseCase
                val itemLocation = listener as StreamConfig
                val defaults = StreamUseCase.DEFAULT_CONFIG
                if (textureBase.isCurrentCamera(imagePipeline)) {
                    textureBase.updateSessionConfig(textureBase.buildStreamPipeline(imagePipeline, itemLocation, size).build())
                    textureBase.notifyReset()
                }
            }
        }
    }

}
