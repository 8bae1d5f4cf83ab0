/*
 * Throwable carrying a billing error's message, underlying exception and description, which
 * toString joins.
 */
package com.gt.ocp;

public class OCPBillingException extends Throwable {

	private String exceptionMessage = "";
	private Exception exceptionObject = null;
	private String exceptionDescription = "Caused By Billing Transactions";

	/**
	 * Constructor....
	 * 
	 * @param exceptionMessage
	 * @param exceptionObject
	 * @param exceptionDescription
	 */
	public OCPBillingException(String exceptionMessage,
			Exception exceptionObject, String exceptionDescription) {
		this.exceptionMessage = exceptionMessage;
		this.exceptionObject = exceptionObject;
		this.exceptionDescription = exceptionDescription;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		// With a null cause and the description "declined", this gives "msg -:- null -:-
		// declined."; the field default is always replaced by the constructor.
		return exceptionMessage + " -:- " + exceptionObject + " -:- "
				+ exceptionDescription + ".";
	}

}
