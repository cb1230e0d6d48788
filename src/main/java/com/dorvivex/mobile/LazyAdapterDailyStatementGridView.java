/*
 * Binds a list of daily statement records to the rows of a grid or list. getCount reports the list
 * size, and getView fills one row per position, reusing the recycled row view when one is passed
 * in. Each record's created date arrives as text with a millisecond count inside it, which getView
 * cuts out, parses and reformats year-first in the device's default time zone. The other thirteen
 * values are shown in their string form. The constructor sets the static inflater, so it must run
 * before getView.
 */
package com.dorvivex.mobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterDailyStatementGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassDailyStatements> items;
    /**
     * Static, so every instance of this adapter shares one inflater, and each constructor call
     * replaces it.
     */
    private static LayoutInflater inflater = null;


    public LazyAdapterDailyStatementGridView(Activity a,LinkedList<ModelClassDailyStatements> days) {
        activity = a;
        // The caller's list is kept by reference rather than copied, so getCount and getView
        // always read its current contents.
        items=days;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for all of them, so rows are
        // read only through getView.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if(convertView == null) {
            // A row is inflated only when no recycled view is given. Every text view is
            // overwritten below, so nothing from the row's previous use remains.
            vi = inflater.inflate(R.layout.activity_lazy_adapter_daily_statements, null);
        }


        TextView txtCreatedDate=(TextView) vi.findViewById(R.id.txtCreatedDate);
        TextView txtOpeningBal=(TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtCompayIn=(TextView) vi.findViewById(R.id.txtCompayIn);
        TextView txtCompayOut=(TextView) vi.findViewById(R.id.txtCompayOut);
        TextView txtBookingIn=(TextView) vi.findViewById(R.id.txtBookingIn);
        TextView txtSurchargeIn=(TextView) vi.findViewById(R.id.txtSurchargeIn);
        TextView txtSurchargeOut=(TextView) vi.findViewById(R.id.txtSurchargeOut);
        TextView txtPaymentIn=(TextView) vi.findViewById(R.id.txtPaymentIn);
        TextView txtPaymentOut=(TextView) vi.findViewById(R.id.txtPaymentOut);
        TextView txtRevertIn=(TextView) vi.findViewById(R.id.txtRevertIn);
        TextView txtRevertOut=(TextView) vi.findViewById(R.id.txtRevertOut);
        TextView txtRefundIn=(TextView) vi.findViewById(R.id.txtRefundIn);
        TextView txtRefundOut=(TextView) vi.findViewById(R.id.txtRefundOut);
        TextView txtClosingBal=(TextView) vi.findViewById(R.id.txtClosingBal);


        ModelClassDailyStatements day = items.get(position);


        String createdDate=day.getCreatedDate();

        // strip the "/Date(" prefix and the zone offset suffix, leaving the milliseconds
        String datetime=createdDate.substring(6, createdDate.length()-7);
        System.out.println("date-time: "+datetime);

         // For example, "/Date(1500000000000+0530)/" leaves "1500000000000". Input shorter than 13
         // characters throws StringIndexOutOfBoundsException, and any leftover non-digit makes
         // Long.valueOf throw NumberFormatException.
         Long milliSeconds= Long.valueOf(datetime);

        Date  date = new java.sql.Date(milliSeconds);
        Calendar cal = new GregorianCalendar();

        // Both the formatter and the new calendar use the device's default time zone, so the zone
        // offset cut off above plays no part. cal.setTime has no effect on the output, because
        // format sets the calendar's time from its own argument.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setCalendar(cal);
        cal.setTime(date);
        System.out.println(sdf.format(date));
        String finaldt = sdf.format(date);

        txtCreatedDate.setText(finaldt+"");

        // Appending an empty string turns a number into its decimal text, and turns a null getter
        // result into the text "null".
        txtOpeningBal.setText(day.getOpeningbal()+"");
        txtCompayIn.setText(day.getCompayin()+"");
        txtCompayOut.setText(day.getCompayout()+"");
        txtBookingIn.setText(day.getBookingin()+"");
        txtSurchargeIn.setText(day.getSurchargein()+"");
        txtSurchargeOut.setText(day.getSurchargeout()+"");
        txtPaymentIn.setText(day.getPaymentin()+"");
        txtPaymentOut.setText(day.getPaymentout()+"");
        txtRevertIn.setText(day.getRevertin()+"");
        txtRevertOut.setText(day.getRevertout()+"");
        txtRefundIn.setText(day.getRefundin()+"");
        txtRefundOut.setText(day.getRefundout()+"");
        txtClosingBal.setText(day.getClosingbal()+"");


        return vi;
    }
}
