/*
 * Lets the user change their PIN. The button handler checks the old PIN against the one loaded
 * from default shared preferences into Apputils and builds a "Chgpin <old> <new>" command.
 * confirmCommand shows that command with the stored PIN masked, and on OK doRequest sends it on a
 * background thread. A Handler brings the reply back to the calling thread. If the reply contains
 * "change successfully", the new PIN is saved both to the "password" preference and to
 * Apputils.RECHARGE_REQUEST_PIN before getInfoDialog shows the reply.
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
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;

public class FragmentChangePin extends SherlockFragment {

	private View rootView;
	private Context contfrgchgpin;
	private TextView textnews;

	public FragmentChangePin() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_changepin, container,
				false);
		// Every dialog, toast and preferences lookup in this class uses this context, so it must
		// be set before any of them run.
		contfrgchgpin = container.getContext();

		Apputils.pagepos = 25;

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		textnews = (TextView) rootView.findViewById(R.id.textnews);
		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(contfrgchgpin);
		// The Apputils statics are filled here because the click handler and confirmCommand read
		// the PIN and doRequest reads the mobile number; missing preferences become empty strings.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid",
				"");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		/********** News Code Start **********/
		textnews.setVisibility(View.VISIBLE);
		// A marquee only scrolls while its view is selected, and it also needs the single-line,
		// ellipsize and horizontal-scrolling settings below; a repeat limit of -1 makes it scroll
		// forever.
		textnews.setSelected(true);

		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);

		String news = sharedPrefsdd.getString("newsmsg", "");
		textnews.setText(Html.fromHtml(news));

		/********** News Code End **********/

		final EditText chgedtoldpin = (EditText) rootView
				.findViewById(R.id.chgedtoldpin);
		final EditText chgedtnewpin = (EditText) rootView
				.findViewById(R.id.chgedtnewpin);
		final Button chgbtnpin = (Button) rootView.findViewById(R.id.chgbtnpin);
		chgbtnpin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String stroldpin = chgedtoldpin.getText().toString().trim();
				String strnewpin = chgedtnewpin.getText().toString().trim();

				// The old PIN must equal the stored PIN, ignoring case, and the new PIN must be
				// non-empty. For example, stored "1234", old "1234" and new "5678" give the
				// command "Chgpin 1234 5678".
				if (!stroldpin
						.equalsIgnoreCase(Apputils.RECHARGE_REQUEST_PIN)) {
					chgedtoldpin.setError("Please Enter Correct Pin");
				} else if (strnewpin.length() <= 0) {
					chgedtnewpin.setError("Please Enter Pin");
				} else {
					String comm;
					comm = "Chgpin " + stroldpin + " " + strnewpin;

					confirmCommand(comm);
					// The fields are cleared as soon as the dialog opens, whether or not the user
					// later confirms.
					chgedtoldpin.setText("");
					chgedtnewpin.setText("");
				}

			}
		});
		return rootView;
	}

	/**
	 * Shows the command for confirmation, and only the OK button sends it; because the dialog is
	 * not cancelable, one of its two buttons must close it.
	 */
	protected void confirmCommand(final String comm) {

		final Dialog dialog2 = new Dialog(contfrgchgpin);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView textcapt = ((TextView) dialog2
				.findViewById(R.id.textViewtitle1));
		textcapt.setText("Confirm Details");

		TextView textmsg = ((TextView) dialog2.findViewById(R.id.textViewmsg1));
		// One asterisk per character of the stored PIN, so "Chgpin 1234 5678" is shown as "Chgpin
		// **** 5678"; replace masks every " "+PIN occurrence, so a new PIN equal to the old one is
		// masked too.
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
					// A menupos of 1 selects the branch in the handler that saves the new PIN.
					doRequest(comm, 1);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgchgpin,
							"Error in sending request.", Toast.LENGTH_LONG)
							.show();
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

	private void doRequest(final String msg, final int menupos) throws Exception {

		final String URL = new String(
				"https://recharge-api.example/ReCharge/APIs.aspx?");
		final String parameter = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID");

		// This progress dialog is dismissed only in the handler's case 2, after the reply arrives.
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrgchgpin, "Sending Request!!!", "Please Wait...");
		Thread th = new Thread() {
			int waited = 0;

			// short delay, then send the request and hand its reply over to the handler
			public void run() {

				try {
					// Three 100 ms sleeps give a 300 ms pause before the request is sent.
					while (waited < 300) {
						sleep(100);
						waited = waited + 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				String final_parameter = new String(parameter);
				// URLEncoder turns spaces into '+', so "Chgpin 1234 5678" is inserted as
				// "Chgpin+1234+5678".
				final_parameter = final_parameter.replaceAll(
						"<message>", URLEncoder.encode(msg));
				final_parameter = final_parameter.replaceAll(
						"<mobile_number>",
						URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
				String res = "";
				try {
					res = CustomHttpClient.executeHttpGet(URL
							+ final_parameter);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure, res becomes this text so a message is still posted and the
					// progress dialog still closes.
					res = "Error in sending request.";
				}

				Message grpresp = Message.obtain();
				grpresp.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				grpresp.setData(b);

				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field is initialised while the thread object is constructed, on the thread that
			// called doRequest, so the no-arg Handler binds to that thread's Looper and
			// handleMessage can touch dialogs there.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						String res = grpmsg2.getData().getString("text");
						System.out.println("res=" + res);

						if (menupos == 1) {
							if (res != null
									&& res.contains("change successfully")) {
								// new PIN is the last word of the command ("Chgpin <old> <new>")
								String p = msg.trim();
								// Reversing, taking the first word and reversing again yields the
								// last word: "Chgpin 1234 5678" becomes "8765 4321 nipgC", then
								// "8765", then "5678".
								String fir = new StringBuffer(p).reverse()
										.toString().trim().split(" ")[0]
										.trim();
								String sec = new StringBuffer(fir).reverse()
										.toString().trim();

								SharedPreferences sharedPrefs1 = PreferenceManager
										.getDefaultSharedPreferences(contfrgchgpin);
								SharedPreferences.Editor editor = sharedPrefs1
										.edit();
								// commit writes synchronously; Apputils is updated too so that
								// later old-PIN checks and masking use the new PIN.
								editor.putString("password", sec);
								editor.commit();
								Apputils.RECHARGE_REQUEST_PIN = sec;

							}

							getInfoDialog(res);
						}else{
							getInfoDialog(res);
						}

						progressDialog.dismiss();
						break;
					}
				}
			};

		};
		th.start();

	}

	/**
	 * Shows a server reply in the shared custom dialog; ScrollingMovementMethod lets long replies
	 * scroll, and both buttons only dismiss it.
	 */
	private void getInfoDialog(String message) {

		final Dialog dialog2 = new Dialog(contfrgchgpin);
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
