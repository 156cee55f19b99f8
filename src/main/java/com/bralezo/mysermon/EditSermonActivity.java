package com.bralezo.mysermon;

import android.content.ContentUris;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Edits the sermon held by MySermonHelper in the form of a new sermon. "Save" updates that
 * sermon's row, leaves the edited sermon in MySermonHelper and closes.
 */
public class EditSermonActivity extends NewSermonActivity {

	/** The sermon's fields under the keys that NewSermonFragment.onSaveInstanceState writes. */
	@Override
	Bundle formState() {
		Sermon sermon = MySermonHelper.getSermon();
		Bundle state = new Bundle();
		state.putString("title", sermon.getTitle());
		state.putString("bible_verse", sermon.getBibleVerse());
		state.putString("memory_verse", sermon.getMemoryVerse());
		state.putString("preacher", sermon.getPreacher());
		state.putStringArrayList("sermon_text", new ArrayList<String>(sermon.getNotes()));
		state.putInt("event", sermon.getEvent().ordinal());
		return state;
	}

	/** Updates the sermon's own row; its id and creation date stay. */
	@Override
	void save() {
		Sermon old = MySermonHelper.getSermon();
		Sermon sermon = form.buildSermon();
		sermon.setId(old.getId());
		sermon.setDateString(old.getDateString());

		form.values.clear();
		form.values.put("bible_verse", sermon.getBibleVerse());
		form.values.put("event", sermon.getEvent().toString());
		form.values.put("memory_verse", sermon.getMemoryVerse());
		form.values.put("preacher", sermon.getPreacher());
		form.values.put("sermon_text", sermon.notesToString());
		form.values.put("title", sermon.getTitle());
		form.cr.update(ContentUris.withAppendedId(MySermonProvider.CONTENT_URI, sermon.getId()),
				form.values, null, null);

		MySermonHelper.setSermon(sermon);
		setResult(RESULT_OK);
	}
}
