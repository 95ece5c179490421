/*
 * Shared app constants: preference keys, the three search-type labels, text-to-speech locale names
 * and Locale objects, a custom intent action with its extras, the backup location on external
 * storage and a request code for the TTS data check.
 */
package com.mitaria.dict.enes.free;

import java.util.Locale;

public class Constants {

	// preferences keys
	public static final String PREF_SPINNER_POS = "PREF_SPINNER_POS";
	public static final String PREF_FAVORITES = "PREF_FAVORITES";
	public static final String PREF_HISTORY = "PREF_HISTORY";
	public static final String PREF_ENABLE_TTS = "enable_tts";
	public static final String PREF_TTS_LOCALE = "tts_locale";
	public static final String PREF_SEARCH_TYPE = "pref_search_type";
	
	/**
	 * These labels are the search-type values; SEARCH_TYPE_DEFAULT points at the word-start label.
	 */
	public static final String SEARCH_TYPE_EXACT_MATCH = "Exact match";
	public static final String SEARCH_TYPE_WORD_START = "Word start";
	public static final String SEARCH_TYPE_ANY_SUBSTRING = "Any substring";
	public static final String SEARCH_TYPE_DEFAULT = SEARCH_TYPE_WORD_START;
	
	// tts locales
	public static final String LOCALE_NAME_EN_US = "en-US";
	public static final String LOCALE_NAME_EN_UK = "en-UK";
	public static final String LOCALE_NAME_OTHER = "es-ES";
	
	/**
	 * The US and UK locales use the three-letter language code eng while the other locale uses the
	 * two-letter es, and DEFAULT_LOCALE carries no country.
	 */
	public static final Locale US_LOCALE = new Locale("eng", "US");
	public static final Locale UK_LOCALE = new Locale("eng", "GB");
	public static final Locale OTHER_LOCALE = new Locale("es", "ES");
	public static final Locale DEFAULT_LOCALE = new Locale("eng");
	/**
	 * The default TTS locale name is the en-UK string, whereas UK_LOCALE itself uses the GB
	 * country code.
	 */
	public static final String DEFAULT_LOCALE_NAME = LOCALE_NAME_EN_UK;
	// collator locale
	public static final Locale COLLATOR_LOCALE = DEFAULT_LOCALE;
	
	// intent action
	public static final String INTENT_ACTION_SEARCH = "com.mitaria.dict.intent.ACTION_SEARCH";
	public static final String INTENT_EXTRA_QUERY = "com.mitaria.dict.intent.extra.QUERY";
	public static final String INTENT_EXTRA_LANGUAGE = "com.mitaria.dict.intent.extra.LANGUAGE";	
	
	// back-up directory on external storage
	public static final String SD_BACKUP_DIR = "/com.mitaria.dict/";
	/**
	 * FileUtil appends SD_BACKUP_DIR to the external storage root and puts a slash before the file
	 * name it is given.
	 */
	public static final String BACKUP_FILE_NAME = "en-es.txt";
	
	public static final int TTS_DATA_CHECK_CODE = 1;
	
}
