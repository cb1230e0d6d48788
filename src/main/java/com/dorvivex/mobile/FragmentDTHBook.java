/*
 * Takes a DTH booking: a customer name, a 10-digit mobile and an amount for a provider chosen from
 * FragmentRecharge.dthProviders. On proceed it checks the fields in order, stopping at the first
 * bad one, then builds a space-separated DTHBOOK command and hands it to the recharge fragment's
 * confirm dialog. Before that, creating the view copies the saved userid and password into the
 * shared Apputils fields, which the command then reads for its PIN, and the saved news text
 * scrolls as a marquee.
 */
package com.dorvivex.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

public class FragmentDTHBook extends SherlockFragment {

	private View rootView;
	private Context contfrgdth;
	private TextView textnews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dthbook, container, false);
		contfrgdth = container.getContext();
		Apputils.pagepos = 9;

		textnews = (TextView) rootView.findViewById(R.id.textnews);
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgdth);
		// Refreshed on every view creation, so the command always carries the latest saved PIN.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		// A marquee scrolls only while the view is selected, single-line and ellipsized as
		// MARQUEE; a repeat limit of -1 makes it scroll forever.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setText(Html.fromHtml(sharedPrefsdd.getString("newsmsg", "")));

		final Spinner dthspinopr = (Spinner) rootView.findViewById(R.id.dthspinopr);
		final EditText dthedtname = (EditText) rootView.findViewById(R.id.dthedtname);
		final EditText dthedtmobile = (EditText) rootView.findViewById(R.id.dthedtmobile);
		final EditText dthedtamount = (EditText) rootView.findViewById(R.id.dthedtamount);
		Button dthbtnproceed = (Button) rootView.findViewById(R.id.dthbtnproceed);

		dthspinopr.setAdapter(new ArrayAdapter<String>(contfrgdth, R.layout.spinner, FragmentRecharge.dthProviders));
		// Caps the mobile at 10 characters and the amount at 8; the minimum of 0 still lets a
		// field be cleared.
		dthedtmobile.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		dthedtamount.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });

		dthbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = dthedtname.getText().toString().trim();
				String mob = dthedtmobile.getText().toString().trim();
				String amt = dthedtamount.getText().toString().trim();
				if (name.length() <= 0) {
					dthedtname.setError("Invalid Customer Name.");
				} else if (mob.length() != 10) {
					dthedtmobile.setError("Invalid Mobile No.");
				} else if (amt.length() <= 0 || Integer.parseInt(amt) <= 0) {
					dthedtamount.setError("Invalid Amount.");
				} else {
					// Booked as a DTH recharge: the recharge screen confirms and sends it
					String comm = "DTHBOOK " + dthspinopr.getSelectedItem() + " " + mob + " " + amt + " "
							+ Apputils.RECHARGE_REQUEST_PIN + " " + name.replace(" ", "_");
					((FragmentRecharge) MainActivity.fragmentrecharge).createConfirmDialog(comm);
					// The command went out as, for example, DTHBOOK <provider> 9123456789 500
					// <pin> My_Shop, spaces in the name becoming underscores so the name stays one
					// word; the fields are cleared as soon as it is handed over, before the user
					// confirms.
					dthedtname.setText("");
					dthedtmobile.setText("");
					dthedtamount.setText("");
				}
			}
		});
		return rootView;
	}
}
