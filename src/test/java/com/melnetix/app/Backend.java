package com.melnetix.app;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * The tests' link to the backend stand-in (stubs/server): starts it once per test run in its own
 * process, points the JVM's proxy at it, and waits for replies while idling the main looper.
 */
public final class Backend {
	private static int port;

	/** Starts the server if needed and re-seeds its state. */
	public static synchronized void start() throws Exception {
		if (port == 0) {
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			File base = new File(System.getProperty("user.dir"));
			ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), "stubserver.StubServer", String.valueOf(port),
					new File(base, "stubs/server/data.json").getPath(), new File(base, "target/stub-tls.jks").getPath());
			pb.redirectErrorStream(true);
			pb.redirectOutput(new File(base, "target/stub-server.log"));
			final Process p = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			for (String scheme : new String[] { "http", "https" }) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", String.valueOf(port));
			}
			System.setProperty("http.nonProxyHosts", "");
			long end = System.currentTimeMillis() + 30000;
			while (true) {
				try {
					get("/__reset");
					break;
				} catch (Exception e) {
					if (System.currentTimeMillis() > end) {
						throw e;
					}
					Thread.sleep(200);
				}
			}
		}
		get("/__reset");
	}

	/** A GET to the stand-in's own path, e.g. "/__sms?mobile=...". */
	/** Waits until the screen that the activity started last is of the class c, and takes its intent. */
	public static Intent started(Activity from, Class<?> c) throws Exception {
		ComponentName want = new ComponentName(from, c);
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& want.equals(shadowOf(from).peekNextStartedActivity().getComponent()));
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits for the screen of the class c that the activity started, and starts it with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		return Robolectric.buildActivity(c, started(from, c)).setup().get();
	}

	public static String get(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://stub.example" + pathAndQuery).openConnection();
		try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			return sc.useDelimiter("\\A").hasNext() ? sc.next() : "";
		}
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Stores the QQL and XB login of seed user 1 as LoginActivity (saveQQLInfo, saveXBInfo) would. */
	public static void signIn(Context c) {
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(c);
		u.setUserid("1");
		u.setToken("qqltoken1");
		u.setCardnum("3600000001");
		u.setPwd("123456");
		u.setRoles(new int[] { 1, 2 });
		u.setIsLoginQQL(true);
		u.setTokenXB("xbtoken1");
		u.setXBMemberCardNo("3600000001");
		u.setXBMemberUsername("张三");
		u.setXBMemberMobile("13800000001");
		u.setIsXBLogin(true);
		u.setIsXLogin(false);
	}
}
