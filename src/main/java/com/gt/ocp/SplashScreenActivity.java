/*
 * Shows a full-screen splash while it prepares the app's local race database for today, then opens
 * the race options screen. onCreate builds the database and holds a screen wake lock; onStart,
 * when a network is up, syncs the user's credit count between the local store and
 * CreditWebService; onResume checks whether today's data is already stored and, if not, starts
 * LoadDataTask to fetch and load it. The loader does its work on a plain thread and reports
 * completion by posting to handler, which closes the database, dismisses the progress dialog and
 * opens the options screen, with or without a no-race notice. isDataAvailableForTheDay must run
 * before any load, because it fills toDayString, lastAccessedString and xmlDayString, which the
 * loaders read.
 */
package com.gt.ocp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.gt.ocp.billing.CreditWebService;
import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.util.ApplicationUtility;
import com.gt.ocp.data.util.OCPXMLProcessor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * The Application activity which shows the splash screen at the time of start of the application.
 * Once the data loaded, this will take the user to the race options screen. 
 */
public class SplashScreenActivity extends Activity {

	/**
	 * Created in onResume when today's data must be fetched; its doInBackground only starts a
	 * worker thread and returns, so the task finishing does not mean the data is loaded.
	 */
	protected LoadDataTask _loadXMLDataTask;

	/**
	 * Application object; onCreate clears it, and handler marks whether data exists for the day.
	 */
	OneClickPoneyApplication ocpApplication = null;

	/**
	 * Set by a loader thread when no XML is found for xmlDayString; handler reads it to choose the
	 * no-race notice, and onStop and onDestroy reset it so a later run starts clear.
	 */
	boolean isNoRaceForTheDay = false;

	/**
	 * Set when the credit sync in onStart fails; onResume, which runs right after onStart, then
	 * skips loading, leaving only the error dialog whose OK button finishes the activity.
	 */
	boolean isMarketError = false;

	/**
	 * Today in yyyy-MM-dd form, filled by isDataAvailableForTheDay and compared with the stored
	 * last-accessed day; the local of the same name in onStart does not touch this field.
	 */
	String toDayString = "";

	/**
	 * Stored last-accessed day; null, empty or the text null means no load has been recorded,
	 * which makes the loaders take the first-load branch.
	 */
	String lastAccessedString = "";

	/**
	 * Today in MMddyyyy form, the key handed to OCPXMLProcessor to find and load the day's XML.
	 */
	String xmlDayString = "";

	/**
	 * Reassigned to this in onCreate, onStart and onResume; the loader threads pass it to the DAO
	 * and XML calls.
	 */
	Context context = null;

	/**
	 * Only one progress dialog is tracked at a time; handler, onPause, onStop and the loaders
	 * dismiss it, and onStop and onDestroy drop the reference.
	 */
	ProgressDialog progressDialog;

	private PowerManager devicePowerManager = null;

	/**
	 * Acquired in onCreate and onRestart and released in onStop and onDestroy, so it is held only
	 * while the activity is visible.
	 */
	private PowerManager.WakeLock wakeLock = null;

	ConnectivityManager connectivityManager;

	/**
	 * Refreshed on every isNetWorkAvailable call; they hold only the last lookup.
	 */
	NetworkInfo wifiInfo, mobileInfo;

