/*
 * Shows each favourite Pojo as a name-and-duration row of latest_lsv_item, and narrows those rows
 * by name in place.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnovio.adista.R;
import com.example.favorite.Pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A row per favourite. filter changes the very list handed in, which the fragment's clicks read.
 */
public class FavoriteAdapter extends ArrayAdapter<Pojo> {

	private List<Pojo> dataList;
	private List<Pojo> allData;

	public FavoriteAdapter(List<Pojo> dataList, Activity activity, int columnWidth) {
		super(activity, R.layout.latest_lsv_item, dataList);
		this.dataList = dataList;
		// The rows as first handed in. Every filter starts from this copy, so an empty query
		// restores them all.
		this.allData = new ArrayList<Pojo>(dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the ListView offers one, and inflates a new one only when it
		// doesn't.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.latest_lsv_item, parent, false);
		Pojo pojo = getItem(position);
		((TextView) view.findViewById(R.id.txt_title)).setText(pojo.getMp3Name());
		((TextView) view.findViewById(R.id.txt_duration)).setText(pojo.getDuration());
		return view;
	}

	public void filter(String charText) {
		dataList.clear();
		for (Pojo pojo : allData) {
			// charText is compared as given against the lowercased name, so an upper-case query
			// matches nothing here.
			if (pojo.getMp3Name().toLowerCase(Locale.getDefault()).contains(charText)) {
				dataList.add(pojo);
			}
		}
		notifyDataSetChanged();
	}
}
