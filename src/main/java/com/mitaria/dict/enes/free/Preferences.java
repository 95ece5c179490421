/*
 * Builds the settings screen entirely from the preferences XML; PreferenceActivity saves each
 * changed value in the default shared preferences.
 */
package com.mitaria.dict.enes.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: speech on/off, speech locale and search type, read by Main on its return.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
