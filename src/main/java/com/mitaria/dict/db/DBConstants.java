/*
 * Names of the bundled dictionary database, its table and columns, plus the three search-type
 * codes that DBAdapter.query branches on.
 */
package com.mitaria.dict.db;

public interface DBConstants {

	String DB_BASEPATH = "/data/data/com.mitaria.dict.enes.free/databases/";
	String DB_NAME = "dict_en_es.db";
	String DB_ZIP_FILE = "dict_en_es.db.zip.jpg";
	int DB_VERSION = 1;
	String TABLE_DICT = "dict_en_es";
	String COLUMN_EN = "en";
	String COLUMN_OTHER = "es";
	String COLUMN_OTHER_NORM = "es_norm";
	String COLUMN_ROWID = "rowid";
	int QUERY_TYPE_EXACT_MATCH = 1;
	int QUERY_TYPE_WORD_START = 2;
	int QUERY_TYPE_ANY_SUBSTRING = 3;

}
