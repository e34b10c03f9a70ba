/*
 * Process-wide mutable strings: the server URLs, and the ids one screen sets for the next to read.
 */
package com.example.util;

public class Constant {

	// The API server (stubs/api_server.py); a run or test may point these at another address.
	public static String SERVER_URL = "http://localhost:8080/";
	/**
	 * Built once, when the class loads, so later changes to SERVER_URL don't reach these.
	 */
	public static String CATEGORY_URL = SERVER_URL + "api.php";
	public static String CATEGORY_ITEM_URL = SERVER_URL + "api.php?cat_id=";

	public static String CATEGORY_ID;
	public static String CATEGORY_TITLE;

	public static String MUSIC_ID;
	public static String MUSIC_PLAY_ID;
	public static String MUSIC_NAME;
}
