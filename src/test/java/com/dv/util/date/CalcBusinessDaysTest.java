package com.dv.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

public class CalcBusinessDaysTest {

	private CalcBusinessDays calc;

	/** December 2026: the 11th is a Friday, the 14th a Monday. */
	private static Date at(int day, int hour, int minute) {
		return new GregorianCalendar(2026, Calendar.DECEMBER, day, hour, minute).getTime();
	}

	@Before
	public void setUp() {
		calc = new CalcBusinessDays();
		calc.workDayPeriods.add(new CalcBusinessDays.WorkDayPeriod(13, 0, 17, 0));
		calc.workDayPeriods.add(new CalcBusinessDays.WorkDayPeriod(9, 0, 12, 0));
		calc.nonBusinessWeekdays.add(Calendar.SATURDAY);
		calc.nonBusinessWeekdays.add(Calendar.SUNDAY);
	}

	@Test
	public void countsBusinessMinutesOverPeriodsAndWeekends() {
		// Friday 10:00 to 12:00 and 13:00 to 17:00, then Monday 9:00 to 10:00.
		assertEquals(120 + 240 + 60, calc.getDiffMinutes(at(11, 10, 0), at(14, 10, 0)));
		// Either order, and a full working day (420 minutes) for Monday in between.
		assertEquals(60 + 420 + 60, calc.getDiffMinutes(at(15, 10, 0), at(11, 16, 0)));
		// Within one day, the lunch gap does not count.
		assertEquals(30 + 30, calc.getDiffMinutes(at(14, 11, 30), at(14, 13, 30)));
		assertEquals(0, calc.getDiffMinutes(at(12, 10, 0), at(13, 15, 0)));
		// Holidays, on a weekday or at the weekend, are not counted.
		calc.nonBusinessDays.add(at(12, 0, 0));
		calc.nonBusinessDays.add(at(14, 0, 0));
		assertEquals(120 + 240 + 60, calc.getDiffMinutes(at(11, 10, 0), at(15, 10, 0)));
	}

	@Test
	public void tellsBusinessDaysFromWeekendsAndHolidays() {
		calc.nonBusinessDays.add(at(14, 0, 0));

		assertTrue(calc.isBusinessDay(new GregorianCalendar(2026, Calendar.DECEMBER, 11)));
		assertFalse(calc.isBusinessDay(new GregorianCalendar(2026, Calendar.DECEMBER, 12)));
		assertFalse(calc.isBusinessDay(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 15, 0)));
	}

	@Test
	public void addsAndSubtractsBusinessOrCalendarDays() {
		assertEquals(at(14, 10, 0), calc.incrementDays(at(11, 10, 0), false, true, 1));
		assertEquals(at(11, 10, 0), calc.incrementDays(at(14, 10, 0), true, true, 1));
		assertEquals(at(9, 10, 0), calc.incrementDays(at(14, 10, 0), true, false, 5));
		assertEquals(at(14, 10, 0), calc.incrementDays(at(14, 10, 0), false, true, 0));

		calc.nonBusinessDays.add(at(14, 0, 0));
		assertEquals(at(15, 10, 0), calc.incrementDays(at(11, 10, 0), false, true, 1));
	}
}
