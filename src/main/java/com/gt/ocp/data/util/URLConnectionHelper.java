/*
 * Maps track display names to short codes and builds one feed URL per track for a day string.
 * urlMap is filled once in the static initializer and read by every method. prepareURLList builds
 * a new map keyed by display name, whose values are ocpURL + code + day + ".xml". For the code
 * "cd" and a day string D this gives ocpURL + "cd" + D + ".xml". After nullifyURLMapChanges,
 * getTrackLogo gives "logo_blank", getURL gives null, and prepareURLList throws
 * NullPointerException.
 */
package com.gt.ocp.data.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class URLConnectionHelper {

	private static HashMap<String, String> urlMap = null;
	private static HashMap<String, String> resrouceMap = null;
	private static String ocpURL = "http://www.racedata.example/races/";
	static {
		if (urlMap == null) {
			urlMap = new HashMap<String, String>();
			urlMap.put("Churchill Downs", "cd");
			urlMap.put("Ellis Park", "elp");
			urlMap.put("Turfway Park", "tp");
			urlMap.put("Keeneland", "kee");
			urlMap.put("Aqueduct", "aqu");
			urlMap.put("Belmont Park", "bel");
			urlMap.put("Saratoga", "sar");
			urlMap.put("Laurel", "lrl");
			urlMap.put("Pimlico", "pim");
			urlMap.put("Colonial Downs", "cnl");
			urlMap.put("Arlington Park", "ap");
			urlMap.put("Hawthorne", "haw");
			urlMap.put("Gulfstream Park", "gp");
			urlMap.put("Calder Race Course", "crc");
			urlMap.put("Santa Anita", "sa");
			urlMap.put("Oak Tree @ Santa Anita", "osa");
			urlMap.put("Del Mar", "dmr");
			urlMap.put("Hollywood Park", "hol");
			urlMap.put("Fair Grounds", "fg");
			urlMap.put("Louisiana Downs", "lad");
			urlMap.put("Fairplex", "fpx");
			urlMap.put("Woodbine", "wo");
			urlMap.put("Los Alamitos", "la");
			urlMap.put("Monmouth", "mon");
			urlMap.put("Mountaineer Park", "mnr");
			urlMap.put("Oaklawn Park", "op");
			urlMap.put("Philadelphia Park", "prx");
			urlMap.put("Tampa Bay Downs", "tam");
			urlMap.put("Evangeline Downs", "evd");
			urlMap.put("Delta Downs", "ded");
			urlMap.put("Delaware", "del");
			urlMap.put("Finger Lakes", "fl");
			urlMap.put("Golden Gate Fields", "gg");
			urlMap.put("Lone Star Park", "ls");
			urlMap.put("Presque Isle Downs", "pid");
			urlMap.put("Retama Park", "ret");
			urlMap.put("Sam Houston", "hou");
			urlMap.put("Indiana Downs", "ind");
			urlMap.put("Turf Paradise", "tup");
			urlMap.put("Charles Town", "ctx");
			urlMap.put("Prairie Meadows", "prm");
			urlMap.put("Sunland Park", "sun");
			urlMap.put("Gulfstream Park West", "gpw");

		}
	}

	/**
	 * An unknown name makes get return null, and toString then throws NullPointerException.
	 */
	public static String getTrackLogo(String trackDisplayName) {
		if (null != urlMap) {
			return "logo_" + urlMap.get(trackDisplayName).toString();
		}

		return "logo_blank";
	}

	/**
	 * The day string uses the device's default time zone.
	 */
	public static HashMap<String, String> prepareURLList() {
		Date toDay = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy");
		String todayString = dateFormat.format(toDay);
		// Rebuilt on every call, so the URLs are always today's.
		return prepareURLList(todayString);
	}
	
	
	public static HashMap<String, String> prepareURLList(String xmlDayString) {
		StringBuilder urlBuffer = new StringBuilder();
			// The static field is replaced by a new map on each call, so a map returned earlier is
			// not altered by later calls.
			resrouceMap = new HashMap<String, String>();
			Set<Map.Entry<String, String>> set = urlMap.entrySet();
			Iterator<Map.Entry<String, String>> urlListTterator = set.iterator();
			while (urlListTterator.hasNext()) {
				Map.Entry<String, String> me = urlListTterator.next();
				urlBuffer.append(ocpURL).append(me.getValue())
						.append(xmlDayString);
				urlBuffer.append(".xml");
				resrouceMap.put(me.getKey(), urlBuffer.toString());
				// The buffer is emptied so each URL starts from the base again.
				urlBuffer.delete(0, urlBuffer.toString().length());
			}
		return resrouceMap;
	}



	/**
	 * Returns the short code, not a URL, and throws NullPointerException for an unknown name.
	 */
	public static String getURL(String trackName) {
		if (urlMap != null && urlMap.size() > 0) {
			return urlMap.get(trackName).toString();
		} else {
			return null;
		}
	}

	public static boolean nullifyURLMapChanges() {
		urlMap = null;
		return true;
	}

}
