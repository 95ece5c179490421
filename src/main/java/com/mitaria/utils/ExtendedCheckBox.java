/*
 * Holds one list row: two texts fixed at construction and a checked flag, which is the only part
 * that can change later.
 */
package com.mitaria.utils;

/**
 * A list item with two texts and a checked state; checked means the pair is a favorite.
 */
public class ExtendedCheckBox {

	private String mText;
	private String mText2;
	private boolean mChecked;

	public ExtendedCheckBox(String text, String text2, boolean checked) {
		mText = text;
		mText2 = text2;
		mChecked = checked;
	}

	public String getText() {
		return mText;
	}

	public String getText2() {
		return mText2;
	}

	public boolean getChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}
}
