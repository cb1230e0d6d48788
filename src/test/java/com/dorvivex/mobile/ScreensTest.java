/*
 * Covers DTH booking (drawer item 9), the balance-code list (item 10) and About (item 12). book
 * types name, mobile and amount, then presses proceed. A good booking is confirmed and answered,
 * while each bad field must set that field's error and leave the current dialog unchanged.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends AppTest {

	@Test
	public void dthBookingConfirmsWithPinMaskedAndShowsReply() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 9);
		((Spinner) main.findViewById(R.id.dthspinopr)).setSelection(3);
		// Operator position 3, selected just above, is TataSky, as the command shows.
		book(main, "Ravi Kumar", "9876543210", "300");
		assertEquals("Confirm Details", dialogText(R.id.textViewtitle1));
		// The space in the customer name becomes an underscore, and the PIN is masked.
		assertEquals("DTHBOOK TataSky 9876543210 300 **** Ravi_Kumar", dialogText(R.id.textViewmsg1));
		// The balance of 10000 less 300 plus 6.00 commission gives 9706.00.
		assertEquals("DTH Booking Success. Booking ID 100001, TataSky for Ravi Kumar 9876543210 Rs 300.00."
				+ " Balance Rs 9706.00", confirm());
	}

	@Test
	public void dthBookingRefusesBadFields() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 9);
		Dialog before = dialog();
		String[][] bad = { { "", "9876543210", "300" }, { "Ravi", "98765", "300" }, { "Ravi", "9876543210", "" },
				{ "Ravi", "9876543210", "0" } };
		// These ids run parallel to bad and error. The last two cases both flag the amount field,
		// one when it is empty and one when it is zero.
		int[] field = { R.id.dthedtname, R.id.dthedtmobile, R.id.dthedtamount, R.id.dthedtamount };
		String[] error = { "Invalid Customer Name.", "Invalid Mobile No.", "Invalid Amount.", "Invalid Amount." };
		for (int i = 0; i < bad.length; i++) {
			book(main, bad[i][0], bad[i][1], bad[i][2]);
			EditText edit = (EditText) main.findViewById(field[i]);
			assertEquals(error[i], String.valueOf(edit.getError()));
			// The error is cleared so the next case's check sees only its own error.
			edit.setError(null);
		}
		// The same dialog as before the loop shows that no bad case opened a new one.
		assertSame(before, dialog());
	}

	@Test
	public void balanceCodesAndAboutUs() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 10);
		ListView codes = (ListView) main.findViewById(R.id.balcodelist);
		assertEquals(12, codes.getAdapter().getCount());
		assertEquals("AIRTEL: *123#", ((TextView) codes.getAdapter().getView(0, null, codes)).getText().toString());
		assertEquals("AIRCEL: *125#", ((TextView) codes.getAdapter().getView(11, null, codes)).getText().toString());
		openDrawerItem(main, 12);
		ViewGroup about = (ViewGroup) main.findViewById(R.id.txtaboutversion).getParent();
		String[] lines = { "Dorvivex Mobile", "Version: 1.1", "Mobile, DTH and postpaid recharge for retailers and"
				+ " distributors: balance transfers, payment requests, reports, statements and complaints." };
		for (int i = 0; i < lines.length; i++) {
			// The texts are read from the children of the version text's parent, in layout order.
			assertEquals(lines[i], ((TextView) about.getChildAt(i)).getText().toString());
		}
	}

	private static void book(MainActivity main, String name, String mobile, String amount) {
		type(main, R.id.dthedtname, name);
		type(main, R.id.dthedtmobile, mobile);
		type(main, R.id.dthedtamount, amount);
		click(main, R.id.dthbtnproceed);
	}
}
