/*
 * Runs dictionary lookups against the dict_en_es table of a read-only database. search picks a
 * full-text MATCH or a LIKE clause from the search type and the direction, and returns a cursor
 * over the en and es columns, sorted case-insensitively on the searched column. open must run
 * before search, and close releases both the handle and the helper.
 */
package com.mitaria.dict.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitaria.dict.db.DBConstants;

public class DictionarySearch {
	protected DatabaseHelper helper = null;
	protected SQLiteDatabase database;
	
	public DictionarySearch(Context ctx) {
		helper = new DatabaseHelper(ctx);
	}
			
	private String addPrefixWildcard(String query, int search) {
		// For a word-start search MATCH gets a prefix query: "casa" becomes "casa*".
		return ((search == DBConstants.QUERY_TYPE_WORD_START) ? query + "*" : query);	
	}

	private String addLikePattern(String query, int search) {
		// Any other search type gets no wildcards, so LIKE compares against the whole value.
		return ((search == DBConstants.QUERY_TYPE_WORD_START) ? query + "%" : ((search == DBConstants.QUERY_TYPE_ANY_SUBSTRING) ? "%" + query + "%" : query));
	}
	
	private String matchClause(String query, int search, boolean en2es) {
		return enOrEsField(en2es) + " MATCH '" + addPrefixWildcard(query, search) + "'";
	}
	
	private String likeClause(String query, int search, boolean en2es) {
		return enOrEsField(en2es) + " LIKE '" + addLikePattern(query, search) + "'";
	}
	
	private String enOrEsField(boolean en2es) {
		// Spanish lookups filter on es_norm, but the rows still return the es column.
		return en2es ? "en" : "es_norm";
	}
	
	public Cursor search(String text, int searchAt, boolean en2es) {
		// Quotes are doubled because the term is pasted inside a quoted SQL literal: "it's"
		// becomes "it''s".
		String query = text.replaceAll("'", "''").replaceAll("\"", "\"\"");
		
		// Word-start (2) and exact (1) searches use full-text MATCH, substring search uses LIKE
		String where = 
			(((searchAt == DBConstants.QUERY_TYPE_WORD_START) || (searchAt == DBConstants.QUERY_TYPE_EXACT_MATCH)) ? 
					matchClause(query, searchAt, en2es) : likeClause(query, searchAt, en2es));
		String orderBy = enOrEsField(en2es) + " COLLATE NOCASE";
		
		return database.query(
			"dict_en_es", 
			new String[]{"en", "es"}, 
			where, 
			null, 
			null, 
			null, 
			orderBy, 
			null);	
	}
	
	/**
	 * Must run before search, because database stays null until then.
	 */
	public synchronized DictionarySearch open() {
        database = helper.openReadOnly();

        return this;
    }
    
    public synchronized void close() { 
    	database.close();
    	helper.close();
    }

}
