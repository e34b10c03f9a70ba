/*
 * Drives CategoryItem against a local server that answers every request with one three-track
 * category: 7 "Satu", 8 "Lagu Dua" and 9 "Tiga". setUp fills Constant.CATEGORY_ID and
 * CATEGORY_TITLE as MainActivity's click would. Each test opens the screen through open, which
 * also runs the looper so the fetch result and the toolbar menu arrive. It then reaches the search
 * view through that menu.
 */
package com.alnovio.adista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SearchView;

import com.example.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryItemTest {

	/**
	 * Builds one track object with the JSON keys the screen parses; only the id and title vary,
	 * and the url ends in the id.
	 */
	static String track(int id, String title) {
		return "{\"id\":" + id + ",\"cat_id\":2,\"category_name\":\"Dangdut\",\"mp3_title\":\"" + title
				+ "\",\"mp3_url\":\"http://127.0.0.1/" + id + ".mp3\",\"share_url\":\"\","
				+ "\"mp3_description\":\"\",\"mp3_duration\":\"3:00\",\"mp3_thumbnail\":\"\"}";
	}

	HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("{\"Online Mp3\":[" + track(7, "Satu") + "," + track(8, "Lagu Dua")
				+ "," + track(9, "Tiga") + "]}");
		Constant.CATEGORY_ID = "2";
		Constant.CATEGORY_TITLE = "Dangdut";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	CategoryItem open() {
		CategoryItem activity = Robolectric.setupActivity(CategoryItem.class);
		TestServer.idle();
		return activity;
	}

	SearchView searchView(CategoryItem activity) {
		return (SearchView) activity.toolbar.getMenu().findItem(R.id.search).getActionView();
	}

	@Test
	public void showsTheCategoryTitleAndItsTracks() {
		CategoryItem activity = open();
		// The query shows the fetch used CATEGORY_ITEM_URL with CATEGORY_ID appended.
		assertEquals("cat_id=2", TestServer.lastQuery);
		assertEquals("Dangdut", activity.toolbar.getTitle());
		assertEquals(3, activity.lsv_latest.getAdapter().getCount());
	}

	@Test
	public void searchNarrowsTheRowsAndClearingBringsThemBack() {
		CategoryItem activity = open();
		// The query is upper case on purpose: one row left shows the match ignores case, since
		// "Lagu Dua" is the only name containing "dua".
		searchView(activity).setQuery("DUA", false);
		assertEquals(1, activity.lsv_latest.getAdapter().getCount());
		searchView(activity).setQuery("", false);
		assertEquals(3, activity.lsv_latest.getAdapter().getCount());
	}

	@Test
	public void clickAfterFilteringOpensThatTrackAndUpCloses() {
		CategoryItem activity = open();
		searchView(activity).setQuery("tiga", false);
		// Row 0 of the filtered list is track 9, which is third in the full list.
		shadowOf(activity.lsv_latest).performItemClick(0);

		Intent io = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicPlayActivity.class.getName(), io.getComponent().getClassName());
		// POSITION carries the track id, not the row. MP3_CID still has all three ids, so the
		// player finds 9 at index 2 even though the click was on row 0.
		assertEquals(9, io.getIntExtra("POSITION", 0));
		assertEquals(3, io.getStringArrayExtra("MP3_CID").length);
		assertEquals("9", Constant.MUSIC_ID);
		assertEquals("Tiga", Constant.MUSIC_NAME);

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void connectionErrorsShowAToastAndTheServerDialog() {
		// With the server stopped the fetch gets no body, which takes the server-error path.
		server.stop(0);
		open();
		assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second screen never fetches and shows the offline toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open();
		assertEquals("Tidak Ada Koneksi Internet !", ShadowToast.getTextOfLatestToast());
	}
}
