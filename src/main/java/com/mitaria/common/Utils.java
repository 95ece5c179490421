/*
 * Two helpers for the dictionary screens. One strips accents from search terms. The other shows a
 * per-entry menu whose two options either copy or share a single "word: translation" line.
 */
package com.mitaria.common;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mitaria.dict.enes.free.R;

import java.text.Normalizer;

public class Utils {

	/**
	 * Strips accents and tildes, so "canción" becomes "cancion" and "niño" becomes "nino", as in
	 * the es_norm column.
	 */
	public static String normalize(String text) {
		// NFD splits each accented letter into its base letter plus combining marks, and \p{M}
		// removes the marks. For example, "ñ" becomes "n" plus U+0303, which leaves "n".
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * A menu titled with the word that copies "word: translation" to the clipboard or shares it.
	 */
	public static void showEntryMenu(final Context context, String word, String translation) {
		// Worked example: word "water" with translation "agua" gives "water: agua", which is both
		// the clipboard text and the shared text.
		final String text = word + ": " + translation;
		CharSequence options[] = {context.getString(R.string.copy), context.getString(R.string.share)};

		new AlertDialog.Builder(context)
			.setTitle(word)
			.setItems(options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 is copy because of the options order; any other index shares, so a
					// third option would also share.
					if (which == 0) {
						ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
						// The same text serves as both the clip's label and its content.
						clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
					} else {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, text);
						// The chooser wraps the send intent, so the user picks the target app each
						// time under the share title.
						context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
					}
				}
			})
			.show();
	}
}
