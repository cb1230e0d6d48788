package com.dorvivex.mobile;

import android.text.TextUtils;

public class Apputils {
	// The signed-in user's mobile number and PIN, sent with every request
	public static String RECHARGE_REQUEST_MOBILENO = "";
	public static String RECHARGE_REQUEST_PIN = "";
	// The screen now shown: 0 and 1 are the main (recharge) screen
	public static int pagepos = 0;

	public static String arrayToString(String[] values) {
		return TextUtils.join(",", values);
	}
}
