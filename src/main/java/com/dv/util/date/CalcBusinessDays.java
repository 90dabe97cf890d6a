package com.dv.util.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.dv.util.format.HumanFormat;

/**
 * Business-day and business-minute arithmetic. It is driven by three public collections:
 * nonBusinessDays (dates matched on year, month and day), nonBusinessWeekdays
 * (Calendar.DAY_OF_WEEK values) and workDayPeriods (daily working hours).
 */
public class CalcBusinessDays {


	
	
	
	public static String formatHumanMinutes(int minutes) {
		return HumanFormat.formatMinutes(minutes);
		
		
	}

	/* get diff between 2 date objects in business minutes */
	public int getDiffMinutes(Date date1, Date date2) {
		// start with earlier date
		Date earlyDate = date1;
		Date lateDate = date2;
		if (date1.after(date2)) {
			earlyDate = date2;
			lateDate = date1;
		}

		// get calendar object version of late date
		Calendar lateCalendar = Calendar.getInstance();
		lateCalendar.setTime(lateDate);

		// get calendar object version of early date
		Calendar earlyCalendar = Calendar.getInstance();
		earlyCalendar.setTime(earlyDate);

		// get the minutes in a working day
		int minutesInWorkingDay = 0;
		// Example: periods 9:00-12:00 and 13:00-17:00 give 180 + 240 = 420 minutes.
		for (WorkDayPeriod p : workDayPeriods) {
			minutesInWorkingDay += p.lengthInMinutes();
		}

		// calculate minutes from early date to late date
		int totalMinutes = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(earlyDate);
		boolean onFirstDay = true;
		// Walks one day at a time. The first day and lateDate's day count only their overlap with
		// each period, and days in between count a full working day. isRegularDayAndNotHoliday skips
		// Saturday, Sunday and the nonBusinessDays; nonBusinessWeekdays is not used here.
		while (cal.getTime().before(lateDate)) {
			// if the current day is not regular, or is a holiday, skip to the next day
			// - we will set date range from 12am to 12am
			if (!isRegularDayAndNotHoliday(cal)) {
				cal.add(Calendar.DATE, 1);
				setCalendarToMidnight(cal);
				onFirstDay = false;
			} else {
				// if this is neither the first day nor the same day as the
				// lateDate count the minutes in a regular working day
				//
				// NOTE: both lates and earlier dates must start at midnight
				// to count an entire day
				if ((!onFirstDay)
						&& ((lateCalendar.get(Calendar.DAY_OF_YEAR) != cal
								.get(Calendar.DAY_OF_YEAR)) || (lateCalendar
								.get(Calendar.YEAR) != cal.get(Calendar.YEAR)))) {
					totalMinutes += minutesInWorkingDay;
					cal.add(Calendar.DATE, 1);
					setCalendarToMidnight(cal);
					onFirstDay = false;
				} else {// this is either the first day or the last day
					// count minutes from each working period
					// within the range of both dates
					for (WorkDayPeriod p : workDayPeriods) {
						Calendar partialStartCal = Calendar.getInstance();
						Calendar partialEndCal = Calendar.getInstance();

						// After the first day, cal sits at midnight, so the partial start is
						// simply the period start.
						partialStartCal.setTime(cal.getTime());
						partialStartCal.set(Calendar.HOUR_OF_DAY, p.startHour);
						partialStartCal.set(Calendar.MINUTE, p.startMinute);

						partialEndCal.setTime(cal.getTime());
						partialEndCal.set(Calendar.HOUR_OF_DAY, p.endHour);
						partialEndCal.set(Calendar.MINUTE, p.endMinute);

						// determine if the working period is within range
						if ((cal.getTime().before(partialEndCal.getTime()))
								&& (lateCalendar.getTime()
										.after(partialStartCal.getTime()))) {

							// reset the partial start or end to be within range
							if (cal.getTime().after(partialStartCal.getTime())) {
								partialStartCal.setTime(cal.getTime());
							}
							if (lateCalendar.getTime().before(
									partialEndCal.getTime())) {
								partialEndCal.setTime(lateCalendar.getTime());
							}

							// count the minutes
							long msDiff = partialEndCal.getTimeInMillis()
									- partialStartCal.getTimeInMillis();
							// Partial minutes are truncated, e.g. 90 seconds counts as 1.
							totalMinutes += msDiff / (60 * 1000);
						}
					}
					cal.add(Calendar.DATE, 1);
					setCalendarToMidnight(cal);
					onFirstDay = false;
				}
			}
		}

		return totalMinutes;
	}

	/**
	 * False when the weekday is listed in nonBusinessWeekdays or the date is listed in
	 * nonBusinessDays.
	 */
	public boolean isBusinessDay(Calendar cal) {
		Date date = cal.getTime();
		if (isNonBusinessWeekday(date) == true)
			return false;
		if (isHoliday(date) == true)
			return false;

		return true;
	}

