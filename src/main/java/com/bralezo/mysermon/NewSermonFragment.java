/*
 * Collects a new sermon's title, verses, preacher, event and notes, then builds a Sermon from
 * these widgets and inserts it through the content provider. Notes are typed into one field and
 * added with the button. Tapping a listed note loads it back into that field, and edited_position
 * records which index the next add replaces; -1 means append. Field values go into a Bundle under
 * keys that loadSavedInstanceState reads back on rebuild.
 */
package com.bralezo.mysermon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be attached to an activity implementing OnFragmentInteractionListener, or onAttach throws.
 */
public class NewSermonFragment extends Fragment implements AdapterView.OnItemClickListener {

	private OnFragmentInteractionListener mListener;
	private ArrayAdapter<Sermon.Event> eventAdapter;
	private ArrayAdapter<String> noteAdapter;
	private MultiAutoCompleteTextView editBibleVerse;
	private MultiAutoCompleteTextView editMemoryVerse;
	private MultiAutoCompleteTextView editPreacher;
	private MultiAutoCompleteTextView editNote;
	private EditText editTitle;
	private Spinner eventSpinner;
	private ListView noteListView;
	private TextView txtDate;

	/**
	 * Backs noteAdapter directly, so every change here must be followed by notifyDataSetChanged to
	 * show up.
	 */
	private List<String> notes;

	/**
	 * Reused for every insert; saveSermon clears it first, so no earlier sermon's values leak in.
	 */
	ContentValues values;
	ContentResolver cr;

