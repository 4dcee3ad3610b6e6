package com.x.secret.browser.db

/** The type of BrowserDB.migrations: another way to the one BrowserDB. */
class BrowserDB2 {
    fun getInstance(): BrowserDB = BrowserDB.getInstance()

    fun getDatabase(): BrowserDB = BrowserDB.getInstance()

    fun database(): BrowserDB = BrowserDB.getInstance()
}
