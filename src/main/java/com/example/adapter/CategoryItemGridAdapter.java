/*
 * Adapts a list of ItemCategory to rows showing each track's name and duration, and narrows those
 * rows in place by name.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnovio.adista.R;
import com.example.item.ItemCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A row per track. filter changes the very list handed in, which the screen's clicks read.
 */
public class CategoryItemGridAdapter extends ArrayAdapter<ItemCategory> {

	private int row;
	private List<ItemCategory> itemsList;
	private List<ItemCategory> allItems;

	public CategoryItemGridAdapter(Activity act, int resource, List<ItemCategory> arrayList,
			int columnWidth) {
		super(act, resource, arrayList);
		this.row = resource;
		this.itemsList = arrayList;
		// A copy of the rows at construction. filter rebuilds from it, so rows added to arrayList
		// later disappear on the next filter.
		this.allItems = new ArrayList<ItemCategory>(arrayList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(row, parent, false);
		ItemCategory item = getItem(position);
		((TextView) view.findViewById(R.id.txt_title)).setText(item.getMp3Name());
		((TextView) view.findViewById(R.id.txt_duration)).setText(item.getDuration());
		return view;
	}

	public void filter(String charText) {
		itemsList.clear();
		for (ItemCategory item : allItems) {
			// Only the name is lowercased, so charText must already be lower case: "dua" matches
			// "Lagu Dua", while "DUA" does not. An empty charText keeps every row.
			if (item.getMp3Name().toLowerCase(Locale.getDefault()).contains(charText)) {
				itemsList.add(item);
			}
		}
		// Needed because the list changed beneath the adapter.
		notifyDataSetChanged();
	}
}
