/*
 * Groups plan entries under one category name; the list is stored and returned as the same
 * reference without a copy, and it stays null until set.
 */
package com.dorvivex.mobile;

import java.util.List;

public class ModelPlanMain {

	private String category;
	private List<ModelPlanSub> plandetails;
	
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public List<ModelPlanSub> getPlandetails() {
		return plandetails;
	}
	public void setPlandetails(List<ModelPlanSub> plandetails) {
		this.plandetails = plandetails;
	}
}
