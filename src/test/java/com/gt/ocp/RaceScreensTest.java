/*
 * Each test launches the app at 11:30 on the sample day and drives the race options screen, the
 * wager calculator and Pick Three. Most tests buy ten credits first, because the paid moves ask to
 * buy at zero. The assertions compare displayed text with values that follow from the sample
 * feeds, and credit counts on both the device and the server.
 */
package com.gt.ocp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gt.ocp.data.util.IabHelper;

import org.junit.Test;

/** The race options screen, its navigation, the wager calculator and Pick Three. */
public class RaceScreensTest extends AppHarness {

	/**
	 * Concatenates the seven pick buttons in a fixed order, so "3415678" reads best bet 3, best
	 * value 4, live long 1, and so on.
	 */
	private String picks() {
		int[] ids = { R.id.btn_bestBet, R.id.btn_bestValue, R.id.btn_liveLong, R.id.btn_bestClass,
				R.id.btn_bestSpeed, R.id.btn_bestForm, R.id.btn_bestRecentForm };
		StringBuilder picks = new StringBuilder();
		for (int id : ids) {
			picks.append(text(id));
		}
		return picks.toString();
	}

	private String race() {
		// Track, race number and post time joined with single spaces; the post time already
		// carries its own double space before the zone.
		return text(R.id.txtView_trackName) + " " + text(R.id.txtView_raceNo) + " " + text(R.id.txtView_raceTime);
	}

