/*
 * Lists the tracks saved as favorites in a local database, lets the user filter them through the
 * search box, and opens the player for a tapped one. onCreateView loads all rows through
 * DatabaseHandler, attaches a FavoriteAdapter, and shows either the list container or the
 * empty-state text. onResume reloads the rows, rebuilds the adapter and refills the parallel
 * string arrays. A tap passes those arrays and the track id to MusicPlayActivity and shows an
 * interstitial if one has loaded. onPause and onDestroyView close the database through the shared
 * DatabaseManager when it is open.
 */
package com.alnovio.adista;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.FavoriteAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavoriteFragment extends Fragment {

    /**
     * Manager initialised in onCreateView and closed in onPause and onDestroyView; the
     * isDatabaseClosed check means close is only called on an open database.
     */
    private DatabaseHandler.DatabaseManager dbManager;

    DatabaseHandler db;

    private int columnWidth;
    TextView txt_no;
    FavoriteAdapter adapter;

    InterstitialAd mInterstitialAd;

    JsonUtils util;

    int textlength = 0;
    Pojo pojo;
    ListView list_fav;
    LinearLayout li;
    /**
     * Rows read from the database; replaced on every onResume and indexed by row position in the
     * click handler.
     */
    List<Pojo> allData;
    /**
     * Parallel arrays whose index i describes allData.get(i); rebuilt from zero length in
     * onResume.
     */
    String[] allArrayImage;
    String[] allArrayMusicCatName;
    String[] allArrayMusicId;
    String[] allArrayMusicCatId;
    String[] allArrayMusicurl;
    String[] allArrayMusicName;
    String[] allArrayMusicDuration;
    String[] allArrayMusicDesc;
    String[] allArrayMusicShare;

    ArrayList<String> allListImageUrl;
    ArrayList<String> allListMusicCatName;
    ArrayList<String> allListMusicId;
    ArrayList<String> allListMusicCatId;
    ArrayList<String> allListMusicUrl;
    ArrayList<String> allListMusicName;
    ArrayList<String> allListMusicDuration;
    ArrayList<String> allListMusicDesc;
    ArrayList<String> allListMusicShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite,
                container, false);
        // Needed for the host to call this fragment's onCreateOptionsMenu and show the search
        // item.
        setHasOptionsMenu(true);

        list_fav = (ListView) rootView.findViewById(R.id.lsv_fav);
        txt_no = (TextView) rootView.findViewById(R.id.textView1);
        db = new DatabaseHandler(getActivity());
        dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
        dbManager.init(getActivity());
        util = new JsonUtils(getActivity());

        mInterstitialAd = new InterstitialAd(getContext());
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        // Closing an interstitial immediately requests the next one, so a later tap can find a
        // loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                onStart();
            }
        });

        requestNewInterstitial();

        li = (LinearLayout) rootView.findViewById(R.id.linear);

        // Initial load for the first layout; onResume repeats the same load and visibility choice.
        allData = db.getAllData();
        adapter = new FavoriteAdapter(allData, getActivity(), columnWidth);
        list_fav.setAdapter(adapter);

        // An empty favorites table shows the message text and hides the list container; INVISIBLE
        // keeps the container's space in the layout.
        if (allData.size() == 0) {

            txt_no.setVisibility(View.VISIBLE);
            li.setVisibility(View.INVISIBLE);

        } else {
            txt_no.setVisibility(View.INVISIBLE);
            li.setVisibility(View.VISIBLE);
        }

        list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes allData as loaded by the latest onCreateView or onResume.
                pojo = allData.get(position);

                // The stored id is a string; Integer.parseInt turns "42" into 42, sent as
                // POSITION, and throws NumberFormatException for anything that is not a decimal
                // integer.
                int p_id = Integer.parseInt(pojo.getMp3Id());
                Constant.MUSIC_NAME = pojo.getMp3Name();


                Intent io = new Intent(getActivity(), MusicPlayActivity.class);
                io.putExtra("POSITION", p_id);
                // These arrays are filled in onResume, which the fragment lifecycle runs before
                // any row can be tapped.
                io.putExtra("MP3_IMAGE", allArrayImage);
                io.putExtra("MP3_CATNAME", allArrayMusicCatName);
                io.putExtra("MP3_CATID", allArrayMusicCatId);
                io.putExtra("MP3_URL", allArrayMusicurl);
                io.putExtra("MP3_NAME", allArrayMusicName);
                io.putExtra("MP3_CID", allArrayMusicId);
                io.putExtra("MP3_DURATION", allArrayMusicDuration);
                io.putExtra("MP3_DISCRIPTION", allArrayMusicDesc);
                io.putExtra("MP3_SHARE", allArrayMusicShare);

                startActivity(io);
                // The player starts first and the ad is shown only if already loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        return rootView;
    }

    /**
     * Closes the database when the view is torn down, before the superclass cleanup runs.
     */
    public void onDestroyView() {
        if (!dbManager.isDatabaseClosed()) {
            dbManager.closeDatabase();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The database is closed whenever the fragment leaves the foreground; onResume reads it
        // again through db.
        if (!dbManager.isDatabaseClosed()) {
            dbManager.closeDatabase();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that favorites changed while this screen was hidden appear on
        // return.
        allData = db.getAllData();
        adapter = new FavoriteAdapter(allData, getActivity(), columnWidth);
        list_fav.setAdapter(adapter);
        if (allData.size() == 0) {
            txt_no.setVisibility(View.VISIBLE);
            li.setVisibility(View.INVISIBLE);

        } else {
            txt_no.setVisibility(View.INVISIBLE);
            li.setVisibility(View.VISIBLE);

        }
        // Fresh lists and zero-length arrays on each resume, so entries from an earlier visit
        // never accumulate.
        allListImageUrl = new ArrayList<String>();
        allListMusicCatName = new ArrayList<String>();
        allListMusicCatId = new ArrayList<String>();
        allListMusicId = new ArrayList<String>();
        allListMusicName = new ArrayList<String>();
        allListMusicUrl = new ArrayList<String>();
        allListMusicDuration = new ArrayList<String>();
        allListMusicDesc = new ArrayList<String>();
        allListMusicShare = new ArrayList<String>();

        allArrayImage = new String[allListImageUrl.size()];
        allArrayMusicCatName = new String[allListMusicCatName.size()];
        allArrayMusicId = new String[allListMusicId.size()];
        allArrayMusicCatId = new String[allListMusicCatId.size()];
        allArrayMusicurl = new String[allListMusicUrl.size()];
        allArrayMusicName = new String[allListMusicName.size()];
        allArrayMusicDuration = new String[allListMusicDuration.size()];
        allArrayMusicDesc = new String[allListMusicDesc.size()];
        allArrayMusicShare = new String[allListMusicShare.size()];

        // Each pass appends one field per list and re-snapshots with toArray, which returns a new
        // array of the list's size whenever the passed one is too short; two favorites give arrays
        // of length 2.
        for (int j = 0; j < allData.size(); j++) {

            Pojo pojo = allData.get(j);

            allListImageUrl.add(pojo.getImage());
            allArrayImage = allListImageUrl.toArray(allArrayImage);

            allListMusicCatName.add(pojo.getCategoryName());
            allArrayMusicCatName = allListMusicCatName
                    .toArray(allArrayMusicCatName);

            allListMusicId.add(String.valueOf(pojo.getMp3Id()));
            allArrayMusicId = allListMusicId.toArray(allArrayMusicId);

            allListMusicUrl.add(String.valueOf(pojo.getMp3Url()));
            allArrayMusicurl = allListMusicUrl.toArray(allArrayMusicurl);

            allListMusicName.add(String.valueOf(pojo.getMp3Name()));
            allArrayMusicName = allListMusicName.toArray(allArrayMusicName);

            allListMusicDuration.add(String.valueOf(pojo.getDuration()));
            allArrayMusicDuration = allListMusicDuration
                    .toArray(allArrayMusicDuration);

            allListMusicDesc.add(pojo.getDescription());
            allArrayMusicDesc = allListMusicDesc.toArray(allArrayMusicDesc);

        }
    }
    /**
     * Called only because setHasOptionsMenu(true) was set in onCreateView; the search item's
     * action view is read directly from the MenuItem.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        final MenuItem searchMenuItem = menu.findItem(R.id.search);


        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search item and clears the text without submitting,
                // which passes an empty query to the filter.
                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String s) {


                // Lowercased with the device locale before filtering, so "Rock" becomes "rock".
                final String query = s.toString().toLowerCase(Locale.getDefault());

                // adapter is set in onCreateView and replaced in onResume, so the filter always
                // targets the adapter currently attached to list_fav.
                if (adapter != null)
                    adapter.filter(query);

                return false;
            }

            public boolean onQueryTextSubmit(String arg0) {

                // Returning true consumes the submit; results already follow each text change.
                return true;
            }
        });

    }
    /**
     * Starts loading the next interstitial with a request that also registers the given test
     * device; showing waits for isLoaded() in the click handler.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);

    }
}
