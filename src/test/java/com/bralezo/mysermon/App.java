package com.bralezo.mysermon;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** What the tests do as a user would: save rows, let the list's loader finish, use context menus. */
final class App {

	/** Saves a sermon through MySermonProvider, as the form stores it. */
	static Uri save(String title, String bibleVerse, String date, Sermon.Event event,
			String notes) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("bible_verse", bibleVerse);
		values.put("creation_date", date);
		values.put("event", event.toString());
		values.put("memory_verse", "Psalm 23:1");
		values.put("preacher", "Pastor Ade");
		values.put("sermon_text", notes);
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MySermonProvider.CONTENT_URI, values);
	}

	/** Runs the main looper until no loader works in the background and nothing is left to run. */
	static void settle() throws Exception {
		java.lang.reflect.Field field = Class.forName("android.support.v4.content.ModernAsyncTask")
				.getField("THREAD_POOL_EXECUTOR");
		field.setAccessible(true);
		ThreadPoolExecutor loaders = (ThreadPoolExecutor) field.get(null);
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (loaders.getTaskCount() == loaders.getCompletedTaskCount()
					&& shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the loaders did not finish");
	}

	/** The rows that the list shows, as their text. */
	static List<String> rows(MainActivity main) throws Exception {
		settle();
		ListAdapter adapter = main.listFragment.getListView().getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	/** Long-presses a row of the list and picks the context menu's item with that title. */
	static void contextMenu(ListView list, int position, String title) {
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (menu.getAdapter().getItem(i).toString().equals(title)) {
				menu.performItemClick(menu, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
