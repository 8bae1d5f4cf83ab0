/*
 * Stores and reads horse-racing data for the app in a local SQLite database through static methods
 * that share one connection held in static fields. Most public methods call
 * openDataBaseConnection, run one query, insert or update, and then close through closeDatabse. A
 * few helpers never open the database themselves and depend on a connection a caller has already
 * opened: getTrackName, isBaseWagerEmpty, insertBaseWager, insertLastAccessed, isLastAccessedEmpty
 * and getDefaultRaceTrackID. Race rows in tblRace become Race objects through populateRaceObject.
 * Tracks live in tblTracks, per-horse scores in tblHorses, and single settings in numbered key_row
 * rows of ocp_utility.
 */
package com.gt.ocp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gt.ocp.data.Horse;
import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.Race;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * Class Name     : OCPDaoManager.java  
 * Class Description : All DAO manager Database related coding, Contains Method for Database access.
 *
 */
public class OCPDaoManager {

	//Reference of Android APIs for DB
	static SQLiteDatabase sqliteDatabase =null;
	/**
	 * Helper that produced the current shared connection; it is replaced each time a connection is
	 * opened and is closed together with sqliteDatabase.
	 */
	static OCPDataBaseHelper ocpDbHelper = null;
	static Context context = null;
	
	/**
	 * Builds a new helper, calls createDataBase on it and then opens a writable connection into
	 * the shared static field. An IOException from createDataBase is ignored, so
	 * getWritableDatabase still runs. Each caller is expected to pair this with closeDatabse.
	 */
	public  static void openDataBaseConnection(Context context)
	{
		ocpDbHelper = new OCPDataBaseHelper(context);
		try
		{
			ocpDbHelper.createDataBase();
		}
		catch(IOException e)
		{
		}
		sqliteDatabase = ocpDbHelper.getWritableDatabase();
	}
	
