package com.gt.ocp.data;

import java.io.Serializable;

/**
* Horse POJO class
*
*/
public class Horse implements Serializable {	
	
	/**
	 * No version id is declared, so Java computes one from the class shape. Adding, removing or
	 * retyping a field makes earlier serialized Horse objects unreadable.
	 */
	private String raceNum = "";
	private String trackName = "";
	/**
	 * Every String field starts empty and every flag starts false, so a new Horse never returns
	 * null from a getter. Only a setter given null can make one return null.
	 */
	private boolean isBestBet = false;
	private boolean isBestBetAlt = false;	
	private boolean isBestVal = false;
	private boolean isBestValAlt = false;
	private boolean isLiveLong = false;
	private boolean isLiveLongAlt = false;
	private boolean isBestClass = false;
	private boolean isBestClassAlt = false;
	private boolean isBestSpeed = false;
	private boolean isBestSpeedAlt = false;
	private boolean isBestForm = false;
	private boolean isBestFormAlt = false;
	private boolean isBestLast = false;
	private boolean isBestLastAlt = false;	
	
	/**
	 * Factor, odds and weight values are stored as text exactly as set, with no parsing or range
	 * check. A non-numeric value only fails where a caller converts it.
	 */
	private String horseName = "";
	private String SpeedFactor = "";
	private String ClassFactor = "";
	private String FormFactor = "";
	private String JockTrnFactor = "";
	private boolean isJockTrnFactor = false;
	/**
	 * MorningLine, MornLineTrue, MornLineOdd and MornLineOddPublish are four independent strings.
	 * None is derived from another here, so each must be set on its own.
	 */
	private String MorningLine = "";
	private String CurrentFactor = "";
	private String MornLineTrue = "";
	private String MornLineOdd = "";
	private String MornLineOddPublish = "";
	private String saddle = "";
	private boolean isJockChange = false;
	private boolean isEquipChange = false;
	private String WeightChange = "";
	private String	CombinedFactor = "";
	/**
	 * Stays 0 until setTrackID is called, and nothing here checks it against trackName.
	 */
	private int trackID = 0;
	
	/**
	 * Gets the combined factor.
	 * 	 * @return The combined factor.
	 */
	public String getCombinedFactor() 
	{		
		return CombinedFactor;
	}
	/**
	 * Sets the combined factor.
	 * @param CombinedFactor The to set as combined factor.
	 */
	public void setCombinedFactor(String CombinedFactor) 
	{
		// Like every setter in this class, this stores the argument as given with no null or
		// format check. The getter returns whatever was stored.
		this.CombinedFactor = CombinedFactor;
	}
		
	
	/**
	 * Gets the race number.
	 * 	 * @return The raceNum.
	 */
	public String getRaceNum() {
		return raceNum;
	}
	/**
	 * Sets the race number.
	 * @param raceNum The to set as raceNum.
	 */
	public void setRaceNum(String raceNum) {
		this.raceNum = raceNum;
	}
	/**
	 * Gets the track name.
	 * 	 * @return The trackName.
	 */
	public String getTrackName() {
		return trackName;
	}
	/**
	 * Sets the track name.
	 * @param trackName The to set as trackName.
	 */
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
	/**
	 * Gets isBestBet.
	 * 	 * @return The isBestBet.
	 */
	public boolean isBestBet() {
		return isBestBet;
	}
	/**
	 * Sets isBestBet.
	 * @param isBestBet The to set as isBestBet.
	 */
	public void setBestBet(boolean isBestBet) {
		// Bean-style naming makes isBestBet/setBestBet the property "bestBet", so reflection-based
		// mappers see that name rather than the field name. The other flag pairs follow the same
		// rule.
		this.isBestBet = isBestBet;
	}
	
