package com.x.secret.browser.db

import androidx.room.RoomDatabase

/**
 * What every DAO of BrowserDB holds: the database it runs on. Callers that run their own queries
 * read it as database or db.
 */
abstract class RoomDao(@JvmField val database: RoomDatabase) {
    @JvmField
    val db: RoomDatabase = database

    /** Runs one prepared update or delete in a transaction, binding args from 1 on. */
    protected fun execute(statement: androidx.room.SharedSQLiteStatement, vararg args: Any?): Int {
        database.assertNotSuspendingTransaction()
        val sqLiteStatement = statement.acquire()
        bindAll(sqLiteStatement, *args)
        database.beginTransaction()
        try {
            val count = sqLiteStatement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
            statement.release(sqLiteStatement)
        }
    }

    /** Runs an update or delete adapter over one row in a transaction. */
    protected fun <T> handle(adapter: androidx.room.EntityDeletionOrUpdateAdapter<T>, entity: T): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val count = adapter.handle(entity)
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
        }
    }
}

/** Binds values from index 1 on: null, text, flags (1/0), whole and decimal numbers. */
fun bindAll(statement: androidx.sqlite.db.SupportSQLiteStatement, vararg values: Any?) {
    values.forEachIndexed { i, value ->
        when (value) {
            null -> statement.bindNull(i + 1)
            is String -> statement.bindString(i + 1, value)
            is Boolean -> statement.bindLong(i + 1, if (value) 1L else 0L)
            is Float -> statement.bindDouble(i + 1, value.toDouble())
            is Double -> statement.bindDouble(i + 1, value)
            is Number -> statement.bindLong(i + 1, value.toLong())
            is Enum<*> -> statement.bindString(i + 1, value.name)
            else -> statement.bindString(i + 1, value.toString())
        }
    }
}

/** An insert adapter for callers that insert through the DAO's adapter field: the SQL and how a row binds. */
class RowInserter<T : Any>(
    database: RoomDatabase,
    private val sql: String,
    private val binder: (androidx.sqlite.db.SupportSQLiteStatement, T) -> Unit
) : androidx.room.EntityInsertionAdapter<T>(database) {
    override fun createQuery(): String = sql

    override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: T) = binder(statement, entity)
}
