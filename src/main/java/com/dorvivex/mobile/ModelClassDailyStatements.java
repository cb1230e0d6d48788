/*
 * Plain data holder for one day's statement: opening and closing balance, in and out amounts for
 * each kind of movement, a single incoming booking amount and the creation date as text. All
 * fields are public and also have getters and setters, so callers may use either.
 */
package com.dorvivex.mobile;

public class ModelClassDailyStatements {
	/**
	 * These boxed Double fields stay null until they are set, so unboxing one into double
	 * arithmetic without a null check throws NullPointerException.
	 */
	public Double compayin;
	public Double compayout;
	public Double surchargein;
	public Double surchargeout;
	public Double paymentin;
	public Double paymentout;
	public Double revertin;
	public Double revertout;
	public Double refundin;
	public Double refundout;
	public Double Bookingin;
	public Double closingbal;
	public Double getCompayin() {
		return compayin;
	}
	public void setCompayin(Double compayin) {
		this.compayin = compayin;
	}
	public Double getCompayout() {
		return compayout;
	}
	public void setCompayout(Double compayout) {
		this.compayout = compayout;
	}
	public Double getSurchargein() {
		return surchargein;
	}
	public void setSurchargein(Double surchargein) {
		this.surchargein = surchargein;
	}
	public Double getSurchargeout() {
		return surchargeout;
	}
	public void setSurchargeout(Double surchargeout) {
		this.surchargeout = surchargeout;
	}
	public Double getPaymentin() {
		return paymentin;
	}
	public void setPaymentin(Double paymentin) {
		this.paymentin = paymentin;
	}
	public Double getPaymentout() {
		return paymentout;
	}
	public void setPaymentout(Double paymentout) {
		this.paymentout = paymentout;
	}
	public Double getRevertin() {
		return revertin;
	}
	public void setRevertin(Double revertin) {
		this.revertin = revertin;
	}
	public Double getRevertout() {
		return revertout;
	}
	public void setRevertout(Double revertout) {
		this.revertout = revertout;
	}
	public Double getRefundin() {
		return refundin;
	}
	public void setRefundin(Double refundin) {
		this.refundin = refundin;
	}
	public Double getRefundout() {
		return refundout;
	}
	public void setRefundout(Double refundout) {
		this.refundout = refundout;
	}
	public Double getClosingbal() {
		return closingbal;
	}
	public void setClosingbal(Double closingbal) {
		this.closingbal = closingbal;
	}
	/**
	 * CreatedDate is kept as the raw text it was given; no parsing or format check happens here.
	 */
	public String CreatedDate;
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public Double openingbal;
    public Double getOpeningbal() {
		return openingbal;
	}
	public void setOpeningbal(Double openingbal) {
		this.openingbal = openingbal;
	}
    
    
	//Getter Methods
	public Double getBookingin() {
		return Bookingin;
	}
	//Setter Methods
	public void setBookingin(Double bookingin) {
		// Writes the capitalised Bookingin field; the parameter name differs from it only in case.
		this.Bookingin = bookingin;
	}
}