	/**
	 * Gets isBestBetAlt.
	 * 	 * @return The isBestBetAlt.
	 */
	public boolean isBestBetAlt() {
		return isBestBetAlt;
	}
	/**
	 * Sets isBestBetAlt.
	 * @param isBestBetAlt The to set as isBestBetAlt.
	 */
	public void setBestBetAlt(boolean isBestBetAlt) {
		this.isBestBetAlt = isBestBetAlt;
	}
	
	/**
	 * Gets isBestVal.
	 * 	 * @return The isBestVal.
	 */
	public boolean isBestVal() {
		return isBestVal;
	}
	/**
	 * Sets isBestVal.
	 * @param isBestVal The to set as isBestVal.
	 */
	public void setBestVal(boolean isBestVal) {
		this.isBestVal = isBestVal;
	}
	
	/**
	 * Gets isBestValAlt.
	 * 	 * @return The isBestValAlt.
	 */
	public boolean isBestValAlt() {
		return isBestValAlt;
	}
	/**
	 * Sets isBestValAlt.
	 * @param isBestValAlt The to set as isBestValAlt.
	 */
	public void setBestValAlt(boolean isBestValAlt) {
		this.isBestValAlt = isBestValAlt;
	}
	
	
	/**
	 * Gets isLiveLong.
	 * 	 * @return The isLiveLong.
	 */
	public boolean isLiveLong() {
		return isLiveLong;
	}
	/**
	 * Sets isLiveLong.
	 * @param isLiveLong The to set as isLiveLong.
	 */
	public void setLiveLong(boolean isLiveLong) {
		this.isLiveLong = isLiveLong;
	}
	
	
	/**
	 * Gets isLiveLongAlt.
	 * 	 * @return The isLiveLongAlt.
	 */
	public boolean isLiveLongAlt() {
		return isLiveLongAlt;
	}
	/**
	 * Sets isLiveLongAlt.
	 * @param isLiveLongAlt The to set as isLiveLongAlt.
	 */
	public void setLiveLongAlt(boolean isLiveLongAlt) {
		this.isLiveLongAlt = isLiveLongAlt;
	}
	
	/**
	 * Gets isBestClass.
	 * 	 * @return The isBestClass.
	 */
	public boolean isBestClass() {
		return isBestClass;
	}
	/**
	 * Sets isBestClass.
	 * @param isBestClass The to set as isBestClass.
	 */
	public void setBestClass(boolean isBestClass) {
		this.isBestClass = isBestClass;
	}
	
	
	/**
	 * Gets isBestClassAlt.
	 * 	 * @return The isBestClassAlt.
	 */
	public boolean isBestClassAlt() {
		return isBestClassAlt;
	}
	/**
	 * Sets isBestClassAlt.
	 * @param isBestClassAlt The to set as isBestClassAlt.
	 */
	public void setBestClassAlt(boolean isBestClassAlt) {
		this.isBestClassAlt = isBestClassAlt;
	}
	
	
	/**
	 * Gets isBestSpeed.
	 * 	 * @return The isBestSpeed.
	 */
	public boolean isBestSpeed() {
		return isBestSpeed;
	}
	/**
	 * Sets isBestSpeed.
	 * @param isBestSpeed The to set as isBestSpeed.
	 */
	public void setBestSpeed(boolean isBestSpeed) {
		this.isBestSpeed = isBestSpeed;
	}
	
	
	/**
	 * Gets isBestSpeedAlt.
	 * 	 * @return The isBestSpeedAlt.
	 */
	public boolean isBestSpeedAlt() {
		return isBestSpeedAlt;
	}
	/**
	 * Sets isBestSpeedAlt.
	 * @param isBestSpeedAlt The to set as isBestSpeedAlt.
	 */
	public void setBestSpeedAlt(boolean isBestSpeedAlt) {
		this.isBestSpeedAlt = isBestSpeedAlt;
	}
	
