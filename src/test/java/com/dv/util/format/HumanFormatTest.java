/*
 * Checks that 90 minutes formats as "1:30", both through HumanFormat and through
 * CalcBusinessDays.formatHumanMinutes.
 */
package com.dv.util.format;

import static org.junit.Assert.assertEquals;

import com.dv.util.date.CalcBusinessDays;

import org.junit.Test;

public class HumanFormatTest {

	@Test
	public void formatsMinutesAsHoursAndMinutes() {
		assertEquals("1:30", HumanFormat.formatMinutes(90));
		assertEquals("1:30", CalcBusinessDays.formatHumanMinutes(90));
	}
}
