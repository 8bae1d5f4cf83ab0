/*
 * Holds shared integer constants: a default base wager, a negative credits default, consecutive
 * error codes, a reload interval and a load-success value.
 */
package com.gt.ocp.data;

/**
* Definition of the constants for OCP application
*
*/
public class OCPApplicationConstants {
	public static final int DEFAULT_BASE_WAGER = 2;
	public static final int DEFAULT_NEGITIVE_CREDITS = -9999;
	/**
	 * Error codes run consecutively from 5000 to 5003.
	 */
	public static final int SERVER_PROBLEM = 5000;
	public static final int APPLICATION_ERROR = 5001;
	public static final int MARKET_ERROR = 5002;
	public static final int OPERATINGSYSTEM_ERROR = 5003;
	
	public static final int MAX_INTERVAL_TO_TRY_RELOAD = 30;
	
	public static final int DATA_SUCCESSFULLY_LOADED = 1;
}
