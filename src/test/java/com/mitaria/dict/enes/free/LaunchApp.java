/*
 * Drives the app end to end under Robolectric and prints what a user would see instead of
 * asserting: the activity the splash starts, any dialogs still open, the search box, the
 * translation direction and each result row. AsyncTasks run inline and the main looper is idled
 * after each step, so work posted by the splash and by the search has finished before the screen
 * is read.
 */
package com.mitaria.dict.enes.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: opens the launcher activity as the host does, follows it into Main and prints the
 * screen. With -Dquery=WORD it types WORD, presses search and prints the rows.
 * Run with: mvn test -Dtest=LaunchApp [-Dquery=WORD]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		// This must come before any activity is built, so that AsyncTasks started during setup run
		// at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs whatever the splash posted to the main looper, so a start it delays is recorded
		// before getNextStartedActivity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash opened: " + next.getComponent().getClassName());

		// Main is built from the splash's own intent, so it starts the way it would from the
		// launcher.
		Main main = Robolectric.buildActivity(Main.class, next).setup().visible().get();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The shown-dialogs list also keeps dismissed dialogs, so only those still showing are
			// printed.
			if (dialog.isShowing()) {
				System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
			}
		}
		print(main);

		String query = System.getProperty("query");
		// An empty -Dquery counts as no query, and the second print is skipped.
		if (query != null && query.length() > 0) {
			((TextView)main.findViewById(R.id.edit_text_search)).setText(query);
			main.findViewById(R.id.btn_search).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			print(main);
		}
	}

	private static void print(Main main) {
		System.out.println("Search box: [" + ((TextView)main.findViewById(R.id.edit_text_search)).getText() + "]");
		// The direction comes from the drawable the from-flag was created from: flag1 means
		// English to Spanish, and anything else means Spanish to English.
		System.out.println("Direction: " + (shadowOf(((ImageView)main.findViewById(R.id.flag_from)).getDrawable()).getCreatedFromResId() == R.drawable.flag1 ? "English -> Spanish" : "Spanish -> English"));
		ListAdapter adapter = main.getListAdapter();
		System.out.println("Rows: " + adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing a null convertView makes the adapter build every row, so all rows print
			// whether or not the ListView has laid them out.
			System.out.println("  " + texts(adapter.getView(i, null, main.getListView())));
		}
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView)view).getText();
			// This walks the views depth first and joins every non-empty text with " | ". A row
			// showing "cat" and "gato" gives "cat | gato | ", and an empty TextView adds nothing.
			return text.length() > 0 ? text + " | " : "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup)view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
