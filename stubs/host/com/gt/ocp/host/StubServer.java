/*
 * Stand-in for the app's two outside servers, on a loopback port: the race-data feed
 * (GET /races/<name>, served by name from a folder) and the credit SOAP service
 * (POST /androidOCP/Index.php: createUserCredit, updateUserCredit, readUserCredit,
 * fetchUserCredit), which keeps each user's credit count; a user it does not know has 0.
 * The app's URLs stay as they are: start() points the JVM's http.proxyHost/http.proxyPort at
 * this server, so a request line carries the full URL and its path is what is served.
 */
package com.gt.ocp.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StubServer {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final File feeds;
	private final Map<String, Integer> credits = new HashMap<String, Integer>();
	private HttpServer server;

	public StubServer(File feeds) {
		this.feeds = feeds;
	}

	/** Listens on a free loopback port and points the JVM's HTTP proxy at it. */
	public StubServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/races/", this::feed);
		server.createContext("/androidOCP/Index.php", this::credit);
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The credit count the service holds for a user. */
	public synchronized int credits(String user) {
		Integer count = credits.get(user);
		return count == null ? 0 : count;
	}

	/**
	 * Copies the sample feeds (stubs/feeds/<code>.xml) into a folder under the day's file
	 * names (<code><MMddyyyy>.xml), and gives the folder.
	 */
	public static File feedsFor(File samples, File folder, Date day) throws IOException {
		String dayString = new SimpleDateFormat("MMddyyyy").format(day);
		folder.mkdirs();
		for (File sample : samples.listFiles()) {
			String code = sample.getName().replace(".xml", "");
			Files.copy(sample.toPath(), new File(folder, code + dayString + ".xml").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		return folder;
	}

	private void feed(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/races/".length());
		File file = new File(feeds, name);
		if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found");
			return;
		}
		send(exchange, 200, "text/xml", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	private void credit(HttpExchange exchange) throws IOException {
		try {
			Element operation = firstElement(parse(exchange.getRequestBody()));
			String name = operation.getLocalName();
			String user = child(operation, "UserId");
			int count;
			synchronized (this) {
				if ("createUserCredit".equals(name) || "updateUserCredit".equals(name)) {
					credits.put(user, Integer.parseInt(child(operation, "CreditsLeft").trim()));
				} else if (!"readUserCredit".equals(name) && !"fetchUserCredit".equals(name)) {
					throw new IllegalArgumentException("Unknown operation " + name);
				}
				count = credits(user);
			}
			send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns:" + name + "Response xmlns:ns=\""
					+ operation.getNamespaceURI() + "\"><return>" + count + "</return></ns:" + name + "Response>"));
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;")
					+ "</faultstring></soap:Fault>"));
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	/** The first element in the SOAP body. */
	private static Element firstElement(org.w3c.dom.Document document) {
		NodeList bodies = document.getElementsByTagNameNS(ENV, "Body");
		if (bodies.getLength() == 0) {
			throw new IllegalArgumentException("No SOAP body");
		}
		for (Node node = bodies.item(0).getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) node;
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}

	private static String child(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getLocalName())) {
				return node.getTextContent();
			}
		}
		throw new IllegalArgumentException("Missing " + name);
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static org.w3c.dom.Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}
}
