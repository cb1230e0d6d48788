package com.dorvivex.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values; 
	private final Integer[] valuesimages; 

	private final String gate; 
	public MenuArrayAdapter(Context context, String[] values, Integer[] mThumbIdsfinal, String intent) 
	{ 
		super(context, R.layout.gridview_roww, values);
		this.context = context; 
		this.values = values; 
		this.valuesimages = mThumbIdsfinal;  
		this.gate = intent; 

	} 

	@Override public View getView(int position, View convertView, ViewGroup parent) 
	{
		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. Get rowView from inflater 
		View rowView = inflater.inflate(R.layout.gridview_roww, parent, false);
		// 3. Get text & icon views from the rowView 
		TextView textView = (TextView) rowView.findViewById( R.id.textViewgrid);
		ImageView imageview = (ImageView) rowView.findViewById(R.id.imageViewrecharge); 
		// 4. Set the text for textView 
		textView.setText(values[position]); 
		// Icons are shown only when no gate is given; otherwise text only
		if(gate.equalsIgnoreCase(""))
		{
			imageview.setImageResource(valuesimages[position]); 
			
		}
		else
		{
			imageview.setVisibility(View.GONE);
			textView.setTextSize(18);
			
		}
		// 5. return rowView 
		return rowView; 
	} 
	

}
