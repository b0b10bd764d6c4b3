/*
 * Remembers which of seven add-on insurance items were picked in a dialog. Each item is a
 * SaleDetailView pre-built with a fixed display name and isChecked false. Callers toggle selection
 * through the held object, or swap the object out through a setter. A setter replaces the whole
 * object, so the preset name is lost unless the new object carries it.
 */
package com.zy.cpvb.entity;

/**
 * <p>Description 记住投保页面点开附加险对话框选中的实体类</p>
 */
public class SupplementalInsurance {
	/**
	 * Each field gets its own new instance when the holder is constructed, so two
	 * SupplementalInsurance objects never share entries. All other SaleDetailView fields keep
	 * their defaults, including sequentNum 100.
	 */
	private SaleDetailView ziran_info = new SaleDetailView("自燃损失险", false);
	private SaleDetailView zhiding_info = new SaleDetailView("指定修理厂险", false);
	private SaleDetailView huahen_info = new SaleDetailView("车身划痕损失险", false);
	private SaleDetailView sheshui_info = new SaleDetailView("发动机涉水损失险", false);
	private SaleDetailView jingshen_info = new SaleDetailView("精神损害抚慰金责任险", false);
	private SaleDetailView boli_info = new SaleDetailView("玻璃单独破碎险", false);
	private SaleDetailView teyue_info = new SaleDetailView("机动车损失保险无法找到第三方特约险", false);
	
	public SaleDetailView getZiran_info() {
		return ziran_info;
	}
	public void setZiran_info(SaleDetailView ziran_info) {
		this.ziran_info = ziran_info;
	}
	public SaleDetailView getZhiding_info() {
		return zhiding_info;
	}
	public void setZhiding_info(SaleDetailView zhiding_info) {
		this.zhiding_info = zhiding_info;
	}
	public SaleDetailView getHuahen_info() {
		return huahen_info;
	}
	public void setHuahen_info(SaleDetailView huahen_info) {
		this.huahen_info = huahen_info;
	}
	public SaleDetailView getSheshui_info() {
		return sheshui_info;
	}
	public void setSheshui_info(SaleDetailView sheshui_info) {
		this.sheshui_info = sheshui_info;
	}
	public SaleDetailView getJingshen_info() {
		return jingshen_info;
	}
	public void setJingshen_info(SaleDetailView jingshen_info) {
		this.jingshen_info = jingshen_info;
	}
	public SaleDetailView getBoli_info() {
		return boli_info;
	}
	public void setBoli_info(SaleDetailView boli_info) {
		this.boli_info = boli_info;
	}
	public SaleDetailView getTeyue_info() {
		return teyue_info;
	}
	public void setTeyue_info(SaleDetailView teyue_info) {
		this.teyue_info = teyue_info;
	}

}
