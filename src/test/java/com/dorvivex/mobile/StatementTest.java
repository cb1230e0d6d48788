/*
 * Checks the statement reports reached from drawer item 8: recharge, daily and ledger statements,
 * each a RechargeReportActivity with a date range and a submit button. Tests put records on the
 * server by sending commands, sign in, start a report activity, and use submit to press the button
 * and wait for a new adapter. The loop returns to a fresh main screen after each report, so
 * destroy must run on the old one first. One test moves the default time zone to check 24-hour
 * times and restores it in finally, and the last stops the server to see the failure toast.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StatementTest extends AppTest {

	@Test
	public void eachReportListsTheRunsRowsAndNoneForAnEmptyRange() throws Exception {
		send("Rr Airtel 9876543210 100 1234");
		send("TFR 9000000002 500 1234");
		MainActivity main = signIn("9000000001", "1234");
		Date now = new Date();
		// choice in the Statement dialog, the screen it opens, row count, then ids and texts of the first row's cells
		Object[][] reports = {
				{ R.id.relRechargeReport, RechargeReportActivity.class, 1, R.id.txtServiceName, "Airtel",
						R.id.txtMobileNo, "9876543210", R.id.txtAmount, "100.0", R.id.txtClosingBal, "9902.0",
						R.id.txtRequestDate, new SimpleDateFormat("dd/MM/yyyy").format(now) },
				{ R.id.relDailyStatement, DailyStatementReportsActivity.class, 1, R.id.txtOpeningBal, "10000.0",
						R.id.txtBookingIn, "100.0", R.id.txtCompayIn, "2.0", R.id.txtPaymentOut, "500.0",
						R.id.txtClosingBal, "9402.0", R.id.txtCreatedDate, new SimpleDateFormat("yyyy/MM/dd").format(now) },
				{ R.id.relStatementReport, StatementReportActivity.class, 3, R.id.txtRemark, "Mobile Airtel 9876543210",
						R.id.txtPaymentTypeId, "Recharge", R.id.txtAmount, "100.0", R.id.txtUserAmount, "9900.0",
						R.id.txtCreatedDate, new SimpleDateFormat("yyyy/MM/dd").format(now) } };
		for (Object[] expected : reports) {
			openDrawerItem(main, 8);
			// This picks the report in the Statement dialog. Robolectric only records the intent
			// that this starts, so the test starts the activity from it itself.
			clickInDialog((Integer) expected[0]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			Class<? extends RechargeReportActivity> screen = (Class) expected[1];
			assertEquals(screen.getName(), intent.getComponent().getClassName());
			RechargeReportActivity report = start(screen, intent);
			ListAdapter rows = submit(report);
			// The statement has three ledger rows: the recharge debit, its commission credit and
			// the 500 transfer. The daily report folds them into one row: 10000 less 100 plus 2.00
			// less 500 gives 9402.00. The statement lists oldest first, so its first row is the
			// recharge, with 9900 after it.
			assertEquals(expected[2], rows.getCount());
			View row = rows.getView(0, null, report.lazyList);
			for (int i = 3; i < expected.length; i += 2) {
				String cell = ((TextView) row.findViewById((Integer) expected[i])).getText().toString();
				// The check uses startsWith because the cells carry more than the expected prefix,
				// such as the time after a date.
				assertTrue(cell, cell.startsWith((String) expected[i + 1]));
			}
			pick(report, R.id.edtStartDT, 0, 1);
			// Months passed to updateDate are zero-based, so (0, 1) is 1 January and (11, 31) is
			// 31 December. The fields then show ISO dates.
			pick(report, R.id.edtEndDT, 11, 31);
			assertEquals("2020-01-01", text(report, R.id.edtStartDT));
			assertEquals("2020-12-31", text(report, R.id.edtEndDT));
			// The run's records carry the current time, so a range in 2020 holds none of them.
			assertEquals(0, submit(report).getCount());
			assertEquals("No Data Found between Selected Dates..!", toast());
			// Back from the report starts a new main screen, which shows up as the report's next
			// started intent.
			report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			destroy(main);
			// main is reassigned on each pass, so the lambda below uses shown, an effectively
			// final copy.
			main = start(MainActivity.class, shadowOf(report).getNextStartedActivity());
			MainActivity shown = main;
			waitUntil(() -> text(shown, R.id.textwallet).length() > 0);
		}
	}

	@Test
	public void reportTimesReadInTwentyFourHours() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// the phone in a zone where it is now afternoon (15:xx), so the run's records are made in the afternoon
		int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
		try {
			send("Rr Airtel 9876543210 100 1234");
			signIn("9000000001", "1234");
			String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			// the day's row starts at midnight, the ledger entry is the afternoon's
			assertEquals(today + " 00:00:00", firstCell(start(DailyStatementReportsActivity.class, null), R.id.txtCreatedDate));
			String entry = firstCell(start(StatementReportActivity.class, null), R.id.txtCreatedDate);
			// Allowing 15 or 16 covers the clock passing into the next hour during the run. A
			// 12-hour format would show 03 instead.
			assertTrue(entry, entry.matches(today + " 1[56]:\\d\\d:\\d\\d"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void reportTellsAFetchFailure() {
		signIn("9000000001", "1234");
		RechargeReportActivity report = start(RechargeReportActivity.class, null);
		// The screen is started before the server stops, so only the submit fetch fails.
		server.stop();
		assertEquals(0, submit(report).getCount());
		assertEquals("Unable to fetch data from server", toast());
		// The failure must not also show the empty-range toast.
		assertFalse(ShadowToast.showedToast("No Data Found between Selected Dates..!"));
	}

	private static String firstCell(RechargeReportActivity report, int id) {
		View row = submit(report).getView(0, null, report.lazyList);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/* The finished main screen goes, as Android destroys it, before the next one takes the static fragments. */
	private static void destroy(Activity finished) {
		// The activity is paused, stopped and destroyed in lifecycle order through the platform's
		// Instrumentation.
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(finished);
		instrumentation.callActivityOnStop(finished);
		instrumentation.callActivityOnDestroy(finished);
	}

	private static ListAdapter submit(RechargeReportActivity report) {
		ListView list = report.lazyList;
		ListAdapter before = list.getAdapter();
		click(report, R.id.btnSubmit);
		// submit waits on adapter identity, relying on each fetch setting a new adapter, even an
		// empty one, as the zero-count checks need.
		waitUntil(() -> list.getAdapter() != before);
		return list.getAdapter();
	}

	private static void pick(RechargeReportActivity report, int field, int month, int day) {
		click(report, field);
		DatePickerDialog picker = (DatePickerDialog) dialog();
		picker.updateDate(2020, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
