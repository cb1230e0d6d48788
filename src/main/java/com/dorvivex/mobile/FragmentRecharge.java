/*
 * Drives a recharge screen: on creation it copies the stored user id and PIN into Apputils,
 * fetches a news ticker and a wallet balance over HTTP, and shows a grid of providers for one of
 * four tabs (mobile, STV, postpaid, DTH). Tapping a provider opens an entry dialog. Its OK handler
 * checks the fields, builds a space-separated command with getCommandString, and shows that
 * command with the PIN masked. On confirmation the command is sent from a worker thread and the
 * reply is shown. Mobile-style dialogs can fill the number from the phone's contacts and the
 * amount from a plan list; the plan list comes from an operator/circle lookup followed by a plan
 * request. Network results come back on the UI thread through AsyncTask callbacks or Handlers, and
 * all dialogs share the editText1 and editText2 fields, which point at the inputs of the most
 * recently built entry dialog.
 */
package com.dorvivex.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.devsmart.android.ui.HorizontalListView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecharge extends SherlockFragment {
	private View rootView ;
	/**
	 * Static and taken from MainActivity.contMain on every onCreateView, so all instances share
	 * it; showLayoutPlan casts it to Activity, so it must be an Activity for the plan dialog to
	 * size itself.
	 */
	private static Context context;
	private ImageView imgView,imgViewplan;
	/**
	 * Reassigned by getEditText1/getEditText2 each time a dialog is built; getMyDialog's
	 * validation, getCommandString, the contact picker and the plan list all read them.
	 */
	private EditText editText1,editText2;
	private GridView gridView1;
	private TextView txtlinerecharge,txtlinerechargestv,txtlinerechargepp,txtlinedth;
	/**
	 * Static, so the label and image arrays of the tab shown last are shared by every instance;
	 * each tab method replaces both before building its adapter.
	 */
	static Integer[] mThumbIdsfinalrech = {};
	static String[] menuItemsrech = {};
	/**
	 * Holds the entry dialog opened last; the OK and Cancel handlers of getMyDialog dismiss
	 * through this field, not through their own local dialog.
	 */
	private Dialog myDialog;
	private TextView textnews,textwallet,textusrtyp,texttype;
	private TableRow tableRowbottom;
	private Button btnbalrefresh;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmenthome, container, false);
		context = MainActivity.contMain;
		Apputils.pagepos=1;
		// On API levels above 9 this lifts every StrictMode thread-policy check for the calling
		// (UI) thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		LinearLayout linlayhrzrecharge = (LinearLayout)rootView.findViewById(R.id.linlayhrzrecharge);
		LinearLayout linlayhrzrechargestv = (LinearLayout)rootView.findViewById(R.id.linlayhrzrechargestv);
		LinearLayout linlayhrzrechargepp = (LinearLayout)rootView.findViewById(R.id.linlayhrzrechargepp);
		LinearLayout linlayhrzdth = (LinearLayout)rootView.findViewById(R.id.linlayhrzdth);

		txtlinerecharge = (TextView)rootView.findViewById(R.id.txtlinerecharge);
		txtlinerechargestv = (TextView)rootView.findViewById(R.id.txtlinerechargestv);
		txtlinerechargepp = (TextView)rootView.findViewById(R.id.txtlinerechargepp);
		txtlinedth = (TextView)rootView.findViewById(R.id.txtlinedth);
		gridView1 = (GridView)rootView.findViewById(R.id.gridView1);
		textnews=(TextView)rootView.findViewById(R.id.textnews);
		tableRowbottom=(TableRow)rootView.findViewById(R.id.tableRowbottom);
		textusrtyp=(TextView)rootView.findViewById(R.id.textusrtyp);
		texttype=(TextView)rootView.findViewById(R.id.texttype);
		btnbalrefresh=(Button)rootView.findViewById(R.id.btnbalrefresh);
		textwallet=(TextView)rootView.findViewById(R.id.textwallet);


		// Kept as the app name for the fallback ticker text in DownloadNews.
		mess = getResources().getString(R.string.app_name);

		// The id and PIN must be in Apputils before updatenews and updateBalance run, because both
		// build their request URLs from these values; a missing key gives an empty string.
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(context) ;
		Apputils.RECHARGE_REQUEST_MOBILENO  = sharedPrefsdd.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");


		tableRowbottom.setVisibility(View.VISIBLE);
		String utyp = sharedPrefsdd.getString("ut_type", "");
		String usrnm = sharedPrefsdd.getString("un_name", "");
		textusrtyp.setText(""+utyp);
		texttype.setText(""+usrnm);

		// The marquee only scrolls while the view is selected, so setSelected(true) is needed; a
		// repeat limit of -1 makes it scroll without end.
		textnews.setVisibility(View.VISIBLE);
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		updatenews();
		updateBalance();

		btnbalrefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateBalance();	
			}
		});



		// Shows the mobile tab first; the four header listeners below switch tabs by calling the
		// matching method again.
		methodRecharge();

		linlayhrzrecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				methodRecharge();
			}
		});

		linlayhrzrechargestv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				methodRechargeSTV();
			}
		});

		linlayhrzrechargepp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				methodRechargePP();
			}
		});

		linlayhrzdth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				methodDth();
			}
		});

		return rootView;
	}



	/**
	 * Sends "bal <PIN>" for the stored mobile number; the reply is parsed in
	 * DownloadBalance.onPostExecute and shown in textwallet.
	 */
	private void updateBalance() {
		String message="bal "+Apputils.RECHARGE_REQUEST_PIN;
		String baseUrl = new String("https://api.example/ReCharge/APIs.aspx?");
		String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
		// The message is URL-encoded, e.g. "bal 1234" becomes "bal+1234"; the encoded text has no
		// "$" or "\", which replaceAll would treat specially in a replacement.
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
		parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
		String fnlurl=baseUrl+parameter;
		DownloadBalance taskbal = new DownloadBalance();
		taskbal.execute(new String[] { fnlurl });	
	}



	/**
	 * Fetches a URL on a background thread and writes the parsed balance to textwallet on the UI
	 * thread.
	 */
	public class DownloadBalance extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			// Each URL overwrites response, so only the last one's reply is returned; a failed
			// request yields an empty string.
			for (String url : urls) {
				try {			
					response = CustomHttpClient.executeHttpGet(url);
				}catch (Exception e) {
					response = "";
					e.printStackTrace();		
				}	
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The amount follows the last "is" in the reply
				if(result.toLowerCase().contains("balance")){
					// Example: "Your balance is Rs 250.50" gives " Rs 250.50" after the last "is",
					// then "250.50" once "Rs" and spaces are removed. If "is" never occurs,
					// lastIndexOf gives -1 and the cut starts at index 1.
					String bal2=result.substring(result.lastIndexOf("is")+2,result.length()).trim().replace("Rs", "").trim();
					textwallet.setText(""+bal2);
				}
				else{
					// Any reply without "balance" (any case), including an empty one after a
					// failed request, clears the wallet text.
					textwallet.setText("");
				}

			}catch(Exception e){
				e.printStackTrace();
				textwallet.setText("");
			}
		}
	}


	/**
	 * Sends "news <PIN>" in the same URL form as updateBalance; DownloadNews shows and stores the
	 * reply.
	 */
	private void updatenews() {
		String message="news "+Apputils.RECHARGE_REQUEST_PIN;
		String baseUrl = new String("https://api.example/ReCharge/APIs.aspx?");
		String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
		parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
		String fnlurl=baseUrl+parameter;
		DownloadNews tasknews = new DownloadNews();
		tasknews.execute(new String[] { fnlurl });	
	}

	private String mess="";
	public class DownloadNews extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			for (String url : urls) {
				try {			
					response = CustomHttpClient.executeHttpGet(url);
				}catch (Exception e) {
					response = "";
					e.printStackTrace();		
				}	
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// A non-empty reply is repeated three times with space runs between copies, so the
				// marquee has a long line to scroll.
				if (result != null&&!result.equals("")) {
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context) ;
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// The same text is saved under "newsmsg" with commit(), which writes
					// synchronously, before it is shown.
					editor.putString("newsmsg", result.trim()+"                           "+result.trim()+"                                  "+result.trim());
					editor.commit();			
					textnews.setText(Html.fromHtml(result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
				}
				else{
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context) ;
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("newsmsg", "Welcome To "+mess+"                           Welcome To "+mess+"                                  Welcome To "+mess+"                                  ");
					editor.commit();			
					textnews.setText("Welcome To "+mess+"                           Welcome To "+mess+"                                  Welcome To "+mess+"                                  ");

				}

			} catch (Exception e) {
				e.printStackTrace();	
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context) ;
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("newsmsg", "Welcome To "+mess+"                           Welcome To "+mess+"                                  Welcome To "+mess+"                                  ");
				editor.commit();
				textnews.setText("Welcome To "+mess+"                           Welcome To "+mess+"                                  Welcome To "+mess+"                                  ");
			}

		}
	}

	/**
	 * Switches to the mobile tab: only its underline is visible, the grid gets the mobile labels
	 * and images, and a tap opens the entry dialog with menu id 1.
	 */
	private void methodRecharge() {
		txtlinerecharge.setVisibility(View.VISIBLE);
		txtlinerechargestv.setVisibility(View.INVISIBLE);
		txtlinerechargepp.setVisibility(View.INVISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);

		// Labels and images are parallel arrays; position N in the grid must refer to the same
		// provider in both arrays and in mobileProviderArray, which getCommandString indexes by
		// position.
		menuItemsrech=mobileProviderArray;
		mThumbIdsfinalrech=mobileProviderArrayImages;
		// The labels go through Apputils.arrayToString and are split on commas; the split result
		// is what the grid shows and what the click handler reads.
		menuItemsrech = Apputils.arrayToString(menuItemsrech).split(",");
		final MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(context, menuItemsrech, mThumbIdsfinalrech);
		gridView1.setAdapter(maarech);
		maarech.notifyDataSetChanged();
		// Setting a new listener replaces the previous tab's, so taps always use the current tab's
		// menu id.
		gridView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> aa, View v, int position, long id) {
				// The label is only shown in the dialog; the command later uses the tab's source
				// array at the same position.
				final String selectedoperatorname= menuItemsrech[position];
				getMobileDialog(selectedoperatorname,1,position);
			}
		});
	}

	/**
	 * Same as methodRecharge for the STV list, using menu id 3.
	 */
	private void methodRechargeSTV() {
		txtlinerecharge.setVisibility(View.INVISIBLE);
		txtlinerechargestv.setVisibility(View.VISIBLE);
		txtlinerechargepp.setVisibility(View.INVISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		menuItemsrech=stvProviders;
		mThumbIdsfinalrech=stvProvidersImages;
		menuItemsrech = Apputils.arrayToString(menuItemsrech).split(",");
		final MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(context, menuItemsrech, mThumbIdsfinalrech);
		gridView1.setAdapter(maarech);
		maarech.notifyDataSetChanged();
		gridView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> aa, View v, int position, long id) {
				final String selectedoperatorname= menuItemsrech[position];
				getMobileDialog(selectedoperatorname,3,position);
			}
		});
	}


	/**
	 * Same as methodRecharge for the postpaid list, using menu id 4.
	 */
	private void methodRechargePP() {
		txtlinerecharge.setVisibility(View.INVISIBLE);
		txtlinerechargestv.setVisibility(View.INVISIBLE);
		txtlinerechargepp.setVisibility(View.VISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		menuItemsrech=postpaidProviderArray;
		mThumbIdsfinalrech=postpaidProviderArrayImages;
		menuItemsrech = Apputils.arrayToString(menuItemsrech).split(",");
		final MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(context, menuItemsrech, mThumbIdsfinalrech);
		gridView1.setAdapter(maarech);
		maarech.notifyDataSetChanged();
		gridView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> aa, View v, int position, long id) {
				final String selectedoperatorname= menuItemsrech[position];
				getMobileDialog(selectedoperatorname,4,position);
			}
		});
	}

	/**
	 * Builds a mobile, STV or postpaid entry dialog: getMyDialog supplies the title and OK/Cancel
	 * logic, and this method adds the provider label, a number field with a contacts icon and an
	 * amount field with a plan-search icon.
	 */
	protected void getMobileDialog(String selectedoperatorname, int i, int position) {
		// Assigned before the rows are filled so the Cancel and OK handlers, which read myDialog,
		// dismiss this dialog.
		myDialog = getMyDialog(i,position); 
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView(selectedoperatorname));
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The number field gets numeric input and a filter built with 0 and 10; getMyDialog's OK
		// handler demands exactly 10 characters.
		editText1.setFilters(new InputFilter[] {new InputFilterMinMaxLength(0, 10)});
		editText1.setHint("Mobile No");
		editText1.setHintTextColor(Color.RED);

		imgView = getImgView();
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		// The contacts icon opens the picker, which writes the chosen number back into editText1.
		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FetchFromContact();
			}
		}); 

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] {new InputFilterMinMaxLength(0, 8)});
		editText2.setHint("Amount");
		editText2.setHintTextColor(Color.RED);
		imgViewplan = getImgViewplan();
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText2);
		tableRow3.addView(imgViewplan);
		imgViewplan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String mobile=editText1.getText().toString().trim();
				// A plan search needs exactly 10 characters after trimming; otherwise only a toast
				// is shown.
				if(!(mobile.length()==10)){
					Toast.makeText(context, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				}
				else{
					SearchPlan(mobile);
				}
			}
		}); 

		myDialog.show();
	}


