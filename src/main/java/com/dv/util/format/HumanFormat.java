package com.dv.util.format;

public class HumanFormat {

	/** Formats the minutes as hours:minutes */
	public static String formatMinutes(int minutes) {
		int remainder = minutes%60;
		int hours = minutes/60;
		return hours + ":" + String.format("%02d", remainder);
	}
	
}
