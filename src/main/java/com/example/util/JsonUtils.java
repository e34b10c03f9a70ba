/*
 * Fetches a URL's body as one string and reports whether the device has a connected network.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class JsonUtils {

	private Context context;

	public JsonUtils(Context context) {
		this.context = context;
	}

	/**
	 * The body of a GET on url, or null when the server can't be reached or answers nothing.
	 */
	public static String getJSONString(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// \\A matches only at the start of input, so the whole body is one token. An empty
			// body makes next throw, which the catch turns into null.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
