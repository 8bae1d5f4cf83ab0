/*
 * Holds the app-wide mutable state that screens share through getApplication(): the chosen track
 * and race, wager, scratched horses, day and usage flags, billing state, a database handle and the
 * last exception for the error screen. Android creates one instance per process, so these values
 * live only as long as the process does and start from the defaults below. Access is plain getters
 * and setters with no locking, and clearAll resets only the track and race selection. The splash
 * reads isDataloadingCompleted to decide whether to move on and writes currentException before
 * opening the message screen.
 */
package com.gt.ocp;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.gt.ocp.data.Race;

import java.util.Date;
import java.util.HashMap;

public class OneClickPoneyApplication extends Application {

	/**
	 * Starts as null, not an empty array, and clearAll returns it to null, so readers must check
	 * for null.
	 */
	private String[] trackList = null;
	private String currentTrack = "";
	private String keyHorse = "";
	private String raceTime = "";
	private String raceNumber = "";
	private String raceTrackLogo = "";
	private String raceTrackName = "";
	/**
	 * Zero means no wager chosen; clearAll restores it.
	 */
	private int baseWager = 0;
	private Race currentRace;
	private String changedRaceTrack = "";
	private Date raceDay = null;
	/**
	 * Stays false until some caller sets it; the splash waits on it when the loader service is
	 * already running.
	 */
	private boolean isDataloadingCompleted = false;
	/**
	 * A raw map shared by reference: the getter hands out the live map, so changes by any screen
	 * are seen by all.
	 */
	private HashMap scratchedHorses = new HashMap();
	/**
	 * Package-private, so classes in this package may read it without the getter.
	 */
	SQLiteDatabase sqliteDatabase = null;
	boolean isReloadClicked = false;
	private boolean isBackButtonClicked = false;
	private boolean isDefaultTrack = false;
	private boolean isSameTrack = false;
	private boolean isUsedTrack = false;
	private boolean isSameDay = false;
	private Date usageDate = null;
	private boolean isFavoriteTrack = false;
	private int billingPurchaseState = 0;	// store the current Purchase state
	private int billingResponseCode = 0;	// store the current response code
	private boolean isPostTimeNavAlertShown = false;
	/**
	 * Defaults to null, unlike the other strings, which start empty.
	 */
	private String productID=null;
	private boolean isDataExistForTheDay = false;
	/**
	 * The splash stores an OCPApplicationException here just before starting
	 * MessageDialogActivity.
	 */
	private Throwable currentException = null;

	
	public boolean isDataExistForTheDay() {
		return isDataExistForTheDay;
	}
	public void setDataExistForTheDay(boolean isDataExistForTheDay) {
		this.isDataExistForTheDay = isDataExistForTheDay;
	}
	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
	
	public boolean isFavoriteTrack() {
		return isFavoriteTrack;
	}

	public void setFavoriteTrack(boolean isFavoriteTrack) {
		this.isFavoriteTrack = isFavoriteTrack;
	}

	public HashMap getScratchedHorses() {
		return scratchedHorses;
	}

	/**
	 * Replaces the shared reference, so a map passed here is later emptied in place by clearAll.
	 */
	public void setScratchedHorses(HashMap scratchedHorses) {
		this.scratchedHorses = scratchedHorses;
	}

	public boolean isBackButtonClicked() {
		return isBackButtonClicked;
	}

	public void setBackButtonClicked(boolean isBackButtonClicked) {
		this.isBackButtonClicked = isBackButtonClicked;
	}

	public SQLiteDatabase getSqliteDatabase() {
		return sqliteDatabase;
	}

	public void setSqliteDatabase(SQLiteDatabase sqliteDatabase) {
		this.sqliteDatabase = sqliteDatabase;
	}

	@Override
	public void onCreate() {
		// Adds nothing to the platform's onCreate; all state starts from the field defaults.
		super.onCreate();
	}

