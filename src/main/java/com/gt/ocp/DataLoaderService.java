package com.gt.ocp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.IBinder;

import com.gt.ocp.billing.CreditWebService;
import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.util.ApplicationUtility;
import com.gt.ocp.data.util.OCPXMLProcessor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Started service that clears the in-memory application state, makes sure the bundled database is
 * in place, and syncs the user's credits. When today's data is not loaded yet, it loads it on a
 * background task. The service is sticky, so the system restarts it after it is killed.
 */
public class DataLoaderService extends Service {
	private OneClickPoneyApplication ocpApplication = null;
	private Date toDay = null;

	private String xmlDayString = null;// Date
	private String toDayString = null;// Date
	private String lastAccessedString = null;// Date

	public DataLoaderService() {

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// Database setup failures show MessageDialogActivity. Any other exception is swallowed, so
		// the date check and loading still go ahead.
		try {
			OCPDataBaseHelper ocpDbHelper = null;

			/*
			 * DB handling....
			 */
			ocpApplication = (OneClickPoneyApplication) getApplication();

			// This call is to make sure to clear all the data in object in
			// application....
			ocpApplication.clearAll();

			ocpDbHelper = new OCPDataBaseHelper(this.getApplicationContext());

			try {

				ocpDbHelper.createDataBase();

			} catch (IOException ioe) {
				ocpDbHelper.close();

				Intent errorMessageIntent = new Intent(getBaseContext(),
						MessageDialogActivity.class);
				// A Service is not an Activity, so it cannot start one without
				// FLAG_ACTIVITY_NEW_TASK.
				errorMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(errorMessageIntent);

			} catch (SQLiteException e) {
				ocpDbHelper.close();

				Intent errorMessageIntent = new Intent(getBaseContext(),
						MessageDialogActivity.class);
				errorMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(errorMessageIntent);

			}

			ocpDbHelper.close();
		}

		catch (Exception e) {
			/*
			 * ignore DB creation errors
			 */
		}

		/*
		 * Backup the current day's XML date....
		 */

		ocpApplication = (OneClickPoneyApplication) getApplication();

		SimpleDateFormat xmlDayFormatter = new SimpleDateFormat("MMddyyyy");
		toDay = new Date();
		// isDataAvailableForTheDay sets this again and also fills toDayString and
		// lastAccessedString. LoadDataTask reads all three, so that check must run before the task
		// starts.
		xmlDayString = xmlDayFormatter.format(toDay);

		if (!isDataAvailableForTheDay()) {
			// The user status update calls the credit web service, which must not run on the main
			// thread.
			new Thread() {
				public void run() {
					/*
					 * Update the latest user information....
					 */
					int result = updateUserStatus();

					// Only 1 counts as success. Any other result, including the default 5001, shows
					// the error screen and loads nothing.
					if (result == 1) {
						/*
						 * The values are not loaded yet. So, start the execution of
						 * the task....
						 */
						LoadDataTask loadDataTask = new LoadDataTask();
						// doInBackground runs off the main thread but reads and writes this
						// service's fields.
						loadDataTask
								.execute(new Context[] { getApplicationContext() });

					} else {
						// No network or the user status update failed
						Intent errorMessageActivity = new Intent(getBaseContext(),
								MessageDialogActivity.class);
						errorMessageActivity
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(errorMessageActivity);

					}
				}
			}.start();

		}

		return START_STICKY;
	}

	/**
	 * Class to Load the Data....
	 * 
	 * 
	 */
	protected class LoadDataTask extends AsyncTask<Context, Integer, String> {

		@Override
		protected String doInBackground(Context... params) {

			try {
				// When the day's XML data is missing, only the timeout-access time is recorded.
				// InstructionsActivity compares it against the clock before restarting from the
				// splash screen.
				boolean isDataExist = OCPXMLProcessor
						.isDataExist(xmlDayString);

				if (isDataExist) {
					ocpApplication = (OneClickPoneyApplication) getApplication();
					// first time loading data...
					if (lastAccessedString == null
							|| "".equals(lastAccessedString)
							|| "null".equals(lastAccessedString)) {
						// no content...
						boolean isDBDataExist = OCPXMLProcessor.loadData(
								getBaseContext(), xmlDayString);

						if (isDBDataExist) {
							OCPDaoManager.updateLastAccessed(toDayString,
									getBaseContext());
						}
					} else {
						// A stored day other than today, or no track data, means the data is stale
						// or missing. It is cleared and reloaded, and the day is recorded only if the
						// load reports data.
						if ((!toDayString.equals(lastAccessedString)
								|| !OCPDaoManager.isDataAvailable(getBaseContext()))
								&& isDataExist) {
							OCPDaoManager.clearData(getBaseContext(), true);
							OCPDaoManager.resetAceessFlag(getBaseContext());

							boolean isDBDataExist = OCPXMLProcessor.loadData(
									getBaseContext(), xmlDayString);

							if (isDBDataExist) {
								OCPDaoManager.updateLastAccessed(
										toDayString, getBaseContext());
							}

						}
					}

				} else {
					/*
					 * Make the corresponding entry in Preference table, based
					 * on the outcome..., so as to control the across the
					 * Activities check..................
					 */

					OCPDaoManager.updateLastTimeOutAccessed(
							getApplicationContext(), true);

				}

				// This is set on every path except an exception, including when no XML exists for
				// the day.
				ocpApplication.setDataloadingCompleted(true);
			} catch (Exception e) {
				// Failures are stored on the application rather than thrown. Code 5001 is the only
				// code whose message MessageDialogActivity displays.
				String errorMessage = "Operating System Error.\nStart the Application once again.";
				ocpApplication = (OneClickPoneyApplication) getApplication();

				OCPApplicationException ocpApplicationException = new OCPApplicationException(
						errorMessage, e, "", OCPApplicationConstants.APPLICATION_ERROR);

				ocpApplication
						.setCurrentException(ocpApplicationException);

				if (OCPDaoManager.isDatabaseOpened()) {
					OCPDaoManager.closeDatabse();
				}

				OCPDaoManager.clearData(getBaseContext(), true);

			}
			return "LOADING COMPLETED..........!";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(String result) {

			// Check for application exception errors...
			if (ocpApplication.getCurrentException() != null) {
				Intent errorMessageIntent = new Intent(getBaseContext(),
						MessageDialogActivity.class);
				errorMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(errorMessageIntent);
			} else {
				/*
				 * Move on to the Race Options Activity...
				 */
				Intent optionsScreenIntent = new Intent(
						"com.gt.ocp.VIEW_RACE_OPTIONS");
				optionsScreenIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				optionsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(optionsScreenIntent);

			}

		}
	}

