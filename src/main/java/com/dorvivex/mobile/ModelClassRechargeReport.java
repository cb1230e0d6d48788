/*
 * Holds one row of the recharge report: service and mobile number, the amount with the balances
 * before and after it, charges and incentive, identifiers, request date, source, circle and a
 * numeric status. Fields are private, and each has a plain getter and setter that does no
 * validation or conversion.
 */
package com.dorvivex.mobile;

public class ModelClassRechargeReport {
	

	private String ServiceName;
	private String MobileNo;
	/**
	 * The Double and Integer fields are boxed and stay null until they are set; unboxing an unset
	 * one throws NullPointerException.
	 */
	private Double OpeningBal;
	private Double Amount;
	private Double ClosingBal;
	/**
	 * Commission and PSurcharge are strings while Surcharge and Incentive are Double, so any
	 * numeric work on the string fields needs parsing first.
	 */
	private String Commission;
	private Double Surcharge;
	private String PSurcharge;
	private Double Incentive;
	private String RechargeType;
	private String RequestDate;
	/**
	 * Id, TransactionId and ClientTxid are three separate identifiers; nothing here links them or
	 * checks them against each other.
	 */
	private Integer Id;
	private String TransactionId;
	private String ClientTxid;
	private String Source;
	private String Circle;
	/**
	 * Status is an Integer whose codes are not interpreted anywhere in this class.
	 */
	private Integer Status;
	
	
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public Double getOpeningBal() {
		return OpeningBal;
	}
	public void setOpeningBal(Double openingBal) {
		OpeningBal = openingBal;
	}
	public Double getAmount() {
		return Amount;
	}
	public void setAmount(Double amount) {
		Amount = amount;
	}
	public Double getClosingBal() {
		return ClosingBal;
	}
	public void setClosingBal(Double closingBal) {
		ClosingBal = closingBal;
	}
	public String getCommission() {
		return Commission;
	}
	public void setCommission(String commission) {
		Commission = commission;
	}
	public Double getSurcharge() {
		return Surcharge;
	}
	public void setSurcharge(Double surcharge) {
		Surcharge = surcharge;
	}
	public String getPSurcharge() {
		return PSurcharge;
	}
	public void setPSurcharge(String pSurcharge) {
		PSurcharge = pSurcharge;
	}
	public Double getIncentive() {
		return Incentive;
	}
	public void setIncentive(Double incentive) {
		Incentive = incentive;
	}
	public String getRechargeType() {
		return RechargeType;
	}
	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}
	public String getRequestDate() {
		return RequestDate;
	}
	public void setRequestDate(String requestDate) {
		RequestDate = requestDate;
	}
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}
	public String getTransactionId() {
		return TransactionId;
	}
	public void setTransactionId(String transactionId) {
		TransactionId = transactionId;
	}
	public String getClientTxid() {
		return ClientTxid;
	}
	public void setClientTxid(String clientTxid) {
		ClientTxid = clientTxid;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getCircle() {
		return Circle;
	}
	public void setCircle(String circle) {
		Circle = circle;
	}
	public Integer getStatus() {
		return Status;
	}
	public void setStatus(Integer status) {
		Status = status;
	}
	
	
	
}