/**
 * Switches to the DTH tab and opens getDTHDialog with menu id 2 on a tap.
 */
protected void methodDth() {
	txtlinerecharge.setVisibility(View.INVISIBLE);
	txtlinerechargestv.setVisibility(View.INVISIBLE);
	txtlinerechargepp.setVisibility(View.INVISIBLE);
	txtlinedth.setVisibility(View.VISIBLE);
	menuItemsrech=dthProviders;
	mThumbIdsfinalrech=dthProvidersImages;
	menuItemsrech = Apputils.arrayToString(menuItemsrech).split(",");
	final MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(context, menuItemsrech, mThumbIdsfinalrech);
	gridView1.setAdapter(maarech);
	maarech.notifyDataSetChanged();
	gridView1.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> aa, View v, int position, long id) {
			final String selectedoperatorname= menuItemsrech[position];
			getDTHDialog(selectedoperatorname,2,position);
		}
	});
}



/**
 * Builds the DTH entry dialog: an account field and an amount field, with no contacts or plan
 * icons.
 */
protected void getDTHDialog(String selectedoperatorname, int i, int position) {
	myDialog = getMyDialog(i,position); 
	TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
	tableRow1.addView(getTextView(selectedoperatorname));
	editText1 = getEditText1();
	editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	// The account field uses a filter built with 0 and 16; the OK handler accepts more than 4
	// characters.
	editText1.setFilters(new InputFilter[] {new InputFilterMinMaxLength(0, 16)});
	editText1.setHint("Account No");
	editText1.setHintTextColor(Color.RED);

	TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
	tableRow2.addView(editText1);

	editText2 = getEditText2();
	editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
	editText2.setFilters(new InputFilter[] {new InputFilterMinMaxLength(0, 8)});
	editText2.setHint("Amount");
	editText2.setHintTextColor(Color.RED);

	TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
	tableRow3.addView(editText2); 
	myDialog.show();
}





