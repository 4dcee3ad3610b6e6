package com.x.secret.browser

import backend.BackendServer
import org.junit.rules.ExternalResource
import java.nio.file.Paths

/** Starts the backend stand-in (data in stubs/backend/data) for a test class; the app reaches it through backend.url. */
class BackendRule : ExternalResource() {
    /** The running server (tests read what it was sent). */
    var server: BackendServer? = null
        private set

    override fun before() {
        server = BackendServer(0, Paths.get("stubs/backend/data")).also { it.start() }
        System.setProperty("backend.url", server!!.baseUrl())
    }

    override fun after() {
        server?.stop()
        System.clearProperty("backend.url")
    }
}
