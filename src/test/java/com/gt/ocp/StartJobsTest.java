/*
 * Each test drives the app's start: the launcher's splash or SplashScreenActivity loads the day's
 * feeds from the server into SQLite, then opens race options. The variants cover the network, the
 * account, the feeds and the server being absent or faulty, a task finishing after the user has
 * left, and a later day reached by coming back. The last tests follow the credit count between the
 * device and the server across offline purchases, a new day and a new install.
 */
package com.gt.ocp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import com.gt.ocp.data.util.IabHelper;
import com.gt.ocp.host.Host;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

/** Starting the app and loading the day, and the credit sync of both starts. */
public class StartJobsTest extends AppHarness {

	@Test
	public void firstStartLoadsTheDayAndOpensRaceOptions() {
		// Records the web calls made on the main thread, where a current Android refuses them.
		final List<URI> onMainThread = new ArrayList<URI>();
		final ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Only calls made on the main looper's thread are recorded; calls from background
				// threads pass through untouched.
				if (Looper.getMainLooper().isCurrentThread()) {
					onMainThread.add(uri);
				}
				// Hands every call on to the previous selector, so connections behave as before.
				return system.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
		try {
			Activity splash = host.launch();
			assertTrue(splash instanceof OCPSplashScreenActivity);
			// Taken before settle, while the splash is still loading.
			assertTrue(Host.texts(splash).startsWith("One Click Pony\nLoading today's races"));

			assertTrue(host.settle() instanceof RaceOptionsActivity);
		} finally {
			// Restored in finally because the selector is JVM-wide and an assertion failure must
			// not leave it set.
			ProxySelector.setDefault(system);
		}
		// An empty list means every feed and credit call ran off the main thread.
		assertEquals("[]", onMainThread.toString());
		PowerManager.WakeLock splashLock = ShadowPowerManager.getLatestWakeLock();
		// The splash releases its wake lock once it hands over to race options.
		assertFalse(splashLock.isHeld());
		assertEquals("Churchill Downs", text(R.id.txtView_trackName));
		assertEquals("RACE  2", text(R.id.txtView_raceNo));
		assertEquals("43", query("select count(*) from tblTracks"));
		assertEquals("13", query("select count(*) from tblRace"));
		assertEquals("104", query("select count(*) from tblHorses"));
		assertEquals("Churchill Downs,Keeneland,Santa Anita",
				query("select group_concat(trackName) from (select trackName from tblTracks where active = 1 order by trackName)"));
		// Row 1 is stamped with the day the races were loaded for, row 3 with the day of the
		// credit sync.
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 1"));
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 3"));

		host.back();
		// Back returns to the splash, which takes its lock again.
		assertTrue(splashLock.isHeld());
		server.stop();
		// Today's data is already stored, so a second launch reaches race options with the server
		// stopped.
		assertTrue(startApp() instanceof RaceOptionsActivity);
	}

	@Test
	public void splashScreenActivityLoadsTheDayTheSameWay() {
		// A device with Wi-Fi and no mobile radio.
		setNetwork(true);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry means the device has no mobile network at all.
		Shadows.shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

		Activity screen = host.start(new Intent(app, SplashScreenActivity.class));

		assertTrue(screen instanceof RaceOptionsActivity);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("RACE  2", text(R.id.txtView_raceNo));
		assertEquals("13", query("select count(*) from tblRace"));
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 1"));
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 3"));
	}

	@Test
	public void withoutNetworkShowsPreviousDayDataOrNothing() {
		setNetwork(false);
		startApp();
		// With no network and nothing stored there is nothing to show; OK closes the app, leaving
		// no activity on top.
		assertEquals("Race data is not available.\nTry after some time...", dialogText().split("\nOK")[0]);
		clickDialog(R.id.alert_popup_yes_button);
		assertNull(host.top());

		setNetwork(true);
		startApp();
		moveClock(14);
		setNetwork(false);
		startApp();
		// Today's data was loaded under the old clock; the next day offline offers it as the
		// previous day's.
		assertTrue(dialogText().startsWith("Current day data is not available.\nShowing previous day data..."));
		// The screens reached are counted first, so the one that OK opens is found at that index.
		int before = host.reached().size();
		clickDialog(R.id.alert_popup_yes_button);
		assertTrue(host.reached().get(before) instanceof RaceOptionsActivity);
	}

	@Test
	public void missingTrackDataIsLoadedAgainTheSameDay() {
		startApp();
		// Clears the stored race data while the day's date stays recorded.
		OCPDaoManager.clearData(app, true);

		// Although today is already marked as loaded, SplashScreenActivity notices the missing
		// races and loads them again.
		host.start(new Intent(app, SplashScreenActivity.class));
		assertEquals("RACE  2", text(R.id.txtView_raceNo));

		OCPDaoManager.clearData(app, true);
		// The loader service is started by its action alone; settle then runs it and what it
		// posts.
		app.startService(new Intent("com.gt.ocp.DATALOADER_SERVICE").setPackage(app.getPackageName()));
		host.settle();
		assertEquals("13", query("select count(*) from tblRace"));
	}

	@Test
	public void leavingTheSplashScreenWhileItLoadsStillOpensRaceOptions() {
		// The loading task is held until the user has left the splash screen.
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// The splash is created, then paused and stopped, as a user leaving it would.
		Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop();

		// The held task runs only now, after the screen is gone.
		tasks.get(0).run();

		assertTrue(host.settle() instanceof RaceOptionsActivity);
	}

