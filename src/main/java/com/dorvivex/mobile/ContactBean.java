/*
 * Holds a name and a phone number string, set and read through paired accessors without checks.
 */
package com.dorvivex.mobile;

public class ContactBean {
	private String name;
	private String phoneNo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
