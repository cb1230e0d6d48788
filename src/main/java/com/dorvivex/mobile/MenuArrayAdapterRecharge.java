/*
 * Adapter that turns an array of drawable ids into image-only rows of gridview_row. The string
 * values go to ArrayAdapter only to set the item count, while getView reads the image at the same
 * position.
 */
package com.dorvivex.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class MenuArrayAdapterRecharge extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values; 
	private final Integer[] valuesimages; 

	public MenuArrayAdapterRecharge(Context context, String[] values, Integer[] mThumbIdsfinal) 
	{ 
		super(context, R.layout.gridview_row, values);
		this.context = context; 
		this.values = values; 
		// valuesimages needs at least as many entries as values, because getView indexes it with
		// the same position.
		this.valuesimages = mThumbIdsfinal;  
	} 

	@Override public View getView(int position, View convertView, ViewGroup parent) 
	{
		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. Get rowView from inflater 
		View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
		// 3. Get icon view from the rowView 
		ImageView imageview = (ImageView) rowView.findViewById(R.id.imageViewrecharge); 
		// 4. Set the image for imageview 
		imageview.setImageResource(valuesimages[position]); 
		// 5. return rowView 
		return rowView; 
	} 
	

}
