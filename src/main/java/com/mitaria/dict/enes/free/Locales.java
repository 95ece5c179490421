/*
 * Fixed locales for speech. English uses the code "eng", Spanish uses "es", and the default is
 * English with no country.
 */
package com.mitaria.dict.enes.free;

import java.util.Locale;

public class Locales {
	public static final Locale ENGLISH_US = new Locale("eng", "US");
	public static final Locale ENGLISH_UK = new Locale("eng", "GB");
	public static final Locale SPANISH_SPAIN = new Locale("es", "ES");
	public static final Locale ENGLISH_ANY = new Locale("eng");

	public static final Locale DEFAULT_LOCALE = ENGLISH_ANY;
}