	// Called when the application is terminating.
	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, never on production devices, so no
		// cleanup can rely on it.
		super.onTerminate();
	}

	public String[] getTrackList() {
		return trackList;
	}

	public void setTrackList(String[] trackList) {
		this.trackList = trackList;
	}

	public String getCurrentTrack() {
		return currentTrack;
	}

	public void setCurrentTrack(String currentTrack) {
		this.currentTrack = currentTrack;
	}

	public String getKeyHorse() {
		return keyHorse;
	}

	public void setKeyHorse(String keyHorse) {
		this.keyHorse = keyHorse;
	}

	public String getRaceTime() {
		return raceTime;
	}

	public void setRaceTime(String raceTime) {
		this.raceTime = raceTime;
	}

	public String getRaceNumber() {
		return raceNumber;
	}

	public void setRaceNumber(String raceNumber) {
		this.raceNumber = raceNumber;
	}

	public String getRaceTrackLogo() {
		return raceTrackLogo;
	}

	public void setRaceTrackLogo(String raceLogo) {
		this.raceTrackLogo = raceLogo;
	}

	public String getRaceTrackName() {
		return raceTrackName;
	}

	public void setRaceTrackName(String raceTrackName) {
		this.raceTrackName = raceTrackName;
	}

	public Race getCurrentRace() {
		return currentRace;
	}

	public void setCurrentRace(Race currentRace) {
		this.currentRace = currentRace;
	}

	public int getBaseWager() {
		return baseWager;
	}

	public void setBaseWager(int baseWager) {
		this.baseWager = baseWager;
	}

	public String getChangedRaceTrack() {
		return changedRaceTrack;
	}

	public void setChangedRaceTrack(String changedRaceTrack) {
		this.changedRaceTrack = changedRaceTrack;
	}

	public boolean isReloadClicked() {
		return isReloadClicked;
	}

	public void setReloadClicked(boolean isReloadClicked) {
		this.isReloadClicked = isReloadClicked;
	}

	/**
	 * Resets the track and race selection to their initial values and forgets the scratched
	 * horses of the old races. Flags, dates, billing state, productID, the database handle and
	 * the stored exception are left unchanged.
	 */
	public void clearAll() {
		this.trackList = null;
		this.currentTrack = "";
		this.keyHorse = "";
		this.raceTime = "";
		this.raceNumber = "";
		this.raceTrackLogo = "";
		this.raceTrackName = "";
		this.currentRace = null;
		this.baseWager = 0;
		this.changedRaceTrack = "";
		// Clears the current map in place instead of replacing it, so any screen still holding it
		// from getScratchedHorses sees it emptied.
		this.scratchedHorses.clear();
	}

	public Date getRaceDay() {
		return raceDay;
	}

	public void setRaceDay(Date raceDay) {
		this.raceDay = raceDay;
	}

	public boolean isDefaultTrack() {
		return isDefaultTrack;
	}

	public void setDefaultTrack(boolean isDefaultTrack) {
		this.isDefaultTrack = isDefaultTrack;
	}

	public boolean isSameTrack() {
		return isSameTrack;
	}

	public void setSameTrack(boolean isSameTrack) {
		this.isSameTrack = isSameTrack;
	}

	public boolean isUsedTrack() {
		return isUsedTrack;
	}

	public void setUsedTrack(boolean isUsedTrack) {
		this.isUsedTrack = isUsedTrack;
	}

	public boolean isSameDay() {
		return isSameDay;
	}

	public void setSameDay(boolean isSameDay) {
		this.isSameDay = isSameDay;
	}

	public Date getUsageDate() {
		return usageDate;
	}

	public void setUsageDate(Date usageDate) {
		this.usageDate = usageDate;
	}
	
	public int getBillingPurchaseState() {
		return billingPurchaseState;
	}

	public int getBillingResponseCode() {
		return billingResponseCode;
	}

	public void setBillingPurchaseState(int billingPurchaseState) {
		this.billingPurchaseState = billingPurchaseState;
	}

	public void setBillingResponseCode(int billingResponseCode) {
		this.billingResponseCode = billingResponseCode;
	}

	public boolean isPostTimeNavAlertShown() {
		return isPostTimeNavAlertShown;
	}

	public void setPostTimeNavAlertShown(boolean isPostTimeNavAlertShown) {
		this.isPostTimeNavAlertShown = isPostTimeNavAlertShown;
	}

	public Throwable getCurrentException() {
		return currentException;
	}

	public void setCurrentException(Throwable currentException) {
		// Keeps only the latest exception; a new one replaces the old without any check.
		this.currentException = currentException;
	}

	public boolean isDataloadingCompleted() {
		return isDataloadingCompleted;
	}

	public void setDataloadingCompleted(boolean isDataloadingCompleted) {
		// Setting this to true lets a later splash move on to the options screen even when the
		// date check fails.
		this.isDataloadingCompleted = isDataloadingCompleted;
	}

}
