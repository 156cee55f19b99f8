/*
 * Lists every saved sermon, newest first, by loading rows from MySermonProvider through a
 * CursorLoader and rebuilding sermonList, which backs the ArrayAdapter. Tapping a sermon, or
 * choosing Edit or Delete from its context menu, first stores it with MySermonHelper.setSermon,
 * because the preview and edit activities and deleteSermon read the sermon from there. After a
 * confirmed delete the loader is restarted, so the list reloads from the provider.
 */
package com.bralezo.mysermon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p />
 * <p />
 * Activities containing this fragment MUST implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class SermonListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * The only loader id onCreateLoader handles; any other id gets a null loader.
	 */
	public static final int URL_LOADER = 0;
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Must match the column names saveSermon writes; onLoadFinished looks each one up with
	 * getColumnIndexOrThrow, which throws if a name is missing.
	 */
	String[] projections = {"title", "bible_verse", "creation_date", "event",
			"memory_verse", "preacher", "sermon_text", "_id"
	};
	private String mParam1;
	private String mParam2;

	private OnFragmentInteractionListener mListener;

	// The adapter that binds our data to the Listview
	private ArrayAdapter<Sermon> sermonAdapter;

	// Array List of Sermon objects, to be populated from our SQLiteDatabase
	List<Sermon> sermonList;


	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment SermonListFragment.
	 */
	public static SermonListFragment newInstance(String param1, String param2) {
		// The two strings travel as fragment arguments and are read back into mParam1 and mParam2
		// in onCreate.
		SermonListFragment fragment = new SermonListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public SermonListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sermon_list, container, false);

		// A fresh empty list for each view; onLoadFinished fills this same list and the adapter
		// shows it.
		sermonList = new ArrayList<Sermon>();
		sermonAdapter = new ArrayAdapter<Sermon>(view.getContext(),
				R.layout.sermon_list_item, sermonList);
		setListAdapter(sermonAdapter);
		return view;
	}

	@Override
	public void onListItemClick(ListView lv, View v, int pos, long id) {
		Sermon sermon = (Sermon) getListAdapter().getItem(pos);
		// Must come before starting SermonPreviewActivity, which reads the sermon in onCreate and
		// finishes at once if none is set.
		MySermonHelper.setSermon(sermon);
		startActivityForResult(new Intent(getActivity(),
				SermonPreviewActivity.class), 1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerForContextMenu(getListView());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo extraInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Uses Sermon.toString, so the header is the title, a tab, the verse, two tabs, then the
		// date.
		String title = getListAdapter().getItem(extraInfo.position).toString();
		menu.setHeaderTitle(title);
		// Ids 100, 101 and 102 are the values onContextItemSelected compares against.
		menu.add(Menu.NONE, 100, 1, "Edit");
		menu.add(Menu.NONE, 101, 2, "Share");
		menu.add(Menu.NONE, 102, 3, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo extraInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final Sermon s = (Sermon) getListAdapter().getItem(extraInfo.position);
		if (item.getItemId() == 100) {
			MySermonHelper.setSermon(s);
			startActivityForResult(new Intent(getActivity(),
					EditSermonActivity.class), 0);
		}
		if (item.getItemId() == 101) {
			MySermonHelper.shareSermon(getActivity(), s);
		}
		if (item.getItemId() == 102) {
			// deleteSermon takes only a context, so the sermon to delete has to be stored in the
			// helper before the dialog runs.
			MySermonHelper.setSermon(s);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Do you want to delete " + s.getTitle());
			builder.setTitle("Delete Sermon");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MySermonHelper.deleteSermon(getActivity());
							// Reloads from the provider so the deleted sermon disappears from the
							// list.
							getActivity()
									.getSupportLoaderManager().restartLoader(
											URL_LOADER, null,
											SermonListFragment.this);
						}
					});
			builder.setNegativeButton("No", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(String id);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		switch (id){
			case URL_LOADER:
				// Newest first by creation_date, ordered by the stored date text.
				loader = new CursorLoader(getActivity(), MySermonProvider.CONTENT_URI, projections, null, null, "creation_date DESC");

				break;
			default:
				break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Cleared first so each load replaces the list rather than appending duplicates.
		sermonList.clear();
		Log.d("MySermon", "after retrieving contents");
		// An empty cursor skips the loop, leaving an empty list, but the adapter is still notified
		// below.
		if (cursor.moveToFirst()){	
			do {
		        // Starts with defaults, including a current-time date string, which the stored
		        // creation_date then overwrites.
		        Sermon sermon = new Sermon();
		        int i = cursor.getColumnIndexOrThrow("bible_verse");
		        sermon.setBibleVerse(cursor.getString(i));
		        
		        i = cursor.getColumnIndexOrThrow("creation_date");
		        sermon.setDateString(cursor.getString(i));
		        
		        i = cursor.getColumnIndexOrThrow("event");
		        sermon.setEvent(MySermonHelper.parseEvent(cursor.getString(i)));
		        
		        i = cursor.getColumnIndexOrThrow("memory_verse");
		        sermon.setMemoryVerse(cursor.getString(i));
		        
		        i = cursor.getColumnIndexOrThrow("preacher");
		        sermon.setPreacher(cursor.getString(i));
		        
		        i = cursor.getColumnIndexOrThrow("sermon_text");
		        // Splits on "\r\n"; because notesToString writes it after every note and
		        // String.split drops trailing empty parts, "a\r\nb\r\n" gives [a, b].
		        sermon.stringToNote(cursor.getString(i));
		        
		        i = cursor.getColumnIndexOrThrow("title");
		        sermon.setTitle(cursor.getString(i));
		        
		        i = cursor.getColumnIndexOrThrow("_id");
		        sermon.setId(cursor.getInt(i));
		        sermonList.add(sermon);
		    }while (cursor.moveToNext());
		}
		sermonAdapter.notifyDataSetChanged();

	}

	/**
	 * No cursor is kept after onLoadFinished, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

}
