/*
 * Static helpers shared by the race screens: they wire the left panel's race, post-time and track
 * navigation, draw the seven pick buttons from a Race, and keep the application object's current
 * race in step with what is on screen. Picks and navigation go through a credit check.
 * updateCredits charges one credit the first time a track is opened and syncs the count to a web
 * service when online, and buyCredits offers the billing screen when no credits remain. Static
 * fields hold the last wired buttons, the application object, the selected track name and the
 * billing flag, so every activity that calls in shares them. getAlertMessage builds the dialogs,
 * and each caller wires the buttons and shows the dialog itself.
 */
package com.gt.ocp.data.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gt.ocp.OCPApplicationException;
import com.gt.ocp.OCPDaoManager;
import com.gt.ocp.OneClickPoneyApplication;
import com.gt.ocp.PickThreeActivity;
import com.gt.ocp.R;
import com.gt.ocp.RaceOptionsActivity;
import com.gt.ocp.WagerCalculatorActivity;
import com.gt.ocp.billing.CreditWebService;
import com.gt.ocp.billing.OCPBillingConstants;
import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.Race;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Utility Class to provide ApplicationUtility methods
 */
public class ApplicationUtility {

	/**
	 * The pick buttons are cached by updateUI so its listeners can read the button's current text.
	 * They always point at the views of whichever activity last called updateUI.
	 */
	static Button btBestBetToWin = null;
	static Button btBestValueToWin = null;
	static Button btBestClass = null;

	static Button btLiveLongShot = null;
	static Button btBestSpeed = null;
	static Button btBestForm = null;
	static Button btBestRecentForm = null;

	static String faveTrack = null;
	/**
	 * Assigned when the left panel is wired; its listener opens the track picker.
	 */
	static Button changeTrackButton = null;

	/**
	 * The race arrows are kept statically so each arrow's listener can clear the other arrow's
	 * background and toggle its own clickability.
	 */
	static ImageButton rightNavigation = null;
	static ImageButton leftNavigation = null;

	/**
	 * Refilled from the application's track list each time the track picker opens.
	 */
	static String[] trackListArray = null;
	static int currentPosition = 0;
	/**
	 * Track name last chosen or shown. The picker sets it from the tapped row, and
	 * updateLeftPanelValues and updateCredits overwrite it with the race's display name.
	 */
	static String selectedTrackName = null;

	/**
	 * Taken from the race's total race count when the left panel is wired; it starts at 1.
	 */
	static int maxRaces = 1;
	/**
	 * Cached application object. Several methods reassign it, but the right-arrow handler, the
	 * next-post-time handler and updateLeftPanelValues read it without setting it, so some earlier
	 * call must already have assigned it.
	 */
	static OneClickPoneyApplication ocpApplication = null;

	/**
	 * Left Panel Action Listeners for RACE Navigation
	 * 		onClick listener on Right,Left Navigation Buttons
	 * 		onClick listener on Change Track Button
	 * 		onClick listener on Previous,Next Post Time Buttons
	 * 		onClick listener on Options and Info Buttons
	 * @param race
	 * 		- Race Object taken as input to leftpanel actionlisteners
	 * @param context
	 * 		- context 
	 * @param currentActivity
	 * 		- Currently Active Activity 
	 */
	public static void addLeftPanelActionListeners(final Race race,
			final Context context, final Activity currentActivity) {
		// This try covers only the wiring. An exception thrown later inside a click handler is not
		// caught here, while a missing view stops the wiring and leaves the remaining listeners
		// unset.
		try {

			if (race != null) {

				// The total is kept statically, but the arrow handlers below ask OCPDaoManager for
				// the neighbouring race instead of counting against it.
				maxRaces = race.getTotalRacesOnTrack();
				rightNavigation = (ImageButton) currentActivity
						.findViewById(R.id.imgBtn_nextRace);
				leftNavigation = (ImageButton) currentActivity
						.findViewById(R.id.imgBtn_prevRace);

				// The left arrow steps to the previous race on the same track. On
				// RaceOptionsActivity the panel and pick buttons are redrawn in place. On other
				// screens a Yes/No dialog warns that the key horse must be chosen again. A null
				// previous race redraws nothing, because updateUI and updateLeftPanelValues ignore
				// null, and it shows no dialog.
				leftNavigation.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// Disabled while the tap is handled so a repeat tap cannot start a second
						// navigation; it is re-enabled at the end.
						leftNavigation.setClickable(false);
						rightNavigation.setBackgroundColor(Color.TRANSPARENT);
						ocpApplication = (OneClickPoneyApplication) currentActivity
								.getApplication();

						// The map holds alternate picks chosen by long press, keyed by button
						// name. It is cleared on every race change so picks from one race never
						// carry into another.
						ocpApplication.getScratchedHorses().clear();
						Race temp_race = ocpApplication.getCurrentRace();
						Integer.parseInt(temp_race
								.getRaceNum());

						// The neighbour is computed from the application's current race, not from
						// the race passed in when the listeners were wired, so repeated taps keep
						// walking.
						final Race previousRace = OCPDaoManager.previousRace(temp_race,
								context);
						if (currentActivity instanceof RaceOptionsActivity) {
							updateUI(previousRace, context, currentActivity);

							updateLeftPanelValues(previousRace, context,
									currentActivity);
						} else {
							if (previousRace != null) {

								final String alertMessage = "You have to select a Key Horse\n          again. Continue ?";
								// Passing 2 selects the two-button alert layout, which supplies
								// the yes and no buttons looked up below.
								final Dialog dialogView = getAlertMessage(
										context, currentActivity, alertMessage,
										2);

								Button noButton = (Button) dialogView
										.findViewById(R.id.alert_popup_no_button);
								noButton.setText("No");
								noButton.setVisibility(View.VISIBLE);
								noButton.setOnClickListener(new OnClickListener() {
									public void onClick(View view) {
										dialogView.dismiss();
									}
								});

								Button yesButton = (Button) dialogView
										.findViewById(R.id.alert_popup_yes_button);

								yesButton.setText("Yes");
								yesButton.setVisibility(View.VISIBLE);
								yesButton
										.setOnClickListener(new OnClickListener() {
											public void onClick(View view) {
												dialogView.dismiss();
												// onOptionSelect with a null key horse clears it
												// and, from the wager or pick-three screens, returns
												// to race options. startActivity only queues the
												// launch, so updateApplicationData has made the new
												// race current before that screen builds.
												onOptionSelect(context, null,
														previousRace,
														currentActivity);
												updateApplicationData(
														previousRace,
														currentActivity);
											}

										});

								dialogView.show();
							}

						}

						leftNavigation.setClickable(true);
					}
				});

