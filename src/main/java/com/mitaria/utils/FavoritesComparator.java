/*
 * Orders favorite keys with a collator for Constants.OTHER_LOCALE, so accented letters sort beside
 * their base letters instead of by code point.
 */
package com.mitaria.utils;

import com.mitaria.dict.enes.free.Constants;

import java.text.Collator;
import java.util.Comparator;

public class FavoritesComparator implements Comparator<String> {

	Collator myCollator = Collator.getInstance(Constants.OTHER_LOCALE);
	
	@Override
	public int compare(String s1, String s2) {
		return myCollator.compare(s1, s2);
	}

}