/**
 * Shows msg in the shared custom dialog layout with title "Info"; both buttons just close it, and
 * it cannot be cancelled with back.
 */
private void getInfoDialog(String msg) {
	final Dialog dialog = new Dialog(context);
	dialog.getWindow();
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.customdialog);
	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
	text.setText("Info");
	TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
	textmsg.setText(msg);
	// Lets a long reply scroll inside the message view.
	textmsg.setMovementMethod(new ScrollingMovementMethod());

	
	dialog.setCancelable(false);
	Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
	buttonOK.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}); 
	Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
	buttonCancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}); 

	dialog.show();
}

/**
 * Joins a command prefix, the provider name at pos in the tab's source array, the two field texts
 * and the PIN, separated by spaces. The prefix follows menuid: 1 "Rr", 2 "DTH", 3 "STV", 4 "PP".
 * Any other id gives an empty command.
 */
private String getCommandString(int menuid, int pos) {	
	String command="";
	String value1="";
	String value2="";

	if (editText1!=null) {
		value1 = editText1.getText().toString();	
	}
	if (editText2!=null) {
		value2=editText2.getText().toString();	
	}

	// Example: menuid 1, number "9876543210", amount "100" gives "Rr <mobileProviderArray[pos]>
	// 9876543210 100 <PIN>".
	if (menuid == 1) {
		command = "Rr " + mobileProviderArray[pos]
				+ " " + value1+" " + value2 +" "+Apputils.RECHARGE_REQUEST_PIN;

	}else if (menuid == 2) {
		command = "DTH " + dthProviders[pos] + " "
				+ value1+" " + value2 +" "+Apputils.RECHARGE_REQUEST_PIN;
		
	} else if (menuid == 3) {
		command = "STV " + stvProviders[pos] + " "
				+ value1+" " + value2 +" "+Apputils.RECHARGE_REQUEST_PIN;
		
	} else if (menuid == 4) {
		command = "PP " + postpaidProviderArray[pos] + " "
				+ value1+" " + value2 +" "+Apputils.RECHARGE_REQUEST_PIN;
		
	}
	// The fields are cleared only after their text has been read into the command.
	reset();
	return command;
}

