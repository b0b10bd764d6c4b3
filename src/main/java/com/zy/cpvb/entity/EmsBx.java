/*
 * Carries one insurer request or reply as a flat set of strings and nested entities. Each call
 * fills only the fields it needs, and the rest stay null. Being Serializable, the object can be
 * passed in an Intent or Bundle. Some fields have only a setter and some only a getter, so they
 * travel in one direction only.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 保险接口的报文对象: what an insurer request sends under "xml" and what its reply is read into. Field names are the JSON keys.
 */
public class EmsBx implements Serializable {
    private String status; // 返回状态, 0000 成功
    private String errorMsgDetail; // 错误信息
    private String code; // 业务代码
    private String sessionId;
    private String sendTime; // 发送时间
    private String requestType; // 接口类型
    private String proxyFlag;
    private String renewal; // 续保标志
    private String planCode;
    private String riskCode;
    private String noticenoOut; // 支付通知单号
    private String applyPolicyNo; // 投保单号
    private String applyPolicyNo1;
    private String carPremiumCaculateNo; // 算费单号
    private String amount; // 金额
    private String psw;
    private String userName;
    private String sellerId;
    private String insureType;
    /**
     * The vehicle of a request; BaseActivity.getVehicleModelName reads the model name through here
     * and returns "" when any link is null.
     */
    private VehicleInfo vehicleInfo;
    private List<VehicleInfo> vehicleInfoList; // 车型列表
    private OwnerInfo ownerInfo;
    private List<OwnerInfo> ownerInfoList; // 关系人
    /**
     * Entries have the element type that InsureTypeDetailAdapter lists, one row per coverage.
     */
    private List<SaleDetailView> saleDetailList; // 险种
    private SaleOrder saleOrder;
    /**
     * One SaleOrder per insurance of the quote, each with its own prices.
     */
    private List<SaleOrder> saleOrderList; // 保单
    private SalePostAddress salePostAddress; // 配送地址
    /**
     * Three levels: a String key, a list under that key, and string-to-string maps inside the
     * list. Any level can be absent, so each read must check for null.
     */
    private Map<String, List<Map<String, String>>> supplementCollectionMap; // 补充信息

    /**
     * Returns the raw string; compare it with equals, because it is null when the reply has no
     * status.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsgDetail() {
        return errorMsgDetail;
    }

    public void setErrorMsgDetail(String errorMsgDetail) {
        this.errorMsgDetail = errorMsgDetail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * There is no getter, so requestType is read only by whatever serializes the fields.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getProxyFlag() {
        return proxyFlag;
    }

    public void setProxyFlag(String proxyFlag) {
        this.proxyFlag = proxyFlag;
    }

    public String getRenewal() {
        return renewal;
    }

    public void setRenewal(String renewal) {
        this.renewal = renewal;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getRiskCode() {
        return riskCode;
    }

    public void setRiskCode(String riskCode) {
        this.riskCode = riskCode;
    }

    public String getNoticenoOut() {
        return noticenoOut;
    }

    public void setNoticenoOut(String noticenoOut) {
        this.noticenoOut = noticenoOut;
    }

    public String getApplyPolicyNo() {
        return applyPolicyNo;
    }

    public void setApplyPolicyNo(String applyPolicyNo) {
        this.applyPolicyNo = applyPolicyNo;
    }

    public String getApplyPolicyNo1() {
        return applyPolicyNo1;
    }

    public void setApplyPolicyNo1(String applyPolicyNo1) {
        this.applyPolicyNo1 = applyPolicyNo1;
    }

    public String getCarPremiumCaculateNo() {
        return carPremiumCaculateNo;
    }

    public void setCarPremiumCaculateNo(String carPremiumCaculateNo) {
        this.carPremiumCaculateNo = carPremiumCaculateNo;
    }

    /**
     * amount has no setter, so it can only be filled by deserializing a reply.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * psw, userName, sellerId and insureType have setters only, like requestType.
     */
    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setInsureType(String insureType) {
        this.insureType = insureType;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public List<VehicleInfo> getVehicleInfoList() {
        return vehicleInfoList;
    }

    /**
     * ownerInfo has a setter but no getter; the parties of a reply are read through
     * getOwnerInfoList.
     */
    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public List<OwnerInfo> getOwnerInfoList() {
        return ownerInfoList;
    }

    public void setOwnerInfoList(List<OwnerInfo> ownerInfoList) {
        this.ownerInfoList = ownerInfoList;
    }

    public List<SaleDetailView> getSaleDetailList() {
        return saleDetailList;
    }

    public void setSaleDetailList(List<SaleDetailView> saleDetailList) {
        this.saleDetailList = saleDetailList;
    }

    public SaleOrder getSaleOrder() {
        return saleOrder;
    }

    public void setSaleOrder(SaleOrder saleOrder) {
        this.saleOrder = saleOrder;
    }

    public List<SaleOrder> getSaleOrderList() {
        return saleOrderList;
    }

    public void setSaleOrderList(List<SaleOrder> saleOrderList) {
        this.saleOrderList = saleOrderList;
    }

    public SalePostAddress getSalePostAddress() {
        return salePostAddress;
    }

    public void setSalePostAddress(SalePostAddress salePostAddress) {
        this.salePostAddress = salePostAddress;
    }

    public Map<String, List<Map<String, String>>> getSupplementCollectionMap() {
        return supplementCollectionMap;
    }

    public void setSupplementCollectionMap(Map<String, List<Map<String, String>>> supplementCollectionMap) {
        this.supplementCollectionMap = supplementCollectionMap;
    }
}
