/*
 * Runs the dictionary search screen. onCreate reads saved settings, opens the database, loads
 * favorites and history, and shows favorites. A submitted term runs on a background task that
 * turns cursor rows into ExtendedCheckBox entries for an EntryAdapter. spinnerPos sets the
 * direction: 0 is English to Spanish and 1 is the reverse. It picks the searched column, the flag
 * images and which side of a tapped entry is spoken through text-to-speech. onPause saves
 * favorites, history and direction, and onDestroy cancels a running search, closes the database
 * and shuts down speech.
 */
package com.mitaria.dict.enes.free;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaria.ads.AdsListActivity;
import com.mitaria.common.EntryAdapter;
import com.mitaria.common.Utils;
import com.mitaria.dict.database.DictionarySearch;
import com.mitaria.dict.db.DBConstants;
import com.mitaria.utils.ExtendedCheckBox;
import com.mitaria.utils.FavoritesManager;
import com.mitaria.utils.FileUtil;
import com.mitaria.utils.HistoryManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Registered as its own TextToSpeech listener, so onInit runs once the engine created in
 * onActivityResult is ready.
 */
public class Main
	extends AdsListActivity
	implements TextToSpeech.OnInitListener {

	/**
	 * Stays null until the voice-data check passes. Until then speak does nothing.
	 */
	private TextToSpeech tts;
	/**
	 * A tag such as "en-US". Its "en" prefix decides which side of an entry is spoken.
	 */
	private String ttsLocale;
	/**
	 * Read again in onResume, so changes made on the settings screen take effect when the user
	 * comes back.
	 */
	private boolean ttsEnabled = true;
	
	/**
	 * Replaced by every search and every favorites display. Click handlers read entries from
	 * whichever adapter is current.
	 */
	private EntryAdapter resultAdapter;
	/**
	 * Opened once in onCreate and closed either in onDestroy or by a cancelled search task.
	 */
	private DictionarySearch search;
	/**
	 * Non-null only while a search runs. onPostExecute clears it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The most recently started task. onDestroy checks its status to decide who closes the
	 * database.
	 */
	private AsyncTask<Void, Void, Void> searchTask = null;
	/**
	 * Read again from preferences in onResume.
	 */
	private int searchType = DBConstants.QUERY_TYPE_WORD_START;

	private AutoCompleteTextView searchText;
	private ImageView flagFrom;
	private ImageView flagTo;
	private View flagsLayout;
	/**
	 * Toggled between 0 and 1 and saved in onPause as PREF_SPINNER_POS.
	 */
	private int spinnerPos;
	/**
	 * Loaded in onCreate before updateFlags first runs, because updateFlags starts it.
	 */
	private Animation fadeIn;

	/**
	 * History keeps the text as typed, while the search gets it lowercased. A blank but non-empty
	 * entry such as "  " is still added to history, and startSearch then shows favorites.
	 */
	private void submitSearch() {
		String searchTerm = searchText.getText().toString();
		if (searchTerm.length() > 0) {
			startSearch(searchTerm.toLowerCase());
			HistoryManager.addToHistory(searchTerm);
			updateSuggestions();
		}
	}

	private void toggleSpinner() {
		// Alternates the direction: (0 + 1) % 2 = 1, then (1 + 1) % 2 = 0.
		spinnerPos = (spinnerPos + 1) % 2;
		updateFlags();
	}

	/**
	 * A failure to hide the keyboard is only logged, so the search still runs. A null, empty or
	 * blank term shows favorites instead.
	 */
	private void startSearch(String term) {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(searchText.getApplicationWindowToken(), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        
		if (term == null || term.trim().length() == 0) {
			showFavorites();
		} else {
			// The query is trimmed, so "  casa " is searched as "casa". An AsyncTask can run only
			// once, so each search builds a new task.
			searchTask = createSearchTask(term.trim());
			searchTask.execute();
		}
	}
	
	/**
	 * The query is captured as final for the background thread. Rows are gathered in
	 * doInBackground and handed to the list only in onPostExecute, on the UI thread.
	 */
	private AsyncTask<Void, Void, Void> createSearchTask(final String query) {
		return new AsyncTask<Void, Void, Void>() {
			// Written only in doInBackground and read only in onPostExecute, which runs after it.
			private List<ExtendedCheckBox> results = new LinkedList<ExtendedCheckBox>();

			@Override
			protected void onPreExecute() {
				// Indeterminate and not cancelable, so the user cannot interact until
				// onPostExecute dismisses it.
				progressDialog = ProgressDialog.show(Main.this, null, getString(R.string.loading_wait), true, false);				
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Reads the direction when the task runs, not when it was created.
				boolean en2es = spinnerPos == 0;
				
				// The normalized form, not the raw query, is what reaches the database.
				String stripped = Utils.normalize(query);
				
				Cursor c = search.search(stripped, searchType, en2es);  
				try {
					// An empty cursor skips the loop, so the list is set to an empty adapter.
					if (c.moveToFirst()) {
						do {
							String en = c.getString(c.getColumnIndex("en"));
							String es = c.getString(c.getColumnIndex("es"));
							
							// The favorite key takes the row's own order: en, es for English to
							// Spanish, otherwise es, en.
							boolean favor = FavoritesManager.isFavorite(en2es ? FavoritesManager.getFavoriteKey(en, es) : FavoritesManager.getFavoriteKey(es, en));
							
							ExtendedCheckBox item = null;
							// The source-language word goes first: (en, es) for English to
							// Spanish, otherwise (es, en). That way getText is always the searched
							// word.
							if (en2es) {
								item = new ExtendedCheckBox(en, es, favor);
							} else {
								item = new ExtendedCheckBox(es, en, favor);
							}
							results.add(item);							
						} while (c.moveToNext());
					}					
				} finally {
					// Closing in finally releases the cursor even if reading a row throws.
					c.close();
				}
					
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				// A fresh adapter drops the previous results instead of appending to them.
				resultAdapter = new EntryAdapter(Main.this);
				for (ExtendedCheckBox item : results) {
					resultAdapter.addEntry(item);
				}
						
				setListAdapter(resultAdapter);
				
				// Cleared after dismissing so that onDestroy does not try to dismiss it again.
				progressDialog.dismiss();
				progressDialog = null;
			}

			@Override
			protected void onCancelled() {
				// onPostExecute does not run for a cancelled task, so the result list is never
				// replaced.
				search.close();
			}
		};
	}

	/**
	 * Direction 0 shows flag1 as the source and flag2 as the target. Direction 1 swaps them. Both
	 * flags fade in after each change.
	 */
	private void updateFlags() {
		if (spinnerPos == 0) {
			flagFrom.setImageResource(R.drawable.flag1);
			flagTo.setImageResource(R.drawable.flag2);
		} else {
			flagFrom.setImageResource(R.drawable.flag2);
			flagTo.setImageResource(R.drawable.flag1);
		}
		flagTo.startAnimation(fadeIn);
		flagFrom.startAnimation(fadeIn);
	}
	
	// 1 = exact match, 3 = any substring, 2 = word start
	private int parseSearchType(String searchType) {
		// Matching is exact and case-sensitive. Any other string, including the default "Word
		// start", gives a word-start search.
		if (searchType.equals("Exact match")) {
			return DBConstants.QUERY_TYPE_EXACT_MATCH;
		} else if (searchType.equals("Any substring")) {
			return DBConstants.QUERY_TYPE_ANY_SUBSTRING;
		}
		
		return DBConstants.QUERY_TYPE_WORD_START;
	}

	private void updateSuggestions() {
		// The adapter gets a snapshot array of the history, so later history changes appear only
		// after this runs again.
		int nel = HistoryManager.HISTORY.size();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			R.layout.list_item, HistoryManager.HISTORY.toArray(new String[nel]));

		searchText.setAdapter(adapter);
	}

	/**
	 * Replaces the current list with every favorite. It runs at start, for an empty search, and
	 * after favorites are cleared or restored.
	 */
	private void showFavorites() {
		resultAdapter = new EntryAdapter(this);

		// Copied into a list first. The order follows FavoritesManager.FAVORITES.values().
		List<ExtendedCheckBox> lst = new ArrayList<ExtendedCheckBox>(FavoritesManager.FAVORITES.values());
		for (ExtendedCheckBox i : lst) {
			resultAdapter.addEntry(i);
		}

		setListAdapter(resultAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// The notice shows only while isFirstRun is still true and num_execs is at most 1. OK sets
		// both so that it is not shown again. Cancel resets num_execs to 0 and closes the
		// activity. The dialog is not cancelable, so one of the two buttons must be pressed.
		if (preferences.getBoolean("isFirstRun", true) && preferences.getInt("num_execs", 0) <= 1){
		   	
			// Linkify plus LinkMovementMethod make the web addresses in the text tappable.
			TextView textView = new TextView(this);
		
			SpannableString spannableString = new SpannableString("We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.\nWhen you click on advertisements delivered by this app, you will typically be directed to a third party's web page or app and we may pass certain of your information to the third parties operating or hosting theses pages or apps, including device ID, IP address and a list of the apps on your device.\nFor more information on how this app collects, uses and shares your information, and to learn more about information choices, please visit http://www.appmaker.example/apps-privacy-policy\nIf you do not wish to receive ads delivered by this app in the future, please close and delete this app.");
			Linkify.addLinks(spannableString, Linkify.WEB_URLS);
			textView.setText(spannableString);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		
			new AlertDialog.Builder(this)
			.setTitle("EULA")
			.setCancelable(false)
			.setView(textView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					preferences.edit().putInt("num_execs",1).commit();
					preferences.edit().putBoolean("isFirstRun",false).commit();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					preferences.edit().putInt("num_execs",0).commit();
					finish();
				}
			}).show();
		}
		
		// With no saved TTS locale, speech targets the other language: a device language of "en"
		// gives "es-ES", and anything else gives "en-US".
		ttsEnabled = preferences.getBoolean("enable_tts", true);
		ttsLocale = preferences.getString("tts_locale", null);
		
		if (this.ttsLocale == null) {
			if (Locale.getDefault().getLanguage().equals("en")) {
				this.ttsLocale = "es-ES";	
			} else {			
				this.ttsLocale = "en-US";
			}
		}
		
		// The check's answer arrives in onActivityResult. If no activity can handle the intent,
		// the exception path turns speech off in preferences, and onResume then reads that back
		// into ttsEnabled.
		try {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, Constants.TTS_DATA_CHECK_CODE);		
		} catch (Exception ex) {
			ex.printStackTrace();
			
			SharedPreferences.Editor mEditor = preferences.edit();            
			mEditor.putBoolean("enable_tts", false);            
			mEditor.commit();
		}
		
		// Opened before anything can start a search task, because search has no database until
		// open runs.
		search = new DictionarySearch(this);
		search.open();
		searchType = parseSearchType(preferences.getString("pref_search_type", "Word start"));

		// Favorites are loaded before showFavorites, and history is loaded before
		// updateSuggestions, so each displays what was saved.
		FavoritesManager.setFavoritesFromString(preferences.getString("PREF_FAVORITES", null));
		showFavorites();

		HistoryManager.setHistoryFromString(preferences.getString("PREF_HISTORY", null));

		searchText = (AutoCompleteTextView)findViewById(R.id.edit_text_search);
		// Handles the keyboard's search action. Other editor actions return false and fall through
		// to default handling.
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int action, KeyEvent event) {
				if (action == EditorInfo.IME_ACTION_SEARCH) {
					submitSearch();
					return true;
				}

				return false;
			}
		});
		updateSuggestions();

		ImageButton searchButton = (ImageButton)findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitSearch();
			}
		});

		ImageButton clearButton = (ImageButton)findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String str = searchText.getText().toString();
				if (str.length() > 0) {
					searchText.setText("");

					// Update results after clearing the search text. It's
					// better to display favorites.
					startSearch("");

					// startSearch hid the keyboard, so it is shown again for new input.
					try {
						InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(searchText, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		flagFrom = (ImageView)findViewById(R.id.flag_from);
		flagTo = (ImageView)findViewById(R.id.flag_to);
		flagsLayout = findViewById(R.id.flags_layout);

		// Restore spinner selection
		spinnerPos = preferences.getInt("PREF_SPINNER_POS", 0);

		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		updateFlags();

		flagsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleSpinner();
			}
		});

		// The entry's two texts go to the menu with the source-language word first.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				ExtendedCheckBox i = (ExtendedCheckBox)resultAdapter.getItem(pos);
				Utils.showEntryMenu(Main.this, i.getText(), i.getText2());
				return true;
			}
		});

		// Reacting only to ACTION_DOWN runs one search per Enter press rather than one for the
		// press and one for the release.
		searchText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					submitSearch();
					return true;
				}

				return false;
			}
		});
		
		// Restoring here puts the saved text back in the field before the search is run again, so
		// a recreated activity shows results for the same term.
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
			
			String searchTerm = searchText.getText().toString();
			if (searchTerm.length() > 0) {
				startSearch(searchTerm.toLowerCase());
			}
		}	
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

	@Override
	public void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A search still reading rows closes the database itself, in onCancelled.
		if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) also interrupts the background thread, and onCancelled then runs on the
			// UI thread.
			searchTask.cancel(true);
		} else {
			search.close();
		}
		
		// stop ends any current utterance, and shutdown releases the engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.TTS_DATA_CHECK_CODE) {
			// Voice data is present, so the engine is created. onInit follows once the engine is
			// ready.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(this, this);
			} else if (ttsEnabled) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setMessage(this.getString(R.string.tts_prompt))
				       .setCancelable(false)
				       .setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   Intent installIntent = new Intent();
				        	   installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				        	   startActivity(installIntent);
				           }
				       })
				       .setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   SharedPreferences.Editor mEditor = preferences.edit();            
				        	   mEditor.putBoolean("enable_tts", false);            
				        	   mEditor.commit();
				        	   dialog.cancel();
				           }
				       });
				
				AlertDialog alert = builder.create();
				alert.show();
		    }
		}
	}
	
	@Override
	public final void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(getTtsLocale());
			
			// A missing or unsupported language is only logged. tts stays set, so speak still
			// passes text to the engine.
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("Main", "Language is not available.");
			}
		} else {
			Log.e("Main", "Could not initialize TextToSpeech.");
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Speaks whichever side of the entry matches the TTS language. Any locale not starting
		// with "en" is treated as Spanish. For example, direction 0 with "en-US" speaks getText.
		if (v != null && ttsEnabled) {
			ExtendedCheckBox i = (ExtendedCheckBox)resultAdapter.getItem(position);
			
			if (spinnerPos == 0) {
				if (ttsLocale.startsWith("en")) {
					speak(i.getText());
				} else {
					speak(i.getText2());
				}
			} else {
				if (ttsLocale.startsWith("en")) {
					speak(i.getText2());
				} else {
					speak(i.getText());
				}				
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.settings:
	        	startActivity(new Intent(this, Preferences.class));
	            return true;
	        case R.id.clear_history:
	        	// Clears the stored history, then rebuilds the suggestions so the cleared list
	        	// shows at once.
	        	HistoryManager.HISTORY.clear();
	        	updateSuggestions();
	            return true;
	        case R.id.more_apps:			
				// The market scheme opens a store app. Without one an ActivityNotFoundException is
				// thrown, and the same search opens as a web address instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:sampledeveloper")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=sampledeveloper")));
				}
				
				return true;
	        case R.id.ad_free_version:			
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getText(R.string.android_market_ad_free_link).toString())));
				
				return true;
	        case R.id.favorites:
	        	// Backup and restore are offered only when external storage is mounted. Otherwise
	        	// the list has two items, so the indexes 0 and 1 mean the same in both lists.
	        	boolean sdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				CharSequence options[] = {this.getString(R.string.export_favorites), this.getString(R.string.clear_favorites)};
	            if (sdCardAvailable){
	            	options = new CharSequence[]{
			        		this.getString(R.string.export_favorites),
			        		this.getString(R.string.clear_favorites),
			        		this.getString(R.string.backup_favorites),
			        		this.getString(R.string.restore_favorites)
			        };
				}
			    
			    
			    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			    alertDialog.setTitle(this.getString(R.string.favorites));
			    alertDialog.setItems(options, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int which) {
			    		switch (which) {
			    			/* Export Favorites */
			    			case 0: 
			    				// Sends every favorite as plain text through the system share
			    				// chooser.
			    				String allFavorites = FavoritesManager.exportFavorites();						        	 
						    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
								emailIntent.setType("text/plain");	 
					    		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, allFavorites);
					    		startActivity(Intent.createChooser(emailIntent, getString(R.string.export_favorites)));
					    		break;
			    			/* Clear Favorites */
			    			case 1:
			    				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
								builder.setMessage(Main.this.getString(R.string.clear_favorites_prompt))
								       .setCancelable(true)
								       .setPositiveButton(Main.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								               // Loading from an empty string leaves no favorites.
								               // The list is then redrawn so it goes blank.
								               FavoritesManager.setFavoritesFromString("");
								        	   Main.this.showFavorites();
								           }
								       })
								       .setNegativeButton(Main.this.getString(R.string.no), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								                dialog.cancel();
								           }
								       });
								AlertDialog alert = builder.create();
								alert.show();
			    				break;
			    			/* Backup Favorites */
			    			case 2:
			    				AlertDialog.Builder builderBackup = new AlertDialog.Builder(Main.this);
								builderBackup.setMessage(Main.this.getString(R.string.backup_favorites_prompt))
								       .setCancelable(true)
								       .setPositiveButton(Main.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	   // The file name en-es.txt is shared with the restore
								        	   // case below, which reads the same file back.
								        	   if (FileUtil.writeInSdCard("en-es.txt",
							    								FavoritesManager.favoritesToString())) {
							    				Toast.makeText(Main.this.getApplicationContext(),
									    				R.string.backup_favorites_success, 
									    				Toast.LENGTH_SHORT).show();
						    				} else {
							    				Toast.makeText(Main.this.getApplicationContext(), 
							    						R.string.backup_favorites_error, 
									    				Toast.LENGTH_SHORT).show();
						    				}
								           }
								       })
								       .setNegativeButton(Main.this.getString(R.string.no), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								                dialog.cancel();
								           }
								       });
								AlertDialog alertBackup = builderBackup.create();
								alertBackup.show();							   				
			    				break;
			    			/* Restore Favorites */
			    			case 3:
			    				AlertDialog.Builder builderRestore = new AlertDialog.Builder(Main.this);
								builderRestore.setMessage(Main.this.getString(R.string.restore_favorites_prompt))
								       .setCancelable(true)
								       .setPositiveButton(Main.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	   String favorites = 
									        		FileUtil.readFromSdCard("en-es.txt");
									        
									        // A null read means the file could not be read. The
									        // trimmed text replaces all current favorites and the
									        // list is redrawn.
									        if (favorites != null) {
									        	FavoritesManager.setFavoritesFromString(favorites.trim());
									        	Main.this.showFavorites();
											    Toast.makeText(Main.this.getApplicationContext(), 
											    		R.string.restore_favorites_success, Toast.LENGTH_SHORT).show();
									        } else {
									        	Toast.makeText(Main.this.getApplicationContext(), 
										        		R.string.restore_favorites_error, 
										        		Toast.LENGTH_SHORT).show();
									        }						        	   
								           }
								       })
								       .setNegativeButton(Main.this.getString(R.string.no), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								                dialog.cancel();
								           }
								       });
								AlertDialog alertRestore = builderRestore.create();
								alertRestore.show();							   				
			    				break;
			    		}
			    	}
			    });
			    AlertDialog alertDialogObject = alertDialog.create();
			    alertDialogObject.show();
	            return true;
	        case R.id.share:	 
				// Shares the store link text through the chooser, the same way favorites are
				// exported.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");

				/* Fill it with Data */
	    		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getText(R.string.android_market_share_link).toString());
	    		startActivity(Intent.createChooser(emailIntent, getString(R.string.share)));
	            return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public void onPause() {
		// Saves favorites, history and direction on every pause, so the next onCreate can restore
		// them. commit writes synchronously before the activity moves on.
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("PREF_FAVORITES", FavoritesManager.favoritesToString());
			editor.putString("PREF_HISTORY", HistoryManager.historyToString());
			editor.putInt("PREF_SPINNER_POS", spinnerPos);
			editor.commit();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		// Picks up settings changed in the Preferences screen started from the menu.
		ttsEnabled = preferences.getBoolean("enable_tts", true);
		
		searchType = parseSearchType(preferences.getString("pref_search_type", "Word start"));
	
		super.onResume();
	}	
	
	/**
	 * Maps the stored tag to a speech locale: "en-UK" gives the GB locale, and any other unlisted
	 * tag, such as "en-AU", falls back to English with no country.
	 */
	private Locale getTtsLocale() {
		if (ttsLocale.equals("es-ES")) {
			return Locales.SPANISH_SPAIN;
		} else if (ttsLocale.equals("en-US")) {			
			return Locales.ENGLISH_US;
		} else if (ttsLocale.equals("en-UK")) {			
			return Locales.ENGLISH_UK;
		} 
		
		return Locales.ENGLISH_ANY;
	}
	
	protected final void speak(String text) {
		if (tts != null) {
			// QUEUE_FLUSH drops anything still being spoken, so tapping another entry interrupts
			// the previous word.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}
