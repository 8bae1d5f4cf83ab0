/*
 * Downloads per-track race XML feeds, turns them into Race and Horse objects, and stores them
 * through OCPDaoManager. There are two load paths. loadData(Context, String) fetches each URL with
 * dom4j via parse and hands the result to the XPath-based getRaceListOfTheTrack. loadData(Context)
 * fetches text with getXML, builds a W3C DOM with convertToDocument, and hands it to the
 * DOM-walking overload. Both take their URL map from URLConnectionHelper.prepareURLList, whose
 * keys are track display names used to look up the track ID. The isDataExist variants only probe
 * the same URLs for an HTTP 200 answer.
 */
package com.gt.ocp.data.util;

import android.content.Context;

import com.gt.ocp.OCPDaoManager;
import com.gt.ocp.data.Horse;
import com.gt.ocp.data.Race;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings("unused")
public class OCPXMLProcessor {
	
	// Resolves every external entity to empty content so documents cannot pull in outside resources.
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	/**
	 * Returns a W3C DOM for the given string, or null on any parser setup, SAX or IO failure; the
	 * DOM overload of getRaceListOfTheTrack returns false for that null.
	 */
	public static final Document convertToDocument(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The resolver must be set before parse so that any external entity reference in the
			// text is read as empty content.
			db.setEntityResolver(NO_EXTERNAL_ENTITIES);
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}

