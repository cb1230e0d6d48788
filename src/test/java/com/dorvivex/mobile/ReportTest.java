/*
 * Checks the Report screen of drawer item 3: its default list of the last recharges, and its
 * credit and debit tabs. Records are first put on the server by commands sent directly. open signs
 * in afresh each time and returns the one list, which a tab refills with a different adapter.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ReportTest extends AppTest {

	@Test
	public void lastFive() throws Exception {
		send("Rr AT 9876543210 100 1234");
		send("Rr VF 9820012345 50 1234");
		ListView list = open(0);
		assertEquals(2, list.getAdapter().getCount());
		// The list runs newest first, so the 50 recharge heads it: 9902 less 50 plus 1.00
		// commission gives 9853.00. Only the first two digits of the year are fixed in the date.
		assertTrue(row(list, 0), row(list, 0).startsWith("( 1 ) Status : SUCCESS Txn ID : 100002 Mobile : 9820012345 "
				+ "Operator : VF Opening Bal : 9902.00 Amount : 50.00 Closing Bal : 9853.00 Commission : 1.00 Date-Time:20"));
	}

	@Test
	public void creditList() throws Exception {
		send("RET 9000000002 100 1234");
		ListView list = open(R.id.linlayhrzcr);
		assertEquals(1, list.getAdapter().getCount());
		// The date-time varies from run to run, so it is matched with a character class rather
		// than compared.
		assertTrue(row(list, 0), row(list, 0).matches("\\( 1 \\) Amount : 100.00 Current Amt : 10100.00 Txn Type : CR "
				+ "UserName : Ravi Store PaymentType : Revert Date-Time:[-0-9 :]+ Remark : Revert from Ravi Store"));
	}

	@Test
	public void debitList() throws Exception {
		send("TFR 9000000003 300 1234");
		ListView list = open(R.id.linlayhrzdr);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(row(list, 0), row(list, 0).matches("\\( 1 \\) Amount : 300.00 Current Amt : 9700.00 Txn Type : DR "
				+ "UserName : Mina Mobile PaymentType : Transfer Date-Time:[-0-9 :]+ Remark : Transfer to Mina Mobile"));
	}

	/* Opens Report (it lists the last five first) and then the given tab, if any. */
	private ListView open(int tab) {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 3);
		ListView list = (ListView) main.findViewById(R.id.ListViewCrDr);
		waitUntil(() -> list.getAdapter() != null);
		if (tab != 0) {
			click(main, tab);
			// Waiting until the adapter is no longer the last-five type tells the tab's rows from
			// the default ones still shown.
			waitUntil(() -> !(list.getAdapter() instanceof FragmentCrDrList.TansAdapter));
		}
		return list;
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString().replace('\n', ' ');
	}
}