	/**
	 * Gets isBestForm.
	 * 	 * @return The isBestForm.
	 */
	public boolean isBestForm() {
		return isBestForm;
	}
	/**
	 * Sets isBestForm.
	 * @param isBestForm The to set as isBestForm.
	 */
	public void setBestForm(boolean isBestForm) {
		this.isBestForm = isBestForm;
	}
	
	
	/**
	 * Gets isBestFormAlt.
	 * 	 * @return The isBestFormAlt.
	 */
	public boolean isBestFormAlt() {
		return isBestFormAlt;
	}
	/**
	 * Sets isBestFormAlt.
	 * @param isBestFormAlt The to set as isBestFormAlt.
	 */
	public void setBestFormAlt(boolean isBestFormAlt) {
		this.isBestFormAlt = isBestFormAlt;
	}
	
	
	/**
	 * Gets isBestLast.
	 * 	 * @return The isBestLast.
	 */
	public boolean isBestLast() {
		return isBestLast;
	}
	/**
	 * Sets isBestLast.
	 * @param isBestLast The to set as isBestLast.
	 */
	public void setBestLast(boolean isBestLast) {
		this.isBestLast = isBestLast;
	}
	
	
	/**
	 * Gets isBestLastAlt.
	 * 	 * @return The isBestLastAlt.
	 */
	public boolean isBestLastAlt() {
		return isBestLastAlt;
	}
	/**
	 * Sets isBestLastAlt.
	 * @param isBestLastAlt The to set as isBestLastAlt.
	 */
	public void setBestLastAlt(boolean isBestLastAlt) {
		this.isBestLastAlt = isBestLastAlt;
	}
	
	/**
	 * Gets the horse name.
	 * 	 * @return The horseName.
	 */
	public String getHorseName() {
		return horseName;
	}
	/**
	 * Sets the horse name.
	 * @param horseName The to set as horseName.
	 */
	public void setHorseName(String horseName) {
		this.horseName = horseName;
	}		
	/**
	 * Gets the speed factor.
	 * 	 * @return The SpeedFactor.
	 */
	public String getSpeedFactor() {
		return SpeedFactor;
	}
	/**
	 * Sets the speed factor.
	 * @param SpeedFactor The to set as SpeedFactor.
	 */
	public void setSpeedFactor(String SpeedFactor) {
		this.SpeedFactor = SpeedFactor;
	}
	
	/**
	 * Gets the class factor.
	 * 	 * @return The ClassFactor.
	 */
	public String getClassFactor() {
		return ClassFactor;
	}
	/**
	 * Sets the class factor.
	 * @param ClassFactor The to set as ClassFactor.
	 */
	public void setClassFactor(String ClassFactor) {
		this.ClassFactor = ClassFactor;
	}
	
	/**
	 * Gets the form factor.
	 * 	 * @return The FormFactor.
	 */
	public String getFormFactor() {
		return FormFactor;
	}
	/**
	 * Sets the form factor.
	 * @param FormFactor The to set as FormFactor.
	 */
	public void setFormFactor(String FormFactor) {
		this.FormFactor = FormFactor;
	}
	
	
	/**
	 * Returns the text factor. The flag with the same stem is read through isJockTrnFactor and is
	 * a separate value.
	 */
	public String getJockTrnFactor() {
		return JockTrnFactor;
	}
	/**
	 * Sets the jockey/trainer factor.
	 * @param JockTrnFactor The to set as JockTrnFactor.
	 */
	public void setJockTrnFactor(String JockTrnFactor) {
		this.JockTrnFactor = JockTrnFactor;
	}
	
	
	
	/**
	 * Gets isJockTrnFactor.
	 * 	 * @return The isJockTrnFactor.
	 */
	public boolean isJockTrnFactor() {
		return isJockTrnFactor;
	}
	/**
	 * Sets isJockTrnFactor.
	 * @param isJockTrnFactor The to set as isJockTrnFactor.
	 */
	public void setJockTrnFactor(boolean isJockTrnFactor) {
		// This overloads setJockTrnFactor(String), and the argument type decides which field
		// changes. A boolean sets only this flag, a String sets only the text factor.
		this.isJockTrnFactor = isJockTrnFactor;
	}
	
