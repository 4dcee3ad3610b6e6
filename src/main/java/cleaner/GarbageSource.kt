package cleaner

/** Where a junk-cleaner start comes from (PUSH for a notification); the cleaner's own source enum. */
typealias GarbageSource = app.files.GarbageItem
