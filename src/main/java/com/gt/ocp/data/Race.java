package com.gt.ocp.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
* Race POJO class
*
*/
public class Race implements Cloneable, Serializable{
	/**
	 * No version id is declared, so Java computes one from the class shape. Changing the fields
	 * makes earlier serialized Race objects unreadable.
	 */
	private String bestBetToWin = "";
	private String bestValueToWin = "";
	private String liveLongShot = "";
	private String bestClass = "";
	private String bestSpeed = "";
	private String bestForm = "";
	private String bestRecentForm = "";	
	
	/**
	 * Each of the seven pick strings above has an Alt twin here. All of them default to empty and
	 * are set independently, and nothing here keeps them in step with the Horse flags of similar
	 * names.
	 */
	private String bestBetAlt = "";
	private String bestValAlt = "";
	private String liveLongAlt = "";
	private String bestClassAlt = "";
	private String bestSpeedAlt = "";
	private String bestFormAlt = "";
	private String bestRecentFormAlt = "";
	
	private String defaultRace = "";
	
	private String overall = "";
	/**
	 * Both ints stay 0 until set. Nothing here checks totalRacesOnTrack against raceNum, or
	 * trackID against trackName.
	 */
	private int totalRacesOnTrack = 0;
	private String trackDisplayName ="";
	private String raceTrackLogo ="";
	
	
	
	/**
	 * Unlike the text fields, this starts null, so getHorses returns null until setHorses is
	 * called. Callers must check before iterating.
	 */
	private ArrayList<Horse> Horses = null;
	
	/**
	 * raceNum, postTime, purse and baseWager are all text. Ordering them as strings is lexical,
	 * for example "10" sorts before "9".
	 */
	private String raceNum = "";
	private String trackName = "";
	private String length = "";
	private String ageSex = "";
	private String raceClass = "";
	private String postTime = "";
	/**
	 * Held separately from postTime. Neither is converted from the other here, so both must be
	 * set.
	 */
	private String postTimeLocal = "";
	private String purse = "";
	private String trackSurface = "";
	/**
	 * This is text while OCPApplicationConstants.DEFAULT_BASE_WAGER is an int. Comparing them
	 * needs a conversion on one side.
	 */
	private String baseWager = "";
	private int trackID = 0;
	/**
	 * Gets the Best Bet To Win.
	 * 	 * @return The Best Bet To Win.
	 */
	public String getBestBetToWin() 
	{		
		return bestBetToWin;
	}
	/**
	 * Sets the Best Bet To Win.
	 * @param bestBetToWin The to set as Best Bet To Win.
	 */
	public void setBestBetToWin(String bestBetToWin) 
	{
		this.bestBetToWin = bestBetToWin;
	}
	
	/**
	 * Gets the Best Value To Win.
	 * 	 * @return The Best Value To Win.
	 */
	public String getBestValueToWin() 
	{		
		return bestValueToWin;
	}
	/**
	 * Sets the Best Value To Win.
	 * @param bestValueToWin The to set as Best Value To Win.
	 */
	public void setBestValueToWin(String bestValueToWin) 
	{
		this.bestValueToWin = bestValueToWin;
	}
	
	/**
	 * Gets the Live LongShot.
	 * 	 * @return The Live LongShot.
	 */
	public String getLiveLongShot() 
	{		
		return liveLongShot;
	}
	/**
	 * Sets the Live LongShot.
	 * @param liveLongShot The to set as Live LongShot.
	 */
	public void setLiveLongShot(String liveLongShot) 
	{
		this.liveLongShot = liveLongShot;
	}
	
	/**
	 * Gets the Best Class.
	 * 	 * @return The Best Class.
	 */
	public String getBestClass() 
	{		
		return bestClass;
	}
	/**
	 * Sets the Best Class.
	 * @param bestClass The to set as Best Class.
	 */
	public void setBestClass(String bestClass) 
	{
		this.bestClass = bestClass;
	}
	
