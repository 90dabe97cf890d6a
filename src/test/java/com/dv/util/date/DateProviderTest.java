/*
 * Checks that DateProvider.getSystemDate follows the static adjustment, to within a second of the
 * expected time. tearDown sets the adjustment back to 0 so other tests see the real clock.
 */
package com.dv.util.date;

import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

public class DateProviderTest {

	@After
	public void tearDown() {
		DateProvider.setAdjustment(0);
	}

	@Test
	public void clockCanBeSetBackAndForward() {
		long day = 24L * 60 * 60 * 1000;
		Date past = new Date(System.currentTimeMillis() - 3 * day);

		DateProvider.setAdjustmentToGetDate(past);
		assertTrue(Math.abs(DateProvider.getSystemDate().getTime() - past.getTime()) < 1000);

		// An adjustment of minus one day puts the date one day ahead, so the date is the clock
		// minus the adjustment.
		DateProvider.setAdjustment(-day);
		assertTrue(Math.abs(DateProvider.getSystemDate().getTime() - (System.currentTimeMillis() + day)) < 1000);

		DateProvider.setAdjustment(0);
		assertTrue(Math.abs(DateProvider.getSystemDate().getTime() - System.currentTimeMillis()) < 1000);
	}
}
