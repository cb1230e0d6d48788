/*
 * Runs a money-movement screen with three panels: transfer, revert and payment request. Tapping a
 * header strip shows one panel, hides the other two and rewires that panel's buttons. Transfer and
 * revert build a space-separated command from mobile number, amount and the stored PIN, confirm it
 * with the PIN masked, and send it by HTTP GET on a worker thread. Payment request loads a bank
 * list, checks a form and POSTs it. The contact and child pickers fill the panel's mobile field,
 * and every network reply comes back to the main thread through a Handler and is shown in an info
 * dialog.
 */
package com.dorvivex.mobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reads the login mobile number and PIN into the static Apputils fields in onCreateView, and every
 * later request and the PIN masking depend on those fields.
 */
public class FragmentPayment extends SherlockFragment{

	/**
	 * The three panel containers; exactly one is VISIBLE at a time and the other two are GONE, set
	 * by the method of the tab that was tapped.
	 */
	private LinearLayout linlaytr,linlayrt,linlayreq;
	private View rootView;
	/**
	 * txtline* are the indicators under the three tab strips, toggled together with the panels;
	 * textnews is the scrolling news line.
	 */
	private TextView textnews,txtlinetr,txtlinert,txtlinereq;
	private Context contfrgpay;
	
	 /**
	  * Filled by FetchFromContact and cleared on each call, so both lists only ever hold the rows
	  * of the latest contact query.
	  */
	 private List<ContactBean> listc = new ArrayList<ContactBean>();
	 private List<String> nameListc = new ArrayList<String>();
	 /**
	  * Scratch values of the contact picker's item listener; fetchednumberc is reset to empty
	  * after each pick.
	  */
	 private String fetchednumberc = "";
	    private String cnumberc = "";
	    private ArrayAdapter<String> adapterc;
	  /**
	   * Shared by showChildList, the reply handler in doRequestChild and the TansAdapter2 built
	   * there, which reads this same list object.
	   */
	  private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so this one has to
	 * stay.
	 */
	public FragmentPayment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_payment, container, false);
		// Every dialog, toast, preference read and content query in this class uses this context.
		contfrgpay = container.getContext();
		Apputils.pagepos = 10;
		
		if (Build.VERSION.SDK_INT > 9) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
		LinearLayout linlayhrztr = (LinearLayout) rootView.findViewById(R.id.linlayhrztr);
		LinearLayout linlayhrzrt = (LinearLayout) rootView.findViewById(R.id.linlayhrzrt);
		LinearLayout linlayhrzreeq = (LinearLayout) rootView.findViewById(R.id.linlayhrzreeq);
		
		txtlinetr = (TextView) rootView.findViewById(R.id.txtlinetr);
		txtlinert = (TextView) rootView.findViewById(R.id.txtlinert);
		txtlinereq = (TextView) rootView.findViewById(R.id.txtlinereq);
		
		linlaytr = (LinearLayout) rootView.findViewById(R.id.linlaytr);
		linlayrt = (LinearLayout) rootView.findViewById(R.id.linlayrt);
		linlayreq = (LinearLayout) rootView.findViewById(R.id.linlayreq);
		textnews=(TextView) rootView.findViewById(R.id.textnews);
		
		
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgpay);
		// Both values default to empty when the keys are missing, and the request builders below
		// read them from Apputils rather than from preferences.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");
		
		linlayhrzreeq.setVisibility(View.VISIBLE);
		txtlinereq.setVisibility(View.VISIBLE);
		textnews.setVisibility(View.VISIBLE);
		// A marquee scrolls only while the view is selected, single-line and ellipsized with
		// MARQUEE; a repeat limit of -1 makes it loop without end.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		
		textnews.setFocusableInTouchMode(true);
		String news = sharedPrefsdd.getString("newsmsg", "");
		// The stored news text is treated as HTML, so tags in it are rendered and not shown
		// literally.
		textnews.setText(Html.fromHtml(news));
		
		// The transfer panel is the one shown first; each tap on a strip calls its method again
		// and attaches fresh listeners.
		methodTransfer();
		linlayhrztr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				methodTransfer();
			}
		});
		
		linlayhrzrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				methodRevert();
			}
		});
		
		linlayhrzreeq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				methodPaymentRequest();
			}
		});
		
		return  rootView;
	}
	
	
	/**
	 * Each call starts a new bank-list fetch and replaces the OK listener, and listdp is local to
	 * the call. The listener attached here therefore reads the list filled by this same call's
	 * fetch.
	 */
	@SuppressWarnings("deprecation")
	private void methodPaymentRequest() {
		txtlinert.setVisibility(View.INVISIBLE);
		txtlinereq.setVisibility(View.VISIBLE);
		txtlinetr.setVisibility(View.INVISIBLE);
		
		linlaytr.setVisibility(View.GONE);
		linlayrt.setVisibility(View.GONE);
		linlayreq.setVisibility(View.VISIBLE);
		
		final Spinner spinbanknam = (Spinner) rootView.findViewById(R.id.spinbanknam);
		final EditText edtprbank = (EditText) rootView.findViewById(R.id.edtprbank);
		final EditText edtpraccno = (EditText) rootView.findViewById(R.id.edtpraccno);
		final EditText edtprutrref = (EditText) rootView.findViewById(R.id.edtprutrref);
		final Spinner spinprpaytype = (Spinner) rootView.findViewById(R.id.spinprpaytype);
		final EditText edtpramnt = (EditText) rootView.findViewById(R.id.edtpramnt);
		final EditText edtprremark = (EditText) rootView.findViewById(R.id.edtprremark);
		Button BTN_OK111 = (Button) rootView.findViewById(R.id.BTN_OK111);
		
		final List<DthPayBean> listdp = new ArrayList<DthPayBean>();
		
		// The PIN is URL-encoded before it is placed in the query; the mobile number is inserted
		// as it stands, and Cmd is set to BNM.
		String URL = new String("https://topup-service.example/ReCharge/APIAndroid.aspx");
		String parameter = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID");
		parameter = parameter.replaceAll("<pinnumber>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
		parameter = parameter.replaceAll("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<comm>", "BNM");
		
		System.out.println("url=="+URL);
		final String url = URL+parameter;
		// Made on the calling main thread, so the posted Runnable that parses the reply and
		// touches the spinner runs on the main thread.
		final Handler handler = new Handler();
		// The bank list is fetched off the main thread; its reply, or its failure, is then read on it
		new Thread() {
			@Override
			public void run() {
				String reply = "";
				Exception failure = null;
				try {
					reply = CustomHttpClient.executeHttpGet(url);
				} catch (Exception e) {
					failure = e;
				}
				final String dthnm = reply;
				final Exception error = failure;
				handler.post(new Runnable() {
					@Override
					public void run() {
		try {
			if (error != null) {
				// Rethrowing sends a network failure into the same catch as a parse failure, so
				// both end with an empty list.
				throw error;
			}
			System.out.println("dth=="+dthnm);
			
			// The reply is a '#'-separated list of "id,name" pairs. The loop stops one short of
			// the array length, so the last element of the split is never parsed.
			String arr[] = dthnm.split("#");
			
			for(int i=0;i<arr.length-1;i++){
				// An entry such as "12 , Bank A" gives id "12" and name "Bank A". An entry with no
				// comma makes indexOf return -1, so substring throws and the catch below empties
				// the list.
				String idd = arr[i].substring(0, arr[i].indexOf(",")).trim();
				String nmm = arr[i].substring(arr[i].indexOf(",")+1, arr[i].length()).trim();
				
				DthPayBean dpb = new DthPayBean();
				dpb.setDpid(idd);
				dpb.setDpname(nmm);
				listdp.add(dpb);
			}
		}catch (Exception e1) {
			e1.printStackTrace();
			// Partial results are dropped, so the spinner is empty and the OK button later reports
			// that no bank is available.
			listdp.clear();
		}
		
		// The adapter is set even when the list is empty, which leaves the spinner blank but
		// usable.
		DthPayAdapter adapter = new DthPayAdapter(contfrgpay,  R.layout.spinner,listdp);
		spinbanknam.setAdapter(adapter);
		adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
		
		
		
		BTN_OK111.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String bnk = edtprbank.getText().toString().trim();
				final String acno = edtpraccno.getText().toString().trim();
				final String ref = edtprutrref.getText().toString().trim();
				final String amnt = edtpramnt.getText().toString().trim();
				String rem = edtprremark.getText().toString().trim();
				final String ptyp = spinprpaytype.getSelectedItem().toString().trim();
				
				// The regex accepts "100", "100.", "100.5" and ".5" and rejects signs, exponents
				// and commas, so the parseDouble below always gets a readable number.
				if(amnt.length()<=0 || !amnt.matches("\\d+\\.?\\d*|\\.\\d+")){
					Toast.makeText(contfrgpay, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
				}else if(Double.parseDouble(amnt)<=0){
					Toast.makeText(contfrgpay, "Amount should not be less then 0.", Toast.LENGTH_LONG).show();
				}else if(bnk.length()<=1){
					Toast.makeText(contfrgpay, "Please enter valid Bank Name.", Toast.LENGTH_LONG).show();
				}else if(ref.length()<=1){
					Toast.makeText(contfrgpay, "Please enter valid UTF/REF No.", Toast.LENGTH_LONG).show();
				}else if(acno.length()<=1){
					Toast.makeText(contfrgpay, "Please enter valid Account No.", Toast.LENGTH_LONG).show();
				}else{
					// A blank remark is sent as "NA" and never as an empty value.
					if(rem.length()<=0)
						rem  = "NA";
					
					final String remak = rem;
					
					if(listdp.size()<=0){
						Toast.makeText(contfrgpay, "Bank Name not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
					}else{
						// The spinner position indexes listdp directly, which holds because the
						// spinner's adapter was built from this same list; the bank's name is
						// sent, not its id.
						int poss = spinbanknam.getSelectedItemPosition();
						final String pbnm = (listdp.get(poss).getDpname()).trim();
						
						final ProgressDialog progressDialog =ProgressDialog.show(contfrgpay, "Sending Request!!!", "Please Wait...");
						Thread thread = new Thread() {
							// The Handler is built in a field initializer, which runs when new
							// Thread() is called here on the main thread, so handleMessage also
							// runs on the main thread.
							private Handler grpmessageHandler2 = new Handler() {
								public void handleMessage(Message grpmsg2) {
									super.handleMessage(grpmsg2);
									switch (grpmsg2.what) {
									case 2:
										String res = grpmsg2.getData().getString("text").trim();
										getInfoDialog(res);
										break;
									default:
										break;
									}
									// The form is cleared after every reply, including the "Error"
									// reply, and only then is the progress dialog dismissed.
									edtprbank.setText("");
									edtpraccno.setText("");
									edtprutrref.setText("");
									edtpramnt.setText("");
									edtprremark.setText("");
									progressDialog.dismiss();
								}
							};

							public void run() {
								Message grpresp = Message.obtain();
								grpresp.what = 2;
								String grptext = "Error";
								try {
									// The capacity of 1 is only a starting size; the list grows to
									// hold all eleven parameters.
									ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
									nameValuePairs.add(new BasicNameValuePair("Mob",Apputils.RECHARGE_REQUEST_MOBILENO));
									nameValuePairs.add(new BasicNameValuePair("pin",Apputils.RECHARGE_REQUEST_PIN));
									nameValuePairs.add(new BasicNameValuePair("Cmd","PayReq"));
									nameValuePairs.add(new BasicNameValuePair("Amount",amnt));
									nameValuePairs.add(new BasicNameValuePair("PBank",pbnm));
									nameValuePairs.add(new BasicNameValuePair("CBank",bnk));
									nameValuePairs.add(new BasicNameValuePair("CAC",acno));
									nameValuePairs.add(new BasicNameValuePair("TID",ref));
									nameValuePairs.add(new BasicNameValuePair("PType",ptyp));
									nameValuePairs.add(new BasicNameValuePair("Remark",remak));
									nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));

									grptext = CustomHttpClient.executeHttpPost("https://topup-service.example/ReCharge/APIAndroid.aspx",nameValuePairs);
									Bundle b = new Bundle();
									b.putString("text", grptext);
									grpresp.setData(b);
									
								} catch (Exception ex) {
									// Any failure during the POST reaches the user as the text
									// "Error" in the info dialog.
									grptext = "Error";
									Bundle b = new Bundle();
									b.putString("text", grptext);
									grpresp.setData(b);
									ex.printStackTrace();
								}
								grpmessageHandler2.sendMessage(grpresp);
							}
						};
						thread.start();
					}
				}
			}
		});
	}


	/**
	 * Shows the transfer panel and rewires its buttons; both pickers fill tredtmobile, and proceed
	 * builds a TFR command.
	 */
	@SuppressWarnings("deprecation")
	private void methodTransfer() {
		txtlinert.setVisibility(View.INVISIBLE);
		txtlinereq.setVisibility(View.INVISIBLE);
		txtlinetr.setVisibility(View.VISIBLE);
		
		linlaytr.setVisibility(View.VISIBLE);
		linlayrt.setVisibility(View.GONE);
		linlayreq.setVisibility(View.GONE);
		
		final EditText tredtmobile = (EditText) rootView.findViewById(R.id.tredtmobile);
		final EditText tredtamount = (EditText) rootView.findViewById(R.id.tredtamount);
		Button trbtnphbook = (Button) rootView.findViewById(R.id.trbtnphbook);
		Button trbtnphbookchild = (Button) rootView.findViewById(R.id.trbtnphbookchild);
		Button trbtnproceed = (Button) rootView.findViewById(R.id.trbtnproceed);
		
		tredtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
		
		trbtnphbook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FetchFromContact(tredtmobile);
			}
		});
		
		trbtnphbookchild.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showChildList(tredtmobile);
				
			}
		});
		
		trbtnproceed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String trretid = tredtmobile.getText().toString().trim();
				String tramnt = tredtamount.getText().toString().trim();
				
				
				 // The mobile number must be exactly 10 characters, the same length both pickers
				 // trim their numbers to.
				 if(trretid.length()!=10){
					 tredtmobile.setError("Invalid Mobile No.");
				 }else if(tramnt.length()<=0){
					 tredtamount.setError("Invalid Amount.");
				 }else{
					 double inttramnt = Double.parseDouble(tramnt);
					 if(inttramnt<=0){
						 tredtamount.setError("Invalid Amount.");
					 }else{
						 // Mobile 9876543210, amount 50 and PIN abcd give "TFR 9876543210 50
						 // abcd".
						 String comm = "TFR "+trretid + " " + tramnt + " " + Apputils.RECHARGE_REQUEST_PIN;
						 confirmCommand(comm);
						 // The fields are cleared as soon as the confirm dialog opens, so pressing
						 // cancel there also discards what was typed.
						 tredtmobile.setText("");
						 tredtamount.setText("");
					 }
				 }
			}
		});
	}

	
	
	/**
	 * Mirrors methodTransfer on the revert panel's views and builds a RET command.
	 */
	@SuppressWarnings("deprecation")
	private void methodRevert() {
				
		txtlinetr.setVisibility(View.INVISIBLE);
		txtlinert.setVisibility(View.VISIBLE);
		txtlinereq.setVisibility(View.INVISIBLE);
		
		linlayrt.setVisibility(View.VISIBLE);
		linlaytr.setVisibility(View.GONE);
		linlayreq.setVisibility(View.GONE);
		
		final EditText rtedtmobile = (EditText) rootView.findViewById(R.id.rtedtmobile);
		final EditText rtedtamount = (EditText) rootView.findViewById(R.id.rtedtamount);
		Button rtbtnphbook = (Button) rootView.findViewById(R.id.rtbtnphbook);
		Button rtbtnphbookchild = (Button) rootView.findViewById(R.id.rtbtnphbookchild);
		Button rtbtnproceed = (Button) rootView.findViewById(R.id.rtbtnproceed);
		
		rtedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
		
		rtbtnphbook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FetchFromContact(rtedtmobile);
			}
		});
		
		rtbtnphbookchild.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChildList(rtedtmobile);
			}
		});
		
		rtbtnproceed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String rtretid = rtedtmobile.getText().toString().trim();
				 String rtamnt = rtedtamount.getText().toString().trim();
				
				 // Uses the same rules as transfer: exactly 10 characters for the number and an
				 // amount above zero.
				 if(rtretid.length()!=10){
					 rtedtmobile.setError("Invalid Mobile No.");
				 }else if(rtamnt.length()<=0){
					 rtedtamount.setError("Invalid Amount.");
				 }else{
					 double intrtamnt = Double.parseDouble(rtamnt);
					 if(intrtamnt<=0){
						 rtedtamount.setError("Invalid Amount.");
					 }else{
						 // Mobile 9876543210, amount 20 and PIN abcd give "RET 9876543210 20
						 // abcd".
						 String comm = "RET "+rtretid + " " + rtamnt + " " + Apputils.RECHARGE_REQUEST_PIN;
						 confirmCommand(comm);
						 rtedtmobile.setText("");
						 rtedtamount.setText("");
					 }
				 }
			}
		});
	}
	
	
	/**
	 * Shows the command for confirmation, and only the OK button sends it; the dialog cannot be
	 * cancelled with back or an outside touch.
	 */
	protected void confirmCommand(final String comm) {
		final Dialog dialog = new Dialog(contfrgpay);
		final Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		TextView textTitle = (TextView) dialog.findViewById( R.id.textViewtitle1);
		textTitle.setText("Confirm Details");
		
		TextView textmsg = (TextView) dialog.findViewById( R.id.textViewmsg1);
		
		// Builds one '*' per PIN character. With PIN abcd, "TFR 9876543210 50 abcd" is shown as
		// "TFR 9876543210 50 ****".
		String maskedPw = "";
		for(int j=0;j<Apputils.RECHARGE_REQUEST_PIN.length();j++){
			maskedPw+="*";
		}
		
		String msg = comm.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);
		
		textmsg.setText(msg);
		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					// doRequest only starts a thread and returns, and it handles its own network
					// errors. This catch covers only failures raised while starting it.
					doRequest(Apputils.RECHARGE_REQUEST_MOBILENO,comm);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgpay, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Shows a progress dialog and waits about 300 ms on a worker thread. It then sends the command
	 * by GET and passes the reply, or a fallback text, to a main-thread Handler that formats it
	 * for the info dialog.
	 */
	private void doRequest(final String mob,final String msg) throws Exception {
		
		final ProgressDialog progressDialog =
				ProgressDialog.show(contfrgpay, "Sending Request!!!", "Please Wait...");
		Thread thread = new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:

						String res = grpmsg2.getData().getString("text");
						System.out.println("res="+res);

						progressDialog.dismiss();
						String spli = "\n" +"------------------------"+ "\n" ;
						// Each "</br>" becomes a line of dashes between newlines, so "OK</br>Bal
						// 100" shows as "OK", a dashed line, then "Bal 100".
						res = res.replace("</br>" ,spli);
						
						getInfoDialog(res);
						break;
					default:
						break;
					}
				}
			};
			public void run() {
				int waited = 0;
				// Three sleeps of 100 ms; an interrupt ends the wait early and the request is
				// still sent.
				while (waited < 300) {
					try {
						sleep(100);
						waited += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				String URL = new String("https://topup-service.example/ReCharge/APIs.aspx?");
				String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

				// The whole command, PIN included, is URL-encoded, since it contains spaces.
				parameter = parameter.replaceAll("<message>",URLEncoder.encode(msg));
				parameter = parameter.replaceAll("<mobile_number>",mob);
				
				String res = "";
				try {
					res = CustomHttpClient.executeHttpGet(URL+parameter);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure this text takes the reply's place, so the user sees it in the
					// same info dialog.
					res = "Error in sending request.";
				}
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		thread.start();
	}
	
	
	/**
	 * Reuses the customdialog layout with the title "Info"; both buttons only dismiss it, and the
	 * scrolling movement method lets a long reply scroll inside the text view.
	 */
	private void getInfoDialog(String message) {
		final Dialog dialog = new Dialog(contfrgpay);
		final Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView textTitle = (TextView) dialog.findViewById( R.id.textViewtitle1);
		textTitle.setText("Info");
		TextView textmsg = (TextView) dialog.findViewById( R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	
	
	 /**
	  * Opens the dialog first and then reads every phone row on the calling thread. The pick
	  * happens later in the item listener, so the returned value is whatever cnumberc held from an
	  * earlier pick, or empty.
	  */
	 public String FetchFromContact(final EditText edt) {
		 final Dialog contactDialog = new Dialog(
		            contfrgpay);
		    contactDialog.getWindow().setFlags(
		            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
		            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		    contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    LayoutInflater factory = (LayoutInflater) contfrgpay.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View dialogView = factory.inflate(R.layout.contactsearch, null);
		    contactDialog.setContentView(dialogView);
		    contactDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		    contactDialog.show();
		    final ListView listView = (ListView) dialogView.findViewById(R.id.ListView01);
		    listc.clear();
		       nameListc.clear();
		    ContentResolver cr = contfrgpay.getContentResolver();
		    // Each phone number is its own row, so a contact with two numbers shows up twice.
		    Cursor cursor = cr.query(Phone.CONTENT_URI, null, null, null,null);

		    while (cursor.moveToNext()) {

		     String displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		     String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
		     
		     
		     ContactBean contact = new ContactBean();
		          contact.setName(displayName);
		          contact.setPhoneNo(phoneNumber);
		          listc.add(contact);
		          // Row text is the name, a newline and the number; the item listener relies on
		          // that newline to find the number.
		          nameListc.add(displayName + "\n"+ phoneNumber);   // this list backs the adapter and its search filter
		         }
		    cursor.close();
		    adapterc = new ArrayAdapter<String>(contfrgpay, R.layout.contactrow,nameListc);
		      listView.setAdapter(adapterc);
		      listView.setTextFilterEnabled(true);
		      listView.setOnItemClickListener(new OnItemClickListener() {

		       @Override
		       public void onItemClick(final AdapterView<?> parent, final View view,
		         final int position, final long id) {
		        // For a row "Home\n+91 98765-43210", the text from the newline on, trimmed and
		        // stripped of non-digits, is "919876543210", and the last ten digits give
		        // "9876543210".
		        cnumberc = ((TextView) view).getText().toString();
		        cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
		        fetchednumberc = cnumberc;
		        fetchednumberc = fetchednumberc.trim();
		        fetchednumberc = SplRemoverInt(fetchednumberc);
		        
		        contactDialog.dismiss();
		        
		        // Longer numbers keep only their last ten digits, which drops a country prefix;
		        // shorter numbers are used as they are.
		        if(fetchednumberc.length()>10){
		        fetchednumberc = fetchednumberc.substring(fetchednumberc.length()- 10);
		        }
		        
		        edt.setText(fetchednumberc , BufferType.EDITABLE);
		        fetchednumberc="";
		       }
		      });
		      final EditText inputSearch = (EditText) dialogView.findViewById(R.id.EditText01);
		      inputSearch.addTextChangedListener(new TextWatcher() {

		       @Override
		       public void onTextChanged(final CharSequence cs, final int arg1, final int arg2,
		         final int arg3) {
		        // When user changed the Text
		        adapterc.getFilter().filter(cs);
		       }

		       @Override
		       public void beforeTextChanged(
		         final CharSequence arg0, final int arg1,
		         final int arg2, final int arg3) {
		       }

		       @Override
		       public void afterTextChanged(final Editable arg0) {
		       }
		      });
		      
		      // The rows are sorted by plain String order of the whole "name\nnumber" text, which
		      // is case-sensitive, so upper-case names come before lower-case ones.
		      if ((listc != null) && (listc.size() != 0)) {
		          adapterc.sort(new Comparator<String>() {

		           @Override
		           public int compare(String first, String second) {
		            return first.compareTo(second);
		           }
		          });
		         }
		     return cnumberc;
		   }
	
	/**
	 * Removes every non-digit character, so "+91 (98) 7" becomes "91987".
	 */
	public String SplRemoverInt(String input) {
        return input.replaceAll("[^\\d]", "");
      }
	
	
	
	/**
	 * Builds the GETCHILD query from the stored mobile number and the URL-encoded PIN. It clears
	 * chldlist and hands the request to doRequestChild, which fills the list and shows it.
	 */
	private void showChildList(final EditText tredtmobile) {
		String URL = new String("https://topup-service.example/ReCharge/APIAndroid.aspx");
		String parameter = new String("?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID");

		parameter = parameter.replaceAll("<message>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
		parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
		
		System.out.println(URL);
		
		chldlist.clear();
		try {
			doRequestChild(URL+parameter, tredtmobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Waits about 300 ms on a worker thread and then fetches the child list. It sends the raw
	 * reply, or null when the request failed, to a main-thread Handler that parses it and shows
	 * either the picker or a message.
	 */
	private void doRequestChild(final String message,final EditText tredtmobile) throws Exception {

		final ProgressDialog progressDialog = new ProgressDialog(contfrgpay);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread thread = new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						
						chldlist.clear();
						try {
							String res = grpmsg2.getData().getString("text");
							System.out.println("res=="+res);
							
							// Rows are parsed only when the reply is non-empty, contains '#' and
							// does not contain "other" in any letter case; otherwise chldlist
							// stays empty.
							if(res!=null && !res.equals("")){
								if(res.contains("#")){
									if(!res.toLowerCase().contains("other")){
										chldlist.clear();
										String charr[] = res.split("#");
										System.out.println("charr.length=="+charr.length);
										// Each '#' piece except the last is split on commas. "Shop
										// A,9876543210,150" gives name, phone and balance; "Shop
										// A,9876543210" gives balance "0"; any other count is
										// skipped.
										for(int i=0;i<charr.length-1;i++){
											String charr22[] = charr[i].split(",");
											if(charr22.length==3){
												String nm=charr22[0].trim();
												String ph=charr22[1].trim();
												String bl=charr22[2].trim();
												System.out.println(nm+"="+ph);
												ChildNameBean chb = new ChildNameBean();
												chb.setName1(nm);
												chb.setPhoneNo1(ph);
												chb.setChbal(bl);
												chldlist.add(chb);
											}else if(charr22.length==2){
												String nm=charr22[0].trim();
												String ph=charr22[1].trim();
												System.out.println(nm+"="+ph);
												ChildNameBean chb = new ChildNameBean();
												chb.setName1(nm);
												chb.setPhoneNo1(ph);
												chb.setChbal("0");
												chldlist.add(chb);
											}
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
						
						progressDialog.dismiss();
						if(chldlist.size()>0){
							final Dialog dialog2 = new Dialog(contfrgpay);
							final Window window2 = dialog2.getWindow();
							dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog2.setContentView(R.layout.contactsearch);
							dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
							
							ListView ListView01 = (ListView)dialog2.findViewById(R.id.ListView01);
							EditText EditText01 = (EditText)dialog2.findViewById(R.id.EditText01);
							// The search box from the shared layout is hidden because TansAdapter2
							// has no filter.
							EditText01.setVisibility(View.GONE);
							
							TansAdapter2 adapter = new TansAdapter2(contfrgpay, 
									chldlist,dialog2,tredtmobile);
							ListView01.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							dialog2.show();
						}else{
							// A null reply means the request failed, while a non-null reply that
							// produced no rows means there are no children to show.
							getInfoDialog(grpmsg2.getData().getString("text") == null ? "Error in sending request." : "Child not available.");
						}
						break;
					default:
						break;
					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				// Exactly one message is sent whether or not the GET succeeds, so the progress
				// dialog is always dismissed.
				String grptext = null; // stays null when the request fails
				try {
					grptext = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		thread.start();
	}
	
	
	/**
	 * Lists child accounts from the list passed in, showing name, phone and balance. Tapping a row
	 * closes the picker dialog and writes the phone number into the target field.
	 */
	public class TansAdapter2 extends BaseAdapter {

		private Context context;
		private List<ChildNameBean> translst11;
		private Dialog childDialog;
		private EditText  tredtmobile;
		private LayoutInflater inflater;
		
		
		public TansAdapter2(Context homeScreenActivity,List<ChildNameBean> translst, Dialog dialog2,EditText tredtmobile) {
			this.context = homeScreenActivity;
			this.translst11 = translst;
			this.childDialog = dialog2;
			this.tredtmobile = tredtmobile;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return translst11.size();
		}

		public Object getItem(int position) {
			// Returns the position as an Integer and not the bean; getView reads the list
			// directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views, and the ViewHolder in the tag saves repeating the view lookups for
		 * each row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;
			if (convertView == null) {

				vi = inflater.inflate(R.layout.childrow,parent, false);
				
				holder = new ViewHolder();
				
				holder.LinearLayout01 = (LinearLayout) vi.findViewById(R.id.LinearLayout01);
				holder.textname = (TextView) vi.findViewById(R.id.textname);
				holder.textphone = (TextView) vi.findViewById(R.id.textphone);
				holder.textbal = (TextView) vi.findViewById(R.id.textbal);
				
				
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			final ChildNameBean rm = translst11.get(position);
			holder.textname.setText(""+rm.getName1());
			holder.textphone.setText("" + rm.getPhoneNo1());
			holder.textbal.setText(""+rm.getChbal());
			
			

			// The listener is attached on every bind, so a recycled row always points at its
			// current bean.
			holder.LinearLayout01.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String mobn = rm.getPhoneNo1().trim();
					// Keeps the last ten characters of the trimmed phone text; unlike the contact
					// picker, non-digits are not removed first.
					if(mobn.length()>10)
						mobn = mobn.substring(mobn.length()-10);
					
					childDialog.dismiss();
					tredtmobile.setText(""+mobn);
				}
			});
			return vi;
		}

		
		/**
		 * Holds the row views found once per inflated row and stored in the row's tag.
		 */
		public class ViewHolder {
			
			public LinearLayout LinearLayout01;
			public TextView textname,textphone,textbal;
		}
	}
}
