package com.dorvivex.mobile;

public class Apputils {
	// The signed-in user's mobile number and PIN, sent with every request
	public static String RECHARGE_REQUEST_MOBILENO = "";
	public static String RECHARGE_REQUEST_PIN = "";
	// The screen now shown: 0 and 1 are the main (recharge) screen
	public static int pagepos = 0;

	public static String arrayToString(String[] values) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				result.append(",");
			}
			result.append(values[i]);
		}
		return result.toString();
	}
}
