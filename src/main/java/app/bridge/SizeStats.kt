package app.bridge

import garbage.CacheSizeStat

/** The cleaner's size texts: a byte count split into number and unit (CacheSizeStat), and the number as text. */
val Long.toCacheStat: CacheSizeStat get() = CacheSizeStat.of(this)

val CacheSizeStat.formatStat: String get() = format()

fun ViewExtensions.toCacheStat(bytes: Long): CacheSizeStat = CacheSizeStat.of(bytes)

fun ViewExtensions.formatSize(bytes: Long): CacheSizeStat = CacheSizeStat.of(bytes)

fun ViewExtensions.formatStat(stat: CacheSizeStat): String = stat.format()

fun ViewExtensions.sizeText(stat: CacheSizeStat): String = stat.format()
