/*
 * Shows a balance screen with four tabs: child balance, main balance, mobile search and child
 * list. Each tab swaps which panel is visible and rebinds its buttons. Balance and search commands
 * are typed into a shared panel, masked in a confirmation dialog, then sent on a background
 * thread. The reply comes back to the UI thread through a Handler and is shown either as an info
 * dialog or, for search, as a list of parsed transactions. The child list tab fetches and parses a
 * '#'-separated list into a ListView. Credentials are read from default preferences into static
 * Apputils fields, and every request uses those fields.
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
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentUserBalance extends SherlockFragment {
	
	private View rootView;
	private Context contfrgusrbal;
	private TextView textnews;
	
	/**
	 * The three panels, of which each tab shows one, and the four underline views, of which each
	 * tab makes only its own visible.
	 */
	private LinearLayout linlaychbl,linlaymnbl,linlaychlst;
	private TextView txtlinechbl,txtlinemnbl,txtlinechlst,txtlinesrch;
	
	//list view
	private ListView ListView01;
	
	/**
	 * Contact-picker state, refilled on every FetchFromContact call; nameListc backs the picker
	 * adapter and holds "name\nphone" strings.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;
	
	/**
	 * Scratch values for a picked contact number; fetchednumberc is reset to empty after each
	 * pick, while cnumberc keeps the last picked row text.
	 */
	private String fetchednumberc = "";
	private String cnumberc = "";
	
	/**
	 * Child rows parsed from the GETCHILD reply; the list adapters hold this same list object, so
	 * clearing it empties what they show.
	 */
	private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();
	
	 /**
	  * Builds the view, loads the saved credentials and news text, opens the child-balance tab,
	  * and wires each tab header to its method.
	  */
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{					
		rootView = inflater.inflate(R.layout.fragment_user_balance, container, false);
		contfrgusrbal = container.getContext();	
		
		Apputils.pagepos = 15;
		
		// Relaxes the thread policy on this thread so that any operation is permitted here.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		LinearLayout linlayhrzchbl = (LinearLayout)rootView.findViewById(R.id.linlayhrzchbl);
		LinearLayout linlayhrzmnbl = (LinearLayout)rootView.findViewById(R.id.linlayhrzmnbl);
		LinearLayout linlayhrzchlst = (LinearLayout)rootView.findViewById(R.id.linlayhrzchlst);
		LinearLayout linlayhrzsrch = (LinearLayout)rootView.findViewById(R.id.linlayhrzsrch);
		
		txtlinechbl = (TextView)rootView.findViewById(R.id.txtlinechbl); 
		txtlinemnbl = (TextView)rootView.findViewById(R.id.txtlinemnbl);
		txtlinechlst = (TextView)rootView.findViewById(R.id.txtlinechlst);
		txtlinesrch = (TextView)rootView.findViewById(R.id.txtlinesrch);
		
		linlaychbl = (LinearLayout)rootView.findViewById(R.id.linlaychbl);
		linlaymnbl = (LinearLayout)rootView.findViewById(R.id.linlaymnbl);
		linlaychlst = (LinearLayout)rootView.findViewById(R.id.linlaychlst);
		
		textnews = (TextView)rootView.findViewById(R.id.textnews);
		// Credentials default to empty strings when not yet saved; all later commands and URLs
		// read them from these static fields.
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgusrbal);
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid","");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password","");
		
		linlayhrzchlst.setVisibility(View.VISIBLE);
		txtlinechlst.setVisibility(View.VISIBLE);
		
		
		// A marquee only scrolls while the view is selected and single-line; a repeat limit of -1
		// makes it scroll forever.
		textnews.setVisibility(View.VISIBLE);
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		String news = sharedPrefsdd.getString("newsmsg","");
		textnews.setText(Html.fromHtml(news));
				
		// The child-balance tab is the one shown first.
		methodChildBal();
		
					
		// Each header click re-runs its tab method, which also replaces the button listeners of
		// that tab's panel.
		linlayhrzchbl.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	methodChildBal();
			}
		});
		
		linlayhrzsrch.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	methodSearchMob();
			}
		});
		
		linlayhrzmnbl.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	methodMainBal();
			}
		});
		
		linlayhrzchlst.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	methodChildList();
			}
		});
		
		return rootView;
    }
	
	/**
	 * Search tab: reuses the child-balance panel, so its edit field and buttons are shared, and
	 * rebinding them here means whichever tab was opened last decides the command sent.
	 */
	protected void methodSearchMob()
	{ 
		txtlinechlst.setVisibility(View.INVISIBLE); 
		txtlinechbl.setVisibility(View.INVISIBLE);
		txtlinemnbl.setVisibility(View.INVISIBLE);
		txtlinesrch.setVisibility(View.VISIBLE);
		
		linlaymnbl.setVisibility(View.GONE);
		linlaychlst.setVisibility(View.GONE);
		linlaychbl.setVisibility(View.VISIBLE);
		
		final EditText usredtmobile = (EditText)rootView.findViewById(R.id.usredtmobile);
		
		Button usrbtnphbook = (Button)rootView.findViewById(R.id.usrbtnphbook);
		Button usrbtnproceed = (Button)rootView.findViewById(R.id.usrbtnproceed); 
		
		// Replaces any earlier filters on the shared field each time a tab is opened.
		usredtmobile.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10)});
		
		usrbtnphbook.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 		FetchFromContact(usredtmobile);	
		 	}
		});
		
		usrbtnproceed.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 		
		 		// Exactly ten characters after trimming are required; for example " 98765 43210"
		 		// trims to 11 characters and is rejected.
		 		String crtmob = usredtmobile.getText().toString().trim();
		 		if(crtmob.length() != 10)
		 		{
		 			usredtmobile.setError("Invalid Mobile No.");
		 		}
		 		else
		 		{
		 			// Builds "srcmob <mobile> <pin>"; mode 3 makes doRequest parse the reply as
		 			// transaction records.
		 			String comm = "srcmob "+crtmob+" "+Apputils.RECHARGE_REQUEST_PIN;
		 			confirmCommand(comm,3);
		 			usredtmobile.setText("");
		 		}
		    
		 	}
		});
	
	}
	
	/**
	 * Child-balance tab: same panel and checks as the search tab, but it sends "chkbal <mobile>
	 * <pin>" in mode 1.
	 */
	protected void methodChildBal()
	{
		txtlinechlst.setVisibility(View.INVISIBLE); 
		txtlinechbl.setVisibility(View.VISIBLE);
		txtlinemnbl.setVisibility(View.INVISIBLE);
		txtlinesrch.setVisibility(View.INVISIBLE);
		
		linlaymnbl.setVisibility(View.GONE);
		linlaychlst.setVisibility(View.GONE);
		linlaychbl.setVisibility(View.VISIBLE);
		
		final EditText usredtmobile = (EditText)rootView.findViewById(R.id.usredtmobile);
		Button usrbtnphbook = (Button)rootView.findViewById(R.id.usrbtnphbook);
		Button usrbtnproceed = (Button)rootView.findViewById(R.id.usrbtnproceed);
		
		
		usredtmobile.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10)});
		
		usrbtnphbook.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 		FetchFromContact(usredtmobile);	
		 	}
		});
		
		usrbtnproceed.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 		
		 		String crtmob = usredtmobile.getText().toString().trim();
		 		if(crtmob.length() != 10)
		 		{
		 			usredtmobile.setError("Invalid Mobile No.");
		 		}
		 		else
		 		{
		 			String comm = "chkbal "+crtmob+" "+Apputils.RECHARGE_REQUEST_PIN;
		 			confirmCommand(comm,1);
		 			usredtmobile.setText("");
		 		}
		    
		 	}
		});
	}
		
	/**
	 * Main-balance tab: shows its own panel, with a single button that sends "bal <pin>" in mode 2
	 * and takes no input.
	 */
	protected void methodMainBal()
	{
		txtlinechlst.setVisibility(View.INVISIBLE); 
		txtlinechbl.setVisibility(View.INVISIBLE);
		txtlinesrch.setVisibility(View.INVISIBLE);
		txtlinemnbl.setVisibility(View.VISIBLE);
		
		linlaymnbl.setVisibility(View.VISIBLE);
		linlaychlst.setVisibility(View.GONE);
		linlaychbl.setVisibility(View.GONE);
		
		Button usrbtmainbalance = (Button)rootView.findViewById(R.id.usrbtmainbalance);
		
		usrbtmainbalance.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 		String comm = "bal "+Apputils.RECHARGE_REQUEST_PIN;
		 		confirmCommand(comm,2);
		 	}
		});
		
	}
		
	/**
	 * Child-list tab: clears the current rows, then requests the child list from the server and
	 * fills ListView01 from the reply.
	 */
	protected void methodChildList()
	{ 
		txtlinechlst.setVisibility(View.VISIBLE);
		txtlinechbl.setVisibility(View.INVISIBLE);
		txtlinemnbl.setVisibility(View.INVISIBLE);
		txtlinesrch.setVisibility(View.INVISIBLE);
		
		linlaymnbl.setVisibility(View.GONE);
		linlaychlst.setVisibility(View.VISIBLE);
		linlaychbl.setVisibility(View.GONE);
		
		ListView01 = (ListView) rootView.findViewById(R.id.ListView01);
		
		// The placeholders are swapped for URL-encoded credentials; replaceAll treats the
		// placeholder text as a regex, and it has no special characters.
		String URL = new String("https://api.example/ReCharge/APIAndroid.aspx");
    	String parameter = new String("?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID");
    	
    	parameter = parameter.replaceAll("<message>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
		parameter = parameter.replaceAll("<mobile_number>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
		
		System.out.println(URL);
		
		// Clearing and binding an empty adapter first removes the old rows while the new request
		// runs.
		chldlist.clear();
		
		TansAdapter2 adapter = new TansAdapter2(contfrgusrbal,chldlist);
		ListView01.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		try {
			doRequestChild(URL+parameter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows a progress dialog, fetches the child list off the UI thread, and parses the reply back
	 * on the UI thread.
	 */
	private void doRequestChild(final String message) throws Exception{    
	       final ProgressDialog progressDialog = new ProgressDialog(contfrgusrbal);   
		   progressDialog.setMessage("Please Wait...");
		   progressDialog.show();
		
		// The Handler is a field of this Thread subclass, so it is built in the constructor on the
		// calling UI thread; handleMessage therefore runs on that thread and may touch views.
		new Thread() {
			public void run() {
				// Sleeps in 100 ms steps up to 300 ms before the request; an interrupt skips to
				// break and ends the wait early.
				int wait = 0;
				while (wait < 300) {
					try {
						sleep(100);
						wait += 100;
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
					break;
				}
							
				// send the request; a null reply tells the handler that it failed
				String res = null;
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// send the message to handler
		    Message grpresp = Message.obtain();
			 grpresp.what = 2;
			 Bundle b = new Bundle();
			 b.putString("text", res);	
			 grpresp.setData(b);				
		     grpmessageHandler2.sendMessage(grpresp);		 
			 
			}
		    
		    private Handler grpmessageHandler2 = new Handler() 
			 {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2: {
						
						// Rows are rebuilt from scratch for every reply.
						chldlist.clear();
						
						String res = grpmsg2.getData().getString("text");
						
						try {
							System.out.println("res=="+res);
							
							// Parses only a non-empty reply that contains '#' and does not contain
							// "other" in any letter case; any other reply leaves the list empty.
							if(res != null && !res.equals("") && res.contains("#") && !res.toLowerCase().contains("other"))
							{
								chldlist.clear();
								String charr[]= res.split("#");
								System.out.println("charr.length=="+charr.length);
								
								// Every '#' piece except the last is read; for "A,111,5#B,222#x",
								// A gets balance 5, B gets balance "0", and x is skipped.
								for(int i=0;i<charr.length-1;i++)
								{
									String charr22 [] = charr[i].split(",");
									
									// Three fields are name, phone and balance; two fields get a
									// balance of "0"; any other field count drops the piece.
									if(charr22.length == 3){
										String nm = charr22[0].trim(); 
										String ph = charr22[1].trim();
										String bl = charr22[2].trim();
										
										System.out.println(nm+"="+ph);
										
										ChildNameBean chb = new ChildNameBean();
										chb.setName1(nm);
										chb.setPhoneNo1(ph);
										chb.setChbal(bl);
										chldlist.add(chb);
									}
									else if(charr22.length == 2){
										String nm = charr22[0].trim(); 
										String ph = charr22[1].trim();
										
										System.out.println(nm+"="+ph);
										
										ChildNameBean chb = new ChildNameBean();
										chb.setName1(nm);
										chb.setPhoneNo1(ph);
										chb.setChbal("0");
										chldlist.add(chb);
									}
								}
								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
							
							// Dismissed before the list or the message is shown, whether or not
							// parsing failed.
							progressDialog.dismiss();
							
							if(chldlist.size() > 0)
							{
								TansAdapter2 adapter = new TansAdapter2(contfrgusrbal,chldlist);
								ListView01.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							else
							{
								// A null reply means the request threw; a non-null reply with no
								// parsed rows means the server listed no children.
								getInfoDialog(res == null ? "Error in sending request." : "Child not available.");
							}

					}
				}
			 }
		   };
		  }.start();
	    
		
		
	}
		
	/**
	 * Shows the command for confirmation with the PIN masked, and sends it through doRequest only
	 * on OK; i is the mode passed on to doRequest.
	 */
	protected void confirmCommand(final String comm, final int i)
	{
		final Dialog dialog2 = new Dialog(contfrgusrbal);
  		dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

          
        TextView textTitle= (TextView)dialog2.findViewById(R.id.textViewtitle1);
		textTitle.setText("Confirm Details");
		
		TextView textmsg = (TextView)dialog2.findViewById(R.id.textViewmsg1);
		
		// One '*' per PIN character, so "bal 1234" is shown as "bal ****".
		String maskedPw = "";
		
		for (int j = 0; j < Apputils.RECHARGE_REQUEST_PIN.length(); j++) {
		maskedPw += "*";
		}
		  
		// Only the PIN preceded by a space is masked, which matches how every caller builds its
		// command.
		String msg = comm.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);
		textmsg.setText(msg);
		
		  
		// Not cancelable, so only OK or Cancel closes the dialog.
		dialog2.setCancelable(false);
		         
		Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener()
		{
			@Override
		 	public void onClick(View v) {
					
				// Exceptions thrown while starting the request are reported with a toast; the
				// dialog closes in either case.
				try {
					doRequest(comm,i,Apputils.RECHARGE_REQUEST_MOBILENO);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrgusrbal,"Error in sending request.", Toast.LENGTH_LONG).show();
					}
				
				dialog2.dismiss();	
			}
		});
		
		Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL1);
			buttonCancel.setOnClickListener(new OnClickListener()
		{
			@Override
		 	public void onClick(View v) {
		 	  dialog2.dismiss();
			}
		});
			
			dialog2.show();
		
	}

	/**
	 * Sends one command for the given mobile number off the UI thread, then shows the reply; mode
	 * 3 tries to parse transaction records, and every other mode shows the raw reply.
	 */
	private void doRequest(final String msg,final int menupos,final String mobb) throws Exception{    
	       final ProgressDialog progressDialog = ProgressDialog.show(contfrgusrbal, "Sending Request!!!", "Please Wait...");
		
		new Thread() {
			public void run() {
				int wait = 0;
				while (wait < 300) {
					try {
						sleep(100);
						wait += 100;
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
					break;
				}
							
				// The command and mobile are URL-encoded before being placed into the query
				// string.
				String URL = new String("https://api.example/ReCharge/APIs.aspx?");
				String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
				parameter = parameter.replaceAll("<message>", URLEncoder.encode(msg));
				parameter = parameter.replaceAll("<mobile_number>", URLEncoder.encode(mobb));
				String res="";
				
				try {
					res = CustomHttpClient.executeHttpGet(URL+parameter);
					
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown request becomes this text, so the handler shows it like any server
					// reply.
					res = "Error in sending request.";
				}
				
				// send the message to handler
		    Message grpresp = Message.obtain();
			 grpresp.what = 2;
			 Bundle b = new Bundle();
			 b.putString("text", res);	
			 grpresp.setData(b);				
		     grpmessageHandler2.sendMessage(grpresp);		 
			 
			}
		    
		    // Built on the calling UI thread, as in doRequestChild, so the reply is handled where
		    // dialogs can be shown.
		    private Handler grpmessageHandler2 = new Handler() 
			 {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2: {
							    	
		String res = grpmsg2.getData().getString("text");
		System.out.println("res="+res);
	
		// Search replies hold "<br>"-separated records with '*'-separated fields.
		if(menupos == 3)
		{
			List<String> detaillist = new ArrayList<String>();
			List<String> rechidlist = new ArrayList<String>();
			
		  // A null reply, or one with no "<br>", skips parsing and falls through to showing the
		  // reply as it is.
		  if(res != null && res.indexOf("<br>")>=0)
		  {
			  String trnxArr[]= res.split("<br>");
			   
			   // Every piece except the last after splitting on "<br>" is read; a reply ending in
			   // "<br>" has no trailing empty piece, because split drops trailing empties.
			   for(int i=0;i<trnxArr.length-1;i++)
			   {
				   trnxArr[i] = trnxArr[i].replaceAll("<br>","");
				   // Commas are removed from the whole record before it is split into fields.
				   trnxArr[i] = trnxArr[i].replaceAll(",","");
				   
				   StringBuilder sb = new StringBuilder();
				   sb.append("( "+(i+1)+" )\n");
				   
				   // Records with fewer than nine fields are skipped; for
				   // "S:ok*T1*m*op*100*10*90*1*t", the status becomes "OK", taken after the first
				   // ':' and upper-cased, the Txn ID becomes "T1", and so on through Date-Time.
				   String txnItemsArr[] = trnxArr[i].split("\\*");
				   if (txnItemsArr.length > 8) {
						String st = txnItemsArr[0].substring((txnItemsArr[0].indexOf(":") + 1), txnItemsArr[0].length())
						.toString().toUpperCase().trim();
						sb.append("Status : " + st);
						sb.append("\nTxn ID : " + txnItemsArr[1].trim());
						sb.append("\nMobile : " + txnItemsArr[2].trim());
						sb.append("\nOperator : " + txnItemsArr[3].trim().toUpperCase());
						sb.append("\nOpening Bal : " + txnItemsArr[4].trim());
						sb.append("\nAmount : " + txnItemsArr[5].trim());
						sb.append("\nClosing Bal : " + txnItemsArr[6].trim());
						sb.append("\nCommission : " + txnItemsArr[7].trim());
						sb.append("\nDate-Time:" + txnItemsArr[8].trim());
						
						// Ids are collected next to the text but are only passed along; the list
						// dialog shows only the text.
						rechidlist.add(txnItemsArr[1]);
						detaillist.add(sb.toString());
			    }
				   
			   }
			   
		  } 
		// If no record parsed, the raw reply is shown instead of an empty list.
		if (detaillist.size() > 0)
			getTransactionInfoDialog(rechidlist,detaillist);
		else
			getInfoDialog(res);
		
		}
		else {
			getInfoDialog(res);
		}
		
		// Dismissed only after the result dialog has been created and shown.
		progressDialog.dismiss();
	
					}
				}
			 }
		   };
		  }.start();
	}
	
	/**
	 * Shows a non-cancelable list dialog with one formatted transaction per row; both buttons only
	 * close it, and rchgid is not read here.
	 */
	private void getTransactionInfoDialog(List<String> rchgid,List<String> detaillist) {
		final Dialog dialog2 = new Dialog(contfrgusrbal);
 		dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.complistdialog);
        dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        String title = "Info";
  
        TextView textTitle= (TextView)dialog2.findViewById(R.id.textViewtitle1);
		textTitle.setText(title);
  
		ListView listmsg = (ListView)dialog2.findViewById(R.id.lvtransaction123);
		TansAdapter adapter = new TansAdapter(contfrgusrbal,detaillist);
		listmsg.setAdapter(adapter);
		adapter.notifyDataSetChanged();
  
		dialog2.setCancelable(false);
         
		Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK123);
		buttonOK.setOnClickListener(new OnClickListener()
  {
  @Override
  public void onClick(View v) {
	  dialog2.dismiss();
		}
	});
		Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL123);
		buttonCancel.setOnClickListener(new OnClickListener()
  {
  @Override
  public void onClick(View v) {
	  dialog2.dismiss();
	  }
  });
 
		dialog2.show();
		
	}
	
	/**
	 * Shows a message in a non-cancelable dialog; both buttons only close it.
	 */
	private void getInfoDialog(String message) {
		final Dialog dialog2 = new Dialog(contfrgusrbal);
 		dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        
	   String title = "Info";
	   
	   TextView textTitle= (TextView)dialog2.findViewById(R.id.textViewtitle1);
		textTitle.setText(title);
		
		TextView textmsg = (TextView)dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// Lets long replies scroll inside the message view.
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		
		dialog2.setCancelable(false);
		         
		Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 	  dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
		 	@Override
		 	public void onClick(View v) {
		 	  dialog2.dismiss();
		 	}
		});

		dialog2.show();
		
	}
	
	/**
	 * Opens a full-screen contact picker that lists every phone row with a search filter; tapping
	 * a row puts that number into edt.
	 */
	public String FetchFromContact(final EditText edt)
	{
		final Dialog contactDialog = new Dialog(contfrgusrbal);
		contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflater = (LayoutInflater)contfrgusrbal.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View dialogView = inflater.inflate(R.layout.contactsearch, null);
				   	    
	    contactDialog.setContentView(dialogView);
		contactDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		contactDialog.show();
	    
	    ListView listView =  (ListView)dialogView.findViewById(R.id.ListView01);
	    
		listc.clear();		
		nameListc.clear();
		
		// Queries every phone data row with all columns; each row becomes one entry, so a contact
		// with two numbers shows up twice.
		Cursor cursor = contfrgusrbal.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null,null);
	
		while (cursor.moveToNext())
		{
       	  String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
          String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          ContactBean contactBean = new ContactBean();
          contactBean.setName(name);
          contactBean.setPhoneNo(phone);
          listc.add(contactBean);
          
          // The display text carries both values; the click handler later reads the number back
          // out of this text.
          nameListc.add(name+"\n"+phone);
        
		}
		
		cursor.close();
		
		// The adapter keeps nameListc itself, so the sort below reorders the rows it shows.
		adapterc = new  ArrayAdapter<String>(contfrgusrbal,R.layout.contactrow,nameListc);
	    listView.setAdapter( adapterc);
	    listView.setTextFilterEnabled(true);
	        
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Reads the tapped row's own text rather than indexing listc, so the sorted
				// nameListc and the unsorted listc never need to match.
				cnumberc = ((TextView) view).getText().toString();
				
				// Keeps the text from the first newline on, which is the phone part; the newline
				// itself is trimmed next.
				cnumberc  = cnumberc.substring(cnumberc.indexOf("\n"));
				
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				// Strips every non-digit, so "+91 98765-43210" becomes "919876543210".
				fetchednumberc = SplRemoverInt(fetchednumberc);
							    
			    contactDialog.dismiss();
			    
			    // Keeps the last ten digits, so "919876543210" becomes "9876543210".
			    if(fetchednumberc.length() > 10)
			    {
			    	fetchednumberc = fetchednumberc.substring(((fetchednumberc.length()) - 10));
			    }
				
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
		
				fetchednumberc = "";
				
		    }
		});
		final EditText inputSearch = (EditText) dialogView.findViewById(R.id.EditText01);
		
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,int count) {
				adapterc.getFilter().filter(s);
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		// Sorts rows by plain String order of "name\nphone", which is case-sensitive.
		if(listc!=null && listc.size()!=0){
		Collections.sort(nameListc, new Comparator<String>() {
   	        @Override
   		   public int compare(String a, String b) {
	     	   return a.compareTo(b);
	     	}
		});					
		}
		
		
		// The pick arrives later through the click listener; this returns cnumberc as it stood
		// when the dialog opened.
		return cnumberc;
	}
	
	/**
	 * Returns value with every character that is not a digit removed.
	 */
	public String SplRemoverInt(String value)	
	{
		value = value.replaceAll("[^\\d]", "");
		return value;
	}
	
	/**
	 * Adapter for the child list, reusing row views through a tagged holder to show name, phone
	 * and balance.
	 */
	public class TansAdapter2 extends BaseAdapter {
		  
		private Context context;
		private LayoutInflater inflater;
		private List<ChildNameBean> translst11;

		public TansAdapter2(Context homeScreenActivity, List<ChildNameBean> translst) {
		context = homeScreenActivity;
		translst11 = translst;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
		// Reads the size of the shared list on each call, so clearing chldlist empties the view on
		// its next layout.
		return translst11.size();
		}

		public Object getItem(int position) {
		// Returns the position rather than the row object; code needing the row must index the
		// list itself.
		return position;
		}

		public long getItemId(int position) {
		return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
		View vi=convertView;
		ViewHolder holder;
		// A new row is inflated and its holder tagged only when there is no recycled view;
		// recycled views reuse their holder.
		if(convertView==null)
		{
		vi = inflater.inflate(R.layout.childrow, parent,false);
		holder=new ViewHolder();
		holder.LinearLayout01 = (LinearLayout) vi.findViewById(R.id.LinearLayout01);
		holder.textname = (TextView) vi.findViewById(R.id.textname);
		holder.textphone = (TextView) vi.findViewById(R.id.textphone);
		holder.textbal = (TextView) vi.findViewById(R.id.textbal);
		vi.setTag(holder);
		}
		else 
		holder=(ViewHolder)vi.getTag();

		// Prefixing "" turns a null getter result into the text "null" instead of passing null to
		// setText.
		ChildNameBean rm = translst11.get(position);
		
		holder.textname.setText(""+rm.getName1());
		holder.textphone.setText(""+rm.getPhoneNo1());
		holder.textbal.setText(""+rm.getChbal());
		
		return vi;
		}

		public class ViewHolder {
		public TextView textname,textphone,textbal;
		public LinearLayout LinearLayout01;
		}
		
	}
	
	/**
	 * Adapter for the transaction dialog, with one preformatted text block per row.
	 */
	public class TansAdapter extends BaseAdapter {
		  
		private Context context;
		private LayoutInflater inflater;
		private List<String> detaillist2;

		public TansAdapter(Context homeScreenActivity, List<String> detaillist1) {
		context = homeScreenActivity;
		detaillist2 = detaillist1;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
		return detaillist2.size();
		}

		public Object getItem(int position) {
		return position;
		}

		public long getItemId(int position) {
		return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
		View vi=convertView;
		ViewHolder holder;
		if(convertView==null)
		{
		vi = inflater.inflate(R.layout.crdrrow, parent,false);
		holder=new ViewHolder();
		
		holder.row00 = (TextView) vi.findViewById(R.id.spinnerTarget56);
		
		vi.setTag(holder);
		}
		else 
		holder=(ViewHolder)vi.getTag();
		// Every row, new or recycled, has its text set, so stale text from a recycled view is
		// always overwritten.
		holder.row00.setText(""+detaillist2.get(position));
		return vi;
		}

		public class ViewHolder {
		public TextView row00;
		
		}
		
	}
	
	
}
