/*
 * Drives MainActivity and NewSermonActivity under Robolectric, as a user would. One test checks
 * that the list starts empty and then shows saved rows newest first. The other fills the form,
 * edits and deletes notes, rotates, saves, and finds the sermon in the list.
 */
package com.bralezo.mysermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startListsEverySavedSermonNewestFirst() throws Exception {
		assertEquals(Collections.emptyList(),
				App.rows(Robolectric.buildActivity(MainActivity.class).setup().get()));

		App.save("Older", "John 3:16", "Mon 01 Jan, 2024 09:00", Sermon.Event.VIGIL, "a\r\n");
		App.save("Newer", "John 3:16", "Tue 02 Jan, 2024 09:00", Sermon.Event.SHILOH, "b\r\n");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each row's text is the title, Bible verse, an empty field and the date, joined by tabs.
		assertEquals(Arrays.asList("Newer\tJohn 3:16\t\tTue 02 Jan, 2024 09:00",
				"Older\tJohn 3:16\t\tMon 01 Jan, 2024 09:00"), App.rows(main));
	}

	@Test
	public void newSermonIsWrittenKeptOnRotationAndSavedToTheList() throws Exception {
		ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(start.get()).clickMenuItem(R.id.new_sermon);
		Intent intent = shadowOf(start.get()).getNextStartedActivity();
		// The list is paused and stopped as if the form covered it. It is restarted at the end to
		// show the saved sermon.
		start.pause().stop();
		ActivityController<NewSermonActivity> screen =
				Robolectric.buildActivity(NewSermonActivity.class, intent).setup();
		View form = screen.get().form.getView();
		// A new sermon's date label is today in "EE dd MMM, yyyy" form.
		assertEquals(DateFormat.format("EE dd MMM, yyyy", new Date()).toString(),
				((TextView) form.findViewById(R.id.new_sermon_date)).getText().toString());
		Spinner events = form.findViewById(R.id.event_spinner);
		// The spinner holds exactly one entry per Sermon.Event.
		assertEquals(Sermon.Event.values().length, events.getAdapter().getCount());

		events.setSelection(Sermon.Event.CONVENTION.ordinal());
		((EditText) form.findViewById(R.id.new_title)).setText("Grace");
		((EditText) form.findViewById(R.id.new_bible_verse)).setText("Ephesians 2:8");
		((EditText) form.findViewById(R.id.new_memory_verse)).setText("Romans 5:8");
		((EditText) form.findViewById(R.id.new_preacher)).setText("Pastor Bola");
		EditText note = form.findViewById(R.id.new_note);
		for (String text : new String[] {"one", "two", "three"}) {
			note.setText(text);
			// Each click adds the note field's text as a new note, giving one, two, three.
			form.findViewById(R.id.new_sermon_add_note_button).performClick();
		}
		ListView notes = form.findViewById(R.id.notes_list);
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping note 1 ("two") loads it into the note field. Adding again replaces it, so the
		// notes become one, TWO, three. Deleting row 0 then leaves TWO, three.
		notes.performItemClick(notes.getChildAt(1), 1, 1);
		assertEquals("two", note.getText().toString());
		note.setText("TWO");
		form.findViewById(R.id.new_sermon_add_note_button).performClick();
		App.contextMenu(notes, 0, "Delete");
		assertEquals(2, notes.getChildCount());
		assertEquals(Arrays.asList("TWO", "three"), screen.get().form.buildSermon().getNotes());
		// The note being edited is "three" at index 1, and then row 0 is deleted. Adding "THREE"
		// leaves only ["THREE"], so the pending edit follows its note to index 0.
		notes.performItemClick(notes.getChildAt(1), 1, 1);
		App.contextMenu(notes, 0, "Delete");
		note.setText("THREE");
		form.findViewById(R.id.new_sermon_add_note_button).performClick();
		assertEquals(Arrays.asList("THREE"), screen.get().form.buildSermon().getNotes());

		// Rebuilds the activity as a rotation does. The fields below must come back from the
		// fragment's saved state.
		screen.recreate();
		Sermon kept = screen.get().form.buildSermon();
		assertEquals(Arrays.asList("Grace", "Ephesians 2:8", "Romans 5:8", "Pastor Bola",
				Sermon.Event.CONVENTION, Arrays.asList("THREE")),
				Arrays.asList(kept.getTitle(), kept.getBibleVerse(), kept.getMemoryVerse(),
						kept.getPreacher(), kept.getEvent(), kept.getNotes()));

		shadowOf(screen.get()).clickMenuItem(R.id.save_sermon);
		assertTrue(screen.get().isFinishing());
		// Back on the list, the loader reloads and shows the one saved row.
		start.restart().resume();
		assertEquals(1, App.rows(start.get()).size());
		assertTrue(App.rows(start.get()).get(0).startsWith("Grace\tEphesians 2:8\t\t"));
	}
}
