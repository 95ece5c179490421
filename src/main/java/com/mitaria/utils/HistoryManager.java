/*
 * Stores search history in a static HashSet, so duplicates collapse and order is not kept, and
 * converts it to and from a single string joined with a multi-character separator.
 * setHistoryFromString replaces the whole set.
 */
package com.mitaria.utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HistoryManager {

	private static final String SEP = "#SEP@#";
	
	public static Set<String> HISTORY = new HashSet<String>();

	public static void setHistoryFromString(String sHist) {
		HISTORY = new HashSet<String>();
		if (sHist != null && sHist.length() != 0) {
			// String.split takes a regex, and this separator contains no regex metacharacters, so
			// it splits on its exact text.
			String[] items = sHist.split(SEP);
			for (int i = 0; i < items.length; i++) {
				HISTORY.add(items[i]);
			}
		}
	}

	public static String historyToString() {
		if (HISTORY == null) {
			return null;
		}
		StringBuilder sbHist = new StringBuilder();
		Iterator<String> it = HISTORY.iterator();
		while (it.hasNext()) {
			String next = it.next();
			sbHist.append(next);
			sbHist.append(SEP);
		}
		// remove last sep
		String sHist = sbHist.toString();
		// A separator is appended after every item and the last one is trimmed here, so items a
		// and b become a, the separator, b, and an empty set gives an empty string.
		if(sHist.endsWith(SEP)) {
			sHist = sHist.substring(0, sHist.length() - SEP.length());
		}
		return sHist;
	}
	
	public static void addToHistory(String item) {
		HISTORY.add(item);
	}
	
}
