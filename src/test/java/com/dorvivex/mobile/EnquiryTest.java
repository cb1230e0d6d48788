/*
 * Checks the enquiry screen, drawer item 1, whose horizontal tabs switch between child balance,
 * main balance, child list and mobile search. Balance and search requests pass through the confirm
 * dialog and show their reply in the Info dialog, while the child list fills a ListView once its
 * reply arrives. row flattens a list row into its visible texts so rows of either kind compare as
 * one line.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class EnquiryTest extends AppTest {

	@Test
	public void childBalance() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 1);
		click(main, R.id.linlayhrzchbl);
		type(main, R.id.usredtmobile, "9000000002");
		click(main, R.id.usrbtnproceed);
		assertEquals("chkbal 9000000002 ****", dialogText(R.id.textViewmsg1));
		clickInDialog(R.id.BTN_OK1);
		assertEquals("Balance of Ravi Store (9000000002) is Rs 500.00", info());
	}

	@Test
	public void mainBalance() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 1);
		click(main, R.id.linlayhrzmnbl);
		click(main, R.id.usrbtmainbalance);
		clickInDialog(R.id.BTN_OK1);
		assertEquals("Your balance is Rs 10000.00", info());
	}

	@Test
	public void childList() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 1);
		click(main, R.id.linlayhrzchlst);
		ListView list = (ListView) main.findViewById(R.id.ListView01);
		// The list fills only after the reply comes back, so the test waits for both seeded
		// children before reading row 1.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("Mina Mobile 9000000003 0.00", row(list, 1));
	}

	@Test
	public void searchMobile() throws Exception {
		// Creates the transaction the search should find; the operator code AT comes back exactly
		// as sent.
		send("Rr AT 9876543210 100 1234");
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 1);
		click(main, R.id.linlayhrzsrch);
		type(main, R.id.usredtmobile, "9876543210");
		click(main, R.id.usrbtnproceed);
		clickInDialog(R.id.BTN_OK1);
		waitUntil(() -> dialog().findViewById(R.id.lvtransaction123) != null);
		ListView list = (ListView) dialog().findViewById(R.id.lvtransaction123);
		assertEquals(1, list.getAdapter().getCount());
		// Only the prefix up to the year's first two digits is checked, since the date-time is
		// when the recharge ran; the closing balance is 10000.00 minus 100.00 plus the 2.00
		// commission, giving 9902.00.
		assertTrue(row(list, 0), row(list, 0).startsWith("( 1 ) Status : SUCCESS Txn ID : 100001 Mobile : 9876543210 Operator : AT "
				+ "Opening Bal : 10000.00 Amount : 100.00 Closing Bal : 9902.00 Commission : 2.00 Date-Time:20"));
	}

	@Test
	public void refusesWithoutChildOrValidMobile() {
		// 9000000002 has no children in the seed, so both the child balance and the child list get
		// refusals.
		MainActivity main = signIn("9000000002", "5678");
		openDrawerItem(main, 1);
		// A five-digit number is refused on the field before any request is sent.
		type(main, R.id.usredtmobile, "90000");
		click(main, R.id.usrbtnproceed);
		assertEquals("Invalid Mobile No.", ((EditText) main.findViewById(R.id.usredtmobile)).getError().toString());
		type(main, R.id.usredtmobile, "9000000003");
		click(main, R.id.usrbtnproceed);
		clickInDialog(R.id.BTN_OK1);
		assertEquals("Invalid Retailer Mobile Number", info());
		click(main, R.id.linlayhrzchlst);
		assertEquals("Child not available.", info());
	}

	/**
	 * Appends the text of each of the four ids that the row has and skips those it lacks, so one
	 * helper reads child rows and transaction rows alike; newlines become spaces.
	 */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] {R.id.textname, R.id.textphone, R.id.textbal, R.id.spinnerTarget56}) {
			TextView t = (TextView) v.findViewById(id);
			if (t != null) s.append(" ").append(t.getText());
		}
		return s.toString().trim().replace('\n', ' ');
	}
}
