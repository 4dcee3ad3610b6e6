package app.push2

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Push constants. One type space serves the push kinds passed to PushNotifier2.sendPush, the
 * KEY_NOTIFY_TYPE extra of a notification's click intent (reported by reportClick, turned into a
 * screen by InitActivity) and the launcher shortcuts; KEY_NOTIFY_FROM tells a push (0) from the
 * resident notification, the widget and a shortcut. Notification ids are distinct, and a click
 * intent's request code is [REQUEST_CODE_BASE] plus the notification id.
 */
object Constants {
    const val TYPE_NEWS = 1
    const val TYPE_STORY = 2
    const val TYPE_WEATHER = 3
    const val TYPE_BOOST = 4
    const val TYPE_BOOST_HOME = 5
    const val TYPE_LUCKY = 6
    const val TYPE_VIDEO_HOT = 7
    const val TYPE_VIDEO_BACK = 8
    const val TYPE_INSTALL = 9
    const val TYPE_UNINSTALL = 10
    const val TYPE_CLEAN = 11
    const val TYPE_X = 12
    const val TYPE_DOWNLOAD = 13
    const val TYPE_DOWNLOADING = 14
    const val TYPE_SEARCH = 15
    const val TYPE_SCAN = 16

    // Push kinds of PushNotifier2.sendPush.
    const val NEWS = TYPE_NEWS
    const val STORY = TYPE_STORY
    const val WEATHER = TYPE_WEATHER
    const val TASK = TYPE_BOOST
    const val RAM = TYPE_BOOST_HOME
    const val FORTUNE = TYPE_LUCKY
    const val VIDEO = TYPE_VIDEO_BACK
    const val DEEP_LINK = TYPE_INSTALL
    const val UNINSTALL = TYPE_UNINSTALL
    const val CLEAN = TYPE_CLEAN
    const val X = TYPE_X

    /** Kinds sent on an event (an app installed or removed): they do not hold the gap between pushes. */
    @JvmField
    val UNIVERSAL_TYPES: Set<Int> = setOf(DEEP_LINK, UNINSTALL)

    const val TYPE_PACKAGE_ADDED = DEEP_LINK
    const val TYPE_PACKAGE_REMOVED = UNINSTALL
    const val packageType = DEEP_LINK
    const val scanType = CLEAN
    const val TYPE_CHECK = CLEAN
    const val TYPE_CHECK_FALLBACK = TASK
    const val primary = CLEAN
    const val secondary = TASK
    const val fallback = NEWS
    const val typeX = X
    const val typeY = WEATHER
    const val typeU = UNINSTALL
    const val typeV = VIDEO

    // Click types of the pushes' intents.
    const val TYPE_RAM = RAM
    const val TYPE_RETAIN = VIDEO
    const val newsPushType = NEWS
    const val cleanPushType = CLEAN
    const val fortunePushType = FORTUNE
    const val boostRequestCode = TASK
    const val weatherRequestCode = WEATHER
    const val uninstallRequestCode = UNINSTALL
    const val PUSH_DOWNLOADED = TYPE_DOWNLOAD
    const val PUSH_DOWNLOADING = TYPE_DOWNLOADING
    const val DOWNLOAD_LIST = TYPE_DOWNLOADING
    const val DOWNLOAD_NOTIFICATION = TYPE_DOWNLOADING

    // Launcher shortcuts.
    const val DOWNLOAD = TYPE_DOWNLOAD
    const val LIBRARY = TYPE_STORY
    const val SCAN = TYPE_SCAN

    // KEY_NOTIFY_FROM: 0 is a push.
    const val FROM_STAY = 1
    const val FROM_WIDGET = 2
    const val FROM_SHORTCUT = 3

    // Notification ids.
    const val newsNotifyId = 1001
    const val ID_STORY = 1002
    const val weatherNotifyId = 1003
    const val boostNotifyId = 1004
    const val ID_RAM = 1005
    const val fortuneNotifyId = 1006
    const val ID_RETAIN = 1007
    const val uninstallNotifyId = 1010
    const val cleanNotifyId = 1011
    const val NOTIFY_ID_NEWS = newsNotifyId
    const val NOTIFY_ID_BOOK = ID_STORY
    const val NOTIFY_ID_WEATHER = weatherNotifyId
    const val NOTIFY_ID_DAILY = fortuneNotifyId
    const val NOTIFY_ID_VIDEO = ID_RETAIN
    const val NOTIFY_ID_CLEAN = cleanNotifyId
    const val NOTIFY_ID_LINK = 1009
    const val NOTIFY_ID_DOWNLOAD = 1013

    const val REQUEST_CODE_BASE = 10000
    const val requestCodeBase = REQUEST_CODE_BASE

    /** The time shown in a push, e.g. "08:30". */
    @JvmField
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
}
