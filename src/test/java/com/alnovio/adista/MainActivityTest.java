/*
 * Each test starts MainActivity against a server that always lists two categories, Pop with cid
 * "1" and Dangdut with cid "2". It reaches the hosted FavoriteFragment through the fragment
 * manager. Favourites are written straight into the database with addFavorite, before or while the
 * screen runs. The click test hands its started intent to MusicPlayActivityTest.assertPlays to
 * check the right track plays.
 */
package com.alnovio.adista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, and the favourites that it hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	HttpServer server;
	ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("{\"Online Mp3\":[{\"cid\":\"1\",\"category_name\":\"Pop\"},"
				+ "{\"cid\":\"2\",\"category_name\":\"Dangdut\"}]}");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	static void addFavorite(String id, String name) {
		// A new DatabaseHandler on the same application opens the same favorite.db that the
		// fragment reads.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addFavorite(
				new Pojo(id, name, "", "Pop", "http://127.0.0.1/" + id + ".mp3", "3:00", ""));
	}

	FavoriteFragment start() {
		// setup takes the activity through create, start and resume; idle then delivers the
		// category fetch.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		TestServer.idle();
		return (FavoriteFragment) main.get().getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
	}

	@Test
	public void startListsTheCategoriesOpensOneAndHostsTheFavourites() {
		FavoriteFragment favorites = start();
		assertEquals(2, main.get().lsv_cat.getAdapter().getCount());
		// Row 1 is Dangdut, so CATEGORY_ID becomes "2" and the category screen queries cat_id=2.
		shadowOf(main.get().lsv_cat).performItemClick(1);
		Intent io = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("2", Constant.CATEGORY_ID);
		CategoryItem category = Robolectric.buildActivity(CategoryItem.class, io).setup().get();
		assertEquals("Dangdut", category.toolbar.getTitle());
		assertEquals("cat_id=2", TestServer.lastQuery);
		// No favourites were added in this test, so the empty-state text shows.
		assertEquals(View.VISIBLE, favorites.txt_no.getVisibility());
	}

	@Test
	public void favouritesReloadOnResumeAndTheDatabaseClosesOnPause() {
		FavoriteFragment favorites = start();
		// The test expects pausing the screen to close the shared DatabaseManager connection.
		main.pause();
		assertTrue(DatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
		// The favourite is added while the screen is paused, so only the reload on resume can make
		// it appear.
		addFavorite("5", "Senja");
		main.resume();
		assertEquals(1, favorites.list_fav.getAdapter().getCount());
		assertEquals(View.INVISIBLE, favorites.txt_no.getVisibility());
		assertEquals(View.VISIBLE, favorites.li.getVisibility());
	}

	@Test
	public void searchNarrowsTheFavourites() {
		addFavorite("5", "Senja");
		addFavorite("6", "Pagi");
		FavoriteFragment favorites = start();
		SearchView searchView = (SearchView) main.get().toolbar.getMenu().findItem(R.id.search)
				.getActionView();
		// The upper-case "PAGI" still leaves one of the two rows.
		searchView.setQuery("PAGI", false);
		assertEquals(1, favorites.list_fav.getAdapter().getCount());
	}

	@Test
	public void clickOpensThePlayerOnThatFavourite() {
		addFavorite("5", "Senja");
		addFavorite("6", "Pagi");
		FavoriteFragment favorites = start();
		shadowOf(favorites.list_fav).performItemClick(1);
		Intent io = shadowOf(main.get()).getNextStartedActivity();
		// Expects row 1 to be Pagi, the second favourite added. POSITION is its id 6, and MP3_CID
		// holds both favourites.
		assertEquals(6, io.getIntExtra("POSITION", 0));
		assertEquals(2, io.getStringArrayExtra("MP3_CID").length);
		MusicPlayActivityTest.assertPlays(io, "http://127.0.0.1/6.mp3");
	}
}
