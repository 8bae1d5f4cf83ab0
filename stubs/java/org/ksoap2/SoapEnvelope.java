/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by the registry here): a small
 * SOAP 1.1 envelope with only the members that CreditWebService uses.
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request element written into the body. */
	public Object bodyOut;

	/** The first element of the response body, set by the transport. */
	public org.w3c.dom.Element bodyIn;

	/**
	 * The version is ignored and SOAP 1.1 is always written here, whereas ksoap2 takes its
	 * envelope namespaces from the version.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The whole request envelope as XML text. */
	public String toXml() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		if (bodyOut instanceof SoapObject) {
			((SoapObject) bodyOut).write(xml);
		}
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}
}
