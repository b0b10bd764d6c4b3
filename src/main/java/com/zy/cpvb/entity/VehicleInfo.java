/*
 * Holds one vehicle's insurance data as a mutable bean made only of String fields. Going by their
 * marker comments, the fields fall into groups for quote input, vehicle details returned by the
 * core, policy assembly, first-time insurance details and a block of jy-prefixed model fields.
 * Each field is reached only through its own getter and setter, and no method touches any other
 * field, so no call order is required and nothing is validated or derived. Some fields start as
 * empty strings, ecdemicVehicle starts as "0" and the rest start as null, so readers must handle
 * blank and null per field. equals and hashCode come from Object, so two instances are equal only
 * when they are the same object.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

/**
 * 车辆信息对象
 */

public class VehicleInfo implements Serializable {
    /**
     * rbCode through vehicleDepreciationPrice have no initializer, so each getter returns null
     * until its setter runs. Compare with the literal first, e.g. "1".equals(value), to avoid a
     * NullPointerException. The class is Serializable, so every field is written with the object,
     * and any new field must itself be serializable or be marked transient.
     */
    private String rbCode;
    /**
     * price is text, not a number, so any arithmetic needs a parse by the caller, which also
     * decides how null or blank input is treated.
     */
    private String price;
    private String runMileRate;
    private String carName;
    private String hyModelCode;
    private String noticeType;
    private String checkNo;
    private String checkCode;
    private String vehicleDepreciationPrice;


    /**
     * loanFlag and loanName also default to null, unlike the quote fields below, which start as
     * empty strings.
     */
    private String loanFlag;
    private String loanName;


    /* 报价信息开始 */
    private String cityCode = "",
        comCode = "",
        cityName = "";

    /**
     * licenseNo starts as "" rather than null, so code that tests for a missing plate must check
     * for emptiness and not only for null.
     */
    private String licenseNo = "";// 车牌号
    /**
     * noLicenseFlag is plain text; nothing here turns it into a boolean, so an empty or unexpected
     * value is stored and returned unchanged.
     */
    private String noLicenseFlag = ""; // 是否是临时牌照，1-是
    /**
     * ecdemicVehicle is the only field preset to a non-empty value, so an object that never calls
     * setEcdemicVehicle still carries the required "0". A later setter call with any other value,
     * or with null, replaces it.
     */
    private String ecdemicVehicle = "0";// 异地车，1-是，0-否（必须传0）

    /* 报价信息结束 */

    /* 获取车辆信息开始 */
    private String firstRegisterDate = "";// 车牌初登日期，核心返回
    /**
     * vehicleModelName, vehicleCodeId and vehicleCodeName are marked as returned by the core, so
     * they are expected to be filled from that response and stay empty until then.
     */
    private String vehicleModelName = ""; // 核心返回
    private String vehicleCodeId = ""; // 核心返回
    private String vehicleCodeName = ""; // 核心返回
    private String vehicleFrameNo = "";// 车架号，核心返回
    private String engineNo = ""; // 发动机号，核心返回
    private String specialCarFlag = "";// 是否是特种车，1-是，核心返回
    /**
     * The stated date-time layout is not checked here; any string, including a badly formatted
     * one, is kept exactly as given.
     */
    private String specialCarDate = ""; // 特种车获取时间yyyy-MM-dd HH:mm:ss， 核心返回
    private String fuelType = ""; // 车辆参数中的动力类型

    /* 获取车辆信息结束 */

    /**************************************组装投保单start********************************************************************/


    // 车主或被保险人
    private String idNo = "";
    /**
     * idNoType must accompany a non-empty idNo, but setIdNo and setIdNoType are independent. For
     * example, an idNo set while idNoType is still "" passes through unchanged, so the code
     * building the request has to set both.
     */
    private String idNoType = "";// 证件类型，当idNo证件号码不为空时必传，1：身份证，12：社会信用代码，2：其他
    private String ownerName = "";
    /**
     * contactNumbers is stored without any check, so the rule that it is required for a company
     * owner rests entirely on the caller.
     */
    private String contactNumbers = "";// 被保险人联系人手机号码（注意：车主如果是企业，此字段必传，obligeeContactName作为联系人传入）


