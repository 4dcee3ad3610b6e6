package com.x.secret.browser.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of sessions: one browsing session, by the time it started. */
@Entity(tableName = "sessions")
class Session {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var startTime: Long = 0
}
