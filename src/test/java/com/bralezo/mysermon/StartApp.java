package com.bralezo.mysermon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): MainActivity launched in Robolectric, its host here, with the app's
 * own manifest and resources. Sermons given as -Dsermons="title|bible verse|date;..." are saved
 * through MySermonProvider first; it prints the rows that the list shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		for (String sermon : System.getProperty("sermons", "").split(";")) {
			String[] fields = sermon.split("\\|");
			if (fields.length == 3) {
				App.save(fields[0], fields[1], fields[2], Sermon.Event.CHURCH_SERVICE, "");
			}
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(main.getTitle() + ": the list shows");
		for (String row : App.rows(main)) {
			System.out.println(row);
		}
	}
}
