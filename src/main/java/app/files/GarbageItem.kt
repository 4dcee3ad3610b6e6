package app.files

/**
 * Where the junk cleaner was opened from. GarbageActivity reads it back by name from the
 * "ex_key_from" extra.
 */
enum class GarbageItem {
    UNKNOWN,
    FILE,
    DEEPLINK,
    PUSH,
    CLEAN_END,
    PROCESS_END,
}
