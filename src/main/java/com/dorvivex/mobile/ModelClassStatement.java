/*
 * Holds one statement ledger entry as StatementReportActivity reads it from JSON: date, remark,
 * payment type, user name and mobile as strings, two amounts as Double and three ids as Integer.
 * The capitalised fields match the JSON keys, and setters assign without this. because the
 * parameter names differ. Boxed types stay null until set, and getters return whatever was stored,
 * so unboxing an unset amount or id into a primitive throws NullPointerException.
 */
package com.dorvivex.mobile;

public class ModelClassStatement {

	private String CreateDate;
	private String Remark;
	private String PaymentType;
	private Double Amount;
	private Double UserAmount;
	private Integer PaymentTypeId;
	private String UserName;
	private String MobileNo;
	private Integer RechargeId;
	private Integer PayTrfId;

	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}
	public Double getAmount() {
		return Amount;
	}
	public void setAmount(Double amount) {
		Amount = amount;
	}
	public Double getUserAmount() {
		return UserAmount;
	}
	public void setUserAmount(Double userAmount) {
		UserAmount = userAmount;
	}
	public Integer getPaymentTypeId() {
		return PaymentTypeId;
	}
	public void setPaymentTypeId(Integer paymentTypeId) {
		PaymentTypeId = paymentTypeId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public Integer getRechargeId() {
		return RechargeId;
	}
	public void setRechargeId(Integer rechargeId) {
		RechargeId = rechargeId;
	}
	public Integer getPayTrfId() {
		return PayTrfId;
	}
	public void setPayTrfId(Integer payTrfId) {
		PayTrfId = payTrfId;
	}
}