	/**
	 * Gets the Best Speed.
	 * 	 * @return The Best Speed.
	 */
	public String getBestSpeed() 
	{		
		return bestSpeed;
	}
	/**
	 * Sets the Best Speed.
	 * @param bestSpeed The to set as Best Speed.
	 */
	public void setBestSpeed(String bestSpeed) 
	{
		this.bestSpeed = bestSpeed;
	}
	
	/**
	 * Gets the Best Form.
	 * 	 * @return The Best Form.
	 */
	public String getBestForm() 
	{		
		return bestForm;
	}
	/**
	 * Sets the Best Form.
	 * @param bestForm The to set as Best Form.
	 */
	public void setBestForm(String bestForm) 
	{
		this.bestForm = bestForm;
	}
	
	/**
	 * Gets the Best Recent Form.
	 * 	 * @return The Best Recent Form.
	 */
	public String getBestRecentForm() 
	{		
		return bestRecentForm;
	}
	/**
	 * Sets the Best Recent Form.
	 * @param bestRecentForm The to set as Best Recent Form.
	 */
	public void setBestRecentForm(String bestRecentForm) 
	{
		this.bestRecentForm = bestRecentForm;
	}
	
	/**
	 * Gets the horses.
	 * 	 * @return The horses.
	 */
	public ArrayList<Horse> getHorses() 
	{		
		// Returns the stored list itself, not a copy. Changes made through it show up in this Race
		// and in any clone that shares the list.
		return Horses;
	}
	/**
	 * Sets the horses.
	 * @param Horses The to set as horses.
	 */
	public void setHorses(ArrayList<Horse> Horses) 
	{
		// Keeps the reference passed in, so later changes the caller makes to that list are
		// visible here. Passing null returns the field to its unset state.
		this.Horses = Horses;
	}
	

	/**
	 * Gets the base wager.
	 * 	 * @return The base wager.
	 */
	public String getBaseWager() 
	{		
		return baseWager;
	}
	/**
	 * Sets the base wager.
	 * @param baseWager The to set as base wager.
	 */
	public void setBaseWager(String baseWager) 
	{
		this.baseWager = baseWager;
	}
	
	/**
	 * Gets the race number.
	 * 	 * @return The race number.
	 */
	public String getRaceNum() 
	{		
		return raceNum;
	}
	/**
	 * Sets the race number.
	 * @param raceNum The to set as race number.
	 */
	public void setRaceNum(String raceNum) 
	{
		this.raceNum = raceNum;
	}
	
	/**
	 * Gets the track name.
	 * 	 * @return The track name.
	 */
	public String getTrackName() 
	{		
		return trackName;
	}
	/**
	 * Sets the track name.
	 * @param trackName The to set as track name.
	 */
	public void setTrackName(String trackName) 
	{
		this.trackName = trackName;
	}
	
	/**
	 * Gets the length.
	 * 	 * @return The length.
	 */
	public String getLength() 
	{		
		return length;
	}
	/**
	 * Sets the length.
	 * @param length The to set as length.
	 */
	public void setLength(String length) 
	{
		this.length = length;
	}
	
	/**
	 * Gets the age sex.
	 * 	 * @return The Age Sex.
	 */
	public String getAgeSex() 
	{		
		return ageSex;
	}
	/**
	 * Sets the age sex.
	 * @param ageSex The to set as age sex.
	 */
	public void setAgeSex(String ageSex) 
	{
		this.ageSex = ageSex;
	}
	
	/**
	 * Gets the race class.
	 * 	 * @return The raceClass.
	 */
	public String getRaceClass() 
	{		
		return raceClass;
	}
	/**
	 * Sets the race class.
	 * @param raceClass The to set as raceClass.
	 */
	public void setRaceClass(String raceClass) 
	{
		this.raceClass = raceClass;
	}
	
