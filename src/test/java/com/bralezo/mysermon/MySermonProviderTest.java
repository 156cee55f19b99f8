/*
 * Exercises MySermonProvider through the content resolver. It covers inserts and their
 * notifications, the stored columns, whole-table and one-row queries with selections, updates and
 * deletes, the MIME types, and refused Uris.
 */
package com.bralezo.mysermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySermonProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Titles newest first by creation_date. Every cursor, including a one-row one, must watch
	 * CONTENT_URI.
	 */
	private List<String> titles(Uri uri, String selection, String... args) {
		Cursor cursor = resolver.query(uri, new String[] {"title"}, selection,
				args.length == 0 ? null : args, "creation_date DESC");
		assertEquals(MySermonProvider.CONTENT_URI, cursor.getNotificationUri());
		List<String> titles = new ArrayList<String>();
		while (cursor.moveToNext()) {
			titles.add(cursor.getString(0));
		}
		cursor.close();
		return titles;
	}

	@Test
	public void storesEveryColumnAndNotifiesEveryChange() {
		final List<Uri> changes = new ArrayList<Uri>();
		// Passing true for descendants makes the observer hear the row Uris that insert, update
		// and delete notify.
		resolver.registerContentObserver(MySermonProvider.CONTENT_URI, true,
				new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange, Uri uri) {
						changes.add(uri);
					}
				});
		Uri a = App.save("A", "John 1:1", "2024-01-01", Sermon.Event.VIGIL, "x\r\n");
		Uri b = App.save("B", "John 1:2", "2024-01-03", Sermon.Event.CONGRESS, "y\r\n");
		// C is inserted last but dated between A and B. So the order B, C, A proves sorting by
		// date, not by insertion.
		Uri c = App.save("C", "John 1:3", "2024-01-02", Sermon.Event.SHILOH, "z\r\n");
		assertEquals(Arrays.asList(a, b, c), changes);

		Cursor row = resolver.query(b, null, null, null, null);
		row.moveToFirst();
		for (String column : new String[] {"_id", "title", "bible_verse", "creation_date", "event",
				"memory_verse", "preacher", "sermon_text"}) {
			row.getColumnIndexOrThrow(column);
		}
		assertEquals(ContentUris.parseId(b), row.getLong(row.getColumnIndex("_id")));
		// The event is stored as its label from toString, not its ordinal.
		assertEquals("Congress", row.getString(row.getColumnIndex("event")));
		// Notes keep their "\r\n" line ends as stored.
		assertEquals("y\r\n", row.getString(row.getColumnIndex("sermon_text")));
		row.close();

		assertEquals(Arrays.asList("B", "C", "A"), titles(MySermonProvider.CONTENT_URI, null));
		assertEquals(Arrays.asList("C", "A"), titles(MySermonProvider.CONTENT_URI, "event != ?", "Congress"));
		// where makes "_id = ? AND (title = ?)" with {id of A, "B"}. Row A is titled "A", so
		// nothing matches.
		assertEquals(Collections.emptyList(), titles(a, "title = ?", "B"));

		ContentValues values = new ContentValues();
		values.put("title", "A2");
		assertEquals(1, resolver.update(a, values, null, null));
		assertEquals(Arrays.asList("B", "C", "A2"), titles(MySermonProvider.CONTENT_URI, null));
		assertEquals(1, resolver.delete(c, null, null));
		assertEquals(Arrays.asList("B", "A2"), titles(MySermonProvider.CONTENT_URI, null));
		values.put("title", "Same");
		// With no selection, a whole-table update changes both remaining rows.
		assertEquals(2, resolver.update(MySermonProvider.CONTENT_URI, values, null, null));
		assertEquals(2, resolver.delete(MySermonProvider.CONTENT_URI, "title = ?", new String[] {"Same"}));
		assertEquals(Collections.emptyList(), titles(MySermonProvider.CONTENT_URI, null));
		// Seven notifications: three inserts, then one update of A, one delete of C, one update of
		// all rows and one delete of all rows.
		assertEquals(7, changes.size());
	}

	@Test
	public void typesAndUnknownUris() {
		assertEquals("vnd.android.cursor.dir/vnd.bralezo.sermon",
				resolver.getType(MySermonProvider.CONTENT_URI));
		assertEquals("vnd.android.cursor.item/vnd.bralezo.sermon",
				resolver.getType(ContentUris.withAppendedId(MySermonProvider.CONTENT_URI, 3)));
		try {
			// Insert accepts only the whole-table Uri.
			resolver.insert(ContentUris.withAppendedId(MySermonProvider.CONTENT_URI, 3),
					new ContentValues());
			fail("insert into one row");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// "notes" is no path the matcher knows.
			resolver.query(Uri.parse("content://" + MySermonProvider.AUTHORITY + "/notes"),
					null, null, null, null);
			fail("unknown Uri");
		} catch (IllegalArgumentException expected) {
		}
	}
}
