package com.x.secret.browser.tool

/** ShortcutHelper's name for the observer that unregisters the shortcut receiver on destroy. */
typealias UrlShortcutObserver = AddUrlShortcutObserver
