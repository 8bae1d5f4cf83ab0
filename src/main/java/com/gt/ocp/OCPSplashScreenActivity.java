/*
 * Shows a full-screen splash that stays on over the lock screen, keeps the screen bright with a
 * wake lock while visible, and decides in onCreate where the user goes next. If the stored
 * last-accessed date differs from today and the DataLoaderService is not running, it starts that
 * service when wifi or mobile is connected; with no connection it shows an alert that either
 * finishes the splash or opens the race options screen on older stored data. Otherwise it opens
 * the race options screen once loading is done or the date matches. An exception is stored on the
 * application object, and the message screen is then started.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.util.ApplicationUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OCPSplashScreenActivity extends Activity {
	OneClickPoneyApplication ocpApplication = null;
	boolean isNoRaceForTheDay = false;
	boolean isMarketError = false;
	ProgressDialog progressDialog = null;
	ConnectivityManager connectivityManager;
	/**
	 * Holds today's date formatted as yyyy-MM-dd, the same form it is compared against from
	 * OCPDaoManager.getLastAccessed.
	 */
	String toDayString = "";
	String lastAccessedString = "";
	/**
	 * Filled in the MMddyyyy form, and only by isDataAvailableForTheDay.
	 */
	String xmlDayString = "";

	NetworkInfo wifiInfo, mobileInfo;
	Context context = null;

	private PowerManager devicePowerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.flash_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These two flags let the splash appear over the keyguard and dismiss it, so it is visible
		// even when the device is locked.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Wake lock-------------------
		devicePowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// This is a screen-bright wake lock tagged with the class name. It is acquired here and in
		// onRestart, and released when the splash stops.
		wakeLock = devicePowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
		// Wake locks are reference-counted by default, so acquiring only when not held keeps one
		// release in onStop enough to free it.
		if (wakeLock != null) {
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		}

		ocpApplication = (OneClickPoneyApplication) getApplication();
		this.context = this;
		// The dialog is indeterminate and not cancelable, so it stays until code dismisses it on
		// one of the exits below or in onPause or onStop.
		progressDialog = ProgressDialog.show(this, " Please wait...",
				" Loading data \n Important usage and billing information!\n" +
						"  Click the i button before first time use.", true,
				false);

		try {
			Date toDay = new Date();
			SimpleDateFormat raceDayFormater = new SimpleDateFormat("yyyy-MM-dd");
			this.toDayString = raceDayFormater.format(toDay);
			this.lastAccessedString = OCPDaoManager.getLastAccessed(this
					.getApplicationContext(), true);
			boolean isAccessedToday = this.toDayString
					.equals(this.lastAccessedString);
			// Checking the service by its class name keeps a second load from starting while one
			// is already running.
			if (!isAccessedToday
					&& !ApplicationUtility
							.isServiceRunning(
									"com.gt.ocp.DataLoaderService",
									this
											.getBaseContext())) {
				if (isNetWorkAvailable(this.context, false)) {
					// setPackage limits the action string to this app's package, which Android
					// requires before it will start a service from an action intent.
					Intent dataloaderService = new Intent(
							"com.gt.ocp.DATALOADER_SERVICE").setPackage(getPackageName());
					// No navigation follows in this branch, so the progress dialog stays up until
					// the activity pauses or stops.
					this.startService(dataloaderService);
				} else {
					if (progressDialog != null
							&& progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					
					 // With no network, the choice rests on whether any race data is already
					 // stored: none ends the splash on OK, while stored data sends the user on
					 // with it.
					 if (!OCPDaoManager.isRaceDataAvailable(this.getApplicationContext())) {
					// Alert message : No Race for the Day-------------------
						String alertMessage = "Race data is not available.\nTry after some time...";
						final Dialog raceUnavailableDialog = ApplicationUtility.getAlertMessage(getBaseContext(), this, alertMessage, 1);
						final Button alertPopUpButton = (Button) raceUnavailableDialog.findViewById(R.id.alert_popup_yes_button);
						alertPopUpButton.setText(" OK ");
						alertPopUpButton.setPadding(0, 3, 0, 0);
						alertPopUpButton.setVisibility(View.VISIBLE);
						alertPopUpButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										raceUnavailableDialog.dismiss();
										OCPSplashScreenActivity.this.finish();
									}
								});
						raceUnavailableDialog.show();
					 }
					 else { // If race data is available, show the previous day's data
						 String alertMessage = "Current day data is not available.\nShowing previous day data...";
						 final Dialog previousDayDialog = ApplicationUtility.getAlertMessage(this.getApplicationContext(), this, alertMessage, 1);
						 final Button alertPopUpButton = (Button) previousDayDialog.findViewById(R.id.alert_popup_yes_button);
						 alertPopUpButton.setText(" OK ");
						 alertPopUpButton.setPadding(0, 3, 0, 0);
						 alertPopUpButton.setVisibility(View.VISIBLE);
						 alertPopUpButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										previousDayDialog.dismiss();
										// This opens the options screen but does not finish the
										// splash, so it stays on the back stack.
										Intent optionsScreenIntent = new Intent(
												"com.gt.ocp.VIEW_RACE_OPTIONS");
										OCPSplashScreenActivity.this
												.startActivity(optionsScreenIntent);
									}
								});
						previousDayDialog.show();
					 }
				}
			} else { 
				// This branch runs when the date matches or the loader service is already running;
				// with the service running and loading not yet completed, nothing navigates and
				// the progress dialog stays.
				if (ocpApplication.isDataloadingCompleted() || isAccessedToday) {
					if (progressDialog != null
							&& progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					Intent optionsScreenIntent = new Intent(
							"com.gt.ocp.VIEW_RACE_OPTIONS");
					startActivity(optionsScreenIntent);
				}
			}
		} catch (Exception ex) {
			// The failure goes to the error screen.
			if (progressDialog != null
					&& progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// The original exception is wrapped so the message screen can show a fixed restart
			// message with an empty third argument.
			ocpApplication.setCurrentException(new OCPApplicationException(
					"Operating System Error.\nStart the Application once again.", ex, "", OCPApplicationConstants.APPLICATION_ERROR));
			startActivity(new Intent(this, MessageDialogActivity.class));
		}
	}

	/**
	 * Recomputes today's strings, overwriting the fields set in onCreate, and returns true only
	 * when the last access is today and OCPDaoManager reports stored data.
	 */
	public boolean isDataAvailableForTheDay() {
		Date toDay = new Date();
		SimpleDateFormat raceDayFormater = new SimpleDateFormat("yyyy-MM-dd");
		this.toDayString = raceDayFormater.format(toDay);
		this.lastAccessedString = OCPDaoManager.getLastAccessed(this
				.getApplicationContext(), true);
		boolean isAccessedToday = this.toDayString
				.equals(this.lastAccessedString);

		boolean isTrackDataNotNull = OCPDaoManager
				.isDataAvailable(this.getApplicationContext());
		SimpleDateFormat xmlDayFormatter = new SimpleDateFormat("MMddyyyy");
		this.xmlDayString = xmlDayFormatter.format(toDay);
		return isAccessedToday && isTrackDataNotNull;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onAttachedToWindow()
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Uses a 32-bit RGBA window surface for the splash image.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Returns true when either the wifi or the mobile network is connected. The alert is shown
	 * only from the catch block, for example when getNetworkInfo returns null for a radio the
	 * device lacks, so a plain disconnected result returns false silently; onCreate passes false,
	 * so it never sees the alert.
	 */
	public Boolean isNetWorkAvailable(Context context, boolean showDialog) {
		boolean isNetworkConnected = false;
		try {
			this.connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			this.wifiInfo = this.connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			this.mobileInfo = this.connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Check for if network is available
			if (this.wifiInfo.isConnected() || this.mobileInfo.isConnected())
				isNetworkConnected = true;
		} catch (Exception e) {
			// Alert message : Network not available
			if (showDialog) {
				String alertMessage = "Network is not Available...";
				final Dialog trackDialog = ApplicationUtility
						.getAlertMessage(this
								.getApplicationContext(),
								this,
								alertMessage, 1);
				final Button alertPopUpButton = (Button) trackDialog
						.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0, 3, 0, 0);
				alertPopUpButton.setVisibility(View.VISIBLE);
				alertPopUpButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								trackDialog.dismiss();
								OCPSplashScreenActivity.this
										.finish();
							}
						});
				trackDialog.show();
			}
		}
		return isNetworkConnected;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		isNoRaceForTheDay = false;
		// Once nulled, the dialog is not recreated by onRestart, so a restarted splash shows no
		// progress dialog.
		progressDialog = null;

		// The database is closed on every stop, so screens reached from here must reopen it
		// through OCPDaoManager.
		OCPDaoManager.closeDatabse();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reacquires the lock released in onStop when the user returns to the splash.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			isNoRaceForTheDay = false;
			progressDialog = null;
			// Nulling the lock after release means a later onRestart on this instance will not
			// acquire it again.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception ex) {
		}
	}
}
