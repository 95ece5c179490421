/*
 * Exercises Main's search screen under Robolectric through its real views, menu items and dialogs,
 * and checks the results against the bundled dictionary data, the shared preferences and the
 * favorites and history managers. setUp marks the first run as done so no welcome or EULA dialog
 * covers the screen, then builds Main. The helpers wrap the repeated steps: typing and searching,
 * reading rows, tapping stars, opening menus and confirming dialogs. Every step that posts work is
 * followed by idling the main looper, and AsyncTasks run inline, so results are in place by the
 * time they are asserted.
 */
package com.mitaria.dict.enes.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mitaria.dict.database.DictionarySearch;
import com.mitaria.dict.db.DBAdapter;
import com.mitaria.utils.ExtendedCheckBox;
import com.mitaria.utils.FavoritesManager;
import com.mitaria.utils.HistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen's jobs, through Main as the app joins it; past the first-run dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private SharedPreferences prefs;
	/**
	 * Kept so a test can pause, resume, recreate or destroy the same Main; start() replaces both
	 * this and main with a new instance.
	 */
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A num_execs of 1 with isFirstRun false matches a run after the EULA was accepted, so
		// Main opens without dialogs.
		prefs.edit().putInt("num_execs", 1).putBoolean("isFirstRun", false).commit();
		start();
	}

	private void start() {
		// setup takes the activity through create, start and resume, so Main is live when it
		// returns.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private AutoCompleteTextView box() {
		return (AutoCompleteTextView)main.findViewById(R.id.edit_text_search);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void search(String term) {
		box().setText(term);
		// Searching by button click; the idle that follows lets the results reach the list before
		// rows() reads them.
		main.findViewById(R.id.btn_search).performClick();
		idle();
	}

	/** The list's rows as "text=text2", with a star mark for favourites. */
	private List<String> rows() {
		ListAdapter adapter = main.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ExtendedCheckBox e = (ExtendedCheckBox)adapter.getItem(i);
			// The adapter's items are the ExtendedCheckBox objects themselves, so this reads the
			// flag the star set. For example, a favourite cat/gato row gives "*cat=gato".
			rows.add((e.getChecked() ? "*" : "") + e.getText() + "=" + e.getText2());
		}
		return rows;
	}

	private void star(int row) {
		ViewGroup view = (ViewGroup)main.getListAdapter().getView(row, null, main.getListView());
		// The first child of a built row is taken as its star, and clicking it toggles that
		// entry's favourite state.
		view.getChildAt(0).performClick();
	}

	private AlertDialog menuDialog(int itemId) {
		shadowOf(main).clickMenuItem(itemId);
		idle();
		// The dialog the menu item opened is read back as the latest AlertDialog shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void pick(AlertDialog dialog, int item) {
		// Item indexes follow the dialog's list order. In the favourites menu the tests use 0 to
		// export, 1 to clear, 2 to back up and 3 to restore.
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	private void yes() {
		// This confirms whichever dialog was shown last, so call it only right after the dialog to
		// confirm has appeared.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private Intent sharedIntent() {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share actions go through a chooser, and the send intent itself travels as the chooser's
		// EXTRA_INTENT.
		return (Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Opens Settings from the menu and picks a search type there, then returns to Main. */
	@SuppressWarnings("deprecation")
	private void setSearchType(String type) {
		shadowOf(main).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		// Main is paused while Settings is on top and resumed afterwards, as on a device, so the
		// changed search type is picked up on its return.
		controller.pause();
		Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		((ListPreference)settings.findPreference("pref_search_type")).setValue(type);
		controller.resume();
	}

	@Test
	public void searchesEnglishByButtonSearchActionAndEnterInEachSearchType() {
		search("Cat");
		// The default search type matches words that begin with the term, ignoring case: "Cat"
		// finds five words, cat through cathedral.
		assertEquals(Arrays.asList("cat=gato", "catch=atrapar", "category=categoría", "caterpillar=oruga",
			"cathedral=catedral"), rows());

		setSearchType("Exact match");
		box().setText("cat");
		// The IME search action and the Enter key each run the search just as the button does.
		box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals(Arrays.asList("cat=gato"), rows());

		setSearchType("Any substring");
		box().setText("book");
		box().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
		// With Any substring, "book" also finds notebook, where the term is not at the start.
		assertEquals(Arrays.asList("book=libro", "bookshop=librería", "notebook=cuaderno"), rows());

		ListAdapter suggestions = box().getAdapter();
		List<Object> history = new ArrayList<Object>();
		for (int i = 0; i < suggestions.getCount(); i++) {
			history.add(suggestions.getItem(i));
		}
		// Every searched term joins the history behind the box's suggestions, and "Cat" and "cat"
		// are kept as separate entries.
		assertTrue(history.containsAll(Arrays.asList("Cat", "cat", "book")));

		shadowOf(main).clickMenuItem(R.id.clear_history);
		// Clearing the history empties the suggestions at once, with no idle needed.
		assertEquals(0, box().getAdapter().getCount());
	}

	@Test
	public void flagsSwapTheDirectionAndSpanishIsSearchedWithoutAccents() {
		// Tapping the flags swaps the direction; flag2 on the from side means Spanish to English.
		main.findViewById(R.id.flags_layout).performClick();
		ImageView from = (ImageView)main.findViewById(R.id.flag_from);
		assertEquals(R.drawable.flag2, shadowOf(from.getDrawable()).getCreatedFromResId());

		// Spanish terms match whether or not they are typed with accents: "Cancion" finds canción,
		// and "niño" finds niño.
		search("Cancion");
		assertEquals(Arrays.asList("canción=song"), rows());
		search("niño");
		assertEquals(Arrays.asList("niño=child"), rows());
	}

	@Test
	public void starsAddAndRemoveFavouritesInBothDirections() {
		search("cat");
		star(0);
		// A favourite is keyed by its two texts joined with nothing between them, so cat/gato
		// becomes "catgato".
		assertTrue(FavoritesManager.isFavorite("catgato"));
		main.findViewById(R.id.btn_clear).performClick();
		// With the box cleared, the list shows the favourites, each starred.
		assertEquals(Arrays.asList("*cat=gato"), rows());

		main.findViewById(R.id.flags_layout).performClick();
		search("gato");
		assertEquals(Arrays.asList("gato=cat"), rows());
		// In the Spanish direction the key is "gatocat", which is separate from "catgato", so
		// starring and then unstarring it leaves the English favourite in place.
		star(0);
		search("gato");
		assertEquals(Arrays.asList("*gato=cat"), rows());
		star(0);
		assertFalse(FavoritesManager.isFavorite("gatocat"));

		main.findViewById(R.id.btn_clear).performClick();
		assertEquals(Arrays.asList("*cat=gato"), rows());
	}

	@Test
	public void favouritesHistoryAndDirectionSurviveAPauseAndANewStart() {
		search("dog");
		star(0);
		main.findViewById(R.id.flags_layout).performClick();
		controller.pause().stop().destroy();
		// Closing Main saves the favourites as word@translation, the history as its terms, and the
		// swapped direction as spinner position 1.
		assertEquals("dog@perro", prefs.getString("PREF_FAVORITES", null));
		assertEquals("dog", prefs.getString("PREF_HISTORY", null));
		assertEquals(1, prefs.getInt("PREF_SPINNER_POS", 0));

		// Emptying the in-memory managers proves that the new Main reloads them from preferences
		// rather than reusing the old static state.
		FavoritesManager.setFavoritesFromString(null);
		HistoryManager.setHistoryFromString(null);
		start();
		// With an empty box, the restored favourite appears starred, the history comes back as
		// suggestions, and the direction is still swapped.
		assertEquals(Arrays.asList("*dog=perro"), rows());
		assertEquals("dog", box().getAdapter().getItem(0));
		ImageView from = (ImageView)main.findViewById(R.id.flag_from);
		assertEquals(R.drawable.flag2, shadowOf(from.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favouritesMenuExportsClearsBacksUpAndRestores() {
		// Backup and restore need mounted external storage; the final check shows that removed
		// storage leaves only the export and clear items.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		search("tree");
		star(0);
		search("sun");
		star(0);

		AlertDialog menu = menuDialog(R.id.favorites);
		assertEquals(4, shadowOf(menu).getItems().length);
		pick(menu, 0);
		// The export writes one "word: translation" line per favourite, with sun before tree, the
		// reverse of the order they were starred.
		assertEquals("sun: sol\ntree: árbol", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

		pick(menuDialog(R.id.favorites), 2);
		yes();
		assertEquals(main.getString(R.string.backup_favorites_success), ShadowToast.getTextOfLatestToast());

		pick(menuDialog(R.id.favorites), 1);
		yes();
		// After the confirmed clear, the empty box shows no rows and the manager holds no
		// favourites.
		assertEquals(0, rows().size());
		assertEquals(0, FavoritesManager.FAVORITES.size());

		pick(menuDialog(R.id.favorites), 3);
		yes();
		assertEquals(main.getString(R.string.restore_favorites_success), ShadowToast.getTextOfLatestToast());
		// Restore brings both favourites back from the backup made before the clear.
		assertEquals(Arrays.asList("*sun=sol", "*tree=árbol"), rows());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertArrayEquals(new CharSequence[]{main.getString(R.string.export_favorites), main.getString(R.string.clear_favorites)},
			shadowOf(menuDialog(R.id.favorites)).getItems());
	}

	@Test
	public void longPressOpensTheEntryMenuWhoseCopyAndShareActOnTheEntry() {
		search("water");
		ListView list = main.getListView();
		// The long-click listener is called directly for row 0, passing no view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("water", shadowOf(menu).getTitle().toString());
		pick(menu, 0);
		ClipboardManager clipboard = (ClipboardManager)main.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the single line "water: agua" on the clipboard.
		assertEquals("water: agua", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		pick(ShadowAlertDialog.getLatestAlertDialog(), 1);
		assertEquals("water: agua", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTapSpeaksTheSideInTheSpeechLanguageOnceVoiceDataIsThere() {
		prefs.edit().putString("tts_locale", "es-ES").commit();
		// A new Main is started so that it reads the Spanish speech locale saved just before.
		start();
		// On start, Main asks for a voice-data check. A passing answer creates the TextToSpeech,
		// and its init listener is then fired by hand with SUCCESS.
		Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

		search("house");
		ListView list = main.getListView();
		// Tapping the row speaks its translation side, "casa" for house, in the es-ES locale
		// chosen above.
		list.performItemClick(main.getListAdapter().getView(0, null, list), 0, 0);
		assertEquals("casa", tts.getLastSpokenText());
		assertEquals(Locales.SPANISH_SPAIN, tts.getCurrentLanguage());
	}

	@Test
	public void withoutVoiceDataTheInstallPromptsNoTurnsSpeechOff() {
		// The Main built in setUp has already sent the check, so this test answers it with a
		// failure.
		Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.tts_prompt), shadowOf(prompt).getMessage().toString());
		// Declining the install prompt writes enable_tts as false; the true default proves the key
		// was written.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prefs.getBoolean("enable_tts", true));
	}

	@Test
	public void aRecreatedScreenRunsItsSearchAgain() {
		search("moon");
		// recreate destroys this instance and builds a new one from the saved state, so main must
		// be fetched again, and the looper idled so the new instance can run its search again.
		controller.recreate();
		main = controller.get();
		idle();
		assertEquals("moon", box().getText().toString());
		assertEquals(Arrays.asList("moon=luna"), rows());
	}

	@Test
	public void shareMoreAppsAndAdFreeItemsStartTheirIntents() {
		shadowOf(main).clickMenuItem(R.id.share);
		assertEquals(main.getString(R.string.android_market_share_link), sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(main).clickMenuItem(R.id.more_apps);
		// More apps opens a market search by publisher, built as a market: URI rather than a web
		// link.
		assertEquals(Uri.parse("market://search?q=pub:sampledeveloper"), shadowOf(main).getNextStartedActivity().getData());

		shadowOf(main).clickMenuItem(R.id.ad_free_version);
		Intent adFree = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, adFree.getAction());
		// The ad-free item opens the link string as a VIEW intent.
		assertEquals(Uri.parse(main.getString(R.string.android_market_ad_free_link)), adFree.getData());
	}

	@Test
	public void dbAdapterQueriesWithTheSameRulesAsTheSearch() {
		DBAdapter db = new DBAdapter(main).open();
		// The type argument follows the search types: for "cat", type 1 (exact) finds one row and
		// type 2 (prefix) finds five; for "book", type 3 (substring) finds three.
		assertEquals(1, db.query("cat", 1, true).getCount());
		assertEquals(5, db.query("cat", 2, true).getCount());
		assertEquals(3, db.query("book", 3, true).getCount());
		// With false the term is looked up on the Spanish side, so "cancion" finds canción and
		// column 0 holds the English "song".
		android.database.Cursor c = db.query("cancion", 2, false);
		assertTrue(c.moveToFirst());
		assertEquals("song", c.getString(0));
		db.close();
	}

	@Test
	public void closingTheSearchOrDBAdapterClosesItsOwnHandle() {
		DictionarySearch search = new DictionarySearch(main).open();
		search.close();
		try {
			// Use after close must throw IllegalStateException; if the call returns normally, the
			// test fails.
			search.search("cat", 2, true);
			fail("search still open");
		} catch (IllegalStateException closed) {
		}
		DBAdapter db = new DBAdapter(main).open();
		db.close();
		try {
			db.query("cat", 2, true);
			fail("DBAdapter still open");
		} catch (IllegalStateException closed) {
		}
	}
}
