package com.bralezo.mysermon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: the list of saved sermons, and "New sermon", which opens the form in a screen of
 * its own.
 */
public class MainActivity extends ActionBarActivity implements
		SermonListFragment.OnFragmentInteractionListener {

	SermonListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			listFragment = new SermonListFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, listFragment).commit();
		} else {
			listFragment = (SermonListFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list's view exists from here on, so the loader can hand it the rows.
		getSupportLoaderManager().initLoader(SermonListFragment.URL_LOADER, null, listFragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.new_sermon) {
			startActivity(new Intent(this, NewSermonActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFragmentInteraction(String id) {

	}
}
