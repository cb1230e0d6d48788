/*
 * Shows the about screen with the app's installed version name, read from PackageManager for the
 * fragment's own package.
 */
package com.dorvivex.mobile;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

public class FragmentAbout extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		// Uses the container's context, so the fragment must be created inside a container.
		Context contfrgabout = container.getContext();
		// Marks the about screen as current in the shared Apputils.pagepos.
		Apputils.pagepos = 12;
		TextView txtaboutversion = (TextView) rootView.findViewById(R.id.txtaboutversion);
		try {
			txtaboutversion.setText("Version: " + contfrgabout.getPackageManager()
					.getPackageInfo(contfrgabout.getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			// The app always finds its own package, so NameNotFoundException is treated as
			// impossible and fails hard.
			throw new AssertionError();
		}
		return rootView;
	}
}
