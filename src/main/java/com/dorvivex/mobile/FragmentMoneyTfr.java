/*
 * Builds a money-transfer screen with three image buttons, each opening a form dialog for NEFT
 * (type 1), IMPS (type 2) or IMPS-MMID (type 3). The form's EditText fields live in the shared
 * editText1 to editText7 fields. When OK is pressed, getCommandString reads them, joins them into
 * one space- and dash-separated command that carries the stored PIN, and reset clears them. A
 * confirm dialog shows that command with the PIN masked; on OK, doRequest sends it as an HTTP GET
 * from a worker thread and a Handler shows the reply in an info dialog. Phone-number fields can be
 * filled from device contacts through FetchFromContact, which writes the last 10 digits of the
 * picked number into the given field.
 */
package com.dorvivex.mobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Only one form dialog is held at a time, in myDialog. Each opening of a form replaces that dialog
 * and the EditText fields, so the OK and Cancel handlers act on the most recently built form.
 */
public class FragmentMoneyTfr extends SherlockFragment
{
	/**
	 * These fields hold the current form's inputs and are set by the getEditTextN helpers. A type
	 * 3 form never creates editText7, so any instance from an earlier seven-field form stays
	 * referenced, emptied by reset.
	 */
	private View rootView;
	private EditText editText1,editText2,editText3,editText4,editText5,editText6,editText7;
	private ImageView imgView;
	private Dialog myDialog;
	private Context contMainabt;
	
	/**
	 * FetchFromContact fills this alongside nameListc. Only nameListc is shown; listc only decides
	 * whether the rows get sorted.
	 */
	private List<ContactBean> listc=new ArrayList<ContactBean>();
    /**
     * Holds one "name\nphone" row per contact phone entry. The item click handler splits on that
     * newline to recover the number.
     */
    private List<String> nameListc=new ArrayList<String>(); 
    private ArrayAdapter<String> adapterc;
    /**
     * Scratch values for the contact picker. fetchednumberc is emptied after each pick, while
     * cnumberc keeps the last picked row's text from the newline onward.
     */
    private String fetchednumberc="",cnumberc="";
    
    private ImageView imagedownbal,imageusercreate,imagepaytransfer;
    private TextView textnews;
   
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	 {
		 	rootView = inflater.inflate(R.layout.fragmentmoney, container, false);
		 	Apputils.pagepos=7; 
		 	contMainabt=container.getContext();
		 	
		 	// On API levels above 9, this installs a thread policy that permits everything, so
		 	// StrictMode checks such as network access on the calling thread are not enforced.
		 	if (android.os.Build.VERSION.SDK_INT > 9) 
      		{
      			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      			StrictMode.setThreadPolicy(policy);
      		}
		 	
		 	imagedownbal=(ImageView)rootView.findViewById(R.id.imagedownbal);
		 	imageusercreate=(ImageView)rootView.findViewById(R.id.imageusercreate);
		 	imagepaytransfer=(ImageView)rootView.findViewById(R.id.imagepaytransfer);
		 	
		 	textnews=(TextView)rootView.findViewById(R.id.textnews);
		 		
		 	// Copies the stored "userid" and "password" preferences into Apputils before any
		 	// dialog can open. doRequest sends RECHARGE_REQUEST_MOBILENO as the Mob parameter, and
		 	// the PIN is embedded in each command. Missing keys give empty strings.
		 	SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contMainabt); 	
	    	Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsrr.getString("userid", ""); 
	    	Apputils.RECHARGE_REQUEST_PIN = sharedPrefsrr.getString("password", ""); 
	    	
	    	// Sets up a scrolling news ticker. setSelected(true) is what lets a TextView marquee
	    	// run, and a repeat limit of -1 makes it scroll without end.
	    	textnews.setVisibility(View.VISIBLE);
			textnews.setSelected(true);
			textnews.setSingleLine(true);
			textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textnews.setMarqueeRepeatLimit(-1);
			textnews.setHorizontallyScrolling(true);
			textnews.setFocusableInTouchMode(true);
	    		
	    	// The news text is stored as HTML and rendered through Html.fromHtml; an empty
	    	// preference gives an empty ticker.
	    	String news=sharedPrefsrr.getString("newsmsg","");
	    	textnews.setText(Html.fromHtml(news));
		 	
