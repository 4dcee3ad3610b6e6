/*
 * Guest counterpart of the account sync provider that also holds no data: query, getType and
 * insert return null, and delete and update report zero rows.
 */
package com.x.secret.browser.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class AccountSyncProviderGuest extends ContentProvider {

    public AccountSyncProviderGuest() {
    }

    @Override
    public final boolean onCreate() {
        // A false result from onCreate signals to the framework that the provider did not load
        // successfully.
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
        // Callers get null instead of an empty cursor and must test for it before reading.
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                            String[] selectionArgs) {
        return 0;
    }

}
