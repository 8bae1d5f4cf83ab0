/*
 * Each test launches the app to race options, goes to Options and then into one of its jobs. The
 * checks compare screen text, dialogs, toasts and wake locks with rows in the app's database and
 * the server's credit count.
 */
package com.gt.ocp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.gt.ocp.billing.BillingLayout;
import com.gt.ocp.data.util.IabHelper;
import com.gt.ocp.host.Host;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Options, reload, buying credits and the instructions page. */
public class OptionsJobsTest extends AppHarness {

	@Test
	public void optionsSaveTheBaseWagerAndFavouriteTrack() {
		startApp();
		assertTrue(click(R.id.btn_generic) instanceof OptionsActivity);
		assertEquals("Version :  1 - 1.0", text(R.id.version_number));
		// A fresh install starts with a base wager of 2.
		assertEquals("2", text(R.id.btn_baseWager));

		click(R.id.btn_changeFavTrack);
		pickFromList(R.id.fitsize_listView, "Santa Anita");
		click(R.id.btn_baseWager);
		pickFromList(R.id.fitsize_listView, "5");
		// Save writes the wager to ocp_utility row 1 and the favourite flag to tblTracks, both
		// checked below, and confirms in a dialog whose Yes returns to race options.
		click(R.id.btn_save);
		assertTrue(dialogText().startsWith("Changes Saved"));
		assertTrue(clickDialog(R.id.alert_popup_yes_button) instanceof RaceOptionsActivity);
		assertEquals("5", query("select base_wager from ocp_utility where key_row = 1"));
		assertEquals("Santa Anita", query("select trackName from tblTracks where favorite = 1"));

		click(R.id.btn_generic);
		assertEquals("Santa Anita", text(R.id.btn_changeFavTrack));
		click(R.id.btn_baseWager);
		pickFromList(R.id.fitsize_listView, "10");
		// Cancel drops the 10 picked above, so the stored wager stays 5.
		assertTrue(click(R.id.btn_cancel) instanceof RaceOptionsActivity);
		assertEquals("5", query("select base_wager from ocp_utility where key_row = 1"));

		// The next race options screen starts from the favourite track.
		click(R.id.btn_generic);
		click(R.id.btn_reload);
		clickDialog(R.id.alert_popup_yes_button);
		assertEquals("Santa Anita", text(R.id.txtView_trackName));
		// Race 1 of the favourite track, rather than the next post time.
		assertEquals("RACE  1", text(R.id.txtView_raceNo));
	}

	@Test
	public void reloadLoadsTodaysFeedsAgain() {
		startApp();
		// A scratched horse of the old data, kept by coming back with Back.
		longClick(R.id.btn_bestBet);
		click(R.id.btn_generic);
		host.back();
		click(R.id.btn_generic);
		click(R.id.btn_reload);
		assertTrue(dialogText().startsWith("Reload data may take few minutes."));
		// No leaves Options on top and reloads nothing.
		clickDialog(R.id.alert_popup_no_button);
		assertTrue(host.top() instanceof OptionsActivity);

		// Today's feed for one track is removed, so the reload leaves that track out.
		new File(feeds, "cd" + today("MMddyyyy") + ".xml").delete();
		click(R.id.btn_reload);
		assertTrue(clickDialog(R.id.alert_popup_yes_button) instanceof RaceOptionsActivity);

		// 8 races against the 13 of a full load: the 5 races of the removed feed are gone, and the
		// screen moves to the next race of the first track that is left.
		assertEquals("8", query("select count(*) from tblRace"));
		assertEquals("Keeneland", text(R.id.txtView_trackName));
		assertEquals("RACE  2", text(R.id.txtView_raceNo));
		assertEquals("5", text(R.id.btn_bestBet));

		// With the server stopped, a reload fails and shows the error screen instead of race
		// options.
		server.stop();
		click(R.id.btn_generic);
		click(R.id.btn_reload);
		Activity screen = clickDialog(R.id.alert_popup_yes_button);
		assertTrue(screen instanceof MessageDialogActivity);
		assertTrue(Host.texts(screen).startsWith("Operating System Error."));
	}

	@Test
	public void buyingCreditsAddsThePackOnlyWhenPaid() {
		startApp();
		click(R.id.btn_generic);
		click(R.id.buy_credits_btn);
		assertTrue(clickDialog(R.id.alert_popup_yes_button) instanceof BillingLayout);
		// The options screen holds its wake lock only while it is in view.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		((RadioButton) host.top().findViewById(R.id.hundred_credits_radio_btn)).setChecked(true);

		click(R.id.buy_button);
		// While answerPaid is false the purchase fails, a toast reports it and no credits are
		// added.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Error purchasing"));
		assertEquals(0, credits());

		IabHelper.answerPaid(true);
		// A paid purchase returns to Options, which takes its wake lock again, and the 100 credits
		// are stored on the device, sent to the server and shown on the label.
		assertTrue(click(R.id.buy_button) instanceof OptionsActivity);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(100, credits());
		assertEquals(100, server.credits(USER));
		assertEquals("100", text(R.id.counts_label));
	}

	@Test
	public void infoButtonShowsTheInstructionsPage() throws Exception {
		startApp();

		assertTrue(click(R.id.btn_info) instanceof InstructionsActivity);
		assertEquals("file:///android_asset/about.html",
				shadowOf((WebView) host.top().findViewById(R.id.my_webview)).getLastLoadedUrl());
		// Opening the asset checks that about.html is packaged; a missing asset makes open throw
		// IOException.
		app.getAssets().open("about.html").close();

		// Back closes the page and returns to the screen below it.
		assertTrue(host.back() instanceof RaceOptionsActivity);
	}
}
