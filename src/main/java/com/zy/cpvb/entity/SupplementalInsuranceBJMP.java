/*
 * Follows the same pattern as SupplementalInsurance for four items whose names carry the 不计免赔
 * suffix. Each field holds a freshly built SaleDetailView with a fixed name and isChecked false,
 * and setters swap the whole object.
 */
package com.zy.cpvb.entity;

/**
 * <p>Description 记住投保页面点开附加险对话框选中的实体类（不计免赔）</p>
 */
public class SupplementalInsuranceBJMP {
	private SaleDetailView ziran_bjmp_info = new SaleDetailView("自燃损失险（不计免赔）", false);
	private SaleDetailView huahen_bjmp_info = new SaleDetailView("车身划痕险（不计免赔）", false);
	private SaleDetailView sheshui_bjmp_info = new SaleDetailView("发动机涉水险（不计免赔）", false);
	private SaleDetailView jingshen_bjmp_info = new SaleDetailView("精神损失险（不计免赔）", false);
	
	/**
	 * Returns the held instance itself, so calling setIsChecked on the result changes the state
	 * kept here.
	 */
	public SaleDetailView getZiran_bjmp_info() {
		return ziran_bjmp_info;
	}
	public void setZiran_bjmp_info(SaleDetailView ziran_bjmp_info) {
		this.ziran_bjmp_info = ziran_bjmp_info;
	}
	public SaleDetailView getHuahen_bjmp_info() {
		return huahen_bjmp_info;
	}
	public void setHuahen_bjmp_info(SaleDetailView huahen_bjmp_info) {
		this.huahen_bjmp_info = huahen_bjmp_info;
	}
	public SaleDetailView getSheshui_bjmp_info() {
		return sheshui_bjmp_info;
	}
	public void setSheshui_bjmp_info(SaleDetailView sheshui_bjmp_info) {
		this.sheshui_bjmp_info = sheshui_bjmp_info;
	}
	public SaleDetailView getJingshen_bjmp_info() {
		return jingshen_bjmp_info;
	}
	public void setJingshen_bjmp_info(SaleDetailView jingshen_bjmp_info) {
		this.jingshen_bjmp_info = jingshen_bjmp_info;
	}
	
}
