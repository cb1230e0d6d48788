/*
 * Binds a list of recharge records to the rows of a grid or list. getCount reports the list size,
 * and getView fills one row per position, inflating the row layout only when no recycled view is
 * supplied. The request date comes as text with a millisecond count inside it, which getView
 * extracts, parses and prints day-first in the device's default time zone. Each of the other
 * sixteen fields is shown in its string form. The constructor must run before getView, because it
 * sets the static inflater that every instance shares.
 */
package com.dorvivex.mobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterRechargeReportGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassRechargeReport> items;
    /**
     * Static and reassigned by each constructor call, so all instances use the inflater obtained
     * by the latest one.
     */
    private static LayoutInflater inflater = null;


    public LazyAdapterRechargeReportGridView(Activity a,LinkedList<ModelClassRechargeReport> recharges) {
        activity = a;
        // The list is held by reference rather than copied, so getCount and getView always read
        // its current contents.
        items=recharges;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for all of them, so rows are
        // reached only through getView.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if(convertView == null) {
            // A new row is inflated only when no recycled view is given. All seventeen text views
            // are set below, so a reused row shows only this record's values.
            vi = inflater.inflate(R.layout.activity_lazy_adapter_recharge_report, null);
        }

        TextView txtServiceName=(TextView) vi.findViewById(R.id.txtServiceName);
        TextView txtMobileNo=(TextView) vi.findViewById(R.id.txtMobileNo);
        TextView txtOpeningBal=(TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtAmount=(TextView) vi.findViewById(R.id.txtAmount);
        TextView txtClosingBal=(TextView) vi.findViewById(R.id.txtClosingBal);
        TextView txtCommission=(TextView) vi.findViewById(R.id.txtCommission);
        TextView txtSurcharge=(TextView) vi.findViewById(R.id.txtSurcharge);
        TextView txtPSurcharge=(TextView) vi.findViewById(R.id.txtPSurcharge);
        TextView txtIncentive=(TextView) vi.findViewById(R.id.txtIncentive);
        TextView txtRechargeType=(TextView) vi.findViewById(R.id.txtRechargeType);
        TextView txtRequestDate=(TextView) vi.findViewById(R.id.txtRequestDate);
        TextView txtId=(TextView) vi.findViewById(R.id.txtId);
        TextView txtTransactionId=(TextView) vi.findViewById(R.id.txtTransactionId);
        TextView txtClientTxid=(TextView) vi.findViewById(R.id.txtClientTxid);
        TextView txtSource=(TextView) vi.findViewById(R.id.txtSource);
        TextView txtCircle=(TextView) vi.findViewById(R.id.txtCircle);
        TextView txtStatus=(TextView) vi.findViewById(R.id.txtStatus);

        ModelClassRechargeReport recharge = items.get(position);

        String requestDate=recharge.getRequestDate();

        // strip the "/Date(" prefix and the zone offset suffix, leaving the milliseconds
        String datetime=requestDate.substring(6, requestDate.length()-7);

        // For example, "/Date(1500000000000+0530)/" leaves "1500000000000". A string shorter than
        // 13 characters throws StringIndexOutOfBoundsException, and any non-digit left over makes
        // parseLong throw NumberFormatException.
        long  timestamp=Long.parseLong(datetime);
        // The pattern gives a two-digit day and month, a four-digit year and a 24-hour time, with
        // day before month. This differs from the year-first pattern in the statement adapters. A
        // new formatter is built on each call, using the default locale and time zone.
        String finaldt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(timestamp));


        // Appending an empty string converts a number to decimal text, and converts a null getter
        // result to the literal text "null".
        txtServiceName.setText(recharge.getServiceName()+"");
        txtMobileNo.setText(recharge.getMobileNo()+"");
        txtOpeningBal.setText(recharge.getOpeningBal()+"");
        txtAmount.setText(recharge.getAmount()+"");
        txtClosingBal.setText(recharge.getClosingBal()+"");
        txtCommission.setText(recharge.getCommission()+"");
        txtSurcharge.setText(recharge.getSurcharge()+"");
        txtPSurcharge.setText(recharge.getPSurcharge()+"");
        txtIncentive.setText(recharge.getIncentive()+"");
        txtRechargeType.setText(recharge.getRechargeType()+"");
        txtRequestDate.setText(finaldt+"");
        txtId.setText(recharge.getId()+"");
        txtTransactionId.setText(recharge.getTransactionId()+"");
        txtClientTxid.setText(recharge.getClientTxid()+"");
        txtSource.setText(recharge.getSource()+"");
        txtCircle.setText(recharge.getCircle()+"");
        txtStatus.setText(recharge.getStatus()+"");


        return vi;
    }
}
