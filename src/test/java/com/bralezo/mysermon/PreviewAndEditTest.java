/*
 * Opens a saved sermon's preview by tapping its list row and checks the shown fields and the Up
 * target. It then opens the editor from the preview, edits the title, the event and the notes, and
 * saves. The preview, the stored row and the list must all show the edit, under the same id and
 * date.
 */
package com.bralezo.mysermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndEditTest {

	/**
	 * Kept so the edit test can restart the list after the preview and the editor.
	 */
	private ActivityController<MainActivity> start;

	/** Starts the app with one saved sermon and taps its row. */
	private ActivityController<SermonPreviewActivity> preview() throws Exception {
		App.save("Grace", "Ephesians 2:8", "Mon 01 Jan, 2024 09:00", Sermon.Event.VIGIL,
				"one\r\ntwo\r\n");
		start = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the loader, so that list child 0 exists before it is tapped.
		App.rows(start.get());
		ListView list = start.get().listFragment.getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(start.get()).getNextStartedActivity();
		start.pause().stop();
		return Robolectric.buildActivity(SermonPreviewActivity.class, intent).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedRowOpensItsPreview() throws Exception {
		SermonPreviewActivity preview = preview().get();
		assertEquals("Grace", preview.getSupportActionBar().getTitle().toString());
		assertTrue((preview.getSupportActionBar().getDisplayOptions()
				& ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// The notes stored as "one\r\ntwo\r\n" show with "\n" line ends.
		assertEquals(Arrays.asList("Grace", "Ephesians 2:8", "Psalm 23:1", "Pastor Ade", "Vigil",
				"one\ntwo\n"), Arrays.asList(text(preview, R.id.preview_title),
				text(preview, R.id.preview_bible_verse), text(preview, R.id.preview_memory_verse),
				text(preview, R.id.preview_preacher), text(preview, R.id.preview_event),
				text(preview, R.id.preview_notes)));

		// Up from the preview leads back to MainActivity.
		assertEquals(MainActivity.class.getName(),
				preview.getSupportParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void editUpdatesTheSameRowAndThePreviewAndListShowIt() throws Exception {
		ActivityController<SermonPreviewActivity> previewScreen = preview();
		SermonPreviewActivity preview = previewScreen.get();
		// The tapped row's id. It is compared with the stored row after saving, to show the edit
		// updated that row rather than inserting a new one.
		int id = MySermonHelper.getSermon().getId();

		// Tapping the notes opens the editor. So does "Edit" in the list's context menu, which
		// needs the list started to take the long press.
		preview.findViewById(R.id.preview_notes).performClick();
		assertEquals(EditSermonActivity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		start.start();
		App.contextMenu(start.get().listFragment.getListView(), 0, "Edit");
		assertEquals(EditSermonActivity.class.getName(),
				shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
		start.stop();

		// The menu's intent is the one used to build the editor below.
		shadowOf(preview).clickMenuItem(R.id.edit_sermon);
		Intent intent = shadowOf(preview).getNextStartedActivity();
		previewScreen.pause().stop();
		EditSermonActivity editor =
				Robolectric.buildActivity(EditSermonActivity.class, intent).setup().get();
		View form = editor.form.getView();
		EditText title = form.findViewById(R.id.new_title);
		Spinner event = form.findViewById(R.id.event_spinner);
		assertEquals("Grace", title.getText().toString());
		assertEquals(Sermon.Event.VIGIL, event.getSelectedItem());
		assertEquals(Arrays.asList("Ephesians 2:8", "Psalm 23:1", "Pastor Ade"),
				Arrays.asList(text(editor, R.id.new_bible_verse),
						text(editor, R.id.new_memory_verse), text(editor, R.id.new_preacher)));

		title.setText("Grace abounds");
		event.setSelection(Sermon.Event.SHILOH.ordinal());
		ListView notes = form.findViewById(R.id.notes_list);
		// The two stored notes, one and two.
		assertEquals(2, notes.getAdapter().getCount());
		// Note 0 becomes "ONE" and "three" is added, so the notes read ONE, two, three.
		notes.performItemClick(notes.getChildAt(0), 0, 0);
		EditText note = form.findViewById(R.id.new_note);
		note.setText("ONE");
		form.findViewById(R.id.new_sermon_add_note_button).performClick();
		note.setText("three");
		form.findViewById(R.id.new_sermon_add_note_button).performClick();
		shadowOf(editor).clickMenuItem(R.id.save_sermon);
		assertTrue(editor.isFinishing());
		// EditSermonActivity.save sets RESULT_OK before the screen finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		previewScreen.restart().resume();
		// The preview is handed the editor's result. After that it must show the edited sermon in
		// the title bar and in its fields.
		shadowOf(preview).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("Grace abounds", preview.getSupportActionBar().getTitle().toString());
		assertEquals(Arrays.asList("Grace abounds", "Shiloh", "ONE\ntwo\nthree\n"),
				Arrays.asList(text(preview, R.id.preview_title), text(preview, R.id.preview_event),
						text(preview, R.id.preview_notes)));

		Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
				.query(MySermonProvider.CONTENT_URI, new String[] {"_id", "title"}, null, null, null);
		// Still one row, so saving the edit inserted nothing.
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(id, rows.getInt(0));
		assertEquals("Grace abounds", rows.getString(1));
		rows.close();
		start.start().resume();
		// The date is never written by the edit, so the row keeps its first date.
		assertEquals(Arrays.asList("Grace abounds\tEphesians 2:8\t\tMon 01 Jan, 2024 09:00"),
				App.rows(start.get()));
	}
}
