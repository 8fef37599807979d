/*
 * Formats and parses dates and times through shared static SimpleDateFormat instances.
 * SimpleDateFormat is not thread-safe, so every method that uses a shared instance is synchronized
 * on the class. parseIsoDateTime rewrites three string shapes into the isoFormat pattern before
 * parsing, and daysBetween counts calendar days through startOfDay.
 */
package fi.eldelin.fuugo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TextHelper {
	
	private final static SimpleDateFormat timeFormat =
			new SimpleDateFormat("HH:mm:ss", Locale.getDefault());  
	private final static SimpleDateFormat shortTimeFormat =
			new SimpleDateFormat("HH:mm", Locale.getDefault());
	private final static SimpleDateFormat dayFormat =
			new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private final static SimpleDateFormat isoFormat =
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());	

	private final static String zeroStars = "\u2606"+"\u2606"+"\u2606"+"\u2606"+"\u2606";
	private final static String oneStar = "\u2605"+"\u2606"+"\u2606"+"\u2606"+"\u2606";
	private final static String twoStars = "\u2605"+"\u2605"+"\u2606"+"\u2606"+"\u2606";
	private final static String threeStars = "\u2605"+"\u2605"+"\u2605"+"\u2606"+"\u2606";
	private final static String fourStars = "\u2605"+"\u2605"+"\u2605"+"\u2605"+"\u2606";
	private final static String fiveStars = "\u2605"+"\u2605"+"\u2605"+"\u2605"+"\u2605";

	private final static TimeZone defaultTimeZone = Calendar.getInstance().getTimeZone(); 
	
	
	static {
		isoFormat.setTimeZone(defaultTimeZone);
		shortTimeFormat.setTimeZone(defaultTimeZone);
		
		// GMT makes formatTime show a millisecond span as elapsed time in any device zone: 3723000
		// gives 01:02:03.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	}
	
	
	/**
	 * Steps one day at a time between midnights, so 23:00 on one day to 01:00 two days later gives
	 * 2; returns 0 when date2 falls on or before date1's day.
	 */
	public static int daysBetween(Date date1, Date date2) {
		int days = 0;
		Calendar cal1 = startOfDay(date1);
		Calendar cal2 = startOfDay(date2);
		while (cal1.before(cal2)) {   
			cal1.add(Calendar.DAY_OF_MONTH, 1);    
			days++;  
		}
		return days; 
	}
	
	
	public static synchronized String formatTime(long millis) {

		Date time = new Date(millis);
		return timeFormat.format(time);
	}
	
	
	/**
	 * Builds its own formatter on each call, so it needs no lock.
	 */
	public static String formatUsDate(Calendar calendar) {
		SimpleDateFormat usFormat = new SimpleDateFormat("MM/dd/yyyy", 
				Locale.getDefault());
		return usFormat.format(calendar.getTime());
	}

	
	public static synchronized String formatDay(Date day) {
		return dayFormat.format(day);
	}
	
	
	// Catches three known input formats and converts them to the format
	// used by SimpleDateFormat "isoFormat".
	//
	public static synchronized Date parseIsoDateTime(String text) {

		// Lengths 26, 28 and 25 are rewritten into ss.SSS plus a colon-free offset; any other
		// length leaves the buffer empty, so parsing fails.
		StringBuffer datePart = new StringBuffer();
		
		if (text.length() == 26) {
			datePart.delete(0, datePart.capacity());
			datePart.append(text);
			
			// Length 26: the first 'Z' becomes ".000" and the last colon is removed.
			int zIndex = datePart.indexOf("Z");
			if (zIndex != -1) {
				datePart.deleteCharAt(zIndex);
				datePart.replace(zIndex, zIndex, ".000");
			}
			
			int lastColon = datePart.lastIndexOf(":");
			if (lastColon != -1) {
				datePart.deleteCharAt(lastColon);
			}
		}
	    else if (text.length() == 28) {
	    	datePart.delete(0, datePart.capacity());    	
			datePart.append(text);
			
			// Length 28: the last colon is removed, then the new last colon is replaced by ".0".
			int lastColon = datePart.lastIndexOf(":");
			if (lastColon != -1) {
				datePart.deleteCharAt(lastColon);
			}

			int secondLastColon = datePart.lastIndexOf(":");
			if (secondLastColon != -1) {
				datePart.deleteCharAt(secondLastColon);
				datePart.replace(secondLastColon, secondLastColon, ".0");
			}    	    	
	    }
	    else if (text.length() == 25) {
	    	datePart.delete(0, datePart.capacity());
			datePart.append(text);
			
			int lastColon = datePart.lastIndexOf(":");
			if (lastColon != -1) {
				datePart.deleteCharAt(lastColon);
			}
			
			// The later of the last '+' and the last '-' marks the offset sign, because the date
			// itself contains '-'; ".0" placed before it fills the milliseconds field.
			int plusIndex = Math.max(datePart.lastIndexOf("+"), datePart.lastIndexOf("-"));
			if (plusIndex != -1) {
				datePart.insert(plusIndex, ".0");
			}
	    }
	    else {
	    	String errorLogLine 
	    			= "convertISOStringToDate() - ERROR - unknown date format: " + text;
	    }   
		
		Date conversionResult;
		try {
			conversionResult = isoFormat.parse(datePart.toString());   
		} catch (Exception e) {
			String failedLogLine 
					= "convertISOStringToDate() - ERROR - failed to convert: " 
							+ text + ", " + datePart.toString();
			// Any failure, an unknown length included, yields the current time rather than null.
			conversionResult = new Date();
		}   	
		
		return conversionResult;    	
	}
	
	
	public static synchronized String formatShortTime(Date time) {
		return shortTimeFormat.format(time);
	}
	
	
	/**
	 * Returns null when the text does not parse as yyyy-MM-dd.
	 */
	public static synchronized Date parseDay(String dayString) {
		Date parseResult = null;
		try {
			parseResult = dayFormat.parse(dayString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return parseResult;
	}
	
	
	/**
	 * Truncates to midnight in the default time zone.
	 */
	private static Calendar startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
