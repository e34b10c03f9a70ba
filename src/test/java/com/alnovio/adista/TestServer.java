/*
 * Lets screen tests fetch canned JSON over real HTTP. start serves the given body and points
 * Constant's URLs at it, and idle runs the main looper's queue.
 */
package com.alnovio.adista;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A local HTTP server on a free port that answers every GET with one body; Constant's URLs point
 * at it, and the screens' AsyncTasks run at once on the calling thread.
 */
class TestServer {

	/**
	 * Static, so it keeps the last request's query across tests. A GET with no query string sets
	 * it to null.
	 */
	static String lastQuery;

	static HttpServer start(String body) throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 lets the system choose a port, and backlog 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastQuery = exchange.getRequestURI().getQuery();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
		// Both URLs are set directly, since changing Constant.SERVER_URL would not reach them.
		Constant.CATEGORY_URL = url;
		Constant.CATEGORY_ITEM_URL = url + "?cat_id=";
		return server;
	}

	/** Runs what the main looper has queued, the toolbar's menu among it. */
	static void idle() {
		// Advances the paused looper's clock by one second, running everything due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
