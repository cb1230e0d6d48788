/*
 * Exercises the payments screen of drawer item 2. The tests cover transferring balance to a child
 * picked from the phone-book list, reverting balance from a child, and the payment-request form
 * with its input checks. Results are compared through the confirmation command, the dialog or
 * toast text, and once through the child's balance asked for with a direct chkbal command.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

public class PaymentTest extends AppTest {

	@Test
	public void transferToPickedChild() throws Exception {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 2);
		click(main, R.id.trbtnphbookchild);
		waitUntil(() -> dialog().findViewById(R.id.ListView01) != null);
		ListView list = (ListView) dialog().findViewById(R.id.ListView01);
		// Position 1 picks the second child in the list. The click must copy its number,
		// 9000000003, into the mobile field.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("9000000003", text(main, R.id.tredtmobile));
		type(main, R.id.tredtamount, "250");
		click(main, R.id.trbtnproceed);
		assertEquals("TFR 9000000003 250 ****", dialogText(R.id.textViewmsg1));
		clickInDialog(R.id.BTN_OK1);
		// The balance of 10000 less 250 gives 9750.00.
		assertEquals("Transfer Success\n------------------------\nRs 250.00 to Mina Mobile (9000000003)"
				+ "\n------------------------\nYour balance Rs 9750.00", info());
		// The chkbal command asks for the child's balance directly, showing that the 250 reached
		// the child's account.
		assertEquals("Balance of Mina Mobile (9000000003) is Rs 250.00", send("chkbal 9000000003 1234"));
	}

	@Test
	public void revertFromChild() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 2);
		click(main, R.id.linlayhrzrt);
		type(main, R.id.rtedtmobile, "9000000002");
		// An amount larger than the balance must be refused with the insufficient-balance text
		// before the valid revert is tried.
		type(main, R.id.rtedtamount, "10000000000");
		click(main, R.id.rtbtnproceed);
		assertEquals("Insufficient balance", confirm());
		type(main, R.id.rtedtmobile, "9000000002");
		type(main, R.id.rtedtamount, "200");
		click(main, R.id.rtbtnproceed);
		clickInDialog(R.id.BTN_OK1);
		// The balance of 10000 plus the 200 reverted gives 10200.00.
		assertEquals("Revert Success\n------------------------\nRs 200.00 from Ravi Store (9000000002)"
				+ "\n------------------------\nYour balance Rs 10200.00", info());
	}

	@Test
	public void paymentRequest() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 2);
		click(main, R.id.linlayhrzreeq);
		Spinner banks = (Spinner) main.findViewById(R.id.spinbanknam);
		// The bank spinner is filled after a fetch, so the test waits for an adapter before
		// counting its three entries.
		waitUntil(() -> banks.getAdapter() != null);
		assertEquals(3, banks.getAdapter().getCount());
		// Position 1 in each spinner selects HDFC Bank and NEFT, as the reply text confirms.
		banks.setSelection(1);
		((Spinner) main.findViewById(R.id.spinprpaytype)).setSelection(1);
		fill(main, "1500", "Canara Bank", "UTR12345", "1234567890");
		click(main, R.id.BTN_OK111);
		assertEquals("Payment request submitted. Request ID 100001, Rs 1500.00 by NEFT to HDFC Bank", info());
	}

	@Test
	public void paymentRequestRefusesBadInput() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 2);
		click(main, R.id.linlayhrzreeq);
		// Each case gives amount, bank, reference, account and the expected toast, with one bad
		// field per case. An amount of "." fails like an empty one, while 0 has its own message.
		String[][] cases = {{"", "Canara Bank", "UTR1", "12345", "Please enter valid Amount."},
				{".", "Canara Bank", "UTR1", "12345", "Please enter valid Amount."},
				{"0", "Canara Bank", "UTR1", "12345", "Amount should not be less then 0."},
				{"100", "C", "UTR1", "12345", "Please enter valid Bank Name."},
				{"100", "Canara Bank", "U", "12345", "Please enter valid UTF/REF No."},
				{"100", "Canara Bank", "UTR1", "1", "Please enter valid Account No."}};
		for (String[] c : cases) {
			fill(main, c[0], c[1], c[2], c[3]);
			click(main, R.id.BTN_OK111);
			assertEquals(c[4], toast());
		}
	}

	private static void fill(MainActivity main, String amount, String bank, String ref, String account) {
		type(main, R.id.edtpramnt, amount);
		type(main, R.id.edtprbank, bank);
		type(main, R.id.edtprutrref, ref);
		type(main, R.id.edtpraccno, account);
	}
}