private void reset() {
	if (editText1!=null) {
		editText1.setText("");
	}
	
	if (editText2!=null) {
		editText2.setText("");
	}
}




/**
 * Shows the command for confirmation; OK sends it unchanged through doRequest, Cancel drops it,
 * and the dialog cannot be cancelled with back.
 */
void createConfirmDialog(final String message) {
	final Dialog dialog = new Dialog(context);
	dialog.getWindow();
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.customdialog);
	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
	text.setText("Confirm Details");
	// The PIN is shown masked in the confirmation text
	String maskedPw="";
	// Builds one "*" per PIN character, e.g. a 4-character PIN gives "****".
	for(int i=0; i<Apputils.RECHARGE_REQUEST_PIN.length();i++){
		maskedPw=maskedPw+"*";
	}
	// Each space-preceded occurrence of the PIN in the shown text is replaced; the string passed
	// to doRequest still holds the real PIN.
	String msg=message.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);
	TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
	textmsg.setText(msg);

	dialog.setCancelable(false);
	Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
	buttonOK.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// A failure while starting the request shows a toast; the dialog is dismissed
				// either way.
				doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, message);
			}catch(Exception ex) {
				ex.printStackTrace();
				Toast.makeText(context, "Error in sending request.", Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		}
	}); 
	Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
	buttonCancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}); 

	dialog.show();
}


/**
 * Shows a progress dialog, sends the command from a worker thread, and shows the server reply or
 * an error text in getInfoDialog.
 */
private void doRequest(final String mobileNumber, final String message)throws Exception {

	final ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();

	Thread t = new Thread() {
		@Override
		public void run() {
			String text="";
			try {
				String URL = new String("https://api.example/ReCharge/APIs.aspx?");
				String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
				// Encoded the same way as in updateBalance; the mobile number is inserted as
				// given.
				parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
				parameter = parameter.replaceAll("<mobile_number>", mobileNumber);

				text = CustomHttpClient.executeHttpGet(URL+parameter);

			}catch (InterruptedException e) {
				e.printStackTrace();
				// Both catch blocks set the same error text, so the handler always has a message
				// to show.
				text="Error in sending request.";
			}catch (Exception e) {
				e.printStackTrace();
				text="Error in sending request.";
				e.printStackTrace();
			}

			// Message id 2 is the only case the handler below acts on.
			Message response = Message.obtain();
			response.what = 2;
			Bundle b = new Bundle();
			b.putString("text",text);
			response.setData(b);
			messageHandler.sendMessage(response);
		}  

		// Created during the thread object's construction, which runs on the UI thread, so this
		// Handler delivers to the UI thread's looper.
		private Handler messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:  	  			
					try {
						// The reply is shown in the info dialog; any failure becomes a toast, and
						// the progress dialog is closed in both cases.
						String sms = msg.getData().getString("text").trim();
						getInfoDialog(""+sms);
					}catch(Exception e) {
						Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
					}
					progressDialog.dismiss();
					break;
				}
			}
		};
	};
	t.start();
}



/**
 * State of the contact picker; cnumberc keeps the last picked entry's text after the newline.
 */
String fetchednumberc="";
String cnumberc="";
ArrayAdapter<String> adapterc;
private List<ContactBean> listc = new ArrayList<ContactBean>();
private List<String> nameListc = new ArrayList<String>();

/**
 * Opens a full-screen list of all phone-number rows from the contacts provider, filterable by
 * typed text and sorted by its text. Picking a row writes up to its last 10 digits into editText1.
 * The returned value is cnumberc as it stands before any row is picked here.
 */
