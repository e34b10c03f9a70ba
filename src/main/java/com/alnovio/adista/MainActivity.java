/*
 * Starts MyTask in onCreate, which fetches the category JSON off the main thread. Back on the main
 * thread, it fills two index-aligned lists of ids and names; the names list backs the ListView. A
 * row click copies that index's id and name into Constant before starting the next screen, which
 * reads them from there. Without a network, or with no body, the list stays empty and only errors
 * show.
 */
package com.alnovio.adista;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: lists the categories fetched from CATEGORY_URL, opens CategoryItem for the one
 * clicked, and hosts FavoriteFragment below them.
 */
public class MainActivity extends ActionBarActivity {

	AlertDialogManager alert = new AlertDialogManager();
	Toolbar toolbar;
	ListView lsv_cat;

	/**
	 * Parallel to allListCatName, so row i of the list is id i here. With the test body, the ids
	 * are "1","2" and the names "Pop","Dangdut".
	 */
	ArrayList<String> allListCatId = new ArrayList<String>();
	ArrayList<String> allListCatName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// On recreation the fragment manager restores the existing FavoriteFragment, so adding
		// another here would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new FavoriteFragment()).commit();
		}

		lsv_cat = (ListView) findViewById(R.id.lsv_cat);
		lsv_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// These are set before startActivity so that CategoryItem finds them. Clicking row
				// 1 in the example above gives CATEGORY_ID "2".
				Constant.CATEGORY_ID = allListCatId.get(position);
				Constant.CATEGORY_TITLE = allListCatName.get(position);
				startActivity(new Intent(getApplicationContext(), CategoryItem.class));
			}
		});

		// With no network the task never starts, the list stays empty, and only the toast is
		// shown.
		if (JsonUtils.isNetworkAvailable(MainActivity.this)) {
			new MyTask().execute(Constant.CATEGORY_URL);
		} else {
			showToast("Tidak Ada Koneksi Internet !");
		}
	}

	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return JsonUtils.getJSONString(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// getJSONString gives null on any failure, and also on an empty body.
			if (result != null && result.length() != 0) {
				try {
					JSONArray jsonArray = new JSONObject(result).getJSONArray("Online Mp3");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objJson = jsonArray.getJSONObject(i);
						allListCatId.add(objJson.getString("cid"));
						allListCatName.add(objJson.getString("category_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is set after the try, so if parsing fails midway, the categories
				// read before the failure still show.
				lsv_cat.setAdapter(new ArrayAdapter<String>(MainActivity.this,
						android.R.layout.simple_list_item_1, allListCatName));
			} else {
				showToast("Server Connection Error");
				// Passing false gives the dialog the alert icon rather than the info icon.
				alert.showAlertDialog(MainActivity.this, "Server Connection Error",
						"Server under maintenance or low internet connection", false);
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
	}
}
