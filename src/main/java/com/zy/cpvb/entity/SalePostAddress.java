/*
 * Carries the details submitted with an insurance order. These are the recipient's name, phone,
 * wished delivery date and invoice choice; a province, city and district address split into
 * display names and ids; a free-text address and email; and vehicle and policy-date fields. All
 * getters and setters pass values through unchanged. Nothing is validated or converted, and dates
 * and flags stay raw strings.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

/**
 * <p>Description 投保提交信息的实体类</p>
 */
public class SalePostAddress implements Serializable {

	/**
	 * The twelve fields from here to email start as empty strings, so their getters return an
	 * empty string rather than null until they are set.
	 */
	private String addresseeName ="";//1:收件人姓名
	private String addresseeMobile ="";//2:收件人联系电话
	private String sendDate ="";//3:期望送达日期
	private String invoice ="";//4:是否需要发票
	/**
	 * Each address level comes as a name and id pair. The setters never check that a name matches
	 * its id, so a caller updating one should update the other.
	 */
	private String addresseeProvinceName ="";//5:收件人地址-省名称
	private String addresseeProvinceId ="";//6:收件人地址-省编号
	private String addresseeCityName ="";//7:收件人地址-城市名称
	private String addresseeCityId ="";//8:收件人地址-城市id
	private String addresseeTownName ="";//9:收件人地址-城区
	private String addresseeTownId ="";//10:收件人地址-城区id
	private String addresseeDetails ="";//11:收件人地址-详细地址
	private String email ="";//12:邮箱
	/**
	 * From here on, fields have no initializer and read as null until set. Code that checks for
	 * absent values must handle this half differently from the fields above.
	 */
	private String firstRegisterDate;//13:初登日期
	/**
	 * Both policy start dates are plain strings, with no ordering check between them or against
	 * firstRegisterDate.
	 */
	private String bizBeginDate;//14:商业险保险起期
	private String forceBeginDate;//15:交强险保险起期
	/**
	 * The flag is stored as a string, and no particular yes or no encoding is enforced here.
	 */
	private String specialCarFlag;//16:是否特种车辆
	/**
	 * Nothing in this class clears this date when specialCarFlag changes.
	 */
	private String specialCarDate;//17:特种车辆日期
	private String loanFlag;//18:是否有抵押
	/**
	 * Likewise, no code here ties loanName to loanFlag.
	 */
	private String loanName;//19:抵押权人
	private String vehicleModelName;//20:车辆型号

	public String getAddresseeName() {
		return addresseeName;
	}

	public void setAddresseeName(String addresseeName) {
		this.addresseeName = addresseeName;
	}

	public String getAddresseeMobile() {
		return addresseeMobile;
	}

	public void setAddresseeMobile(String addresseeMobile) {
		this.addresseeMobile = addresseeMobile;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getAddresseeProvinceName() {
		return addresseeProvinceName;
	}

	public void setAddresseeProvinceName(String addresseeProvinceName) {
		this.addresseeProvinceName = addresseeProvinceName;
	}

	public String getAddresseeProvinceId() {
		return addresseeProvinceId;
	}

	public void setAddresseeProvinceId(String addresseeProvinceId) {
		this.addresseeProvinceId = addresseeProvinceId;
	}
	
	public String getAddresseeCityName() {
		return addresseeCityName;
	}

	public void setAddresseeCityName(String addresseeCityName) {
		this.addresseeCityName = addresseeCityName;
	}
	
	public String getAddresseeCityId() {
		return addresseeCityId;
	}

	public void setAddresseeCityId(String addresseeCityId) {
		this.addresseeCityId = addresseeCityId;
	}

	public String getAddresseeTownName() {
		return addresseeTownName;
	}

	public void setAddresseeTownName(String addresseeTownName) {
		this.addresseeTownName = addresseeTownName;
	}

	public String getAddresseeTownId() {
		return addresseeTownId;
	}

	public void setAddresseeTownId(String addresseeTownId) {
		this.addresseeTownId = addresseeTownId;
	}

	public String getAddresseeDetails() {
		return addresseeDetails;
	}

	public void setAddresseeDetails(String addresseeDetails) {
		this.addresseeDetails = addresseeDetails;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstRegisterDate() {
		return firstRegisterDate;
	}

	public void setFirstRegisterDate(String firstRegisterDate) {
		this.firstRegisterDate = firstRegisterDate;
	}

	public String getBizBeginDate() {
		return bizBeginDate;
	}

	public void setBizBeginDate(String bizBeginDate) {
		this.bizBeginDate = bizBeginDate;
	}

	public String getForceBeginDate() {
		return forceBeginDate;
	}

	public void setForceBeginDate(String forceBeginDate) {
		this.forceBeginDate = forceBeginDate;
	}

	public String getSpecialCarFlag() {
		return specialCarFlag;
	}

	public void setSpecialCarFlag(String specialCarFlag) {
		this.specialCarFlag = specialCarFlag;
	}

	public String getSpecialCarDate() {
		return specialCarDate;
	}

	public void setSpecialCarDate(String specialCarDate) {
		this.specialCarDate = specialCarDate;
	}

	public String getLoanFlag() {
		return loanFlag;
	}

	public void setLoanFlag(String loanFlag) {
		this.loanFlag = loanFlag;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getVehicleModelName() {
		return vehicleModelName;
	}

	public void setVehicleModelName(String vehicleModelName) {
		this.vehicleModelName = vehicleModelName;
	}
}
