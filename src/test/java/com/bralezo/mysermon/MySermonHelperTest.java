/*
 * Checks that parseEvent reads every label back, and that the Bible verse field completes only the
 * word under the cursor through SpaceTokenizer.
 */
package com.bralezo.mysermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySermonHelperTest {

	@Test
	public void everyEventLabelReadsBackAsItsEvent() {
		for (Sermon.Event event : Sermon.Event.values()) {
			// No label falls through to the CHURCH_SERVICE default unless it is that event's own
			// label.
			assertEquals(event, MySermonHelper.parseEvent(event.toString()));
		}
	}

	@Test
	public void verseFieldCompletesTheWordAfterASpace() throws Exception {
		NewSermonActivity screen = Robolectric.buildActivity(NewSermonActivity.class).setup().get();
		MultiAutoCompleteTextView verse = screen.form.getView().findViewById(R.id.new_bible_verse);
		verse.requestFocus();
		verse.setText("Read Joh");
		verse.setSelection(verse.length());
		List<String> offered = new ArrayList<String>();
		// Filtering runs off the main thread, so the adapter is polled up to 200 times, 10 ms
		// apart, until it offers something.
		for (int i = 0; i < 200 && offered.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			ListAdapter adapter = verse.getAdapter();
			for (int j = 0; j < adapter.getCount(); j++) {
				offered.add(adapter.getItem(j).toString());
			}
		}
		assertTrue(offered.toString(), offered.contains("John"));
		// From cursor 8 in "Read Joh", findTokenStart walks back to index 5. So only "Joh"
		// filters, and "Read" is never offered.
		assertTrue(offered.toString(), !offered.contains("Read"));

		verse.showDropDown();
		verse.onCommitCompletion(new CompletionInfo(0, offered.indexOf("John"), "John"));
		// The commit replaces "Joh" (indices 5 to 8) with terminateToken("John"), which is "John
		// ".
		assertEquals("Read John ", verse.getText().toString());
	}
}
