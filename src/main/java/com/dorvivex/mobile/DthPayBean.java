/*
 * Pairs a dpid with the dpname that DthPayAdapter shows in each spinner row.
 */
package com.dorvivex.mobile;

public class DthPayBean {
	private String dpid;
	private String dpname;

	public String getDpid() {
		return dpid;
	}
	public void setDpid(String dpid) {
		this.dpid = dpid;
	}
	public String getDpname() {
		return dpname;
	}
	public void setDpname(String dpname) {
		this.dpname = dpname;
	}
}
