package core

import support.AppUtils

/** System helpers the player screen imports; getMd5 keys a video's saved playback state by its path. */
object SystemUtil {
    /** Lowercase hex MD5 of [text] (see [AppUtils.md5Hex]); "" for empty text. */
    @JvmStatic
    fun getMd5(text: String): String = AppUtils.md5Hex(text)
}