	/**
	 * Built during activity construction, so it runs on the main thread; each loader sends it one
	 * empty message when it is done, and all UI work after loading happens here.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The loader is finished with the database, so it is closed before the screen changes.
			if (OCPDaoManager.isDatabaseOpened())
				OCPDaoManager.closeDatabse();

			if (progressDialog != null)
				progressDialog.dismiss();

			// No XML for today: the day is marked as having no data, and the user must press OK
			// before the options screen opens showing earlier data.
			if (isNoRaceForTheDay) {
				ocpApplication.setDataExistForTheDay(false);
				String alertMessage = "No data found. There may not be any race,\n previous days' data will be displayed";
				final Dialog noRaceDialog = ApplicationUtility.getAlertMessage(context, SplashScreenActivity.this,
						alertMessage, 1);
				noRaceDialog.show();
				Button alertPopUpButton = (Button) noRaceDialog.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0, 0, 0, 0);

				// Navigation waits for OK; if starting the screen throws, the dialog still closes
				// and nothing else happens.
				alertPopUpButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						noRaceDialog.dismiss();
						try {
							Intent optionsScreenIntent = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
							startActivity(optionsScreenIntent);
						} catch (Exception e) {
						}
					}
				});
			} else {
				// Data was loaded or already current. CLEAR_TOP closes any activities above an
				// existing options screen in the task, so that instance is reached instead of a
				// second one being stacked.
				ocpApplication.setDataExistForTheDay(true);
				Intent optionsScreenIntent = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
				optionsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(optionsScreenIntent);
			}
		}
	};

	/**
	 * Method which does the initialisation of DB helper class
	 *  
	 */
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, which is why the layout is set only
		// after all the window setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Together these flags let the splash appear over the lock screen and dismiss a keyguard
		// that is not secure.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// This will make the device awake state ,even if the device falls into
		// sleep mode
		devicePowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-bright lock keeps the display on at full brightness; the class name is the
		// lock's tag.
		wakeLock = devicePowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());

		// The isHeld check keeps a second acquire from happening, since wake locks are reference
		// counted by default and every acquire would need its own release.
		if (null != wakeLock) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}

		setContentView(R.layout.flash_screen);
		context = this;

		try {
			ocpApplication = (OneClickPoneyApplication) getApplication();
			ocpApplication.clearAll();
			OCPDataBaseHelper ocpDbHelper = new OCPDataBaseHelper(getApplicationContext());
			try {
				// Builds the local database if needed; on an I/O or SQLite failure the helper is
				// closed and the activity finishes, while any other exception goes to the outer
				// catch.
				ocpDbHelper.createDataBase();
			} catch (IOException | SQLiteException e) {
				ocpDbHelper.close();
				finish();
			}
			ocpDbHelper.close();
		} catch (Exception e) {
			// This dialog does not finish the activity; OK only dismisses it.
			String alertMessage = "Application Error.";
			final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
					SplashScreenActivity.this, alertMessage, 1);
			Button alertPopUpButton = (Button) appErrorDialog.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");
			alertPopUpButton.setPadding(0, 0, 0, 0);

			alertPopUpButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					appErrorDialog.dismiss();
					return;
				}
			});
			appErrorDialog.show();
		}
	}

	/**
	 * Accesses the user credits from web service
	 *  
	 */
	protected void onStart() {
		super.onStart();
		context = this;

		// Credit sync runs only when a network is connected, and this check shows no dialog, so an
		// offline start keeps the stored credit as it is.
		if (isNetWorkAvailable(getApplicationContext(), false)) {
			AccountManager mailAccountManager = AccountManager.get(getApplicationContext());

			try {
				// The first account of type com.google gives the user id; with no such account,
				// index 0 throws and the ArrayIndexOutOfBoundsException branch below handles it.
				Account[] mailAccounts = mailAccountManager.getAccountsByType("com.google");
				String emailId = mailAccounts[0].name;

				// A stored value here marks a returning user; null, empty or the text null sends
				// the flow to the first-run branch.
				String lastUpdate = OCPDaoManager.checkLastAvailable(getApplicationContext());

				if (!"".equals(lastUpdate) && lastUpdate != null && !"null".equals(lastUpdate)) {

					// Always get the credit from the service
					int userCreditsFromServer = CreditWebService.readUser(emailId);
					
					// readUser returning -2 leaves the local credit unchanged; any positive value
					// overwrites the local count.
					if (userCreditsFromServer == -2) {
					
					} else if (userCreditsFromServer > 0) {
						
						// No issues with credit, recved updated value from server
						OCPDaoManager.updateCredit(getApplicationContext(), userCreditsFromServer, true);
						
					} else {
						 // If ever connected to the server then remote credit become 0 , lets increase the credit
						
						int localCredit = OCPDaoManager.getCurrentCredit(getApplicationContext());
						
						// Zero or less from the server: the local credit is pushed back to the
						// server when it is not negative and is above
						// OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS. Example: local 5 and
						// server 0 sends "5" through updateUser and stores the count returned, if
						// that is 0 or more.
						if (localCredit > OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS && localCredit >= 0) {
						
							String creditVal = Integer.toString(localCredit);
								
							int creditsUpdated = CreditWebService.updateUser(emailId, creditVal);
							if (creditsUpdated >= 0) {
								
								OCPDaoManager.updateCredit(getApplicationContext(), creditsUpdated, true);
								
							}
						}
						
					}
					
				} else {

					// First run: today's date is stored only after the server fetch succeeds.
					Date toDay = new Date();
					SimpleDateFormat raceDayFormater = new SimpleDateFormat("yyyy-MM-dd");
					String toDayString = raceDayFormater.format(toDay);

					int creditsFromServer = CreditWebService.fetchUser(emailId);

					// fetchUser returning -2 blocks startup, and the dialog's OK finishes the
					// activity. Any value of 0 or more records today and seeds the local credit;
					// other negative values change nothing.
					if (creditsFromServer == -2) {
						
						String errorMessage = "Error occurred while fetching credits.\nStart the Application once again.";
						final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
								SplashScreenActivity.this, errorMessage, 1);
						Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
						alertPopUpButton.setText(" OK ");
						alertPopUpButton.setPadding(0, 0, 0, 0);

						alertPopUpButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								errorDialog.dismiss();
								SplashScreenActivity.this.finish();
								return;
							}
						});
						errorDialog.show();
					} else if (creditsFromServer >= 0) {

						// Initialize the date
						OCPDaoManager.updateLastAccessedDate(getApplicationContext(), toDayString);

						// A very first time - lets initiate the credits
						OCPDaoManager.updateCredit(getApplicationContext(), creditsFromServer, true);

					}

				}

			} catch (ArrayIndexOutOfBoundsException e) {
				// Setting the flag stops onResume, which runs next, from loading data behind this
				// dialog.
				isMarketError = true;

				String errorMessage = "Please configure the android market";
				final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
						SplashScreenActivity.this, errorMessage, 1);
				Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0, 2, 0, 0);

				alertPopUpButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						errorDialog.dismiss();
						SplashScreenActivity.this.finish();
						return;
					}
				});
				errorDialog.show();

			} catch (Exception e) {
				// Any other failure is handled the same way: the flag is set, a dialog appears,
				// and OK finishes the activity.
				isMarketError = true;
				String errorMessage = "Operating System Error.\nStart the Application once again.";
				final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
						SplashScreenActivity.this, errorMessage, 1);
				Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0, 0, 0, 0);

				alertPopUpButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						errorDialog.dismiss();
						SplashScreenActivity.this.finish();
						return;
					}
				});
				errorDialog.show();

			}
		}
	}

	/**
	 * Checks for the DB data exist or not , if not then the 
	 * XML data download will happen in this function
	 */
	protected void onResume() {
		super.onResume();
		context = this;

		try {
			if (!isMarketError) {

				// Besides its result, this call fills the date fields the loader threads read, so
				// it must run before LoadDataTask starts.
				if (!isDataAvailableForTheDay()) {

					// With showDialog true, a lookup that throws shows a dialog inside
					// isNetWorkAvailable; a plain no-connection result shows the dialog in the
					// else branch below.
					if (isNetWorkAvailable(getApplicationContext(), true)) {

						progressDialog = ProgressDialog.show(SplashScreenActivity.this,
								" Please wait...",
								" Loading data \n Important usage and billing information!\n  Click the i button before first time use.", true);
						// Cancelable, so back can dismiss the dialog, but loading goes on and
						// handler still opens the options screen when it is done.
						progressDialog.setCancelable(true);
						_loadXMLDataTask = new LoadDataTask();
						_loadXMLDataTask.execute(getApplicationContext());
					} else {
						String alertMessage = "Network is not Available...";
						final Dialog trackDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
								SplashScreenActivity.this, alertMessage, 1);
						Button alertPopUpButton = (Button) trackDialog.findViewById(R.id.alert_popup_yes_button);
						alertPopUpButton.setText(" OK ");
						alertPopUpButton.setVisibility(View.VISIBLE);

						alertPopUpButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								trackDialog.dismiss();
								SplashScreenActivity.this.finish();
								return;
							}
						});
						trackDialog.show();
					}

				} else {
					// Today's data is already stored, so the options screen opens at once, without
					// the CLEAR_TOP flag the handler path adds.
					Intent optionsScreenIntent = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
					startActivity(optionsScreenIntent);
				}
			}
		} catch (IllegalStateException is) {
			// The database is closed before the exception's own message is shown, so nothing stays
			// open after OK finishes the activity.
			if (OCPDaoManager.isDatabaseOpened())
				OCPDaoManager.closeDatabse();

			String errorMessage = is.getMessage();
			final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
					SplashScreenActivity.this, errorMessage, 1);
			Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");

			alertPopUpButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					errorDialog.dismiss();
					SplashScreenActivity.this.finish();
					return;
				}
			});
			errorDialog.show();

		} catch (Throwable t) {
			// Catching Throwable means errors, not just exceptions, also end in this generic
			// dialog.
			if (OCPDaoManager.isDatabaseOpened())
				OCPDaoManager.closeDatabse();

			String errorMessage = "Operating System Error.\nStart the Application once again.";
			final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
					SplashScreenActivity.this, errorMessage, 1);
			Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");

			alertPopUpButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					errorDialog.dismiss();
					SplashScreenActivity.this.finish();
					return;
				}
			});
			errorDialog.show();
		}

	}

	/**
	 * Sets a 32-bit RGBA format on the window
	 *  
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Method which does the network availability test
	 *  
	 */
	public Boolean isNetWorkAvailable(Context context, boolean showDialog) {
		// Returns true when Wi-Fi or mobile reports connected; returns false when neither does or
		// when the lookup throws.
		boolean available = false;
		boolean wifiStatus = false;
		boolean mobileStatus = false;
		try {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			wifiStatus = wifiInfo.isConnected();
			// Only the mobile entry is null-checked; any exception in this block leaves the result
			// false.
			mobileStatus = mobileInfo != null && mobileInfo.isConnected();

			if (wifiStatus || mobileStatus) {
				available = true;
			}

		} catch (Exception e) {
			// The dialog appears only on the exception path and only when the caller asks; onStart
			// passes false, so a failure there just skips the credit sync.
			if (showDialog) {
				String alertMessage = "Network is not Available...";
				final Dialog trackDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),
						SplashScreenActivity.this, alertMessage, 1);
				Button alertPopUpButton = (Button) trackDialog.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0, 3, 0, 0);
				alertPopUpButton.setVisibility(View.VISIBLE);

				alertPopUpButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						trackDialog.dismiss();
						SplashScreenActivity.this.finish();
						return;
					}
				});
				trackDialog.show();
			}

		}

		return available;
	}

	/**
	 * Method which loads the DB data from XML by reading
	 *  
	 */
	public void loadRaceData(final Context context) throws Exception {
		// Same load logic as LoadDataTask, but with a dialog that cannot be cancelled and no
		// time-out record when the XML is missing. It reads the date fields, so
		// isDataAvailableForTheDay must have run first.
		try {

			progressDialog = ProgressDialog.show(SplashScreenActivity.this, " Please wait...",
					" Loading data \n Important usage and billing information!\n  Click the i button before first time use.", true, false);

			new Thread() {

				public void run() {

					try {

						// If no XML is found for xmlDayString, the no-race flag makes handler show
						// the notice instead of loading anything.
						boolean isDataExist = OCPXMLProcessor.isDataExist(xmlDayString);

						if (isDataExist) {

							ocpApplication = (OneClickPoneyApplication) getApplication();
							// No load recorded yet: the XML goes straight into the database, and
							// today is stored only if loadData returns true.
							if (lastAccessedString == null || "".equals(lastAccessedString)
									|| "null".equals(lastAccessedString)) {

								boolean isDBDataExist = OCPXMLProcessor.loadData(context, xmlDayString);

								if (isDBDataExist)
									OCPDaoManager.updateLastAccessed(toDayString, getApplicationContext());

							} else if ((!toDayString.equals(lastAccessedString) || !OCPDaoManager.isDataAvailable(context))
										&& isDataExist) {

								// A different day or empty tables: stored data is wiped and the
								// access flag reset before reloading, so rows from earlier days
								// are not mixed in. If the last access is today and data exists,
								// nothing reloads and handler just opens the options screen.
								OCPDaoManager.clearData(context, true);

								OCPDaoManager.resetAceessFlag(context);

								boolean isDBDataExist = OCPXMLProcessor.loadData(context, xmlDayString);

								if (isDBDataExist)
									OCPDaoManager.updateLastAccessed(toDayString, context);

							}
						} else {
							isNoRaceForTheDay = true;
						}

						// Posting to handler moves the follow-up UI work to the main thread; the
						// message is sent both on success and after an IOException.
						handler.sendEmptyMessage(0);

					} catch (IOException e) {
						if (progressDialog != null)
							progressDialog.dismiss();
						handler.sendEmptyMessage(0);
					}

				}
			}.start();

		} catch (Exception e) {
			// This catch covers failures while showing the dialog or starting the thread;
			// exceptions inside the thread do not reach it.
			String errorMessage = e.getMessage();
			final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(), SplashScreenActivity.this,
					errorMessage, 1);
			Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");
			alertPopUpButton.setPadding(0, 0, 0, 0);
			alertPopUpButton.setVisibility(View.VISIBLE);

			errorDialog.show();

			if (OCPDaoManager.isDatabaseOpened())
				OCPDaoManager.closeDatabse();

			// Stored data is cleared, so the next start finds nothing for the day and loads again.
			OCPDaoManager.clearData(context, true);

			alertPopUpButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					errorDialog.dismiss();
					SplashScreenActivity.this.finish();
					return;
				}
			});

		}

	}

	// To check the data exist for the day

	public boolean isDataAvailableForTheDay() {
		// Both formats come from this one Date, so the comparison string and the XML key always
		// name the same day.
		Date toDay = new Date();
		SimpleDateFormat raceDayFormater = new SimpleDateFormat("yyyy-MM-dd");
		toDayString = raceDayFormater.format(toDay);

		lastAccessedString = OCPDaoManager.getLastAccessed(getApplicationContext(), true);
		boolean isTimeRightForTheDay = toDayString.equals(lastAccessedString);

		boolean isTrackDataNotNull = OCPDaoManager.isDataAvailable(getApplicationContext());

		SimpleDateFormat xmlDayFormatter = new SimpleDateFormat("MMddyyyy");
		xmlDayString = xmlDayFormatter.format(toDay);

		// True only when the stored last-accessed day equals today in yyyy-MM-dd form and the DAO
		// reports data present.
		return isTimeRightForTheDay && isTrackDataNotNull;
	}

	/**
	 * The AsyncTask callbacks do no UI work; only the message sent to handler marks the end of
	 * loading.
	 */
	protected class LoadDataTask extends AsyncTask<Context, Integer, String> {

		protected String doInBackground(final Context... params) {
			try {

				new Thread() {
					public void run() {
						try {

							boolean isDataExist = OCPXMLProcessor.isDataExist(xmlDayString);

							if (isDataExist) {

								ocpApplication = (OneClickPoneyApplication) getApplication();
								if (lastAccessedString == null || "".equals(lastAccessedString)
										|| "null".equals(lastAccessedString)) {

									boolean isDBDataExist = OCPXMLProcessor.loadData(context, xmlDayString);

									if (isDBDataExist)
										OCPDaoManager.updateLastAccessed(toDayString, context);

								} else if ((!toDayString.equals(lastAccessedString) || !OCPDaoManager.isDataAvailable(context))
										&& isDataExist) {

									OCPDaoManager.clearData(context, true);

									OCPDaoManager.resetAceessFlag(context);

									boolean isDBDataExist = OCPXMLProcessor.loadData(context, xmlDayString);

									if (isDBDataExist)
										OCPDaoManager.updateLastAccessed(toDayString, context);

								}

							} else {
								// Unlike loadRaceData, a missing day also records a time-out
								// access through the DAO.
								isNoRaceForTheDay = true;

								OCPDaoManager.updateLastTimeOutAccessed(getApplicationContext(), true);
							}

							if (progressDialog != null)
								progressDialog.dismiss();
							// The no-race result, a normal load and an IOException each end in
							// this one message, so handler runs once per load unless some other
							// exception escapes the thread.
							handler.sendEmptyMessage(0);

						} catch (IOException e) {
							if (progressDialog != null)
								progressDialog.dismiss();
							handler.sendEmptyMessage(0);
						}

					}
				}.start();

			} catch (Exception e) {

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String errorMessage = e.getMessage();
				final Dialog errorDialog = ApplicationUtility.getAlertMessage(SplashScreenActivity.this.getApplicationContext(),
						SplashScreenActivity.this, errorMessage, 1);
				Button alertPopUpButton = (Button) errorDialog.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0, 0, 0, 0);
				alertPopUpButton.setVisibility(View.VISIBLE);

				errorDialog.show();

				if (OCPDaoManager.isDatabaseOpened())
					OCPDaoManager.closeDatabse();

				// Stored data is wiped here as well, so a failed start leaves nothing half loaded
				// for the next attempt.
				OCPDaoManager.clearData(context, true);
				alertPopUpButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						errorDialog.dismiss();
						SplashScreenActivity.this.finish();
						return;
					}
				});
			}

			// Returned as soon as the worker thread starts; onPostExecute receives it but takes no
			// action.
			return "LOADING COMPLETED..........!";
		}

		/**
		 * These hooks only call through to AsyncTask; no progress or cancellation is reported.
		 */
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected void onCancelled() {
			super.onCancelled();

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Runs whenever the activity is hidden: it closes the database without checking, releases the
	 * wake lock that onRestart takes again, and clears the no-race flag so the notice is not shown
	 * again on return.
	 */
	protected void onStop() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		isNoRaceForTheDay = false;
		progressDialog = null;
		OCPDaoManager.closeDatabse();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		super.onStop();
	}

	protected void onRestart() {
		super.onRestart();
		// Acquires again only if onStop released the lock.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	protected void onDestroy() {

		super.onDestroy();
		// Same cleanup as onStop, with any exception ignored; wakeLock is set to null only when it
		// was still held at this point.
		try {

			isNoRaceForTheDay = false;
			progressDialog = null;
			OCPDaoManager.closeDatabse();

			if (wakeLock != null) {
				if (wakeLock.isHeld()) {
					wakeLock.release();
					wakeLock = null;
				}
			}
		} catch (Exception e) {
		}
	}

	protected void onPause() {

		// Dismissed before the activity leaves the foreground; a load still running will post to
		// handler when it is done.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onPause();
	}

}
