/*
 * Room adapter that either deletes an m3u8_download_file row by id or rewrites all of its columns,
 * chosen by the variant fixed at construction. createQuery supplies the SQL for that variant, and
 * bind and bindEntity fill its placeholders from a BookmarkRecord, so both must agree on the
 * variant and on the order of placeholders. UPDATE OR ABORT makes SQLite abort the statement when
 * it hits a constraint conflict.
 */
package app.core4;

public final class M3u8DownloadFileDeleteUpdate extends androidx.room.EntityDeletionOrUpdateAdapter {
    // 0 deletes a row by id, any other value updates the whole row
    public final int variant;

    public M3u8DownloadFileDeleteUpdate(androidx.room.RoomDatabase appDatabase, int i2) {
        super(appDatabase);
        this.variant = i2;
    }

    @Override
    public final String createQuery() {
        // The UPDATE has 14 placeholders, 13 for the SET list in column order and the last for the
        // WHERE id; the DELETE has only one.
        return this.variant != 0 ? "UPDATE OR ABORT `m3u8_download_file` SET `id` = ?,`originalUrl` = ?,`name` = ?,`redirectUrl` = ?,`fileSize` = ?,`currentSize` = ?,`tsSize` = ?,`tsCompleteSize` = ?,`createTime` = ?,`duration` = ?,`dir` = ?,`thumb` = ?,`codec` = ? WHERE `id` = ?" : "DELETE FROM `m3u8_download_file` WHERE `id` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // Both branches cast to BookmarkRecord and delegate, and bindEntity picks the binding by
        // variant; an object of another type fails here with ClassCastException.
        switch (this.variant) {
            case 0:
                bindEntity(statement, (BookmarkRecord) obj);
                break;
            default:
                bindEntity(statement, (BookmarkRecord) obj);
                break;
        }
    }

    public final void bindEntity(androidx.sqlite.db.SupportSQLiteStatement statement, BookmarkRecord bookmarkRecord) {
        switch (this.variant) {
            case 0:
                // The DELETE has only the id placeholder, which is filled from type.
                statement.bindLong(1, bookmarkRecord.type);
                return;
            default:
                BookmarkRecord bookmarkRecord2 = bookmarkRecord;
                // Positions 1 to 13 follow the SET list: type to id, url to originalUrl, name,
                // parentId to redirectUrl, fileSize, downloadSize to currentSize, progress to
                // tsSize, state to tsCompleteSize, createTime, updateTime to duration, uuid to
                // dir, orgUrl to thumb, fileName to codec.
                statement.bindLong(1, bookmarkRecord2.type);
                String str = bookmarkRecord2.url;
                // A null field binds SQL NULL at its index instead of skipping it, so every later
                // position stays aligned with its column.
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = bookmarkRecord2.name;
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                String str3 = bookmarkRecord2.parentId;
                if (str3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str3);
                }
                Long l2 = bookmarkRecord2.fileSize;
                if (l2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, l2);
                }
                Long l6 = bookmarkRecord2.downloadSize;
                if (l6 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, l6);
                }
                Integer num = bookmarkRecord2.progress;
                if (num == null) {
                    statement.bindNull(7);
                } else {
                    // Boxed Integer values are widened to long, because statements bind SQLite
                    // integers as long.
                    statement.bindLong(7, num.intValue());
                }
                Integer num2 = bookmarkRecord2.state;
                if (num2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, num2.intValue());
                }
                Long l9 = bookmarkRecord2.createTime;
                if (l9 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, l9);
                }
                Long l10 = bookmarkRecord2.updateTime;
                if (l10 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, l10);
                }
                String str4 = bookmarkRecord2.uuid;
                if (str4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, str4);
                }
                String str5 = bookmarkRecord2.orgUrl;
                if (str5 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, str5);
                }
                String str6 = bookmarkRecord2.fileName;
                if (str6 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, str6);
                }
                // Position 14 is the WHERE id and is bound from the same type value as position 1,
                // so the matched row's id is written back unchanged.
                statement.bindLong(14, bookmarkRecord2.type);
                return;
        }
    }
}
