/*
 * Base class for the app's Robolectric tests. Before each test it fixes the clock, writes the
 * day's feeds into a temporary folder, starts the feed server on them, registers one account and
 * creates a Host that prints nothing. Subclasses drive the app through the helpers below, which
 * act on the top activity or the top dialog and return whatever Host.settle() leaves on top once
 * the app's work has run out. query reads the app's SQLite file directly and credits() reads the
 * app's own count, so tests can check stored state beside what the screens show. stopDevice undoes
 * the shared setup: it stops the server, resets the payment answer and restores the zone.
 */
package com.gt.ocp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gt.ocp.data.util.IabHelper;
import com.gt.ocp.host.Host;
import com.gt.ocp.host.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the app as a phone does, through the host stand-in, against the stub server with the
 * sample feeds of today and tomorrow. The device's time zone is set so that the local time is
 * 11:30 whatever the hour: the sample races run from 10:00 to 13:50, Churchill Downs race 2
 * (12:00) being the next post time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	/**
	 * The account name the app finds on the device, and the key under which the server counts
	 * credits.
	 */
	static final String USER = "player@example.com";

	final Context app = RuntimeEnvironment.getApplication();
	Host host;
	StubServer server;
	File feeds;
	private TimeZone zoneBefore;
	private int offsetMinutes;

	@Before
	public void startDevice() throws Exception {
		// Kept so stopDevice can restore it; the default zone is JVM-wide and would otherwise leak
		// into later tests.
		zoneBefore = TimeZone.getDefault();
		long now = System.currentTimeMillis();
		// Minute of the UTC day, 0 to 1439, read once so the offset stays fixed for the whole
		// test.
		int utcMinute = (int) ((now / 60000) % 1440);
		// Minutes to add to UTC to make it 11:30 locally, in 0..1439: at 14:00 UTC, 690 - 840 =
		// -150, which floorMod turns into 1290.
		offsetMinutes = Math.floorMod(11 * 60 + 30 - utcMinute, 1440);
		// Tomorrow's feeds are written first and today's last, so the clock ends at 11:30 today
		// for the test; new Date() is the same instant each time, and only the default zone
		// changes which local day it falls on.
		moveClock(14);
		feeds = Files.createTempDirectory("feeds").toFile();
		File samples = new File("stubs/feeds");
		StubServer.feedsFor(samples, feeds, new Date());
		moveClock(0);
		StubServer.feedsFor(samples, feeds, new Date());
		server = new StubServer(feeds).start();
		// StartJobsTest removes this account to reach the no-account path.
		shadowOf(AccountManager.get(app)).addAccount(new Account(USER, "com.google"));
		host = new Host(null);
	}

	@After
	public void stopDevice() {
		server.stop();
		// answerPaid is called statically and tests set it to true, so it is reset here to keep it
		// from carrying into the next test.
		IabHelper.answerPaid(false);
		TimeZone.setDefault(zoneBefore);
	}

	/**
	 * Sets the device's zone so that it is 11:30 today, moved on by some hours: 12 gives 23:30
	 * today, 14 gives 01:30 tomorrow. The zone moves east, so a day stored earlier still reads
	 * as that day.
	 */
	void moveClock(int hours) {
		// A non-zero offset is taken west of GMT (1290 becomes -150) so that adding up to 14 hours
		// stays within ±23:59: -150 gives GMT-02:30 (11:30), and with 14 hours it gives +690,
		// GMT+11:30.
		int offset = (offsetMinutes == 0 ? 0 : offsetMinutes - 1440) + hours * 60;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
				offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	/**
	 * Formats in the default zone, so after moveClock(14) it gives tomorrow's date.
	 */
	static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	void setNetwork(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi and mobile get the same state, so the app finds no connected network on either
		// when connected is false.
		NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, connected));
	}

	/** Starts the app from the launcher and runs it until it waits for the user. */
	Activity startApp() {
		host.launch();
		return host.settle();
	}

	Activity click(int id) {
		return host.click(host.top().findViewById(id));
	}

	/**
	 * Host.click only performs a plain click, so the long click is fired here and the app is then
	 * settled.
	 */
	Activity longClick(int id) {
		host.top().findViewById(id).performLongClick();
		return host.settle();
	}

	/** Clicks a button of the dialog on top. */
	Activity clickDialog(int id) {
		return host.click(Host.dialog().findViewById(id));
	}

	/** Taps an item of the list in the dialog on top. */
	Activity pickFromList(int listId, String item) {
		ListView list = (ListView) Host.dialog().findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are matched with equals, so the adapter must hold the shown strings; the click
			// passes a fresh view and uses the position as the row id.
			if (item.equals(adapter.getItem(i))) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return host.settle();
			}
		}
		throw new AssertionError(item + " is not in the list");
	}

	/** The items of the list in the dialog on top. */
	String listItems(int listId) {
		ListAdapter adapter = ((ListView) Host.dialog().findViewById(listId)).getAdapter();
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joined with commas and no spaces, e.g. three items give "a,b,c".
			items.append(i == 0 ? "" : ",").append(adapter.getItem(i));
		}
		return items.toString();
	}

	String dialogText() {
		Dialog dialog = Host.dialog();
		// Gives "" when no dialog is showing, so a test can assert "" to mean no dialog came up.
		return dialog == null ? "" : Host.texts(dialog.getWindow().getDecorView());
	}

	String text(int id) {
		View view = host.top().findViewById(id);
		// Collects the visible texts under the view, one per line, and trims the ends; inner
		// spacing such as "RACE  2" is kept.
		return Host.texts(view).trim();
	}

	/** One value of the app's database. */
	String query(String sql) {
		// Opened read-only, on its own connection to the app's file, and closed again after each
		// call.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("dbOCP.sqlite").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery(sql, null);
			// The query must give at least one row: on an empty result the cursor stays before the
			// first row and getString(0) fails.
			cursor.moveToFirst();
			String value = cursor.getString(0);
			cursor.close();
			return value;
		} finally {
			db.close();
		}
	}

	/** Buys the 10-credit pack from the race options screen through Options, and comes back. */
	void buyTenCredits() {
		// Goes from race options to Options, then to the buy dialog, whose Yes opens the billing
		// screen.
		click(R.id.btn_generic);
		click(R.id.buy_credits_btn);
		clickDialog(R.id.alert_popup_yes_button);
		((RadioButton) host.top().findViewById(R.id.ten_credits_radio_btn)).setChecked(true);
		// Credits are added only if a test has called IabHelper.answerPaid(true); a paid purchase
		// returns to Options, and Back then returns to race options.
		click(R.id.buy_button);
		host.back();
	}

	int credits() {
		// The device's own count, as opposed to StubServer.credits, which is the server's count.
		return OCPDaoManager.getCurrentCredit(app);
	}
}
