/*
 * Shows a user's recent transactions, credit list or debit list in one ListView, chosen by tapping
 * one of three horizontal tabs. onCreateView copies the stored user id and password into Apputils
 * statics, starts the news marquee and loads the recent-transactions list at once. Each tab method
 * builds a GET URL carrying a command word plus the stored password, then calls doRequest with a
 * menu id of 1, 2 or 3. doRequest fetches on a worker thread and passes the raw reply to a handler
 * on the UI thread, which splits it into records and replaces the ListView's adapter.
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FragmentCrDrList extends SherlockFragment {
	private View rootView;
	/**
	 * Taken from the container in onCreateView and used for every toast, dialog, progress dialog
	 * and adapter, so the tab methods only work after onCreateView has run.
	 */
	private Context contfrgcrdr;
	/**
	 * One list serves all three tabs; each reply installs a fresh adapter, so the previous tab's
	 * rows are fully replaced.
	 */
	private ListView ListViewcrdr;
	/**
	 * The three underline views mark the selected tab; INVISIBLE rather than GONE keeps their
	 * space so the tab row does not shift.
	 */
	private TextView txtlinelast;
	private TextView txtlinecr;
	private TextView txtlinedr;
	private TextView textnews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_crdr_list, container,
				false);
		contfrgcrdr = container.getContext();

		Apputils.pagepos = 30;
		// Allows network calls on the main thread; the lists are fetched on a worker thread
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		LinearLayout linlayhrzlast = (LinearLayout) rootView
				.findViewById(R.id.linlayhrzlast);
		LinearLayout linlayhrzcr = (LinearLayout) rootView
				.findViewById(R.id.linlayhrzcr);
		LinearLayout linlayhrzdr = (LinearLayout) rootView
				.findViewById(R.id.linlayhrzdr);
		txtlinelast = (TextView) rootView.findViewById(R.id.txtlinelast);
		txtlinecr = (TextView) rootView.findViewById(R.id.txtlinecr);
		txtlinedr = (TextView) rootView.findViewById(R.id.txtlinedr);
		ListViewcrdr = (ListView) rootView.findViewById(R.id.ListViewCrDr);
		textnews = (TextView) rootView.findViewById(R.id.textnews);

		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(contfrgcrdr);
		// The tab methods read these statics to build their URLs; a missing preference gives an
		// empty string, which is still sent.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid",
				"");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		textnews.setVisibility(View.VISIBLE);
		// A marquee only scrolls while the view is selected, and a repeat limit of -1 makes it
		// scroll indefinitely.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);

		String news = sharedPrefsdd.getString("newsmsg", "");

		// The stored news text is treated as HTML, so tags in it are rendered rather than shown
		// literally.
		textnews.setText(Html.fromHtml(news));
		// Loads the recent list right away so the fragment never opens empty, matching the
		// underline made visible in methodLastlist.
		methodLastlist();
		linlayhrzlast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				methodLastlist();
			}
		});
		linlayhrzcr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				methodCreditlist();
			}
		});
		linlayhrzdr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				methodDebitlist();
			}

		});

		return rootView;
	}

	private void methodLastlist() {
		txtlinelast.setVisibility(View.VISIBLE);
		txtlinedr.setVisibility(View.INVISIBLE);
		txtlinecr.setVisibility(View.INVISIBLE);

		// The command word picks the server's list and the password follows it; URLEncoder turns
		// the space into "+", so the encoded message contains no "$" or "\" that replaceAll would
		// treat specially in a replacement.
		String comm = "Last5 " + Apputils.RECHARGE_REQUEST_PIN;
		String URL = new String("https://api.example/ReCharge/APIs.aspx?");
		String parameter = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID");
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(comm));
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		String fnlurl = URL + parameter;

		try {
			// Menu id 1 selects the nine-field transaction parser in the handler.
			doRequest(fnlurl, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}
	}

	private void methodCreditlist() {
		txtlinedr.setVisibility(View.INVISIBLE);
		txtlinecr.setVisibility(View.VISIBLE);
		txtlinelast.setVisibility(View.INVISIBLE);

		String comm = "crlist " + Apputils.RECHARGE_REQUEST_PIN;
		String URL = new String("https://api.example/ReCharge/APIs.aspx?");
		String parameter = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID");
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(comm));
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		String fnlurl = URL + parameter;

		try {
			// Menu id 2 shares the credit/debit parser with id 3; only the command word differs.
			doRequest(fnlurl, 2);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

	}

	private void methodDebitlist() {
		txtlinecr.setVisibility(View.INVISIBLE);
		txtlinedr.setVisibility(View.VISIBLE);
		txtlinelast.setVisibility(View.INVISIBLE);
		
		String comm = "dblist "+Apputils.RECHARGE_REQUEST_PIN;
		String URL = new String("https://api.example/ReCharge/APIs.aspx?");
		String parameter = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID");
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(comm));
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		String fnlurl = URL + parameter;

		try {
			// Menu id 3 selects the same credit/debit parser as id 2.
			doRequest(fnlurl, 3);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Both buttons only dismiss, and setCancelable(false) means back or an outside tap cannot
	 * close it, so the user must press one of them.
	 */
	private void getInfoDialog22(String message) {
		final Dialog dialog2 = new Dialog(contfrgcrdr);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = ((TextView) dialog2
				.findViewById(R.id.textViewtitle1));
		textViewtitle.setText("Info");

		TextView textViewmsg = ((TextView) dialog2
				.findViewById(R.id.textViewmsg1));
		textViewmsg.setText(message);
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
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

	// Waits briefly and fetches on a worker thread, then the handler lists the result on the UI thread
	private void doRequest(final String fnlurl, final int menuid)
			throws Exception {

		// Shown before the thread starts and dismissed only in the handler, so it stays up through
		// both the wait and the fetch.
		final ProgressDialog progressEvent = ProgressDialog.show(contfrgcrdr,
				"Sending Request!!!", "Please Wait...");

		new Thread() {
			@Override
			public void run() {

				int waited = 0;
				// Sleeps three times for 100 ms, about 300 ms in all; an interrupt ends the wait
				// early but the fetch still runs.
				while (waited < 300) {
					try {
						sleep(100);
						waited += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}

				String res = null; // stays null when the request fails
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e1) {e1.printStackTrace();}
				// The reply goes through the Bundle under "text", with what set to 2, the only
				// case the handler acts on.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field initializer runs while the Thread object is built, on the thread calling
			// doRequest, so the Handler binds to that thread's Looper and handleMessage runs
			// there, where touching views is allowed.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:

						String res = grpmsg2.getData().getString("text");
						if (menuid == 1) {
							List<String> detaillist = new ArrayList<String>();
							List<String> rechidlist = new ArrayList<String>();
							// A null reply or one without "<br>" leaves the list empty, and the
							// adapter is still replaced, clearing old rows.
							if (res != null && res.indexOf("<br>") >= 0) {
								String[] trnxArr = res.split("<br>");
								// The last piece after splitting is never parsed; for "A<br>B"
								// only A becomes a row.
								for (int i = 0; i < trnxArr.length - 1; i++) {
									trnxArr[i] = trnxArr[i].replaceAll("<br>","");
									// Commas are removed before splitting on "*", so a value such
									// as "1,000" shows as "1000".
									trnxArr[i] = trnxArr[i].replaceAll(",","");

									StringBuilder sb = new StringBuilder();
									String st="";
									// The label number comes from the record's index, so a skipped
									// record leaves a gap, such as (1) followed by (3).
									sb.append("( " + (i + 1) + " )\n");
									String[] txnItemsArr = trnxArr[i].split("\\*");
									// A record needs at least nine "*" fields; shorter ones are
									// dropped, and fields after the ninth are ignored.
									if (txnItemsArr.length > 8) 
									{
										// Keeps the text after the first ":" in upper case;
										// "Status:success" gives "SUCCESS", and with no ":"
										// indexOf gives -1, so the whole field is used.
										st=txnItemsArr[0].substring(txnItemsArr[0].indexOf(":") + 1,txnItemsArr[0].length()).toString().toUpperCase().trim();
										sb.append("Status : " + st);
										sb.append("\nTxn ID : " + txnItemsArr[1].trim());
										sb.append("\nMobile : " + txnItemsArr[2].trim());
										sb.append("\nOperator : " + txnItemsArr[3].trim().toUpperCase());
										sb.append("\nOpening Bal : " + txnItemsArr[4].trim());
										sb.append("\nAmount : " + txnItemsArr[5].trim());
										sb.append("\nClosing Bal : " + txnItemsArr[6].trim());
										sb.append("\nCommission : " + txnItemsArr[7].trim());
										sb.append("\nDate-Time:" + txnItemsArr[8].trim());
										
										rechidlist.add(txnItemsArr[1]);
										detaillist.add(sb.toString());
									}
								}
							}
							TansAdapter adapter = new TansAdapter(contfrgcrdr,detaillist);
							ListViewcrdr.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						else if (menuid == 2 || menuid == 3) {
							List<String> detaillist = new ArrayList<String>();
							if (res != null && res.indexOf("<br>") >= 0) {
								String[] trnxArr = res.split("<br>");
								for (int i = 0; i < trnxArr.length - 1; i++) {
									StringBuilder sb = new StringBuilder();
									sb.append("( " + (i + 1) + " )\n");
									String[] txnItemsArr = trnxArr[i].split("\\*");
									// Seven fields include a remark; six, or more than seven, fall
									// to the next branch with an empty remark, and fewer than six
									// are dropped.
									if (txnItemsArr.length == 7) 
									{
										sb.append("Amount : "+ txnItemsArr[0].trim());
										sb.append("\nCurrent Amt : "+ txnItemsArr[1].trim());
										sb.append("\nTxn Type : "+ txnItemsArr[2].trim());
										sb.append("\nUserName : "+ txnItemsArr[3].trim());
										sb.append("\nPaymentType : "+txnItemsArr[4].trim());
										sb.append("\nDate-Time:"+ txnItemsArr[5].trim());
										sb.append("\nRemark : "+txnItemsArr[6].trim());
										detaillist.add(sb.toString());
									} 
									else if (txnItemsArr.length > 5) 
									{
										sb.append("Amount : "+ txnItemsArr[0].trim());
										sb.append("\nCurrent Amt : "+ txnItemsArr[1].trim());
										sb.append("\nTxn Type : "+ txnItemsArr[2].trim());
										sb.append("\nUserName : "+ txnItemsArr[3].trim());
										sb.append("\nPaymentType : "+txnItemsArr[4].trim());
										sb.append("\nDate-Time:"+ txnItemsArr[5].trim());
										sb.append("\nRemark : "+"");
										detaillist.add(sb.toString());
									}

								}
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(contfrgcrdr, R.layout.crdrrow, detaillist);
							ListViewcrdr.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}

						// Dismissed after the adapter is set on both paths, so the progress dialog
						// clears even when nothing was parsed.
						progressEvent.dismiss();
						// Only a failed fetch shows the dialog; a reply that yields no rows just
						// shows an empty list.
						if (res == null) getInfoDialog22("Error in sending request.");

						break;

					default:
						break;
					}
				}

			};
		}.start();
	}

	/**
	 * Shows each preformatted string in one TextView of the crdrrow layout; used only for menu id
	 * 1.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private List<String> detaillist2;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public TansAdapter(Context homeScreenActivity,
				List<String> detaillist) {
			context = homeScreenActivity;
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the string at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// New rows are inflated once and keep their TextView in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.crdrrow, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView
						.findViewById(R.id.spinnerTarget56);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The holder is reset on every call, so the shared field only ever refers to the row
			// being bound.
			holder.row00.setText("" + detaillist2.get(position));
			return convertView;
		}

		public class ViewHolder {
			public TextView row00;
		}
	}
}
