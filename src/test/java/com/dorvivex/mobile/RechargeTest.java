/*
 * Covers the recharge home screen: the signed-in user's type, name, news and wallet, and the
 * mobile, STV, postpaid and DTH forms opened from an operator grid. openOperator clicks a tab,
 * checks how many operators its grid holds and clicks one. The form dialog's fields are then
 * reached through table rows: row 2 holds the number, and row 3 holds the amount with the
 * plan-search icon as its second child. Results are checked through the confirmation text, the
 * reply and a refreshed wallet, and plan search is checked for a hit and for bad or unknown
 * numbers.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

public class RechargeTest extends AppTest {

	@Test
	public void homeShowsUserNewsAndRefreshedWallet() throws Exception {
		MainActivity main = signIn("9000000001", "1234");
		assertEquals("Distributor", text(main, R.id.textusrtyp));
		assertEquals("AshaTraders", text(main, R.id.texttype));
		waitUntil(() -> text(main, R.id.textnews).length() > 0);
		assertTrue(text(main, R.id.textnews).startsWith("Welcome to Dorvivex Recharge. 2% commission on every recharge."));
		// Before any refresh, the wallet shows the balance from sign-in.
		assertEquals("10000.00", text(main, R.id.textwallet));
		// This recharge is sent outside the screen. Only the refresh button brings the new figure
		// to the screen: 10000 less 100 plus 2.00 commission gives 9902.00.
		send("Rr AIRTEL 9876543210 100 1234");
		click(main, R.id.btnbalrefresh);
		waitUntil(() -> text(main, R.id.textwallet).equals("9902.00"));
	}

	@Test
	public void rechargesMobileStvAndPostpaid() {
		MainActivity main = signIn("9000000001", "1234");
		// The mobile tab has seventeen operators. Position 0 is VODAFONE, as the confirmation
		// command shows.
		openOperator(main, R.id.linlayhrzrecharge, 17, 0);
		assertEquals("Mobile Recharge", dialogText(R.id.textViewtitle));
		fill("9876543210", "100");
		clickInDialog(R.id.BTN_OK);
		assertEquals("Confirm Details", dialogText(R.id.textViewtitle1));
		// The PIN appears as **** in the command shown for confirmation.
		assertEquals("Rr VODAFONE 9876543210 100 ****", dialogText(R.id.textViewmsg1));
		assertEquals("Recharge Success. Txn ID 100001, VODAFONE 9876543210 Rs 100.00. Balance Rs 9902.00", confirm());
		openOperator(main, R.id.linlayhrzrechargestv, 4, 3);
		fill("7000000001", "50");
		clickInDialog(R.id.BTN_OK);
		// Balances chain from one recharge to the next: 9902 less 50 plus 1.00 gives 9853.00, then
		// 9853 less 200 plus 4.00 gives 9657.00. Each recharge raises the Txn ID by one.
		assertEquals("Recharge Success. Txn ID 100002, RelianceJio 7000000001 Rs 50.00. Balance Rs 9853.00", confirm());
		openOperator(main, R.id.linlayhrzrechargepp, 10, 1);
		fill("9820000001", "200");
		clickInDialog(R.id.BTN_OK);
		assertEquals("Recharge Success. Txn ID 100003, AIRTEL 9820000001 Rs 200.00. Balance Rs 9657.00", confirm());
		click(main, R.id.btnbalrefresh);
		waitUntil(() -> text(main, R.id.textwallet).equals("9657.00"));
	}

	@Test
	public void rechargesDth() {
		MainActivity main = signIn("9000000002", "5678");
		openOperator(main, R.id.linlayhrzdth, 6, 3);
		assertEquals("DTH Recharge", dialogText(R.id.textViewtitle));
		// In the DTH form, rows 2 and 3 hold only their edit field, with no plan-search icon.
		assertEquals(1, ((TableRow) dialog().findViewById(R.id.tableRow2)).getChildCount());
		assertEquals(1, ((TableRow) dialog().findViewById(R.id.tableRow3)).getChildCount());
		fill("1234567890", "300");
		clickInDialog(R.id.BTN_OK);
		assertEquals("DTH TataSky 1234567890 300 ****", dialogText(R.id.textViewmsg1));
		// The figure 206.00 fits an opening balance of 500 less 300 plus 6.00 commission.
		assertEquals("Recharge Success. Txn ID 100001, TataSky 1234567890 Rs 300.00. Balance Rs 206.00", confirm());
		click(main, R.id.btnbalrefresh);
		waitUntil(() -> text(main, R.id.textwallet).equals("206.00"));
		server.stop();
		openOperator(main, R.id.linlayhrzdth, 6, 3);
		fill("1234567890", "300");
		clickInDialog(R.id.BTN_OK);
		assertEquals("Error in sending request.", confirm());
	}

	@Test
	public void refusesBadNumberAmountOrAccount() {
		MainActivity main = signIn("9000000001", "1234");
		// The form's checks are tried in turn: a nine-digit number, an empty amount, then a zero
		// amount, each on the same open form.
		openOperator(main, R.id.linlayhrzrecharge, 17, 1);
		Dialog form = dialog();
		fill("987654321", "100");
		clickInDialog(R.id.BTN_OK);
		assertEquals("Invalid Mobile No.", field(2).getError().toString());
		fill("9876543210", "");
		clickInDialog(R.id.BTN_OK);
		assertEquals("Invalid Amount.", field(3).getError().toString());
		fill("9876543210", "0");
		clickInDialog(R.id.BTN_OK);
		assertEquals("Invalid Amount.", field(3).getError().toString());
		// A refused input leaves the form showing, so the same dialog can be cancelled next.
		assertTrue(form.isShowing());
		clickInDialog(R.id.BTN_CANCEL);
		openOperator(main, R.id.linlayhrzdth, 6, 0);
		fill("1234", "100");
		clickInDialog(R.id.BTN_OK);
		// DTH forms check the account number, and four digits are refused.
		assertEquals("Invalid Account No.", field(2).getError().toString());
		assertTrue(dialog().isShowing());
	}

	@Test
	public void planSearchFillsAmount() {
		MainActivity main = signIn("9000000001", "1234");
		openOperator(main, R.id.linlayhrzrecharge, 17, 1);
		Dialog form = dialog();
		// The amount is left empty so that the chosen plan's value, 399, can be seen to fill it.
		fill("9876543210", "");
		planIcon().performClick();
		// The plan dialog replaces the form as the current dialog, and its operator/circle label
		// appears only after a lookup, so both are waited for.
		waitUntil(() -> dialog() != form && dialog().findViewById(R.id.tv_opcir) != null);
		Dialog plans = dialog();
		assertEquals("Airtel - Delhi", dialogText(R.id.tv_opcir));
		// The category strip's first row holds three categories, and the one at index 1 is Data.
		ViewGroup row = (ViewGroup) ((ViewGroup) plans.findViewById(R.id.hlistview)).getChildAt(0);
		assertEquals(3, row.getChildCount());
		assertEquals("Data", ((TextView) row.getChildAt(1)).getText().toString());
		row.getChildAt(1).performClick();
		assertEquals("Data", dialogText(R.id.tv_categoryshow));
		ListView list = (ListView) plans.findViewById(R.id.lazyList1);
		assertEquals(2, list.getAdapter().getCount());
		View plan = list.getAdapter().getView(1, null, list);
		assertEquals("399", ((TextView) plan.findViewById(R.id.tvalue)).getText().toString());
		assertEquals("Validity: 56 days", ((TextView) plan.findViewById(R.id.tvalidity)).getText().toString());
		// Clicking a plan's value must close the plan dialog and write the value into the amount
		// field of the form, which is still the earlier dialog.
		plan.findViewById(R.id.tvalue).performClick();
		idle();
		assertFalse(plans.isShowing());
		EditText amount = (EditText) ((TableRow) form.findViewById(R.id.tableRow3)).getChildAt(0);
		assertEquals("399", amount.getText().toString());
	}

	@Test
	public void planSearchRefusesBadOrUnknownMobile() {
		MainActivity main = signIn("9000000001", "1234");
		openOperator(main, R.id.linlayhrzrecharge, 17, 1);
		fill("98765", "");
		planIcon().performClick();
		// A five-digit number is refused at once with a toast. A well-formed number with no known
		// series yields the no-plans toast only after the lookup, hence the waitUntil.
		assertEquals("Invalid Mobile Number.", toast());
		fill("9111111111", "");
		planIcon().performClick();
		waitUntil(() -> "Sorry!!!\nTariff Plans not available for this Operator.".equals(toast()));
	}

	private void openOperator(MainActivity main, int tab, int count, int position) {
		click(main, tab);
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		assertEquals(count, grid.getAdapter().getCount());
		// performItemClick takes the item's view, so the adapter's own view for that position is
		// passed, with the position also used as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	private static EditText field(int row) {
		// Only rows 2 and 3 are addressed: 2 maps to tableRow2, and any other value maps to
		// tableRow3.
		return (EditText) ((TableRow) dialog().findViewById(row == 2 ? R.id.tableRow2 : R.id.tableRow3)).getChildAt(0);
	}

	private static void fill(String number, String amount) {
		field(2).setText(number);
		field(3).setText(amount);
	}

	private static View planIcon() {
		// The plan-search icon sits beside the amount field as the second child of row 3.
		return ((TableRow) dialog().findViewById(R.id.tableRow3)).getChildAt(1);
	}
}
