/*
 * Holds a profile, level and codec string, either set directly or parsed from two bitstream bytes.
 * compact reuses profile and level as character counts cut from the ends of a string, adding
 * context from codecString.
 */
package app.media

import app.bytes.BitReader
import kotlin.math.max
import kotlin.math.min

class CodecInfo {
  @JvmField
  var profile: Int = 0

  @JvmField
  var level: Int = 0

  @JvmField
  val codecString: String?

  constructor(profile: Int, level: Int, codecString: String?) {
    this.profile = profile
    this.level = level
    this.codecString = codecString
  }

  constructor(codecString: String?, other: String?) {
    this.codecString = codecString
  }

  constructor(codecString: String?, level: Int, profile: Int, flags: Int, timestamp: Long) {
    this.codecString = codecString
    this.level = level
    this.profile = profile
  }

  /**
   * Brackets the part of [s] between the first [profile] and the last [level] characters and adds
   * up to 20 characters of context from [codecString] on each side.
   */
  fun compact(s: String): String {
    // Example: profile 2, level 3 and s "abcdefg" give substring(2, 5), so the result is "[cde]".
    var result = "[" + s.substring(profile, s.length - level + 1) + "]"
    val text = codecString
    val ellipsis = "..."
    if (profile > 0) {
      val prefixEllipsis = if (profile > 20) "..." else ""
      val prefix = text!!.substring(max(0, profile - 20), profile)
      result = prefixEllipsis + prefix + result
    }
    if (level > 0) {
      val end = min(text!!.length - level + 1 + 20, text.length)
      // No trailing ellipsis when level is at most 21, because the copied tail then reaches the
      // end of the text.
      val suffixEllipsis = if (text.length - level + 1 >= text.length - 20) "" else ellipsis
      result = result + text.substring(text.length - level + 1, end) + suffixEllipsis
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBitstream(bs: BitReader): CodecInfo? {
      bs.skipBits(2)

      var b1 = bs.readUnsignedByte()
      // Profile is the top 7 bits of the first byte, and level joins that byte's low bit with the
      // top 5 bits of the next byte. Example: bytes 0x10 and 0x68 give profile 8 and level 13, so
      // "hev1.08.13".
      var profileIdc = b1 shr 1
      var levelIdc = ((b1 and 1) shl 5) or ((bs.readUnsignedByte() shr 3) and 0x1f)

      val codecTag = when (profileIdc) {
        4, 5, 7 -> "dvhe"
        8 -> "hev1"
        9 -> "avc3"
        else -> return null
      }
      // Levels below 10 get a leading zero, so 6 becomes ".06".
      val levelStr = if (levelIdc < 10) ".0" else "."
      return CodecInfo(profileIdc, levelIdc, "$codecTag.0$profileIdc$levelStr$levelIdc")
    }
  }
}
