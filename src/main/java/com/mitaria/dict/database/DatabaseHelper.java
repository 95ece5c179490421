/*
 * Provides the bundled dictionary database. On first use it copies a prebuilt file from the app's
 * assets to the app's database path, then opens that file read-only. onCreate and onUpgrade do
 * nothing, so the schema comes only from the copied file.
 */
package com.mitaria.dict.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitaria.dict.db.DBConstants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context = null;
	
	public DatabaseHelper(Context context) {
		super(context, "dict_en_es.db", null, DBConstants.DB_VERSION);
				
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		
		try{
			// Opening a missing file throws SQLiteException, which leaves checkDB null, so the
			// method returns false.
			checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath("dict_en_es.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet.
		}
		
		if (checkDB != null){
			checkDB.close();
		}
		
		return checkDB != null;
	}
	
	private void copyFromAssets() throws IOException {
		InputStream fis = context.getAssets().open("dict_en_es.db");
		OutputStream fos = null;
		
		try {
			byte []buffer = new byte[16384];
			int size;
			fos = new FileOutputStream(context.getDatabasePath("dict_en_es.db").getPath());
			// Copies in 16 KB chunks until read stops returning bytes.
			while ((size = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, size);
			}
			
			fos.flush();
		} finally {
			if (fos != null) {
				fos.close();
			}
			fis.close();
		}
	}
	
	public void ensureDatabase() {
		if (!databaseExists()){
			// Lets the helper create the database directory and a placeholder file first, so the
			// FileOutputStream has a folder to write into.
			this.getReadableDatabase();
			
			try {
			    copyFromAssets();
			} catch (IOException e) {
				e.printStackTrace();
			    // A failed copy becomes an unchecked Error, so openReadOnly never gets past
			    // ensureDatabase after a failed copy.
			    throw new Error("Error copying database");
			}
		}		
	}
	
	public SQLiteDatabase openReadOnly() {
		ensureDatabase();
		
		// Returns a new read-only handle, separate from any handle the helper keeps. The caller
		// must close it.
		return SQLiteDatabase.openDatabase(context.getDatabasePath("dict_en_es.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