				// The right arrow mirrors the left one with nextRace. It reads ocpApplication
				// without reassigning it, relying on an earlier assignment.
				rightNavigation.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						rightNavigation.setClickable(false);

						leftNavigation.setBackgroundColor(Color.TRANSPARENT);
						Race temp_race = ocpApplication.getCurrentRace();

						ocpApplication.getScratchedHorses().clear();
						Integer.parseInt(temp_race
								.getRaceNum());

						final Race nextRace = OCPDaoManager
								.nextRace(temp_race, context);

						if (currentActivity instanceof RaceOptionsActivity) {
							updateUI(nextRace, context, currentActivity);

							updateLeftPanelValues(nextRace, context,
									currentActivity);
						} else {
							if (nextRace != null) {
								final String alertMessage = "You have to select a Key Horse\n          again. Continue ?";

								final Dialog dialogView = getAlertMessage(
										context, currentActivity, alertMessage,
										2);

								Button noButton = (Button) dialogView
										.findViewById(R.id.alert_popup_no_button);
								noButton.setText("No");
								noButton.setVisibility(View.VISIBLE);
								noButton.setOnClickListener(new OnClickListener() {
									public void onClick(View view) {
										dialogView.dismiss();
									}
								});

								Button yesButton = (Button) dialogView
										.findViewById(R.id.alert_popup_yes_button);

								yesButton.setText("Yes");
								yesButton.setVisibility(View.VISIBLE);
								yesButton
										.setOnClickListener(new OnClickListener() {
											public void onClick(View view) {
												dialogView.dismiss();
												onOptionSelect(context, null,
														nextRace,
														currentActivity);
												updateApplicationData(nextRace,
														currentActivity);
											}

										});

								dialogView.show();
							}
						}
						rightNavigation.setClickable(true);
					}
				});

				// The name is seeded from the race only when none is set, so a track chosen
				// earlier survives rewiring.
				if (selectedTrackName == null || "".equals(selectedTrackName)) {
					selectedTrackName = race.getTrackDisplayName();
				}

				changeTrackButton = (Button) currentActivity
						.findViewById(R.id.btn_changeTrack);
				changeTrackButton.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// Alternate picks are cleared before the picker opens, as for race
						// changes.
						ocpApplication.getScratchedHorses().clear();
						trackListArray = ocpApplication.getTrackList();
						LayoutInflater layoutInflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						try {
							viewTrackList(view, trackListArray, layoutInflater,
									context, currentActivity);
						} catch (Throwable exception) {
						}
					}
				});

				// The post-time buttons jump to the race with the previous or next post time,
				// which can be on another track. For that reason they pass through the credit
				// check and updateCredits.
				final ImageButton prev_posttime_button = (ImageButton) currentActivity
				.findViewById(R.id.imgBtn_prevTrack);
				final ImageButton nxt_posttime_button = (ImageButton) currentActivity
				.findViewById(R.id.imgBtn_nextTrack);
				
				prev_posttime_button.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						prev_posttime_button.setClickable(false);
						ocpApplication = (OneClickPoneyApplication) currentActivity
						.getApplication();
						// Credits are re-read from the store on every tap. A count of zero or less
						// skips navigation and offers the billing screen instead.
						creditsCounter = OCPDaoManager.getCurrentCredit(context);
						Race previousRace = null;
						if (creditsCounter > 0) {
							// The flag is captured before showUsageAlert sets it. On the very
							// first tap it is false for the whole handler, even after the tip
							// appears.
							boolean isAlertShown =  ocpApplication.isPostTimeNavAlertShown();
							if(!isAlertShown){
								final Dialog alertMessageDialog = showUsageAlert(context, currentActivity, ocpApplication);
								Button alertPopUpButton = (Button) alertMessageDialog
								.findViewById(R.id.alert_popup_yes_button);
								alertPopUpButton.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										alertMessageDialog.dismiss();						
									}								
								});
								alertMessageDialog.show();
							}

							ocpApplication.getScratchedHorses().clear();						
							Race currentRace = ocpApplication.getCurrentRace();
							// The race is computed from the application's current race, so each
							// tap moves one post time further.
							previousRace = OCPDaoManager.prevPostTimeRace(currentRace,
									context);

							// The charge happens here, before any confirmation, and only when the
							// destination's track has not been accessed yet. For example, with 3
							// credits and an unvisited track the count drops to 2, and later
							// visits to that track cost nothing.
							updateCredits(context, currentActivity, previousRace);

							if (currentActivity instanceof RaceOptionsActivity) {
								updateUI(previousRace, context, currentActivity);
								updateLeftPanelValues(previousRace, context,
										currentActivity);
							} else {
								if (previousRace != null) {
									String alertMessage = "\tPrevious post time will  move you to \n \t        home screen. Continue ?";
									final Dialog dialogView = getAlertMessage(
											context, currentActivity, alertMessage, 2);

									Button noButton = (Button) dialogView.findViewById(R.id.alert_popup_no_button);

									noButton.setText("No");
									noButton.setOnClickListener(new OnClickListener() {
										public void onClick(View view) {
											dialogView.dismiss();
										}
									});

									Button yesButton = (Button) dialogView
									.findViewById(R.id.alert_popup_yes_button);
									yesButton.setText("Yes");

									// Margins are converted from dp to pixels. At density 1.5 the
									// top margin is (int)67.5 = 67 and the left margin is (int)7.5
									// = 7.
									float density = context.getResources().getDisplayMetrics().density;
									int topMargin = (int)(45 * density);
									int leftMargin =(int)(5 * density);
									
									ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
											yesButton.getLayoutParams());

									marginParams.setMargins(leftMargin, topMargin, 0, 0);

									// The new RelativeLayout params copy only the size and
									// margins, so any positioning rules the layout gave this Yes
									// button are dropped.
									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
											marginParams);
									yesButton.setLayoutParams(layoutParams);
									// A final copy is needed because previousRace is reassigned
									// above, and the anonymous listener can only capture an
									// effectively final local.
									final Race previousRace_temp = previousRace;
									yesButton.setOnClickListener(new OnClickListener() {
										public void onClick(View view) {
											dialogView.dismiss();
											onOptionSelect(context, null, previousRace_temp,
													currentActivity);
											updateApplicationData(previousRace_temp,
													currentActivity);
										}
									});

									// On the first tap the usage tip is shown in place of this
									// confirmation. Only later taps show the confirmation dialog,
									// which is otherwise built and discarded.
									if (isAlertShown) {
										dialogView.show();
									}

								}
							}

						} else {
							buyCredits(context, currentActivity);						
						}
						prev_posttime_button.setClickable(true);
					}
				});

				// This works like the previous-post-time handler, but the button is disabled only
				// after the credit check passes, and ocpApplication is read without being
				// reassigned.
				nxt_posttime_button.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {						
						creditsCounter = OCPDaoManager.getCurrentCredit(context);
						if (creditsCounter > 0) {
							boolean isAlertShown =  ocpApplication.isPostTimeNavAlertShown();
							if(!isAlertShown){
								final Dialog alertMessageDialog = showUsageAlert(context, currentActivity, ocpApplication);
								Button alertPopUpButton = (Button) alertMessageDialog
								.findViewById(R.id.alert_popup_yes_button);
								alertPopUpButton.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										alertMessageDialog.dismiss();						
									}								
								});
								alertMessageDialog.show();	

							}
							nxt_posttime_button.setClickable(false);
							ocpApplication.getScratchedHorses().clear();
							Race temp_race = ocpApplication.getCurrentRace();
							final Race nextRace = OCPDaoManager.nextPostTimeRace(
									temp_race, context);
							// As with the previous post time, the credit for an unvisited track is
							// taken before the user confirms.
							updateCredits(context, currentActivity, nextRace);
							if (currentActivity instanceof RaceOptionsActivity) {
								updateUI(nextRace, context, currentActivity);
								updateLeftPanelValues(nextRace, context,
										currentActivity);
							} else {
								if (nextRace != null) {
									final String alertMessage = "You have to select a Key Horse\n          again. Continue ?";

									final Dialog dialogView = getAlertMessage(
											context, currentActivity, alertMessage,
											2);

									Button noButton = (Button) dialogView
											.findViewById(R.id.alert_popup_no_button);
									noButton.setText("No");
									noButton.setOnClickListener(new OnClickListener() {
										public void onClick(View view) {
											dialogView.dismiss();
										}
									});

									Button yesButton = (Button) dialogView
											.findViewById(R.id.alert_popup_yes_button);

									yesButton.setText("Yes");

									yesButton.setOnClickListener(new OnClickListener() {
										public void onClick(View view) {
											dialogView.dismiss();
											onOptionSelect(context, null, nextRace,
													currentActivity);
											updateApplicationData(nextRace,
													currentActivity);
										}
									});

									if (isAlertShown) {
										dialogView.show();
									}

								}
							}

						} else {						
							buyCredits(context, currentActivity);						
						}
						nxt_posttime_button.setClickable(true);
					}
				});
				
				// The options button exists only on some layouts, hence the null check. NEW_TASK
				// lets the launch work when the context is not an Activity, and CLEAR_TOP reuses
				// an existing instance of the target.
				Button options_button = (Button) currentActivity.findViewById(R.id.btn_options);
				if(options_button!=null){
					options_button.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							Intent nextActivity = new Intent(
							"com.gt.ocp.CHANGE_BASE_WAGER");
							nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(nextActivity);
						}
					});
				}				

				// Unlike the options button, the info button is not null-checked. A layout without
				// it throws, and the outer catch swallows the exception.
				Button instructions_button = (Button) currentActivity
						.findViewById(R.id.btn_info);
				instructions_button.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Intent instructionsIntent = new Intent(
								"com.gt.ocp.VIEW_INSTRUCTIONS");
						instructionsIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(instructionsIntent);
					}
				});
			} else {
				// The toast appears only when no race is supplied; nothing is wired in that case.
				Toast.makeText(context, "No Data Available",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Opens a track picker dialog listing the given names. Tapping a different track switches to
	 * that track's race, either in place on RaceOptionsActivity or by returning to race options
	 * from other screens. The tap is gated by credits, except for tracks already accessed.
	 */
	public static void viewTrackList(View view, String[] trackListArray,
			LayoutInflater li, Context context, final Activity currentActivity)
			throws Exception, OCPApplicationException {
		try {
			// The current track is read from the name label before the dialog opens and is later
			// compared case-insensitively with the tapped row.
			String currentTrack = ((TextView) currentActivity
					.findViewById(R.id.txtView_trackName)).getText().toString();
			final Dialog trackDialog = new Dialog(currentActivity);

			trackDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			trackDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			trackDialog.setTitle("Select a Track");
			trackDialog.setCanceledOnTouchOutside(true);
			trackDialog.setCancelable(true);
			View dialogView = li.inflate(R.layout.viewcategory, null);
			// Android requires requestWindowFeature before setContentView. The no-title feature
			// also hides the title set above.
			trackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
			trackDialog.setContentView(dialogView);
			trackDialog.show();

			// The context of the tapped change-track button is passed to some later calls in place
			// of the supplied context.
			Context childContext = view.getContext();
			final ListView trackListView = (ListView) dialogView
					.findViewById(R.id.listView);

			// The click handler casts the tapped row to TextView, so each row must be a plain
			// TextView, which ArrayAdapter also requires when no field id is given.
			ArrayAdapter<String> trackAdapter = new ArrayAdapter<String>(
					context, R.layout.list_item_view, trackListArray);
			trackListView.setAdapter(trackAdapter);
			trackListView.setVerticalScrollBarEnabled(false);
			DisplayMetrics metrics = new DisplayMetrics();
			currentActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			int heightOfScreen = metrics.heightPixels;
			int widthOfScreen = metrics.widthPixels;
			
			// The list takes two thirds of the screen width and half its height; on a 480 x 800
			// screen that is 320 x 400 pixels.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(widthOfScreen*2 /3, heightOfScreen /2);			
	        
			trackListView.setLayoutParams(lParams);
			trackListView.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							selectedTrackName = (String) ((TextView) view)
									.getText();
							try {
								// This unbraced if governs the whole if/else below. Tapping the
								// track already shown only dismisses the dialog.
								if(!currentTrack.equalsIgnoreCase(selectedTrackName))									
								if (currentActivity instanceof RaceOptionsActivity) {						
									creditsCounter = OCPDaoManager.getCurrentCredit(context);
									// With no credits, only tracks already accessed can be opened.
									// Otherwise the billing flag is set and the offer appears
									// after the picker closes.
									if(creditsCounter<=0 && !OCPDaoManager.isAceessed(context, selectedTrackName))
									{
										launchInAppBilling = true;
									}
									else{
										// Within RaceOptionsActivity the new race becomes current
										// and both panels are redrawn. The logo and name label are
										// then set again from the tapped name.
										String logoImageName = URLConnectionHelper.getTrackLogo(selectedTrackName.trim());
										Race race = OCPDaoManager.getChangeTrackRaceInfo(selectedTrackName, context);
										race.setRaceTrackLogo(logoImageName);
										
										updateApplicationData(race, currentActivity);
										updateUI(race, context, currentActivity);
										updateLeftPanelValues(race, context,
												currentActivity);

										ImageView logoImageView = (ImageView) currentActivity
												.findViewById(R.id.imgView_raceTrackLogo);

										int imageID = context
												.getResources()
												.getIdentifier(
														logoImageName,
														"drawable",
														context.getPackageName());

										logoImageView
												.setImageDrawable(getBitmapDrawable(
														imageID,
														context.getResources(),
														currentActivity));

										logoImageView.setDrawingCacheEnabled(true);

										TextView trackNameTextView = (TextView) currentActivity
												.findViewById(R.id.txtView_trackName);

										trackNameTextView
												.setText(selectedTrackName);

										// Charging comes after the screen update, and it takes
										// nothing if the track was already accessed.
										updateCredits(childContext, currentActivity, race);
									}
								}
								else {
									creditsCounter = OCPDaoManager.getCurrentCredit(context);
									if(creditsCounter<=0 && !OCPDaoManager.isAceessed(context, selectedTrackName))
									{
										launchInAppBilling = true;
									}
									else{
										// On other screens the key horse is cleared and race
										// options is opened for the new track.
										Race race = OCPDaoManager.getChangeTrackRaceInfo(
												selectedTrackName, context);
										onOptionSelect(childContext, null, race,
												currentActivity);
										updateApplicationData(race, currentActivity);
										updateCredits(context, currentActivity, race);
									}
								}
							} catch (Exception exception) {
								// Any failure while switching, such as a null race from the DAO,
								// ends in a one-button "Application Error." dialog rather than a
								// crash.
								final Dialog errorDialog = getAlertMessage(context, currentActivity, "Application Error.", 1);
								errorDialog.findViewById(R.id.alert_popup_yes_button).setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										errorDialog.dismiss();
									}
								});
								errorDialog.show();
							}
							// The picker is dismissed before the billing dialog so the two are
							// never stacked. buyCredits resets the flag.
							trackDialog.dismiss();
							if(launchInAppBilling){
								buyCredits(childContext, currentActivity);
							}
						}
					});
		} catch (Exception viewException) {
		}
	}

	/**
	 *  Based on the Supplied Race Object UI will be Updated
	 * @param race
	 * @param context
	 * @param currentActivity
	 */
	public static void updateUI(Race race, final Context context,
			final Activity currentActivity) {

		// A null race leaves the buttons untouched. The race is captured by every listener, so
		// taps and long presses keep using this race until updateUI is called again.
		if (race != null) {
			try {

				ocpApplication = (OneClickPoneyApplication) currentActivity
						.getApplication();

				// Best Bet Button
				btBestBetToWin = (Button) currentActivity
						.findViewById(R.id.btn_bestBet);

				// Each button gets its saddle background and text from the race's pick. An empty
				// or null pick leaves the button as the layout had it.
				updateButtonUI(context, currentActivity, btBestBetToWin, race.getBestBetToWin());

				// Best Value Button
				btBestValueToWin = (Button) currentActivity
						.findViewById(R.id.btn_bestValue);
				updateButtonUI(context, currentActivity, btBestValueToWin, race.getBestValueToWin());

				// Best Class Button
				btBestClass = (Button) currentActivity
						.findViewById(R.id.btn_bestClass);
				updateButtonUI(context, currentActivity, btBestClass, race.getBestClass());

				// Live Long Shot Button
				btLiveLongShot = (Button) currentActivity
						.findViewById(R.id.btn_liveLong);
				updateButtonUI(context, currentActivity, btLiveLongShot,
						race.getLiveLongShot());

				// Best Speed Button
				btBestSpeed = (Button) currentActivity
						.findViewById(R.id.btn_bestSpeed);
				updateButtonUI(context, currentActivity, btBestSpeed,
						race.getBestSpeed());

				// Best Form Button
				btBestForm = (Button) currentActivity
						.findViewById(R.id.btn_bestForm);
				updateButtonUI(context, currentActivity, btBestForm,
						race.getBestForm());

				// Best Recent Form Button
				btBestRecentForm = (Button) currentActivity
						.findViewById(R.id.btn_bestRecentForm);
				updateButtonUI(context, currentActivity, btBestRecentForm,
						race.getBestRecentForm());

				// A tap opens wager options with the button's current text as the key horse, so an
				// alternate chosen by long press is used.
				btBestBetToWin.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context, btBestBetToWin.getText()
								.toString(), race, currentActivity);
					}
				});

				// A long press toggles between the primary pick and its alternate. For example,
				// with primary "3" and alternate "7", the button shows "7" and a second long press
				// shows "3" again. The choice is stored in the scratched-horses map under the
				// button's name.
				btBestBetToWin.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						String pickID = btBestBetToWin.getText().toString();
						// When no alternate exists (empty string), the button is reset to the
						// primary pick.
						if (pickID
								.equalsIgnoreCase(race.getBestBetToWin())
								&& !"".equals(race.getBestBetAlt())) {
							pickID = race.getBestBetAlt();
						} else {
							pickID = race.getBestBetToWin();
						}
						btBestBetToWin.setText(pickID);
						updateButtonUI(context, currentActivity, btBestBetToWin,
								pickID);

						ocpApplication.getScratchedHorses().put(
								"btn_bestBet", pickID);
						return true;
					}
				});

				btBestValueToWin.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context,
								btBestValueToWin.getText().toString(), race,
								currentActivity);
					}
				});

				btBestValueToWin
						.setOnLongClickListener(new OnLongClickListener() {
							public boolean onLongClick(View v) {
								String pickID = btBestValueToWin.getText()
										.toString();
								if (pickID
										.equalsIgnoreCase(race
												.getBestValueToWin())
										&& !"".equals(race.getBestValAlt()))
									pickID = race.getBestValAlt();
								else
									pickID = race.getBestValueToWin();

								btBestValueToWin.setText(pickID);
								ocpApplication.getScratchedHorses().put(
										"btn_bestValue", pickID);
								updateButtonUI(context, currentActivity,
										btBestValueToWin, pickID);
								return true;
							}
						});

				btBestRecentForm.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context,
								btBestRecentForm.getText().toString(), race,
								currentActivity);
					}
				});

				btBestRecentForm
						.setOnLongClickListener(new OnLongClickListener() {
							public boolean onLongClick(View v) {
								String pickID = btBestRecentForm.getText()
										.toString();
								if (pickID
										.equalsIgnoreCase(race
												.getBestRecentForm())
										&& !"".equals(race.getBestRecentFormAlt()))
									pickID = race.getBestRecentFormAlt();
								else
									pickID = race.getBestRecentForm();

								// The background is set to h2 first; updateButtonUI then replaces
								// it with the pick's own saddle drawable whenever the pick is
								// non-empty.
								btBestRecentForm
										.setBackgroundResource(context
												.getResources()
												.getIdentifier(
														"h2",
														"drawable",
														context
																.getPackageName()));
								btBestRecentForm.setText(pickID);

								updateButtonUI(context, currentActivity,
										btBestRecentForm, pickID);
								ocpApplication.getScratchedHorses().put(
										"btn_bestRecentForm", pickID);
								return true;
							}
						});

				btBestClass.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context, btBestClass.getText()
								.toString(), race, currentActivity);
					}
				});

				btBestClass.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						String pickID = btBestClass.getText().toString();
						if (pickID
								.equalsIgnoreCase(race.getBestClass())
								&& !"".equals(race.getBestClassAlt()))
							pickID = race.getBestClassAlt();
						else
							pickID = race.getBestClass();
						btBestClass.setText(pickID);
						updateButtonUI(context, currentActivity, btBestClass,
								pickID);
						ocpApplication.getScratchedHorses().put(
								"btn_bestClass", pickID);
						return true;
					}
				});

				btLiveLongShot.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context, btLiveLongShot.getText()
								.toString(), race, currentActivity);
					}
				});

				btLiveLongShot
						.setOnLongClickListener(new OnLongClickListener() {
							public boolean onLongClick(View v) {
								String pickID = btLiveLongShot.getText()
										.toString();
								if (pickID
										.equalsIgnoreCase(race
												.getLiveLongShot())
										&& !"".equals(race.getLiveLongAlt()))
									pickID = race.getLiveLongAlt();
								else
									pickID = race.getLiveLongShot();

								btLiveLongShot.setText(pickID);
								updateButtonUI(context, currentActivity,
										btLiveLongShot, pickID);
								ocpApplication.getScratchedHorses().put(
										"btn_liveLong", pickID);
								return true;
							}
						});

				btBestSpeed.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context, btBestSpeed.getText()
								.toString(), race, currentActivity);
					}
				});

				btBestSpeed.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						String pickID = btBestSpeed.getText().toString();
						if (pickID
								.equalsIgnoreCase(race.getBestSpeed())
								&& !"".equals(race.getBestSpeedAlt()))
							pickID = race.getBestSpeedAlt();
						else
							pickID = race.getBestSpeed();

						btBestSpeed.setText(pickID);
						updateButtonUI(context, currentActivity, btBestSpeed,
								pickID);
						ocpApplication.getScratchedHorses().put(
								"btn_bestSpeed", pickID);
						return true;
					}
				});

				btBestForm.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onPicksButtonClicked(context, btBestForm.getText()
								.toString(), race, currentActivity);
					}
				});

				btBestForm.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						String pickID = btBestForm.getText().toString();
						if (pickID
								.equalsIgnoreCase(race.getBestForm())
								&& !"".equals(race.getBestFormAlt()))
							pickID = race.getBestFormAlt();
						else
							pickID = race.getBestForm();

						btBestForm.setText(pickID);

						updateButtonUI(context, currentActivity, btBestForm,
								pickID);
						ocpApplication.getScratchedHorses().put("btn_bestForm",
								pickID);
						return true;
					}
				});

			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Based on the Supplied Race Object LeftPanel UI Values will be updated
	 * @param race
	 * @param context
	 * @param currentActivity
	 */
	public static void updateLeftPanelValues(Race race, Context context,
			Activity currentActivity) {

		// A null race is ignored. Any exception stops the update part way, leaving the later
		// labels and the logo unchanged.
		if (race != null) {
			try {

				TextView raceLabelTextView = (TextView) currentActivity
						.findViewById(R.id.txtView_raceNo);

				// For example, race number "4" shows as " RACE  4".
				raceLabelTextView.setText(" RACE  " + race.getRaceNum());

				TextView raceTimeTextView = (TextView) currentActivity
						.findViewById(R.id.txtView_raceTime);
				
				// The static ocpApplication is used here without being set. If it is still null,
				// this throws, and the track name, logo and application data are skipped.
				Date raceDate = ocpApplication.getRaceDay();
				// The pattern writes two spaces after the month and after the comma.
				SimpleDateFormat raceDayformater = new SimpleDateFormat("MMM  dd,  yyyy");
												
				TextView raceDayTextView = (TextView) currentActivity.findViewById(R.id.txtView_raceDay);	
				raceDayTextView.setText(raceDayformater.format(raceDate));

				// A post time of "1:30" shows as "1:30  EST", with two spaces before EST.
				raceTimeTextView.setText(race.getPostTime() + " " + " EST");

				TextView raceNameTextView = (TextView) currentActivity
						.findViewById(R.id.txtView_trackName);
				raceNameTextView.setText(race.getTrackDisplayName());
				// This keeps the static selection in step with the track now displayed.
				selectedTrackName = race.getTrackDisplayName();

				ImageView logoImageView = (ImageView) currentActivity
						.findViewById(R.id.imgView_raceTrackLogo);

				String logoImageName = URLConnectionHelper.getTrackLogo(race.getTrackDisplayName().trim());

				int imageID = context.getResources().getIdentifier(
						logoImageName, "drawable", context.getPackageName());

				// Stored on the race so the updateApplicationData call below copies the logo name
				// into the application.
				race.setRaceTrackLogo(logoImageName);

				logoImageView.setImageDrawable(getBitmapDrawable(imageID,
						context.getResources(), currentActivity));
				logoImageView.setDrawingCacheEnabled(true);
				// This makes the race current, so the arrow and post-time handlers navigate from
				// it next.
				updateApplicationData(race, currentActivity);
			} catch (Exception exception) {

			}
		}

	}

	/**
	 * Based on the Supplied keyhorse will be set to the race
	 * @param context
	 * @param keyHorse
	 * @param race
	 * @param currentActivity
	 */
	public static void onPicksButtonClicked(Context context, String keyHorse,
			Race race, Activity currentActivity) {
		// A track already accessed opens wager options for free. Otherwise a positive credit
		// balance pays one credit through updateCredits, and zero credits offers the billing
		// screen.
		try {

			if (OCPDaoManager.isAceessed(context,
					race.getTrackDisplayName())) {
				ocpApplication = ((OneClickPoneyApplication) currentActivity
						.getApplication());
				ocpApplication.setKeyHorse(keyHorse);
				Intent nextActivity = new Intent("com.gt.ocp.VIEW_WAGER_OPTIONS");
				nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(nextActivity);
			} else {
				int creditsCounter = OCPDaoManager.getCurrentCredit(context);

				if (creditsCounter > 0) {
					// The track is not accessed on this path, so updateCredits takes one credit
					// and marks the track before navigating.
					updateCredits(context, currentActivity, race);
					ocpApplication = ((OneClickPoneyApplication) currentActivity
							.getApplication());
					ocpApplication.setKeyHorse(keyHorse);
					Intent nextActivity = new Intent(
							"com.gt.ocp.VIEW_WAGER_OPTIONS");
					nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(nextActivity);
				} else {
					buyCredits(context, currentActivity);
				}
			}

		} catch (Exception exception) {
		}
	}

	/**
	 * Sets the key horse and navigates back to the race options screen
	 * @param context
	 * @param optionName
	 * @param race
	 * @param currentActivity
	 */
	public static void onOptionSelect(final Context context,
			String optionName, final Race race, final Activity currentActivity) {
		// Sets the key horse (null clears it). From WagerCalculatorActivity or PickThreeActivity
		// it returns to race options; on any other activity only the key horse changes.
		try {
			ocpApplication = (OneClickPoneyApplication) currentActivity
					.getApplication();
			ocpApplication.setKeyHorse(optionName);

			if (currentActivity instanceof WagerCalculatorActivity) {
				Intent nextActivity = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
				nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(nextActivity);
			} else if (currentActivity instanceof PickThreeActivity) {
				Intent nextActivity = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
				nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(nextActivity);
			}
		} catch (Exception exception) {
		}
	}
	
	/**
	 * Based on the supplied Race Object manager objects application data will change
	 * @param race
	 * @param currentActivity
	 */
	public static void updateApplicationData(Race race, Activity currentActivity) {
		// A null race leaves the application data unchanged.
		if (race != null) {
			try {
				ocpApplication = (OneClickPoneyApplication) currentActivity.getApplication();
				// The track display name fills both the current-track and race-track-name fields.
				ocpApplication.setCurrentTrack(race.getTrackDisplayName());
				ocpApplication.setRaceTime(race.getPostTime());
				ocpApplication.setRaceNumber(race.getRaceNum());
				ocpApplication.setRaceTrackLogo(race.getRaceTrackLogo());
				ocpApplication.setRaceTrackName(race.getTrackDisplayName());
				ocpApplication.setCurrentRace(race);

			} catch (Exception exception) {
			}
		}

	}

	/**
	 * UI button will be updated
	 * @param context
	 * @param currentActivity
	 * @param sourceButton
	 * @param horseSaddle
	 */
	public static void updateButtonUI(Context context,
			Activity currentActivity, Button sourceButton, String horseSaddle) {
		try {			
			
			// Null, empty and the literal text "null" are skipped, so a missing pick never blanks
			// a button.
			if(horseSaddle!=null && !"".equals(horseSaddle) && !"null".equals(horseSaddle) && sourceButton!=null){
				// Only digits are kept to pick the drawable. For example, "1A" becomes "1" and
				// selects h1_button. With no digits the name is "h_button", which getIdentifier
				// answers with 0 if that drawable does not exist, removing the background.
				String horseImageNumberString = horseSaddle.replaceAll("[^0-9]", "");
				int backgroundResourceID = context.getResources().getIdentifier("h" + horseImageNumberString + "_button", "drawable",
						context.getPackageName());
				
				sourceButton.setBackgroundResource(backgroundResourceID);
				sourceButton.setText(horseSaddle);
				sourceButton.setPressed(false);
				// When "2" horse is selected it should be displayed in BLACK color
				
				if("2".equalsIgnoreCase(horseImageNumberString)){
					sourceButton.setTextColor(Color.BLACK);
					sourceButton.setVisibility(View.VISIBLE);
				}
				else{
					sourceButton.setTextColor(Color.WHITE);
					sourceButton.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception exception) {
			
		}
	}
	
	/**
	 * Uses the same lookup as updateButtonUI without its guards. A null saddle throws
	 * NullPointerException to the caller, and an unknown drawable yields 0.
	 */
	public static int getButtonRessourceID(Context context,Activity currentActivity, String horseSaddle)
	{
		int backgroundResourceID =0;

		String horseImageNumberString = horseSaddle.replaceAll("[^0-9]", "");
		backgroundResourceID = context.getResources().getIdentifier("h" + horseImageNumberString
				+ "_button", "drawable", context.getPackageName());			

		return backgroundResourceID;
	}

	/**
	 * Image will be resized
	 * @param imageId
	 * @param res
	 * @param currentActivity
	 * @return BitmapDrawable
	 */
	public static BitmapDrawable getBitmapDrawable(int imageId, Resources res,
			Activity currentActivity) {

		// decodeResource returns null for id 0 or an undecodable resource, and getWidth then
		// throws. The callers' try blocks catch this.
		Bitmap bitmapImage = BitmapFactory.decodeResource(res, imageId);

		int width = bitmapImage.getWidth();
		int height = bitmapImage.getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
								

		currentActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		int heightOfScreen = metrics.heightPixels;
		int widthOfScreen = metrics.widthPixels;

		// The logo is scaled to a fixed share of the screen. On a 480 x 800 screen a 150 x 100
		// image targets 150 x about 170.2 pixels, giving scale factors 1.0 and about 1.70.
		float scaleWidth = ((float) widthOfScreen / 3.2f) / width;
		float scaleHeight = ((float) heightOfScreen / 4.7f) / height;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// Filtering is on so the stretched logo is smoothed.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapImage, 0, 0, width,
				height, matrix, true);

		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		bmd.setAntiAlias(true);
		bmd.setFilterBitmap(true);
		bmd.setDither(true);

		return bmd;
	}

	/**
	 * Button toggle action will be done.
	 * @param sourceButton
	 * @param context
	 * @param isActive
	 */
	public static void toggleButton(Button sourceButton, Context context,
			boolean isActive) {

		try {
			// The drawable name comes from the digits in the button's text. For example, "5" gives
			// h5_active when active and h5 otherwise.
			String horseSaddle = sourceButton.getText().toString()
					.replaceAll("[^0-9]", "");

			if (isActive) {
				int backgroundResourceID = context.getResources()
						.getIdentifier("h" + horseSaddle + "_active",
								"drawable", context.getPackageName());
				sourceButton.setBackgroundResource(backgroundResourceID);
			} else {
				int backgroundResourceID = context.getResources()
						.getIdentifier("h" + horseSaddle, "drawable",
								context.getPackageName());
				sourceButton.setBackgroundResource(backgroundResourceID);

			}
		} catch (Exception exception) {
		}
	}

	/**
	 * OnClick Listeners will be added
	 * @param context
	 * @param currentActivity
	 */
	public static void addTopBarListeners(final Context context,
			final Activity currentActivity) {
		// Shows the stored credit count and wires the optional back and info buttons. A missing
		// credit label throws before either button is wired.
		try {
			// Show Credits information
			TextView creditLabel = (TextView) currentActivity
					.findViewById(R.id.counts_label);

			creditLabel.setText(String.valueOf(OCPDaoManager
					.getCurrentCredit(context)));

			Button backButton = (Button) currentActivity
					.findViewById(R.id.btn_back);
			if (backButton != null) {
				backButton.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// Back delegates to the activity's own back handling.
						currentActivity.onBackPressed();
					}
				});
			}

			Button instructionsButton = (Button) currentActivity
					.findViewById(R.id.btn_info);
			if (instructionsButton != null) {
				instructionsButton.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Intent instructionsIntent = new Intent(
								"com.gt.ocp.VIEW_INSTRUCTIONS");
						instructionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(instructionsIntent);
					}
				});
			}
		} catch (Exception exception) {
		}

	}

	/**
	 * Builds an alert dialog with one or two buttons showing the given message.
	 * @param context
	 * @param currentActivity
	 * @param alertMessage
	 * @param noOfButtons
	 * @return Dialog
	 */
	public static Dialog getAlertMessage(Context context,
			Activity currentActivity, String alertMessage, int noOfButtons) {
		// The dialog is created outside the try, so a dialog is always returned even when building
		// its content fails. The caller must wire its buttons and show it.
		final Dialog trackDialog = new Dialog(currentActivity);
		try {

			trackDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			trackDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			trackDialog.setCanceledOnTouchOutside(true);
			trackDialog.setCancelable(true);
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			int layout = 0;

			// Only 1 or 2 buttons are supported. Any other count leaves layout 0, inflate fails,
			// and the returned dialog has no content, so the callers' findViewById lookups return
			// null.
			if (noOfButtons == 1) {
				layout = R.layout.single_button_alert_layout;
			} else if (noOfButtons == 2) {
				layout = R.layout.alert_layout;
			}

			View dialogView = layoutInflater.inflate(layout, null);
			// The title feature must be requested before setContentView.
			trackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			trackDialog.setContentView(dialogView);
			TextView alertText = (TextView) dialogView
					.findViewById(R.id.alert_user_message);

			alertText.setText(alertMessage);
		} catch (Exception exception) {

		}

		return trackDialog;

	}

	/**
	 * 
	 * @param productID
	 * @return int i.e, credits count
	 */
	public static int getProductCounts(String productID) {
		// Maps a purchased product id to credits: 10, 100 or 1000 for the three count packs, and 2
		// for the Google Play static test product. Any other id, including null, gives 0.
		int counts = 0;
		try {
			if ("gt.ocp.counts.10".equalsIgnoreCase(productID)) {
				counts = 10;
			} else if ("gt.ocp.counts.100"
					.equalsIgnoreCase(productID)) {
				counts = 100;
			} else if ("gt.ocp.counts.1000"
					.equalsIgnoreCase(productID)) {
				counts = 1000;
			} else if ("android.test.purchased".equalsIgnoreCase(productID)) {
				counts = 2;
			}
		} catch (Exception exception) {}
		return counts;
	}

	/**
	 * To Update the Product Counts after a successful purchase
	 * @param currentActivity
	 * @param coutns
	 * @param ocpApplication
	 *            holds the billing response code, purchase state and product ID
	 * @return int
	 */
	public static int updateProductCounts(Activity currentActivity,
			int coutns, OneClickPoneyApplication ocpApplication) {
		int counts = 0;
		// The label is refreshed before any credits are added, so it shows the count from before
		// this purchase.
		showCredits(currentActivity);
		int billingResponseCode = ocpApplication.getBillingResponseCode();
		int billingPurchaseState = ocpApplication.getBillingPurchaseState();

		// Checking Whether the Successfull billing has happened for purchase by
		// the user.
		if (OCPBillingConstants.ResponseCode.RESULT_OK.ordinal() == billingResponseCode
				&& OCPBillingConstants.PurchaseState.PURCHASED.ordinal() == billingPurchaseState) {
			String productID = ocpApplication.getProductID();
			int credits = ApplicationUtility.getProductCounts(productID);
			if (credits > 0) {
				OCPDaoManager.addCredit(currentActivity
						.getApplicationContext(), credits, true);
				// The product id is cleared after crediting so that a later call for the same
				// stored response does not add the credits again.
				ocpApplication.setProductID(null);
				ApplicationUtility
						.getProductCounts(ocpApplication.getProductID());
			}
		}

		return counts;
	}

	/**
	 * To show the credits to the User.
	 * @param currentActivity
	 */
	public static void showCredits(Activity currentActivity) {
		// Re-reads the stored credit count into the top-bar label; failures are only printed.
		try {
			TextView creditLabel = (TextView) currentActivity
					.findViewById(R.id.counts_label);
			creditLabel.setText(String.valueOf(OCPDaoManager
					.getCurrentCredit(currentActivity.getApplicationContext())));
		} catch (Exception getCredtisException) {
			getCredtisException.printStackTrace();

		}
	}

	/**
	 * To Show the Alert Message When the next and previous Post Time Buttons are clicked.
	 * @param context
	 * @param currentActivity
	 * @param ocpApplication
	 * @return Dialog
	 */
	public static Dialog showUsageAlert(Context context,
			Activity currentActivity, OneClickPoneyApplication ocpApplication) {
		// Returns null once the tip has been shown, so callers must check the flag first, as both
		// post-time handlers do.
		final boolean isAlertShown = ocpApplication.isPostTimeNavAlertShown();
		Dialog alertMessageDialog = null;
		if (!isAlertShown) {
			final String usageTip = "You are charged, if you navigate"
					+ " to next track by using this button";
			alertMessageDialog = ApplicationUtility
					.getAlertMessage(context, currentActivity, usageTip, 1);

			Button alertPopUpButton = (Button) alertMessageDialog
					.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");
			// The flag is set when the dialog is built, not when it is shown, so the tip appears
			// at most once per application object.
			ocpApplication.setPostTimeNavAlertShown(true);
		}
		return alertMessageDialog;
	}

	/**
	 * @param context
	 * @param currentActivity
	 * @param selectedRace
	 * @return boolean i.e, Credits updated
	 */
	public static boolean updateCredits(Context context, Activity currentActivity,Race selectedRace)
	{
				
		// Charges one credit the first time a track is opened. A null race or a blank track name
		// does nothing, and a track already accessed is free.
		if (selectedRace != null) {
			selectedTrackName = selectedRace.getTrackDisplayName();
			if (!"".equals(selectedTrackName) && selectedTrackName != null
					&& !"null".equals(selectedTrackName)) {
				if (!OCPDaoManager.isAceessed(context,
						selectedTrackName)) {
					// The track is marked accessed before the credit check, so it stays free later
					// even if no credit was taken here.
					OCPDaoManager.updateAceessFlag(context,
							selectedTrackName);
					creditsCounter = OCPDaoManager.getCurrentCredit(context);
										
					// The stored count is reduced only when it is positive and is not the
					// application's default negative-credits value.
					if (creditsCounter != OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS && creditsCounter > 0)
					{
						// For example, 5 credits become 4. When online, the web service's answer
						// replaces that value, and the result is then stored and shown.
						creditsCounter = creditsCounter -1;
						if(ApplicationUtility.isNetWorkAvailable(context)){
							creditsCounter = updateRemoteCredits(creditsCounter, context, currentActivity);
						}
						
						OCPDaoManager.updateCredit(context, creditsCounter, true);
						showCredits(currentActivity);
					}	
				}
			}
		}
		// Always returns true, whether or not a credit was taken.
		return true;
	}

	/**
	 * @param creditsCounter
	 * @param context
	 * @param currentActivity
	 * @return int i.e, Update the credits
	 */
	public static int updateRemoteCredits(int creditsCounter, Context context, Activity currentActivity)
	{
		// Sync Remote Credits
		int credits = creditsCounter;
		// Sends the new count to the web service for the device's first Google account and returns
		// the count the service reports.
		try {
			// With no Google account the array index throws. The catch then returns the local
			// count unchanged.
			Account account = AccountManager.get(context).getAccountsByType("com.google")[0];
			final String emailId = account.name;
			// The progress dialog stays up while the web call runs on the calling thread. It is
			// dismissed only on success, because an exception skips the dismiss.
			ProgressDialog dialog = ProgressDialog.show(currentActivity, "","Syncing...", true);
			dialog.show();										
			credits = CreditWebService.updateUser(emailId, Integer.toString(creditsCounter));
			
			// A negative reply from the service keeps the locally computed count.
			if(credits<0){
				credits = creditsCounter;
			}
			dialog.dismiss();
		} catch (Exception updateCreditException) {}		
		return credits;
	}

	/**
	 * Checks for Buy Credits Alert.
	 * @param context
	 * @param currentActivity
	 * @return boolean
	 */
	public static boolean buyCredits(final Context context,
			final Activity currentActivity) {
		// Shows a Yes/No dialog with the current credit count. Yes opens the billing screen
		// through its action, and a failure to start it shows a one-button error dialog.
		try {
			creditsCounter = OCPDaoManager.getCurrentCredit(context);

			final String alertMessage = "You are left with " + creditsCounter
					+ " Credits buy Credits";

			final Dialog marketAlertDialog = getAlertMessage(context,
					currentActivity, alertMessage, 2);

			Button noButton = (Button) marketAlertDialog
					.findViewById(R.id.alert_popup_no_button);
			noButton.setText("No");
			noButton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					marketAlertDialog.dismiss();
				}
			});

			Button yesButton = (Button) marketAlertDialog
					.findViewById(R.id.alert_popup_yes_button);

			yesButton.setText("Yes");
			yesButton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					marketAlertDialog.dismiss();
					try {
						Intent nextActivity = new Intent("com.gt.ocp.billing.BILLING_VIEW");
						nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(nextActivity);
					} catch (Exception exception) {
						final String marketErrorMessage = "Android - Market Error. Try after some time";
						final Dialog noRaceDialog = getAlertMessage(context, currentActivity, marketErrorMessage, 1);
						noRaceDialog.show();
						Button alertPopUpButton = (Button) noRaceDialog.findViewById(R.id.alert_popup_yes_button);
						alertPopUpButton.setText(" OK ");
						alertPopUpButton.setPadding(0, 0, 0, 0);
						alertPopUpButton.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										noRaceDialog.dismiss();
									}
								});
					}
				}

			});
			marketAlertDialog.show();
			// This clears the flag set by the track picker, so the billing offer is not repeated
			// on the next pick.
			launchInAppBilling = false;
		} catch (Exception exception) {
		}

		// Always returns true; exceptions while building the dialog are swallowed.
		return true;
	}
	

	/**
	 * Sets the application's race day from the stored last-accessed date, parsed with the
	 * yyyy-MM-dd pattern. An empty, null or unparsable value falls back to the current date, and a
	 * null context leaves the race day unset.
	 */
	public static void setOCPApplicationDate(Context context, OneClickPoneyApplication application){
		
			if(context!=null){
				String dateString = OCPDaoManager.getLastAccessed(context, true);
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			
					if(!"".equals(dateString) && dateString!=null){
						Date toDay = formatter.parse(dateString);
						application.setRaceDay(toDay);
					}
					else{
						Date toDay = new Date();
						application.setRaceDay(toDay);
					}
				} catch (ParseException parseException) {
					Date toDay = new Date();
					application.setRaceDay(toDay);													
				}			
			}
	}	
	
	
	/**
	 * Set by the track picker when a locked track is chosen without credits, and cleared by
	 * buyCredits.
	 */
	static   boolean launchInAppBilling = false;
	/**
	 * Shared credit count, re-read from the store before each use.
	 */
	static int creditsCounter = 0;
		
	/**
	 * Returns true if Network Available.
	 * @param context
	 * @return Boolean Object
	 */
	public static Boolean isNetWorkAvailable(Context context){

		// Returns true when either the Wi-Fi or the mobile network is connected. Any exception,
		// such as a device reporting no info for one of the types, gives false.
		boolean flag = false;
		try{			
			
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			  if (wifiInfo.isConnected() || mobileInfo.isConnected()) {
			        flag = true;
			    } 			    
		}catch(Exception exception){				
		}		
	    return flag;
	}
	
	public static boolean isServiceRunning(String qualifiedServiceClassName,Context context) {
	    boolean isRunning = false;
		try{        	
	    	ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Integer.MAX_VALUE asks for every running service rather than a capped list.
	        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

	        if (!(serviceList.size()>0)) {
	            return false;
	        }
	        else{
	        	
	        
		        for (int i=0; i<serviceList.size(); i++) {
		            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
		            ComponentName serviceName = serviceInfo.service;

		            // A service matches only on an exact fully qualified class name. An empty list
		            // or any exception gives false.
		            if (serviceName.getClassName().equals(qualifiedServiceClassName)) {            	
		                return true;
		            }
		        }
		       
	        
	        }
	        }catch(Exception exception){
	        }
	    return isRunning;
	}
}
