package com.dorvivex.mobile;

import android.text.InputFilter;
import android.text.Spanned;

// Keeps a field's text length within min..max: an edit that would pass either bound is refused
public class InputFilterMinMaxLength implements InputFilter {
	private final int min;
	private final int max;

	public InputFilterMinMaxLength(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int length = dest.length() - (dend - dstart) + (end - start);
		if (length >= min && length <= max) {
			return null;
		}
		return "";
	}
}
