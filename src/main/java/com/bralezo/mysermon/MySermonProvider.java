/*
 * Each provider call first sorts its Uri through match, which throws IllegalArgumentException for
 * any path it does not know. where and whereArgs then fold a one-row Uri's id into the caller's
 * selection, so query, update and delete share one path for both kinds of Uri. Insert takes only
 * the whole-table Uri.
 */
package com.bralezo.mysermon;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stores the sermons in one SQLite table. {@link #CONTENT_URI} serves all rows, and that Uri
 * with an id appended serves one row. Cursors watch the content Uri and every change notifies
 * it, so a CursorLoader on the list reloads by itself.
 */
public class MySermonProvider extends ContentProvider {

	public static final String AUTHORITY = "com.bralezo.mysermon.provider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sermons");

	private static final String TABLE = "sermons";
	/**
	 * The codes the matcher returns. "#" matches only a numeric segment, so "sermons/abc" gets
	 * NO_MATCH and is refused.
	 */
	private static final int SERMONS = 1;
	private static final int SERMON = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, TABLE, SERMONS);
		MATCHER.addURI(AUTHORITY, TABLE + "/#", SERMON);
	}

	private SQLiteOpenHelper openHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// The file name and schema version 1. onUpgrade does nothing, so raising this number
			// would leave an existing table as it is.
			super(context, "mysermon.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The "_id" name is the one CursorAdapter requires. AUTOINCREMENT keeps SQLite from
			// reusing the id of a deleted row.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " title TEXT, bible_verse TEXT, creation_date TEXT, event TEXT,"
					+ " memory_verse TEXT, preacher TEXT, sermon_text TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// only version 1 exists
		}
	}

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper creates or opens the file only on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		openHelper = new DatabaseHelper(getContext());
		return true;
	}

	/** The kind of Uri, SERMONS or SERMON; any other Uri is refused. */
	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown Uri " + uri);
		}
		return match;
	}

	/** The selection, narrowed to the row's id for a one-row Uri. */
	private static String where(Uri uri, String selection) {
		if (match(uri) == SERMONS) {
			return selection;
		}
		// For "…/sermons/7" with "title = ?" and {"B"}, this gives "_id = ? AND (title = ?)", and
		// whereArgs gives {"7", "B"}. The parentheses stop an OR in the caller's selection from
		// slipping past the id test.
		return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	/** The selection's arguments, with the row's id first for a one-row Uri. */
	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (match(uri) == SERMONS) {
			return selectionArgs;
		}
		// A null selectionArgs counts as zero, so a bare one-row Uri yields just {id}.
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getLastPathSegment();
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = openHelper.getReadableDatabase().query(TABLE, projection,
				where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
		// Even a one-row cursor watches the whole-table Uri, so a change to any row marks it
		// stale.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return match(uri) == SERMONS ? "vnd.android.cursor.dir/vnd.bralezo.sermon"
				: "vnd.android.cursor.item/vnd.bralezo.sermon";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (match(uri) != SERMONS) {
			throw new IllegalArgumentException("Insert into " + CONTENT_URI + ", not " + uri);
		}
		// insertOrThrow throws on failure instead of returning -1, so no "/-1" Uri is built or
		// notified.
		long id = openHelper.getWritableDatabase().insertOrThrow(TABLE, null, values);
		Uri row = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = openHelper.getWritableDatabase().update(TABLE, values,
				where(uri, selection), whereArgs(uri, selectionArgs));
		// Notifies the Uri as given, even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = openHelper.getWritableDatabase().delete(TABLE,
				where(uri, selection), whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
