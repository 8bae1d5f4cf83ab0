/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by the registry here).
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * This flag is only stored here, whereas ksoap2 uses it to change how the request is written.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first child element of the response element, as a primitive value. */
	public Object getResponse() throws IOException {
		if (bodyIn == null) {
			throw new IOException("No response");
		}
		for (Node child = bodyIn.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return new SoapPrimitive(child.getTextContent().trim());
			}
		}
		throw new IOException("Empty response " + bodyIn.getLocalName());
	}
}
