package com.bralezo.mysermon;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

/**
 * What the screens share: the sermon chosen in the list, handed from screen to screen, and the
 * actions and widget helpers that more than one screen uses.
 */
public class MySermonHelper {

	private static Sermon sermon;

	public static void setSermon(Sermon s) {
		sermon = s;
	}

	public static Sermon getSermon() {
		return sermon;
	}

	/**
	 * Offers the sermon to other apps as plain text: its title as the subject, its fields and
	 * notes as the text.
	 */
	public static void shareSermon(Context context, Sermon s) {
		StringBuilder text = new StringBuilder();
		text.append(s.getTitle()).append("\n");
		text.append(s.getDateString()).append("\n");
		text.append(s.getEvent()).append("\n");
		text.append("Bible verse: ").append(s.getBibleVerse()).append("\n");
		text.append("Memory verse: ").append(s.getMemoryVerse()).append("\n");
		text.append("Preacher: ").append(s.getPreacher()).append("\n\n");
		text.append(s.getSermonText());

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, s.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		context.startActivity(Intent.createChooser(intent,
				context.getString(R.string.share_sermon)));
	}

	/** Deletes the stored sermon's row by its id; no sermon is stored afterwards. */
	public static void deleteSermon(Context context) {
		context.getContentResolver().delete(
				ContentUris.withAppendedId(MySermonProvider.CONTENT_URI, sermon.getId()),
				null, null);
		sermon = null;
	}

	/**
	 * The event whose label is the given text, the reverse of Sermon.Event.toString(), which is
	 * what is stored; an unknown label reads as the event a new Sermon starts with.
	 */
	public static Sermon.Event parseEvent(String label) {
		for (Sermon.Event event : Sermon.Event.values()) {
			if (event.toString().equals(label)) {
				return event;
			}
		}
		return Sermon.Event.CHURCH_SERVICE;
	}

	/**
	 * Makes the list as tall as all its rows, so that inside a scrolling form it shows every row
	 * instead of scrolling on its own.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int width = listView.getWidth();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
				width > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** Splits the text into words on spaces, for completing one word at a time. */
	public static class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

		@Override
		public int findTokenStart(CharSequence text, int cursor) {
			int start = cursor;
			while (start > 0 && text.charAt(start - 1) != ' ') {
				start--;
			}
			return start;
		}

		@Override
		public int findTokenEnd(CharSequence text, int cursor) {
			int end = cursor;
			while (end < text.length() && text.charAt(end) != ' ') {
				end++;
			}
			return end;
		}

		@Override
		public CharSequence terminateToken(CharSequence text) {
			return text + " ";
		}
	}
}
