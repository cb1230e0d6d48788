/*
 * Gives RechargeReportActivity what differs for the day-by-day statement: the report command
 * string, a LazyAdapterDailyStatementGridView over the rows, and how one JSON object becomes a
 * ModelClassDailyStatements.
 */
package com.dorvivex.mobile;

import android.widget.BaseAdapter;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/* The recharge report's screen, listing the day-by-day statement */
public class DailyStatementReportsActivity extends RechargeReportActivity {

	@Override
	protected String reportCommand() {
		return "DailyStatement";
	}

	@Override
	protected BaseAdapter reportAdapter(LinkedList rows) {
		return new LazyAdapterDailyStatementGridView(this, rows);
	}

	/**
	 * Every key must be present with exactly this case; getDouble throws JSONException for a
	 * missing key or a non-numeric value, so one bad row fails the whole call and no half-filled
	 * day is returned.
	 */
	@Override
	protected Object readRow(JSONObject jo) throws JSONException {
		ModelClassDailyStatements day = new ModelClassDailyStatements();
		day.setCreatedDate(jo.getString("CreatedDate"));
		day.setOpeningbal(jo.getDouble("openingbal"));
		day.setCompayin(jo.getDouble("compayin"));
		day.setCompayout(jo.getDouble("compayout"));
		day.setBookingin(jo.getDouble("Bookingin"));
		day.setSurchargein(jo.getDouble("surchargein"));
		day.setSurchargeout(jo.getDouble("surchargeout"));
		day.setPaymentin(jo.getDouble("paymentin"));
		day.setPaymentout(jo.getDouble("paymentout"));
		day.setRevertin(jo.getDouble("revertin"));
		day.setRevertout(jo.getDouble("revertout"));
		day.setRefundin(jo.getDouble("refundin"));
		day.setRefundout(jo.getDouble("refundout"));
		day.setClosingbal(jo.getDouble("closingbal"));
		return day;
	}
}
