/*
 * Stand-in for ksoap2's AndroidHttpTransport (ksoap2 is not served by the registry here): posts
 * a SOAP 1.1 envelope over HttpURLConnection and keeps the response element in the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidHttpTransport {

	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();

		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] response = in == null ? new byte[0] : readAll(in);
		connection.disconnect();

		Element body = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList bodies = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(response))
					.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
			if (bodies.getLength() > 0) {
				body = (Element) bodies.item(0);
			}
		} catch (Exception e) {
			throw new IOException("HTTP " + status + ": no SOAP envelope", e);
		}
		Element first = null;
		if (body != null) {
			for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					first = (Element) child;
					break;
				}
			}
		}
		// A SOAP fault ends the call with an IOException here, whereas ksoap2 parses the fault
		// into bodyIn and getResponse throws it as a SoapFault.
		if (first != null && "Fault".equals(first.getLocalName())) {
			throw new IOException("SOAP fault: " + first.getTextContent().trim());
		}
		if (status >= 400 || first == null) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		// Only the first body element is kept, as a DOM Element, whereas ksoap2 parses it into a
		// SoapObject or SoapPrimitive.
		envelope.bodyIn = first;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, length);
		}
		in.close();
		return bytes.toByteArray();
	}
}
