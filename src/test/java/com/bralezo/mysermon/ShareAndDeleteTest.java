/*
 * Checks sharing from a list row's context menu and from the preview menu, and that deleting asks
 * first. "Cancel" keeps the row. "OK" removes it, clears MySermonHelper's sermon, and closes an
 * open preview.
 */
package com.bralezo.mysermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareAndDeleteTest {

	/**
	 * Saves two sermons and waits for the list. "Newer" is then row 0 and "Older" row 1.
	 */
	private MainActivity start() throws Exception {
		App.save("Older", "John 3:16", "Mon 01 Jan, 2024 09:00", Sermon.Event.VIGIL, "a\r\n");
		App.save("Newer", "Acts 2:1", "Tue 02 Jan, 2024 09:00", Sermon.Event.CONGRESS,
				"first\r\nsecond\r\n");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		App.rows(main);
		return main;
	}

	/** The chooser offers an ACTION_SEND of the sermon as plain text. */
	private static void assertShared(Intent chooser, String title, String... text) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		for (String part : text) {
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(part));
		}
	}

	/**
	 * Checks the latest dialog's message and clicks the button. It then idles the main looper so
	 * the click's work runs.
	 */
	private static void answer(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareFromListAndPreview() throws Exception {
		MainActivity main = start();
		App.contextMenu(main.listFragment.getListView(), 0, "Share");
		// Row 0 is "Newer". Its "first\r\nsecond\r\n" notes are shared with "\n" line ends.
		assertShared(shadowOf(main).getNextStartedActivity(), "Newer", "Newer", "Acts 2:1",
				"Psalm 23:1", "Pastor Ade", "Congress", "first\nsecond\n");

		ListView list = main.listFragment.getListView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		SermonPreviewActivity preview = Robolectric.buildActivity(SermonPreviewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(preview).clickMenuItem(R.id.share_sermon);
		assertShared(shadowOf(preview).getNextStartedActivity(), "Older", "John 3:16", "Vigil", "a\n");
	}

	@Test
	public void deleteFromListAsksFirst() throws Exception {
		MainActivity main = start();
		App.contextMenu(main.listFragment.getListView(), 1, "Delete");
		// The negative button leaves both rows.
		answer("Do you want to delete Older", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, App.rows(main).size());

		App.contextMenu(main.listFragment.getListView(), 1, "Delete");
		// After "OK" only "Newer" remains, and deleteSermon leaves no sermon in MySermonHelper.
		answer("Do you want to delete Older", AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Newer\tActs 2:1\t\tTue 02 Jan, 2024 09:00"), App.rows(main));
		assertNull(MySermonHelper.getSermon());
	}

	@Test
	public void deleteFromPreviewClosesIt() throws Exception {
		MainActivity main = start();
		ListView list = main.listFragment.getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		SermonPreviewActivity preview = Robolectric.buildActivity(SermonPreviewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(preview).clickMenuItem(R.id.delete_sermon);
		answer("Do you want to delete Newer", AlertDialog.BUTTON_POSITIVE);
		// The preview closes after deleting "Newer", and the list keeps only "Older".
		assertTrue(preview.isFinishing());
		assertEquals(1, App.rows(main).size());
		assertEquals("Older", main.listFragment.getListAdapter().getItem(0).toString().split("\t")[0]);
	}
}
