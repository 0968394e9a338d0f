package com.my.deepak5.inappbilling;

import java.util.Date;

public class DateTimeUtil {
	/**
	 * Fixed day counts times 86,400,000 ms, e.g. 30 days is 2,592,000,000; months and years ignore
	 * the calendar.
	 */
	public static long THIRTY_DAYS_IN_MILLIS=2592000000L;// 30 days
	public static long THREE_MONTH_IN_MILLIS=7776000000L;// 90 days
	public static long SIX_MONTH_IN_MILLIS=15552000000L;// 180 days
	public static long YEAR_IN_MILLIS=31536000000L;// 365 days

	private DateTimeUtil() {
		//Nothing TO Do Here
	}


	/**
    * isDateTimePast method is used to check 
    * a time stamp is before or after
    * current system time and date.
    *
    * @param timeStamp Time in miliseconds 
    * @return boolean
    */
	public static boolean isDateTimePast(long timeStamp) {
		boolean ret = false;
		Date inputDate = new Date(timeStamp);
		Date currentDate=new Date();
		// A time equal to now is not past; only a strictly earlier one returns true.
		int compared=inputDate.compareTo(currentDate);
		if(compared < 0) { ret = true; }
		return ret;
	}

}
