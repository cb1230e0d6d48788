/*
 * Binds a list of account statement entries to the rows of a grid or list. getCount reports the
 * list size, and getView fills one row per position, inflating the row layout only when no
 * recycled view is supplied. The created date is cut out of its text form, parsed as milliseconds
 * and reformatted year-first in the device's default time zone. The numeric payment type id is
 * turned into a label, and the remaining fields are shown as text. The static inflater, set by the
 * constructor, is shared by all instances and must be set before getView runs.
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

public class LazyAdapterStatementGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassStatement> items;
    /**
     * Static, so one inflater serves every instance, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;


    public LazyAdapterStatementGridView(Activity a,LinkedList<ModelClassStatement> entries) {
        activity = a;
        // Kept by reference rather than copied, so later changes to the caller's list are seen by
        // getCount and getView.
        items=entries;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for all, so rows are reached
        // only through getView.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if(convertView == null) {
            vi = inflater.inflate(R.layout.activity_lazy_adapter_statements, null);
        }

        TextView txtCreatedDate=(TextView) vi.findViewById(R.id.txtCreatedDate);
        TextView txtRemark=(TextView) vi.findViewById(R.id.txtRemark);
        TextView txtPaymentType=(TextView) vi.findViewById(R.id.txtPaymentType);
        TextView txtAmount=(TextView) vi.findViewById(R.id.txtAmount);
        TextView txtUserAmount=(TextView) vi.findViewById(R.id.txtUserAmount);
        TextView txtPaymentTypeId=(TextView) vi.findViewById(R.id.txtPaymentTypeId);
        TextView txtUserName=(TextView) vi.findViewById(R.id.txtUserName);
        TextView txtMobileNo=(TextView) vi.findViewById(R.id.txtMobileNo);
        TextView txtRechargeId=(TextView) vi.findViewById(R.id.txtRechargeId);
        TextView txtPayTrfId=(TextView) vi.findViewById(R.id.txtPayTrfId);

        ModelClassStatement entry = items.get(position);


        String createdDate=entry.getCreateDate();

        // strip the "/Date(" prefix and the zone offset suffix, leaving the milliseconds
        String datetime=createdDate.substring(6, createdDate.length()-7);
        System.out.println("date-time: "+datetime);

        // For example, "/Date(1500000000000+0530)/" leaves "1500000000000". Input shorter than 13
        // characters throws StringIndexOutOfBoundsException, and leftover non-digits make
        // Long.valueOf throw NumberFormatException.
        Long milliSeconds= Long.valueOf(datetime);

        Date  date = new java.sql.Date(milliSeconds);
        Calendar cal = new GregorianCalendar();

        // The formatter takes the default-zone calendar, so the offset dropped above is ignored.
        // cal.setTime does not change the output, because format resets the calendar from its
        // argument.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setCalendar(cal);
        cal.setTime(date);
        System.out.println(sdf.format(date));
        String finaldt = sdf.format(date);

        txtCreatedDate.setText(finaldt+"");
        txtRemark.setText(entry.getRemark()+"");
        txtPaymentType.setText(entry.getPaymentType()+"");
        txtAmount.setText(entry.getAmount()+"");
        txtUserAmount.setText(entry.getUserAmount()+"");

        // typeID must not be null, since equals is called on it. The comparison is by value, so an
        // id of 3 reaches the third branch and shows "Commission". An id outside 1 to 6 matches no
        // branch and leaves this view's text unchanged.
        Integer typeID=entry.getPaymentTypeId();
        if(typeID.equals(1)){
            txtPaymentTypeId.setText("Balance");
        }else if(typeID.equals(2)){
            txtPaymentTypeId.setText("Recharge");
        }else if(typeID.equals(3)){
            txtPaymentTypeId.setText("Commission");
        }
        else if(typeID.equals(4)){
            txtPaymentTypeId.setText("Revert");
        }
        else if(typeID.equals(5)){
            txtPaymentTypeId.setText("Refund");
        }
        else if(typeID.equals(6)){
            txtPaymentTypeId.setText("Surcharge");
        }

        // Appending an empty string turns a number into its decimal text, and turns a null getter
        // result into the text "null".
        txtUserName.setText(entry.getUserName()+"");
        txtMobileNo.setText(entry.getMobileNo()+"");
        txtRechargeId.setText(entry.getRechargeId()+"");
        txtPayTrfId.setText(entry.getPayTrfId()+"");


        return vi;
    }




}
