/*
 * Holds one plan's description, amount, talktime and validity, all kept as strings, so an amount
 * like "100" stays text and any arithmetic on it needs parsing.
 */
package com.dorvivex.mobile;

public class ModelPlanSub {

	private String description;
	private String amount;
	private String talktime;
	private String validity;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getTalktime() {
		return talktime;
	}
	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
}
