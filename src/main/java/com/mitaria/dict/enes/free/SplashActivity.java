package com.mitaria.dict.enes.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Counts launches in the default shared preferences.
 */
public class SplashActivity extends Activity {

	protected int launchCount = 0;
	protected SharedPreferences prefs;

	private void openMain(){
		//Launch the actual application.
		Intent mainIntent = new Intent(this,Main.class);
		startActivity(mainIntent);

		//Close the splash screen.
		finish();
	}

	private AsyncTask<Void, Void, Void> createDelayTask(){
		return new AsyncTask<Void, Void, Void> () {

			protected void onPreExecute() {

			}

			protected void onPostExecute(Void result) {
				openMain();
			}

			protected Void doInBackground(Void... unused) {
				//Thread.sleep() causes the current process to pause execution for whatever amount is passed in as a parameter
				//in this case it's set to 1.5 seconds, or 1500 milliseconds

				try {
					// Runs on a background thread, so the splash layout stays on screen without
					// blocking the UI.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				//Return null, because no result will be returned at all.
				//The first parameter (Void) is for the input parameters, which means none.
				//the second parameter (Void) is for an intermediate value, in this case none.
				return null;
			}
		};
	}


	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);  
		setContentView(R.layout.splash);

		//The activity's number of executions is kept in mNumExecsSplash.
		//Grab an instance of the shared preferences and the editor
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();

		//Set the number of times we've launched the application. This does default to 0 if
		//the value is not set in the editor before it's committed.
		launchCount = prefs.getInt("mNumExecsSplash", 0);

		//increase that value by 1 (we're about to launch our app right now...)
		launchCount++;

		//commit the new value to the shared preferences.
		editor.putInt("mNumExecsSplash", launchCount);
		editor.commit();

		// Launches one to five go straight to Main. From the sixth launch on, only the delay task
		// is started here.
		if(launchCount > 5) {//Launched more than five times
			createDelayTask().execute();
		} else {
			openMain();
		}
	}
}
