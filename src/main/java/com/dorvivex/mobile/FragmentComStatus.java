/*
 * Hosts two forms that the user switches between by tapping two header layouts: one files a
 * complaint against a recharge ID, the other asks for a complaint's status. Each form builds a
 * space-separated command that ends with, or contains, the stored PIN that onCreateView loads from
 * default shared preferences into Apputils. confirmCommand shows the command with the PIN masked,
 * and on OK doRequest sends it, with the stored mobile number, on a background thread. A Handler
 * bound to the calling thread receives the reply, replaces each "</br>" with a dashed separator
 * line, and shows the result in an info dialog.
 */
package com.dorvivex.mobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;

public class FragmentComStatus extends SherlockFragment {

	private View rootView;
	private Context contfrgcom;
	private TextView textnews, txtlinecom, txtlinecomst;
	private LinearLayout linlaycom, linlaycomst;

	public FragmentComStatus() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_com_status, container,
				false);
		// Every dialog, toast and preferences lookup in this class uses this context.
		contfrgcom = container.getContext();

		// Permits everything in the StrictMode thread policy on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Apputils.pagepos = 3;

		final LinearLayout linlayhrzcom = (LinearLayout) rootView
				.findViewById(R.id.linlayhrzcom);

		final LinearLayout linlayhrzcomst = (LinearLayout) rootView
				.findViewById(R.id.linlayhrzcomst);

		txtlinecom = (TextView) rootView.findViewById(R.id.txtlinecom);
		txtlinecomst = (TextView) rootView.findViewById(R.id.txtlinecomst);

		linlaycom = (LinearLayout) rootView.findViewById(R.id.linlaycom);
		linlaycomst = (LinearLayout) rootView.findViewById(R.id.linlaycomst);

		textnews = (TextView) rootView.findViewById(R.id.textnews);
		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(contfrgcom);
		// Both forms put RECHARGE_REQUEST_PIN into their commands and doRequest is passed
		// RECHARGE_REQUEST_MOBILENO, so these must be loaded before either form is used; missing
		// values become empty strings.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid",
				"");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		/********** News Code Start **********/
		textnews.setVisibility(View.VISIBLE);
		// A marquee only scrolls while selected and single-line; a repeat limit of -1 makes it
		// scroll forever.
		textnews.setSelected(true);

		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);

		String news = sharedPrefsdd.getString("newsmsg", "");
		textnews.setText(Html.fromHtml(news));

		/********** News Code End **********/

		methodComplaint();

		// Tapping a header switches forms; the complaint form is shown first because
		// methodComplaint was called above.
		linlayhrzcom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				methodComplaint();
			}
		});

		linlayhrzcomst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				methodComStatus();
			}
		});

		return rootView;
	}

	/**
	 * INVISIBLE keeps the status marker's space in the layout, while GONE removes the status form
	 * entirely. Each call sets the proceed listener again, replacing the previous one, so repeated
	 * switching does not stack handlers.
	 */
	protected void methodComplaint() {
		txtlinecomst.setVisibility(View.INVISIBLE);
		txtlinecom.setVisibility(View.VISIBLE);

		linlaycom.setVisibility(View.VISIBLE);
		linlaycomst.setVisibility(View.GONE);

		final EditText comedtrechid = (EditText) rootView
				.findViewById(R.id.comedtrechid);
		final EditText comedtremark = (EditText) rootView
				.findViewById(R.id.comedtremark);

		final Button combtnproceed = (Button) rootView
				.findViewById(R.id.combtnproceed);
		combtnproceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rechid = comedtrechid.getText().toString().trim();
				String remk = comedtremark.getText().toString().trim();

				// A recharge ID is required, and an empty remark becomes "NA", so with ID "555"
				// and PIN "1234" the command is "com 555 1234 NA".
				if (rechid.length() <= 0) {
					comedtrechid.setError("Invalid Recharge ID.");
				} else {
					if (remk.length() <= 0) {
						remk = "NA";
					}
					String comm;
					comm = "com " + rechid + " "
							+ Apputils.RECHARGE_REQUEST_PIN + " " + remk;

					confirmCommand(comm);
					// The fields are cleared as soon as the dialog opens, whether or not the user
					// confirms.
					comedtrechid.setText("");
					comedtremark.setText("");
				}

			}
		});

	}

	/**
	 * This mirrors methodComplaint: it shows the status form and its marker and removes the
	 * complaint form from the layout.
	 */
	protected void methodComStatus() {
		txtlinecom.setVisibility(View.INVISIBLE);
		txtlinecomst.setVisibility(View.VISIBLE);

		linlaycomst.setVisibility(View.VISIBLE);
		linlaycom.setVisibility(View.GONE);

		final EditText comstedtrechid = (EditText) rootView
				.findViewById(R.id.comstedtrechid);
		final Button comstbtnproceed = (Button) rootView
				.findViewById(R.id.comstbtnproceed);
		comstbtnproceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rechcompid = comstedtrechid.getText().toString().trim();

				if (rechcompid.length() <= 0) {
					comstedtrechid.setError("Invalid Comp ID.");
				} else {
					String comm;
					// For example, complaint ID "777" with PIN "1234" gives "comstatus 777 1234".
					comm = "comstatus " + rechcompid + " "
							+ Apputils.RECHARGE_REQUEST_PIN;

					confirmCommand(comm);
					comstedtrechid.setText("");
				}

			}
		});

	}

	/**
	 * Shows the command for confirmation, and only OK sends it; the dialog is not cancelable, so a
	 * button must close it.
	 */
	protected void confirmCommand(final String comm) {

		final Dialog dialog2 = new Dialog(contfrgcom);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView textcapt = ((TextView) dialog2
				.findViewById(R.id.textViewtitle1));
		textcapt.setText("Confirm Details");

		TextView textmsg = ((TextView) dialog2.findViewById(R.id.textViewmsg1));
		// One asterisk per PIN character, so "com 555 1234 NA" is displayed as "com 555 **** NA"
		// while the unmasked comm is what gets sent.
		String maskedPw = "";
		for (int j = 0; j < Apputils.RECHARGE_REQUEST_PIN.length(); j++) {
			maskedPw += "*";
		}

		// show the command with the stored PIN masked
		String msg = comm.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " "
				+ maskedPw);
		textmsg.setText(msg);

		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, comm);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgcom, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}

				// The dialog closes whether or not doRequest threw.
				dialog2.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	/**
	 * Unlike the PIN-change fragment, the mobile number is passed in here, and the handler has no
	 * success branch; it only reformats and shows the reply.
	 */
	private void doRequest(String mob, String msg) throws Exception {

		final String URL = new String(
				"https://recharge-api.example/ReCharge/APIs.aspx?");
		final String parameter = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID");

		final ProgressDialog progressDialog = ProgressDialog.show(contfrgcom,
				"Sending Request!!!", "Please Wait...");
		Thread th = new Thread() {
			int waited = 0;

			// short delay, then send the request and hand its reply over to the handler
			public void run() {

				try {
					// Three 100 ms sleeps make a 300 ms pause before sending.
					while (waited < 300) {
						sleep(100);
						waited = waited + 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				String final_parameter = new String(parameter);
				// Spaces are encoded as '+', so "comstatus 777 1234" is inserted as
				// "comstatus+777+1234".
				final_parameter = final_parameter.replaceAll(
						"<message>", URLEncoder.encode(msg));
				final_parameter = final_parameter.replaceAll(
						"<mobile_number>", URLEncoder.encode(mob));
				String res = "";
				try {
					res = CustomHttpClient.executeHttpGet(URL
							+ final_parameter);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request still posts a message, so the progress dialog is always
					// dismissed.
					res = "Error in sending request.";
				}

				Message grpresp = Message.obtain();
				grpresp.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				grpresp.setData(b);

				grpmessageHandler2.sendMessage(grpresp);
			}

			// Initialised during thread construction on the caller's thread, so this no-arg
			// Handler runs handleMessage on that thread's Looper.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						String res = grpmsg2.getData().getString("text");
						System.out.println("res=" + res);

						progressDialog.dismiss();
						// The reply's "</br>" breaks become dashed lines in the plain TextView, so
						// "A</br>B" shows as A, a line of dashes, then B.
						String spli = "\n------------------------\n";
						res = res.replace("</br>", spli);
						getInfoDialog(res);
						break;
					}
				}
			};

		};
		th.start();

	}

	/**
	 * Shows the reformatted reply; ScrollingMovementMethod lets long multi-line replies scroll,
	 * and both buttons only dismiss.
	 */
	private void getInfoDialog(String message) {

		final Dialog dialog2 = new Dialog(contfrgcom);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView textcapt = ((TextView) dialog2
				.findViewById(R.id.textViewtitle1));
		textcapt.setText("Info");

		TextView textmsg = ((TextView) dialog2.findViewById(R.id.textViewmsg1));
		textmsg.setText(message);

		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}
}
