/*
 * Stand-in for ksoap2's SoapPrimitive (ksoap2 is not served by the registry here): a simple
 * value of a response, given by toString.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	/**
	 * ksoap2's constructor also takes a namespace and a name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
