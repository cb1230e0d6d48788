/*
 * A login screen for a recharge service. It restores saved credentials, sends the mobile number
 * and password to a web endpoint, and on a reply containing "true" stores the returned account
 * fields and opens MainActivity. Meanwhile Downloaderapp reads the store listing's current version
 * and shows an update dialog when it differs from the installed versionName. A forgot-PIN dialog
 * requests a reset for a 10-digit number. Every network call runs off the main thread, and its
 * result comes back through runOnUiThread or onPostExecute.
 */
package com.dorvivex.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.jsoup.Jsoup;

public class LoginActivity extends Activity {
	private EditText un;
	private EditText pw;
	private Button ok;
	private Button imagepermission;
	private CheckBox chkbxremember;
	private TextView textforgotpass;
	private TextView txtVersion;
	/**
	 * Replaced in onCreate by the installed versionName before the version check starts;
	 * onPostExecute compares the scraped store version against it.
	 */
	private String app_ver = "1.1";//version
	/**
	 * Holds this activity, set in onCreate, so anonymous listeners can use it for toasts and for
	 * launching the settings screen.
	 */
	protected Context contlog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		contlog=this;
		
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		textforgotpass = (TextView) findViewById(R.id.textforgotpass);
		chkbxremember =(CheckBox)findViewById(R.id.chkbxremember);
		un =(EditText)findViewById(R.id.et_un);
		pw =(EditText)findViewById(R.id.et_pw);
		ok =(Button)findViewById(R.id.btn_login);