public String FetchFromContact(){
	Dialog developInfoAlert = new Dialog(context);
	developInfoAlert.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
	developInfoAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);	
	final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	final View layout = inflater.inflate(R.layout.contactsearch, null);
	developInfoAlert.setContentView(layout);

	developInfoAlert.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	final Dialog loaderContactDialog= developInfoAlert;
	developInfoAlert.show();

	ListView listView = (ListView) layout.findViewById(R.id.ListView01);

	// The lists are cleared so that repeated openings do not add the rows twice.
	listc.clear();
	nameListc.clear();
	ContentResolver cr = context.getContentResolver();
	// Queries every phone-number row, so a contact with several numbers appears once per number.
	Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
	while (cur.moveToNext()) {
		String nameContact = cur
				.getString(cur
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

		String phoneNumber = cur
				.getString(cur
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

		ContactBean contactIncome = new ContactBean();
		contactIncome.setName(nameContact);			
		contactIncome.setPhoneNo(phoneNumber);

		listc.add(contactIncome);
		// Each row's text is "name\nnumber"; the click handler relies on this newline.
		nameListc.add(new String(nameContact + "\n" + phoneNumber));	
	}
	cur.close();

	adapterc= new ArrayAdapter<String>(context, R.layout.contactrow,nameListc);
	listView.setAdapter(adapterc);		    
	listView.setTextFilterEnabled(true);	
	listView.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			cnumberc = ((TextView) view).getText().toString();
			// Example: "Ann\n+44 7700 900123" keeps "\n+44 7700 900123", trimmed to "+44 7700
			// 900123", then digits only: "447700900123".
			cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
			fetchednumberc = cnumberc;
			fetchednumberc =fetchednumberc.trim();
			fetchednumberc=SplRemoverInt(fetchednumberc);
			loaderContactDialog.dismiss();
			// More than 10 digits keeps the last 10, e.g. "447700900123" becomes "7700900123";
			// shorter numbers are kept whole.
			if(fetchednumberc.length()>10){
				fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
			}

			editText1.setText(fetchednumberc, TextView.BufferType.EDITABLE);	
			// Only the shared field is cleared; cnumberc keeps the picked text.
			fetchednumberc = "";
		}
	});

	EditText inputSearch = (EditText) layout.findViewById(R.id.EditText01);
	inputSearch.addTextChangedListener(new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {	
			// Each keystroke refilters the adapter's rows by the typed text.
			adapterc.getFilter().filter(s);
		}
	});	
	// Rows are sorted by case-sensitive string order, which starts with the contact name.
	if (listc != null&&listc.size()!=0) {
		adapterc.sort(new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareTo(s2);
			}});
	}
	return cnumberc;
}


/**
 * Removes every non-digit character, e.g. "(555) 123-4567" becomes "5551234567".
 */
public String SplRemoverInt(String input) {
	return input.replaceAll("[^\\d]", "");
}	

/**
 * Builds a new single-line field and stores it in editText1 as well as returning it, so the shared
 * field now refers to the new dialog's input.
 */
private EditText getEditText1() {
	editText1 = new EditText(context);
	editText1.setMaxLines(1);
	editText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
	editText1.setTextColor(Color.BLACK);
	return editText1;
}

private EditText getEditText2() {
	editText2 = new EditText(context);
	editText2.setMaxLines(1);
	editText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	editText2.setTextColor(Color.BLACK);
	return editText2;
}

private TextView getTextView(String menutext) {
	TextView textView = new TextView(context);
	textView.setText(menutext);
	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	textView.setTypeface(Typeface.DEFAULT_BOLD);
	textView.setTextColor(Color.BLACK);
	return textView;
}

/**
 * Like the field builders, this replaces the shared imgView field with a new icon view.
 */
private ImageView getImgView() {
	imgView = new ImageView(context);
	imgView.setImageResource(R.drawable.phbook);
	return imgView;
}

private ImageView getImgViewplan() {
	imgViewplan = new ImageView(context);
	imgViewplan.setImageResource(R.drawable.vdsearch);
	return imgViewplan;
}


/**
 * Names and images are parallel arrays of 17 entries each; names are also the provider names sent
 * in commands, so order must match between them.
 */
static final String[] mobileProviderArray = {"VODAFONE","AIRTEL","IDEA","BSNL", "UNINOR","DOCOMO","RELIANCE",
	"RELIANCECDMA","RelianceJio","MTS","MTNL","VIDEOCON","AIRCEL","LOOP","TATAINDICOM","VIRGIN","VIRGINCDMA"};
static final Integer[] mobileProviderArrayImages = {R.drawable.vodafone,R.drawable.airtel,
	R.drawable.idea,R.drawable.bsnl,R.drawable.uninor,R.drawable.docomo,R.drawable.reliance,R.drawable.reliancecdma,
	R.drawable.jiosim,R.drawable.mts,R.drawable.mtnl,R.drawable.videocon,R.drawable.aircel,R.drawable.loop,
	R.drawable.tataindicom_logo,R.drawable.virgin_logo,R.drawable.virgin_logo};

/**
 * Parallel DTH arrays of 6 entries each, used by methodDth and getCommandString with menu id 2.
 */
static final String[] dthProviders = {"AirtelDTH","RelianceBigTv",
	"DishTV","TataSky","VideoconD2H","SunDirect" };
static final Integer[] dthProvidersImages = {R.drawable.airteldth,R.drawable.bigdth,
	R.drawable.dishdth,R.drawable.tataskydth,R.drawable.videocondth,R.drawable.sundth};

/**
 * Parallel STV arrays of 4 entries each.
 */
private  final String[] stvProviders = {"BSNL","DOCOMO","UNINOR","RelianceJio"};
private  final Integer[] stvProvidersImages = {R.drawable.bsnl,R.drawable.docomo,R.drawable.uninor,
	R.drawable.jiosim};

/**
 * Parallel postpaid arrays of 10 entries each.
 */
private final String[] postpaidProviderArray = {"VODAFONE","AIRTEL","IDEA","BSNL",
	"DOCOMO","RELIANCE","RELIANCECDMA","RelianceJio","AIRCEL","LOOP"};
private final Integer[] postpaidProviderArrayImages = {R.drawable.vodafone,R.drawable.airtel,
	R.drawable.idea,R.drawable.bsnl,R.drawable.docomo,R.drawable.reliance,R.drawable.reliancecdma,R.drawable.jiosim,R.drawable.aircel,R.drawable.loop};


/**
 * Builds the entry dialog shell for one menu id: sets the title and wires OK to validate, build
 * the command and open the confirmation, with Cancel closing myDialog.
 */
