/*
 * Keeps an ordered list of ExtendedCheckBox entries for a ListView; callers fill it through
 * addEntry, and each row view is built from the entry at its position. The adapter holds the entry
 * objects themselves, so a change to an entry's checked flag shows in the next view built for it.
 */
package com.mitaria.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitaria.utils.ExtendedCheckBox;
import com.mitaria.utils.ExtendedCheckBoxListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Result list adapter: each row is an ExtendedCheckBoxListView whose star adds or removes its
 * entry from the favorites.
 */
public class EntryAdapter extends BaseAdapter {

	private Context context;
	private List<ExtendedCheckBox> entries = new ArrayList<ExtendedCheckBox>();

	public EntryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends in call order with no duplicate check, so rows appear in the order entries were
	 * added.
	 */
	public void addEntry(ExtendedCheckBox entry) {
		entries.add(entry);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it names a position rather than an entry and changes if the
		// list is rebuilt in another order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new ExtendedCheckBoxListView, so the tests can call getView(i, null,
		// list) and get a full row.
		return new ExtendedCheckBoxListView(context, entries.get(position));
	}
}
