/*
 * Tracks which insurance coverages are selected, keyed by coverage code, in a map of
 * SaleDetailView entries. The constructor seeds twelve base codes and nine further codes, each
 * built with a false flag. The methods set, toggle or read the flag of one or several codes and
 * return the same internal map. Callers therefore share every later change rather than holding a
 * snapshot.
 */
package com.zy.cpvb.entity;

import java.util.HashMap;

public class CheckedStatusInfo {

	/**
	 * These flags are read only once, in the constructor, where their values are copied into the
	 * entries. Later changes live in the map entries, and these fields stay false.
	 */
	private boolean isChecked_chesun = false, // 车损险
			isChecked_sanzhe = false, // 第三者责任险
			isChecked_daoqiang = false, // 盗抢险
			isChecked_boli = false, // 玻璃险
			isChecked_siji = false, // 司机责任险
			isChecked_chengke = false, // 乘客责任险
			isChecked_ziran = false, // 自燃险
			isChecked_zhiding = false, // 指定专修厂险
			isChecked_huahen = false, // 车身划痕险
			isChecked_sheshui = false, // 涉水险
			isChecked_teyue = false, // 特约险
			isChecked_jingshen = false, // 精神损害险
			isChecked_chesun_bjmp = false, // 车损险
			isChecked_sanzhe_bjmp = false, // 第三者责任险
			isChecked_daoqiang_bjmp = false, // 盗抢险
			isChecked_boli_bjmp = false, // 玻璃险
			isChecked_siji_bjmp = false, // 司机责任险
			isChecked_chengke_bjmp = false, // 乘客责任险
			isChecked_ziran_bjmp = false, // 自燃险
			isChecked_zhiding_bjmp = false, // 指定专修厂险
			isChecked_huahen_bjmp = false, // 划痕险
			isChecked_sheshui_bjmp = false, // 涉水险
			isChecked_teyue_bjmp = false, // 特约险
			isChecked_jingshen_bjmp = false;// 精神损害险

	/**
	 * Holds 21 entries after construction. A code not in it makes get return null, so every method
	 * below throws NullPointerException for an unknown code.
	 */
	private HashMap<String, SaleDetailView> statusInfos = new HashMap<String, SaleDetailView>();

	public CheckedStatusInfo() {

		statusInfos.put("036001", new SaleDetailView("036001", isChecked_chesun));
		statusInfos.put("036002", new SaleDetailView("036002", isChecked_sanzhe));
		statusInfos.put("036005", new SaleDetailView("036005", isChecked_daoqiang));
		statusInfos.put("036003", new SaleDetailView("036003", isChecked_siji));
		statusInfos.put("036004", new SaleDetailView("036004", isChecked_chengke));
		statusInfos.put("036006", new SaleDetailView("036006", isChecked_boli));
		statusInfos.put("036007", new SaleDetailView("036007", isChecked_ziran));
		statusInfos.put("036022", new SaleDetailView("036022", isChecked_zhiding));
		statusInfos.put("036013", new SaleDetailView("036013", isChecked_huahen));
		statusInfos.put("036012", new SaleDetailView("036012", isChecked_sheshui));
		statusInfos.put("036024", new SaleDetailView("036024", isChecked_teyue));
		statusInfos.put("036036", new SaleDetailView("036036", isChecked_jingshen));

		// Only these nine codes are seeded in this second group, so they are the only ones from it
		// that the methods below accept.
		statusInfos.put("036014", new SaleDetailView("036014", isChecked_chesun_bjmp));
		statusInfos.put("036015", new SaleDetailView("036015", isChecked_sanzhe_bjmp));
		statusInfos.put("036018", new SaleDetailView("036018", isChecked_daoqiang_bjmp));
		statusInfos.put("036016", new SaleDetailView("036016", isChecked_siji_bjmp));
		statusInfos.put("036017", new SaleDetailView("036017", isChecked_chengke_bjmp));
		statusInfos.put("036019", new SaleDetailView("036019", isChecked_ziran_bjmp));
		statusInfos.put("036023", new SaleDetailView("036023", isChecked_huahen_bjmp));
		statusInfos.put("036025", new SaleDetailView("036025", isChecked_sheshui_bjmp));
		statusInfos.put("036037", new SaleDetailView("036037", isChecked_jingshen_bjmp));
	}

	/**
	 * Sets the flag on the existing entry and returns the internal map itself, not a copy.
	 */
	public HashMap<String, SaleDetailView> updateStatus(String insuranceNum,
			boolean currentStatus) {
		statusInfos.get(insuranceNum).setIsChecked(currentStatus);
		return statusInfos;
	}

	public boolean getStatus(String insuranceNum) {
		return statusInfos.get(insuranceNum).getIsChecked();
	}

	public HashMap<String, SaleDetailView> getStatusInfos() {
		return statusInfos;
	}

	/**
	 * 根据保险险种代码 来设置状态（opposite）& 保存
	 */
	public HashMap<String, SaleDetailView> reverseStatusAndSave(String insuranceNum) {
		// Toggles the flag, then passes the new value to updateStatus, which writes it again and
		// returns the map. For example, 036001 goes from false to true on the first call and back
		// to false on the second.
		statusInfos.get(insuranceNum).setIsChecked(!statusInfos.get(insuranceNum).getIsChecked());
		return updateStatus(insuranceNum, statusInfos.get(insuranceNum).getIsChecked());
	}

	/**
	 * 根据多个保险险种代码 来设置状态（opposite）& 保存
	 */
	public HashMap<String, SaleDetailView> multi_reverseStatusAndSave(String... str) {
		// Codes are toggled in the given order, so a code listed twice flips twice and ends where
		// it began. Passing no codes leaves the map as it was.
		for (String insuranceNum : str) {
			reverseStatusAndSave(insuranceNum);
		}
		return statusInfos;
	}

	/**
	 * 根据 状态 来设置状态 & 保存
	 */
	public HashMap<String, SaleDetailView> changeAndSave(boolean isChecked,
			String insuranceNum) {
		statusInfos.get(insuranceNum).setIsChecked(isChecked);
		return updateStatus(insuranceNum, statusInfos.get(insuranceNum).getIsChecked());
	}

	/**
	 * 根据 多个险种代码 来设置状态 & 保存
	 */
	public HashMap<String, SaleDetailView> multi_changeAndSave(boolean isChecked,
			String... str) {
		// Unlike the toggle, repeated codes here all end with the same isChecked value.
		for (String insuranceNum : str) {
			changeAndSave(isChecked, insuranceNum);
		}
		return statusInfos;
	}

}
