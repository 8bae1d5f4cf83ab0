/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is not served by the registry here): a request
 * element in its namespace with one child element per property.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Values are kept as their String.valueOf text, so null becomes the text null, whereas ksoap2
	 * keeps the value object.
	 */
	public SoapObject addProperty(String name, Object value) {
		properties.add(new String[] { name, String.valueOf(value) });
		return this;
	}

	public void write(StringBuilder xml) {
		xml.append("<n:").append(name).append(" xmlns:n=\"").append(escape(namespace)).append("\">");
		for (String[] property : properties) {
			xml.append('<').append(property[0]).append('>').append(escape(property[1]))
					.append("</").append(property[0]).append('>');
		}
		xml.append("</n:").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
