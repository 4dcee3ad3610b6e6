package app.core4

import app.core.AuthSyncManager
import ids.Uuids

class ConfigState(var type: String = "TYPE_DEFAULT") {
    var clickCount: Int = 0
    var showCount: Int = 0
    var retryCount: Int = 0
    var maxCount: Int = 0
    var position: Int = 0
    var isVisible: Boolean = false

    /**
     * Every instance gets its own id.
     */
    var requestId: String = Uuids.randomUuid("toString(...)")

    var title: String = ""
    var description: String = ""

    var imageUrl: String = ""
    var linkUrl: String = ""

    var label: String = ""

    /**
     * Math.random is in [0, 1), so this is an integer from 0 to 5.
     */
    var randomIndex: Int = (Math.random() * 6).toInt()

    var timestamp: Long = AuthSyncManager.getUserId()
}
