/*
 * Shows a string resource in an AlertDialog whose OK button has no listener, so it only dismisses
 * the dialog.
 */
package com.mitaria.utils;

import android.app.AlertDialog;
import android.content.Context;

public class Util {

	/**
	 * Shows the given string in a dialog that the OK button closes.
	 */
	public static void showInfoDialog(Context context, int messageId) {
		new AlertDialog.Builder(context)
			.setMessage(messageId)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