	private boolean isNonBusinessWeekday(Date testDate) {
		boolean is = false;

		Calendar cal = Calendar.getInstance();
		cal.setTime(testDate);

		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		if (nonBusinessWeekdays.contains(weekday) == true)
			is = true;

		return is;
	}

	private boolean isHoliday(Date checkDate) {
		boolean yes = false;

		Calendar checkCalendar = Calendar.getInstance();
		checkCalendar.setTime(checkDate);
		Calendar curCalendar = Calendar.getInstance();

		for (Date offDay : nonBusinessDays) {
			curCalendar.setTime(offDay);
			if ((curCalendar.get(Calendar.YEAR) == checkCalendar
					.get(Calendar.YEAR))
					&& (curCalendar.get(Calendar.MONTH) == checkCalendar
							.get(Calendar.MONTH))
					&& (curCalendar.get(Calendar.DAY_OF_MONTH) == checkCalendar
							.get(Calendar.DAY_OF_MONTH))) {
				yes = true;
				break;
			}
		}
		return yes;
	}

	private boolean isRegularDay(Date checkDate) {
		boolean yes = false;

		Calendar checkCalendar = Calendar.getInstance();
		checkCalendar.setTime(checkDate);

		if ((checkCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
				|| (checkCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY))
			yes = false;
		else
			yes = true;

		return yes;
	}

	private boolean isRegularDayAndNotHoliday(Calendar cal) {
		Date date = cal.getTime();
		return (isRegularDay(date) && !isHoliday(date));
	}

	public List<Date> nonBusinessDays = new ArrayList<Date>();
	public List<Integer> nonBusinessWeekdays = new ArrayList<Integer>();

	public Set<WorkDayPeriod> workDayPeriods = new TreeSet<WorkDayPeriod>();

	/**
	 * The TreeSet orders and deduplicates periods by startHour only. Of two periods starting in
	 * the same hour, only the first one added is kept.
	 */
	public static class WorkDayPeriod implements Comparable {
		public int startHour;
		public int startMinute;
		public int endHour;
		public int endMinute;

		public WorkDayPeriod(int startHour, int startMinute, int endHour,
				int endMinute) {
			this.startHour = startHour;
			this.startMinute = startMinute;
			this.endHour = endHour;
			this.endMinute = endMinute;
		}

		/**
		 * Example: 9:30-12:15 gives 735 - 570 = 165.
		 */
		public int lengthInMinutes() {
			return (this.endHour * 60 + this.endMinute)
					- (this.startHour * 60 + this.startMinute);
		}

		public int hashCode() {
			return startHour;
		}

		public int compareTo(Object o) {
			if (o instanceof WorkDayPeriod) {
				WorkDayPeriod wdp = (WorkDayPeriod) o;
				return this.startHour - wdp.startHour;
			} else {
				return -1;
			}
		}

		public String toString() {
			return "" + startHour + ":" + startMinute + "-" + endHour + ":"
					+ endMinute;
		}

	}

	/**
	 * Zeroes the time fields so that each later day in the walk starts at midnight.
	 */
	private void setCalendarToMidnight(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	
	/** math up or down, regular or business */
	public Date incrementDays(Date baseDate, boolean isBefore, boolean isBusiness, int numDays) {
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(baseDate);
		
		if (isBusiness) {
			incrementBusinessDays(cal, isBefore, numDays);
		} else {
			incrementCalendarDays(cal, isBefore, numDays);
		}
		return cal.getTime();
	}
	
	/** math up or down a calculate the number of business days  */
	public Calendar incrementBusinessDays(Calendar cal,boolean isBefore, int numDays ) {

    	// Counts only the business days stepped onto, never the start day. Example: Friday plus 1,
    	// with Saturday and Sunday listed as non-business, gives Monday. Mutates and returns the
    	// given Calendar. For numDays <= 0 it is left unchanged.
    	for (int n = numDays; n > 0; ){
    		if (isBefore) {
    			cal.add(Calendar.DAY_OF_YEAR, -1);
    		} else {
    			cal.add(Calendar.DAY_OF_YEAR, 1);
    		}
    		if (isBusinessDay(cal)) {
    	        n--;
    		}
    	}
	return(cal);
	}
	
	/** math up or down a calculate the number of calendar days  */
	public void incrementCalendarDays(Calendar cal,boolean isBefore, int numDays ) {

		if (isBefore) {
			cal.add(Calendar.DAY_OF_YEAR, -1 * numDays);
		} else {
			cal.add(Calendar.DAY_OF_YEAR,  numDays);
		}
	}
}
