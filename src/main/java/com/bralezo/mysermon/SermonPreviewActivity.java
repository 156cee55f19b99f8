/*
 * Shows the sermon stored in MySermonHelper through SermonPreviewFragment and offers menu actions
 * to edit, share or delete it. Editing runs EditSermonActivity, and the title is re-read from the
 * helper on return.
 */
package com.bralezo.mysermon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class SermonPreviewActivity extends ActionBarActivity implements
		SermonPreviewFragment.OnFragmentInteractionListener {

	SermonPreviewFragment spFragment;
	Sermon sermon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sermon_preview);
		// Added only on first creation; after recreation the fragment manager restores the
		// fragment, and spFragment stays null.
		if (savedInstanceState == null) {
			spFragment = new SermonPreviewFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, spFragment).commit();
		}

		sermon = MySermonHelper.getSermon();
		if (sermon != null) {
			this.setTitle(sermon.getTitle());
		} else {
			// Closes at once when no sermon was stored in the helper.
			finish();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sermon_preview, menu);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit may rename the sermon, so the title is re-read from the helper whatever the
		// result code.
		this.setTitle(MySermonHelper.getSermon().getTitle());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.edit_sermon) {
			startActivityForResult(new Intent(this, EditSermonActivity.class),
					1);
		}
		if (id == R.id.share_sermon) {
			MySermonHelper.shareSermon(this, MySermonHelper.getSermon());
		}
		if (id == R.id.delete_sermon) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to delete " + sermon.getTitle());
			builder.setTitle("Delete Sermon");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes the sermon held in MySermonHelper, then closes the preview.
							MySermonHelper.deleteSermon(SermonPreviewActivity.this);
							finish();
						}
					});
			builder.setNegativeButton("No", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onFragmentInteraction(Sermon newSermon) {

	}

}
