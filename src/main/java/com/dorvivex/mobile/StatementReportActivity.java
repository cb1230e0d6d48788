/*
 * Gives RechargeReportActivity what differs for the ledger statement: the report command string, a
 * LazyAdapterStatementGridView over the rows, and how one JSON object becomes a
 * ModelClassStatement.
 */
package com.dorvivex.mobile;

import android.widget.BaseAdapter;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/* The recharge report's screen, listing each ledger entry of the statement */
public class StatementReportActivity extends RechargeReportActivity {

	@Override
	protected String reportCommand() {
		return "Statement";
	}

	@Override
	protected BaseAdapter reportAdapter(LinkedList rows) {
		return new LazyAdapterStatementGridView(this, rows);
	}

	/**
	 * Keys must match the reply exactly in case; a missing key throws JSONException, so no
	 * half-filled entry is returned, and getInt also accepts a numeric string.
	 */
	@Override
	protected Object readRow(JSONObject jo) throws JSONException {
		ModelClassStatement entry = new ModelClassStatement();
		entry.setCreateDate(jo.getString("CreateDate"));
		entry.setRemark(jo.getString("Remark"));
		entry.setPaymentType(jo.getString("PaymentType"));
		entry.setAmount(jo.getDouble("Amount"));
		entry.setUserAmount(jo.getDouble("UserAmount"));
		entry.setPaymentTypeId(jo.getInt("PaymentTypeId"));
		entry.setUserName(jo.getString("UserName"));
		entry.setMobileNo(jo.getString("MobileNo"));
		entry.setRechargeId(jo.getInt("RechargeId"));
		entry.setPayTrfId(jo.getInt("PayTrfId"));
		return entry;
	}
}
