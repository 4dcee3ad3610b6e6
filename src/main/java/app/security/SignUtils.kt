/*
 * Hashes the first signer's certificate bytes with SHA-256 and writes them as lowercase hex, two
 * characters per byte, so the 32-byte digest gives 64 characters. The volatile field keeps the
 * first successful result. A missing signature or any exception returns early without storing
 * anything, so a later call reads the package again.
 */
package app.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/** The app's signing certificate as a SHA-256 hex string, read once and kept. */
object SignUtils {
    @Volatile
    private var cached: String? = null

    /** Empty when the package has no signature to read. */
    @JvmStatic
    fun getCachedTokenHex(context: Context): String {
        cached?.let { return it }
        val hex = try {
            val pm = context.packageManager
            // API 28 and up read signingInfo; older releases use the deprecated signatures array.
            val signatures = if (Build.VERSION.SDK_INT >= 28) {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            val first = signatures?.firstOrNull() ?: return ""
            MessageDigest.getInstance("SHA-256").digest(first.toByteArray())
                .joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            return ""
        }
        cached = hex
        return hex
    }
}
