/*
 * Keeps one enabled flag that gates several separate helpers: SVG decoding into a PictureDrawable,
 * a touch-exploration check, accessibility child traversal, and flash and exposure checks over
 * capture requests. The flag is passed in, read from a camera quirk set, or taken from a quirk
 * lookup picked by a variant number. The touch-exploration answer is cached in a companion field
 * shared by every instance. A static helper copies a capture config with flash mode forced to 0.
 */
package app.media

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import android.hardware.camera2.CaptureRequest
import android.view.accessibility.AccessibilityManager
import app.camera.CameraQuirks
import app.extensionquirks.ExtensionFlashQuirk
import app.extensionquirks.QuirkRegistry
import app.math2.CaptureConfigBuilder
import app.nodes.AccessibilityNode
import app.options.OptionsBuilder
import app.quirks.AutoFlashQuirk
import app.quirks.FlashModeQuirk
import app.quirks.QuirkLookup
import app.quirks.TorchFlashQuirk
import app.traversal.ChildrenProvider
import java.io.ByteArrayInputStream
import l8.p1_2
import l8.z1_2
import app.common.f2_2
import kotlin.collections.emptyList
import v.z_2

class SvgAccessibilityHelper : ChildrenProvider {
  @JvmField
  var enabled: Boolean

  constructor(enabled: Boolean) {
    this.enabled = enabled
  }

  constructor(quirks: CameraQuirks) {
    enabled = quirks.hasQuirk(FlashModeQuirk::class.java)
  }

  constructor(variant: Int) {
    // Variant 1 checks TorchFlashQuirk, 3 checks ExtensionFlashQuirk in QuirkRegistry, and any
    // other value checks AutoFlashQuirk.
    enabled = when (variant) {
      1 -> QuirkLookup.find(TorchFlashQuirk::class.java) != null
      3 -> QuirkRegistry.instance.find(ExtensionFlashQuirk::class.java) != null
      else -> QuirkLookup.find(AutoFlashQuirk::class.java) != null
    }
  }

  fun decodeSvg(source: ByteArrayInputStream): PictureDrawable? {
    try {
      val svg = p1_2.d(source)
      val root = svg.a
        ?: throw IllegalArgumentException("SVG document is empty")

      val viewBox = root.o?.let {
        // Example: fields 10, 20, 100 and 50 give RectF(10, 20, 110, 70), so the width is 100 and
        // the height is 50.
        RectF(it.b, it.c, it.b + it.d, it.c + it.e)
      }
      val width: Float
      val height: Float
      // The view box size is used only when enabled. Otherwise the document's own width and height
      // are read.
      if (enabled && viewBox != null) {
        width = viewBox.width()
        height = viewBox.height()
      } else {
        if (svg.a == null) throw IllegalArgumentException("SVG document is empty")
        width = svg.a().d
        if (svg.a == null) throw IllegalArgumentException("SVG document is empty")
        height = svg.a().e
      }

      // Without a view box the document size becomes the view box
      if (viewBox == null && width > 0.0f && height > 0.0f) {
        val documentRoot = svg.a
          ?: throw IllegalArgumentException("SVG document is empty")
        documentRoot.o = f2_2(0.0f, 0.0f, width, height)
      }

      return PictureDrawable(svg.e())
    } catch (_: z1_2) {
      return null
    }
  }

  fun isTouchExplorationEnabled(context: Context): Boolean {
    val isEnabled = enabled

    if (!isEnabled) {
      return false
    }

    return when {
      // The first call made while enabled queries AccessibilityManager and caches the answer,
      // which is false if the service is missing. Later calls return the cached value whatever
      // context is passed. A disabled helper returns false without touching the cache.
      cachedTouchExploration == null -> {
        val service = context.getSystemService("accessibility")
        val accessManager = service as? AccessibilityManager
        val result = accessManager?.isTouchExplorationEnabled ?: false

        cachedTouchExploration = result
        result
      }

      else -> {
        cachedTouchExploration!!
      }
    }
  }

  override fun childrenOf(node: Any?): Iterable<Any?> {
    // When enabled, the node is unwrapped before its children are read. A null node yields emptyList().
    val unwrapped = if (enabled) (node as AccessibilityNode?)?.unwrap() else node as AccessibilityNode?
    return unwrapped?.children() ?: emptyList()
  }

  fun hasFlashOn(captureRequests: ArrayList<CaptureRequest>, shouldCheckFlash: Boolean): Boolean {
    if (!enabled || !shouldCheckFlash) return false

    // True if any request has flash mode 2. Requests without the key are skipped, and an empty
    // list gives false.
    return captureRequests.any { request ->
      val flashMode =
        request[CaptureRequest.FLASH_MODE]
      flashMode != null && flashMode == 2
    }
  }

  fun hasAutoExposure(
    captureRequests: ArrayList<CaptureRequest>,
    shouldCheckExposure: Boolean
  ) = enabled && shouldCheckExposure && captureRequests.any {
    // any stops at the first match. A checked request with no AE mode throws NullPointerException
    // from !!.
    it[CaptureRequest.CONTROL_AE_MODE]!!.let { mode -> mode == 2 || mode == 3 }
  }

  companion object {
    @JvmField
    var cachedTouchExploration: Boolean? = null

    @JvmStatic
    fun withFlashOff(captureConfig: z_2?): z_2 {
      val builder = CaptureConfigBuilder()
      // captureConfig must be non-null; null throws NullPointerException.
      builder.templateType = captureConfig!!.c

      for (item in captureConfig.a()) {
        builder.surfaces.add(item)
      }

      builder.addOptions(captureConfig.b)
      val overrideBuilder = OptionsBuilder(3)
      overrideBuilder.putOption(CaptureRequest.FLASH_MODE, 0)
      builder.addOptions(overrideBuilder.buildOptions())
      return builder.build()
    }
  }
}
