package app.digest

import java.security.MessageDigest

/** Adds a value's bytes to a running digest. */
interface DigestUpdater {
    fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest)
}
