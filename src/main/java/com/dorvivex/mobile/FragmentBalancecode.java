/*
 * Lists each string of the balance_codes array resource as one row of a ListView and marks screen
 * 10 as current in Apputils.pagepos.
 */
package com.dorvivex.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

// Each operator's balance-enquiry dial code
public class FragmentBalancecode extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_balancecode, container, false);
		Apputils.pagepos = 10;
		ListView balcodelist = (ListView) rootView.findViewById(R.id.balcodelist);
		// ArrayAdapter with only a layout id puts each string into that layout, so contactrow's
		// root must be a TextView.
		balcodelist.setAdapter(new ArrayAdapter<String>(container.getContext(), R.layout.contactrow,
				getResources().getStringArray(R.array.balance_codes)));
		return rootView;
	}
}