    // 投保日期信息
    private String bizBeginDate = "";
    /**
     * The biz and force dates form two separate periods held in four independent fields. Nothing
     * here checks that a begin date precedes its end date or that the strings are dates at all.
     */
    private String forceBeginDate = "";
    private String bizEndDate = "";
    private String forceEndDate = "";// 到保日期

    // 起保时间校验
    private String step = "";

    // 保交强安全系统校验
    private String bizQuestion = "";
    /**
     * Each answer pairs with the question that has the same prefix: bizAnswer with bizQuestion and
     * forceAnswer with forceQuestion. They are set separately, so a caller must keep each pair
     * consistent.
     */
    private String bizAnswer = "";
    private String forceQuestion = "";
    private String forceAnswer = "";

    private String vhlName = "";
    private String cardCode = "";
    private String operDate = "";

    /**************************************组装投保单end**********************************************************************/


    private String age = "";// 年龄，首次投保
    /**
     * sex holds "1" or "2" as text, so checks must compare strings. An unset value stays "" rather
     * than defaulting to either code.
     */
    private String sex = "";// 性别，首次投保，1：男，2：女
    private String extMsr = "";// 车身型号， 续保和三方数据中转
    private String loadPerson = "";// 荷载人数，首次投保
    private String vehicleFamily = "";// 车辆族系，首次投保
    /**
     * importFlag follows the same "1"/"0" text convention. The empty default is neither code, so
     * callers must decide how to treat it.
     */
    private String importFlag = "";// 是否进口车，首次投保，1：是，0：否
    private String vehicleModel = "";// 车辆型号，首次投保
    private String wholeWeight = "";// 总质量，首次投保
    private String modelDesc = "";// 车型描述，首次投保
    private String vehicleTonnage = "";// 车辆吨位，首次投保
    /**
     * jyAirbagNum and jyAntiTheft have no initializer, unlike the first-insurance fields above
     * them, so they read as null until set.
     */
    private String jyAirbagNum;
    private String jyAntiTheft;


    /**
     * Every accessor follows the JavaBeans pattern of get or set plus the capitalized field name,
     * so property-based tools see a property named rbCode. Renaming a method and its field out of
     * step changes or splits that property.
     */
    public String getRbCode() {
        return rbCode;
    }

    /**
     * Setters store the given reference without trimming or validation and accept null. A null
     * argument can therefore replace an empty-string default.
     */
    public void setRbCode(String rbCode) {
        this.rbCode = rbCode;
    }



    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRunMileRate() {
        return runMileRate;
    }

