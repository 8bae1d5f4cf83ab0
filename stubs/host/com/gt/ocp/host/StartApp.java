/*
 * The start command (see README): runs the app in its host, Robolectric, the way a phone starts
 * it. The stub server serves the sample feeds of stubs/feeds under today's file names and
 * answers the credit service, one Google account is added, then the MAIN/LAUNCHER activity is
 * started and each screen reached is printed.
 */
package com.gt.ocp.host;

import android.accounts.Account;
import android.accounts.AccountManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		File feeds = StubServer.feedsFor(new File("stubs/feeds"),
				Files.createTempDirectory("feeds").toFile(), new Date());
		StubServer server = new StubServer(feeds).start();
		Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("player@example.com", "com.google"));
		try {
			Host host = new Host(System.out);
			host.launch();
			host.settle();
		} finally {
			server.stop();
		}
	}
}
