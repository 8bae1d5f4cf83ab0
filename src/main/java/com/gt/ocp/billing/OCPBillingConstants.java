/*
 * Declares the billing response code and purchase state as nested enums, each with one constant at
 * ordinal 0.
 */
package com.gt.ocp.billing;

/**
 * Billing constants. The application keeps the response code and purchase state as ordinals,
 * and its default 0 stands for RESULT_OK and PURCHASED.
 */
public class OCPBillingConstants {

	/**
	 * Response code of a billing request.
	 */
	public enum ResponseCode {
		RESULT_OK
	}

	/**
	 * State of a purchase.
	 */
	public enum PurchaseState {
		PURCHASED
	}
}
