/*
 * Describes one insurance item shown in a selection dialog. It holds identity, name, premium,
 * value and flag fields as strings, a boolean selection state and an int sort key. Every string
 * field starts as an empty string rather than null, and sequentNum starts at 100. The class also
 * acts as its own Comparator that orders instances by sequentNum, so any instance can be handed to
 * a sort to arrange items in ascending order.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <p>
 * Description 投保页面点开附加险对话框选中的实体类
 * </p>
 */
public class SaleDetailView implements Serializable, Comparator<SaleDetailView> {
	/**
	 * 1:投保险种
	 */
	private String superType = "";
	/**
	 * 2:险种名称
	 */
	private String type = "";
	/**
	 * 3:报价编码
	 */
	private String quotationId = "";
	/**
	 * 4:险种key
	 */
	private String key = "";
	/**
	 * 5:保险名称
	 */
	private String name = "";
	/**
	 * 6:保费
	 */
	private String premium = "";
	/**
	 * Value string, empty by default; setValue stores it without any numeric conversion.
	 */
	private String value = "";
	/**
	 * 8:默认值
	 */
	private String defaultValue = "";
	/**
	 * 9:是否不可用
	 */
	private String disable = "";
	/**
	 * 10:险种数据
	 */
	private String data = "";
	/**
	 * 11:保费起价
	 */
	private String beginPremium = "";
	/**
	 * 12:座位数
	 */
	private String seatNum = "";
	/**
	 * 13:是否选中
	 */
	private String insrncFlag = "";
	/**
	 * 14:单位金额
	 */
	private String unitAmount = "";
	/**
	 * 15:险种标志
	 */
	private String kindFlag = "";
	/**
	 * 16:投保险种排序标记
	 */
	private int sequentNum = 100;
	/**
	 * 17:投保险种默认是否选中标志
	 */
	private String kindInd = "";
	/**
	 * 18:投保险种是否选中
	 */
	private boolean isChecked = false;
	/**
	 * 19:投保险种值的类型
	 */
	private String valueType = "";
	/**
	 * 20:投保险种之间的关系
	 */
	private String relatedInd = "";

	/**
	 * Leaves every field at its default: empty strings, sequentNum 100 and isChecked false.
	 */
	public SaleDetailView() {
	}

	/**
	 * Sets only the display name and selection state; all other fields keep their defaults.
	 * SupplementalInsurance and SupplementalInsuranceBJMP build their entries this way, always
	 * passing false.
	 */
	public SaleDetailView(String name, boolean isChecked) {
		super();
		this.name = name;
		this.isChecked = isChecked;
	}

	public String getSuperType() {
		return superType;
	}

	public void setSuperType(String superType) {
		this.superType = superType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuotationId() {
		return quotationId;
	}

	public void setQuotationId(String quotationId) {
		this.quotationId = quotationId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getBeginPremium() {
		return beginPremium;
	}

	public void setBeginPremium(String beginPremium) {
		this.beginPremium = beginPremium;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getInsrncFlag() {
		return insrncFlag;
	}

	public void setInsrncFlag(String insrncFlag) {
		this.insrncFlag = insrncFlag;
	}

	public String getUnitAmount() {
		return unitAmount;
	}

	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}

	public String getKindFlag() {
		return kindFlag;
	}

	public void setKindFlag(String kingFlag) {
		this.kindFlag = kingFlag;
	}

	/**
	 * This is the sort key that compare reads; lower numbers sort first, and unset items sit at
	 * 100.
	 */
	public int getSequentNum() {
		return sequentNum;
	}

	public void setSequentNum(int sequentNum) {
		this.sequentNum = sequentNum;
	}

	public String getKindInd() {
		return kindInd;
	}

	public void setKindInd(String kindInd) {
		this.kindInd = kindInd;
	}
	
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
	
	public String getRelatedInd() {
		return relatedInd;
	}

	public void setRelatedInd(String relatedInd) {
		this.relatedInd = relatedInd;
	}

	/**
	 * Ignores this instance's own fields, since only the two arguments matter. Any SaleDetailView
	 * can therefore serve as the comparator for a list of them.
	 */
	@Override
	public int compare(SaleDetailView lhs, SaleDetailView rhs) {
		// The sign of the difference sets the order. For example, lhs 3 and rhs 100 give -97, so
		// lhs comes first; two items left at the default 100 give 0 and count as equal.
		return lhs.getSequentNum() - rhs.getSequentNum();
	}
}
