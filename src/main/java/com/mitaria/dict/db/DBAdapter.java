/*
 * Wraps a read-only SQLite dictionary database and turns a search term, search type and direction
 * into a filtered, sorted query on the dictionary table. Exact-match and word-start searches build
 * a MATCH clause and other types build a LIKE clause. Both target the English column or the
 * normalized other-language column. open must be called before query, and close releases both the
 * database and the helper.
 */
package com.mitaria.dict.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mitaria.dict.database.DatabaseHelper;

public class DBAdapter {

	protected DatabaseHelper DBHelper;
	protected SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	synchronized public DBAdapter open() throws SQLException {
		db = DBHelper.openReadOnly();
		return this;
	}

	synchronized public void close() {
		db.close();
		DBHelper.close();
	}

	public Cursor query(String query, int queryType, boolean en2Other) {
		// escape some chars
		query = query.replaceAll("'", "''");
		query = query.replaceAll("\"", "\"\"");
		String where;
		if (queryType == DBConstants.QUERY_TYPE_WORD_START
				|| queryType == DBConstants.QUERY_TYPE_EXACT_MATCH) {
			// use MATCH
			where = this.getWhereMatch(query, queryType, en2Other);
		} else {
			// use LIKE
			where = this.getWhereLike(query, queryType, en2Other);
		}
		// sort results
		String colOrder =  (en2Other ? DBConstants.COLUMN_EN : DBConstants.COLUMN_OTHER_NORM) + " COLLATE NOCASE";
		// Returns the English and the unnormalized other-language columns, ordered
		// case-insensitively by the searched column. No selection arguments are passed because the
		// term is already inlined in the where string.
		return db.query(DBConstants.TABLE_DICT, new String[] { DBConstants.COLUMN_EN,
				DBConstants.COLUMN_OTHER }, where, null, null, null, 
				colOrder, null);
	}

	private String getWhereMatch(final String query, int queryType,
			boolean en2Other) {
		String sqlExp = (en2Other ? DBConstants.COLUMN_EN
				: DBConstants.COLUMN_OTHER_NORM);
		sqlExp += " MATCH '";
		sqlExp += getSearchTermMatch(query, queryType);
		sqlExp += "'";
		return sqlExp;
	}

	private String getWhereLike(final String query, int queryType,
			boolean en2Other) {
		String sqlExp = (en2Other ? DBConstants.COLUMN_EN
				: DBConstants.COLUMN_OTHER_NORM);
		sqlExp += " LIKE '";
		sqlExp += getSearchTermLike(query, queryType);
		sqlExp += "'";
		return sqlExp;
	}

	private String getSearchTermMatch(String query, int queryType) {
		// Word start turns the MATCH term into a prefix query, so casa becomes casa*, while exact
		// match leaves the term unchanged.
		if (queryType == DBConstants.QUERY_TYPE_WORD_START) {
			/* word start query */
			query += "*";
		}
		return query;
	}

	private String getSearchTermLike(String query, int queryType) {
		// For casa, word start gives casa% and any substring gives %casa%; any other type adds no
		// wildcards.
		if (queryType == DBConstants.QUERY_TYPE_WORD_START) {
			/* word start query */
			query += "%";
		} else if (queryType == DBConstants.QUERY_TYPE_ANY_SUBSTRING) {
			/* any substring query */
			query = "%" + query + "%";
		}
		return query;
	}

}
