/*
 * Checks the launch path through the splash activity, then Main's first-run dialogs and its back
 * handling, by reading the counters the app keeps in the default shared preferences. Robolectric
 * gives each test fresh preferences, so the first launch is the default state. launch() returns
 * the intent the splash sends, so Main is built from it as the launcher would.
 */
package com.mitaria.dict.enes.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Launch, first-run dialogs and the exit interstitial, from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// AsyncTasks run inline, so counters and dialogs are in place before each assertion.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling runs any start the splash delayed, so the returned intent is the one that was
		// finally sent.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void launchesOneToFiveOpenMainAtOnceAndLaterOnesAfterTheDelay() {
		// The first five launches start Main during setup without idling and finish the splash;
		// the counter under mNumExecsSplash goes up by one each time, from 1 to 5.
		for (int i = 1; i <= 5; i++) {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			assertTrue(splash.isFinishing());
			assertEquals(i, prefs.getInt("mNumExecsSplash", 0));
		}
		// The sixth launch must take at least 1500 ms of real time before it hands over the Main
		// intent, and it raises the counter to 6.
		long start = System.currentTimeMillis();
		Intent intent = launch();
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		assertEquals(6, prefs.getInt("mNumExecsSplash", 0));
	}

	@Test
	public void firstLaunchShowsWelcomeAndEulaWhoseOkRecordsAcceptance() {
		Main main = Robolectric.buildActivity(Main.class, launch()).setup().get();
		// Two dialogs are shown on a first run: the welcome message first and the EULA last.
		AlertDialog eula = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals("EULA", shadowOf(eula).getTitle().toString());
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		AlertDialog welcome = (AlertDialog)ShadowAlertDialog.getShownDialogs().get(0);
		assertEquals(main.getString(R.string.welcome), shadowOf(welcome).getMessage().toString());

		// Accepting the EULA clears isFirstRun and records this run, so num_execs becomes 1.
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("isFirstRun", true));
		assertEquals(1, prefs.getInt("num_execs", 0));

		// A second Main shows no new dialog, so the shown count stays at 2, and it raises
		// num_execs to 2.
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		assertEquals(2, prefs.getInt("num_execs", 0));
	}

	@Test
	public void eulaCancelResetsTheCountAndCloses() {
		Main main = Robolectric.buildActivity(Main.class, launch()).setup().get();
		((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals(0, prefs.getInt("num_execs", -1));
	}

	@Test
	public void backFromTheSixthLaunchGoesAheadWhenNoAdShows() {
		// These values make this Main a later, non-first run (the sixth) so no first-run dialog
		// appears, and back must then finish it when no ad is shown.
		prefs.edit().putInt("num_execs", 5).putBoolean("isFirstRun", false).commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
