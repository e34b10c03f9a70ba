/*
 * Opens MusicPlayActivity on a fixed three-track intent, checking playback through Robolectric's
 * ShadowMediaPlayer and the favourite button through the database. A source plays only if its
 * media info was registered first. assertPlays therefore registers it, and tests that skip this
 * step see the playback error path.
 */
package com.alnovio.adista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.favorite.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

	/** The intent that a category of the tracks 7, 8 and 9 puts, with id as POSITION. */
	static Intent intent(int id) {
		// Empty strings fill the arrays the player only copies into a favourite, but each array
		// still needs three entries for the shared index.
		String[] none = { "", "", "" };
		return new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class)
				.putExtra("POSITION", id)
				.putExtra("MP3_CID", new String[] { "7", "8", "9" })
				.putExtra("MP3_NAME", new String[] { "Satu", "Dua", "Tiga" })
				.putExtra("MP3_URL", new String[] { "http://127.0.0.1/7.mp3", "http://127.0.0.1/8.mp3",
						"http://127.0.0.1/9.mp3" })
				.putExtra("MP3_IMAGE", none).putExtra("MP3_CATNAME", none)
				.putExtra("MP3_DURATION", none).putExtra("MP3_DISCRIPTION", none);
	}

	/** Opens the player on intent with url playable, and checks that it plays url. */
	static MusicPlayActivity assertPlays(Intent intent, String url) {
		// 60000 is the duration in milliseconds and 0 the preparation delay, so prepareAsync
		// completes on the next looper run.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
		// Runs the queued prepared callback, which calls start.
		TestServer.idle();
		assertEquals(DataSource.toDataSource(url), shadowOf(activity.mp).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
		return activity;
	}

	@Test
	public void playsTheTrackWhoseIdIsGiven() {
		// POSITION 8 is index 1, so the title is "Dua".
		MusicPlayActivity activity = assertPlays(intent(8), "http://127.0.0.1/8.mp3");
		assertEquals("Dua", activity.toolbar.getTitle());
	}

	@Test
	public void favouriteButtonAddsThenRemovesTheTrack() {
		MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class, intent(8))
				.setup().get();
		DatabaseHandler db = new DatabaseHandler(activity);
		// Track 8 is not yet a favourite, so the first click adds it and the second removes it.
		activity.btn_fav.performClick();
		assertEquals("Dua", db.getAllData().get(0).getMp3Name());
		assertEquals("Hapus dari Favorit", activity.btn_fav.getText().toString());
		activity.btn_fav.performClick();
		assertTrue(db.getAllData().isEmpty());
	}

	@Test
	public void anUnplayableSourceShowsAToast() {
		// No media info was registered for 9.mp3, so the player can't use it and the test expects
		// the toast.
		Robolectric.buildActivity(MusicPlayActivity.class, intent(9)).setup();
		assertEquals("Lagu tidak dapat diputar", ShadowToast.getTextOfLatestToast());
	}
}