	// would end being used as position index, so start value will be -1
	private int edited_position = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_sermon, container,
				false);

		eventSpinner = view.findViewById(R.id.event_spinner);
		Sermon.Event[] events = Sermon.Event.values();
		eventAdapter = new ArrayAdapter<Sermon.Event>(view.getContext(),
				R.layout.spinner_dropdown_item, events);
		eventSpinner.setAdapter(eventAdapter);

		editTitle = view.findViewById(R.id.new_title);

		editPreacher = view.findViewById(R.id.new_preacher);
		editBibleVerse = view.findViewById(R.id.new_bible_verse);
		editMemoryVerse = view.findViewById(R.id.new_memory_verse);
		editNote = view.findViewById(R.id.new_note);
		// Runs only after all four autocomplete fields are found, because it sets tokenizers and
		// adapters on each of them.
		prepAutoCompletion();

		noteListView = view.findViewById(R.id.notes_list);
		noteListView.setOnItemClickListener(this);

		txtDate = view.findViewById(R.id.new_sermon_date);
		// Only for display: the Sermon built on save stamps its own date string in its
		// constructor, which also includes hours and minutes.
		Date date = Calendar.getInstance(Locale.getDefault()).getTime();
		CharSequence dateString = DateFormat.format("EE dd MMM, yyyy", date);
		txtDate.setText(dateString);

		ImageButton addButton = view.findViewById(R.id.new_sermon_add_note_button);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field is not checked, so pressing the button with no text still adds an
				// empty note.
				String note = editNote.getText().toString();
				onButtonPressed(note);
				editNote.setText("");
			}
		});

		values = new ContentValues();
		cr = getActivity().getContentResolver();

		notes = new ArrayList<String>();
		noteAdapter = new ArrayAdapter<String>(view.getContext(),
				R.layout.sermon_note_item, notes);
		// The adapter wraps the same notes list, so restored or added notes only need a refresh,
		// not a new adapter.
		noteListView.setAdapter(noteAdapter);
		// An editor hands the sermon in as arguments under the same keys.
		loadSavedInstanceState(savedInstanceState != null ? savedInstanceState : getArguments());

		return view;
	}

	public void onButtonPressed(String item) {
		// With no note under edit, the new note is appended at the end; otherwise the old one at
		// that index is swapped out. Example: notes [a, b, c] with edited_position 1 and item x
		// gives [a, x, c].
		if (edited_position <= -1) {
			edited_position = notes.size();
		} else {
			notes.remove(edited_position);
		}
		notes.add(edited_position, item);
		noteAdapter.notifyDataSetChanged();
		MySermonHelper.setListViewHeightBasedOnChildren(noteListView);

		// Ends edit mode so the next press appends instead of replacing the same index again.
		resetEditPosition();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for activities lacking the interface, and the rethrow names the
			// activity in the message.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here, after onCreateView has created noteListView, so the long press on a note
		// opens the Delete menu.
		registerForContextMenu(noteListView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 201 is what onContextItemSelected matches to delete the long-pressed note.
		menu.add(Menu.NONE, 201, 1, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 201) {
			AdapterView.AdapterContextMenuInfo extraInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// Removal is by position, so with duplicate notes the long-pressed row is the one removed.
			notes.remove(extraInfo.position);
			noteAdapter.notifyDataSetChanged();
			// A note being edited moves up when an earlier one goes, and edit mode ends when it goes.
			if (extraInfo.position < edited_position) {
				edited_position--;
			} else if (extraInfo.position == edited_position) {
				resetEditPosition();
			}
			MySermonHelper.setListViewHeightBasedOnChildren(noteListView);
		}
		return false;
	}

	public void resetEditPosition() {
		edited_position = -1;
	}

	public int getEditPosition() {
		return edited_position;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(String value, int requestCode);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Clears the bundle first, so only these keys plus whatever super adds are written.
		outState.clear();
		outState.putString("title", editTitle.getText().toString());
		outState.putString("bible_verse", editBibleVerse.getText().toString());
		outState.putString("memory_verse", editMemoryVerse.getText().toString());
		// This string is replaced by the int put under the same "event" key below, so restore
		// reads the spinner ordinal.
		outState.putString("event", eventSpinner.getSelectedItem().toString());
		outState.putString("preacher", editPreacher.getText().toString());
		// The cast holds because notes is always created as an ArrayList in onCreateView.
		outState.putStringArrayList("sermon_text", (ArrayList<String>) notes);
		outState.putInt("event",
				((Sermon.Event) eventSpinner.getSelectedItem()).ordinal());

		super.onSaveInstanceState(outState);
	}

	/**
	 * The Sermon gets the fragment's own notes list through setNotes, not a copy, so later edits
	 * here also change its notes.
	 */
	public Sermon buildSermon() {
		Sermon sermon = new Sermon(editTitle.getText().toString(),
				editBibleVerse.getText().toString(), editPreacher.getText()
						.toString());
		sermon.setEvent((Sermon.Event) eventSpinner.getSelectedItem());
		sermon.setMemoryVerse(editMemoryVerse.getText().toString());
		sermon.setNotes(notes);
		return sermon;
	}

	/**
	 * Keys are the provider's column names, the same ones SermonListFragment projects and reads
	 * back. Notes are joined by notesToString with "\r\n" after each one, and the event is stored
	 * as its display text, such as "Mid Week Service".
	 */
	public void saveSermon() {
		Sermon sermon = buildSermon();
		values.clear();
		values.put("bible_verse",
				sermon.getBibleVerse());
		values.put("creation_date",
				sermon.getDateString());
		values.put("event", sermon
				.getEvent().toString());
		values.put("memory_verse", sermon
				.getMemoryVerse());
		values.put("preacher", sermon.getPreacher());
		values.put("sermon_text",
				sermon.notesToString());
		values.put("title", sermon.getTitle());

		Uri uri = cr.insert(MySermonProvider.CONTENT_URI, values);
		Log.d("MySermon", uri.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// edit a note when clicked
		String s = parent.getAdapter().getItem(position).toString();
		// Marks this index so the next button press replaces this note rather than appending a new
		// one.
		edited_position = position;
		editNote.setText(s);
	}

	/**
	 * Every key is optional; any key that is absent leaves that widget as it was, and a null
	 * bundle changes nothing.
	 */
	private void loadSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("title")) {
				editTitle.setText(savedInstanceState.getString("title"));
			}
			if (savedInstanceState.containsKey("bible_verse")) {
				editBibleVerse.setText(savedInstanceState
						.getString("bible_verse"));
			}
			if (savedInstanceState.containsKey("memory_verse")) {
				editMemoryVerse.setText(savedInstanceState
						.getString("memory_verse"));
			}
			if (savedInstanceState.containsKey("preacher")) {
				editPreacher.setText(savedInstanceState.getString("preacher"));
			}
			if (savedInstanceState.containsKey("sermon_text")) {
				// Cleared first so restored notes replace the list instead of being added after
				// existing ones.
				notes.clear();
				List<String> savedNotes = savedInstanceState
						.getStringArrayList("sermon_text");
				for (String line : savedNotes) {
					notes.add(line);
					MySermonHelper.setListViewHeightBasedOnChildren(noteListView);
					noteAdapter.notifyDataSetChanged();
				}
			}
			if (savedInstanceState.containsKey("event")) {
				// The spinner adapter is built from Event.values() in declaration order, so the
				// saved ordinal is also the spinner position.
				eventSpinner.setSelection(savedInstanceState.getInt("event"));
			}
		}
	}

	private void prepAutoCompletion() {
		// One tokenizer instance is shared by all four fields, splitting their text into
		// separately completed words.
		MySermonHelper.SpaceTokenizer delim = new MySermonHelper.SpaceTokenizer();

		// Shared by the verse, memory verse and note fields; the preacher field uses its own list
		// of titles instead.
		ArrayAdapter<CharSequence> bibleChapters = ArrayAdapter.createFromResource(getActivity(),
				R.array.array_bible_chapter,
				R.layout.autocomplete_popup_item);

		editBibleVerse
				.setTokenizer(delim);
		editBibleVerse
				.setAdapter(bibleChapters);

		editMemoryVerse
				.setTokenizer(delim);
		editMemoryVerse
				.setAdapter(bibleChapters);

		editPreacher
				.setTokenizer(delim);
		editPreacher
				.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.array_preacher_title, R.layout.autocomplete_popup_item));

		editNote
				.setTokenizer(delim);
		editNote
				.setAdapter(bibleChapters);
	}
}