		return doc;
	}

	
	/*
	 * To parse the URL content as XML.
	 */
	
	public static org.dom4j.Document parse(URL url) {
		// create an instance of builder
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);

		// Create a new Document by parsing the give xml stored in a URL.
		org.dom4j.Document document = null;
		try {
			// A read or parse failure is swallowed and leaves document null; loadData(Context,
			// String) then skips that track.
			document = reader.read(url);
		} catch (DocumentException e) { 
			
		}
		return document;

	}

	/*
	 * Stores the races of the given document and the horses of each race
	 * for the track.
	 */
	public static boolean getRaceListOfTheTrack(
			org.dom4j.Document document,
			String trackDisplayName, Context context) {
		
		HashMap<String, String> horsePropertiesMap = new HashMap<String, String>();
		String raceAttrbXPath = null;
		Horse raceHorse = null;
		Race race = null;

		try {
			// A null document gives false without touching the DAO.
			if (null != document) {

				// The track ID is looked up once per document and stamped on every race and horse
				// stored below.
				int trackID = OCPDaoManager
						.getTrackID(trackDisplayName, context);
				OCPDaoManager.setActiveTrack(trackDisplayName, context);

				// Unlike the DOM overload, only Race elements directly under /root/Output are
				// read.
				raceAttrbXPath = "/root/Output/Race";

				List<Element> raceNodesList = document.selectNodes(raceAttrbXPath);
				for (Element element : raceNodesList) {
					race = new Race();
					race.setRaceNum(element.attributeValue("RaceNum"));
					race.setPostTime(element.attributeValue("PostTime"));
					race.setTrackName(element.attributeValue("TrackName"));
					race.setTrackID(trackID);
					
					
					// Each query takes the first Row of this race whose flag attribute is the
					// string 'true' and returns its Saddle. If two Race elements share a RaceNum,
					// Rows of both match and the first in document order wins.
					Node bestBetNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestBet='true']/Saddle" );
					Node bestBetAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestBetAlt='true']/Saddle" );
					Node bestValNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestVal='true']/Saddle" );
					Node bestValAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestValAlt='true']/Saddle" );
					Node liveLongNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@liveLong='true']/Saddle" );
					Node liveLongAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@liveLongAlt='true']/Saddle" );
					Node bestClassNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestClass='true']/Saddle" );
					Node bestClassAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestClassAlt='true']/Saddle" );
					Node bestSpeedNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestSpeed='true']/Saddle" );
					Node bestSpeedAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestSpeedAlt='true']/Saddle" );
					Node bestFormNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestForm='true']/Saddle" );
					Node bestFormAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestFormAlt='true']/Saddle" );
					Node bestLastNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestLast='true']/Saddle" );
					Node bestLastAltNode  = document.selectSingleNode( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row [@bestLastAlt='true']/Saddle" );
					
					// A pick with no matching Row leaves that Race field as the Race object had
					// it; otherwise the field holds the saddle text.
					if(bestBetNode != null){
						race.setBestBetToWin(bestBetNode.getText());
					}
					if(bestBetAltNode != null){
						race.setBestBetAlt(bestBetAltNode.getText());
					}
					if(bestValNode != null){
						race.setBestValueToWin(bestValNode.getText());
					}
					if(bestValAltNode != null){
						race.setBestValAlt(bestValAltNode.getText());
					}
					if(liveLongNode != null){
						race.setLiveLongShot(liveLongNode.getText());
					}
					if(liveLongAltNode != null){
						race.setLiveLongAlt(liveLongAltNode.getText());
					}
					if(bestClassNode != null){
						race.setBestClass(bestClassNode.getText());
					}
					if(bestClassAltNode != null){
						race.setBestClassAlt(bestClassAltNode.getText());
					}
					if(bestSpeedNode != null){
						race.setBestSpeed(bestSpeedNode.getText());
					}
					if(bestSpeedAltNode != null){
						race.setBestSpeedAlt(bestSpeedAltNode.getText());
					}
					if(bestFormNode != null){
						race.setBestForm(bestFormNode.getText());
					}
					if(bestFormAltNode != null){
						race.setBestFormAlt(bestFormAltNode.getText());
					}
					if(bestLastNode != null){
						race.setBestRecentForm(bestLastNode.getText());
					}
					if(bestLastAltNode != null){
						race.setBestRecentFormAlt(bestLastAltNode.getText());
					}
					
					
					// The race is inserted before any of its horses are written.
					OCPDaoManager.insertRace(race, context);

					// Get Horse Details by race.
					List<Node> horseNumberNodes = document.selectNodes( "/root/Output/Race[@RaceNum='"+ race.getRaceNum() +"']/Row/Saddle" );
					
					// One Horse is written per Saddle node of this race, in document order.
					int nuumberOfHorses = horseNumberNodes.size();
					
					for(int horseNum = 0; horseNum < nuumberOfHorses; horseNum++){
						try{
							raceHorse = new Horse();
						}catch(Exception e){
							// If Horse construction throws, the method returns true at once, so
							// the remaining horses and races of this document are not written.
							return true;
						}
            			raceHorse.setTrackID(trackID);
            			raceHorse.setRaceNum(race.getRaceNum());
            			Node tempNode = horseNumberNodes.get(horseNum);
            			raceHorse.setSaddle(tempNode.getText());
            			
            			// Read from the Saddle's own Row; "" when the Row has no CombinedFactor.
            			raceHorse.setCombinedFactor(tempNode.valueOf("../CombinedFactor"));
            			 
						// Only track ID, race number, saddle and combined factor are set on this
						// Horse; the pick flags live on the Race in this path.
						OCPDaoManager.updateHorseData(raceHorse, context);
						
					}
					
				}

			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception from XPath or the DAO ends the whole document with false; rows written
			// before it are not undone here.
			return false;
		}
		return true;

	}

	/**
	 * Returns the value of the first direct child that is a plain text node, or "" when the node
	 * is null or has none. CDATA sections have their own node type and are skipped, and text after
	 * a child element is not joined, so for <a>x<b/>y</a> the result is "x".
	 */
	public static final String getElementValue(org.w3c.dom.Node element) {
		org.w3c.dom.Node childElement;
		if (null != element) {
			if (element.hasChildNodes()) {
				childElement = element.getFirstChild();
				while (childElement != null) {

					if (childElement.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
						return childElement.getNodeValue();
					}
					childElement = childElement.getNextSibling();
				}
			}
		}
		return "";
	}

	/**
	 * Lines are appended without separators, so line breaks inside the feed are dropped. Any
	 * exception is swallowed and the text read so far, often "", is returned; null comes back only
	 * if openConnection returns null.
	 */
	public static String getXML(String ponyURLString) {
		StringBuilder xmlStringBuffer = new StringBuilder();
		try {
			URL url = new URL(ponyURLString);
			URLConnection conn = url.openConnection();
			// Get the response
			if (null == conn) {
				return null;
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			try {
				String singleLineText;
				while ((singleLineText = rd.readLine()) != null) {
					xmlStringBuffer.append(singleLineText);
				}
			} finally {
				rd.close();
			}

		} catch (Exception e) {
		}
		return xmlStringBuffer.toString();
	}

	/**
	 * True only for a 200 response. Any exception, including the cast failing for a non-HTTP URL,
	 * ends with false.
	 */
	public static boolean isXMLResourceExist(String ponyURLString) {
		boolean flag = false;
		try {
			URL url = new URL(ponyURLString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;
			}
		} catch (ConnectException e) {
			"Connection timed out".contains(e.getMessage());
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * getElementsByTagName searches all descendants, so the first match at any depth is used; with
	 * no match item(0) is null and getElementValue gives "".
	 */
	public static String getValue(org.w3c.dom.Element item, String tagName) {
		NodeList nodes = item.getElementsByTagName(tagName);
		return getElementValue(nodes.item(0));
	}

	/**
	 * DOM variant of the track loader. Race elements are found anywhere in the document, and every
	 * element child of a Race is read as a horse row whatever its name. Absent flag attributes
	 * come back from getAttribute as "", which parseBoolean turns into false; "TRUE" also parses
	 * as true.
	 */
	public static boolean getRaceListOfTheTrack(Document doc,
			String trackDisplayName, Context context) {

		// One map is reused for every Row and cleared before each.
		HashMap<String, String> horsePropertiesMap = new HashMap<String, String>();
		if (doc != null) {
			// Get Best Horse Parameters and set into Horse VO
			int trackID = OCPDaoManager
					.getTrackID(trackDisplayName, context);
			OCPDaoManager.setActiveTrack(trackDisplayName, context);

			NodeList raceNodesList = doc.getElementsByTagName("Race");

			for (int raceCount = 0; raceCount < raceNodesList.getLength(); raceCount++) {
				// A fresh list per race, so horses never carry over between races.
				ArrayList<Horse> horseList = new ArrayList<Horse>();
				org.w3c.dom.Element raceNodeElement = (org.w3c.dom.Element) raceNodesList
						.item(raceCount);
				NodeList childNodesOfRace = raceNodeElement.getChildNodes();
				// Only element children of Race, and later of Row, are read. Whitespace, text and
				// comments between elements are skipped.
				for (int horseCount = 0; horseCount < childNodesOfRace
						.getLength(); horseCount++) {
					if (childNodesOfRace.item(horseCount).getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)
						continue;

					Horse raceHorse = new Horse();
					org.w3c.dom.Element horseNodeElement = (org.w3c.dom.Element) childNodesOfRace
							.item(horseCount);

					raceHorse.setBestBet(Boolean.parseBoolean(horseNodeElement
							.getAttribute("bestBet").trim()));
					raceHorse.setBestBetAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestBetAlt").trim()));

					raceHorse.setBestClass(Boolean.parseBoolean(horseNodeElement
							.getAttribute("bestClass").trim()));
					raceHorse.setBestClassAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestClassAlt").trim()));

					raceHorse.setBestForm(Boolean.parseBoolean(horseNodeElement
							.getAttribute("bestForm").trim()));
					raceHorse.setBestFormAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestFormAlt").trim()));

					raceHorse.setBestLast(Boolean.parseBoolean(horseNodeElement
							.getAttribute("bestLast").trim()));
					raceHorse.setBestLastAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestLastAlt").trim()));

					raceHorse.setBestSpeed(Boolean
							.parseBoolean(horseNodeElement
									.getAttribute("bestSpeed").trim()));
					raceHorse.setBestSpeedAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestSpeedAlt").trim()));

					raceHorse.setBestVal(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestVal").trim()));
					raceHorse.setBestValAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"bestValAlt").trim()));

					raceHorse.setLiveLong(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"liveLong").trim()));
					raceHorse.setLiveLongAlt(Boolean
							.parseBoolean(horseNodeElement.getAttribute(
									"liveLongAlt").trim()));

					NodeList childNodesOfRow = horseNodeElement
							.getChildNodes();
					horsePropertiesMap.clear();
					for (int horseProperties = 0; horseProperties < childNodesOfRow
							.getLength(); horseProperties++) {
						if (childNodesOfRow.item(horseProperties).getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)
							continue;
						org.w3c.dom.Element horseChildNodeElement = (org.w3c.dom.Element) childNodesOfRow
								.item(horseProperties);
						// The map is cleared for each Row, so a child missing from a Row gives null.
						// Duplicate child names keep the last one.
						horsePropertiesMap.put(
								horseChildNodeElement.getNodeName(),
								horseChildNodeElement.getTextContent());
					}
					
					// getTextContent joins all descendant text of the child, not just its first
					// text node.
					raceHorse.setCombinedFactor(horsePropertiesMap.get(
							"CombinedFactor"));
					raceHorse.setSaddle(horsePropertiesMap.get("Saddle"));
					raceHorse.setHorseName(horsePropertiesMap.get("HorseName"));
					raceHorse.setRaceNum(raceNodeElement.getAttribute("RaceNum"));
					raceHorse.setTrackID(trackID);
					horseList.add(raceHorse);
					
				}

				// The Race is built after its horses so the list can be attached to it.
				Race raceData = new Race();
				raceData.setTrackName(raceNodeElement.getAttribute("TrackName"));
				raceData.setTrackDisplayName(trackDisplayName);
				raceData.setPostTimeLocal(raceNodeElement
						.getAttribute("PostTimeLocal"));
				raceData.setPostTime(raceNodeElement.getAttribute("PostTime"));
				raceData.setRaceNum(raceNodeElement.getAttribute("RaceNum"));
				raceData.setHorses(horseList);
				// The total counts every Race element in the document, not just those of one track
				// name.
				raceData.setTotalRacesOnTrack(raceNodesList.getLength());
				raceData.setTrackID(trackID);
				OCPDaoManager.insertRace(raceData, context);
				// Horses are also written one by one after the race insert, as in the XPath path.
				for (Horse horse : horseList) {
					OCPDaoManager.updateHorseData(horse, context);
				}

			}

		} else {
			return false;
		}

		return true;

	}
	
	
	/**
	 * Probes the URLs for the given day string in HashMap iteration order, which is unspecified,
	 * and stops at the first 200. The catches only rethrow, so a bad URL or IO failure on any one
	 * track ends the probe with an exception instead of moving to the next.
	 */
	public static boolean isDataExist(
			String xmlDayString) throws IOException{
		boolean isDataExist = false;
		HashMap<String, String> urlDataMap = URLConnectionHelper.prepareURLList(xmlDayString);
		Set<Map.Entry<String, String>> urlSet = urlDataMap.entrySet();
		Iterator<Map.Entry<String, String>> urlListTterator = urlSet.iterator();
		while (urlListTterator.hasNext()) {
			
			Map.Entry<String, String> me = urlListTterator.next();
			int statusCode;
			try {
				URL oneClickPonyURL = new URL(me.getValue());
				HttpURLConnection httpURLConnection = (HttpURLConnection) oneClickPonyURL
						.openConnection();
				statusCode = httpURLConnection.getResponseCode();
			} catch (MalformedURLException e) {
				throw e;
			} catch (IOException ioe) {
				throw ioe;
			}

			if (HttpURLConnection.HTTP_OK == statusCode) {
				isDataExist = true;
				break;
			}
		}
		
		return isDataExist;
	}

	/**
	 * Probes today's URLs. isXMLResourceExist swallows errors, so a failing URL counts as absent
	 * and the next one is tried.
	 */
	public static boolean isDataExist() {

		boolean isDataExist = false;
		HashMap<String, String> urlDataMap = URLConnectionHelper
				.prepareURLList();

		Set<Map.Entry<String, String>> urlSet = urlDataMap.entrySet();
		Iterator<Map.Entry<String, String>> urlListTterator = urlSet.iterator();
		while (urlListTterator.hasNext()) {

			Map.Entry<String, String> me = urlListTterator.next();
			isDataExist = isXMLResourceExist(me.getValue());
			if (isDataExist) {
				break;
			}
		}

		return isDataExist;
	}
	
