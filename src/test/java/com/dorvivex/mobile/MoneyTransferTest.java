/*
 * Checks the three money-transfer forms of drawer item 7. Each form's fields are filled in ROWS
 * order, and the command shown for confirmation is compared. The reply after confirming is then
 * checked, with the balance falling by 250 per transfer, and the error text is checked once the
 * server is stopped.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TableRow;

import org.junit.Test;

public class MoneyTransferTest extends AppTest {

	/**
	 * These are the row ids in the order a form's fields appear. The MMID form fills only the
	 * first six, since fill stops at values.length.
	 */
	private static final int[] ROWS = { R.id.tableRow1, R.id.tableRow2, R.id.tableRow3, R.id.tableRow33,
			R.id.tableRow333, R.id.tableRow3333, R.id.tableRow33333 };
	private static final String LINE = "\n------------------------\n";

	/* Opens the form behind the button, fills its fields in order and sends it; returns the confirmed command. */
	private static String fill(MainActivity main, int button, String... values) {
		click(main, button);
		for (int i = 0; i < values.length; i++) {
			((EditText) ((TableRow) dialog().findViewById(ROWS[i])).getChildAt(0)).setText(values[i]);
		}
		clickInDialog(R.id.BTN_OK);
		return dialogText(R.id.textViewmsg1);
	}

	private static String reply(String mode, int id, String balance) {
		// The reply's parts are separated by LINE in the shown text. Txn IDs count up from 100001,
		// and balances drop by 250 from 10000, giving 9750.00 and then 9500.00.
		return mode + " request accepted" + LINE + "Txn ID " + id + LINE + "Rs 250.00 to Anil Kumar" + LINE
				+ "Balance Rs " + balance;
	}

	@Test
	public void sendsNeftAndImps() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 7);
		String[] form = { "9000000001", "Anil Kumar", "123456789012", "SBIN0001234", "9811111111", "250", "rent" };
		// The form's fields are joined with '-', spaces in the account name become underscores,
		// and the PIN shows as ****.
		assertEquals("BP NEFT 9000000001-Anil_Kumar-123456789012-SBIN0001234-9811111111 250 **** rent",
				fill(main, R.id.imagedownbal, form));
		assertEquals(reply("NEFT", 100001, "9750.00"), confirm());
		fill(main, R.id.imageusercreate, form);
		assertEquals(reply("IMPS", 100002, "9500.00"), confirm());
	}

	@Test
	public void sendsImpsByMmid() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 7);
		assertEquals("BP IMPS-MMID 9000000001-Anil_Kumar-9001234-9811111111 250 **** rent",
				fill(main, R.id.imagepaytransfer, "9000000001", "Anil Kumar", "9001234", "9811111111", "250", "rent"));
		assertEquals(reply("IMPS-MMID", 100001, "9750.00"), confirm());
		// With the server stopped, the same form yields the app's error text instead of a reply.
		server.stop();
		fill(main, R.id.imagepaytransfer, "9000000001", "Anil Kumar", "9001234", "9811111111", "250", "rent");
		assertEquals("Error in sending request.", confirm());
	}
}
