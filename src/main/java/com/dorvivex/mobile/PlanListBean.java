/*
 * Holds one plan entry as three strings: a name, an amount and an offer text. Because the amount
 * is text, arithmetic or sorting by value needs parsing first.
 */
package com.dorvivex.mobile;

public class PlanListBean {

	private String sname;
	private String samount;
	private String soffer;

    // Getter Methods 

    public String getSname() {
        return sname;
    }

    public String getSamount() {
        return samount;
    }

    public String getSoffer() {
        return soffer;
    }

    // Setter Methods 

    public void setSname( String sname ) {
        this.sname = sname;
    }

    public void setSamount( String samount ) {
        this.samount = samount;
    }

    public void setSoffer( String soffer ) {
        this.soffer = soffer;
    }
}