	/**
	 * Closes the cursor, then the database, then the helper, in that order. All three sit in one
	 * try, so an exception from an earlier close skips the later ones and is swallowed.
	 */
	public static void closeDatabse(Cursor cursar)
	{
		try {			
			cursar.close();
			sqliteDatabase.close();
			ocpDbHelper.close();
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Closes the connection and its helper only when the database is non-null and still open. This
	 * is why the repeated closeDatabse calls after a method has already closed are harmless.
	 */
	public static void closeDatabse()
	{
		try {			
			if(sqliteDatabase !=null)
				if(sqliteDatabase.isOpen())
				{				
					sqliteDatabase.close();
					ocpDbHelper.close();
				}
		} catch (Exception e) {
		}
		
	}
	/**
	 * Returns the saddle values of the current race's horses from tblHorses, highest overall score
	 * first. It returns null when the race is null, has no horse rows, or an exception is caught.
	 */
	public static ArrayList getRecommendedPicks(Race currentRace, int requiredNumOfPick, Context context)
	{
		ArrayList altranatePicksList = null;
		try
		{
			if(currentRace != null)
			{
				openDataBaseConnection(context);
				if(sqliteDatabase != null)
				{
					// The race number is parsed to int and back, so "05" becomes "5" before it is
					// matched against raceID. A non-numeric race number throws, the exception is
					// caught, and the method returns null.
					String[] inputKey = {String.valueOf(currentRace.getTrackID()),
							String.valueOf(Integer.parseInt(currentRace.getRaceNum()))};
					Cursor cursar = sqliteDatabase.rawQuery("select saddle from tblHorses where trackID = ? and raceID =? order by overall desc", inputKey);
					if(cursar != null)
					{
						if(cursar.getCount() < 1)
						{
							cursar.close();
							closeDatabse();
							return null;
						}
						altranatePicksList = new ArrayList();
						// The cursor starts before the first row and moveToNext advances once per
						// pass, so the first pass reads row 0 and every row counted by getCount is
						// read.
						for(int i = 0; i < cursar.getCount();i++)
						{
							cursar.moveToNext();
							altranatePicksList.add(cursar.getString(cursar.getColumnIndex("saddle")));
						}
						cursar.close();
						closeDatabse();
					}
					else
						closeDatabse();
				}
				// This close runs on every path that reaches it, even after an earlier close;
				// closeDatabse skips a database that is no longer open.
				closeDatabse();
			}
		}
		catch (Exception e) {
			// Only the database is closed on failure here, not the helper.
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altranatePicksList;
	}
	/**
	 * Finds the race numbered one above the current race on the same track. For example, race "3"
	 * on track 7 looks up trackID 7 with raceID 4. Returns null when no such row exists or the
	 * race number is not numeric.
	 */
	public static Race nextRace(Race currentRace, Context context)
	{
		Race altranateRace =null;
		try
		{
			if(currentRace != null)
			{
			openDataBaseConnection(context);
			if(sqliteDatabase != null)
			{
			String[] inputKey = {String.valueOf(currentRace.getTrackID()),
					String.valueOf(Integer.parseInt(currentRace.getRaceNum()) +1)};
			Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackID = ? and raceID =? order by raceID", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return null;
				}
			cursar.moveToFirst();
			// The result starts from currentRace.clone(), so any Race fields that
			// populateRaceObject does not set keep the values clone() gave them.
			altranateRace =(Race)currentRace.clone();
			altranateRace =populateRaceObject(altranateRace,cursar);
			cursar.close();
			closeDatabse();
			}
			else
				closeDatabse();
			}
			closeDatabse();
		}
		}
		catch (Exception e) {
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altranateRace;
	}
	/**
	 * Returns the race with the earliest postTime after the current one, across all tracks, with
	 * its track name looked up. Returns null when no later race exists. postTime is compared as
	 * text, so ordering holds only while every value shares one fixed-width format.
	 */
	public static Race nextPostTimeRace(Race currentRace, Context context)
	{
		Race altranateRace =null;
		try
		{
			if(currentRace != null)
			{
				openDataBaseConnection(context);
				if(sqliteDatabase != null)
				{
				String[] inputKey = {String.valueOf(currentRace.getPostTime())};
				Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where  postTime  > ? order by postTime", 
						inputKey);
				if(cursar != null)
				{
					if(cursar.getCount() < 1)
					{
						cursar.close();
						closeDatabse();
						return null;
					}
					cursar.moveToFirst();
					altranateRace = new Race();
					altranateRace =populateRaceObject(altranateRace,cursar);
					// getTrackName uses the still-open shared connection, so it has to run before
					// the closeDatabse below.
					altranateRace.setTrackDisplayName(getTrackName(altranateRace.getTrackID()));
					cursar.close();
					closeDatabse();
					}
					else
						closeDatabse();
				}
				closeDatabse();
			}
		}
		catch (Exception e) {
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altranateRace;
	}
	/**
	 * Mirrors nextPostTimeRace: the descending order makes the first row the latest race that
	 * starts before the current one, on any track.
	 */
	public static Race prevPostTimeRace(Race currentRace, Context context)
	{
		Race altranateRace =null;
		try
		{
			if(currentRace != null)
			{
				openDataBaseConnection(context);
				if(sqliteDatabase != null)
				{
				String[] inputKey = {String.valueOf(currentRace.getPostTime())};
				Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where  postTime  < ? order by postTime desc", 
						inputKey);
				if(cursar != null)
				{
					if(cursar.getCount() < 1)
					{
						cursar.close();
						closeDatabse();
						return null;
					}
					cursar.moveToFirst();
					altranateRace = new Race();
					altranateRace =populateRaceObject(altranateRace,cursar);
					altranateRace.setTrackDisplayName(getTrackName(altranateRace.getTrackID()));
					cursar.close();
					closeDatabse();
					}
					else
						closeDatabse();
				}
				closeDatabse();
			}
		}
		catch (Exception e) {
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altranateRace;
	}
	/**
	 * Looks up the race numbered one below the current race on the same track; race 1 therefore
	 * searches raceID 0. An empty result sets null instead of returning early, so control falls
	 * through to the shared return.
	 */
	public static Race previousRace(Race currentRace, Context context)
	{
		Race altranateRace =null;
		try
		{
			if(currentRace != null)
			{
			openDataBaseConnection(context);
			String[] inputKey = {String.valueOf(currentRace.getTrackID()),
					String.valueOf(Integer.parseInt(currentRace.getRaceNum()) -1)};
			Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackID = ? and raceID =? order by raceID", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					altranateRace = null;
				}
				else
				{
				cursar.moveToFirst();
				altranateRace = (Race)currentRace.clone();
				altranateRace =populateRaceObject(altranateRace,cursar);
				cursar.close();
				closeDatabse();
				}
			}
			else
				closeDatabse();
			}
		}
		catch (Exception e) {
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altranateRace;
	}
	
	/**
	 * Method for getting the next race of a track from its post time onwards
	 * @param trackName
	 * @param context
	 * @return
	 */
	public static Race getRaceInfo(String trackName, Context context)
	{
		Race newRace = null;
		try
		{
			if(trackName != null)
			{
			// getTrackID opens and closes the database itself, so it must finish before the
			// connection below is opened. A name without exactly one match gives trackID 0.
			int trackID = getTrackID(trackName,context);
			// The current clock time comes back as HH:mm, for example 14:05. Only races whose
			// postTime is at or after it qualify, and the one with the lowest raceID among them is
			// returned.
			String currentTime = getCurrentTime();
			openDataBaseConnection(context);
			
			String[] inputKey = {String.valueOf(trackID),currentTime};
			Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackID = ? and postTime >=? order by raceID", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					newRace = null;
				}
				else
				{
					cursar.moveToFirst();
					newRace = new Race();
					// Display name and id are set first; populateRaceObject then sets trackID
					// again from the row's trackId column, which holds the same id the query
					// filtered on.
					newRace.setTrackDisplayName(trackName);
					newRace.setTrackID(trackID);
					newRace =populateRaceObject(newRace,cursar);
					cursar.close();
					closeDatabse();
				}
			}
			else
				closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return newRace;
	}
	/**
	 * Same lookup as getRaceInfo without the time filter: returns the race with the lowest raceID
	 * on the named track, whatever its post time.
	 */
	public static Race getChangeTrackRaceInfo(String trackName, Context context)
	{
		Race newRace = null;
		try
		{
			if(trackName != null)
			{
			int trackID = getTrackID(trackName,context);
			openDataBaseConnection(context);
			
			String[] inputKey = {String.valueOf(trackID)};
			Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackID = ? order by raceID", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					newRace = null;
				}
				else
				{
				cursar.moveToFirst();
				newRace = new Race();
				newRace.setTrackDisplayName(trackName);
				newRace.setTrackID(trackID);
				newRace =populateRaceObject(newRace,cursar);
				cursar.close();
				closeDatabse();
				}
			}
			else
				closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return newRace;
	}
	
	
	/**
	 * Method for set values in race objects
	 * @param raceInfo
	 * @param cursar
	 * @return
	 */
	public static Race populateRaceObject(Race raceInfo, Cursor cursar) 
	{
		// Reads only the cursor's current row, so callers must position it first with moveToFirst
		// or moveToNext. A null race or null cursor returns the race argument as it was.
		if(raceInfo !=null && null!=cursar)
		{
			// The setters run in order inside one try. If any column read throws, the remaining
			// setters are skipped silently and a partly filled race is returned.
			try
			{
				raceInfo.setBestBetAlt(cursar.getString(cursar.getColumnIndex("bestBetAlt")));
				raceInfo.setBestBetToWin(cursar.getString(cursar.getColumnIndex("bestBet")));
				raceInfo.setBestClass(cursar.getString(cursar.getColumnIndex("bestClass")));
				raceInfo.setBestClassAlt(cursar.getString(cursar.getColumnIndex("bestClassAlt")));
				raceInfo.setBestForm(cursar.getString(cursar.getColumnIndex("bestForm")));
				raceInfo.setBestFormAlt(cursar.getString(cursar.getColumnIndex("bestFormAlt")));
				raceInfo.setBestRecentForm(cursar.getString(cursar.getColumnIndex("bestRecentForm")));
				raceInfo.setBestRecentFormAlt(cursar.getString(cursar.getColumnIndex("bestRecentFormAlt")));
				raceInfo.setBestSpeed(cursar.getString(cursar.getColumnIndex("bestSpeed")));
				raceInfo.setBestSpeedAlt(cursar.getString(cursar.getColumnIndex("bestSpeedAlt")));
				raceInfo.setBestValueToWin(cursar.getString(cursar.getColumnIndex("bestValue")));
				raceInfo.setBestValAlt(cursar.getString(cursar.getColumnIndex("bestValueAlt")));
				raceInfo.setLiveLongShot(cursar.getString(cursar.getColumnIndex("liveLong")));
				raceInfo.setLiveLongAlt(cursar.getString(cursar.getColumnIndex("liveLongAlt")));
				raceInfo.setPostTime(cursar.getString(cursar.getColumnIndex("postTime")));
				raceInfo.setRaceNum(cursar.getString(cursar.getColumnIndex("raceID")));
				raceInfo.setTrackID(cursar.getInt(cursar.getColumnIndex("trackId")));

			}
			catch(Exception e)
			{
			}
		}
		return raceInfo;
	}
	public static boolean insertRace(Race raceInfo, Context context)
	{
		// Maps each Race getter onto a tblRace column and always inserts rather than updates. The
		// result is true even when opening or inserting fails, and a null race writes nothing.
		if(raceInfo !=null)
		{
			try
			{
				openDataBaseConnection(context);
				ContentValues keyValues = new ContentValues();
				keyValues.put("liveLongAlt", raceInfo.getLiveLongAlt());
				keyValues.put("bestBetAlt", raceInfo.getBestBetAlt());
				keyValues.put("bestValueAlt", raceInfo.getBestValAlt());
				keyValues.put("bestClassAlt", raceInfo.getBestClassAlt());
				keyValues.put("bestSpeedAlt", raceInfo.getBestSpeedAlt());
				keyValues.put("bestFormAlt", raceInfo.getBestFormAlt());
				keyValues.put("bestRecentFormAlt", raceInfo.getBestRecentFormAlt());
				keyValues.put("postTime", raceInfo.getPostTime());
				keyValues.put("trackId", raceInfo.getTrackID());
				keyValues.put("overall", raceInfo.getOverall());
				keyValues.put("bestRecentForm", raceInfo.getBestRecentForm());
				keyValues.put("bestForm", raceInfo.getBestForm());
				keyValues.put("bestSpeed", raceInfo.getBestSpeed());
				keyValues.put("bestClass", raceInfo.getBestClass());
				keyValues.put("liveLong", raceInfo.getLiveLongShot());
				keyValues.put("bestValue", raceInfo.getBestValueToWin());
				keyValues.put("bestBet", raceInfo.getBestBetToWin());
				keyValues.put("defaultRace", raceInfo.getDefaultRace());
				keyValues.put("raceName", raceInfo.getRaceClass());
				keyValues.put("raceID", raceInfo.getRaceNum());
				
				if(sqliteDatabase != null)
				{
					sqliteDatabase.insert("tblRace",null,keyValues);
					closeDatabse();
				}
				closeDatabse();
				}
			catch(Exception e)
			{
				if(sqliteDatabase.isOpen()){
					sqliteDatabase.close();
				}
			}
		}
		return true;
	}

	
	/**
	 * Method for update the horse data
	 * @param horseInfo
	 * @param context
	 * @return
	 */
	public static boolean updateHorseData(Horse horseInfo, Context context)
	{
		// Despite its name, this inserts one new tblHorses row on each call and never updates an
		// existing one.
		if(horseInfo !=null )
		{
			try
			{
				openDataBaseConnection(context);
				
				if(sqliteDatabase != null)
				{
					ContentValues keyValues = new ContentValues();
					keyValues.put("raceID", horseInfo.getRaceNum());
					keyValues.put("saddle", horseInfo.getSaddle());
					keyValues.put("trackID", horseInfo.getTrackID());
					// combinedFactor is parsed as a float and rounded to the nearest whole number:
					// "7.5" gives 8 and "7.4" gives 7. A null or non-numeric factor throws before
					// the insert, so nothing is written.
					keyValues.put("overall", Math.round(Float.parseFloat(horseInfo.getCombinedFactor())));
					sqliteDatabase.insert("tblHorses",null,keyValues);
					closeDatabse();
				}
				closeDatabse();
				}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		}
		return true;	
	}

	
	/**
	 * 
	 * Method for marking the given track as the only favourite track
	 * @param tracName
	 * @param context
	 * @return
	 */
	public static boolean updateFavouriteTrack(String tracName, Context context)
	{	
		try{
			if(tracName != null && !("".equals(tracName))){
				
				openDataBaseConnection(context);
				
				if(sqliteDatabase != null)
				{
					ContentValues keyValues = new ContentValues();
					// Every track is cleared first and only then is the matching name set, so
					// earlier favourites never survive. The same ContentValues object is reused,
					// and its second put replaces the 0 with 1.
					keyValues.put("favorite ", "0");
					sqliteDatabase.update("tblTracks", keyValues, null, null);
					keyValues.put("favorite ", "1");
					// By default LIKE in SQLite ignores ASCII letter case, so a name that differs
					// only in case also matches.
					sqliteDatabase.update("tblTracks", keyValues, 
							"trackName LIKE ?", new String[]{tracName});
					closeDatabse();
				}
				closeDatabse();
				}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;	
	}
	
	
	/**
	 * Method for getting favorite track from database.
	 * @param context
	 * @param isActiveTrackAvailable
	 * @return
	 */
	public static String getFavouriteTrack(Context context, boolean isActiveTrackAvailable)
	{
		String favTrack = "";
		try
		{
			// Returns "" without touching the database unless a context is given and the flag is
			// true. When several tracks are marked favourite, the first row returned wins.
			if(context!=null && isActiveTrackAvailable)
			{
			openDataBaseConnection(context);
			Cursor cursar = null;
			if(sqliteDatabase != null)
			{
			cursar = sqliteDatabase.rawQuery("select  trackName  from tblTracks where favorite =1", null);
			if(cursar != null)
			{
					if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return favTrack;
				}
				cursar.moveToFirst();
				favTrack = cursar.getString(cursar.getColumnIndex("trackName"));
				cursar.close();
				closeDatabse();
			}
			else
				closeDatabse();
			}
			closeDatabse();
		}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return favTrack;
	}
	
	
	/**
	 * Method for getting track id from database.
	 * @param trackDisplayName
	 * @param context
	 * @return
	 */
	public static int getTrackID(String trackDisplayName, Context context)
	{
		Cursor cursar = null;
		int trackID = 0; 
		try
		{
			if(trackDisplayName != null && !("".equals(trackDisplayName)))
			{
			openDataBaseConnection(context);
			if(sqliteDatabase != null)
			{
			cursar = sqliteDatabase.query("tblTracks", new String[]{"trackID"}
			,"trackName LIKE ?", new String[]{trackDisplayName}, null, null, null);
			if(cursar != null)
			{
				// Zero matches and several matches both yield 0, which getTrackName treats as no
				// track.
				if(cursar.getCount() != 1)
				{
					cursar.close();
					closeDatabse();
					return 0;
				}
				cursar.moveToFirst();
				trackID = cursar.getInt(cursar.getColumnIndex("trackID"));
				cursar.close();
				closeDatabse();
			}	
			else
				closeDatabse();
			}
			closeDatabse();
		}
		}
		catch(Exception e)
		{
			// Unlike most methods, a failure here closes through closeDatabse, which also closes
			// the helper.
			closeDatabse();
		}
		return trackID;
	}
	
	
	/**
	 * Method for getting track name from database.
	 * @param trackId
	 * @return
	 */
	public static String getTrackName(int trackId)
	{
		Cursor cursar = null;
		String trackName = ""; 
		try
		{
			String[] inputKey = {String.valueOf(trackId)};
			// Relies on a connection a caller already opened and leaves it open on success.
			// trackId 0, the not-found value from getTrackID, skips the query and returns "".
			if(sqliteDatabase != null && trackId != 0)
			{
			cursar = sqliteDatabase.rawQuery("select trackName from tblTracks where trackID = ?", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() != 1)
				{
					cursar.close();
					return trackName;
				}
				cursar.moveToFirst();
				trackName = cursar.getString(cursar.getColumnIndex("trackName"));
				cursar.close();
			}	
			else
				closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return trackName;
	}
	
	
	/**
	 * 
	 * Method for clearing horse, race and pick data and deactivating all tracks.
	 * @param context
	 * @param acessFlag
	 * @return
	 */
	public static boolean clearData(Context context, boolean acessFlag)
	{
		
		try
		{
			// Runs only when the flag is true. It empties tblHorses, tblRace and tblPicks and
			// marks every track inactive, leaving the track rows themselves and ocp_utility in
			// place.
			if(acessFlag)
			{
				openDataBaseConnection(context);
				if(sqliteDatabase !=null){
					sqliteDatabase.delete("tblHorses", null, null);
					sqliteDatabase.delete("tblRace", null, null);
					sqliteDatabase.delete("tblPicks", null, null);
					
					ContentValues keyValues = new ContentValues();
					keyValues.put("active", "0");
					sqliteDatabase.update("tblTracks", keyValues, null, null);
				}
				closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	
	
	/**
	 * Method for get Default track ID
	 * @return
	 */
	public static int getDefaultRaceTrackID()
	{
		int defaultTrackID = 0;
		try
		{
			// Uses the shared connection without opening one, then closes it. The earliest race at
			// or after the current HH:mm gives its trackId, or 0 when no race remains today.
			String timeNowString = getCurrentTime();
			
			String[] inputKey = {timeNowString};
			Cursor cursar = sqliteDatabase.rawQuery
			("select  trackId from tblRace where postTime >=? order by postTime", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return defaultTrackID;
				}
				cursar.moveToFirst();
				defaultTrackID = cursar.getInt(cursar.getColumnIndex("trackId"));
				cursar.close();
				closeDatabse();
			}	
			else
				closeDatabse();
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return defaultTrackID;
	}
	
	/**
	 * Method for geting default tracks
	 * @param context
	 * @param activeFlag
	 * @return
	 */
	public static String getDefaultRaceTrack(Context context, boolean activeFlag)
	{
		String defaultTrackName = ""; 
		try
		{
			String timeNowString = getCurrentTime();
			
			String[] inputKey = {timeNowString};
			if(activeFlag && context != null)
			{
				openDataBaseConnection(context);
				// Joins tracks to races so that the earliest race at or after now names its track.
				// No upcoming race returns null, while a false flag or a null context returns "".
				Cursor cursar = sqliteDatabase.rawQuery ("select ttr.trackName from tblTracks ttr, tblRace trc  where ttr.trackId = trc.trackId  and trc.postTime >= ? order by trc.postTime asc", inputKey);
				if(cursar != null)
				{
					if(cursar.getCount() < 1)
					{
						cursar.close();
						closeDatabse();
						return null;
					}
					cursar.moveToFirst();
					defaultTrackName = cursar.getString(cursar.getColumnIndex("trackName"));
					cursar.close();
					closeDatabse();
				}	
				else
					closeDatabse();
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return defaultTrackName;
	}
	
	
	/**
	 * 
	 * Method for updating Active Tracks in the DB
	 * @param trackName
	 * @param context
	 * @return
	 */
	public static boolean setActiveTrack(String trackName, Context context)
	{
		try
		{
			if(trackName != null && !("".equals(trackName)))
			{
			openDataBaseConnection(context);
			if(sqliteDatabase != null)
			{
				ContentValues keyValues = new ContentValues();
				// Only adds tracks to the active set; clearData is what resets every track to
				// inactive.
				keyValues.put("active", "1");
				sqliteDatabase.update("tblTracks", keyValues, 
			            	"trackName LIKE ?", new String[]{trackName});
			}
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	
	
	
	/**
	 * Method for checking the active track.
	 * @param trackName
	 * @param context
	 * @return
	 */
	public static boolean isActiveTrack(String trackName, Context context)
	{
		boolean isActiveTrack = false;
		String[] selectArgs = {trackName};
		Cursor cursar = null;
		try
		{
		// Uses exact equality rather than LIKE and requires exactly one active row with that name,
		// so zero rows or duplicates give false. The empty check runs first, and "".equals(null)
		// is false, so a null name is stopped by the second test.
		if(!("".equals(trackName)) && trackName != null)
		{
			openDataBaseConnection(context);
			if(sqliteDatabase != null)
			{
			cursar = sqliteDatabase.rawQuery
			("select trackName from tblTracks where trackName = ? and active =1 ", selectArgs); 
			if(cursar != null)
			{
				if(cursar.getCount() != 1)
				{
					cursar.close();
					closeDatabse();
					return isActiveTrack;
				}
				if(cursar.getCount() > 0)
				{
					cursar.close();
					closeDatabse();
					isActiveTrack = true;
				}
			}	
			}
			else
				closeDatabse();
			closeDatabse();
		}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return isActiveTrack;
	}
	
	public static String[] getActiveTrackList(Context context, boolean activeFlag)
	{
		Cursor cursar = null;
		String[] trackslist = null;
		try
		{
			if(activeFlag && context != null)
			{
			openDataBaseConnection(context);
			cursar = sqliteDatabase.rawQuery("select trackName from tblTracks  where active =1 order by trackName", null);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return trackslist;
				}
			// The array is sized from getCount and filled in name order. An empty result returns
			// null rather than an empty array.
			trackslist = new String[cursar.getCount()];
			for(int i=0;i<cursar.getCount();i++)
			{
				cursar.moveToNext();
				trackslist[i] = cursar.getString(cursar.getColumnIndex("trackName"));
			}
			cursar.close();
			closeDatabse();
			}	
			else
				closeDatabse();
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return trackslist;
	}
	
	public static String[] getTrackList(Context context, boolean activeFlag)
	{
		Cursor cursar = null;
		String[] trackslist = null;
		try
		{
			if(context != null && activeFlag)
			{
			openDataBaseConnection(context);
			// Same as getActiveTrackList, but over every track, active or not.
			cursar = sqliteDatabase.rawQuery("select trackName from tblTracks order by trackName", null);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return trackslist;
				}
			trackslist = new String[cursar.getCount()];
			for(int i=0;i<cursar.getCount();i++)
			{
				cursar.moveToNext();
				trackslist[i] = cursar.getString(cursar.getColumnIndex("trackName"));
			}
			cursar.close();
			closeDatabse();
			}	
			else
				closeDatabse();
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return trackslist;
	}
	
	public static boolean updateLastAccessed(String lastUpdated, Context context)
	{
		try
		{
			if(lastUpdated != null && !("".equals(lastUpdated)))
			{
			openDataBaseConnection(context);
			ContentValues keyValues = new ContentValues();
			// Row key_row 1 holds both base_wager and last_updated; this changes only
			// last_updated. A null or empty string writes nothing.
			keyValues.put("last_updated", lastUpdated);
			sqliteDatabase.update("ocp_utility", keyValues, 
	            "key_row = 1" , null);
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	
	public static boolean isBaseWagerEmpty()
	{
		
		// Has no try block and opens nothing, so it needs an open connection. It reports true when
		// the key_row 1 row is missing or duplicated, or when the database field is null, and
		// never looks at the base_wager value.
		if(sqliteDatabase != null)
		{
		Cursor cursar = sqliteDatabase.query("ocp_utility", new String [] {"base_wager"},
				"key_row = 1", null, null, null, null);
		if(cursar != null)
		{
			if(cursar.getCount() != 1){
				cursar.close();
				return true;
			}
		cursar.close();
		return false;
		}
		else
			closeDatabse();
		}
		return true;
	}
	public static boolean updateBaseWager(int baseWagerval, Context context)
	{
		// A zero wager is skipped, so this call never stores 0. Any other value, negatives
		// included, overwrites key_row 1.
		if(baseWagerval!=0)
		{
			try
			{
				openDataBaseConnection(context);
				if(sqliteDatabase != null)
				{
					ContentValues keyValues = new ContentValues();
					keyValues.put("base_wager", baseWagerval);
					sqliteDatabase.update("ocp_utility", keyValues, 
					 "key_row = 1", null);
					}
				closeDatabse();
			}
			catch(Exception e)
			{
				if(sqliteDatabase.isOpen()){
					sqliteDatabase.close();
				}
			}
		}
		return true;
		}
	
	public static boolean insertBaseWager(int baseWagerval)
	{
		try
		{
			// Despite its name, this updates key_row 1 and changes nothing when that row is
			// missing. It uses, and leaves open, whatever connection the caller holds.
			if(sqliteDatabase != null)
				{
					ContentValues keyValues = new ContentValues();
					keyValues.put("base_wager", baseWagerval);
					
					sqliteDatabase.update("ocp_utility", keyValues, 
					 "key_row = 1", null);
					}
			}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
		}
	public static int getBaseWager(Context context, boolean getBaseWagerFlag)
	{
		int baseWagerVal = 0;
		try
		{
			// Returns 0 without opening anything unless a context is given and the flag is true.
			if(context != null && getBaseWagerFlag)
			{
			openDataBaseConnection(context);
			if(sqliteDatabase != null)
			{
			Cursor cursar = sqliteDatabase.query("ocp_utility", new String [] {"base_wager"},
					"key_row = 1", null, null, null, null);
			if(cursar != null)
			{
			// A missing or duplicated key_row 1 row returns 0, the same result as a stored wager
			// of 0.
			if(cursar.getCount() != 1)
			{
					cursar.close();
					closeDatabse();
					return baseWagerVal;
				}
		
			cursar.moveToFirst();
			baseWagerVal = cursar.getInt(cursar.getColumnIndex("base_wager"));
			cursar.close();
			closeDatabse();
			return baseWagerVal;
			}
			}
			else
				closeDatabse();
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			closeDatabse();
		}
		return baseWagerVal;
	}
	public static boolean insertLastAccessed(String lastUpdated)
	{
		try
		{
			// Updates last_updated of key_row 1 on the caller's connection and then closes it, so
			// the caller must reopen before using the database again.
			if(sqliteDatabase != null)
				{
					ContentValues keyValues = new ContentValues();
					keyValues.put("last_updated", lastUpdated);
					sqliteDatabase.update("ocp_utility", keyValues, 
				    		"key_row = 1" , null);
					closeDatabse();
				}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	
	public static boolean isLastAccessedEmpty()
	{
		Cursor cursar;
		try
		{
			if(sqliteDatabase != null)
			{
			cursar = sqliteDatabase.query("ocp_utility", 
					new String [] {"last_updated"}, "key_row = 1",
					null, null, null, null);
			if(cursar != null)
			{
			// Returns true when exactly one key_row 1 row exists and false otherwise, without
			// reading last_updated. None of these paths closes the connection.
			if(cursar.getCount() != 1)
			{
				cursar.close();
				return false;
				}
			cursar.close();
			return true;
			}
			else
				closeDatabse();
			}
		}
		catch(Exception e)
		{
			closeDatabse();
		}
		return false;
	}
	public static String getLastAccessed(Context context, boolean getLastAccessedFlag)
	{
		String lastUpdatedDate = "";
		try
		{
			if(context != null && getLastAccessedFlag)
			{
			openDataBaseConnection(context);
			Cursor cursar;
			if(sqliteDatabase != null)
			{
				cursar = sqliteDatabase.query("ocp_utility",
					new String [] {"last_updated"}, "key_row = 1",
					null, null, null, null);
				// Needs exactly one key_row 1 row; any other count returns "".
				if(cursar != null && cursar.getCount() == 1)
				{
				cursar.moveToFirst();
				lastUpdatedDate = cursar.getString(cursar.getColumnIndex("last_updated"));
				cursar.close();
				closeDatabse();
				}
				else
				{
					cursar.close();
					closeDatabse();
				}
			}
			else
				closeDatabse();
			}
		}
		catch(Exception e)
		{
			closeDatabse();
		}
		return lastUpdatedDate;
	}

	/**
	 * Method for getting up to two following races of the same track
	 * @param currentRace
	 * @param context
	 * @return
	 */
	public static ArrayList getPickThreeRaces(Race currentRace, Context context) {
		ArrayList altrRaceList = null;
		try
		{
			if(currentRace != null)
			{
				openDataBaseConnection(context);
				if(sqliteDatabase != null)
				{
					// postTime and raceNum are both bound as strings. The filter keeps races on
					// the same track that either start later or have a higher raceID.
					String[] inputKey = {String.valueOf(currentRace.getTrackID()),String.valueOf(currentRace.getPostTime()),
							String.valueOf(currentRace.getRaceNum())};
					Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where   trackID=? and (postTime  > ? or raceID >?) order by postTime,raceID", 
							inputKey);
					if(cursar != null)
					{
						if(cursar.getCount() < 1)
						{
							cursar.close();
							closeDatabse();
							return altrRaceList;
						}
						altrRaceList = new ArrayList();
						// At most two rows are taken. After race 3 at 13:00, with races 4 at
						// 13:30, 5 at 14:00 and 6 still to come, the list holds races 4 and 5. If
						// only one later race exists, the list holds just that one.
						for(int i = 0; i < cursar.getCount() && i < 2;i++)
						{
							cursar.moveToNext();
							Race altranateRace = new Race();
							// populateRaceObject fills the object in place, so its return value is
							// not needed here.
							populateRaceObject(altranateRace, cursar);
							altranateRace.setTrackDisplayName(currentRace.getTrackDisplayName());
							altrRaceList.add(altranateRace);
						}
						cursar.close();
						closeDatabse();
					}
					else
						closeDatabse();
				}
				closeDatabse();
			}
		}
		catch (Exception e) 
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altrRaceList;
	}
	
	
	/**
	 * Formats the device clock as 24-hour HH:mm in the default time zone, so a quarter past two in
	 * the afternoon gives "14:15". Callers compare this text directly with postTime.
	 */
	public static String getCurrentTime(){
		Date timeNow = new Date();
		SimpleDateFormat raceDayFormater = new SimpleDateFormat("HH:mm");
		return raceDayFormater.format(timeNow);
	}
	
	
	/**
	 * Method for getting Favorite track race information
	 * @param trackName
	 * @param context
	 * @return
	 */
	public static Race getFavoriteRaceInfo(String trackName, Context context)
	{
		Race newRace = null;
		try
		{
			if(trackName != null)
			{
			// Same lookup as getChangeTrackRaceInfo: the race with the lowest raceID on the track,
			// regardless of time, read after getTrackID has closed its own connection.
			int trackID = getTrackID(trackName,context);
			openDataBaseConnection(context);
			
			String[] inputKey = {String.valueOf(trackID)};
			Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackID = ? order by raceID", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return null;
				}
				cursar.moveToFirst();
				newRace = new Race();
				newRace.setTrackDisplayName(trackName);
				newRace.setTrackID(trackID);
				newRace =populateRaceObject(newRace,cursar);
				cursar.close();
				closeDatabse();
			}
			else
				closeDatabse();
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return newRace;
	}


	public static boolean resetAceessFlag(Context context) 
	{
		try
		{
			// Sets access to 0 on every track. updateAceessFlag sets it back to 1 for a single
			// track, and isAceessed reads it.
			openDataBaseConnection(context);
			if(sqliteDatabase !=null){
				ContentValues keyValues = new ContentValues();
				keyValues.put("access", "0");
				sqliteDatabase.update("tblTracks", keyValues, null, null);
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	
	public static boolean isAceessed(Context context, String trackNameOld)
	{
		boolean isAccessedFlag = false;
		
		String[] inputKey = {trackNameOld};
		try
		{
			openDataBaseConnection(context);
			
			if(sqliteDatabase !=null){
			// Matches the name exactly, and only an access value of 1 counts. A value of 0, any
			// other number or a missing track gives false; with duplicate names the first row
			// decides.
			Cursor cursar = sqliteDatabase.rawQuery("select access from tblTracks where trackName = ? ", inputKey);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return isAccessedFlag;
				}
				cursar.moveToFirst();
				int access = cursar.getInt(cursar.getColumnIndex("access"));
				if(access == 1)
				{
					isAccessedFlag = true;
					
				}
				cursar.close();
				closeDatabse();
			}	
			else
				closeDatabse();
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		
		return isAccessedFlag;
	}

	/**
	 * Adds the given credit to the stored credit, unless the stored credit could not be read (-9999).
	 * @param context
	 * @param credit
	 * @param isAccessed
	 * @return
	 */
	public static boolean addCredit(Context context, int credit, boolean isAccessed) 
	{
		try
		{
			// The credit is read before this method opens its own connection, because
			// getCurrentCredit opens and closes the shared connection itself.
			int previousVal = getCurrentCredit(context);
			openDataBaseConnection(context);
			if(sqliteDatabase !=null)
			{
				if(isAccessed)
				{
					// With isAccessed true, a readable stored credit and a non-negative credit,
					// the sum is written to key_row 2. For example, a stored 10 plus a credit of 5
					// writes 15.
					if(previousVal != OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS)
					{	
						if(credit >=0)
						{
							ContentValues keyValues = new ContentValues();
							keyValues.put("base_wager", previousVal + credit);
							sqliteDatabase.update("ocp_utility", keyValues, "key_row = 2", null);
						}
					}
				}	
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	
	
	
	/**
	 * Overwrites the stored credit with the given value.
	 * @param context
	 * @param credit
	 * @param isAccessed
	 * @return
	 */
	public static boolean updateCredit(Context context, int credit, boolean isAccessed) 
	{
		try
		{
			openDataBaseConnection(context);
			if(sqliteDatabase !=null)
			{
				if(isAccessed)
				{
					// Stores the credit in the base_wager column of key_row 2, the row that holds
					// credit rather than the wager. The sentinel value and negative values are
					// refused.
					if(credit != OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS)
					{	
						if(credit >=0)
						{
							ContentValues keyValues = new ContentValues();
							keyValues.put("base_wager", credit );
							sqliteDatabase.update("ocp_utility", keyValues, "key_row = 2", null);
						}
					}
				}	
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}

	/**
	 * Reads the stored credit; returns -9999 when it could not be read.
	 * @param context
	 * @return
	 */
	public static int getCurrentCredit(Context context)
	{
		// Starts at the sentinel, so an unopened database or a caught exception leaves that value
		// as the result.
		int credit = OCPApplicationConstants.DEFAULT_NEGITIVE_CREDITS;
		try
		{
			openDataBaseConnection(context);
			Cursor	cursar = null;
			if(sqliteDatabase != null)
			{
				cursar = sqliteDatabase.rawQuery("select base_wager from ocp_utility where key_row = 2", null);
				if(cursar != null)
				{
					if(cursar.getCount() != 1)
					{
						cursar.close();
						closeDatabse();
					}
					cursar.moveToFirst();
					credit = cursar.getInt(cursar.getColumnIndex("base_wager"));
					cursar.close();
					closeDatabse();
				}
				else
					closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return credit;
	}
	
	
	/**
	 * Method for setting the access flag of a track.
	 * @param  context
	 * @param  trackName
	 * @return true
	 */
	
	public static boolean updateAceessFlag(Context context, String trackName)
	{
		try
		{
			openDataBaseConnection(context);
			if(sqliteDatabase !=null)
			{
				if(trackName != null && !("".equals(trackName)))
				{
					ContentValues keyValues = new ContentValues();
					keyValues.put("access", "1");
					sqliteDatabase.update("tblTracks", keyValues, 
							"trackName LIKE ?", new String[]{trackName});
				}		
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return true;
	}
	public static Race getNotNullRace(Context context)
	{
		Race altranateRace =null;
		try
		{
			openDataBaseConnection(context);
			if(sqliteDatabase != null)
			{
				// Picks the race with the latest postTime among rows whose trackId is above -1,
				// and looks up its track name while the connection is still open.
				Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackId > -1 order by postTime desc", null);
				if(cursar != null)
				{
					if(cursar.getCount() < 1)
					{
						cursar.close();
						closeDatabse();
						return altranateRace;
					}
					cursar.moveToFirst();
					altranateRace = new Race();
					altranateRace =populateRaceObject(altranateRace,cursar);
					altranateRace.setTrackDisplayName(getTrackName(altranateRace.getTrackID()));
					cursar.close();
					closeDatabse();
				}
				else
					closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return altranateRace;
	}
	
	
	public static boolean isDatabaseOpened()
	{
		// Reads only the shared field and never opens a connection.
		boolean isopen = false;
		if(sqliteDatabase !=null && sqliteDatabase.isOpen())
			isopen = true;
		return isopen;
	}
	
	
	
	public static boolean isDataAvailable(Context context)
	{
		boolean isDataInTable = false;
		try
		{
			openDataBaseConnection(context);
			
			if(sqliteDatabase !=null){
				// True when at least one tblRace row has a trackId above -1; the rows themselves
				// are not read.
				Cursor cursar = sqliteDatabase.rawQuery("select * from tblRace where trackId > -1 ", null);
				if(cursar != null)
				{
					if(cursar.getCount() < 1)
					{
						cursar.close();
						closeDatabse();
						isDataInTable = false;
					}
					else
					{
						isDataInTable = true;
						cursar.close();
						closeDatabse();
					}
				}	
				else
					closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		
		return isDataInTable;
	}
	
	public static String checkLastAvailable(Context context)
	{
		String lastDate = "";
		
	try
	{
		openDataBaseConnection(context);
		
		if(sqliteDatabase !=null){
		// Row key_row 3 keeps a last_updated string separate from key_row 1. A missing row returns
		// "".
		Cursor cursar = sqliteDatabase.rawQuery("select last_updated from ocp_utility where key_row = 3", null);
		if(cursar != null)
		{
			if(cursar.getCount() < 1)
			{
				cursar.close();
				closeDatabse();
				return lastDate;
			}
			cursar.moveToFirst();
			lastDate = cursar.getString(cursar.getColumnIndex("last_updated"));
			cursar.close();
			closeDatabse();
		}	
		else
			closeDatabse();
		}
		closeDatabse();
	}
	catch(Exception e)
	{
		if(sqliteDatabase.isOpen()){
			sqliteDatabase.close();
		}
	}
	return lastDate;
}
	public static boolean updateLastAccessedDate(Context context, String lastAccessTime)
	{
		try
		{
			openDataBaseConnection(context);
			if(sqliteDatabase !=null)
			{
				// Writes key_row 3, the row checkLastAvailable reads. A null or empty time writes
				// nothing but the connection is still closed.
				if(lastAccessTime != null && !("".equals(lastAccessTime)))
				{
					ContentValues keyValues = new ContentValues();
					keyValues.put("last_updated", lastAccessTime);
					sqliteDatabase.update("ocp_utility", keyValues, 
							"key_row = 3", null);
				}		
			}
			closeDatabse();
		}
		catch(Exception e)
		{
				if(sqliteDatabase.isOpen()){
					sqliteDatabase.close();
				}
			}
		return true;
	}
	
	
	public static Long getLastTimeOutAccessed(Context context, boolean gettimeOutAcess)
	{
		Long lastAccessTime = 0l;
	try
	{
		openDataBaseConnection(context);
		
		if(sqliteDatabase !=null){
			// Row key_row 4 holds the value written by updateLastTimeOutAccessed and is read back
			// as a long. A missing row returns 0.
			Cursor cursar = sqliteDatabase.rawQuery("select last_updated from ocp_utility where key_row = 4", null);
			if(cursar != null)
			{
			if(cursar.getCount() < 1)
			{
				cursar.close();
				closeDatabse();
				return lastAccessTime;
			}
			cursar.moveToFirst();
			lastAccessTime = cursar.getLong(cursar.getColumnIndex("last_updated"));
			cursar.close();
			closeDatabse();
			}	
			else
				closeDatabse();
		}
		closeDatabse();
	}
	catch(Exception e)
	{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
			}
	return lastAccessTime;
	}
	
	public static Long updateLastTimeOutAccessed(Context context, boolean updateFlag){
		Long lastAccessedTime = 0l;
		try
		{
			openDataBaseConnection(context);
			
			if(sqliteDatabase !=null){
				// The current time in epoch milliseconds is returned whenever the database opened,
				// but it is written to key_row 4 only when updateFlag is true. If the database did
				// not open, the method returns 0.
				lastAccessedTime = new Date().getTime();
				if(sqliteDatabase !=null && updateFlag)
				{
						ContentValues keyValues = new ContentValues();
						keyValues.put("last_updated", lastAccessedTime);
					sqliteDatabase.update("ocp_utility", keyValues, 
								"key_row = 4", null);
					}		
				closeDatabse();
			}
			closeDatabse();
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return lastAccessedTime;
	}
	public static boolean isRaceDataAvailable(Context context)
	{
		boolean isRacesExistFalg = false;

		Cursor cursar = null;
		try
		{
			// Opens a readable connection directly, without calling createDataBase, and stores it
			// in the shared fields that closeDatabse later closes.
			ocpDbHelper = new OCPDataBaseHelper(context);
			sqliteDatabase = ocpDbHelper.getReadableDatabase();
			if(sqliteDatabase != null)
			{
			// Counts only tblHorses rows that have a trackID, so races without any horse rows
			// report false.
			cursar = sqliteDatabase.rawQuery("select horseID from tblHorses where trackID IS NOT NULL", null);
			if(cursar != null)
			{
				if(cursar.getCount() < 1)
				{
					cursar.close();
					closeDatabse();
					return false;
				}	
				cursar.close();
				closeDatabse();
				isRacesExistFalg = true;
			}	
			closeDatabse();
			}
		}
		catch(Exception e)
		{
			if(sqliteDatabase.isOpen()){
				sqliteDatabase.close();
			}
		}
		return isRacesExistFalg;
	}
	
}