    public void setRunMileRate(String runMileRate) {
        this.runMileRate = runMileRate;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getHyModelCode() {
        return hyModelCode;
    }

    public void setHyModelCode(String hyModelCode) {
        this.hyModelCode = hyModelCode;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getVehicleDepreciationPrice() {
        return vehicleDepreciationPrice;
    }

    public void setVehicleDepreciationPrice(String vehicleDepreciationPrice) {
        this.vehicleDepreciationPrice = vehicleDepreciationPrice;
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

    /**
     * cityCode, comCode and cityName share one declaration, and each starts as "".
     */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getNoLicenseFlag() {
        return noLicenseFlag;
    }

    public void setNoLicenseFlag(String noLicenseFlag) {
        this.noLicenseFlag = noLicenseFlag;
    }

    /**
     * Returns "0" on a new object because of the field initializer, not "" as most neighbouring
     * getters do.
     */
    public String getEcdemicVehicle() {
        return ecdemicVehicle;
    }

    /**
     * Passing null removes the preset "0", and getEcdemicVehicle then returns null.
     */
    public void setEcdemicVehicle(String ecdemicVehicle) {
        this.ecdemicVehicle = ecdemicVehicle;
    }

    public String getFirstRegisterDate() {
        return firstRegisterDate;
    }

    public void setFirstRegisterDate(String firstRegisterDate) {
        this.firstRegisterDate = firstRegisterDate;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleCodeId() {
        return vehicleCodeId;
    }

    public void setVehicleCodeId(String vehicleCodeId) {
        this.vehicleCodeId = vehicleCodeId;
    }

    public String getVehicleCodeName() {
        return vehicleCodeName;
    }

    public void setVehicleCodeName(String vehicleCodeName) {
        this.vehicleCodeName = vehicleCodeName;
    }

    public String getVehicleFrameNo() {
        return vehicleFrameNo;
    }

    public void setVehicleFrameNo(String vehicleFrameNo) {
        this.vehicleFrameNo = vehicleFrameNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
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

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdNoType() {
        return idNoType;
    }

    /**
     * Does not look at idNo; the pairing rule on the idNoType field is left to the caller.
     */
    public void setIdNoType(String idNoType) {
        this.idNoType = idNoType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(String contactNumbers) {
        this.contactNumbers = contactNumbers;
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

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getBizQuestion() {
        return bizQuestion;
    }

    public void setBizQuestion(String bizQuestion) {
        this.bizQuestion = bizQuestion;
    }

    public String getBizAnswer() {
        return bizAnswer;
    }

    public void setBizAnswer(String bizAnswer) {
        this.bizAnswer = bizAnswer;
    }

    public String getForceQuestion() {
        return forceQuestion;
    }

    public void setForceQuestion(String forceQuestion) {
        this.forceQuestion = forceQuestion;
    }

    public String getForceAnswer() {
        return forceAnswer;
    }

    public void setForceAnswer(String forceAnswer) {
        this.forceAnswer = forceAnswer;
    }

    public String getVhlName() {
        return vhlName;
    }

    public void setVhlName(String vhlName) {
        this.vhlName = vhlName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getOperDate() {
        return operDate;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getExtMsr() {
        return extMsr;
    }

    public void setExtMsr(String extMsr) {
        this.extMsr = extMsr;
    }

    public String getLoadPerson() {
        return loadPerson;
    }

    public void setLoadPerson(String loadPerson) {
        this.loadPerson = loadPerson;
    }

    public String getVehicleFamily() {
        return vehicleFamily;
    }

    public void setVehicleFamily(String vehicleFamily) {
        this.vehicleFamily = vehicleFamily;
    }

    public String getImportFlag() {
        return importFlag;
    }

    public void setImportFlag(String importFlag) {
        this.importFlag = importFlag;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getWholeWeight() {
        return wholeWeight;
    }

    public void setWholeWeight(String wholeWeight) {
        this.wholeWeight = wholeWeight;
    }

    public String getModelDesc() {
        return modelDesc;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public String getVehicleTonnage() {
        return vehicleTonnage;
    }

    public void setVehicleTonnage(String vehicleTonnage) {
        this.vehicleTonnage = vehicleTonnage;
    }

    /**
     * marketTime is declared near the end of the class. Field position does not limit its use by
     * methods, and its "" initializer still runs at construction, so this returns "" on a new
     * object.
     */
    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getYsFlag() {
        return ysFlag;
    }

    public void setYsFlag(String ysFlag) {
        this.ysFlag = ysFlag;
    }

    public String getOfferPlan() {
        return offerPlan;
    }

    public void setOfferPlan(String offerPlan) {
        this.offerPlan = offerPlan;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificateDate() {
        return certificateDate;
    }

    public void setCertificateDate(String certificateDate) {
        this.certificateDate = certificateDate;
    }

    public String getTaxPayerName() {
        return taxPayerName;
    }

    public void setTaxPayerName(String taxPayerName) {
        this.taxPayerName = taxPayerName;
    }

    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }

    public String getTaxPayerAuthcde() {
        return taxPayerAuthcde;
    }

    public void setTaxPayerAuthcde(String taxPayerAuthcde) {
        this.taxPayerAuthcde = taxPayerAuthcde;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVehicleInfoPrice() {
        return vehicleInfoPrice;
    }

    public void setVehicleInfoPrice(String vehicleInfoPrice) {
        this.vehicleInfoPrice = vehicleInfoPrice;
    }


    /**
     * bizEndDate and forceEndDate are declared with the other date fields, so these getters return
     * "" on a new object even though they sit among accessors for later-declared fields.
     */
    public String getBizEndDate() {
        return bizEndDate;
    }

    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }

    public String getForceEndDate() {
        return forceEndDate;
    }

    public void setForceEndDate(String forceEndDate) {
        this.forceEndDate = forceEndDate;
    }

    /**
     * serviceCus, realPrice and the other later-declared fields default to "", so these getters
     * never return null unless a setter stored null.
     */
    public String getServiceCus() {
        return serviceCus;
    }

    public void setServiceCus(String serviceCus) {
        this.serviceCus = serviceCus;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSignParam() {
        return signParam;
    }

    public void setSignParam(String signParam) {
        this.signParam = signParam;
    }

    public String getNeedSign() {
        return needSign;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }

    public String getQueryModelNo() {
        return queryModelNo;
    }

    public void setQueryModelNo(String queryModelNo) {
        this.queryModelNo = queryModelNo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getEmsCityCode() {
        return emsCityCode;
    }

    public void setEmsCityCode(String emsCityCode) {
        this.emsCityCode = emsCityCode;
    }

    /**
     * From here on the jy-prefixed accessors read fields with no initializer, so each returns null
     * until set, unlike most accessors above.
     */
    public String getJyFactoryCode() {
        return jyFactoryCode;
    }

    public void setJyFactoryCode(String jyFactoryCode) {
        this.jyFactoryCode = jyFactoryCode;
    }

    public String getJyFactoryName() {
        return jyFactoryName;
    }

    public void setJyFactoryName(String jyFactoryName) {
        this.jyFactoryName = jyFactoryName;
    }

    public String getJyBrandCode() {
        return jyBrandCode;
    }

    public void setJyBrandCode(String jyBrandCode) {
        this.jyBrandCode = jyBrandCode;
    }

    public String getJyBrandName() {
        return jyBrandName;
    }

    public void setJyBrandName(String jyBrandName) {
        this.jyBrandName = jyBrandName;
    }

    public String getJyFamilyCode() {
        return jyFamilyCode;
    }

    public void setJyFamilyCode(String jyFamilyCode) {
        this.jyFamilyCode = jyFamilyCode;
    }

    public String getJyFamilyName() {
        return jyFamilyName;
    }

    public void setJyFamilyName(String jyFamilyName) {
        this.jyFamilyName = jyFamilyName;
    }

    public String getJyVehicleClassCode() {
        return jyVehicleClassCode;
    }

    public void setJyVehicleClassCode(String jyVehicleClassCode) {
        this.jyVehicleClassCode = jyVehicleClassCode;
    }

    public String getJyVehicleClassName() {
        return jyVehicleClassName;
    }

    public void setJyVehicleClassName(String jyVehicleClassName) {
        this.jyVehicleClassName = jyVehicleClassName;
    }

    public String getJyVehicleType() {
        return jyVehicleType;
    }

    public void setJyVehicleType(String jyVehicleType) {
        this.jyVehicleType = jyVehicleType;
    }

    public String getJyDisplacement() {
        return jyDisplacement;
    }

    public void setJyDisplacement(String jyDisplacement) {
        this.jyDisplacement = jyDisplacement;
    }

    public String getJySeat() {
        return jySeat;
    }

    public void setJySeat(String jySeat) {
        this.jySeat = jySeat;
    }

    public String getJyGearboxType() {
        return jyGearboxType;
    }

    public void setJyGearboxType(String jyGearboxType) {
        this.jyGearboxType = jyGearboxType;
    }

    public String getJyPrice() {
        return jyPrice;
    }

    public void setJyPrice(String jyPrice) {
        this.jyPrice = jyPrice;
    }

    /**
     * jyPurchasePriceTax and jyPurchasePrice are both text, so any comparison between the two
     * prices needs a parse by the caller.
     */
    public String getJyPurchasePriceTax() {
        return jyPurchasePriceTax;
    }

    public void setJyPurchasePriceTax(String jyPurchasePriceTax) {
        this.jyPurchasePriceTax = jyPurchasePriceTax;
    }

    public String getJyPurchasePrice() {
        return jyPurchasePrice;
    }

    public void setJyPurchasePrice(String jyPurchasePrice) {
        this.jyPurchasePrice = jyPurchasePrice;
    }

    public String getJyHfCode() {
        return jyHfCode;
    }

    public void setJyHfCode(String jyHfCode) {
        this.jyHfCode = jyHfCode;
    }

    public String getJyHfName() {
        return jyHfName;
    }

    public void setJyHfName(String jyHfName) {
        this.jyHfName = jyHfName;
    }

    public String getJyAntiTheft() {
        return jyAntiTheft;
    }

    public void setJyAntiTheft(String jyAntiTheft) {
        this.jyAntiTheft = jyAntiTheft;
    }

    public String getJyAirbagNum() {
        return jyAirbagNum;
    }

    public void setJyAirbagNum(String jyAirbagNum) {
        this.jyAirbagNum = jyAirbagNum;
    }

    public String getJyFullWeight() {
        return jyFullWeight;
    }

    public void setJyFullWeight(String jyFullWeight) {
        this.jyFullWeight = jyFullWeight;
    }

    public String getIndustryVehicleName() {
        return industryVehicleName;
    }

    public void setIndustryVehicleName(String industryVehicleName) {
        this.industryVehicleName = industryVehicleName;
    }

    /**
     * power also lacks an initializer, so it returns null while neighbours such as serviceCus
     * return "".
     */
    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * buyDate and the fields down to offerPlan are declared after the accessors. Their
     * initializers still run in textual order during construction, before any constructor body, so
     * this position has no runtime effect.
     */
    private String buyDate = ""; // 购车日期，首次投保

    private String certificateType = "";// 证件类型，1：身份证，6：组织机构代码证，2：其他
    private String certificateNo = "";// 证件号码
    /**
     * certificateDate is required only when certificateType is the "other" code "2", and nothing
     * in this class checks that link.
     */
    private String certificateDate = "";// 证件生效日期，证件类型为其他时必传

    private String taxPayerName = "";// 纳税人识别号车主姓名，税优必传

    private String taxPayerNo = "";// 纳税人识别号证件号码，税优必传

    /**
     * taxPayerAuthcde holds "1" or "0". It and the two taxPayer fields above are stored
     * independently, so the caller must supply all three together whenever they are required.
     */
    private String taxPayerAuthcde = "";// 是否商用车，税优必传，1：是，0：否

    private String orderId = ""; // 订单号
    private String vehicleInfoPrice = "";// 制式新车购置价，服务车传
    /**
     * power is the only field in this group declared without an initializer, so it starts as null
     * while its neighbours start as "".
     */
    private String power;
    private String serviceCus = "";// 服务车客户传
    private String realPrice = "";// 裸车价
    private String dataUrl = "";
    /**
     * sessionId starts empty, so an empty value means no first core response has been stored for
     * the service vehicle yet.
     */
    private String sessionId = "";// 服务车调用核心，第一次核心返回的sessionId
    private String signParam = "";
    private String needSign = "";
    private String queryModelNo = "";


    private String brandName = "";// 品牌
    private String emsCityCode = "";// ems用的城市代码
    private String marketTime = "";// 上市时间
    /**
     * ysFlag holds "1" or "0" as text. The empty default is neither code, so it must be handled
     * separately by callers.
     */
    private String ysFlag = ""; // 免息, 1：是，0：否
    /**
     * offerPlan is expected to be filled only at save time, so before that it reads as "".
     */
    private String offerPlan = ""; // 最终投保方案， 点击保存按钮的时候传
    /********************************************* 经互联新增字段开始 *********************************************/
    private String jyFactoryCode;
    /**
     * 厂牌名牌
     */
    private String jyFactoryName;
    /**
     * 品牌代码
     */
    private String jyBrandCode;
    /**
     * 品牌名称
     */
    private String jyBrandName;
    /**
     * 车系代码
     */
    private String jyFamilyCode;
    /**
     * 车系名称
     */
    private String jyFamilyName;
    /**
     * 车辆级别代码
     */
    private String jyVehicleClassCode;
    /**
     * 车辆级别
     */
    private String jyVehicleClassName;
    /**
     * 车辆类型
     */
    private String jyVehicleType;
    /**
     * 排量
     */
    private String jyDisplacement;
    /**
     * 座位数
     */
    private String jySeat;
    /**
     * 变速箱
     */
    private String jyGearboxType;
    /**
     * 车款类型
     */
    private String jyPrice;

    /**
     * 不含税车辆购置价
     */
    private String jyPurchasePriceTax;
    /**
     * 含税车辆购置价
     */
    private String jyPurchasePrice;
    /**
     * jyHfCode, jyHfName and jyFullWeight carry no notes and no initializer, so they read as null
     * until set.
     */
    private String jyHfCode;
    private String jyHfName;
    private String jyFullWeight;


    /**
     * industryVehicleName has no initializer either, so it is null on a new object, unlike the
     * empty-string defaults of the earlier groups.
     */
    private String industryVehicleName;// 行业车型名称

    /********************************************* 经互联新增字段结束 *********************************************/
}
