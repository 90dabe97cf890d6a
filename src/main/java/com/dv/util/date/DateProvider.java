package com.dv.util.date;

import java.util.Date;

public class DateProvider {

	/**
	 * Milliseconds subtracted from the real clock. Zero returns the real time.
	 */
	private static long adjustment = 0;	

	
	public static Date getSystemDate () {


		if (adjustment == 0) {
			return new Date();
		} else {
			return new Date(new Date().getTime() - adjustment);
		}

	}

	public static void setAdjustment(long adj) {
		adjustment = adj;
	}


	public static void setAdjustmentToGetDate(Date newDate) {

		Date curDate = new Date();
		// getSystemDate subtracts the adjustment, so store the offset from newDate to now
		adjustment = curDate.getTime() - newDate.getTime();
	}



}
