/*
 * Plays one track taken from the parallel string arrays in the intent, and toggles its favourite
 * state through DatabaseHandler. Every array is read at one index, found by looking up the
 * POSITION id among MP3_CID. MediaPlayer prepares asynchronously and starts itself once ready. The
 * favourite button's label is recomputed from the database after each toggle, and the player is
 * released when the screen is destroyed.
 */
package com.alnovio.adista;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;

import java.util.Arrays;

/**
 * Plays the track whose id in MP3_CID is the "POSITION" extra, and adds it to or removes it from
 * the favourites. MP3_CATID and MP3_SHARE are not read: they are empty when opened from the
 * favourites.
 */
public class MusicPlayActivity extends ActionBarActivity {

	MediaPlayer mp;
	DatabaseHandler db;
	Toolbar toolbar;
	Button btn_fav;

	// The index of the playing track in the arrays below.
	int position;

	/**
	 * Entry i of each array belongs to the same track, the one whose id is allArrayMusicId[i].
	 */
	String[] allArrayImage;
	String[] allArrayMusicCatName;
	String[] allArrayMusicId;
	String[] allArrayMusicurl;
	String[] allArrayMusicName;
	String[] allArrayMusicDuration;
	String[] allArrayMusicDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);

		Intent i = getIntent();
		allArrayImage = i.getStringArrayExtra("MP3_IMAGE");
		allArrayMusicCatName = i.getStringArrayExtra("MP3_CATNAME");
		allArrayMusicId = i.getStringArrayExtra("MP3_CID");
		allArrayMusicurl = i.getStringArrayExtra("MP3_URL");
		allArrayMusicName = i.getStringArrayExtra("MP3_NAME");
		allArrayMusicDuration = i.getStringArrayExtra("MP3_DURATION");
		allArrayMusicDesc = i.getStringArrayExtra("MP3_DISCRIPTION");
		// POSITION holds a track id, not an index. For example, 8 becomes "8", which is found at
		// index 1 of {"7","8","9"}, so position is 1. A missing extra looks up "0".
		position = Arrays.asList(allArrayMusicId).indexOf(String.valueOf(i.getIntExtra("POSITION", 0)));

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(allArrayMusicName[position]);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		db = new DatabaseHandler(this);
		btn_fav = (Button) findViewById(R.id.btn_fav);
		setFavoriteText();
		btn_fav.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (db.isFavorite(allArrayMusicId[position])) {
					db.removeFavorite(allArrayMusicId[position]);
				} else {
					// The Pojo takes its fields in DatabaseHandler's column order. Adding a track
					// already stored replaces its row rather than duplicating it.
					db.addFavorite(new Pojo(allArrayMusicId[position], allArrayMusicName[position],
							allArrayImage[position], allArrayMusicCatName[position],
							allArrayMusicurl[position], allArrayMusicDuration[position],
							allArrayMusicDesc[position]));
				}
				// The label is re-read from the database rather than flipped, so it shows what is
				// actually stored.
				setFavoriteText();
			}
		});

		mp = new MediaPlayer();
		// prepareAsync returns at once, and playback begins only in this callback, once the source
		// is ready.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer player) {
				player.start();
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			public boolean onError(MediaPlayer player, int what, int extra) {
				showToast("Lagu tidak dapat diputar");
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// an OnCompletionListener.
				return true;
			}
		});
		// setDataSource throws for a source it can't open; the catch shows the same toast as a
		// later playback error.
		try {
			mp.setDataSource(allArrayMusicurl[position]);
			mp.prepareAsync();
		} catch (Exception e) {
			showToast("Lagu tidak dapat diputar");
		}
	}

	private void setFavoriteText() {
		btn_fav.setText(db.isFavorite(allArrayMusicId[position]) ? "Hapus dari Favorit"
				: "Tambah ke Favorit");
	}

	public void showToast(String msg) {
		Toast.makeText(MusicPlayActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Frees the player's native resources; mp can't be used after this.
		mp.release();
		super.onDestroy();
	}
}
