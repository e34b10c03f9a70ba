/*
 * Shows one category's tracks as a searchable list and opens the player for a tapped track.
 * onCreate sets up the toolbar, banner ad and interstitial, then starts MyTask with the category
 * URL when a network is available. MyTask fetches the JSON off the UI thread. In onPostExecute it
 * fills arrayOfLatestMusic and nine parallel string arrays, then hands the list to the adapter. A
 * tap reads the item from arrayOfLatestMusic, writes its id and name into static Constant fields,
 * and passes the parallel arrays as Intent extras to MusicPlayActivity. The search box lowercases
 * each query and forwards it to the adapter's filter once the adapter exists.
 */
package com.alnovio.adista;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.adapter.CategoryItemGridAdapter;
import com.example.item.ItemCategory;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItem extends ActionBarActivity {
	
	JsonUtils util;
	CategoryItemGridAdapter objAdapter;
	AlertDialogManager alert = new AlertDialogManager();
	
	ListView lsv_latest;
	InterstitialAd mInterstitialAd;

	int textlength = 0;
	private int columnWidth;
	
	/**
	 * Items parsed from the server, in response order; the adapter displays this list and the
	 * click handler indexes it by row position.
	 */
	List<ItemCategory> arrayOfLatestMusic;
	
	/**
	 * Parallel arrays: index i in each holds one field of arrayOfLatestMusic.get(i). They start at
	 * length zero and are replaced, not grown, each time onPostExecute copies a list with toArray.
	 */
	String[] allArrayImage ;
	String[] allArrayMusicCatName ;
	String[] allArrayMusicId;
	String[] allArrayMusicCatId ;
	String[] allArrayMusicurl ;
	String[] allArrayMusicName ;
	String[] allArrayMusicDuration;
	String[] allArrayMusicDesc;
	String[] allArrayMusicShare;
	
	/**
	 * Backing lists for the parallel arrays; each gains exactly one entry per parsed item, so all
	 * nine stay the same length.
	 */
	ArrayList<String> allListImageUrl;
	ArrayList<String> allListMusicCatName;
	ArrayList<String> allListMusicId;
	ArrayList<String> allListMusicCatId;
	ArrayList<String> allListMusicUrl;
	ArrayList<String> allListMusicName;
	ArrayList<String> allListMusicDuration;
	ArrayList<String> allListMusicDesc;
	ArrayList<String> allListMusicShare;
	
	private ItemCategory objAllBean;
	private AdView mAdView;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_item_grid);

		// toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(Constant.CATEGORY_TITLE);
		setSupportActionBar(toolbar);
		// adview
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The up arrow enabled here is handled in onOptionsItemSelected, which maps it to
		// onBackPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		lsv_latest = (ListView) findViewById(R.id.lsv_cat_item);

		arrayOfLatestMusic = new ArrayList<ItemCategory>();

		
		allListImageUrl = new ArrayList<String>();
		allListMusicCatName = new ArrayList<String>();
		allListMusicCatId  = new ArrayList<String>();
		allListMusicId = new ArrayList<String>();
		allListMusicName = new ArrayList<String>();
		allListMusicUrl = new ArrayList<String>();
		allListMusicDuration = new ArrayList<String>();
		allListMusicDesc = new ArrayList<String>();
		allListMusicShare = new ArrayList<String>();
		
		// Zero-length seeds give toArray a typed array to fill; once the list holds more elements
		// than the array, toArray returns a new array sized to the list.
		allArrayImage =  new String[allListImageUrl.size()];
		allArrayMusicCatName = new String[allListMusicCatName.size()];
		allArrayMusicId = new String[allListMusicId.size()];
		allArrayMusicCatId = new String[allListMusicCatId.size()];
		allArrayMusicurl = new String[allListMusicUrl.size()];
		allArrayMusicName = new String[allListMusicName.size()];
		allArrayMusicDuration = new String[allListMusicDuration.size()];
		allArrayMusicDesc = new String[allListMusicDesc.size()];
		allArrayMusicShare = new String[allListMusicShare.size()];
		
		util = new JsonUtils(getApplicationContext());
		mInterstitialAd = new InterstitialAd(getApplicationContext());
		// Defined in res/values/strings.xml
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

		// When the user closes an interstitial a new one is requested at once, so a later tap can
		// find a loaded ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				onStart();
			}
		});

		requestNewInterstitial();

		// Without a connection no task runs, the list stays empty and objAdapter stays null, which
		// the search listener checks for.
		if (JsonUtils.isNetworkAvailable(CategoryItem.this)) {
			// The request URL is the category endpoint with the static Constant.CATEGORY_ID
			// appended, so that value must be set before this activity starts.
			new MyTask().execute(Constant.CATEGORY_ITEM_URL+Constant.CATEGORY_ID);
			
			
		} else {
			showToast("Tidak Ada Koneksi Internet !");
		}

		lsv_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// position indexes arrayOfLatestMusic directly.
				objAllBean = arrayOfLatestMusic.get(position);

				// POSITION carries the server's track id, not the row index: for a row at index 2
				// whose id is 57, the player receives 57.
				int position_id = objAllBean.getId();
				String mp3Name = objAllBean.getMp3Name();

				// These are static fields that other screens also write; MUSIC_PLAY_ID is set to
				// an empty string so no earlier value carries over into this playback.
				Constant.MUSIC_ID = String.valueOf(position_id);
				Constant.MUSIC_PLAY_ID ="";
				Constant.MUSIC_NAME = mp3Name;
				
				
				Intent io = new Intent(getApplicationContext(),MusicPlayActivity.class);
				io.putExtra("POSITION", position_id);
				io.putExtra("MP3_IMAGE", allArrayImage);
				io.putExtra("MP3_CATNAME", allArrayMusicCatName);
				io.putExtra("MP3_CATID", allArrayMusicCatId);
				io.putExtra("MP3_URL", allArrayMusicurl);
				io.putExtra("MP3_NAME", allArrayMusicName);
				io.putExtra("MP3_CID", allArrayMusicId);
				io.putExtra("MP3_DURATION", allArrayMusicDuration);
				io.putExtra("MP3_DISCRIPTION", allArrayMusicDesc);
				io.putExtra("MP3_SHARE", allArrayMusicShare);
				
			
				// The player starts first and the interstitial is shown only if already loaded, so
				// a tap never waits for an ad.
				startActivity(io);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
		});


	}

	/**
	 * Downloads the category JSON on a background thread and parses it in onPostExecute on the UI
	 * thread, where the views and the shared lists can be touched.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// Returns whatever JsonUtils.getJSONString yields; onPostExecute treats null or an
			// empty string as a failed request.
			return JsonUtils.getJSONString(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			if (result != null && result.length() !=0) {
			

				try {
					JSONObject mainJson = new JSONObject(result);
					// Expects a top-level object whose "Online Mp3" key holds an array; a missing
					// key or a wrong type for any field throws JSONException.
					JSONArray jsonArray = mainJson.getJSONArray("Online Mp3");
					JSONObject objJson = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						objJson = jsonArray.getJSONObject(i);
						ItemCategory objItem = new ItemCategory();
						
						objItem.setId(objJson.getInt("id"));
						objItem.setCategoryId(objJson.getInt("cat_id"));
						objItem.setCategoryName(objJson.getString("category_name"));
						objItem.setMp3Name(objJson.getString("mp3_title"));
						objItem.setMp3Url(objJson.getString("mp3_url"));
						objItem.setShareUrl(objJson.getString("share_url"));
						objItem.setDescription(objJson.getString("mp3_description"));
						objItem.setDuration(objJson.getString("mp3_duration"));
						objItem.setImage(objJson.getString("mp3_thumbnail"));

						arrayOfLatestMusic.add(objItem);
					}
				

				} catch (JSONException e) {
					// A JSON error stops parsing, but items added before it stay in
					// arrayOfLatestMusic and are still copied and shown below.
					e.printStackTrace();
				}
				
				// Copies every item into the parallel lists and re-snapshots each list with
				// toArray. Because the passed array is too short on each pass, toArray returns a
				// new one sized to the list, so after three items every array has length 3.
				for (int j = 0; j < arrayOfLatestMusic.size(); j++) {
					
					objAllBean = arrayOfLatestMusic.get(j);
					
					allListImageUrl.add(objAllBean.getImage());
					allArrayImage = allListImageUrl.toArray(allArrayImage);
					
					allListMusicCatName.add(objAllBean.getCategoryName());
					allArrayMusicCatName = allListMusicCatName.toArray(allArrayMusicCatName);
					
					allListMusicId.add(String.valueOf(objAllBean.getId()));
					allArrayMusicId = allListMusicId.toArray(allArrayMusicId);
					
					allListMusicCatId .add(String.valueOf(objAllBean.getCategoryId()));
					allArrayMusicCatId = allListMusicCatId.toArray(allArrayMusicCatId);
					
					allListMusicUrl.add(String.valueOf(objAllBean.getMp3Url()));
					allArrayMusicurl = allListMusicUrl.toArray(allArrayMusicurl);
					
					allListMusicName.add(String.valueOf(objAllBean.getMp3Name()));
					allArrayMusicName = allListMusicName.toArray(allArrayMusicName);
					
					allListMusicDuration.add(String.valueOf(objAllBean.getDuration()));
					allArrayMusicDuration = allListMusicDuration.toArray(allArrayMusicDuration);
					
					allListMusicDesc.add(objAllBean.getDescription());
					allArrayMusicDesc = allListMusicDesc.toArray(allArrayMusicDesc);
					
					allListMusicShare.add(objAllBean.getShareUrl());
					allArrayMusicShare = allListMusicShare.toArray(allArrayMusicShare);
					
				}
				
				// The adapter is only created here, after parsing, so search filtering does
				// nothing until the first successful response.
				setAdapterToListview();

			} else {

				showToast("Server Connection Error");
				// A failed request shows both a toast and a dialog; the list stays empty.
				alert.showAlertDialog(CategoryItem.this, "Server Connection Error", "Server under maintenance or low internet connection", false);
			}

		}
	}

	/**
	 * Builds a new adapter over arrayOfLatestMusic and attaches it to the list; from then on
	 * objAdapter is non-null and search queries reach it.
	 */
	public void setAdapterToListview() {

		objAdapter = new CategoryItemGridAdapter(CategoryItem.this,
				R.layout.latest_lsv_item, arrayOfLatestMusic, columnWidth);

		lsv_latest.setAdapter(objAdapter);

	}

	public void showToast(String msg) {
		Toast.makeText(CategoryItem.this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_search, menu);

		final MenuItem searchMenuItem = menu.findItem(R.id.search);

		final SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchMenuItem);

		// When the search box loses focus, the action view collapses and the query is cleared
		// without submitting; clearing fires onQueryTextChange with an empty string.
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					MenuItemCompat.collapseActionView(searchMenuItem);
					searchView.setQuery("", false);
				}
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			public boolean onQueryTextSubmit(String arg0) {
				// Returning true marks the submit as handled, so SearchView takes no default
				// action; filtering already happens as the text changes.
				return true;
			}

			public boolean onQueryTextChange(String s) {

				// Lowercased with the device locale, so typing "Rock" sends "rock" to the adapter.
				final String query = s.toString().toLowerCase(Locale.getDefault());

				if (objAdapter != null)
					objAdapter.filter(query);
				// Returning false lets SearchView carry on with its default handling of the
				// change.
				return false;
			}

		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// The toolbar's up arrow acts like the back button and returns to the previous screen.
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Builds a request that also registers the given device as a test device, then starts loading
	 * into mInterstitialAd. The ad is shown later, from the click handler, only when isLoaded() is
	 * true.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();

		mInterstitialAd.loadAd(adRequest);

	}
}
