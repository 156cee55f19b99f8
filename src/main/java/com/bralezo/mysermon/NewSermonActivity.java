package com.bralezo.mysermon;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The screen of NewSermonFragment: "Save" stores the form as a new sermon and goes back to the
 * list.
 */
public class NewSermonActivity extends ActionBarActivity implements
		NewSermonFragment.OnFragmentInteractionListener {

	NewSermonFragment form;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			form = new NewSermonFragment();
			form.setArguments(formState());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, form).commit();
		} else {
			form = (NewSermonFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}

	/** The fields the form opens with, under the keys of its saved state; none for a new sermon. */
	Bundle formState() {
		return null;
	}

	/** Stores the form. */
	void save() {
		form.saveSermon();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_sermon, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save_sermon) {
			save();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFragmentInteraction(String value, int requestCode) {

	}
}
