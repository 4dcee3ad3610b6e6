package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.tabs.WebViewRecord

/** tabs: one row per open tab (see [WebViewRecord]). */
@Dao
interface TabDao {
    @Upsert
    fun upsert(record: WebViewRecord)

    @Query("delete from tabs")
    fun deleteAllTabs()
}
