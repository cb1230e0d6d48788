/*
 * Binds DthPayBean items to a spinner, putting each bean's dpname into a row inflated from the
 * given layout. The closed spinner and its drop-down list use the same view code, reusing a
 * recycled row when Android passes one.
 */
package com.dorvivex.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// Spinner adapter showing each DthPayBean's name in the given row layout (a TextView as root)
public class DthPayAdapter extends ArrayAdapter<DthPayBean> {
	private final Context context;
	private final int layout;

	public DthPayAdapter(Context context, int layout, List<DthPayBean> values) {
		super(context, layout, values);
		this.context = context;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled or inflated view is cast straight to TextView, so the layout's root must be
		// a TextView or this throws ClassCastException.
		TextView row = (TextView) convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = (TextView) inflater.inflate(layout, parent, false);
		}
		// Only dpname is shown; dpid stays on the bean and never appears in the row.
		row.setText(getItem(position).getDpname());
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
