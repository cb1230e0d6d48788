// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric lacks:
// it keeps the display_name and data1 (number) rows inserted into it and serves them to every query.
package com.dorvivex.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ContactsStubProvider extends ContentProvider {
	private static final String[] COLUMNS = { "_id", "display_name", "data1" };
	private final List<Object[]> rows = new ArrayList<Object[]>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new Object[] { rows.size() + 1, values.getAsString("display_name"), values.getAsString("data1") });
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