private Dialog getMyDialog(final int menuid, final int position) {
	final Dialog dialog = new Dialog(context);
	dialog.getWindow();
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.mydialog);
	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	TextView text = (TextView) dialog.findViewById(R.id.textViewtitle);
	if(menuid==1){
		text.setText("Mobile Recharge");
	}
	else if(menuid==2){
		text.setText("DTH Recharge");
	}
	else if(menuid==3){
		text.setText("STV Recharge");
	}
	else if(menuid==4){
		text.setText("Postpaid Recharge");
	}

	dialog.setCancelable(false);
	Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK);
	buttonOK.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids 1, 3 and 4 need a 10-character number; id 2 needs an account of more than 4
			// characters. Every id needs a non-empty amount above zero.
			if (menuid == 1||menuid == 3||menuid == 4) {
				String mobn=editText1.getText().toString().trim();
				String amtn=editText2.getText().toString().trim();
				if(mobn.length()!=10){
					editText1.setError("Invalid Mobile No.");
					return;
				}
				if(amtn.length()>0){
					 // "0" gives 0 and is rejected; text that is not a valid int makes parseInt
					 // throw, and the dialog stays open.
					 int am=Integer.parseInt(amtn);
					if(am<=0){
						editText2.setError("Invalid Amount.");
						return; 
					}
				}
				else{				
					editText2.setError("Invalid Amount.");
					return; 
				}
			}
			else if (menuid == 2) {
				String mobn=editText1.getText().toString().trim();
				String amtn=editText2.getText().toString().trim();
				if(mobn.length()<=4){
					editText1.setError("Invalid Account No.");
					return;
				}
				if(amtn.length()>0){
					int am=Integer.parseInt(amtn);
					if(am<=0){
						editText2.setError("Invalid Amount.");
						return; 
					}
					
				}
				else{				
					editText2.setError("Invalid Amount.");
					return; 
				}

			}

			// The command is built, which also clears the fields, before the confirmation opens
			// and the entry dialog closes.
			String request = getCommandString(menuid, position);
			createConfirmDialog(request);
			myDialog.dismiss();
		}
	}); 


	Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
	buttonCancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			myDialog.dismiss();
		}
	});  

	return dialog;
}




/**
 * Checks for an active or connecting network before the operator lookup; without one only a toast
 * is shown.
 */
protected void SearchPlan(String mobb) {
	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
	if(netInfo != null && netInfo.isConnectedOrConnecting() ) {
		getOperatorPlan(mobb);
	}
	else{
		Toast.makeText(context, "Error!\nIntenet connection is not available.", Toast.LENGTH_LONG).show();
	}
}



/**
 * First step of the plan search: asks the mapping service for the number's operator and circle
 * ids, then calls methodShowplan on the UI thread if both are present.
 */
private void getOperatorPlan(final String mobb) {
	final ProgressDialog progressDialog = new ProgressDialog(context);
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();

	Thread t = new Thread() {
		// Written by run() and read by the Handler; the Handler only reads them after the message
		// is sent at the end of run().
		String operatorid="";
		String circleid="";
		Message response = Message.obtain();
		@Override
		public void run() {
			try {
				String urloperator = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>".replaceAll("<mobno>",mobb);
				System.out.println(urloperator);
				response.what = 2;
				String resp=CustomHttpClient.executeHttpGet(urloperator);
				System.out.println(resp);
				 // Wrapping the reply in brackets lets a single JSON object be parsed as a
				 // one-element array; "prepaid" is wrapped the same way.
				 resp="["+resp+"]";
				 JSONArray ja=new JSONArray(resp);

				 for(int i=0; i<ja.length(); i++){
					 JSONObject jsonObject = ja.getJSONObject(i);
					 try{
						 String prep=jsonObject.getString("prepaid");
						 prep="["+prep+"]";
						 JSONArray prepaidArray=new JSONArray(prep);
						 for(int prepaidIndex=0; prepaidIndex<prepaidArray.length(); prepaidIndex++){
							 JSONObject prepaidObject = prepaidArray.getJSONObject(prepaidIndex);

							 // If several prepaid entries exist, the values from the last one are
							 // kept.
							 operatorid=prepaidObject.getString("operatorId");
							 circleid=prepaidObject.getString("circleId");

						 }
					 }
					 catch(Exception e){
						 e.printStackTrace();
					 }
				 }
				 Bundle b = new Bundle();
					b.putString("text",operatorid);
					response.setData(b);
			}catch (MalformedURLException e) {
				operatorid="";
				circleid="";
				Bundle b = new Bundle();
				b.putString("text",operatorid);
				response.setData(b);
				e.printStackTrace();
			}catch (IOException e) {
				operatorid="";
				circleid="";
				Bundle b = new Bundle();
				b.putString("text",operatorid);
				response.setData(b);
				e.printStackTrace();
			}
			catch (JSONException e) {
				operatorid="";
				circleid="";
				Bundle b = new Bundle();
				b.putString("text",operatorid);
				response.setData(b);
				e.printStackTrace();

			}catch (Exception e) {
				operatorid="";
				circleid="";
				Bundle b = new Bundle();
				b.putString("text",operatorid);
				response.setData(b);
				e.printStackTrace();

			}
			System.out.println("opid="+operatorid+", cirid="+circleid);			
			messageHandler.sendMessage(response);
		}  

		// Created on the UI thread while the thread object is built, so the check below runs on
		// the UI thread.
		private Handler messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:			
					progressDialog.dismiss();
					// Plans are fetched only when both ids are non-empty; otherwise a "not
					// available" toast is shown.
					if(operatorid.length()>0&&circleid.length()>0) {
						methodShowplan(operatorid,circleid,mobb);
					}
					else{
						Toast.makeText(context, "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
					}
					
					break;
				}
			}
		};
	};
	t.start();
}



/**
 * Parallel tables of 31 names and 31 ids; showLayoutPlan finds an operator id's position in
 * freechargeidArray and shows the name at the same index.
 */