	/**
	 * Gets the post time.
	 * 	 * @return The post time.
	 */
	public String getPostTime() 
	{		
		return postTime;
	}
	/**
	 * Sets the post time.
	 * @param postTime The to set as post time.
	 */
	public void setPostTime(String postTime) 
	{
		this.postTime = postTime;
	}
	
	
	/**
	 * Gets the post time in local timezone.
	 * 	 * @return The post time in local timezone.
	 */
	public String getPostTimeLocal() 
	{		
		return postTimeLocal;
	}
	/**
	 * Sets the post time in local timezone.
	 * @param postTimeLocal The to set as post time in local timezone.
	 */
	public void setPostTimeLocal(String postTimeLocal) 
	{
		this.postTimeLocal = postTimeLocal;
	}
	
	
	/**
	 * Gets the purse.
	 * 	 * @return The purse.
	 */
	public String getPurse() 
	{		
		return purse;
	}
	/**
	 * Sets the purse.
	 * @param purse The to set as purse.
	 */
	public void setPurse(String purse) 
	{
		this.purse = purse;
	}
	
	/**
	 * Gets the track surface.
	 * 	 * @return The trackSurface.
	 */
	public String getTrackSurface() 
	{		
		return trackSurface;
	}
	/**
	 * Sets the track surface.
	 * @param trackSurface The to set as track surface.
	 */
	public void setTrackSurface(String trackSurface) 
	{
		this.trackSurface = trackSurface;
	}
	
	/**
	 * Gets totalRacesOnTrack.
	 * 	 * @return The totalRacesOnTrack.
	 */
	public int getTotalRacesOnTrack() 
	{		
		return totalRacesOnTrack;
	}
	/**
	 * Sets the totalRacesOnTrack.
	 * @param totalRacesOnTrack The to set as totalRacesOnTrack.
	 */
	public void setTotalRacesOnTrack(int totalRacesOnTrack) 
	{
		this.totalRacesOnTrack = totalRacesOnTrack;
	}
	
	
	/**
	 * Gets the trackdisplayname.
	 * 	 * @return The trackdisplayname.
	 */
	public String getTrackDisplayName() 
	{		
		return trackDisplayName;
	}
	/**
	 * Sets the trackdisplayname.
	 * @param trackDisplayName The to set as trackdisplayname.
	 */
	public void setTrackDisplayName(String trackDisplayName) 
	{
		this.trackDisplayName = trackDisplayName;
	}
	
	/**
	 * Gets the raceTrackLogo.
	 * 	 * @return The raceTrackLogo.
	 */
	public String getRaceTrackLogo() 
	{		
		return raceTrackLogo;
	}
	/**
	 * Sets the raceTrackLogo.
	 * @param raceTrackLogo The to set as raceTrackLogo.
	 */
	public void setRaceTrackLogo(String raceTrackLogo) 
	{
		this.raceTrackLogo = raceTrackLogo;
	}
	
	/**
	 * Gets trackID.
	 * 	 * @return The trackID.
	 */
	public int getTrackID() 
	{		
		return trackID;
	}
	/**
	 * Sets trackID.
	 * @param trackID The to set as trackID.
	 */
	public void setTrackID(int trackID) 
	{
		this.trackID = trackID;
	}
	
	/**
	 * Gets bestBetAlt.
	 * 	 * @return The bestBetAlt.
	 */
	public String getBestBetAlt() 
	{		
		return bestBetAlt;
	}
	/**
	 * Sets bestBetAlt.
	 * @param bestBetAlt The to set as bestBetAlt.
	 */
	public void setBestBetAlt(String bestBetAlt) 
	{
		this.bestBetAlt = bestBetAlt;
	}
	
	/**
	 * Gets bestValAlt.
	 * 	 * @return The bestValAlt.
	 */
	public String getBestValAlt() 
	{		
		return bestValAlt;
	}
	/**
	 * Sets bestValAlt.
	 * @param bestValAlt The to set as bestValAlt.
	 */
	public void setBestValAlt(String bestValAlt) 
	{
		this.bestValAlt = bestValAlt;
	}
	
	/**
	 * Gets liveLongAlt.
	 * 	 * @return The liveLongAlt.
	 */
	public String getLiveLongAlt() 
	{		
		return liveLongAlt;
	}
	/**
	 * Sets liveLongAlt.
	 * @param liveLongAlt The to set as liveLongAlt.
	 */
	public void setLiveLongAlt(String liveLongAlt) 
	{
		this.liveLongAlt = liveLongAlt;
	}
	
