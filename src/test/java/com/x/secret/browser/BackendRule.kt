package com.x.secret.browser

import backend.BackendServer
import org.junit.rules.ExternalResource
import java.nio.file.Paths

/** Starts the backend stand-in (data in stubs/backend/data) for a test class; the app reaches it through backend.url. */
class BackendRule : ExternalResource() {
    private var server: BackendServer? = null

    override fun before() {
        server = BackendServer(0, Paths.get("stubs/backend/data")).also { it.start() }
        System.setProperty("backend.url", server!!.baseUrl())
    }

    override fun after() {
        server?.stop()
        System.clearProperty("backend.url")
    }
}
