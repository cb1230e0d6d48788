/*
 * Runs the app's main screen: a navigation drawer whose rows map by index onto a fixed set of
 * shared fragments that are swapped into the content frame. onCreate loads the saved login into
 * Apputils, builds the drawer from two parallel arrays and shows the first fragment on a fresh
 * start. Every row click goes through selectItem, which replaces the fragment, opens the reports
 * chooser, or finishes this activity. onBackPressed reads Apputils.pagepos to choose between the
 * exit dialog and a return to the recharge fragment. The action bar title is rebuilt from mTitle
 * wrapped in black font markup.
 */
package com.dorvivex.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class MainActivity extends SherlockFragmentActivity {
	static Context contMain;
	/**
	 * These fragments are static, so every MainActivity instance shares one instance of each, and
	 * selectItem reuses it on each selection instead of creating a new one.
	 */
	static Fragment fragmentrecharge=new FragmentRecharge();
	static Fragment fragmentabout=new FragmentAbout();
	static Fragment fragmentbalcode=new FragmentBalancecode();
	static Fragment fragmentchgpin=new FragmentChangePin();
	static Fragment fragmentcom=new FragmentComStatus();
	static Fragment fragmentcrdr=new FragmentCrDrList();
	static Fragment fragmentcrtuser=new FragmentCrtUser();
	static Fragment fragmentpay=new FragmentPayment();
	static Fragment fragmentinquiry=new FragmentUserBalance();
	 static Fragment fragmentdthbooking=new FragmentDTHBook();
	static Fragment fragmentmoney=new FragmentMoneyTfr();
	/**
	 * Parallel to icon and to the cases in selectItem: index i of title, index i of icon and case
	 * i must describe the same menu entry, so adding an entry means changing all three.
	 */
	String[] title;
	Integer[] icon ;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	MenuArrayAdapter mMenuAdapter;
	// Title of the action bar
	private CharSequence mTitle="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_main);
		// contMain is a static reference to this activity; the dialogs, preferences and intents
		// below use it as their Context.
		contMain=this;
		// Resets to the first page; onBackPressed treats pagepos 0 or 1 as the top level and shows
		// the exit dialog there.
		Apputils.pagepos=0;
		if (Build.VERSION.SDK_INT > 9) 
		{
		    // Replaces the main-thread StrictMode policy with one that permits every operation, so
		    // nothing run on the UI thread is flagged or penalised.
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contMain);
		mTitle="";
		// Drawer menu titles
		title = new String[] { "Recharge", "Enquiry","Payment","Report","Complaint","Create User","Change PIN",
				"Money Transfer","Statement","DTH Booking","Balance Code","Change Mode","About Us","Exit"};

		// Drawer menu icons, one per title
		icon = new Integer[] {R.drawable.mainrecharge,  R.drawable.inbox, R.drawable.paymenttransfer, R.drawable.mainreport, R.drawable.maincomplaint,
				R.drawable.createuser,R.drawable.resetpin,R.drawable.moneytrfr,R.drawable.report,R.drawable.dthbook,R.drawable.balancecode,
				R.drawable.changecode,R.drawable.aboutlo,R.drawable.exit};
		// Copies the saved login from default preferences into Apputils; each value is an empty
		// string when its key was never stored.
		Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefsrr.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN=sharedPrefsrr.getString("password", "");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.listview_drawer);

		// Shadow for the drawer
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,GravityCompat.START); // setDrawerShadow used for left position

		// Setting custom Adapter(MenuArrayAdapter) 
		mMenuAdapter = new MenuArrayAdapter(this, title, icon, "");
		// The empty fourth argument makes MenuArrayAdapter draw each row's icon; any non-empty
		// value would hide the icons and enlarge the text instead.
		mDrawerList.setAdapter(mMenuAdapter);


		// Setting item click listener for the listview mDrawerList
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Configuring the action bar of this activity 
		getSupportActionBar().setIcon(R.drawable.smallicon);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6666ff")));

		// ActionBarDrawerToggle  provides a Drawer and Action Bar interaction
		mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,
				R.drawable.ic_drawer,//Navigation menu icon
				R.string.drawer_open,
				R.string.drawer_close
				){

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			// Reapplies the title each time the drawer opens, with the same black font markup that
			// setTitle uses.
			public void onDrawerOpened(View drawerView) {
				// Setting Title
				getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>"+mTitle+"</font>"));
				super.onDrawerOpened(drawerView);
			}
		};

		// Registering the toggle as the drawer listener lets its open and close callbacks,
		// including the title refresh above, run on every drawer change.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Runs only on a fresh start; after recreation the fragment manager restores the fragment
		// that was shown, and calling selectItem again would replace it.
		if (savedInstanceState == null) {
			// on first time display item clicked view 0		
			selectItem(0);
		}
	}
	@Override
    public void onBackPressed() {      
		// Pages 0 and 1 ask before leaving; any other pagepos goes back to the recharge fragment
		// and checks drawer row 0 instead of leaving.
		if(Apputils.pagepos==0 || Apputils.pagepos==1)
		{
			getInfoDialog();
		}
        else
        {
        	FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
        	ft.replace(R.id.content_frame,fragmentrecharge );
	  			ft.commit();
	  			mDrawerList.setItemChecked(0, true);
	  			setTitle(Html.fromHtml("<font color=#000000>"+mTitle+"</font>"));
				// Closes the drawer only when it is open, so back from any page with the drawer
				// out also lands on the recharge page with the drawer shut.
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
        }
    }
	/******Exit Dialog**********/
	private void getInfoDialog()
	{
		// Builds the exit confirmation from the customdialog layout; it is not cancelable, so back
		// presses and outside taps do nothing and only the two buttons dismiss it.
		final Dialog dialog=new Dialog(contMain);
		dialog.getWindow();  
		// requestWindowFeature must be called before setContentView, otherwise the dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT);
		TextView txttitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		txttitle.setText("Exit!");
		TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText("Are you sure want to Exit?");
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Exit");
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before finish so that it is no longer showing when the
				// activity goes away; moveTaskToBack then sends the whole task to the background.
				dialog.dismiss();
				MainActivity.this.finish();
				MainActivity.this.moveTaskToBack(true);
			}
		});
		Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setText("Cancel");
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/***** The click listener for ListView in the navigation drawer **********/
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// The row position is passed through unchanged, so it is both the index into title and
			// the case chosen in selectItem.
			selectItem(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the drawer
		if (item.getItemId() == android.R.id.home) {
			// The home icon toggles the drawer in both directions, and the call still falls
			// through to super afterwards.
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/***** Called when an item in navigation drawer is selected******/
	private void selectItem(int position) {

		// Locate Position
		FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
		// Each case matches the same index in title; for example tapping "Payment" gives position
		// 2 and swaps in fragmentpay. Cases 8, 11 and 13 add nothing to the transaction, so the
		// commit below is empty for them.
		switch (position) {

		case 0:

			ft.replace(R.id.content_frame, fragmentrecharge );
			break;

		case 1:

			ft.replace(R.id.content_frame, fragmentinquiry );
			break;

		case 2:

			ft.replace(R.id.content_frame, fragmentpay);
			break;

		case 3:

			ft.replace(R.id.content_frame, fragmentcrdr  );
			break;

		case 4:

			ft.replace(R.id.content_frame, fragmentcom  );
			break;

		case 5:

			ft.replace(R.id.content_frame, fragmentcrtuser  );
			break;

		case 6:

			ft.replace(R.id.content_frame, fragmentchgpin  );
			break;

		case 7:

			ft.replace(R.id.content_frame, fragmentmoney  );
			break;

		case 8:

			// Statement opens a chooser dialog instead of a fragment, so the fragment already
			// shown stays in place behind it.
			statementMethod();
			break;

		case 9:

			ft.replace(R.id.content_frame, fragmentdthbooking  );
			break;
			

		case 10:

			ft.replace(R.id.content_frame, fragmentbalcode  );
			break;

		case 11:

			// Change mode: forget the login and return to the login screen
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contMain);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// Only the rememberme flag is cleared; the stored userid and password entries are left
			// in preferences.
			editor.putBoolean("rememberme", false);
			editor.commit();
			// Finishing before starting LoginActivity keeps this screen out of the back stack; the
			// common tail after the switch still runs on the finishing activity.
			finish();
			Intent inten1 = new Intent(contMain,LoginActivity.class);
			startActivity(inten1);
			break;

		case 12:

			ft.replace(R.id.content_frame, fragmentabout);
			break;

		case 13:
			// Exit from the drawer skips the confirmation dialog that onBackPressed shows.
			finish();
			moveTaskToBack(true);
			break;



		}
		// Runs for every position, including those that opened a dialog or finished the activity.
		ft.commit();
		mDrawerList.setItemChecked(position, true);
		// With mTitle still empty this builds "<font color=#000000></font>", which renders as an
		// empty black title.
		setTitle(Html.fromHtml("<font color=#000000>"+mTitle+"</font>"));
		// Close drawer
		mDrawerLayout.closeDrawer(mDrawerList);

	}
	/**
	 * Shows a full-screen, dimmed chooser with three report rows; each row dismisses the dialog,
	 * finishes MainActivity and starts its own report activity, so backing out of a report does
	 * not return to this activity instance.
	 */
	private void statementMethod()
	{
		final Dialog dialogReports = new Dialog(contMain);
        dialogReports.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogReports.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflaterpro = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root layout params are ignored; the setLayout call
		// below makes the window fill the screen instead.
		View dialogView = inflaterpro.inflate(R.layout.activity_reports, null);
		dialogReports.setContentView(dialogView);
		dialogReports.getWindow().setLayout(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT);


		RelativeLayout relDailyStatement=(RelativeLayout)dialogReports.findViewById(R.id.relDailyStatement);
		RelativeLayout relStatementReport=(RelativeLayout)dialogReports.findViewById(R.id.relStatementReport);
		RelativeLayout relRechargeReport=(RelativeLayout)dialogReports.findViewById(R.id.relRechargeReport);

		
		relDailyStatement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialogReports.dismiss();
				finish();
				Intent DailyStmt=new Intent(contMain,DailyStatementReportsActivity.class);
				startActivity(DailyStmt);
				
			}
		});
		
		
		relStatementReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialogReports.dismiss();
				finish();
				Intent DailyStmt=new Intent(contMain,StatementReportActivity.class);
				startActivity(DailyStmt);
				
			}
		});
		relRechargeReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialogReports.dismiss();
				finish();
				Intent DailyStmt=new Intent(contMain,RechargeReportActivity.class);
				startActivity(DailyStmt);
				
			}
		});
		
		dialogReports.show();
		
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	@Override
	public void setTitle(CharSequence title) {
		// mTitle keeps whatever is passed, including the Spanned from Html.fromHtml; when it is
		// concatenated into markup again, only its plain text is used, so the font tags never
		// nest.
		mTitle = title;
		getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>"+mTitle+"</font>"));
	}


}