	/**
	 * Gets bestClassAlt.
	 * 	 * @return The bestClassAlt.
	 */
	public String getBestClassAlt() 
	{		
		return bestClassAlt;
	}
	/**
	 * Sets bestClassAlt.
	 * @param bestClassAlt The to set as bestClassAlt.
	 */
	public void setBestClassAlt(String bestClassAlt) 
	{
		this.bestClassAlt = bestClassAlt;
	}
	
	/**
	 * Gets bestSpeedAlt.
	 * 	 * @return The bestSpeedAlt.
	 */
	public String getBestSpeedAlt() 
	{		
		return bestSpeedAlt;
	}
	/**
	 * Sets bestSpeedAlt.
	 * @param bestSpeedAlt The to set as bestSpeedAlt.
	 */
	public void setBestSpeedAlt(String bestSpeedAlt) 
	{
		this.bestSpeedAlt = bestSpeedAlt;
	}
	
	/**
	 * Gets bestFormAlt.
	 * 	 * @return The bestFormAlt.
	 */
	public String getBestFormAlt() 
	{		
		return bestFormAlt;
	}
	/**
	 * Sets bestFormAlt.
	 * @param bestFormAlt The to set as bestFormAlt.
	 */
	public void setBestFormAlt(String bestFormAlt) 
	{
		this.bestFormAlt = bestFormAlt;
	}
	
	
	/**
	 * Gets bestRecentFormAlt.
	 * 	 * @return The bestRecentFormAlt.
	 */
	public String getBestRecentFormAlt() 
	{		
		return bestRecentFormAlt;
	}
	/**
	 * Sets bestRecentFormAlt.
	 * @param bestRecentFormAlt The to set as bestRecentFormAlt.
	 */
	public void setBestRecentFormAlt(String bestRecentFormAlt) 
	{
		this.bestRecentFormAlt = bestRecentFormAlt;
	}
	
	/**
	 * Gets defaultRace.
	 * 	 * @return The defaultRace.
	 */
	public String getDefaultRace() 
	{		
		return defaultRace;
	}
	/**
	 * Sets defaultRace.
	 * @param defaultRace The to set as defaultRace.
	 */
	public void setDefaultRace(String defaultRace) 
	{
		this.defaultRace = defaultRace;
	}
	
	/**
	 * Gets overall.
	 * 	 * @return The overall.
	 */
	public String getOverall() 
	{		
		return overall;
	}
	/**
	 * Sets overall.
	 * @param overall The to set as overall.
	 */
	public void setOverall(String overall) 
	{
		this.overall = overall;
	}
	
	
	/**
	 *  Clone the Item 
	 */
	@Override
	public Object clone() 
	{
		// Starts as this, so a failed super.clone would hand back the original object. Race
		// implements Cloneable, so Object.clone does not throw here and a new instance is
		// returned.
		Object o = this;
		
		try 
		{
			// This is a shallow field copy. The Strings are immutable and the ints are copied by
			// value. The Horses list and the Horse objects in it are shared, so copy the list
			// before changing either side on its own.
			o = super.clone();
		} catch (CloneNotSupportedException e) {}
		
		return o;
	}
	
	@Override
	public String toString()
	{		
		// Covers the identity fields and all fourteen pick strings. It leaves out the horse list,
		// purse, length and the other race details.
		return  raceNum + ":" + postTime + ":"+ trackDisplayName + " : " + trackName+ ":"+trackID+"bestBetToWin:"+bestBetToWin+" bestValueToWin:"+bestValueToWin+" liveLongShot:"+liveLongShot+" bestClass:"+bestClass
				+" bestSpeed:"+bestSpeed
	+" bestForm:"+bestForm
	+" bestRecentForm:"+bestRecentForm
	+" bestBetAlt:"+bestBetAlt
	+" bestValAlt:"+bestValAlt
	+" liveLongAlt:"+liveLongAlt
	+" bestClassAlt:"+bestClassAlt
	+" bestSpeedAlt:"+bestSpeedAlt
	+" bestFormAlt:"+bestFormAlt
	+" bestRecentFormAlt:"+bestRecentFormAlt;
		
	}
}