	/**
	 * Gets the morning line.
	 * 	 * @return The MorningLine.
	 */
	public String getMorningLine() {
		return MorningLine;
	}
	/**
	 * Sets the morning line.
	 * @param MorningLine The to set as MorningLine.
	 */
	public void setMorningLine(String MorningLine) {
		this.MorningLine = MorningLine;
	}
	
	/**
	 * Gets the current factor.
	 * 	 * @return The CurrentFactor.
	 */
	public String getCurrentFactor() {
		return CurrentFactor;
	}
	/**
	 * Sets the current factor.
	 * @param CurrentFactor The to set as CurrentFactor.
	 */
	public void setCurrentFactor(String CurrentFactor) {
		this.CurrentFactor = CurrentFactor;
	}
	
	/**
	 * Gets the morning line true.
	 * 	 * @return The MornLineTrue.
	 */
	public String getMornLineTrue() {
		return MornLineTrue;
	}
	/**
	 * Sets the morning line true.
	 * @param MornLineTrue The to set as MornLineTrue.
	 */
	public void setMornLineTrue(String MornLineTrue) {
		this.MornLineTrue = MornLineTrue;
	}
	
	
	/**
	 * Gets the morning line odd.
	 * 	 * @return The MornLineOdd.
	 */
	public String getMornLineOdd() {
		return MornLineOdd;
	}
	/**
	 * Sets the morning line odd.
	 * @param MornLineOdd The to set as MornLineOdd.
	 */
	public void setMornLineOdd(String MornLineOdd) {
		this.MornLineOdd = MornLineOdd;
	}
	
	
	/**
	 * Gets the morning line odd publish.
	 * 	 * @return The MornLineOddPublish.
	 */
	public String getMornLineOddPublish() {
		return MornLineOddPublish;
	}
	/**
	 * Sets the morning line odd publish.
	 * @param MornLineOddPublish The to set as MornLineOddPublish.
	 */
	public void setMornLineOddPublish(String MornLineOddPublish) {
		this.MornLineOddPublish = MornLineOddPublish;
	}
	
	/**
	 * Gets saddle.
	 * 	 * @return The saddle.
	 */
	public String getSaddle() {
		return saddle;
	}
	/**
	 * Sets the saddle.
	 * @param saddle The to set as saddle.
	 */
	public void setSaddle(String saddle) {
		this.saddle = saddle;
	}
	
	
	/**
	 * Gets isJockChange.
	 * 	 * @return The isJockChange.
	 */
	public boolean isJockChange() {
		return isJockChange;
	}
	/**
	 * Sets isJockChange.
	 * @param isJockChange The to set as isJockChange.
	 */
	public void setJockChange(boolean isJockChange) {
		this.isJockChange = isJockChange;
	}
	
	
	/**
	 * Gets isEquipChange.
	 * 	 * @return The isEquipChange.
	 */
	public boolean isEquipChange() {
		return isEquipChange;
	}
	/**
	 * Sets isEquipChange.
	 * @param isEquipChange The to set as isEquipChange.
	 */
	public void setEquipChange(boolean isEquipChange) {
		this.isEquipChange = isEquipChange;
	}
	
	/**
	 * Gets the weight change.
	 * 	 * @return The WeightChange.
	 */
	public String getWeightChange() {
		return WeightChange;
	}
	/**
	 * Sets the weight change.
	 * @param WeightChange The to set as WeightChange.
	 */
	public void setWeightChange(String WeightChange) {
		this.WeightChange = WeightChange;
	}

	
	/**
	 * Gets trackID.
	 * 	 * @return The trackID.
	 */
	public int getTrackID() {
		return trackID;
	}
	/**
	 * Sets trackID.
	 * @param trackID The to set as trackID.
	 */
	public void setTrackID(int trackID) {
		this.trackID = trackID;
	}
	
}