/**
 * Loads every track for the given day string through the dom4j path; the result is true if at
 * least one track's document was stored.
 */
public static boolean loadData(Context context, String dateString) {
		
		boolean isDataExist = false;
		boolean dataFlag = false;
		URL oneClickPonyURL;
		HashMap<String, String> urlDataMap = URLConnectionHelper
				.prepareURLList(dateString);

		Set<Map.Entry<String, String>> urlSet = urlDataMap.entrySet();
		Iterator<Map.Entry<String, String>> urlListTterator = urlSet.iterator();
		while (urlListTterator.hasNext()) {

			Map.Entry<String, String> me = urlListTterator.next();
			try {
			oneClickPonyURL = new URL(me.getValue());
			
			// A fetch or parse failure gives null, and that track is skipped without affecting the
			// others.
			org.dom4j.Document document = OCPXMLProcessor.parse(oneClickPonyURL);
			if (document != null) {
				dataFlag = OCPXMLProcessor.getRaceListOfTheTrack(document, me.getKey(),
						context);
			} 
			} catch (MalformedURLException  e) {
			}
			
			
			if (dataFlag) {
				isDataExist = true;
			}
			
		}
		return isDataExist;
	}


	

	/**
	 * Loads every track for today through the W3C DOM path; true if at least one track was stored.
	 */
	public static boolean loadData(Context context) {
		boolean isDataExist = false;
		boolean dataFlag = false;

		HashMap<String, String> urlDataMap = URLConnectionHelper
				.prepareURLList();

		Set<Map.Entry<String, String>> urlSet = urlDataMap.entrySet();
		Iterator<Map.Entry<String, String>> urlListTterator = urlSet.iterator();
		while (urlListTterator.hasNext()) {

			Map.Entry<String, String> me = urlListTterator.next();
			String xmlString = getXML(me.getValue());

			// Null and empty text are both treated as "no feed" for this track.
			if (xmlString != null && !"".equals(xmlString)) {
				Document doc = OCPXMLProcessor.convertToDocument(xmlString);
				dataFlag = OCPXMLProcessor.getRaceListOfTheTrack(doc, me.getKey(),
						context);
			}
			if (dataFlag) {
				isDataExist = true;
			}
		}
		return isDataExist;
	}
}
