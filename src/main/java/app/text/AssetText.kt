package app.text

/**
 * The app's encoded asset text (as_m) has no decoder in this build: this refuses, so callers take
 * their read-failure path.
 */
fun String.decodeAssetText(): String = throw UnsupportedOperationException("encoded asset: no decoder in this build")