	@Test
	public void aRowWithoutItsCombinedFactorLeavesTheOtherHorsesAndRaces() throws Exception {
		File feed = new File(feeds, "cd" + today("MMddyyyy") + ".xml");
		String xml = new String(Files.readAllBytes(feed.toPath()), "UTF-8");
		// Drops one horse's CombinedFactor from today's feed of the first track.
		Files.write(feed.toPath(), xml.replace("River Mist</HorseName><CombinedFactor>50.5</CombinedFactor>",
				"River Mist</HorseName>").getBytes("UTF-8"));

		startApp();

		assertEquals("13", query("select count(*) from tblRace"));
		// The other horses of that race are still stored with their overall, and 13 races are
		// still loaded.
		assertEquals("44", query("select overall from tblHorses where trackID = 1 and raceID = 2 and saddle = '2'"));
	}

	@Test
	public void noFeedForTodaySaysNoDataFound() {
		for (File feed : feeds.listFiles()) {
			feed.delete();
		}
		host.start(new Intent(app, SplashScreenActivity.class));

		assertTrue(dialogText().startsWith("No data found. There may not be any race,"));
		// OK still opens race options, with nothing to show.
		assertTrue(clickDialog(R.id.alert_popup_yes_button) instanceof RaceOptionsActivity);
	}

	@Test
	public void noGoogleAccountShowsTheErrorScreen() {
		Shadows.shadowOf(AccountManager.get(app)).removeAllAccounts();

		Activity screen = startApp();
		assertTrue(screen instanceof MessageDialogActivity);
		assertTrue(Host.texts(screen).startsWith("Loading the race data failed."));
		// No account means nothing is loaded.
		assertEquals("0", query("select count(*) from tblRace"));
		// No closes the error screen.
		assertFalse(click(R.id.alert_popup_no_button) instanceof MessageDialogActivity);

		host.start(new Intent(app, SplashScreenActivity.class));
		// SplashScreenActivity asks to set up the account instead of showing the error screen.
		assertTrue(dialogText().startsWith("Please configure the android market"));
	}

	@Test
	public void unreachableFeedServerShowsTheErrorScreen() {
		server.stop();

		Activity screen = startApp();

		assertTrue(screen instanceof MessageDialogActivity);
		// With the server down the launch ends on the error screen, not on race options.
		assertTrue(Host.texts(screen).startsWith("Operating System Error.\nStart the Application once again."));
	}

	@Test
	public void bothStartsSyncCreditsWithTheService() throws Exception {
		startApp();
		assertEquals(0, credits());

		// A purchase while the service is away is kept on the device only.
		server.stop();
		IabHelper.answerPaid(true);
		buyTenCredits();
		server.start();
		assertEquals(10, credits());
		assertEquals(0, server.credits(USER));

		// Next day, the launcher's loader finds 0 on the service and sends the local count up.
		moveClock(14);
		startApp();
		assertEquals(10, server.credits(USER));

		// A credit spent offline; SplashScreenActivity takes the service's larger count.
		setNetwork(false);
		// A track move made while offline; the device count drops to 9 while the server still
		// holds 10.
		click(R.id.imgBtn_nextTrack);
		setNetwork(true);
		assertEquals(9, credits());
		host.start(new Intent(app, SplashScreenActivity.class));
		assertEquals(10, credits());

		// A new install fetches the service's count the first time.
		host.back();
		// Deleting the database makes the app start as a new install with a count of 0.
		app.deleteDatabase("dbOCP.sqlite");
		startApp();
		assertEquals(10, credits());
		// The first sync of the new install stamps row 3 with the day.
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 3"));
	}

	@Test
	public void aLaterDayRestartsFromSplashScreenActivity() {
		startApp();
		// Moves to 01:30 tomorrow; from here today() gives tomorrow's date.
		moveClock(14);

		Activity screen = host.leaveAndReturn();

		assertTrue(screen instanceof RaceOptionsActivity);
		// At 01:30 every race of the new day is still to come, so race 1 is the next post.
		assertEquals("RACE  1", text(R.id.txtView_raceNo));
		assertEquals(today("MMM  dd,  yyyy"), text(R.id.txtView_raceDay));
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 1"));
	}

	@Test
	public void theWagerCalculatorOnALaterDayRestartsFromSplashScreenActivity() {
		startApp();
		IabHelper.answerPaid(true);
		buyTenCredits();
		click(R.id.btn_bestBet);
		// The calculator is left on top when the day changes.
		moveClock(14);

		assertTrue(host.leaveAndReturn() instanceof RaceOptionsActivity);
		assertEquals(today("yyyy-MM-dd"), query("select last_updated from ocp_utility where key_row = 1"));
	}

	@Test
	public void withoutTodaysFeedTheRestartWaitsFifteenMinutes() {
		startApp();
		moveClock(14);
		for (File feed : feeds.listFiles()) {
			// After moveClock(14), today() names tomorrow, so only the new day's feeds are removed
			// and the old day's data stays stored.
			if (feed.getName().contains(today("MMddyyyy"))) {
				feed.delete();
			}
		}

		host.leaveAndReturn();
		// Coming back on the new day tries to load it and finds no feed.
		assertTrue(dialogText().startsWith("No data found."));
		Activity screen = clickDialog(R.id.alert_popup_yes_button);

		assertTrue(screen instanceof RaceOptionsActivity);
		// A second return right away opens race options without another attempt and its dialog.
		assertTrue(host.leaveAndReturn() instanceof RaceOptionsActivity);
	}
}