		// Must run before versionTask is started below, otherwise onPostExecute could compare
		// against the default value.
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			app_ver = info.versionName;
			txtVersion.setText("Version: " + app_ver);
		} catch (NameNotFoundException e) {
			throw new AssertionError();
		}
		
		imagepermission = (Button)findViewById(R.id.imagepermission);
		// Opens the system details page for this app's own package (the "package:" URI selects
		// it), where the user can change its permissions; any launch failure is only logged.
		imagepermission.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("package:" + contlog.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					contlog.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//Remember Me
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = sharedPrefs.getString("userid", "");
		String pin = sharedPrefs.getString("password", "");
		boolean rememberMe = sharedPrefs.getBoolean("rememberme", false);
		chkbxremember.setChecked(rememberMe);

		if(rememberMe){
			un.setText(userName);
			pw.setText(pin);
		}else{
			un.setText("");
			pw.setText("");
		}
		// On API 11 and up, executeOnExecutor with the thread pool keeps this check from queuing
		// behind other AsyncTasks on the default serial executor.
		Downloaderapp versionTask = new Downloaderapp();
		if (android.os.Build.VERSION.SDK_INT >= 11)
			versionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			versionTask.execute();


		//forgot pin
		textforgotpass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPin();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mobile number is taken untrimmed while the password is trimmed, so a leading
				// space stays in the number.
				String userName = un.getText().toString();
				String pass = pw.getText().toString().trim();

				if(userName != null && !userName.equals("")){
					if(pass != null && !pass.equals("")){

						boolean isChecked = chkbxremember.isChecked();
						String mess = getResources().getString(R.string.app_name);

						// Set before the request is sent, so these static fields keep the entered
						// values even when the login later fails.
						Apputils.RECHARGE_REQUEST_MOBILENO = userName;
						Apputils.RECHARGE_REQUEST_PIN = pass;
						// For example, pass 1234 becomes "NewAuth 1234", which URLEncoder turns
						// into "NewAuth+1234". Encoded values contain no $ or \, so replaceAll
						// inserts them literally.
						String message="NewAuth "+ pass;
						String reqURL =  new String("https://recharge-api.example/ReCharge/APIs.aspx?");
						String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
						parameters = parameters.replaceAll("<message>", URLEncoder.encode(message));
						parameters = parameters.replaceAll("<mobile_number>", URLEncoder.encode(userName));
						Log.i("login",":"+reqURL);
						final String url = reqURL + parameters;
						// The request runs off the main thread; its reply, or its failure, is then read on it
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
								final String fetched = reply;
								final Exception error = failure;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
						String response = "";

						try {	  
							if (error != null) {
								// Rethrowing sends network failures to the same catch below, which
								// toasts the exception text.
								throw error;
							}
							response = fetched;
							// All whitespace is stripped and any reply containing "true" counts as
							// success. For example, "true, R, 250.00, A" becomes "R,250.00,A"
							// after the next replace, and that splits into the three stored
							// fields.
							response = response.replaceAll("\\s+", "");
							Log.i("Response :: ", response);

							if(response != null && !response.equals("") && (response.indexOf("true") != -1)){

								response = response.replace("true,", "");
								String[] usearry = response.split(",");
								// A success reply without exactly three fields still logs in, but
								// it stores the placeholders Unknown, 0.0 and Unknown instead.
								if(usearry.length == 3){
									String usertype = usearry[0].trim();
									String userbalance = usearry[1].trim();
									String usernm = usearry[2].trim();

									SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
									Editor editor22 = sharedPrefs.edit();
									editor22.putString("ut_type", usertype);
									editor22.putString("ub_balance", userbalance);
									editor22.putString("un_name", usernm);
									editor22.commit();
								}else{
									String usertype = "Unknown";
									String userbalance = "0.0";
									String usernm = "Unknown";

									SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
									Editor editor33 = sharedPrefs.edit();
									editor33.putString("ut_type", usertype);
									editor33.putString("ub_balance", userbalance);
									editor33.putString("un_name", usernm);
									editor33.commit();
								}

								Toast.makeText(getApplicationContext(), "Welcome To "+mess, Toast.LENGTH_LONG).show();

								// Credentials and the checkbox state are saved only on success.
								// Finishing before starting MainActivity removes the login screen
								// from the back stack.
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
								editor.putString("userid", userName);
								editor.putString("password", pass);
								editor.putBoolean("rememberme", isChecked);
								editor.commit();					                	
								finish();
								Intent homeScreenIntent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(homeScreenIntent);
							}
							else{
								// Any reply without "true" is reported as wrong credentials.
								Toast.makeText(contlog, "Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("LoginActivity", "Exception :: " + e.toString());
							Toast.makeText(contlog,  "" + e.toString(), Toast.LENGTH_LONG).show();
						} 
									}
								});
							}
						}.start();
					}else{
						// Reached when the trimmed password is empty.
						Toast.makeText(contlog,  "Invalid Password.", Toast.LENGTH_LONG).show();
					}
				}else{
					// Reached when the mobile field is empty.
					Toast.makeText(contlog,  "Invalid Mobile Number", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	//DIALOG PROMPTING TO UPDATE TO A NEWER VERSION
	private void getInfoDialogapp(String message) {

		// The dialog cannot be cancelled; only its two buttons close it.
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Update New Version");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Update");
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.dorvivex.mobile")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.dorvivex.mobile")));
				}
				// Reached after either launch succeeds.
				dialog2.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setText("Cancel");
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	// -----------------------------------RESET PIN-------------------------------------//

	private void getPin() {
		// The dialog cannot be cancelled; only its submit or cancel buttons close it.
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.resetpin);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog2.setCancelable(false);
		final EditText et_frgtmobile = (EditText) dialog2.findViewById( R.id.et_frgtmobile );
		Button btn_frgtsubmit = (Button) dialog2.findViewById(R.id.btn_frgtsubmit);
		Button btn_frgtcancel = (Button) dialog2.findViewById(R.id.btn_frgtcancel);

		btn_frgtsubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mo = et_frgtmobile.getText().toString().trim();
				// Accepts exactly 10 characters after trimming. The dialog stays open on a wrong
				// length, so the user can correct it.
				if(mo.length() != 10){
					Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				}else{
					dialog2.dismiss();  
					// The message needs no URL encoding because it contains only letters.
					String message="Rstpin";
					String reqURL = new String("http://recharge-api.example/ReCharge/APIs.aspx?");
					String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
					parameters = parameters.replaceAll("<message>", message);
					parameters = parameters.replaceAll("<mobile_number>", URLEncoder.encode(mo));
					final String url = reqURL + parameters;
					// The request runs off the main thread; its reply, or the failure message, is then shown on it
					new Thread() {
						@Override
						public void run() {
					String response = "";
					try {
						// On failure the raw exception is replaced with a fixed message, so the
						// toast always shows either the server reply or that text.
						response = CustomHttpClient.executeHttpGet(url);
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("error to reset pin=======");
						response = "Error in sending request.";
					}
							final String reply = response;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
					Toast.makeText(LoginActivity.this, reply, Toast.LENGTH_LONG).show();
								}
							});
						}
					}.start();
				}
			}
		});

		btn_frgtcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	protected void onResume(){
		super.onResume();
		// Runs on every resume: it masks the password and attaches the length filter to the mobile
		// field.
		pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		un.setFilters(new InputFilter[] {new InputFilterMinMaxLength(0, 10)});
	}

	/**
	 * The urls argument is ignored. The store page address is fixed in doInBackground.
	 */
	public class Downloaderapp extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			try {
				// Finds the last div containing "Current Version", then takes the own text of the
				// last span under that div's parent. If any step fails, such as last() returning
				// null, the catch returns "".
				response = Jsoup
						.connect("http://play.google.com/store/apps/details?id=com.dorvivex.mobile&hl=en")
						.timeout(10000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com").get()
						.select("div:contains(Current Version)").last()
						.parent().select("span").last().ownText();
			} catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null && !result.equals("")) {
					try {
						System.out.println("older==" + app_ver);
						System.out.println("newver==" + result);
						// Only results of 3 to 5 characters are compared. For example, "1.2.3" (5
						// characters) is checked, while a long phrase such as "Varies with device"
						// is ignored.
						if (result.length() == 3 || result.length() == 4
								|| result.length() == 5) {
							// Any difference after trimming and ignoring case shows the dialog,
							// whether the store version is newer or not.
							if (!app_ver.trim().equalsIgnoreCase(result.trim()))
								getInfoDialogapp("Your application running old version ("
										+ app_ver
										+ "). So please update to newer version ("
										+ result + ") for new features.");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Finishing and then moving the task to the back sends the app to the background rather
		// than returning to an earlier screen.
		finish();
		moveTaskToBack(true);
	}


}