private final String[] freechargeArray = { "Aircel",
		"Airtel", "BSNL", "Docomo", "Tata Docomo", "Idea",
		"MTNL", "MTS", "Reliance", "Uninor", "Vodafone", "Virgin",
		"VirginCDMA", "T24", "MTNL", "RelianceJio", "Airtel", "BSNL",
		"Docomo", "Idea", "Docomo", "Vodafone", "Reliance", "Aircel",
		"MTS", "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect",
		"TataSky", "VideoconD2H" };

private final String[] freechargeidArray = { 
		"1", "2", "3", "5", "42","6", "9", "22", 
		"11", "13", "14", "30", "31", "43", "54", "90",
		"56", "58", "59", "60", "61", "62", "64",
		"65", "66", "17", "4", "16", "18", "19", "20"};


/**
 * Second step of the plan search: fetches the plan list for the operator and circle on a worker
 * thread, then parses it into mpmlist on the UI thread and opens the plan dialog when any category
 * was read.
 */
private void methodShowplan(final String operatorid, final String circleid, final String mobb){
	final ProgressDialog progressDialog = new ProgressDialog(context);
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();

	Thread t = new Thread() {
		String resp ="";
		Message response = Message.obtain();
		@Override
		public void run() {
			try {
				String urlplan = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>".replaceAll("<opr>",operatorid).replaceAll("<cir>",circleid).replaceAll("<mobno>",mobb);
				System.out.println("planurl===="+urlplan);
				response.what = 2;
				resp=CustomHttpClient.executeHttpGet(urlplan);
				System.out.println("resp=="+resp);
				Bundle b = new Bundle();
				b.putString("text",resp);
				response.setData(b);
			}
			catch (Exception e) {
				// A failed request leaves resp empty, so parsing in the handler throws and mpmlist
				// stays empty.
				resp="";
				Bundle b = new Bundle();
				b.putString("text",resp);
				response.setData(b);
				e.printStackTrace();
			}
			System.out.println("resp=="+resp);			
			messageHandler.sendMessage(response);
		}  

		private Handler messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:			
					try {
						// Cleared first so that plans from an earlier search are not mixed in;
						// parsing happens on the UI thread.
						mpmlist.clear();
						JSONObject jo1=new JSONObject(resp);
						String rechargePlans=jo1.getString("rechargePlans");
						String plansDetails=jo1.getString("plansDetails");
						// "plansDetails" is one object keyed by plan id; wrapping it gives a
						// one-element array, and each plan's value is wrapped the same way below.
						plansDetails="["+plansDetails+"]";
						JSONArray ja =new JSONArray(rechargePlans);
						JSONArray japp =new JSONArray(plansDetails);
						for(int i=0;i<ja.length();i++){
							JSONObject joo=ja.getJSONObject(i);
							ModelPlanMain mpm=new ModelPlanMain();

							String category=joo.getString("category");
							// Example: a planIds text "[101,102]" becomes "101,102" and is split
							// into "101" and "102", each looked up in plansDetails.
							String planIds=joo.getString("planIds").replace("[", "").replace("]", "");

							mpm.setCategory(category);

							List<ModelPlanSub> plnlist=new ArrayList<ModelPlanSub>();

							// A planIds text of one character or none gives the category an empty
							// plan list.
							if(planIds.length()>1){
								String[] pl=planIds.split(",");
								String planId="";
								for(int j=0; j<pl.length;j++){
									ModelPlanSub mps=new ModelPlanSub();
									 planId=pl[j];
									 for(int k=0; k<japp.length();k++){
										 JSONObject jopp=japp.getJSONObject(k);
										 // Throws if a plan id has no entry, which ends the whole
										 // parse; categories added before that stay in mpmlist.
										 String singleplanid=jopp.getString(planId);
										 singleplanid="["+singleplanid+"]";
										 JSONArray japp11 =new JSONArray(singleplanid);

										 for(int l=0; l<japp11.length(); l++){
											JSONObject jooll= japp11.getJSONObject(l);
											 
											 String description=jooll.getString("description");
											 String amount = jooll.getString("amount");
											 String talktime =jooll.getString("talktime");
											 String validity=jooll.getString("validity");
											 
											 mps.setDescription(description);
											 mps.setAmount(amount);
											 mps.setTalktime(talktime);
											 mps.setValidity(validity);
										 }
										
									 }
									 // One ModelPlanSub per plan id; if several detail entries are
									 // read for it, the last one's values are the ones kept.
									 plnlist.add(mps);
								}
							}
							mpm.setPlandetails(plnlist);								
							
						
							mpmlist.add(mpm);								

						}

					} catch (Exception e) {
						System.out.println("error to get rechargePlans==");
						e.printStackTrace();
					}


					progressDialog.dismiss();
					if(mpmlist.size()>0) {		
						showLayoutPlan(operatorid,circleid);
					}else{
						Toast.makeText(context, "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
					}

					break;
				}
			}
		};
	};
	t.start();
}

/**
 * Filled by methodShowplan and passed by reference to HAdapter, so it holds the categories of the
 * latest search.
 */
private List<ModelPlanMain> mpmlist=new ArrayList<ModelPlanMain>();
private TextView tv_categoryshow;
private ListView lazyList1;

/**
 * Opens the plan dialog: a horizontal list of categories, a header with operator and circle names,
 * and a list that a tapped category fills with its plans.
 */
