/*
 * Shows a recharge report for a chosen date range: two date fields are filled from picker dialogs,
 * and the submit button builds a request URL from those dates plus the user id and PIN saved in
 * shared preferences. JSONReportAsyncTask fetches that URL off the UI thread, turns each JSON
 * array element into a row through readRow, and stores the rows in recharge_report. On the UI
 * thread it then lists them through the adapter from reportAdapter. The request command, row
 * parsing and adapter are protected hooks, so a subclass can reuse the same screen and fetch flow
 * for a different report.
 */
package com.dorvivex.mobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReportActivity extends Activity {

	/**
	 * Views and report data.
	 */
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit;
	BaseAdapter adapterReport;
	/**
	 * Shared between threads: doInBackground clears and refills it, then onPostExecute hands it to
	 * a fresh adapter, so each submit replaces the previous rows.
	 */
	private LinkedList<Object> recharge_report = new LinkedList<Object>();
	ListView lazyList;
	private TextView textnews;

	/**
	 * For pick date as starting date
	 */
	private int pYear;
	/**
	 * Start picker state, using Calendar's zero-based month, so the value shown to the user is
	 * pMonth + 1.
	 */
	private int pMonth;
	private int pDay;
	private RelativeLayout relRechargeReport, relStatementReport,
			relDailyStatement;
	public Dialog dialogDailyStatement, dialogStatementReport,
			dialogRechargeReport;
/*For pick date as ending date*/
	private int pYear1;
	private int pMonth1;
	private int pDay1;
	/**
	 * get current date and time
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String startDT = df.format(c.getTime());
	Calendar c01 = Calendar.getInstance();
	SimpleDateFormat df01 = new SimpleDateFormat("yyyy-MM-dd");
	String endDT = df01.format(c01.getTime());

	/**
	 * To create a dialogue for start date picker
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Keeps the chosen date so the start picker can reopen on it, then writes it to
			// edtStartDT as yyyy-MM-dd.
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();
			String mth = "";
			String dth = "";
			// Pads single-digit parts by hand: month index 2 and day 7 give "-03-07", while month
			// index 10 and day 25 give "-11-25".
			if ((pMonth + 1) < 10) {
				mth = "0";

			}

			else
				mth = "";

			if (pDay < 10) {
				dth = "0";
			} else
				dth = "";
			StringBuilder SB = new StringBuilder().append(pYear).append("-")
					.append(mth).append((pMonth + 1)).append("-").append(dth)
					.append(pDay);
			edtStartDT.setText(SB.toString());
			System.out.println("Start Date Picker==" + SB.toString());
		}

		// Produces the same text that onDateSet writes right after it, so the field is set twice
		// to one value.
		private void updateDisplay() {

			String mth = "";
			String dth = "";
			if ((pMonth + 1) < 10) {
				mth = "0";

			}

			else
				mth = "";

			if (pDay < 10) {
				dth = "0";
			} else
				dth = "";
			StringBuilder SB = new StringBuilder().append(pYear).append("-")
					.append(mth).append((pMonth + 1)).append("-").append(dth)
					.append(pDay);
			edtStartDT.setText(SB.toString());
			System.out.println("Start Date Picker==Update===" + SB.toString());
		}
	};

	/**
	 * To create a dialogue for end date picker
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {

		/* Unused nested copy of this listener */
		private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				pYear1 = year;
				pMonth1 = monthOfYear;
				pDay1 = dayOfMonth;
				System.out.println("--------datepicker call--------");
				updateDisplay1();
				String mth = "";
				String dth = "";

				if ((pMonth1 + 1) < 10) {
					mth = "0";
				} else
					mth = "";

				if (pDay1 < 10) {
					dth = "0";
				} else
					dth = "";

				StringBuilder SB1 = new StringBuilder().append(pYear1).append("-")
						.append(mth).append((pMonth1 + 1)).append("-").append(dth)
						.append(pDay1);
				edtEndDT.setText(SB1.toString());
				System.out.println("End Date Picker==" + SB1.toString());
			}

			private void updateDisplay1() {
				String mth = "";
				String dth = "";

				if ((pMonth1 + 1) < 10) {
					mth = "0";
				} else
					mth = "";

				if (pDay1 < 10) {
					dth = "0";
				} else
					dth = "";

				StringBuilder SB = new StringBuilder().append(pYear1).append("-")
						.append(mth).append((pMonth1 + 1)).append("-").append(dth)
						.append(pDay1);
				edtEndDT.setText(SB.toString());
				System.out.println("End Date Picker==Update===" + SB.toString());
			}
		};

		// Same flow as the start listener, but it writes the end fields and edtEndDT.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear1 = year;
			pMonth1 = monthOfYear;
			pDay1 = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay1();
			String mth = "";
			String dth = "";

			if ((pMonth1 + 1) < 10) {
				mth = "0";

			}

			else
				mth = "";

			if (pDay1 < 10) {
				dth = "0";
			} else
				dth = "";

			StringBuilder SB = new StringBuilder().append(pYear1).append("-")
					.append(mth).append((pMonth1 + 1)).append("-").append(dth)
					.append(pDay1);
			edtEndDT.setText(SB.toString());
			System.out.println("End Date Picker==" + SB.toString());
		}

		private void updateDisplay1() {
			String mth = "";
			String dth = "";

			if ((pMonth1 + 1) < 10) {
				mth = "0";

			}

			else
				mth = "";

			if (pDay1 < 10) {
				dth = "0";
			} else
				dth = "";

			StringBuilder SB = new StringBuilder().append(pYear1).append("-")
					.append(mth).append((pMonth1 + 1)).append("-").append(dth)
					.append(pDay1);
			edtEndDT.setText(SB.toString());
			System.out.println("End Date Picker==Update===" + SB.toString());

		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_recharge_report);

		// On SDK levels above 9, turns off every StrictMode thread check for the UI thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		/** Initializing all views **/
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		lazyList = (ListView) findViewById(R.id.lazyList);
		textnews = (TextView) findViewById(R.id.textnews);

		/** Set the GMT time to indian TIme **/
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

		/** Current year, month and day for both pickers **/
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);

		// Both pickers open on the current day in the fixed GMT+5:30 zone. The text fields below
		// use the device's default zone, so near midnight the two can show different days.
		pYear1 = cal.get(Calendar.YEAR);
		pMonth1 = cal.get(Calendar.MONTH);
		pDay1 = cal.get(Calendar.DAY_OF_MONTH);

		/** Getting today date and load today date **/
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Pre-fills both fields with today, so submitting without picking anything requests a
		// single-day range.
		String date = df.format(Calendar.getInstance().getTime());
		System.out.println("start DTTTTT" + date);
		edtStartDT.setText("" + date);
		edtEndDT.setText("" + date);

		/** Getting user id and pin from Shared Preference **/
		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(RechargeReportActivity.this);
		// Copies the saved credentials into static Apputils fields, which the submit handler
		// reads. When nothing is saved they are empty strings and are still sent.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid",
				"");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		textnews.setVisibility(View.VISIBLE);
		// A MARQUEE ellipsis scrolls only while the view is selected, so setSelected(true) is what
		// starts the news ticker. A repeat limit of -1 makes it repeat without end.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		// The news text is stored as HTML and rendered with its markup. When the key is missing,
		// the ticker stays blank.
		String news = sharedPrefsdd.getString("newsmsg", "");
		textnews.setText(Html.fromHtml(news));

		edtStartDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The ids 1 and 2 are the cases in onCreateDialog, 1 for the start date and 2 for
				// the end date.
				showDialog(1);
			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(2);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the text fields, not the picker ints, so whatever text the fields hold at
				// click time is sent.
				String startDT = edtStartDT.getText().toString().trim();
				String endDT = edtEndDT.getText().toString().trim();
				// Both dates get the same fixed time-of-day suffix before URL encoding.
				String startdt = startDT + " " + "23:15:30";
				String enddt = endDT + " " + "23:15:30";
				/** Passing parameter through url **/
				String reportUrl = "https://recharge-portal.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID"
						.replace("<mobileno>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO))
						.replace("<pinnumber>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN))
						.replace("<startdt>", URLEncoder.encode(startdt))
						.replace("<enddt>", URLEncoder.encode(enddt))
						.replace("<cmd>", reportCommand());

				// Each click starts a new task. Tasks from quick repeated clicks all share
				// recharge_report.
				new JSONReportAsyncTask().execute(reportUrl);
			}
		});

	}

	/*
	 * The method creates a dialog box for the start date picker and end date
	 * picker
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 or 2 returns null, so no dialog is shown.
		Dialog dialog = null;
		switch (id) {
		case 1:
			System.out.println("=========case dialog start date-------");
			// showDialog creates each dialog once per id and reuses it afterwards, so the seed
			// values here apply only the first time it opens.
			dialog = new DatePickerDialog(RechargeReportActivity.this,
					pDateSetListener, pYear, pMonth, pDay);
			break;
		case 2:
			System.out.println("=========case dialog end date-------");
			dialog = new DatePickerDialog(RechargeReportActivity.this,
					pDateSetListener1, pYear1, pMonth1, pDay1);
			break;
		}
		return dialog;
	}

	/*
	 * Method using for the call hardware buttons
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and explicitly starts MainActivity. It returns true, so the key
		// is consumed rather than passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			Intent inte = new Intent(RechargeReportActivity.this,
					MainActivity.class);
			startActivity(inte);

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			// Home sends the whole task to the background without finishing this activity.
			moveTaskToBack(true);

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/*
	 * This is the report's async task method to fetch data from url
	 */
	class JSONReportAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created with the task, so every submit gets its own progress dialog.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				RechargeReportActivity.this);

		/*
		 * onPreExecute method set the message on progress bar
		 */
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress Dialog
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		/*
		 * doInBackground method fetches the report JSON from the url and
		 * fills the recharge_report LinkedList
		 */
		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Cleared on the worker thread before the request, so a failed fetch leaves an
				// empty list or only the rows parsed before the error.
				recharge_report.clear();
				String line = CustomHttpClient.executeHttpGet(params[0]);

				System.out.println("Line===>" + line);

				// The response must be a top-level JSON array. An object, empty text or malformed
				// text throws and ends in false.
				JSONArray jarray = new JSONArray(line);

				System.out.println("length is: " + jarray.length());

				// Rows keep the server's order. One bad element aborts the loop, but rows added
				// before it stay in the list.
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);
					recharge_report.add(readRow(jo));
				}
				// True means the whole array parsed, even if it held zero rows.
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;

		}

		/*
		 * onPostExecute method adding a LinkedList to adapter method
		 */
		
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// The "no data" toast appears only when the fetch succeeded and the array was empty. A
			// failure shows the other toast instead.
			if (result && recharge_report.size() <= 0)
				Toast.makeText(getApplication(),
						"No Data Found between Selected Dates..!",
						Toast.LENGTH_LONG).show();

			// The adapter is rebuilt even after a failure, so the list shows whatever
			// recharge_report holds, empty or partial.
			adapterReport = reportAdapter(recharge_report);
			lazyList.setAdapter(adapterReport);
			adapterReport.notifyDataSetChanged();

			if (!result) {

				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();

			}

		}

	}

	/*
	 * The report's command, one row read from its JSON, and the adapter listing
	 * the rows: the other statement reports override these three
	 */
	protected String reportCommand() {
		// Inserted into the URL without encoding, so an override should return plain URL-safe
		// text.
		return "RechargeInfo";
	}

	/**
	 * Receives the same list the task filled. An override must accept the row objects its own
	 * readRow returns.
	 */
	protected BaseAdapter reportAdapter(LinkedList rows) {
		return new LazyAdapterRechargeReportGridView(this, rows);
	}

	/**
	 * Every key is required: getString, getDouble or getInt throws on a missing or wrongly typed
	 * key, which fails the whole fetch.
	 */
	protected Object readRow(JSONObject jo) throws JSONException {
		ModelClassRechargeReport recharge = new ModelClassRechargeReport();

		recharge.setServiceName(jo.getString("ServiceName"));
		recharge.setMobileNo(jo.getString("MobileNo"));
		recharge.setOpeningBal(jo.getDouble("OpeningBal"));
		recharge.setAmount(jo.getDouble("Amount"));
		recharge.setClosingBal(jo.getDouble("ClosingBal"));
		// Commission and PSurcharge are kept as strings, while the other money values are read as
		// doubles.
		recharge.setCommission(jo.getString("Commission"));
		recharge.setSurcharge(jo.getDouble("Surcharge"));
		recharge.setPSurcharge(jo.getString("PSurcharge"));
		recharge.setIncentive(jo.getDouble("Incentive"));
		recharge.setRechargeType(jo.getString("RechargeType"));
		recharge.setRequestDate(jo.getString("RequestDate"));
		// Id and Status must be numbers, or strings that parse as numbers; anything else throws a
		// JSONException.
		recharge.setId(jo.getInt("Id"));
		recharge.setTransactionId(jo.getString("TransactionId"));
		recharge.setClientTxid(jo.getString("ClientTxid"));
		recharge.setSource(jo.getString("Source"));
		recharge.setCircle(jo.getString("Circle"));
		recharge.setStatus(jo.getInt("Status"));
		return recharge;
	}

}