			// Each button maps to a type code: 1 (NEFT) and 2 (IMPS) share the seven-field form,
			// and 3 (IMPS-MMID) uses the six-field form.
			imagedownbal.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					getneftgprs(1);
				}
			});
			
			imageusercreate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					getneftgprs(2);
				}
			});
			
			imagepaytransfer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					getmmidgprs(3);
				}
			});
		
		
		return rootView;
	 }
	
	/**
	 * Builds the six-field form (sender mobile, account name, MMID, receiver mobile, amount,
	 * remark) into rows of the mydialog layout and shows it. This order must match the value
	 * positions getCommandString uses for type 3.
	 */
	private void getmmidgprs(int type)
	{
		myDialog = getMyDialog(type);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0,10)});
		editText1.setHint("Sender Mobile");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		// The handler reads the editText1 field at tap time, not the local EditText built here, so
		// it targets whichever form was built last.
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				FetchFromContact(editText1);
			}
		});
		
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("Acc Name");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);
		
		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setHint("MMID");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText3);
		
		editText4 = getEditText4();
		editText4.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText4.setHint("Receiver Mobile");
		editText4.setHintTextColor(Color.RED);
		editText4.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0,10)});
		
		// A second phone-book icon for the receiver mobile. getImgView overwrites imgView, so this
		// listener attaches to the new icon while the first icon keeps its own listener.
		imgView = getImgView();
		TableRow tableRow33 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow33.addView(editText4);
		tableRow33.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				FetchFromContact(editText4);
			}
		});
		
		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText5.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0,8)});
		editText5.setHint("Amount");
		editText5.setHintTextColor(Color.RED);
		TableRow tableRow333 = (TableRow) myDialog.findViewById(R.id.tableRow333);
		tableRow333.addView(editText5);
		
		editText6 = getEditText6();
		editText6.setInputType(InputType.TYPE_CLASS_TEXT);
		editText6.setHint("Remark");
		editText6.setHintTextColor(Color.RED);
		TableRow tableRow3333 = (TableRow) myDialog.findViewById(R.id.tableRow3333);
		tableRow3333.addView(editText6);
		
		
		myDialog.show();
	}
	
	/**
	 * Builds the seven-field form shared by types 1 and 2: sender mobile, account name, account
	 * number, IFSC code, receiver mobile, amount and remark. This order matches value1 to value7
	 * in getCommandString, so changing a field here means changing that format too.
	 */
	private void getneftgprs(int type)
	{
		myDialog = getMyDialog(type);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0,10)});
		editText1.setHint("Sender Mobile");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				FetchFromContact(editText1);
			}
		});
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("Acc Name");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);
		
		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setHint("Acc No");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText3);
		
		editText4 = getEditText4();
		editText4.setInputType(InputType.TYPE_CLASS_TEXT);
		editText4.setHint("IFSC Code");
		editText4.setHintTextColor(Color.RED);
		TableRow tableRow33 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow33.addView(editText4);
		
		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText5.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0,10)});
		editText5.setHint("Receiver Mobile");
		editText5.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow333 = (TableRow) myDialog.findViewById(R.id.tableRow333);
		tableRow333.addView(editText5);
		tableRow333.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				FetchFromContact(editText5);
			}
		});
		
		
		editText6 = getEditText6();
		editText6.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText6.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0,8)});
		editText6.setHint("Amount");
		editText6.setHintTextColor(Color.RED);
		TableRow tableRow3333 = (TableRow) myDialog.findViewById(R.id.tableRow3333);
		tableRow3333.addView(editText6);
		
		editText7 = getEditText7();
		editText7.setInputType(InputType.TYPE_CLASS_TEXT);
		editText7.setHint("Remark");
		editText7.setHintTextColor(Color.RED);
		TableRow tableRow33333 = (TableRow) myDialog.findViewById(R.id.tableRow33333);
		tableRow33333.addView(editText7);
		
		
		myDialog.show();
	}
	
	/**
	 * Creates a full-width form dialog with no title bar, titled by type (1 NEFT, 2 IMPS, 3
	 * IMPS-MMID). Any other type keeps the layout's title text. Because it is not cancelable, only
	 * its two buttons close it; the caller adds the input rows and shows it.
	 */
	private Dialog getMyDialog(final int type)
	{
		Dialog dialog = new Dialog(contMainabt);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView text=(TextView)dialog.findViewById(R.id.textViewtitle);
		if(type==1)
		text.setText("NEFT");
		else if(type==2)
		text.setText("IMPS");
		else if(type==3)
			text.setText("IMPS-MMID");
		dialog.setCancelable(false);
		
		Button buttonOK = (Button)dialog.findViewById(R.id.BTN_OK);
		// OK first builds the command, which also clears the fields through reset, then opens the
		// confirm dialog and dismisses the form. By the time of the click, the caller has already
		// set myDialog to this dialog.
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				createConfirmDialog(getCommandString(type));
				myDialog.dismiss();	
			}
		});
		
		
		Button buttonCancel = (Button)dialog.findViewById(R.id.BTN_CANCEL);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				myDialog.dismiss();		
			}
		});
		
		return dialog;
	}
	
	/**
	 * Asks for confirmation before sending. The screen shows the command with the PIN masked,
	 * while the unmasked comm is what doRequest receives.
	 */
	private void createConfirmDialog(final String comm)
	{
		final Dialog confirmDialog = new Dialog(contMainabt);
		confirmDialog.getWindow();
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setContentView(R.layout.customdialog);
		confirmDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tt=(TextView)confirmDialog.findViewById(R.id.textViewtitle1);
		tt.setText("Confirm Details");
		
		TextView textmsg=(TextView)confirmDialog.findViewById(R.id.textViewmsg1);
		// Builds one asterisk per PIN character, so a PIN of "1234" becomes "****"; an empty PIN
		// gives an empty mask.
		String maskedPw = "";
        for (int i = 0; i < Apputils.RECHARGE_REQUEST_PIN.length(); i++) 
        {
            maskedPw = maskedPw + "*";
        }
        // Replaces every occurrence of a space followed by the PIN, matching how getCommandString
        // places the PIN after a space. For example, "... 500 1234 rent" is shown as "... 500 ****
        // rent".
        final String msg = comm.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " " + maskedPw);
		textmsg.setText(msg);
		confirmDialog.setCancelable(false);
		
		Button buttonOK = (Button)confirmDialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
					// doRequest only shows progress and starts a thread, so this catch covers
					// failures in that setup. Network errors are handled inside the thread and
					// arrive as the reply text.
					doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, comm);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				confirmDialog.dismiss();
			}
		});
		
		
		Button buttonCancel = (Button)confirmDialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				confirmDialog.dismiss();	
			}
		});
		
		confirmDialog.show();
	}
	
	/**
	 * Shows a progress dialog, then starts a worker thread that waits about 300 ms and sends msg
	 * for mobile number mob as an HTTP GET. The response, or an error text, goes to a Handler that
	 * dismisses the progress dialog and shows the text in an info dialog.
	 */
	private void doRequest(final String mob, final String msg) throws Exception 
	{
		// Only the handler dismisses this progress dialog, once a reply or error text arrives.
		final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
		// Waits briefly, then sends the request from this worker thread; the handler shows the reply on the calling thread
		Thread timerThread = new Thread() 
		{
			public void run() 
			{
				// Sleeps in 100 ms steps, three times for 300 ms in total. An interrupt ends the
				// wait early, but the request is still sent.
				int waited = 0;
				while (waited < 300) 
				{
					try 
					{
						sleep(100);
						waited += 100;
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
						break;
					}
				}
				String res = "";
				String URL = new String("https://mobile-topup.example/ReCharge/APIs.aspx?");
				String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
				// The message is URL-encoded because the command contains spaces, which become
				// "+". The mobile number is inserted as it is, after the message placeholder has
				// been filled.
				parameter = parameter.replaceAll("<message>", URLEncoder.encode(msg));
				parameter = parameter.replaceAll("<mobile_number>", mob);
				try 
				{
					res = CustomHttpClient.executeHttpGet(URL	+ parameter);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					res = "Error in sending request.";
				}
				// Only what code 2 is handled; the response text travels in the Bundle under
				// "text".
				Message reqMessage = Message.obtain();
				reqMessage.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				reqMessage.setData(b);
				handler.sendMessage(reqMessage);
			}

			// This field is initialized when the anonymous Thread is constructed, which happens on
			// the thread calling doRequest. The Handler is therefore bound to that thread's
			// Looper, and handleMessage runs there rather than on the worker.
			private Handler handler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg1) 
				{
					super.handleMessage(msg1);
					switch (msg1.what) {
							case 2:
								String res = msg1.getData().getString("text");
								System.out.println("res=" + res);
								progressDialog.dismiss();
								String spli = "\n------------------------\n";
								// Each "</br>" in the reply becomes a dashed divider line, so
								// "OK</br>Ref 12" is shown as two lines separated by dashes.
								res=res.replace("</br>", spli);
								getInfoDialog(res);
								break;
							default:
								break;
					}
				}
			};
		};
		timerThread.start();
	}
	
	/**
	 * Shows reply text in the customdialog layout. Both buttons only close the dialog, and the
	 * back key cannot dismiss it.
	 */
	private void getInfoDialog(String message) 
	{
		final Dialog infoDialog = new Dialog(contMainabt);
		infoDialog.getWindow();
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.customdialog);
		infoDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tt=(TextView)infoDialog.findViewById(R.id.textViewtitle1);
		tt.setText("Info");
		
		TextView textmsg=(TextView)infoDialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// Scrolling movement lets long multi-line replies be read inside the fixed-size dialog.
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		infoDialog.setCancelable(false);
		
		Button buttonOK = (Button)infoDialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				infoDialog.dismiss();	
			}
		});
		
		
		Button buttonCancel = (Button)infoDialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				infoDialog.dismiss();	
			}
		});
		
		infoDialog.show();
	}
	
	/**
	 * Reads all seven fields, using empty text for any never created, builds the command for the
	 * type, then clears the fields. Types 1 and 2 give "BP NEFT" or "BP IMPS" followed by
	 * sender-accname-accno-ifsc-receiver amount PIN remark. Type 3 gives "BP IMPS-MMID
	 * sender-accname-mmid-receiver amount PIN remark". Any other type returns "".
	 */
	private String getCommandString(int type) 
	{
		String command = new String("");
		String value1 = new String("");
		String value2 = new String("");
		String value3 = new String("");
		String value4 = new String("");
		String value5 = new String("");
		String value6 = new String("");
		String value7 = new String("");
		if (editText1 != null) 
		{
			value1 = editText1.getText().toString();
		}
		if (editText2 != null) 
		{
			value2 = editText2.getText().toString();
		}
		if (editText3 != null) 
		{
			value3 = editText3.getText().toString();
		}
		if (editText4 != null) 
		{
			value4 = editText4.getText().toString();
		}
		if (editText5 != null) 
		{
			value5 = editText5.getText().toString();
		}
		if (editText6 != null) 
		{
			value6 = editText6.getText().toString();
		}
		if (editText7 != null) 
		{
			value7 = editText7.getText().toString();
		}
		// Spaces in the account name become underscores so the name stays one token, e.g. "A B
		// Traders" becomes "A_B_Traders". Other values are inserted unchanged, so an empty field
		// leaves adjacent dashes such as "--".
		if (type == 1) 
		{
			command = "BP NEFT " + value1 + "-" + value2.replace(" ", "_") + "-" + value3 + "-" + value4 + "-" + value5 + " " + value6 + " " + Apputils.RECHARGE_REQUEST_PIN + " " + value7;
		} 
		else if (type == 2) 
		{
			command = "BP IMPS " + value1 + "-" + value2.replace(" ", "_") + "-" + value3 + "-" + value4 + "-" + value5 + " " + value6 + " " + Apputils.RECHARGE_REQUEST_PIN + " " + value7;
		}
		else if (type == 3) 
		{
			command = "BP IMPS-MMID " + value1 + "-" + value2.replace(" ", "_") + "-" + value3 + "-" + value4 + " " + value5 + " " + Apputils.RECHARGE_REQUEST_PIN + " " + value6;
		}
		
		// Runs after every value has been read, so clearing the fields here does not change the
		// returned command.
		reset();
		return command;
	}
	
	/**
	 * Empties the text of each field that exists; the EditText objects themselves stay referenced
	 * by their fields.
	 */
	private void reset() 
	{
		if (editText1 != null) 
		{
			editText1.setText("");
		}
		if (editText2 != null) 
		{
			editText2.setText("");
		}
		if (editText3 != null) 
		{
			editText3.setText("");
		}
		if (editText4 != null) 
		{
			editText4.setText("");
		}
		if (editText5 != null) 
		{
			editText5.setText("");
		}
		if (editText6 != null) 
		{
			editText6.setText("");
		}
		if (editText7 != null) 
		{
			editText7.setText("");
		}
	}
	
	/**
	 * Creates a fresh single-line, 18sp, black EditText, stores it in editText1 and returns it.
	 * getEditText2 to getEditText7 do the same for their own fields.
	 */
	private EditText getEditText1() 
	{
		editText1 = new EditText(contMainabt);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText1.setTextColor(Color.BLACK);
		return editText1;
	}
	
	private EditText getEditText2() 
	{
		editText2 = new EditText(contMainabt);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText2.setTextColor(Color.BLACK);
		return editText2;
	}
	
	private EditText getEditText3() 
	{
		editText3 = new EditText(contMainabt);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText3.setTextColor(Color.BLACK);
		return editText3;
	}
	
	private EditText getEditText4() 
	{
		editText4 = new EditText(contMainabt);
		editText4.setMaxLines(1);
		editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText4.setTextColor(Color.BLACK);
		return editText4;
	}
	
	private EditText getEditText5() 
	{
		editText5 = new EditText(contMainabt);
		editText5.setMaxLines(1);
		editText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText5.setTextColor(Color.BLACK);
		return editText5;
	}
	
	private EditText getEditText6() 
	{
		editText6 = new EditText(contMainabt);
		editText6.setMaxLines(1);
		editText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText6.setTextColor(Color.BLACK);
		return editText6;
	}
	
	private EditText getEditText7() 
	{
		editText7 = new EditText(contMainabt);
		editText7.setMaxLines(1);
		editText7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText7.setTextColor(Color.BLACK);
		return editText7;
	}
	
	/**
	 * Creates a new phone-book icon and stores it in imgView, replacing the previous reference.
	 */
	private ImageView getImgView() 
	{
		imgView = new ImageView(contMainabt);
		imgView.setImageResource(R.drawable.phbook);
		return imgView;
	}
	
	/**
	 * Shows a full-screen, searchable list of the device's contact phone entries. Tapping a row
	 * writes that number's last 10 digits into edt and closes the list. The returned value is
	 * cnumberc as it stands when the list is set up, because the pick happens later in the click
	 * listener.
	 */
	public String FetchFromContact(final EditText edt)
    {
		final Dialog viewDialog = new Dialog(contMainabt);
         viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                 WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         LayoutInflater li = ( LayoutInflater )contMainabt.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
         View vw = li.inflate( R.layout.contactsearch, null );
         viewDialog.setContentView(vw);
         viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                 
         viewDialog.show();
         
         ListView listView = (ListView)vw.findViewById(R.id.ListView01);
         // Both lists are cleared on every call so rows from an earlier opening are not repeated.
         listc.clear();
         nameListc.clear();
         
         ContentResolver cr = contMainabt.getContentResolver();
         // Queries every phone entry, so a contact with two numbers appears as two rows.
         Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null, null, null);
         while (cursor.moveToNext()) 
         {
             String name = cursor
                     .getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
             String phone = cursor.getString(cursor
                   .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
             
             ContactBean contact_bean=new ContactBean();
             contact_bean.setName(name);
             contact_bean.setPhoneNo(phone);
             listc.add(contact_bean);
             nameListc.add(name+"\n"+phone);
         }
         cursor.close();
         adapterc = new ArrayAdapter<String>(contMainabt, R.layout.contactrow, nameListc); 
         listView.setAdapter(adapterc); 
         listView.setTextFilterEnabled(true);

         listView.setOnItemClickListener(new OnItemClickListener() 
         {
             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                     final int position, long id) 
             {
            	 cnumberc = ((TextView) view).getText().toString();
                  
                  // Worked example for row "Name\n+91 98765-43210": the substring from the newline
                  // gives "\n+91 98765-43210" and trim drops the newline. SplRemoverInt then
                  // leaves "919876543210", and the length check keeps "9876543210".
                  cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                  fetchednumberc=cnumberc;
                  fetchednumberc=fetchednumberc.trim();
                  
                  fetchednumberc=SplRemoverInt(fetchednumberc);
                  
                  viewDialog.dismiss();
                  // keep only the last 10 digits
                  if(fetchednumberc.length()>10)
                  fetchednumberc = fetchednumberc.substring(fetchednumberc.length()-10);
                  edt.setText(fetchednumberc, BufferType.EDITABLE);
                  // Cleared so the next pick starts empty; the number itself remains in edt.
                  fetchednumberc="";
             }
         });           
         
         // Typing in the search box filters the adapter's rows by the typed text.
         EditText inputSearch = (EditText)vw.findViewById(R.id.EditText01);
         inputSearch.addTextChangedListener(new TextWatcher() 
         {
              @Override
              public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                  // When user changed the Text
            	  adapterc.getFilter().filter(cs);   
              }
              
              @Override
              public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                      int arg3) {
              }
              
              @Override
              public void afterTextChanged(Editable arg0) {
              }
          });
          
         
         // Sorts rows by their full "name\nphone" text in natural String order, which is
         // case-sensitive, so uppercase initials come before lowercase ones. Sorting is skipped
         // when no contacts were found.
         if(listc != null&&listc.size()!=0)
         {
             adapterc.sort(new Comparator<String>() {
                 @Override
                 public int compare(String c1, String c2) 
                 {
                	   return c1.compareTo(c2);
                 }
             });
         }
        
        return cnumberc;
    }
	
	/**
	 * Removes every non-digit character, so "+91 (987) 654" becomes "91987654".
	 */
	public String SplRemoverInt(String input)
    {
        return input.replaceAll("[^\\d]", ""); 
    }
   
	
}
