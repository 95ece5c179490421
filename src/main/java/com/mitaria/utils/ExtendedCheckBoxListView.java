/*
 * Builds one list row in code: a star-styled checkbox on the left and a vertical column with two
 * text lines taken from an ExtendedCheckBox item. The row keeps that item and mirrors the checkbox
 * state into it. Tapping the checkbox also adds the item to the shared FavoritesManager map or
 * removes it. A row whose two texts are both null is hidden.
 */
package com.mitaria.utils;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaria.dict.enes.free.R;

public class ExtendedCheckBoxListView extends LinearLayout {

	protected LinearLayout mLl;
	private TextView mText;
	private TextView mText2;
	private CheckBox mCheckBox;

	/**
	 * The backing item whose texts and check state this row shows; the click listener and
	 * setCheckBoxState both write to it.
	 */
	private ExtendedCheckBox mCheckBoxText;

	public ExtendedCheckBoxListView(Context context, ExtendedCheckBox aCheckBoxifiedText) {
		super(context);

		this.setOrientation(HORIZONTAL);

		// GONE rather than INVISIBLE, so an empty row takes no space in the list.
		if (aCheckBoxifiedText.getText() == null && aCheckBoxifiedText.getText2() == null) {
			this.setVisibility(GONE);
			this.setDividerDrawable(null);
		}

		mCheckBoxText = aCheckBoxifiedText;
		mCheckBox = new CheckBox(context);
		mCheckBox.setButtonDrawable(R.drawable.checkbox_star);
		mCheckBox.setPadding(0, 20, 20, 0);
		mCheckBox.setChecked(aCheckBoxifiedText.getChecked());
		mCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view has already toggled when onClick runs, so its new state is copied into
				// the item before the favorites map is updated with that item.
				mCheckBoxText.setChecked(getCheckBoxState());
				if(mCheckBoxText.getChecked()) {
					FavoritesManager.addToFavorites(mCheckBoxText);
				}
				else {
					FavoritesManager.removeFromFavorites(mCheckBoxText);
				}
			}
		});
		this.addView(mCheckBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Keeping the checkbox unfocusable lets the row itself still receive list item clicks
		// while the checkbox handles its own taps.
		mCheckBox.setFocusable(false);
		mCheckBox.setFocusableInTouchMode(false);
		
		mLl = new LinearLayout(context);
		mLl.setOrientation(VERTICAL);
		this.addView(mLl, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mText = new TextView(context);
		mText.setText(aCheckBoxifiedText.getText());
		mLl.addView(mText, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// disable the passing of the onclick event to the parent LinearLayout
		mText.setClickable(false);
		mText.setFocusable(false);
		mText.setFocusableInTouchMode(false);
		mText.setTextAppearance(context, R.style.text_top);
		mText.setPadding(6, 6, 6, 2);
		// These params replace the ones given to addView above and add a top margin of 15 that
		// separates the first line from the row's top edge.
		LinearLayout.LayoutParams lp1 =  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, 15, 0, 0);
		mText.setLayoutParams(lp1);

		mText2 = new TextView(context);
		mText2.setText(aCheckBoxifiedText.getText2());
		mLl.addView(mText2, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// disable the passing of the onclick event to the parent LinearLayout
		mText2.setClickable(false);
		mText2.setFocusable(false);
		mText2.setFocusableInTouchMode(false);
		mText2.setTextAppearance(context, R.style.text_middle);
		mText2.setPadding(6, 6, 6, 6);
		LinearLayout.LayoutParams lp2 =  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// A bottom margin of 15 mirrors the first line's top margin.
		lp2.setMargins(0, 0, 0, 15);
		mText2.setLayoutParams(lp2);
	}

	public void setText(String words) {
		mText.setText(words);
	}

	public String getText() {
		// Reads back the displayed text, so a null text from the constructor reads as an empty
		// string.
		return mText.getText().toString();
	}

	public void setText2(String words) {
		mText2.setText(words);
	}

	public String getText2() {
		return mText2.getText().toString();
	}

	/*
	 * Toggle the checkbox
	 */
	public void toggleCheckBoxState() {
		setCheckBoxState(!getCheckBoxState());
	}

	/*
	 * Sets the check box State as TRUE/FALSE
	 */
	public void setCheckBoxState(boolean checked) {
		// Updates both the view and the backing item but, unlike a tap, leaves the favorites map
		// untouched.
		mCheckBox.setChecked(checked);
		mCheckBoxText.setChecked(checked);
	}

	/*
	 * Returns the check box State as TRUE/FALSE
	 */
	public boolean getCheckBoxState() {
		return mCheckBox.isChecked();
	}
}