private void showLayoutPlan(String operatorid, String circleid) {
	Dialog planDialog = new Dialog(context);
	planDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
	planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	planDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


	final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	final View layout = inflater.inflate(R.layout.planlist_main, null);
	planDialog.setContentView(layout);
	// Sized to 95% of the activity's width and 93% of its height, e.g. 1080 by 1920 pixels gives
	// 1026 by 1785.
	planDialog.getWindow().setLayout((int) (((Activity) context).getWindow().peekDecorView().getWidth() * .95), (int) (((Activity) context).getWindow().peekDecorView().getHeight() * .93));
	planDialog.show();

	HorizontalListView hListView= (HorizontalListView)layout.findViewById(R.id.hlistview);
	TextView tv_opcir= (TextView)layout.findViewById(R.id.tv_opcir);
	tv_categoryshow= (TextView)layout.findViewById(R.id.tv_categoryshow);
	lazyList1= (ListView)layout.findViewById(R.id.lazyList1);

	tv_categoryshow.setText("Click on Category To View Plan.");

	try{
		String opid="";
		String opnm="";
		String cirnm="";
		// Matches ignore case and use the last matching index; an id not in the table leaves its
		// name empty, e.g. " - " when neither id is found.
		for(int i=0; i<freechargeidArray.length;i++){
			opid=freechargeidArray[i].trim();
			if(opid.equalsIgnoreCase(operatorid)){
				opnm=freechargeArray[i].trim();
			}
		}
		for(int i=0; i<circleidarry.length;i++){
			opid=circleidarry[i].trim();
			if(opid.equalsIgnoreCase(circleid)){
				cirnm= circlename[i].trim();
			}
		}
		tv_opcir.setText(opnm+" - "+cirnm);
	}
	catch(Exception ex){
		tv_opcir.setText("");
	}
	
	// The plan dialog is passed down so a tapped amount can close it.
	hListView.setAdapter(new HAdapter(context,mpmlist,planDialog));
}



/**
 * Adapter for the category strip; each row shows one ModelPlanMain's category, and a tap shows
 * that category's plans in lazyList1.
 */
private class HAdapter extends BaseAdapter{
	private List<ModelPlanMain> plans;
	private LayoutInflater inflater;
	private Dialog planDialog;

	public HAdapter(Context context,List<ModelPlanMain> plans,Dialog planDialog) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.plans = plans;
		this.planDialog =planDialog;
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the category object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HViewHolder holder = null;
		// Rows are reused through their tag, so the text and click listener are set again on every
		// call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plancategoryrow, null);
			holder = new HViewHolder();
			holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
		} else {
			holder = (HViewHolder) convertView.getTag();
		}
		final ModelPlanMain mpm = plans.get(position);
	
		holder.tv_category.setText(mpm.getCategory().trim());
		// The listener captures this row's ModelPlanMain, so the tapped row decides which plans
		// appear.
		holder.tv_category.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {			
				try{
					if(tv_categoryshow!=null){
						tv_categoryshow.setText(mpm.getCategory().trim());
					}
					if(lazyList1!=null){						
						List<ModelPlanSub> plansub = mpm.getPlandetails();
						PlanAdapter adapterplan = new PlanAdapter(context, plansub,planDialog);
						lazyList1.setAdapter(adapterplan);
						adapterplan.notifyDataSetChanged();	
						
					}					
				}
				catch(Exception e){
				}
			}
		});

		return convertView;
	}

	public class HViewHolder {
		TextView tv_category;
	}
}

/**
 * Adapter for the plans of one category; each row shows validity, amount and description.
 */
public class PlanAdapter extends BaseAdapter {
	private Context activity;
	private List<ModelPlanSub> plansub;
	private Dialog planDialog; 
	private LayoutInflater inflater;

	public PlanAdapter(Context context,List<ModelPlanSub> plans,Dialog planDialog) {
		this.activity = context;
		this.plansub = plans;
		this.planDialog =planDialog;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return plansub.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		DataHolder holder;
		if(convertView==null){
			vi = inflater.inflate(R.layout.planlistrow, null);
			holder=new DataHolder();	
			holder.tvalidity	= (TextView)vi.findViewById(R.id.tvalidity); 
			holder.tvalue 		= (TextView)vi.findViewById(R.id.tvalue);
			holder.tdiscription	= (TextView)vi.findViewById(R.id.tdiscription);

			vi.setTag(holder);
		}
		else{
			holder = (DataHolder)vi.getTag();
		}
		
		final ModelPlanSub mps=plansub.get(position);

		holder.tvalidity.setText("Validity: "+mps.getValidity());
		holder.tvalue.setText(""+mps.getAmount());
		holder.tdiscription.setText(""+mps.getDescription());

		holder.tvalue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Spaces are removed before the amount goes into editText2, e.g. "1 99"
					// becomes "199".
					String amtt=mps.getAmount().trim().replace(" ", "");
					editText2.setText(amtt);
					// Closing the plan dialog returns the user to the entry dialog with the amount
					// filled in.
					planDialog.dismiss();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		return vi;
	}

	public class DataHolder{
		TextView tvalidity,tvalue,tdiscription;	
	}
}


/**
 * Parallel tables of 25 names and 25 ids; showLayoutPlan finds a circle id's position in
 * circleidarry and shows the name at the same index.
 */
private final String[] circlename = {"Andhra Pradesh", 
	"Assam", "Bihar", "Chennai", "Delhi", "Gujarat", "Haryana", "Himachal Pradesh", 
	"Karnataka", "Kerala", "Kolkata", "Madhya Pradesh", "Maharashtra", "Mumbai", "North East",
	"Orissa", 
	"Punjab", "Rajasthan", "Tamil Nadu", "Uttar Pradesh (E)", 
	"Uttar Pradesh (W)", "West Bengal", "ALL", "JK", "UTTARANCHAL"};

private final String[] circleidarry = {"1",
	"2", "3", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", 
	"17", "18", "19", "20", "21", "22", "23", "33", "34", "35"};

}
