package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Query

/** sessions: one row per browsing session (see [Session]). */
@Dao
interface SessionDao {
    @Query("delete from sessions")
    fun deleteAllSessions()
}
