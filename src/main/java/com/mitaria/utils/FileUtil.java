/*
 * Writes a string to a file in the app's backup directory under the external storage root and
 * reads it back. writeInSdCard creates the directory when it is missing, writes UTF-8 text and
 * reports success as a boolean. readFromSdCard returns the file's lines, each ending in a newline,
 * or null.
 */
package com.mitaria.utils;

import android.os.Environment;

import com.mitaria.dict.enes.free.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {
	
	public static boolean writeInSdCard(String fileName, String text) {
    	boolean done = true;
    	Writer writer = null;
    	try {
    		// create backup directory
    		File bFileDir = new File(Environment.getExternalStorageDirectory() + Constants.SD_BACKUP_DIR);
    		// mkdirs also creates missing parent directories; its result is not checked, so a
    		// failure only surfaces when the stream is opened.
    		if(!bFileDir.exists()) {
    			bFileDir.mkdirs();
    		}
    		// create backup file
    		File bFile = new File(bFileDir.getAbsolutePath() + "/" + fileName);            
    		// Opening the stream creates the file or truncates an existing one, so each call
    		// replaces the previous content.
    		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(bFile), "UTF-8"));
    		writer.write(text);
    		writer.flush();       		
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		// Any failure, including a missing directory or unavailable storage, becomes a false
    		// result instead of an exception.
    		done = false;
    	}
    	finally {
    		// close the stream
    		if(writer != null) {
    			try {
    				writer.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
		return done;
	}

	public static String readFromSdCard(String fileName) {
    	String text = null;
    	BufferedReader br = null;  
    	try {
    		File myFileDir = new File(Environment.getExternalStorageDirectory() + Constants.SD_BACKUP_DIR);
    	  	if (myFileDir != null) {
    	  		File myFile = new File(myFileDir.getAbsolutePath() + "/" + fileName);
    	  		br =  new BufferedReader(new InputStreamReader(new FileInputStream(myFile)));
    	  		String aDataRow = "";
    	  		while ((aDataRow = br.readLine()) != null) {
    	  			// text stays null until a line is read, so an empty or unreadable file gives
    	  			// null, while a one-line file abc gives abc followed by a newline.
    	  			if(text == null) {
    	  				text = "";
    	  			}
    	  			text += aDataRow + "\n";
    	  		}
    	  		
    	  		// The reader is closed here and again in finally; closing a BufferedReader a
    	  		// second time has no further effect.
    	  		br.close();
    	  	}
    	} 
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    	finally {
    		if(br!=null) {
    			try {
    				br.close();
    			} 
    			catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
		return text;
	}

}
