/*
 * Checks the complaint screen, drawer item 4, for registering a complaint against a recharge and
 * reading a complaint's status. complaintScreen first makes a recharge through send so the server
 * has a transaction to complain about, then signs in. confirm is static and reused by other test
 * classes.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class ComplaintTest extends AppTest {

	private MainActivity complaintScreen() throws Exception {
		// Recharges and complaints share one numbering: the recharge takes 100001, so the first
		// complaint gets 100002.
		assertEquals("Recharge Success. Txn ID 100001, AIRTEL 9876543210 Rs 100.00. Balance Rs 9902.00",
				send("Rr AIRTEL 9876543210 100 1234"));
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 4);
		return main;
	}

	@Test
	public void registersComplaintWithBlankRemarkAsNA() throws Exception {
		MainActivity main = complaintScreen();
		type(main, R.id.comedtrechid, "100001");
		click(main, R.id.combtnproceed);
		assertEquals("com 100001 **** NA", dialogText(R.id.textViewmsg1));
		assertEquals("Complaint registered. Complaint ID 100002 for Txn ID 100001", confirm());
	}

	@Test
	public void showsComplaintStatus() throws Exception {
		MainActivity main = complaintScreen();
		send("com 100001 1234 late");
		click(main, R.id.linlayhrzcomst);
		type(main, R.id.comstedtrechid, "100002");
		click(main, R.id.comstbtnproceed);
		String line = "\n------------------------\n";
		assertEquals("Complaint ID 100002" + line + "Txn ID 100001" + line + "Status: PENDING" + line + "Remark: late",
				confirm());
	}

	@Test
	public void refusesBlankOrUnknownRechargeId() throws Exception {
		MainActivity main = complaintScreen();
		// A blank ID is refused on the field before any request; an unknown ID like 999 reaches
		// the server, which rejects it.
		click(main, R.id.combtnproceed);
		assertEquals("Invalid Recharge ID.", ((EditText) main.findViewById(R.id.comedtrechid)).getError().toString());
		type(main, R.id.comedtrechid, "999");
		click(main, R.id.combtnproceed);
		assertEquals("Invalid Recharge ID", confirm());
	}
}
