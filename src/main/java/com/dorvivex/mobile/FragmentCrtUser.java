/*
 * Registers a new user from a form that takes a name and a 10-digit mobile number, which can be
 * typed or picked from the phone book. Proceed builds a "RegAc" command from the name, the mobile
 * and the stored PIN. A confirmation dialog shows that command with the PIN masked, and OK sends
 * it as an HTTP GET on a worker thread. A Handler then shows the server's reply in an info dialog.
 * onCreateView must run first, because it sets contfrgcrt, which every dialog uses, and copies the
 * saved credentials into the Apputils fields that the command and the request URL read.
 */
package com.dorvivex.mobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentCrtUser extends SherlockFragment {

	private View rootView;
	private Context contfrgcrt;
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;
	private String fetchednumberc = "";
	private String cnumberc = "";
	private LinearLayout linlayemail,linlaycity;
	private TextView textnews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fragment_crtuser, container,false);
		// Takes the context from the container, so the fragment must be inflated into a non-null
		// parent.
		contfrgcrt=container.getContext();
		Apputils.pagepos=15;
		// Relaxes the UI thread's policy (the request itself is made on a worker thread)
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);}
		
		linlayemail = (LinearLayout)rootView.findViewById(R.id.linlayemail);
		linlaycity = (LinearLayout)rootView.findViewById(R.id.linlaycity);
		textnews = (TextView)rootView.findViewById(R.id.textnews);
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgcrt);
    	// These static fields feed the command text and the Mob parameter later; a missing
    	// preference leaves them as empty strings.
    	Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefsdd.getString("userid", "");
    	Apputils.RECHARGE_REQUEST_PIN=sharedPrefsdd.getString("password", "");
    	linlayemail.setVisibility(View.GONE);
    	linlaycity.setVisibility(View.GONE);
    	
		textnews.setVisibility(View.VISIBLE);
		// A marquee only scrolls while the view is selected, and a repeat limit of -1 makes it
		// scroll without end.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);			
		String news = sharedPrefsdd.getString("newsmsg", "");
		textnews.setText(Html.fromHtml(news));
		
		final EditText crtedtname = (EditText)rootView.findViewById(R.id.crtedtname);
		final EditText crtedtmobile = (EditText)rootView.findViewById(R.id.crtedtmobile);
		final EditText crtedtemail = (EditText)rootView.findViewById(R.id.crtedtemail);
		final EditText crtedtcity = (EditText)rootView.findViewById(R.id.crtedtcity);
		Button crtbtnphbook = (Button)rootView.findViewById(R.id.crtbtnphbook);
		Button crtbtnproceed = (Button)rootView.findViewById(R.id.crtbtnproceed);
		
		crtedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
		crtbtnphbook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FetchFromContact(crtedtmobile);
			}
		});
		
		crtbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String crtname = crtedtname.getText().toString().trim();
				String crtmob = crtedtmobile.getText().toString().trim();
				String crtemail = crtedtemail.getText().toString().trim();
				String crtcity = crtedtcity.getText().toString().trim();
				// Mobile is checked before name, so only one error shows per tap, and the mobile
				// must be exactly 10 characters after trimming.
				if (crtmob.length()!=10) {
					crtedtmobile.setError("Invalid Mobile No.");
				} else if (crtname.length()<=0) {
					crtedtname.setError("Invalid User Name.");
				} else {
					// Email and city are optional
					if (crtemail.length()<=0) {}
					if (crtcity.length()<=0) {}
					// Spaces in the name become underscores so the command stays four
					// space-separated tokens; for example, name "a b", mobile "9876543210" and PIN
					// "1234" give "RegAc a_b 9876543210 1234".
					String comm = "RegAc " + crtname.replace(" ", "_") + " " + crtmob + " " +Apputils.RECHARGE_REQUEST_PIN;
					confirmCommand(comm);
					// The fields are cleared as soon as the dialog opens, before the user
					// confirms; comm already holds the values, and pressing Cancel discards them.
					crtedtname.setText("");
					crtedtmobile.setText("");
					crtedtemail.setText("");
					crtedtcity.setText("");
				}
			}
		});
		
		
		return rootView;
	}
	
	
	/**
	 * Shows the command for confirmation; only OK sends it, and the dialog cannot be dismissed by
	 * back or outside taps.
	 */
	protected void confirmCommand(final String comm) 
	{
		final Dialog dialog2 = new Dialog(contfrgcrt);
	    dialog2.getWindow();
	    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog2.setContentView(R.layout.customdialog);
	    dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    ((TextView)dialog2.findViewById(R.id.textViewtitle1)).setText("Confirm Details");
	    final TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
	    String maskedPw = "";
		// Builds one asterisk per PIN character, so PIN "1234" becomes "****".
		for(int j = 0; j< Apputils.RECHARGE_REQUEST_PIN.length(); j++)
			maskedPw += "*";
		// Every occurrence of a space followed by the PIN is masked, including in the mobile or
		// name token if one contains it.
		String msg = comm.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " " + maskedPw);
	    textmsg.setText(msg);
	    dialog2.setCancelable(false);
	    Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
	    buttonOK.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            
	        	try
	        	{
	        		// doRequest returns at once because the network work runs on its own thread,
	        		// so the dialog is dismissed right away; only failures to start that work
	        		// reach the catch.
	        		doRequest(comm);
	        	}
	        	catch(Exception e)
	        	{
	        		e.printStackTrace();
	        		Toast.makeText(contfrgcrt, "Error in sending request.", Toast.LENGTH_LONG).show();
	        	}
	        	dialog2.dismiss();
	         }
	    });
	    Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
	    buttonCancel.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            dialog2.dismiss();
	        }
	    });
	    dialog2.show();
	}
	
	private void doRequest(final String msg) throws Exception{
 		  // This dialog stays up until the handler receives the reply message.
 		  final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrt, "Sending Request!!!", "Please Wait...");
 		  new Thread() {
 		   // This field initializer runs while the anonymous Thread is constructed on the calling
 		   // UI thread. The Handler therefore binds to that thread's looper, so handleMessage can
 		   // touch dialogs safely.
 		   private Handler grpmessageHandler2 = new Handler() {
 		    @Override
 		    public void handleMessage(Message grpmsg2) {
 		     super.handleMessage(grpmsg2);
 		     
 		     switch(grpmsg2.what)
 		     	{
 		     		// run always posts what=2, so this case handles every reply, including the
 		     		// error text.
 		     		case 2:

 		     			String res=grpmsg2.getData().getString("text");
 		     			System.out.println("res="+res);
 		     			progressDialog.dismiss();
 		     			getInfoDialog(res);	
 		     			break;
 		     }
 		    }
 		   };

 		   // Waits briefly, sends the request, then hands its reply over to the handler
 		   public void run() {
 		    try {
	 		     // Three 100 ms sleeps give a delay of about 300 ms before the request.
	 		     int waited = 0;
	 		        while(waited < 300)
	 		        {
	 		         sleep(100);
	 		         waited += 100;
	 		        } 
 		    } catch (InterruptedException e) {
 		     e.printStackTrace();
 		    } finally {
 		     // The request is built in finally, so it is still sent if the sleep is interrupted.
 		     String URL=new String("https://topup-service.example/ReCharge/APIs.aspx?");
 		     String parameter=new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
 		     
 		     // URLEncoder output contains only letters, digits and ".-*_+%", so it has no "$" or
 		     // "\" that replaceAll would treat as special. Spaces in the command become "+".
 		     parameter=parameter.replaceAll("<message>",URLEncoder.encode(msg));
 		     parameter=parameter.replaceAll("<mobile_number>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
 		     String res="";
 		     
 		     try {
 		     	// Any failure is turned into an error text, so a message is always posted and the
 		     	// progress dialog is always dismissed.
 		     	res=CustomHttpClient.executeHttpGet(URL+parameter);
 		     } catch (Exception e) {
 		     	e.printStackTrace();
 		     	res="Error in sending request.";
 		     }
 		     
 		     Message grpresp = Message.obtain();
 		     grpresp.what=2;
 		     Bundle b = new Bundle();
 		     b.putString("text", res);
 		     grpresp.setData(b);
 		     grpmessageHandler2.sendMessage(grpresp);
 		    }
 		   };
 		  }.start();
 	}
	
	/**
	 * Shows the server reply in a non-cancelable dialog. Both buttons only dismiss it, and the
	 * scrolling movement method lets a long reply be read.
	 */
	private void getInfoDialog(String message) {
		final Dialog dialog2 = new Dialog(contfrgcrt);
	    dialog2.getWindow();
	    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog2.setContentView(R.layout.customdialog);
	    dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    ((TextView)dialog2.findViewById(R.id.textViewtitle1)).setText("Info");
	    final TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
	    textmsg.setMovementMethod(new ScrollingMovementMethod());
	    dialog2.setCancelable(false);
	    Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
	    buttonOK.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            dialog2.dismiss();
	        }
	    });
	    Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
	    buttonCancel.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            dialog2.dismiss();
	        }
	    });
	    dialog2.show();
	}
	
	/**
	 * Opens a full-screen contact picker whose click writes the chosen number into edt. The click
	 * runs after this method returns, so the returned cnumberc holds only what an earlier pick
	 * left.
	 */
	public String FetchFromContact(final EditText edt)
	{
		final Dialog contactDialog = new Dialog(contfrgcrt);
		contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		LayoutInflater inflater = (LayoutInflater)contfrgcrt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.contactsearch, null);
		contactDialog.setContentView(dialogView);
		contactDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		contactDialog.show();
		ListView listView=(ListView) dialogView.findViewById(R.id.ListView01);
		// Clearing both lists keeps repeated opens from duplicating rows.
		listc.clear();
		nameListc.clear();
		// Queries the phone-number rows, so a contact with several numbers appears once per
		// number.
		Cursor cursor = contfrgcrt.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						null,
						null,
						null);
	
		while (cursor.moveToNext()) 
		{
		    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
		    ContactBean contactBean = new ContactBean();
            contactBean.setName(name);
            contactBean.setPhoneNo(phone);
            listc.add(contactBean);
            // The "name\nphone" row text is what the click handler later splits at the newline.
            nameListc.add(name + "\n"+ phone);
		}
		
		cursor.close();				
		adapterc= new ArrayAdapter<String>( contfrgcrt,R.layout.contactrow, nameListc);
		listView.setAdapter(adapterc);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) 
			{
				cnumberc=((TextView) view).getText().toString();
				// Cuts the row at its first newline, keeping the newline and the number, for
				// example "Ann\n+91 98765-43210" becomes "\n+91 98765-43210".
				cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc=cnumberc;
				fetchednumberc=fetchednumberc.trim();
				// After trimming, stripping the non-digits turns "+91 98765-43210" into
				// "919876543210". The 10-digit cut below then leaves "9876543210".
				fetchednumberc=SplRemoverInt(fetchednumberc);
				contactDialog.dismiss();
				// Keep only the last 10 digits
				if (fetchednumberc.length()>10)
					fetchednumberc = fetchednumberc.substring(fetchednumberc.length()-10);
				
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				// Resets the shared field so the next pick starts empty.
				fetchednumberc="";
			}

			
		});

		final EditText inputSearch = (EditText) dialogView.findViewById(R.id.EditText01);

		inputSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
				adapterc.getFilter().filter(cs);  
			}
		});
		// Sorting is skipped when the query returned no rows.
		if (listc == null || listc.size() == 0) {
            
        } else {
                // Sorts the list the adapter holds in place, using case-sensitive String order, so
                // "Zed" comes before "amy". A name's rows are grouped together and ordered by
                // number.
                Collections.sort(nameListc, new Comparator<String>() {

                        public int compare(final String contact1,
                                        final String contact2) {
                                return contact1.compareTo(
                                                contact2);
                        }
                });
        }
		return cnumberc;
	
	}
	
	public String SplRemoverInt(String text) {
		// Removes every non-digit character, so "+1 (555) 010-9999" becomes "15550109999"; text
		// with no digits becomes an empty string.
		text = text.replaceAll("[^\\d]", "");
		return text;
	}
}
