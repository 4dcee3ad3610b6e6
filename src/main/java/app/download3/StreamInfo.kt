package app.download3

import java.io.File

/**
 * One variant of an HLS master playlist, as parseMasterPlaylist reads it: the height it is
 * offered as, the one-variant playlist file written for it, the variant playlist URL, its
 * EXT-X-STREAM-INF line and codecs, the matching subtitle and audio EXT-X-MEDIA lines, the
 * bandwidth (bits per second), the length in seconds and the estimated size in bytes.
 */
class StreamInfo {
    var height: Int? = null
    var file: File? = null
    var url: String? = null
    var streamInf: String? = null
    var codecs: String? = null
    var subtitle: String? = null
    var audio: String? = null
    var bandwidth: Long? = null
    var duration: Double? = null
    var size: Long? = null
}
