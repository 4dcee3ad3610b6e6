package app.garbage.ui

// The junk list's adapter and scanning screen, under the names the files of this package use.
typealias GarbageAdapter = garbage.GarbageAdapter
typealias GarbageGroupAdapter = garbage.GarbageAdapter
typealias GroupSource = garbage.GarbageAdapter
typealias ActivityRef = garbage.ActivityRef