	@Test
	public void raceOptionsShowTheNextRaceWithItsPicks() {
		startApp();

		// At 11:30 local time the next post is race 2 at 12:00; post times are shown as the feed
		// gives them, whatever the device's GMT offset.
		assertEquals("Churchill Downs RACE  2 12:00  EST", race());
		assertEquals("3415678", picks());
		assertEquals(today("MMM  dd,  yyyy"), text(R.id.txtView_raceDay));
		// A fresh install has no credits.
		assertEquals("0", text(R.id.counts_label));
		assertEquals("logo_cd", ((OneClickPoneyApplication) app).getRaceTrackLogo());
		assertTrue(((ImageView) host.top().findViewById(R.id.imgView_raceTrackLogo)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void withNoRaceToComeTheLatestRaceIsShown() {
		// 23:30 is after the last post of the day (13:50), so the latest race is shown instead.
		moveClock(12);

		startApp();

		assertEquals("Santa Anita RACE  4 13:50  EST", race());
	}

	@Test
	public void longPressShowsTheAlternateHorseKeptAfterBack() {
		startApp();
		IabHelper.answerPaid(true);
		buyTenCredits();

		longClick(R.id.btn_bestBet);
		// The long press swaps the best bet 3 for its alternate 4.
		assertEquals("4", text(R.id.btn_bestBet));
		assertTrue(click(R.id.btn_bestValue) instanceof WagerCalculatorActivity);
		host.back();

		assertEquals("4", text(R.id.btn_bestBet));
		// The swap is kept in the application, keyed by the button's id name, which is why it
		// survives opening the calculator and coming back.
		assertEquals("{btn_bestBet=4}", ((OneClickPoneyApplication) app).getScratchedHorses().toString());
		longClick(R.id.btn_bestBet);
		// A second long press brings back the first pick.
		assertEquals("3", text(R.id.btn_bestBet));
	}

	@Test
	public void arrowsMoveToTheNextAndPreviousRaceOfTheTrack() {
		startApp();

		click(R.id.imgBtn_nextRace);
		assertEquals("Churchill Downs RACE  3 12:30  EST", race());
		assertEquals("5637812", picks());
		click(R.id.imgBtn_prevRace);
		click(R.id.imgBtn_prevRace);
		assertEquals("Churchill Downs RACE  1 10:00  EST", race());
		click(R.id.imgBtn_prevRace);
		// Previous at race 1 stays on race 1.
		assertEquals("Churchill Downs RACE  1 10:00  EST", race());
		// Moving between races of the same track costs nothing.
		assertEquals("0", text(R.id.counts_label));
	}

	@Test
	public void postTimeArrowsChargeANewTrackOnceAndAskToBuyAtZero() {
		startApp();
		click(R.id.imgBtn_nextTrack);
		// With 0 credits a track move asks to buy first; No keeps the current race and leaves the
		// arrows usable.
		assertEquals("You are left with 0 Credits buy Credits\nYes\nNo\n", dialogText());
		clickDialog(R.id.alert_popup_no_button);
		assertEquals("Churchill Downs RACE  2 12:00  EST", race());
		click(R.id.imgBtn_prevTrack);
		clickDialog(R.id.alert_popup_no_button);
		assertTrue(host.top().findViewById(R.id.imgBtn_prevTrack).isClickable());

		IabHelper.answerPaid(true);
		buyTenCredits();
		click(R.id.imgBtn_nextTrack);
		assertTrue(dialogText().startsWith("You are charged, if you navigate to next track"));
		clickDialog(R.id.alert_popup_yes_button);
		// Yes moves to the next track at its next post time and charges one credit: 10 becomes 9,
		// on the device and on the server.
		assertEquals("Keeneland RACE  2 12:10  EST", race());
		assertEquals(9, credits());
		assertEquals(9, server.credits(USER));

		click(R.id.imgBtn_nextTrack);
		// No warning this time, but the move to the new third track still costs one, so the count
		// ends at 8; going back to the second track, already paid for, costs nothing.
		assertEquals("", dialogText());
		assertEquals("Santa Anita RACE  1 12:20  EST", race());
		click(R.id.imgBtn_prevTrack);
		assertEquals("Keeneland RACE  2 12:10  EST", race());
		assertEquals("8", text(R.id.counts_label));
	}

	@Test
	public void changeTrackListsTodaysTracksAndOpensTheFirstRace() {
		startApp();
		click(R.id.btn_changeTrack);
		// Today's active tracks, in alphabetical order.
		assertEquals("Churchill Downs,Keeneland,Santa Anita", listItems(R.id.listView));
		pickFromList(R.id.listView, "Keeneland");
		// With 0 credits, picking another track asks to buy, as the arrows do.
		assertTrue(dialogText().startsWith("You are left with 0 Credits buy Credits"));
		clickDialog(R.id.alert_popup_no_button);

		IabHelper.answerPaid(true);
		buyTenCredits();
		click(R.id.btn_changeTrack);
		pickFromList(R.id.listView, "Keeneland");

		// A track picked from the list opens at race 1 rather than at the next post, and costs a
		// credit.
		assertEquals("Keeneland RACE  1 10:15  EST", race());
		assertEquals(9, credits());
	}

	@Test
	public void aPickOpensTheWagerCalculatorThatCostsTheBet() {
		startApp();
		IabHelper.answerPaid(true);
		buyTenCredits();

		assertTrue(click(R.id.btn_bestValue) instanceof WagerCalculatorActivity);

		// Opening the calculator from a pick costs one credit: 10 becomes 9.
		assertEquals(9, credits());
		assertEquals("4", text(R.id.btn_keyHorse));
		assertEquals("316785", text(R.id.btn_horse1) + text(R.id.btn_horse2) + text(R.id.btn_horse3)
				+ text(R.id.btn_horse4) + text(R.id.btn_horse5) + text(R.id.btn_horse6));
		click(R.id.btn_horse1);
		click(R.id.btn_horse2);
		click(R.id.btn_horse3);
		// The figures fit the base wager of 2 times the number of combinations: the key horse plus
		// 3 others, 3 of 4 in any order, gives 24 → $48; exacta 4·3 = 12 → $24; wheel with the key
		// first 3 → $6; trifecta wheel 3·2 = 6 → $12; one horse fewer 2·1 = 2 → $4.
		assertEquals("$ 48", text(R.id.txtView_wagerCost));
		click(R.id.btn_exacta);
		assertEquals("$ 24", text(R.id.txtView_wagerCost));
		click(R.id.btn_wheel);
		assertEquals("$ 6", text(R.id.txtView_wagerCost));
		click(R.id.btn_trifecta);
		assertEquals("$ 12", text(R.id.txtView_wagerCost));
		click(R.id.btn_horse3);
		assertEquals("$ 4", text(R.id.txtView_wagerCost));
	}

	@Test
	public void pickThreeShowsTheNextTwoRacesAndCostsThePicks() {
		startApp();
		IabHelper.answerPaid(true);
		buyTenCredits();
		click(R.id.btn_bestBet);

		// Opening Pick Three from the best bet makes it the first leg; the next two races of the
		// same track follow.
		assertTrue(click(R.id.btn_generic) instanceof PickThreeActivity);

		assertEquals("RACE 3 12:30 EST", text(R.id.txtView_raceTwo) + " " + text(R.id.txtView_secondRaceTime));
		assertEquals("RACE 4 13:00 EST", text(R.id.txtView_raceThree) + " " + text(R.id.txtView_thirdRaceTime));
		assertEquals("871", text(R.id.btn_secondRaceHorse1) + text(R.id.btn_secondRaceHorse2) + text(R.id.btn_secondRaceHorse3));
		click(R.id.btn_secondRaceHorse1);
		click(R.id.btn_secondRaceHorse2);
		click(R.id.btn_thirdRaceHorse1);
		click(R.id.btn_thirdRaceHorse2);
		click(R.id.btn_thirdRaceHorse3);
		// 1 × 2 × 3 = 6 combinations at 2 each gives $12; deselecting a second-race horse gives 1
		// × 1 × 3 = 3, or $6.
		assertEquals("$ 12", text(R.id.txtView_wagerCost));
		click(R.id.btn_secondRaceHorse2);
		assertEquals("$ 6", text(R.id.txtView_wagerCost));
	}
}
