/*
 * Counts app launches in the default shared preferences and, once the count passes a threshold,
 * offers an AppBrain exit interstitial when back is pressed. onCreate must run first: it reads the
 * stored count, shows a welcome dialog when none is stored, then saves the incremented count that
 * onBackPressed compares against.
 */
package com.mitaria.ads;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;
import com.mitaria.dict.enes.free.R;
import com.mitaria.utils.Util;

public class AdsListActivity extends ListActivity {

	protected SharedPreferences preferences;
	/**
	 * Launch count including the current launch, so it is 1 on the very first run once onCreate
	 * has finished.
	 */
	protected int mNumExecs = 0;
	protected static final int MIN_NUM_EXECS_FOR_INT = 5;
	
	
	public static final String ADMOB_APP_ID            = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
	public static final String ADMOB_INT_ID            = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String ADMOB_NATIVE_AD_ID      = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	public static final int ADMOB_NATIVE_AD_FIRST_INDEX = 1;
	public static final int ADMOB_NATIVE_AD_HEIGHT	   = 132;
	// the space between native ads
	public static final int ADMOB_NATIVE_AD_DATA_BETWEEN_ADS = 10;
	
	@Override
	public void onBackPressed() {
		// The comparison is strict, so with a threshold of 5, launches 1 to 5 exit normally and
		// the ad is tried from the sixth launch on.
		if(mNumExecs > MIN_NUM_EXECS_FOR_INT) {
			boolean shown = InterstitialBuilder.create().setAdId(AdId.EXIT).maybeShow(this);
        	// When the builder shows nothing, the press falls through to normal back handling so
        	// the user can still leave.
        	if(!shown) {
        		super.onBackPressed();
        	}
		}
		else {
			super.onBackPressed();
		}
	}
	
	
	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = preferences.edit();
		mNumExecs = this.preferences.getInt("num_execs", 0);
		if(mNumExecs == 0) {
			// first launch
			Util.showInfoDialog(this, R.string.welcome);
		}

		// Pre-increment, so the stored value and mNumExecs both count this launch; commit writes
		// synchronously.
		edit.putInt("num_execs", ++mNumExecs);
		edit.commit();
	}
}