	/**
	 * Method to check if the today's date data is already available...
	 * 
	 * @return
	 */
	public boolean isDataAvailableForTheDay() {
		// True only when the stored last-accessed day equals today as yyyy-MM-dd and track data
		// exists. It also fills toDayString, lastAccessedString and xmlDayString as a side effect.
		Date toDay = new Date();

		SimpleDateFormat raceDayFormater = new SimpleDateFormat("yyyy-MM-dd");
		toDayString = raceDayFormater.format(toDay);

		lastAccessedString = OCPDaoManager.getLastAccessed(
				getApplicationContext(), true);

		boolean flag = toDayString.equals(lastAccessedString);

		boolean isTrackDataNotNull = OCPDaoManager
				.isDataAvailable(getApplicationContext());

		SimpleDateFormat xmlDayFormatter = new SimpleDateFormat("MMddyyyy");
		xmlDayString = xmlDayFormatter.format(toDay);

		return (flag && isTrackDataNotNull);
	}

	/**
	 * Method for User Management...
	 * 
	 */

	public int updateUserStatus() {

		// Returns 1 only when the network is up and the sync finishes without an exception.
		// Otherwise it returns 5001, including when there is no network or no Google account.
		int returnCode = OCPApplicationConstants.APPLICATION_ERROR;// Default initialized -
								// This implies no data
								// connection

		if (ApplicationUtility.isNetWorkAvailable(getApplicationContext())) {

			AccountManager mailAccountManager = AccountManager
					.get(getApplicationContext());
			String emailId = "";

			try {
				// With no Google account the array is empty, and index 0 throws. That exception is
				// caught below, so 5001 is returned.
				Account account = mailAccountManager
						.getAccountsByType("com.google")[0];
				emailId = account.name;

				String lastUpdate = OCPDaoManager
						.checkLastAvailable(getApplicationContext());

				if ("".equals(lastUpdate) || lastUpdate == null
						|| "null".equals(lastUpdate)) {
					Date toDay = new Date();
					SimpleDateFormat raceDayFormater = new SimpleDateFormat(
							"yyyy-MM-dd");
					String toDayString = raceDayFormater.format(toDay);

					// Will be 1st time credits fetch only...
					int creditsFromService = CreditWebService
							.fetchUser(emailId);
					// A result of -2, or any other negative value, leaves local data untouched.
					if (creditsFromService != -2) {
						if (creditsFromService >= 0) {
							// On the first fetch, today's date is stored together with the credit
							// count.
							OCPDaoManager.updateLastAccessedDate(
									getApplicationContext(), toDayString);
							OCPDaoManager.updateCredit(getApplicationContext(),
									creditsFromService, true);

						}
					}
				} else {

					int userCreditsFromServer = CreditWebService
							.readUser(emailId);
					if (userCreditsFromServer != -2) {

						// A positive server count replaces the local one. Zero or a negative value
						// other than -2 pushes the local count to the server instead.
						if (userCreditsFromServer > 0) {
							// fetch update from server...
							OCPDaoManager.updateCredit(getApplicationContext(),
									userCreditsFromServer, true);
						} else {
							// send credits to server...
							int currentCredits = OCPDaoManager
									.getCurrentCredit(getApplicationContext());

							if (currentCredits > OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS
									&& currentCredits >= 0) {

								int creditsUpdated = CreditWebService
										.updateUser(emailId,
												Integer.toString(currentCredits));

								// The local credit is overwritten only with a non-negative result
								// from the update call.
								if (creditsUpdated >= 0) {
									OCPDaoManager.updateCredit(
											getApplicationContext(),
											creditsUpdated, true);
								}
							}
						}
					}
				}

				// This is reached even when the server returned -2. Success here means no
				// exception was thrown, not that credits changed.
				returnCode = 1;// Return success
								// code
			} catch (ArrayIndexOutOfBoundsException ae) {

			} catch (Exception ee) {
			}
		}
		return returnCode;
	}

}
